package com.dorlara.framework.data.database;

/*******************************************************************************
 '名    称：ISealineDbCreator接口
 '功能描述：
 '    说    明：由应用实现，提供数据库名、版本号，以及建表、升级的方法
 *******************************************************************************/
public interface ISealineDbCreator {
    // 数据库名
    String getDbName();

    // 数据库版本号
    int getDbVersion();

    // 首次创建数据库时建表
    void createDatabase(SealineTableCreator tableCreator);

    // 版本号升高时更新数据表
    void updateDatabase(SealineTableCreator tableCreator, int nOldVersion, int nNewVersion);
}
