/*
 * Ties a drop-down list to the framework's control model. Entries come either from a DataTable
 * through SealineAdapter or from a SealineMatchUp's names through an ArrayAdapter, and getItemText
 * derives each entry's text from the same two sources. Set the data source or comparison
 * collection first, then call updateForeignTableSpinner or updateComparisonSpinner to build the
 * adapter from it. getSealineText and setSealineText translate between the selected index and that
 * entry text. The field metadata lives in a SealineControlData, which also takes this spinner as
 * its position manager.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.dorlara.construction.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list that carries the ISealineControl field metadata (read from the sealine
 * attributes, like SealineEditText). Its entries are the rows of the data source (foreign table)
 * or the names of the comparison collection, and the control's position is the spinner's
 * selected item, so SealineControlData keeps no position of its own for it.
 */
public class SealineSpinner extends AppCompatSpinner implements ISealineControl, IPositionManager {
    /**
     * Assigned in the attribute constructor, which both constructors reach.
     */
    private SealineControlData m_controlMgr = null;

    /**
     * Passes null attributes to the attribute constructor, like SealineEditText.
     */
    public SealineSpinner(Context context) {
        this(context, null);
    }

    public SealineSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_controlMgr = new SealineControlData();
        // Reads the sealine field settings from the XML attributes. attrs is null when the spinner
        // is built in code.
        m_controlMgr.initControl(context, attrs);
        // Registers this spinner so the helper's position goes through getCurrentPosition and
        // setCurrentPosition, that is, the spinner's selection.
        m_controlMgr.setPositionMgr(this);
    }

    /**
     * 以数据源的行作为下拉项，显示字段填入 sealine_spinner_item 的 textViewMain
     */
    public void updateForeignTableSpinner() {
        SealineMatchUp matchUp = new SealineMatchUp();
        // Maps the display field to the item layout's one text view. With a display field "name",
        // each entry shows that row's name value.
        matchUp.add(getDisplayField(), R.id.textViewMain);
        updateForeignTableSpinner(matchUp);
    }

    /**
     * 以数据源的行作为下拉项，列与 sealine_spinner_item 中控件的对应由 matchUp 指定
     */
    public void updateForeignTableSpinner(SealineMatchUp matchUp) {
        // The data source must be set first, because SealineAdapter reads the table's row maps in
        // its constructor.
        setAdapter(new SealineAdapter(getContext(), getDataSource(), R.layout.sealine_spinner_item, matchUp));
    }

    /**
     * 以比对列表的名称作为下拉项
     */
    public void updateComparisonSpinner() {
        List<String> names = new ArrayList<>();
        // The comparison collection must be set first. Entry i shows the name of pair i, in
        // collection order.
        SealineMatchUp matchUp = getComparisonCollection();
        for (int i = 0; i < matchUp.getCount(); i++) {
            names.add(matchUp.getAt(i).m_strName);
        }
        // Uses the same item layout and text view as the table path, so both kinds of entry look
        // alike.
        setAdapter(new ArrayAdapter<>(getContext(), R.layout.sealine_spinner_item, R.id.textViewMain, names));
    }

    /**
     * Text of entry nPosition: the display field of a data source row, otherwise the name of a
     * comparison pair, otherwise "".
     */
    private String getItemText(int nPosition) {
        if (nPosition < 0) return "";
        DataTable dataSource = getDataSource();
        String strDisplayField = getDisplayField();
        // The data source is checked first. When both a table and a display field are set, the
        // text comes from row nPosition even if a comparison collection is also set.
        if (dataSource != null && !TextUtils.isEmpty(strDisplayField)) {
            DataRow dr = dataSource.getRows().getAt(nPosition);
            // Past the last row the text is "". Otherwise the cell value is shown through
            // toString.
            return dr == null ? "" : dr.getValue(strDisplayField).toString();
        }
        SealineMatchUp matchUp = getComparisonCollection();
        // Example: with three pairs, position 2 returns the third name and position 3 returns "".
        if (matchUp != null && nPosition < matchUp.getCount()) {
            return matchUp.getAt(nPosition).m_strName;
        }
        return "";
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 (AdapterView.INVALID_POSITION) when nothing is selected.
        return getSelectedItemPosition();
    }

    @Override
    public void setCurrentPosition(int nPosition) {
        setSelection(nPosition);
    }

    @Override
    public String getFieldName() {
        return m_controlMgr.getFieldName();
    }

    @Override
    public void setFieldName(String value) {
        m_controlMgr.setFieldName(value);
    }

    @Override
    public boolean isUnique() {
        return m_controlMgr.isUnique();
    }

    @Override
    public void setUnique(boolean value) {
        m_controlMgr.setUnique(value);
    }

    @Override
    public boolean isAllowEmpty() {
        return m_controlMgr.isAllowEmpty();
    }

    @Override
    public void setAllowEmpty(boolean value) {
        m_controlMgr.setAllowEmpty(value);
    }

    @Override
    public String getDigitFormat() {
        return m_controlMgr.getDigitFormat();
    }

    @Override
    public void setDigitFormat(String value) {
        m_controlMgr.setDigitFormat(value);
    }

    @Override
    public SleOperateMode getOperatorMode() {
        return m_controlMgr.getOperatorMode();
    }

    @Override
    public void setOperatorMode(SleOperateMode value) {
        m_controlMgr.setOperatorMode(value);
    }

    @Override
    public SleValueFrom getValueFrom() {
        return m_controlMgr.getValueFrom();
    }

    @Override
    public void setValueFrom(SleValueFrom value) {
        m_controlMgr.setValueFrom(value);
    }

    @Override
    public String getDisplayField() {
        return m_controlMgr.getDisplayField();
    }

    @Override
    public void setDisplayField(String value) {
        m_controlMgr.setDisplayField(value);
    }

    @Override
    public String getForeignKey() {
        return m_controlMgr.getForeignKey();
    }

    @Override
    public void setForeignKey(String value) {
        m_controlMgr.setForeignKey(value);
    }

    @Override
    public String getForeignTable() {
        return m_controlMgr.getForeignTable();
    }

    @Override
    public void setForeignTable(String value) {
        m_controlMgr.setForeignTable(value);
    }

    @Override
    public SealineMatchUp getComparisonCollection() {
        return m_controlMgr.getComparisonCollection();
    }

    @Override
    public void setComparisonCollection(SealineMatchUp value) {
        m_controlMgr.setComparisonCollection(value);
    }

    @Override
    public void setDataSource(DataTable value) {
        m_controlMgr.setDataSource(value);
    }

    @Override
    public DataTable getDataSource() {
        return m_controlMgr.getDataSource();
    }

    @Override
    public void setValue(Object value) {
        m_controlMgr.setValue(this, value);
    }

    @Override
    public Object getValue() {
        return m_controlMgr.getValue(this);
    }

    /**
     * Always 0, like the other controls.
     */
    @Override
    public int getInt() {
        return 0;
    }

    /**
     * Always 0, like the other controls.
     */
    @Override
    public double getDouble() {
        return 0;
    }

    /**
     * The text of the selected entry, "" when nothing is selected.
     */
    @Override
    public String getSealineText() {
        // With no selection the position is -1, which getItemText turns into "".
        return getItemText(getSelectedItemPosition());
    }

    /**
     * Selects the first entry whose text equals strText. No match leaves the selection unchanged.
     */
    @Override
    public void setSealineText(String strText) {
        // Without an adapter the count is 0, so the call does nothing.
        int nCount = getAdapter() == null ? 0 : getAdapter().getCount();
        for (int i = 0; i < nCount; i++) {
            // Compares against the computed entry text, not the adapter item, so table and
            // comparison entries are matched the same way. A null strText never matches.
            if (getItemText(i).equals(strText)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * A null tag reads as an empty string.
     */
    @Override
    public String getSealineTag() {
        // This is the ordinary View tag, so any other setTag call on this view changes it too.
        return getTag() == null ? "" : getTag().toString();
    }

    @Override
    public void setSealineTag(Object value) {
        setTag(value);
    }

    @Override
    public int getSealinePosition() {
        return m_controlMgr.getPosition();
    }

    @Override
    public void setSealinePosition(int nPosition) {
        m_controlMgr.setPosition(nPosition);
    }

    @Override
    public String getFormat() {
        return m_controlMgr.getFormat();
    }

    @Override
    public void setFormat(String value) {
        m_controlMgr.setFormat(value);
    }
}
