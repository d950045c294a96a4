/*
 * Describes the local database schema used by DatabaseMgr: its name, version 1 and a single config
 * table of section, key and value text with an autoincrement ID. createDatabase and updateDatabase
 * build the same table from the same field list, and updateDatabase ignores the old and new
 * version numbers.
 */
package com.dorlara.construction.model.data;

import com.dorlara.framework.data.database.ISealineDbCreator;
import com.dorlara.framework.data.database.SealineFieldCollection;
import com.dorlara.framework.data.database.SealineTableCreator;

public class DatabaseCreator implements ISealineDbCreator {

    @Override
    public String getDbName() {
        return "ccerpmobile";
    }

    @Override
    public int getDbVersion() {
        // updateDatabase receives this number as the new version, along with the stored old one.
        return 1;
    }


    /**
     * 创建新数据表
     * @param tableCreator:数据表创建器类
     */
    @Override
    public void createDatabase(SealineTableCreator tableCreator) {
        //首次创建的表结构  ,是一个config类型的数据表
        SealineFieldCollection fieldCollection = new SealineFieldCollection();
        fieldCollection.addField("ID", int.class, "PRIMARY KEY autoincrement");
        fieldCollection.addField("section", String.class);
        fieldCollection.addField("key", String.class);
        fieldCollection.addField("value", String.class);
        // DatabaseMgr reads and writes this table by matching section and key.
        tableCreator.createTable("config", fieldCollection, true);
    }


    /**
     * 更新数据表
     * @param tableCreator:数据表创建器类
     * @param nOldVersion:版本号
     * @param nNewVersion:新版本号
     */
    @Override
    public void updateDatabase(SealineTableCreator tableCreator, int nOldVersion, int nNewVersion) {
        //下面的就是创建一个config的数据表
        SealineFieldCollection fieldCollection = new SealineFieldCollection();
        fieldCollection.addField("ID", int.class, "PRIMARY KEY autoincrement");
        fieldCollection.addField("section", String.class);
        fieldCollection.addField("key", String.class);
        fieldCollection.addField("value", String.class);
        // Both version numbers are ignored here; the field list must stay in step with
        // createDatabase if either changes.
        tableCreator.createTable("config", fieldCollection, true);
    }

}
