/*
 * Base for add and edit screens that move data between a DataSet and the ISealineControl views in
 * a container, plus extra soft controls kept in mOtherFields. getQueryInfo lists the foreign
 * tables the controls need. fillControls binds those tables, and the single main row of the table
 * named by mTableName, into the controls. checkData stops at the first required control left
 * empty, and getData collects the written values into a field/value table. Controls in read or
 * readWrite mode are filled, and controls in write or readWrite mode are collected.
 */
package com.dorlara.construction.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.control.ISealineControl;
import com.dorlara.framework.widget.control.SealineOtherFields;
import com.dorlara.framework.widget.control.SealineSoftControl;
import com.dorlara.framework.widget.control.SealineSpinner;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.control.SleOperateMode;
import com.dorlara.framework.widget.control.SleValueFrom;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存新增和编辑页面基类
 */

public abstract class SealineActivity<P extends SealinePresenter>
        extends SealineCustomTitleActivity<P> {

    /**
     * These controls have no view of their own; every walk over the container also visits them,
     * after the views.
     */
    private SealineOtherFields mOtherFields = new SealineOtherFields();

    private String mTableName = "";

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String strTableName) {
        this.mTableName = strTableName;
    }

    //记录页面新增、修改、查看的标志
    protected SleEditFlag editFlag = SleEditFlag.newFlag;
    //记录查询条件中，需要使用指定字段的表名
    protected List<String> specialTables = new ArrayList<>();

    public SleEditFlag getEditFlag() {
        return editFlag;
    }

    public SealineOtherFields getOtherFields() {
        return mOtherFields;
    }

    /**
     * Builds one row per control that has a foreign table, holding the table name, key field,
     * display field and the useSpecifiedField flag. The DataSet is named after getTableName(),
     * while the inner table carries the tableName argument. With no such controls, the DataSet has
     * no tables at all.
     */
    public DataSet getQueryInfo(View containerView, String tableName) {
        DataTable dtBasicInfo = new DataTable(tableName);
        dtBasicInfo.getColumns().add(dtBasicInfo.newColumn("表名"));
        dtBasicInfo.getColumns().add(dtBasicInfo.newColumn("字段一"));
        dtBasicInfo.getColumns().add(dtBasicInfo.newColumn("字段二"));
        dtBasicInfo.getColumns().add(dtBasicInfo.newColumn("使用指定", boolean.class));

        ArrayList<View> views = SealinePublic.getAllChildViews(containerView);
        for (View view : views) {
            if (view instanceof ISealineControl) {
                getQueryInfo((ISealineControl) view, dtBasicInfo);
            }
        }

        for (SealineSoftControl control : mOtherFields) {
            getQueryInfo(control, dtBasicInfo);
        }

        //返回只包含一个表的DataSet，若dtBasicInfo没有数据，则返回DataSet为空
        DataSet dsRet = new DataSet(getTableName());
        if (dtBasicInfo.getRows().getCount() > 0) {
            dsRet.getTables().add(dtBasicInfo);
        }
        return dsRet;
    }

    /**
     * A null or empty foreign table adds no row. Duplicates are not merged, so two controls on the
     * same table add two rows.
     */
    private void getQueryInfo(ISealineControl control, DataTable dtBasicInfo) {
        if (!TextUtils.isEmpty(control.getForeignTable())) {
            DataRow drNew = dtBasicInfo.newRow();
            String strForeignTableName = control.getForeignTable();
            drNew.setValue("表名", strForeignTableName);
            drNew.setValue("字段一", control.getForeignKey());
            drNew.setValue("字段二", control.getDisplayField());
            drNew.setValue("使用指定", useSpecifiedField(strForeignTableName));
            dtBasicInfo.getRows().add(drNew);
        }
    }

    /**
     * 设置在查询条件中使用字段一或字段二
     */
    protected boolean useSpecifiedField(String strForeignTableName) {
        // Matching uses exact, case-sensitive equality, and an empty specialTables list always
        // gives false.
        for (String tableName : specialTables) {
            if (tableName.equals(strForeignTableName)) {
                return true;
            }
        }
        return false;
    }

    public void fillControls(View containerView, @Nullable DataSet dsData) {
        if (dsData == null || dsData.getTables().getCount() <= 0 || TextUtils.isEmpty(mTableName)) {
            return;
        }
        // Each control is handled on its own, so a missing foreign table skips only that control.
        ArrayList<View> views = SealinePublic.getAllChildViews(containerView);
        for (View view : views) {
            if (view instanceof ISealineControl) {
                ISealineControl control = (ISealineControl) view;
                fillControl(control, dsData);
            }
        }

        for (SealineSoftControl control : mOtherFields) {
            fillControl(control, dsData);
        }
    }

    private void fillControl(ISealineControl control, DataSet dsData) {

        if (control.getOperatorMode() == SleOperateMode.read ||
                control.getOperatorMode() == SleOperateMode.readWrite) {
            // dtMain is null when the DataSet has no table by that name, and the value assignment
            // below is then skipped.
            DataTable dtMain = dsData.getTables().get(mTableName);
            String strForeignTable = control.getForeignTable();
            SealineMatchUp comparisonCollection = control.getComparisonCollection();
            //不为空，表示存在外键绑定
            if (!TextUtils.isEmpty(strForeignTable)) {
                DataTable dtForeign = dsData.getTables().get(strForeignTable);
                // Returning here also skips the value assignment from dtMain, so a control whose
                // lookup table is absent gets no value.
                if (dtForeign == null) {
                    //没获取到外键表的数据，直接跳过
                    return;
                }
                //DataTable没有数据也需要设置数据源，以完成下拉列表绑定
                //判断当前控件是否允许为空
                if (control.isAllowEmpty()) {
                    // The blank row at index 0 gives the list an empty first choice. It is
                    // inserted into the caller's DataTable itself, so filling again from the same
                    // DataSet adds another blank row.
                    dtForeign.getRows().add(0, dtForeign.newRow());
                }

                control.setDataSource(dtForeign);
                //通过外键绑定数据的控件只能是下拉列表
                if (control instanceof SealineSpinner) {
                    fillSpinner((SealineSpinner) control, SleValueFrom.foreignKey);
                }
                //加入通过指定比对列表，需要考虑控件为下拉的情况
            } else if (comparisonCollection != null && comparisonCollection.getCount() > 0) {
                if (control instanceof SealineSpinner) {
                    fillSpinner((SealineSpinner) control, SleValueFrom.comparisonKey);
                }
            }
            //无论是通过外键绑定还是给定比对字典，最后都需要赋值
            if (dtMain != null && dtMain.getRows().getCount() == 1) {
                fillControl(control, dtMain.getRows().getAt(0));
            }
        }
    }

    /**
     * Subclasses may override this to customise what a spinner lists. Any valueFrom other than
     * foreignKey or comparisonKey does nothing.
     */
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        //重写此方法，定制下拉列表的显示数据
        if (valueFrom == SleValueFrom.foreignKey) {
            spinner.updateForeignTableSpinner();
        } else if (valueFrom == SleValueFrom.comparisonKey) {
            spinner.updateComparisonSpinner();
        }

    }

    /**
     * The control's field name selects the column, and the control's own setValue decides how a
     * null or missing value is handled.
     */
    private void fillControl(ISealineControl control, DataRow drMain) {
        String strFieldName = control.getFieldName();
        Object obValue = drMain.getValue(strFieldName);
        control.setValue(obValue);
    }

    /**
     * Returns false at the first required control whose text is empty, after showing a toast that
     * names it, and later controls are not checked. The soft controls in mOtherFields are never
     * checked here.
     */
    public boolean checkData(View containerView) {
        // 检查容器内ISealineControl控件值是否正确
        ArrayList<View> views = SealinePublic.getAllChildViews(containerView);
        for (View view : views) {
            if (view instanceof ISealineControl) {
                ISealineControl control = (ISealineControl) view;
                if (!control.isAllowEmpty() && TextUtils.isEmpty(control.getSealineText())) {
                    String strFieldName = control.getFieldName();
                    if (strFieldName.length() > 2 &&
                            "".equalsIgnoreCase(strFieldName.substring(strFieldName.length() - 2))) {
                        strFieldName = strFieldName.substring(0, strFieldName.length() - 2);
                    }
                    // The cast requires each checked control to sit directly inside a
                    // LinearLayout; any other parent throws ClassCastException. The first
                    // non-control TextView found there replaces the field name in the message, and
                    // if none exists the field name is kept.
                    LinearLayout linearLayout = (LinearLayout) view.getParent();
                    ArrayList<View> vws =
                            SealinePublic.getAllChildViews(linearLayout);
                    // 使用同一行中的标签文字作为提示的字段名
                    for (View ct : vws) {
                        if (!(ct instanceof ISealineControl) && ct instanceof TextView) {
                            strFieldName = ((TextView) ct).getText().toString();
                            break;
                        }
                    }
                    if (strFieldName.length() > 0) {
                        // Drops the final character of the name, so a label "Name:" becomes
                        // "Name".
                        strFieldName = strFieldName.substring(0, strFieldName.length() - 1);
                    }
                    Toast.makeText(this, "请核对信息，" + strFieldName + " 不能为空！",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Produces one row per write or readWrite control, views first and then soft controls, holding
     * the field name, the value as text and the unique flag.
     */
    public DataTable getData(View containerView) {

        ArrayList<View> views = SealinePublic.getAllChildViews(containerView);
        DataTable dtRet = new DataTable(mTableName);
        dtRet.getColumns().add(dtRet.newColumn("字段名"));
        dtRet.getColumns().add(dtRet.newColumn("字段值"));
        dtRet.getColumns().add(dtRet.newColumn("唯一", boolean.class));

        for (View view : views) {
            if (view instanceof ISealineControl) {
                ISealineControl control = (ISealineControl) view;
                appendData(control, dtRet);
            }
        }
        for (SealineSoftControl control : mOtherFields) {
            appendData(control, dtRet);
        }
        return dtRet;
    }

    private void appendData(ISealineControl control, DataTable dt) {
        if (control.getOperatorMode() == SleOperateMode.write ||
                control.getOperatorMode() == SleOperateMode.readWrite) {
            DataRow dr = dt.newRow();
            dr.setValue("字段名", control.getFieldName());
            // String.valueOf turns a null value into the text "null", which is stored as it is.
            dr.setValue("字段值", String.valueOf(control.getValue()));
            dr.setValue("唯一", control.isUnique());
            dt.getRows().add(dr);
        }
    }
}
