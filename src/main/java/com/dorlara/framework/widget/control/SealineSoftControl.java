/*
 * Implements ISealineControl with no view, so a page can fill and read a value that is never
 * shown. Field metadata, value handling and position are delegated to one SealineControlData. Text
 * and tag are kept in this object. getValue and setValue hand this control itself to the helper.
 */
package com.dorlara.framework.widget.control;

import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

/**
 * 没有界面的控件：只保存文本和 Tag，参与页面的填充和取值（SealineActivity 的 OtherFields）。
 * 属性不从 XML 读取，默认操作模式 none、值来源 text，由调用者设置。
 */
public class SealineSoftControl implements ISealineControl {
    /**
     * Built with the default constructor and never initialised from attributes. Every setting
     * keeps SealineControlData's default until a caller changes it.
     */
    private SealineControlData m_controlMgr = new SealineControlData();
    /**
     * Starts as "" rather than null, so getSealineText returns "" until text is set.
     */
    private String m_strText = "";
    /**
     * May hold any object. getSealineTag returns its toString.
     */
    private Object m_tag = null;

    public SealineSoftControl() {
    }

    /**
     * 同 setSealineText
     */
    public void setText(String strText) {
        // Lets callers use the familiar setText name. There is no matching getText.
        setSealineText(strText);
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
    public DataTable getDataSource() {
        return m_controlMgr.getDataSource();
    }

    @Override
    public void setDataSource(DataTable value) {
        m_controlMgr.setDataSource(value);
    }

    @Override
    public String getFormat() {
        return m_controlMgr.getFormat();
    }

    @Override
    public void setFormat(String value) {
        m_controlMgr.setFormat(value);
    }

    @Override
    public Object getValue() {
        // The helper is given this control as the source the value is read from.
        return m_controlMgr.getValue(this);
    }

    @Override
    public void setValue(Object value) {
        // The value is handed to the helper together with this control as its target.
        m_controlMgr.setValue(this, value);
    }

    @Override
    public void setSealineText(String strText) {
        // Stored as given, null included. No list lookup is involved, unlike in SealineSpinner.
        m_strText = strText;
    }

    @Override
    public String getSealineText() {
        return m_strText;
    }

    @Override
    public int getSealinePosition() {
        // The position is kept in the helper. No position manager is registered here, unlike
        // SealineSpinner.
        return m_controlMgr.getPosition();
    }

    @Override
    public void setSealinePosition(int nPosition) {
        m_controlMgr.setPosition(nPosition);
    }

    /**
     * Always 0, like the other controls.
     */
    @Override
    public double getDouble() {
        return 0;
    }

    /**
     * A null tag reads as an empty string.
     */
    @Override
    public Object getSealineTag() {
        // The result is always a String, "" for a null tag, although the declared type is Object.
        return m_tag == null ? "" : m_tag.toString();
    }

    @Override
    public void setSealineTag(Object tag) {
        m_tag = tag;
    }

    /**
     * Always 0, like the other controls.
     */
    @Override
    public int getInt() {
        return 0;
    }
}
