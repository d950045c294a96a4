package com.dorlara.construction.ui.order;

import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineDateTime;

public class TaskOrderListPresenter extends SealinePresenter<TaskOrderListActivity> {
    public void queryTaskOrder(SealineDateTime dtStart, SealineDateTime dtEnd) {
        // Request code 8020 pairs this query with the case in onMessageEvent, so change both
        // together.
        NetMgr netMgr = new NetMgr(8020);
        netMgr.queryTaskOrder(dtStart, dtEnd);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case 8020:
                // Cast without a check, so a code 8020 event must carry a DataSet.
                DataSet dsResult = (DataSet) event.getServerData();
                getView().fillList(dsResult);
                break;
        }
    }
}
