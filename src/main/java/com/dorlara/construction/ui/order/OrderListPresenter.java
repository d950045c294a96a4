/*
 * Sends one of three order queries over a date range, the one chosen by OrderListActivity.refresh,
 * and forwards each reply to that activity.
 */
package com.dorlara.construction.ui.order;

import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineDateTime;

/**
 * All three queries share request code ORDER_LIST, so whatever reply arrives is handed to fillListView
 * no matter which query produced it.
 */
public class OrderListPresenter extends SealinePresenter<OrderListActivity> {

    public void loadModifiableData(SealineDateTime beginTime, SealineDateTime endTime) {
        new NetMgr(ORDER_LIST).selectOrderModifiable(beginTime, endTime);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Superclass handling runs first. Replies with any other request code fall through this
        // switch untouched.
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case ORDER_LIST: {
                // The reply may be null; fillListView then leaves the list as it was.
                DataSet ds = (DataSet)event.getServerData();
                getView().fillListView(ds);
                break;
            }
        }
    }

    public void loadRetractableData(SealineDateTime beginTime, SealineDateTime endTime) {
        new NetMgr(ORDER_LIST).selectOrderRetractable(beginTime, endTime);
    }

    public void loadData(SealineDateTime beginTime, SealineDateTime endTime) {
        new NetMgr(ORDER_LIST).selectOrderData(beginTime, endTime);
    }
}
