/*
 * Loads chart data for ChartTemplateActivity: refreshData shows a loading dialog and sends the
 * query tagged LOAD_DATA, onMessageEvent forwards the matching reply's payload through mHandler,
 * and handleMessage closes the dialog and hands a DataSet with tables to the view.
 */
package com.dorlara.construction.ui.report;

import android.os.Message;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineDateTime;

import java.util.HashMap;

public class ChartTemplatePresenter extends SealinePresenter<ChartTemplateActivity> {

    private static final int LOAD_DATA = 1;

    @Override
    public boolean handleMessage(Message msg) {
        getView().dismissDialog();
        if (msg.obj instanceof DataSet) {
            DataSet ds = (DataSet) msg.obj;
            // A DataSet with zero tables only closes the dialog, with no chart update and no
            // toast; the toast shows only for a payload that is not a DataSet, such as null.
            if (ds != null && ds.getTables().getCount() > 0) {
                getView().setDataSet(ds);
            }
        } else {
            ToastUtils.showShort("无数据或查询超时。");
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getRequestCode() == LOAD_DATA) {
            mHandler.obtainMessage(LOAD_DATA, event.getServerData()).sendToTarget();
        }
    }

    void refreshData(String strChartName, SealineDateTime beginDate, SealineDateTime endDate) {
        getView().showLoadingDialog("正在加载数据。。");

        HashMap<String, String> params = new HashMap<>();
        // Both dates are sent as long strings under two fixed keys.
        params.put("开始时间", beginDate.toLongString());
        params.put("结束时间", endDate.toLongString());
        new NetMgr(LOAD_DATA).queryChart(strChartName, params);
    }
}
