/*
 * Sends the task order requests for TaskOrderEditActivity, each tagged with a request code, and
 * handles the replies in onMessageEvent. The base-info reply is kept in baseInfoDataSet and lets
 * the view run dealEditFlag. The order-number and single-bill replies are merged into that set by
 * fillControls and handed back to the view. A save reply closes the activity when its result reads
 * as success.
 */
package com.dorlara.construction.ui.order;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

public class TaskOrderEditPresenter extends SealinePresenter<TaskOrderEditActivity> {

    /**
     * Stays null until base info arrives; until then fillControls drops the order replies.
     */
    private DataSet baseInfoDataSet;

    public void getTaskOrderBaseInfo(DataSet dataSet) {
        new NetMgr(TASK_ORDER_BASE_INFO).getTaskOrderBaseInfo(dataSet);
    }

    public void getTaskOrderInfoById(String billID){
        new NetMgr(TASK_ORDER_ONE_INFO).queryTaskOrderByBillId(billID);
    }

    public void getNewTaskOrderNumber(){
        new NetMgr(TASK_ORDER_NEW_NUM).getNewTaskNum();
    }

    public void newTaskOrder(DataTable dt){
        new NetMgr(NEW_TASK_ORDER).newTaskOrder(dt);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        switch (event.getRequestCode()) {
            case TASK_ORDER_BASE_INFO:
                baseInfoDataSet =(DataSet)event.getServerData();
                // A null reply leaves the view without dealEditFlag, and no request is repeated.
                if(baseInfoDataSet != null){
                    getView().dealEditFlag();
                }
                break;
            // The bill reply and the new-number reply are both read from the table named by the
            // view's getTableName.
            case TASK_ORDER_ONE_INFO:{
                DataSet dataSet = (DataSet) event.getServerData();
                if(dataSet != null){
                    DataTable dataTable = dataSet.getTables().get(getView().getTableName());
                    fillControls(dataTable);
                }
            }
                break;
            case TASK_ORDER_NEW_NUM:{
                DataSet dataSet = (DataSet) event.getServerData();
                if(dataSet != null){
                    DataTable dataTable = dataSet.getTables().get(getView().getTableName());
                    fillControls(dataTable);
                }
            }
                break;
            case NEW_TASK_ORDER:{
                DataSet dataSet = (DataSet) event.getServerData();
                // The outcome is carried in the set's name. It counts as success when it contains
                // "ok" in any case; no set or no name is a failed connection.
                String result = dataSet == null || dataSet.getName() == null ? getView().getString(R.string.connect_network_failed) : dataSet.getName();
                ToastUtils.showShort(result);
                // Example: a set named 'Ok' becomes 'ok' in lower case, so the activity closes,
                // while 'Error' only shows its toast.
                if (result.toLowerCase().contains("ok")) {
                    ToastUtils.showShort(result);
                    getView().resultOk();
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Replaces any earlier table of the same name, so after several replies the set holds only the
     * latest one, then passes the whole set to the view. A reply that arrives before base info, or
     * a null table, is dropped.
     */
    private void fillControls(DataTable dataTable) {
        if(dataTable != null && baseInfoDataSet != null){
            if(baseInfoDataSet.getTables().exists(getView().getTableName())){
                DataTable tmpDataTable = baseInfoDataSet.getTables().get(getView().getTableName());
                baseInfoDataSet.getTables().remove(tmpDataTable);
            }
            baseInfoDataSet.getTables().add(dataTable);
            getView().fillControls(baseInfoDataSet);
        }
    }
}
