/*
 * Keeps a table's columns in insertion order in an ArrayList, with the list position serving as
 * the column index. Column names are kept unique: both add overloads first call contains and
 * refuse a name already present. Every name-based operation goes through getColumnIndex, a linear,
 * case-sensitive scan that returns -1 when the name is absent. The owning DataTable is fixed at
 * construction and handed to each column built by newColumn. newColumn does not insert the column,
 * so callers must add it afterwards.
 */
package com.dorlara.framework.data.dataset;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

/*******************************************************************************
 '名    称：DataColumnCollection类
 '功能描述：
 '    说    明：   对DataColumn集合进行处理,可以add、remove、get等。
 *******************************************************************************/
public class DataColumnCollection implements Iterable<DataColumn>{

    private ArrayList<DataColumn> mColumns = new ArrayList<>();
    private DataTable mTable = null;

    // 内部使用的构造函数
    DataColumnCollection(DataTable dt) {
        mTable = dt;
    }

    // 通过表格获得一个列
    DataColumn newColumn(String strColumnName, Class<?> type)
    {
        // Creates a column bound to this collection but does not insert it; DataTable.clone
        // follows this call with add.
        return new DataColumn(strColumnName, type, this);
    }

    // 内部函数，返回自己的DataTable
    DataTable getDataTable()
    {
        return mTable;
    }

    // 通过列明得到索引
    public int getColumnIndex(String columnName)
    {
        int nCount = mColumns.size();
        for (int i = 0; i < nCount; i++) {
            // The comparison is exact and case sensitive, and the first match wins; add keeps
            // names unique, so there is at most one.
            if (mColumns.get(i).getColumnName().equals(columnName))
                return i;
        }

        return -1;
    }

    // 得到个数
    public int getCount()
    {
        return mColumns.size();
    }

    // 清除
    public void clear()
    {
        mColumns.clear();
    }

    // 新增
    public boolean add(DataColumn column)
    {
        // A duplicate name is refused with false rather than an exception; for example, adding a
        // second "Id" column leaves the count unchanged.
        if (contains(column.getColumnName()))
            return false;
        else {
            return mColumns.add(column);
        }
    }

    public boolean add(int index, DataColumn column)
    {
        if (contains(column.getColumnName()))
            return false;
        else {
            // A duplicate is still refused, but an index outside 0..size throws
            // IndexOutOfBoundsException from ArrayList.
            mColumns.add(index, column);
            return true;
        }
    }

    // 删除
    public boolean remove(DataColumn column)
    {
        // Matches by name, not by object identity, so a different column object with the same name
        // removes the stored one.
        int nIndex = getColumnIndex(column.getColumnName());
        if (nIndex < 0)
            return false;
        else {
            mColumns.remove(nIndex);
            return true;
        }
    }

    // 移除指定列
    public DataColumn removeAt(int index)
    {
        // A bad index throws IndexOutOfBoundsException; the removed column is returned to the
        // caller.
        DataColumn column = mColumns.get(index);
        mColumns.remove(index);
        return column;
    }

    // 通过名字移除指定列
    @Nullable
    public DataColumn remove(String columnName)
    {
        int nIndex = getColumnIndex(columnName);
        if (nIndex < 0)
            return null;
        else {
            return removeAt(nIndex);
        }
    }

    // 通过索引得到指定列
    public DataColumn getAt(int index)
    {
        return mColumns.get(index);
    }

    // 通过名字得到指定列
    public DataColumn get(String columnName)
    {
        int nIndex = getColumnIndex(columnName);
        // Returns null when the name is absent, the same as remove(String).
        if (nIndex < 0)
            return null;
        else {
            return getAt(nIndex);
        }
    }

    // 判断名称是否在里面
    public boolean contains(String columnName)
    {
        int nIndex = getColumnIndex(columnName);
        return nIndex >= 0;
    }

    @Override
    public Iterator<DataColumn> iterator() {
        return mColumns.iterator();
    }

    // 输出所有列
    @Override
    public String toString() {
        String strResult = "";
        for (DataColumn dc : mColumns) {
            // Each column is followed by a tab, so the result has a trailing tab and is an empty
            // string when there are no columns.
            strResult += dc.toString() + "\t";
        }
        return strResult;
    }
}
