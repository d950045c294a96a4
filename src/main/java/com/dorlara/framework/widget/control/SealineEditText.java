/*
 * An editable text field that also carries the binding metadata of ISealineControl. Text and tag
 * access goes straight to the EditText's own text and tag. Field name, format, data source and the
 * other metadata are kept in a SealineControlData that the constructor builds from the XML
 * attributes, and each of those getters and setters delegates to it.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

public class SealineEditText extends AppCompatEditText implements ISealineControl {
    /**
     * Created in the constructor and never replaced.
     */
    private SealineControlData m_controlMgr = null;

    /**
     * Passes null attributes to the attribute constructor, so the metadata takes its defaults.
     */
    public SealineEditText(Context context) {
        this(context, null);
    }

    public SealineEditText(Context context, AttributeSet attrs) {
        // The superclass is built first so the attributes reach AppCompatEditText, and the control
        // manager then reads the same attributes for its own metadata.
        super(context, attrs);
        m_controlMgr = new SealineControlData();
        m_controlMgr.initControl(context, attrs);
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
        // Unlike setSealineText, this goes through the control manager, which is handed this view
        // together with the value.
        m_controlMgr.setValue(this, value);
    }

    @Override
    public Object getValue() {
        return m_controlMgr.getValue(this);
    }

    @Override
    public int getInt() {
        return 0;
    }

    @Override
    public double getDouble() {
        return 0;
    }

    @Override
    public String getSealineText() {
        // Returns the current text as it is, with no format applied even when getFormat holds one.
        return getText().toString();
    }

    @Override
    public void setSealineText(String strText) {
        // The string is shown as given, without the metadata's format.
        setText(strText);
    }

    @Override
    public String getSealineTag() {
        // A null tag reads as the empty string, so callers always get a String.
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
