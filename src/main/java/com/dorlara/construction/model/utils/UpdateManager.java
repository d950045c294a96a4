/*
 * Looks up the installed package's versionName, publishes it through a static in SealinePublic,
 * and signals completion to a Handler supplied by the caller.
 */
package com.dorlara.construction.model.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

/**
 * 版本检查：记录本软件的版本名（每次请求作为 style 发送），然后通知启动界面继续（消息 0）
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * 记录版本名到 SealinePublic.g_strVersionCode，再向 handler 发送消息 0
     */
    public void startCheck(Handler handler) {
        try {
            SealinePublic.g_strVersionCode = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The message is sent even when the lookup fails, so the caller always proceeds;
        // g_strVersionCode then keeps its earlier value.
        handler.sendEmptyMessage(0);
    }
}
