package com.dorlara.construction.ui.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineActivity;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.control.SealineEditText;
import com.dorlara.framework.widget.control.SealineSoftControl;
import com.dorlara.framework.widget.control.SealineSpinner;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.control.SleOperateMode;

import org.afunc.mvp.RequirePresenter;

/**
 * Edit screen for one order. The "EditFlag" extra sets the mode, and the mode decides which status
 * value is written on save.
 */
@RequirePresenter(OrderEditPresenter.class)
public class OrderEditActivity extends SealineActivity<OrderEditPresenter> {

    private SleEditFlag editFlag = SleEditFlag.noneFlag;
    private String billID;
    private String mTitle;
    private DataSet mBaseInfo;
    private DataTable mBill;
    @BindView(R.id.textState)
    TextView textState;
    @BindView(R.id.textFormula)
    TextView textFormula;
    @BindView(R.id.spinnerProjectName)
    SealineSpinner spinnerProjectName;
    @BindView(R.id.editTextProjectAddress)
    SealineEditText editTextProjectAddress;
    @BindView(R.id.editTextProjectPart)
    SealineEditText editTextProjectPart;
    @BindView(R.id.spinnerStrengthGrade)
    SealineSpinner spinnerStrengthGrade;
    @BindView(R.id.spinnerSlump)
    SealineSpinner spinnerSlump;
    @BindView(R.id.spinnerPourMode)
    SealineSpinner spinnerPourMode;
    @BindView(R.id.spinnerAddmixture)
    SealineSpinner spinnerAddmixture;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.layoutMainContainer)
    ScrollView layoutMainContainer;

    @Override
    public SleEditFlag getEditFlag() {
        return editFlag;
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_order_edit;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        // A missing "EditFlag" extra falls back to noneFlag for callers that omit it.
        editFlag = SleEditFlag.valueOf(intent.getIntExtra("EditFlag", SleEditFlag.noneFlag.value()));
        mTitle = intent.getStringExtra("title");
        // The bill ID is read whenever the intent carries one (the lists pass it for every mode).
        // New orders carry none, so billID stays null, afterCreate loads nothing and saveData
        // receives null.
        billID = intent.getStringExtra("单据ID");
        // The "状态" field is registered here as read-write so onViewClick can look it up by that
        // name and set it before saving.
        SealineSoftControl control = new SealineSoftControl();
        control.setFieldName("状态");
        control.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(control);
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle(mTitle, true);
        setTableName("任务单订单");
        // Existing bill data is requested only when an ID arrived. The reply comes back through
        // the presenter's ORDER_ONE_INFO case into setControl.
        if (billID != null) {
            getPresenter().getOrderInfoByBillId(billID);
        }
    }

    /**
     * Receives the first table of the presenter's ORDER_ONE_INFO reply.
     */
    public void setControl(DataTable dt) {
        mBill = dt;
        setDataSource(mBaseInfo);
    }

    /**
     * Called with the ORDER_BASE_INFO reply. A null DataSet leaves the controls as they are. With a
     * bill ID the form is filled once both the base info and the bill have arrived.
     */
    public void setDataSource(DataSet ds) {
        mBaseInfo = ds;
        if (ds != null && (billID == null || mBill != null)) {
            if (mBill != null) {
                ds.getTables().add(mBill);
            }
            fillControls(layoutMainContainer, ds);
        }
    }

    @Override
    @OnClick({R.id.buttonOk, R.id.buttonCancel})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonOk:
                // The status is set before the form is checked: 0 for new and modify, 2 for
                // revert. In none mode the field keeps whatever value it already had.
                if (editFlag == SleEditFlag.newFlag) {
                    getOtherFields().get("状态").setValue(0);
                }
                else if (editFlag == SleEditFlag.modifyFlag) {
                    getOtherFields().get("状态").setValue(0);
                }
                else if (editFlag == SleEditFlag.revertFlag) {
                    getOtherFields().get("状态").setValue(2);
                }
                // Nothing is sent when checkData rejects the form. The presenter's SAVE_ORDER reply
                // decides whether this screen closes.
                if (checkData(layoutMainContainer)) {
                    DataTable dt = getData(layoutMainContainer);
                    LogUtils.e(dt);
                    getPresenter().saveData(dt, billID);
                }
                break;
            default:
                super.onViewClick(view);
                break;
        }
    }
}
