/*
 * Wraps one local SQLite file described by an ISealineDbCreator, which supplies the name and
 * version. The creator's create or update method runs with a SealineTableCreator when the helper
 * first creates or upgrades the file. initDb must be called before any query, because it sets the
 * m_db handle that every execute method uses; closeDb clears that handle again.
 */
package com.dorlara.framework.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*******************************************************************************
 '名    称：SealineDatabase类
 '功能描述：
 '    说    明：本地SQLite数据库，通过SQLiteOpenHelper打开，
 '              首次创建和升级时调用ISealineDbCreator建表。
 '              SQL中的值请用?占位，通过参数传入。
 *******************************************************************************/
public class SealineDatabase {

    private SQLiteOpenHelper m_helper;
    private SQLiteDatabase m_db = null;

    public SealineDatabase(Context context, final ISealineDbCreator creator) {
        // The helper opens nothing yet; the file is created or upgraded only when initDb asks for
        // a writable database.
        m_helper = new SQLiteOpenHelper(context, creator.getDbName(), null, creator.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                creator.createDatabase(new SealineTableCreator(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int nOldVersion, int nNewVersion) {
                // Runs when the stored version is lower than getDbVersion, for example 1 to 2; the
                // creator must bring the tables from nOldVersion up to nNewVersion.
                creator.updateDatabase(new SealineTableCreator(db), nOldVersion, nNewVersion);
            }
        };
    }

    // 打开数据库(不存在时创建)，执行其他操作之前调用
    public void initDb() {
        m_db = m_helper.getWritableDatabase();
    }

    // 关闭数据库
    public void closeDb() {
        m_helper.close();
        m_db = null;
    }

    // 查询第一行第一列的字符串，没有结果或为NULL时返回""
    public String executeForString(String strSql, String... args) {
        Cursor cursor = m_db.rawQuery(strSql, args);
        try {
            // Only the first row and first column are read, and any further rows are ignored.
            if (cursor.moveToFirst() && !cursor.isNull(0))
                return cursor.getString(0);
            return "";
        } finally {
            // finally closes the cursor on every path, including the early return and any
            // exception while reading.
            cursor.close();
        }
    }

    // 查询第一行第一列的整数，没有结果或为NULL时返回0
    public int executeForInt(String strSql, String... args) {
        Cursor cursor = m_db.rawQuery(strSql, args);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0))
                return cursor.getInt(0);
            return 0;
        } finally {
            cursor.close();
        }
    }

    // 插入一条记录，返回新行的ROWID，失败返回-1
    public long executeInsert(String strTable, ContentValues values) {
        return m_db.insert(strTable, null, values);
    }

    // 更新记录，返回影响的行数
    public int executeUpdate(String strTable, ContentValues values, String strWhere, String... whereArgs) {
        // Each ? in strWhere is bound to the next whereArgs entry, in order.
        return m_db.update(strTable, values, strWhere, whereArgs);
    }
}
