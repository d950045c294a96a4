/*
 * Turns taps on the order menu's buttons into screen launches. A button's order type picks one of
 * two groups, and its tag picks an action index. That index chooses the target activity, an edit
 * mode and a title, and the button's report settings are then attached to the same intent. A
 * button whose type or tag matches no case launches nothing.
 */
package com.dorlara.construction.ui.order;

import android.content.Intent;
import android.view.View;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineFragment;
import com.dorlara.framework.widget.control.SealineButton;
import com.dorlara.framework.widget.control.SleEditFlag;

public class OrderFragment extends SealineFragment implements View.OnClickListener{
    @Override
    protected int setContentResource() {
        return R.layout.order_fragment;
    }

    @Override
    protected void afterCreatedView(View view) {
        moduleName = "下单";
        strSplit = "";
        // This fragment is passed as the click listener, which is how taps reach onClick.
        initView(view.findViewById(R.id.layoutMain), this);
    }

    @Override
    public void onClick(View v) {
        // Other views are ignored, because the order type and the tag settings are read from
        // SealineButton.
        if(v instanceof SealineButton){
            SealineButton button = (SealineButton)v;
            jumpPage(button);
        }
    }

    private void jumpPage(SealineButton button){
        String orderType  = button.getOrderType();
        // -1 means the tag matched no case. The second switch has no case for -1, so intent stays
        // null and nothing starts.
        int action = -1;
        Intent intent = null;
        switch (orderType){
            case "生产订单":
                // The tag text is matched exactly. For example, 订单修改 gives action 2, which opens
                // the list in modify mode with the title 修改.
                switch (button.getTag().toString()) {
                    case "订单下单":
                        action = 0;
                        break;
                    case "订单撤销":
                        action = 1;
                        break;
                    case "订单修改":
                        action = 2;
                        break;
                    case "订单查询":
                        action = 3;
                        break;
                    case "订单发车明细":
                        action = 4;
                        break;
                }
                switch (action) {
                    case 0:
                        // Only a new order goes straight to the edit screen. Undo, modify and
                        // query open OrderListActivity, whose row click forwards the same flag
                        // together with the chosen bill ID.
                        intent = new Intent(getActivity(), OrderEditActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
                        intent.putExtra("title", "下单");
                        break;
                    case 1:
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.revertFlag.value());
                        intent.putExtra("title", "撤销");
                        break;
                    case 2:
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.modifyFlag.value());
                        intent.putExtra("title", "修改");
                        break;
                    case 3:
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.noneFlag.value());
                        intent.putExtra("title", "查询");
                        break;
                    // No "EditFlag" is sent here, so the list screen falls back to its default,
                    // noneFlag.
                    case 4:
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("title", "发车明细");
                        break;
                }
                break;
            // Unlike the order group, new, undo and modify for plans all open
            // TaskOrderEditActivity directly with their flags. Only the plan query goes through a
            // list, TaskOrderListActivity.
            case "生产计划单": {
                int planAction = -1;
                String tag = button.getTag().toString();
                switch (tag) {
                    case "计划单下单":
                        planAction = 0;
                        break;
                    case "计划单撤销":
                        planAction = 1;
                        break;
                    case "计划单修改":
                        planAction = 2;
                        break;
                    case "计划单查询":
                        planAction = 3;
                        break;
                    case "计划单发车明细":
                        planAction = 4;
                        break;
                }
                switch (planAction) {
                    case 0:
                        intent = new Intent(getActivity(), TaskOrderEditActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
                        intent.putExtra("title", "下单");
                        break;
                    case 1:
                        intent = new Intent(getActivity(), TaskOrderEditActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.revertFlag.value());
                        intent.putExtra("title", "撤销");
                        break;
                    case 2:
                        intent = new Intent(getActivity(), TaskOrderEditActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.modifyFlag.value());
                        intent.putExtra("title", "修改");
                        break;
                    case 3:
                        intent = new Intent(getActivity(), TaskOrderListActivity.class);
                        intent.putExtra("EditFlag", SleEditFlag.noneFlag.value());
                        intent.putExtra("title", "查询");
                        break;
                    case 4:
                        // Dispatch details for plans open the same OrderListActivity as for
                        // orders, also without an EditFlag.
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("title", "发车明细");
                        break;
                }
                break;
            }
        }

        if(intent != null) {
            // ReportName and Action both carry the tag text. The query period and the month and
            // day start values come from the button's own settings.
            intent.putExtra("ReportName", button.getTag().toString());
            intent.putExtra("QueryDate", button.getQueryCycle());
            intent.putExtra("QueryCriteria", button.getMonthStart());
            intent.putExtra("QueryTime", button.getDayStart());
            intent.putExtra("Action", button.getTag().toString());
            startActivity(intent);
        }
    }
}
