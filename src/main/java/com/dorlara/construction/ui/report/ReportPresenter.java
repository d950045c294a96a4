/*
 * Fetches report rows for ReportActivity: refresh puts the date range and site id into a parameter
 * map and sends the query with code REPORT, and onMessageEvent passes a non-null reply DataSet to
 * fillListView.
 */
package com.dorlara.construction.ui.report;

import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineDateTime;

import java.util.HashMap;
import java.util.Map;

public class ReportPresenter extends SealinePresenter<ReportActivity> {
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            // Code REPORT matches the NetMgr created in refresh, so change both together.
            case REPORT:
                DataSet ds = (DataSet) event.getServerData();
                // A null payload leaves the list as it was.
                if(null != ds) {
                    getView().fillListView(ds);
                }
                break;
        }
    }

    public void refresh(String strReportName, String strSiteID, SealineDateTime beginDate, SealineDateTime endDate) {
        Map<String, String> map = new HashMap<>();
        map.put("开始时间", beginDate.toLongString());
        map.put("结束时间", endDate.toLongString());

        // A null strSiteID is stored as is, since HashMap accepts null values.
        map.put("站点ID", strSiteID);
        new NetMgr(REPORT).queryReport(strReportName, map);
    }

}
