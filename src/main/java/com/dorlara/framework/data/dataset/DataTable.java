/*
 * Represents a named table built from a column collection, a row collection and a free-form tag
 * map. Both collections receive a reference to this table when they are created. Cell getters and
 * setters look up the DataRow at the given index and delegate to it, by column name or by index.
 * clone copies the name and each column's name, type and visibility, but no rows. Copy and
 * getMergeDataTable start from clone and then add the source table's DataRow objects to the new
 * row collection.
 */
package com.dorlara.framework.data.dataset;

import android.text.TextUtils;

import com.dorlara.framework.util.SealineException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 '名    称：DataTable类
 '功能描述：
 '    说    明：包含列类的集合、行类的集合
 *******************************************************************************/
public final class DataTable {
	// 变量名
	private String m_strTableName;	// 表格名字
	/**
	 * Initialised in the field declaration with this, so both collections exist before any
	 * constructor body runs.
	 */
	private DataColumnCollection m_columns = new DataColumnCollection(this); // 列名集合

	private DataRowCollection m_rows = new DataRowCollection(this); // 行集合

	public DataRowCollection getRows(){return m_rows;};	// 行集合
	public DataColumnCollection getColumns(){return m_columns;};	// 列集合

	private Map<String, Object> m_tag = new HashMap<>();

	/**
	 * DataTable 默认构造函数
	 */
	public DataTable() {

	}

	/**
	 * DataTable 带有表明的构造函数
	 */
	public DataTable(String dataTableName) {
		this();
		m_strTableName = dataTableName;
	}

	// 获得表格名字
	public String getTableName() {
		return m_strTableName;
	}
	// 设置表格名字
	public void setTableName(String tableName) {
		m_strTableName = tableName;
	}

	// 获得相应的值
	public Object getValue(int row, String colName) {
		// The row index is resolved by the row collection; column lookup is left to the DataRow.
		return m_rows.getAt(row).getValue(colName);
	}

	// 获得相应的值(重载)
	public Object getValue(int row, int col) {
		return m_rows.getAt(row).getValue(col);
	}

	// 设置相应的值
	public void setValue(int row, int col, Object value) {
		m_rows.getAt(row).setValue(col, value);
	}

	// 设置相应的值(重载)
	public void setValue(int row, String colName, Object value) {
		m_rows.getAt(row).setValue(colName, value);
	}

	// 获得一个新行
	public DataRow newRow() {
		return new DataRow(m_rows);
	}

	// 增加一个新列(默认为字符串类型)
	public DataColumn newColumn(String strColumnName) {
		return newColumn(strColumnName, String.class);
	}

	// 增加一个新列
	public DataColumn newColumn(String strColumnName, Class<?> type) {

		// The column is created but not added; getColumns().add must follow to make it part of the
		// table.
		return m_columns.newColumn(strColumnName, type);
	}

	// 作为tag设置数据
	public void setTag(String name, Object value)
	{
		m_tag.put(name, value);
	}

	// 获得设置的tag
	public Object getTag(String name) {
		return m_tag.get(name);
	}

	// 克隆自身
	@Override
	public DataTable clone() {
		DataTable table = null;
		// Any exception while copying the columns makes clone return null instead of throwing.
		try {
			table = new DataTable();
			table.setTableName(getTableName());
			for (DataColumn dc : m_columns) {
				DataColumn dcNew = table.newColumn(dc.getColumnName(), dc.getDataType());
				dcNew.setVisible(dc.getVisible());
				// add refuses duplicate names, but the source names come from a collection that
				// already keeps them unique.
				table.getColumns().add(dcNew);
			}
		} catch (Exception e) {
			table = null;
		}
		return table;
	}

	// 得到序列化的字符串
	@Override
	public String toString() {
		return m_columns.toString() + "\n" + m_rows.toString();
	}

	// 将DataTable序列化为json数据对象
	public JSONObject toJSONObject()
	{
		JSONObject obj = new JSONObject();
		// A null or empty name is refused with an unchecked SealineException before any JSON is
		// built.
		if(TextUtils.isEmpty(m_strTableName))
			throw new SealineException("DataTable必须有名字才能序列化为json");
		try {
			obj.put(m_strTableName, m_rows.toJSONArray());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SealineException("将DataTable序列化为json时出错");
		}

		return obj;
	}

	// 得到内部原数据
	public final List<Map<String, Object>> getRawData(){
		return m_rows.getRawData();
	}

	// 将两个表格合并
	public static DataTable getMergeDataTable(DataTable table1, DataTable table2) {

		// The result has table1's columns but takes table2's name.
		DataTable dt = table1.clone();
		dt.setTableName(table2.getTableName());
		// Every row of table1 is compared with every row of table2 on table1's columns only. A
		// table1 row is added once for each matching table2 row, so two matches in table2 add it
		// twice.
		for (DataRow dr1 : table1.getRows()) {
			for (DataRow dr2 : table2.getRows()) {
				boolean isAdd = true;
				for (DataColumn dc : table1.getColumns()) {
					// A null in either row for any column rejects the pair, so null never matches
					// null.
					if (dr1.getValue(dc.getColumnName()) == null || dr2.getValue(dc.getColumnName()) == null) {
						isAdd = false;
						break;
					} else if (dr1.getValue(dc.getColumnName()).toString().equals(dr2.getValue(dc.getColumnName()).toString()) == false) {
						isAdd = false;
						break;
					}
				}

				if (isAdd) {
					dt.getRows().add(dr1);
				}
			}
		}
		return dt;
	}

	// 拷贝派生新的位同一对象
	public DataTable Copy() {
		// Same columns as clone, then every source row is added in its original order.
		DataTable dt = this.clone();
		for (DataRow dr : this.getRows()) {
			dt.getRows().add(dr);
		}
		return dt;
	}
}
