package com.dorlara.construction.ui.order;

import android.os.Message;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

/**
 * Each request uses a NetMgr tagged with a request code, and its reply arrives in onMessageEvent
 * under that same code.
 */
public class OrderEditPresenter extends SealinePresenter<OrderEditActivity> {

    @Override
    protected void init() {
        super.init();
        // Base info is fetched as soon as the presenter starts, whatever the edit mode. The reply
        // comes back as ORDER_BASE_INFO.
        new NetMgr(ORDER_BASE_INFO).getOrderBaseInfo();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case ORDER_BASE_INFO: {
                DataSet ds = (DataSet)event.getServerData();
                getView().setDataSource(ds);
                break;
            }
            case ORDER_ONE_INFO: {
                DataSet ds = (DataSet)event.getServerData();
                // Assumes the reply holds at least one table.
                getView().setControl(ds.getTables().getAt(0));
                break;
            }
            case SAVE_ORDER: {
                DataSet ds = (DataSet)event.getServerData();
                // Success means "ok" appears anywhere in the reply name, in any letter case. The
                // name is shown as a toast in both cases; no set or no name is a failed connection.
                String result = ds == null || ds.getName() == null ? getView().getString(R.string.connect_network_failed) : ds.getName();
                if (result.toLowerCase().contains("ok")) {
                    getView().finish();
                }
                ToastUtils.showShort(result);
                break;
            }
        }
    }

    public void saveData(DataTable dt, @Nullable String ID) {
        new NetMgr(SAVE_ORDER).saveOrder(dt, ID);
    }

    public void getOrderInfoByBillId(String billID) {
        new NetMgr(ORDER_ONE_INFO).getOrderInfoByBillId(billID);
    }
}
