/*
 * Collects column definitions for a CREATE TABLE statement. Each addField quotes the name, maps
 * the Java type to an SQLite type and appends any constraint, and toSql joins the definitions in
 * insertion order.
 */
package com.dorlara.framework.data.database;

import java.util.ArrayList;

/*******************************************************************************
 '名    称：SealineFieldCollection类
 '功能描述：
 '    说    明：建表时的字段集合：字段名、数据类型、附加约束(如 PRIMARY KEY autoincrement)
 *******************************************************************************/
public class SealineFieldCollection {

    private ArrayList<String> m_fields = new ArrayList<>();

    // 增加字段
    public void addField(String strName, Class<?> type) {
        addField(strName, type, "");
    }

    // 增加带附加约束的字段
    public void addField(String strName, Class<?> type, String strConstraint) {
        // For example, addField("Id", int.class, "PRIMARY KEY autoincrement") stores "Id" INTEGER
        // PRIMARY KEY autoincrement, with the name in double quotes.
        String strField = "\"" + strName + "\" " + getSqlType(type);
        // A null or empty constraint adds nothing, so no trailing space is left.
        if (strConstraint != null && strConstraint.length() > 0)
            strField += " " + strConstraint;
        m_fields.add(strField);
    }

    /**
     * Integral and boolean types map to INTEGER (so "INTEGER PRIMARY KEY autoincrement" is valid),
     * floating types to REAL, everything else to TEXT.
     */
    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class)
            return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class)
            return "REAL";
        // String, Date and any other unlisted class fall through to TEXT.
        return "TEXT";
    }

    // 内部函数，得到建表语句中的字段定义
    String toSql() {
        String strResult = "";
        for (String strField : m_fields) {
            // The separator goes before every field except the first: two fields give "Id"
            // INTEGER, "Name" TEXT, and no fields give an empty string.
            if (strResult.length() > 0)
                strResult += ", ";
            strResult += strField;
        }
        return strResult;
    }
}
