/*
 * Shows one task order to create, modify, revert or view, chosen by the edit flag in the launching
 * intent. Loading takes two rounds through the presenter. First, refresh asks for the base info,
 * built from the main layout under the '基础信息' key. The presenter's reply calls dealEditFlag, which
 * asks for either a new order number or the existing bill. That reply comes back through
 * fillControls, which fills the layout and rebuilds the mixer grid. The grid's '选中' column holds
 * the check state that getSelectedMixer reads when the OK button saves a new order.
 */
package com.dorlara.construction.ui.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineActivity;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.widget.control.SealineEditText;
import com.dorlara.framework.widget.control.SealineSoftControl;
import com.dorlara.framework.widget.control.SealineSpinner;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.control.SleOperateMode;
import com.dorlara.framework.widget.control.SleValueFrom;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(TaskOrderEditPresenter.class)
public class TaskOrderEditActivity extends SealineActivity<TaskOrderEditPresenter> {

    @BindView(R.id.layoutMainContainer)
    LinearLayout layoutMainContainer;
    @BindView(R.id.gridViewMixer)
    GridView gridViewMixer;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.spinnerProjectName)
    SealineSpinner spinnerProjectName;
    @BindView(R.id.editTextProjectAddress)
    SealineEditText editTextProjectAddress;
    @BindView(R.id.editTextConstructedUnit)
    SealineEditText editTextConstructedUnit;

    private String title;
    private String billID;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_task_order_edit;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        title = intent.getStringExtra("title");
        billID = intent.getStringExtra("billID");
        // A missing "EditFlag" extra falls back to noneFlag.
        editFlag = SleEditFlag.valueOf(intent.getIntExtra("EditFlag", SleEditFlag.noneFlag.value()));
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle(title,true,true);
        // The presenter looks up its reply tables by this name, so it has to be set before refresh
        // sends the first request.
        setTableName("任务单");
        // Registers fields that have no visible control; newTaskOrder later looks them up by field
        // name and sets their text, so they have to exist before any save.
        setOtherInfo();
        //存放特殊的网格名称
        specialTables.add("工程清单");
        refresh();

        setControl();
    }

    private void setControl(){
        spinnerProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The position is used directly as a row index into the spinner's data source, and
            // that row's site and construction unit are copied into the two text fields.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataTable dt = spinnerProjectName.getDataSource();
                DataRow dr = dt.getRows().getAt(position);
                editTextProjectAddress.setText(dr.getValue("工程地点").toString());
                editTextConstructedUnit.setText(dr.getValue("施工单位").toString());
            }

            // Clearing both fields keeps them from showing a former project's data when nothing is
            // selected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                editTextProjectAddress.setText("");
                editTextConstructedUnit.setText("");
            }
        });
    }

    /**
     * Called by the presenter once base info has arrived. newFlag asks for a fresh order number,
     * while modifyFlag and noneFlag load the bill by billID; each reply comes back through
     * fillControls. revertFlag only relabels the button and requests nothing. noneFlag and any
     * unlisted flag hide the button.
     */
    public void dealEditFlag() {
        if (editFlag == SleEditFlag.newFlag) {
            buttonOk.setText("新增");
            getPresenter().getNewTaskOrderNumber();
        } else if (editFlag == SleEditFlag.modifyFlag) {
            buttonOk.setText("修改");
            getPresenter().getTaskOrderInfoById(billID);
        } else if (editFlag == SleEditFlag.revertFlag) {
            buttonOk.setText("撤销");
        } else if (editFlag == SleEditFlag.noneFlag) {
            buttonOk.setText("无");
            buttonOk.setVisibility(View.GONE);
            getPresenter().getTaskOrderInfoById(billID);
        } else {
            buttonOk.setVisibility(View.GONE);
        }
    }

    private void getTaskOrderBaseInfo() {
        // The request is built from the main layout's controls under the '基础信息' key.
        getPresenter().getTaskOrderBaseInfo(getQueryInfo(layoutMainContainer,"基础信息"));
    }

    private void setOtherInfo(){
        // The mixer field stores IDs from '搅拌机清单', displayed by 搅拌机编号, and may not be empty. The
        // other three are plain text fields that newTaskOrder fills.
        SealineSoftControl softControlMixer = new SealineSoftControl();
        softControlMixer.setFieldName("搅拌机ID");
        softControlMixer.setValueFrom(SleValueFrom.text);
        softControlMixer.setOperatorMode(SleOperateMode.readWrite);
        softControlMixer.setForeignTable("搅拌机清单");
        softControlMixer.setForeignKey("ID");
        softControlMixer.setDisplayField("搅拌机编号");
        softControlMixer.setAllowEmpty(false);
        getOtherFields().add(softControlMixer);

        SealineSoftControl softControlMakeBillTime = new SealineSoftControl();
        softControlMakeBillTime.setFieldName("制单日期");
        softControlMakeBillTime.setValueFrom(SleValueFrom.text);
        softControlMakeBillTime.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlMakeBillTime);

        SealineSoftControl softControlBillMaker = new SealineSoftControl();
        softControlBillMaker.setFieldName("制单人");
        softControlBillMaker.setValueFrom(SleValueFrom.text);
        softControlBillMaker.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlBillMaker);

        SealineSoftControl softSiteUserId = new SealineSoftControl();
        softSiteUserId.setFieldName("工地用户ID");
        softSiteUserId.setValueFrom(SleValueFrom.text);
        softSiteUserId.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softSiteUserId);
    }

    /**
     * Receives the presenter's merged set, the base info plus the order table.
     */
    public void fillControls(@Nullable DataSet dataSet) {
        fillControls(layoutMainContainer, dataSet);
        fillMixer(dataSet);
    }

    /**
     * Rebuilds the mixer grid from '搅拌机清单'. If that table is absent or empty, no adapter is set
     * here.
     */
    private void fillMixer(DataSet dataSet){
        DataTable dtMixer = dataSet.getTables().get("搅拌机清单");
        if(dtMixer != null && dtMixer.getRows().getCount() > 0){
            // The '选中' column is added once and reset to false on every row, so getSelectedMixer
            // can cast it to boolean without a null check.
            if(!dtMixer.getColumns().contains("选中")){
                dtMixer.getColumns().add(dtMixer.newColumn("选中",boolean.class));
            }
            for (DataRow drMixer : dtMixer.getRows()){
                drMixer.setValue("选中",false);
            }

            DataTable dtMain = dataSet.getTables().get(getTableName());
            if(dtMain != null && dtMain.getRows().getCount() > 0 && dtMain.getColumns().contains("搅拌机ID")){
                // The main row keeps its mixers as one comma-separated ID list. With '3,7', the
                // rows whose ID is 3 or 7 are checked and all others stay unchecked. The match is
                // an exact string compare, so a space around an ID prevents a match.
                String[] mixers = dtMain.getRows().getAt(0).getValue("搅拌机ID").toString().split(",");
                for (DataRow drMixer : dtMixer.getRows()) {
                    String strMixerIdInDr = drMixer.getValue("ID").toString();
                    for (String strMixer : mixers){
                        if(strMixerIdInDr.equals(strMixer)){
                            drMixer.setValue("选中",true);
                            break;
                        }
                    }

                }
            }

            // Both columns bind to the same check box: the number becomes its text and the flag
            // its checked state, and the view binder below tells them apart by the value's type.
            SealineMatchUp matchUp = new SealineMatchUp();
            matchUp.add("搅拌机编号", R.id.checkBoxMixer);
            matchUp.add("选中", R.id.checkBoxMixer);
            SealineAdapter adapter = new SealineAdapter(this, dtMixer, R.layout.task_mixer_item, matchUp);
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if (view.getId() == R.id.checkBoxMixer) {
                        CheckBox checkBox = (CheckBox) view;
                        if (data instanceof String) {
                            checkBox.setText(textRepresentation);
                            return true;
                        } else if (data instanceof Boolean) {
                            checkBox.setChecked((Boolean) data);
                            return true;
                        }
                    }
                    // Any other view or value type is left to the adapter's default binding.
                    return false;
                }
            });
            adapter.setAdapterListener(new ISealineAdapterListener() {
                @Override
                public void beforeFillItemData(int position, final View convertView, ViewGroup parent, boolean bDropDownView) {
                    // A reused cell still has its former row's listener, which binding would fire.
                    if (convertView != null) {
                        ((CheckBox) convertView.findViewById(R.id.checkBoxMixer)).setOnCheckedChangeListener(null);
                    }
                }

                // Attached after binding, so setting the check state does not fire it. The
                // listener keeps this position, so a tap writes into that row's '选中', which
                // getSelectedMixer reads.
                @Override
                public void afterFillItemData(final int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                    if (convertView != null) {
                        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxMixer);
                        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                DataRow dr = dtMixer.getRows().getAt(position);
                                dr.setValue("选中",isChecked);
                            }
                        });
                    }
                }
            });

            gridViewMixer.setAdapter(adapter);
        }

    }

    @OnClick({R.id.buttonOk, R.id.buttonCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonOk:
                saveData();
                break;
            case R.id.buttonCancel:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Only the new flag sends a request from the OK button; with any other flag the click does
     * nothing.
     */
    private void saveData() {
        if (editFlag == SleEditFlag.newFlag) {
            newTaskOrder();
        }
    }

    private void newTaskOrder(){
        String strMixer = getSelectedMixer();
        if(TextUtils.isEmpty(strMixer)){
            Toast.makeText(this,"请选择搅拌机！",Toast.LENGTH_SHORT).show();
        }
        else {
            // The hidden fields are filled just before validation, so the collected table carries
            // the chosen mixers, the logged-in user name, the current time and the operator ID.
            getOtherFields().get("搅拌机ID").setText(strMixer);
            getOtherFields().get("制单人").setText(SealinePublic.g_strUserName);
            getOtherFields().get("制单日期").setText(SealineDateTime.getNow().toLongString());
            getOtherFields().get("工地用户ID").setText(String.valueOf(SealinePublic.g_nOperatorId));
            // Nothing is sent when checkData rejects the layout.
            if (checkData(layoutMainContainer)) {
                DataTable dt = getData(layoutMainContainer);
                LogUtils.e(dt);
                getPresenter().newTaskOrder(dt);
            }
        }
    }

    /**
     * The project spinner shows three columns of its foreign table; every other spinner uses the
     * inherited filling.
     */
    @Override
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        if(spinner.getId() == R.id.spinnerProjectName){
            SealineMatchUp matchUp = new SealineMatchUp();
            matchUp.add("工程名称",R.id.textViewMain);
            matchUp.add("工程地点",R.id.textViewField1);
            matchUp.add("施工单位",R.id.textViewField2);
            spinner.updateForeignTableSpinner(matchUp);
        }
        else {
            super.fillSpinner(spinner,valueFrom);
        }
    }

    /**
     * Returns the checked IDs joined by commas, for example "3,7", or "" when none is checked or
     * fillMixer set no grid adapter because there are no mixers.
     */
    private String getSelectedMixer(){
        if (gridViewMixer.getAdapter() == null) return "";
        // This is the same table the check box listeners write to.
        DataTable  dt = ((SealineAdapter)gridViewMixer.getAdapter()).getDataSource();
        String strRet = "";
        for(DataRow dr : dt.getRows()){
            boolean bSel = (boolean)dr.getValue("选中");
            if(bSel){
                // A comma goes before each ID except the first, so the result has no leading or
                // trailing comma.
                if(!TextUtils.isEmpty(strRet)){
                    strRet += ",";
                }
                strRet += dr.getValue("ID").toString();
            }
        }
        return strRet;
    }

    /**
     * Each refresh requests the base info again, which triggers dealEditFlag and, for the loading
     * flags, a new fetch of the order.
     */
    @Override
    protected void refresh() {
        super.refresh();
        getTaskOrderBaseInfo();
    }

    /**
     * Called by the presenter after a save reply that counts as success.
     */
    public void resultOk(){
        finish();
    }

}
