/*
 * Drives DatabaseMgr against the on-disk SQLite file "ccerpmobile" and checks its config table
 * through a second, direct connection. Values are cached and read back through DatabaseMgr. The
 * raw stored text of the company code, password and user name must differ from what was cached. A
 * value written in plain text straight into the table must still read back unchanged. Each test
 * opens with initDb and closes with closeDb around its calls.
 */
package com.dorlara.construction.model.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Company and user caching in the local database; plain values read back as they are. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMgrTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the same database file DatabaseMgr uses, in read-write mode (flag 0 is
     * OPEN_READWRITE), so the test can inspect and change rows directly.
     */
    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("ccerpmobile").getPath(), null, 0);
    }

    private String raw(String key) {
        SQLiteDatabase db = open();
        try {
            // stringForQuery returns the first column of the first row and throws if no row
            // matches. The finally block closes the connection even then.
            return android.database.DatabaseUtils.stringForQuery(db,
                    "SELECT value FROM config WHERE section = '系统' AND key = ?", new String[]{key});
        } finally {
            db.close();
        }
    }

    @Test
    public void cachesCompanyAndUserEncrypted() {
        DatabaseMgr mgr = new DatabaseMgr(context);
        mgr.initDb();
        mgr.cacheCompanyInfo("旧名称", "XX999");
        // The second call replaces the first, so only this company is read back.
        mgr.cacheCompanyInfo("东岭商砼有限公司", "DL001");
        mgr.cacheUserInfo("zhangsan", "123456", true);
        HashMap<String, String> company = mgr.getCachedCompanyInfo();
        assertEquals("东岭商砼有限公司", company.get("企业名称"));
        assertEquals("DL001", company.get("企业代码"));
        HashMap<String, Object> user = mgr.getCachedUserInfo();
        assertEquals("zhangsan", user.get("登录用户名"));
        assertEquals(true, user.get("记住密码"));
        assertEquals("123456", user.get("登录密码"));
        // DatabaseMgr's connection is closed before the test opens its own on the same file.
        mgr.closeDb();
        assertNotEquals("DL001", raw("企业代码"));
        assertNotEquals("123456", raw("登录密码"));
        assertNotEquals("zhangsan", raw("登录用户名"));
        SQLiteDatabase db = open();
        // Writes an unencrypted value behind DatabaseMgr's back; reopening shows the getter
        // returns such a value as it is.
        db.execSQL("UPDATE config SET value = 'plain' WHERE key = '企业名称'");
        db.close();
        mgr.initDb();
        assertEquals("plain", mgr.getCachedCompanyInfo().get("企业名称"));
        mgr.closeDb();
    }

    @Test
    public void rememberPasswordOffReturnsNoPassword() {
        DatabaseMgr mgr = new DatabaseMgr(context);
        mgr.initDb();
        mgr.cacheUserInfo("zhangsan", "123456", true);
        // The later call replaces the earlier user, and with remember set to false the password
        // key is absent altogether rather than empty.
        mgr.cacheUserInfo("lisi", "654321", false);
        HashMap<String, Object> user = mgr.getCachedUserInfo();
        mgr.closeDb();
        assertEquals("lisi", user.get("登录用户名"));
        assertEquals(false, user.get("记住密码"));
        assertFalse(user.containsKey("登录密码"));
    }
}
