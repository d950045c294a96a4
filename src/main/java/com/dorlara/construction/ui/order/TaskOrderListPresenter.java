package com.dorlara.construction.ui.order;

import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineDateTime;

public class TaskOrderListPresenter extends SealinePresenter<TaskOrderListActivity> {
    public void queryTaskOrder(SealineDateTime dtStart, SealineDateTime dtEnd) {
        // Request code TASK_ORDER_LIST pairs this query with the case in onMessageEvent, so change both
        // together.
        new NetMgr(TASK_ORDER_LIST).queryTaskOrder(dtStart, dtEnd);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case TASK_ORDER_LIST:
                // Cast without a check, so a code TASK_ORDER_LIST event must carry a DataSet.
                DataSet dsResult = (DataSet) event.getServerData();
                getView().fillList(dsResult);
                break;
        }
    }
}
