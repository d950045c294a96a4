/*
 * Looks up a company's private server address and moves on to login once it is known.
 * getPrivateUrl stores the name and code, and startLoading sends them. The answer event either
 * saves them as session and cached company info, or restarts registration with them filled in.
 */
package com.dorlara.construction.ui.account;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.construction.model.utils.SealinePublic;

public class RegisterPresenter extends SealinePresenter<RegisterActivity> {
    private String strCompanyCode;
    private String strCompanyName;

    @Override
    public boolean handleMessage(Message msg) {
        getView().dismissDialog();
        // A null message object is reported as a network failure and an empty string as an unknown
        // company; any other value only closes the dialog.
        if (msg.obj == null)
            ToastUtils.showShort("连接服务器失败，请检查网络");
        else if (msg.obj.equals("")) {
            ToastUtils.showShort("该企业尚未注册或编号不正确");
        }
        return super.handleMessage(msg);
    }

    public void getPrivateUrl(String strCompanyName, String strCompanyCode) {
        this.strCompanyCode = strCompanyCode;
        this.strCompanyName = strCompanyName;
        startLoading();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        new NetMgr(REGISTER).getPrivateUrl(strCompanyName, strCompanyCode);
    }


    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case REGISTER:
                String strUrl = (String) event.getServerData();
                // An empty answer restarts RegisterActivity and passes the entered values as
                // extras.
                if (TextUtils.isEmpty(strUrl)) {
                    toRegister();
                    return;
                }
                String[] registerInfo = strUrl.split("[$]");
                // The prefix test ignores case, so "ok$abc" also passes and registerInfo[1] is
                // "abc"; any other answer is shown as a toast.
                if (strUrl.toUpperCase().startsWith("OK$")) {
                    SealinePublic.g_strPrivateURL = registerInfo[1];
                    SealinePublic.g_strCompanyName = strCompanyName;
                    SealinePublic.g_strCompanyCode = strCompanyCode;
                    DatabaseMgr dbMgr = new DatabaseMgr(getView());
                    dbMgr.initDb();
                    // Saved in the local database as well as in SealinePublic.
                    dbMgr.cacheCompanyInfo(strCompanyName, strCompanyCode);
                    dbMgr.closeDb();

                    toLogin();
                } else
                    ToastUtils.showShort(strUrl);
                break;
        }
    }

    private void toLogin() {
        Intent it = new Intent(getView(), LoginActivity.class);
        getView().startActivity(it);
        getView().finish();
    }

    private void toRegister() {
        Intent it = new Intent(getView(), RegisterActivity.class);
        it.putExtra("CompanyName", strCompanyName);
        it.putExtra("CompanyCode", strCompanyCode);
        getView().startActivity(it);
        getView().finish();
    }
}
