package com.dorlara.framework.data.database;

import android.database.sqlite.SQLiteDatabase;

/*******************************************************************************
 '名    称：SealineTableCreator类
 '功能描述：
 '    说    明：数据表创建器，在创建或升级数据库时由SealineDatabase交给ISealineDbCreator
 *******************************************************************************/
public class SealineTableCreator {

    private SQLiteDatabase m_db;

    // 内部使用的构造函数
    SealineTableCreator(SQLiteDatabase db) {
        m_db = db;
    }

    /**
     * 创建数据表
     * @param strTableName 表名
     * @param fields       字段集合
     * @param bIfNotExists true时表已存在则保留原表(CREATE TABLE IF NOT EXISTS)
     */
    public void createTable(String strTableName, SealineFieldCollection fields, boolean bIfNotExists) {
        String strSql = "CREATE TABLE " + (bIfNotExists ? "IF NOT EXISTS " : "")
                + "\"" + strTableName + "\" (" + fields.toSql() + ")";
        m_db.execSQL(strSql);
    }
}
