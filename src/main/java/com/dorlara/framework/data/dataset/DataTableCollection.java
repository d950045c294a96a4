/*
 * Keeps a DataSet's tables in insertion order and looks them up by index or by name. exists is
 * built on get, which scans from the front, so both use the same matching rule. add accepts
 * duplicates, and remove drops only the first equal entry.
 */
package com.dorlara.framework.data.dataset;

import java.util.ArrayList;
import java.util.Iterator;

/*******************************************************************************
 '名    称：DataTableCollection类
 '功能描述：
 '    说    明：对DataTable集合进行处理,可以add、remove、get等。
 *******************************************************************************/
public class DataTableCollection implements Iterable<DataTable> {

    /**
     * Names are compared case-sensitively and may repeat; get returns the first match.
     */
    private ArrayList<DataTable> mTables = new ArrayList<>();

    // 内部使用的构造函数
    DataTableCollection() {
    }

    // 得到个数
    public int getCount() {
        return mTables.size();
    }

    // 新增
    public boolean add(DataTable table) {
        return mTables.add(table);
    }

    // 删除
    public boolean remove(DataTable table) {
        return mTables.remove(table);
    }

    // 通过索引得到指定表，超出末尾时返回null
    public DataTable getAt(int index) {
        if (index >= mTables.size())
            return null;
        return mTables.get(index);
    }

    // 通过名字得到指定表，没有时返回null
    public DataTable get(String tableName) {
        for (DataTable dt : mTables) {
            // A table whose name is null never matches, so get(null) returns null even when such a
            // table exists.
            if (dt.getTableName() != null && dt.getTableName().equals(tableName))
                return dt;
        }
        return null;
    }

    // 判断名称是否在里面
    public boolean exists(String tableName) {
        // Example: with tables named A, B, A, exists("A") is true, and an unused name such as C
        // gives false.
        return get(tableName) != null;
    }

    @Override
    public Iterator<DataTable> iterator() {
        return mTables.iterator();
    }

    // 输出所有表
    @Override
    public String toString() {
        String strResult = "";
        for (DataTable dt : mTables) {
            // Each table adds its name on one line, then its own text, then a newline.
            strResult += dt.getTableName() + "\n" + dt.toString() + "\n";
        }
        return strResult;
    }
}
