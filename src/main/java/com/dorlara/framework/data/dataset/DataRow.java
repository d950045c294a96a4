package com.dorlara.framework.data.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

/*******************************************************************************
 '名    称：DataRow类
 '功能描述：
 '    说    明：数据表中的一行，按列名保存各列的值(新行每列均为DbNull)
 *******************************************************************************/
public final class DataRow {
    // 变量名
    private DataRowCollection m_rows;   // 创建此行的行集合
    /**
     * Keyed by column name, in column order; getRawData hands these maps to SimpleAdapter, so a
     * setValue is seen by an adapter built earlier.
     */
    private Map<String, Object> m_values = new LinkedHashMap<>();

    // 内部使用的构造函数，由DataTable.newRow创建
    DataRow(DataRowCollection rows) {
        m_rows = rows;
        for (DataColumn dc : rows.getDataTable().getColumns()) {
            m_values.put(dc.getColumnName(), DbNull.getValue());
        }
    }

    // 内部函数，返回创建此行的DataTable
    DataTable getDataTable() {
        return m_rows.getDataTable();
    }

    // 内部函数，返回原数据
    Map<String, Object> getRawData() {
        return m_values;
    }

    // 通过列名获得值(没有此列时返回null)
    public Object getValue(String colName) {
        return m_values.get(colName);
    }

    // 通过列索引获得值
    public Object getValue(int col) {
        return getValue(getDataTable().getColumns().getAt(col).getColumnName());
    }

    // 通过列名设置值
    public void setValue(String colName, Object value) {
        m_values.put(colName, value);
    }

    // 通过列索引设置值
    public void setValue(int col, Object value) {
        setValue(getDataTable().getColumns().getAt(col).getColumnName(), value);
    }

    // 输出所有值
    @Override
    public String toString() {
        String strResult = "";
        for (Object value : m_values.values()) {
            strResult += value + "\t";
        }
        return strResult;
    }
}
