/*
 * Decides where the app goes after the splash screen. A handler message with what 0 reads the
 * cached company name and code from the local database and waits 500 ms. If either value is
 * missing it opens registration; otherwise it asks NetMgr for the company's private URL. The reply
 * arrives later through the event bus in onMessageEvent under REGISTER. A reply beginning with OK$
 * publishes the URL, name and code to SealinePublic and opens login; any other reply reopens
 * registration. The two fields carry the cached values from handleMessage to startLoading and the
 * later event, so handleMessage must run first.
 */
package com.dorlara.construction.ui.splash;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.model.utils.UpdateManager;
import com.dorlara.construction.ui.account.LoginActivity;
import com.dorlara.construction.ui.account.RegisterActivity;

import java.util.HashMap;

public class SplashPresenter extends SealinePresenter<SplashActivity> {

    private String strCompanyName;
    private String strCompanyCode;

    // 处理Handler传来的消息
    @Override
    public boolean handleMessage(Message message) {

        if (message.what == 0) {
            // Opens a new DatabaseMgr, reads from it and closes it within this call, so no
            // connection outlives the message.
            DatabaseMgr dbMgr = new DatabaseMgr(getView());
            dbMgr.initDb();
            HashMap<String, String> hmCompanyInfo = dbMgr.getCachedCompanyInfo();
            strCompanyName = hmCompanyInfo.get("企业名称");
            strCompanyCode = hmCompanyInfo.get("企业代码");
            dbMgr.closeDb();
            // 延时500毫秒
            try {
                // Blocks whichever thread delivers this message for 500 ms before the routing
                // decision is made.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A null or empty name or code sends the user to registration without extras and skips
            // the network lookup entirely.
            if(TextUtils.isEmpty(strCompanyName) || TextUtils.isEmpty(strCompanyCode)){
                // 如果用户没有存企业代码，打开注册表单
                Intent it = new Intent(getView(), RegisterActivity.class);
                getView().startActivity(it);
                getView().finish();
            } else {
                // 开始读取网址信息
                startLoading();
            }
        }

        // The base handler's result is returned for every message, including what 0.
        return super.handleMessage(message);
    }

    //----------------------- lifeCycle -----------------------
    @Override
    public void init() {
        super.init();
        // 检测是否有更新
        new UpdateManager(getView()).startCheck(mHandler);
    }

    // 事件总线收到信息
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        // 根据不同的requestCode来设置相应的操作
        switch (event.getRequestCode()) {
            // REGISTER is the request code startLoading gives NetMgr, so this case carries the
            // private-URL reply as a String.
            case REGISTER:
                String strUrl = (String) event.getServerData();
                // A null or empty reply is treated like a rejection and reopens registration.
                if(TextUtils.isEmpty(strUrl)){
                    this.toRegister();
                } else {
                    // The regex [$] matches a literal dollar sign, because a bare $ would mean end
                    // of input; for example "OK$abc" splits into ["OK", "abc"].
                    String[] registerInfo = strUrl.split("[$]");
                    // The OK test ignores case and needs "OK$" at the start, so that the second
                    // field exists.
                    if (strUrl.toUpperCase().startsWith("OK$")) {
                        // Publishes the private URL and the cached company name and code to
                        // SealinePublic static fields before the login screen opens.
                        SealinePublic.g_strPrivateURL = registerInfo[1];
                        SealinePublic.g_strCompanyName = this.strCompanyName;
                        SealinePublic.g_strCompanyCode = this.strCompanyCode;
                        this.toLogin();
                    } else {
                        this.toRegister();
                        // The raw server reply is shown unchanged as the toast text.
                        ToastUtils.showShort(strUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    // ----------------------- 自己的函数 -----------------------
    private void toLogin() {
        // Unlike toRegister, this passes no extras, because the company values already sit in
        // SealinePublic.
        Intent it = new Intent(getView(), LoginActivity.class);
        getView().startActivity(it);
        getView().finish();
    }

    private void toRegister() {
        Intent it = new Intent(getView(), RegisterActivity.class);
        // Passes the cached values as extras named CompanyName and CompanyCode, which may be null
        // when nothing was cached.
        it.putExtra("CompanyName", this.strCompanyName);
        it.putExtra("CompanyCode", this.strCompanyCode);
        getView().startActivity(it);
        // finish ends the splash activity, so Back from the next screen does not return here.
        getView().finish();
    }

    @Override
    public void startLoading() {
        super.startLoading();

        // 获取企业的私有网址
        new NetMgr(REGISTER).getPrivateUrl(strCompanyName, strCompanyCode);

    }
}
