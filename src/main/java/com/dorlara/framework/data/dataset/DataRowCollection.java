/*
 * Holds one DataTable's rows in insertion order and exposes them by index, by iteration, as a list
 * of per-row maps, and as JSON or text. The owning table is fixed at construction and returned by
 * getDataTable. Rows are stored by reference: add neither copies nor checks them. toJSONArray
 * reads each row's columns from that row's own table and converts every cell with
 * SealineJson.toJsonValue.
 */
package com.dorlara.framework.data.dataset;

import com.dorlara.framework.util.SealineJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 '名    称：DataRowCollection类
 '功能描述：
 '    说    明：对DataRow集合进行处理,可以add、get等。
 *******************************************************************************/
public class DataRowCollection implements Iterable<DataRow> {

    /**
     * Rows are kept as given: a row added from another table is the same object and keeps reading
     * its columns from the table that created it.
     */
    private ArrayList<DataRow> mRows = new ArrayList<>();
    /**
     * This is the table passed to the constructor. add does not check that a row belongs to it.
     */
    private DataTable mTable = null;

    // 内部使用的构造函数
    DataRowCollection(DataTable dt) {
        mTable = dt;
    }

    // 内部函数，返回自己的DataTable
    DataTable getDataTable() {
        return mTable;
    }

    // 得到个数
    public int getCount() {
        return mRows.size();
    }

    // 新增
    public boolean add(DataRow row) {
        return mRows.add(row);
    }

    // 在指定位置插入
    public void add(int index, DataRow row) {
        mRows.add(index, row);
    }

    // 通过索引得到指定行，超出末尾时返回null
    public DataRow getAt(int index) {
        // Only the upper bound is checked here. A negative index reaches ArrayList.get, which
        // throws.
        if (index >= mRows.size())
            return null;
        return mRows.get(index);
    }

    @Override
    public Iterator<DataRow> iterator() {
        return mRows.iterator();
    }

    // 得到内部原数据，每行一个Map
    public List<Map<String, Object>> getRawData() {
        List<Map<String, Object>> list = new ArrayList<>(mRows.size());
        for (DataRow dr : mRows) {
            // Each element is what DataRow.getRawData returns for that row, collected in row
            // order.
            list.add(dr.getRawData());
        }
        return list;
    }

    // 序列化为json数组，每行一个按列顺序的对象
    public JSONArray toJSONArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (DataRow dr : mRows) {
            JSONObject obj = new JSONObject();
            // The keys follow the column order of dr.getDataTable(), not mTable. Rows from
            // different tables in one collection can therefore have different keys.
            for (DataColumn dc : dr.getDataTable().getColumns()) {
                obj.put(dc.getColumnName(), SealineJson.toJsonValue(dr.getValue(dc.getColumnName())));
            }
            array.put(obj);
        }
        return array;
    }

    // 输出所有行
    @Override
    public String toString() {
        String strResult = "";
        for (DataRow dr : mRows) {
            strResult += dr.toString() + "\n";
        }
        return strResult;
    }
}
