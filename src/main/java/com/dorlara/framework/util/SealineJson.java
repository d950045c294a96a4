/*
 * Converts between JSON and the framework's Map and DataSet types, using one value mapping in each
 * direction. Writing sends every value through toJsonValue, and DataSet.toJSONObject produces the
 * table bodies. Reading walks the "tables" object name by name. For each table it builds the
 * columns from the rows, then fills the rows through fromJsonValue. Every JSONException is
 * rethrown as SealineException, so callers only see unchecked failures.
 */
package com.dorlara.framework.util;

import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 '名    称：SealineJson类
 '功能描述：
 '    说    明：Map、DataSet与json之间的转换。
 '              DataSet格式：{"name": 名字, "tables": {表名: [按列顺序的行对象, ...], ...}}
 '              值：整数 <-> Integer，其他数字 <-> Double，true/false <-> Boolean，
 '                  null <-> DbNull，"/Date(毫秒)/" <-> java.util.Date，其他字符串 <-> String
 *******************************************************************************/
public final class SealineJson {

    // "/Date(1514736000000)/"，允许带时区后缀如 "/Date(1514736000000+0800)/"(毫秒数已是UTC)
    private static final Pattern DATE_PATTERN = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    private SealineJson() {
    }

    // 将Map转换为json对象
    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Values go through toJsonValue, so a null entry is stored as JSONObject.NULL
                // instead of being left out.
                obj.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new SealineException("将Map序列化为json时失败", e);
        }
        return obj;
    }

    // 将DataSet转换为json对象
    public static JSONObject dataSetToJson(DataSet dataSet) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", toJsonValue(dataSet.getName()));
            obj.put("tables", dataSet.toJSONObject());
        } catch (JSONException e) {
            throw new SealineException("将DataSet序列化为json时失败", e);
        }
        return obj;
    }

    // 将json字符串解析为DataSet
    public static DataSet jSonToDataSet(String strJson) {
        try {
            JSONObject obj = new JSONObject(strJson);
            // A missing or null "name" gives a DataSet whose name is null.
            DataSet dataSet = new DataSet(obj.isNull("name") ? null : obj.getString("name"));
            // optJSONObject returns null when "tables" is absent or is not an object, which leaves
            // the DataSet empty. Each member of "tables" must be an array, or getJSONArray throws.
            JSONObject tables = obj.optJSONObject("tables");
            if (tables != null) {
                Iterator<String> names = tables.keys();
                while (names.hasNext()) {
                    String strName = names.next();
                    dataSet.getTables().add(jSonToDataTable(strName, tables.getJSONArray(strName)));
                }
            }
            return dataSet;
        } catch (JSONException e) {
            throw new SealineException("解析json为DataSet时失败", e);
        }
    }

    /**
     * Columns are the row keys in first-seen order; a column's type is the class of its first
     * non-null value, String when every value is null.
     */
    private static DataTable jSonToDataTable(String strName, JSONArray rows) throws JSONException {
        DataTable dt = new DataTable(strName);
        Map<String, Class<?>> types = new LinkedHashMap<>();
        // The first pass collects column names and types across all rows, so a key that appears
        // only in a later row still gets a column.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String strKey = keys.next();
                Object value = fromJsonValue(row.get(strKey));
                // This check lets a column first seen with null take its type from a later
                // non-null value.
                if (types.get(strKey) == null)
                    types.put(strKey, DbNull.isDbNull(value) ? null : value.getClass());
            }
        }
        for (Map.Entry<String, Class<?>> entry : types.entrySet()) {
            Class<?> type = entry.getValue() == null ? String.class : entry.getValue();
            dt.getColumns().add(dt.newColumn(entry.getKey(), type));
        }

        // In the second pass the columns exist, so setValue can place every key. A key absent from
        // a row is not set on that row.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            DataRow dr = dt.newRow();
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String strKey = keys.next();
                dr.setValue(strKey, fromJsonValue(row.get(strKey)));
            }
            dt.getRows().add(dr);
        }
        return dt;
    }

    // json中的值转换为DataRow中的值
    private static Object fromJsonValue(Object value) {
        if (value == null || value == JSONObject.NULL)
            return DbNull.getValue();
        if (value instanceof Integer)
            return value;
        // Whole numbers that fit an int become Integer. For example, 42 read as a Long returns
        // Integer 42, while 5000000000 stays Long.
        if (value instanceof Long) {
            long lValue = (Long) value;
            if (lValue >= Integer.MIN_VALUE && lValue <= Integer.MAX_VALUE)
                return (int) lValue;
            return value;
        }
        // Any other Number, including a big integer, becomes Double and can lose precision.
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof String) {
            Matcher matcher = DATE_PATTERN.matcher((String) value);
            // Only group 1 is used, so a zone suffix is ignored. "/Date(1514736000000+0800)/"
            // gives the same Date as "/Date(1514736000000)/".
            if (matcher.matches())
                return new Date(Long.parseLong(matcher.group(1)));
        }
        // Booleans, non-date strings, and nested objects or arrays come back unchanged.
        return value;
    }

    // DataRow中的值转换为json中的值(DataRowCollection.toJSONArray使用)
    public static Object toJsonValue(Object value) {
        if (value == null || DbNull.isDbNull(value))
            return JSONObject.NULL;
        if (value instanceof Date)
            return "/Date(" + ((Date) value).getTime() + ")/";
        if (value instanceof Number || value instanceof Boolean || value instanceof String)
            return value;
        // Other types fall back to toString. They read back as String, or as Date if the text
        // matches the date pattern.
        return value.toString();
    }
}
