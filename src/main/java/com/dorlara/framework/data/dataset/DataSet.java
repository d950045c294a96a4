/*
 * Named container of tables. The default constructor creates the DataTableCollection, and the
 * named constructor chains to it, so getTables returns a collection from either constructor.
 * toJSONObject writes one key per table name, with that table's rows as a JSON array.
 */
package com.dorlara.framework.data.dataset;

import com.dorlara.framework.util.SealineException;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 '名    称：DataSet类
 '功能描述：
 '    说    明：包含DataTableCollection表格集合
 *******************************************************************************/
public final class DataSet {
	// 变量名
	private DataTableCollection m_tables;
	public DataTableCollection getTables(){return m_tables;};

	private String m_strSetName;

	/**
	 * DataSet 默认构造函数
	 */
	public DataSet()
	{
		if(m_tables == null)
			m_tables = new DataTableCollection();
	}

	/**
	 * DataSet 带名字的构造函数
	 */
	public DataSet(String name) {
		this();
		m_strSetName = name;
	}

	// 获得名字
	public String getName()
	{
		return m_strSetName;
	}

	// 设置名字
	public void setName(String name)
	{
		m_strSetName = name;
	}

	// 得到序列化的字符串
	@Override
	public String toString() {
		// A null name prints as "null" through string concatenation.
		return m_strSetName + "\n" + m_tables.toString();
	}

	// 将DataSet序列化为json数据对象
	public JSONObject toJSONObject()
	{
		JSONObject obj = new JSONObject();
		for (DataTable dt : m_tables) {
			try {
				// put replaces an existing key, so when two tables share a name only the later
				// one's rows remain.
				obj.put(dt.getTableName(), dt.getRows().toJSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
				// JSONException is rethrown as SealineException, which is unchecked because this
				// method declares no throws clause.
				throw new SealineException("将DataSet序列化为json时失败");
			}
		}

		return obj;
	}
}
