/*
 * Describes one column of a DataTable by its name, data type and a visibility flag; instances come
 * only from code in this package, which passes in the owning column collection.
 */
package com.dorlara.framework.data.dataset;

/*******************************************************************************
 '名    称：DataColumn类
 '功能描述：
 '    说    明：数据表中的一列，记录列名、数据类型和是否可见
 *******************************************************************************/
public final class DataColumn {
    // 变量名
    private String m_strColumnName;     // 列名
    private Class<?> m_type;            // 数据类型
    /**
     * New columns start visible, and setVisible is the only method that changes this.
     */
    private boolean m_bVisible = true;  // 是否可见
    private DataColumnCollection m_columns; // 所属的列集合

    // 内部使用的构造函数，由DataColumnCollection.newColumn创建
    DataColumn(String strColumnName, Class<?> type, DataColumnCollection columns) {
        m_strColumnName = strColumnName;
        m_type = type;
        m_columns = columns;
    }

    // 获得列名
    public String getColumnName() {
        return m_strColumnName;
    }

    // 获得数据类型
    public Class<?> getDataType() {
        return m_type;
    }

    // 获得是否可见
    public boolean getVisible() {
        return m_bVisible;
    }

    // 设置是否可见
    public void setVisible(boolean bVisible) {
        m_bVisible = bVisible;
    }

    // 输出列名
    @Override
    public String toString() {
        // A column that is printed or concatenated therefore shows as its name.
        return m_strColumnName;
    }
}
