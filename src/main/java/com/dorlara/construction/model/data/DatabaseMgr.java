/*
 * Stores login and company details as section/key/value rows in the config table, all under the
 * system section. The public cache and get methods call the private updateConfig and getConfig.
 * updateConfig encrypts with SealinePublic before writing, and getConfig decrypts after reading;
 * either falls back to the plain text if the crypto call throws. initDb and closeDb pass straight
 * through to the underlying database.
 */
package com.dorlara.construction.model.data;

import android.content.ContentValues;
import android.content.Context;

import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.framework.data.database.SealineDatabase;

import java.util.HashMap;

public class DatabaseMgr {
    private SealineDatabase m_dbMgr = null;

    public DatabaseMgr(Context context) {
        // Each instance owns its own SealineDatabase, built with the DatabaseCreator schema.
        m_dbMgr = new SealineDatabase(context, new DatabaseCreator());
    }

    public void initDb(){
        m_dbMgr.initDb();
    }

    public void closeDb(){
        m_dbMgr.closeDb();
    }

    public HashMap<String, String> getCachedCompanyInfo() {
        HashMap<String, String> hmRet = new HashMap<>(2);

        hmRet.put("企业名称", getConfig("系统", "企业名称"));
        hmRet.put("企业代码", getConfig("系统", "企业代码"));

        return hmRet;
    }

    public HashMap<String, Object> getCachedUserInfo() {
        HashMap<String, Object> hmRet = new HashMap<>(3);
        //从数据库中获取config表中的 登录用户名
        hmRet.put("登录用户名", getConfig("系统", "登录用户名"));
        //从数据库中获取config表中的记住密码
        boolean bRemember = "1".equals(getConfig("系统", "记住密码"));
        hmRet.put("记住密码", bRemember);

        // The password key is present only when the flag is on: a stored "0" yields a map with
        // just the user name and false.
        if (bRemember) {
            //将配置信息中的登录密码存到缓存中   键值对
            hmRet.put("登录密码", getConfig("系统", "登录密码"));
        }
        return hmRet;
    }

    /**
     * 将填入的公司名存到 config数据表中
     * @param strCompanyName
     * @param strCompanyCode
     */
    public void cacheCompanyInfo(String strCompanyName, String strCompanyCode) {
        updateConfig("系统", "企业名称", strCompanyName);
        updateConfig("系统", "企业代码", strCompanyCode);
    }

    /**
     * 将填入的用户名 密码  记住密码与否  存入 config 数据表中
     * @param strUserName
     * @param strPassword
     * @param bRememberPassword
     */
    public void cacheUserInfo(String strUserName, String strPassword, boolean bRememberPassword) {
        updateConfig("系统", "登录用户名", strUserName);
        updateConfig("系统", "记住密码", bRememberPassword ? "1" : "0");

        // With the flag off no password is written, and getCachedUserInfo then leaves the password
        // key out because the flag reads "0".
        if (bRememberPassword) {
            updateConfig("系统", "登录密码", strPassword);
        }
    }


    /**
     * 从config表中取数据并解密，解密失败时返回原始值
     * @param strSection
     * @param strKey
     * @return
     */
    private String getConfig(String strSection, String strKey) {
        String strSql = "SELECT value FROM config where section = '%s' AND key = '%s'";
        // Reads only the value column of the row matching both section and key.
        strSql = String.format(strSql, strSection, strKey);

        String strResult = m_dbMgr.executeForString(strSql);

        // Only a non-empty result is decrypted.
        if (strResult.length() > 0) {
            try {
                return SealinePublic.decrypt(strResult);
            } catch (Exception e) {
            }
        }

        // Reached when the result is empty or decryption threw; it runs the same query again and
        // returns the stored text unchanged, so values saved unencrypted by updateConfig's
        // fallback still read back.
        return m_dbMgr.executeForString(strSql);
    }


    /**
     * 更新或保存  config数据表中的信息
     * @param strSection
     * @param strKey
     * @param strValue
     */
    private void updateConfig(String strSection, String strKey, String strValue) {
        String strSql = "SELECT COUNT(*) FROM config where section = '%s' AND key = '%s'";
        strSql = String.format(strSql, strSection, strKey);
        // The count decides between update and insert, so each section and key pair keeps a single
        // row.
        int nCount = m_dbMgr.executeForInt(strSql);

        try {
            //加密后再保存，加密失败时保存原始值
            strValue = SealinePublic.encrypt(strValue);
        } catch (Exception e) {
        }
        //如果已有此数据  就只更新value
        if (nCount > 0) {
            // Only value changes; section and key stay as the lookup pair.
            ContentValues cv = new ContentValues(1);
            cv.put("value", strValue);

            String strWhere = "section = '%s' AND key = '%s'";
            strWhere = String.format(strWhere, strSection, strKey);
            m_dbMgr.executeUpdate("config", cv, strWhere);
        } else {
            //如果不包含的话就new一个cv缓存对象将键值对存起来
            ContentValues cv = new ContentValues(1);
            cv.put("section", strSection);
            cv.put("key", strKey);
            cv.put("value", strValue);
            //在 config 表中插入一条新记录
            m_dbMgr.executeInsert("config", cv);
        }
    }
}
