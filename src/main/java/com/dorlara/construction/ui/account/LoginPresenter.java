/*
 * Runs the login exchange for LoginActivity. login stores the credentials in fields and
 * startLoading sends them, so the fields must be set first; they are used again when the user info
 * is cached. A successful login answer fills the SealinePublic session globals and starts a user
 * check. That answer loads the power, module and button tables, caches the credentials and opens
 * MainActivity. A login result that arrives as a Message becomes a toast, and on success it also
 * caches and opens MainActivity.
 */
package com.dorlara.construction.ui.account;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

public class LoginPresenter extends SealinePresenter<LoginActivity> {

    /**
     * Set by login and read back when caching after a successful answer.
     */
    private String username, password;
    private boolean isRememberPassword;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOGIN:
                NetMgr.LoginResult result = (NetMgr.LoginResult) msg.obj;
                // Starts as the success text; a result matched by none of the tests below,
                // Successful included, keeps it.
                String strLoginMsg = "登录成功";
                if (result == NetMgr.LoginResult.NotAuthored)
                    strLoginMsg = "未获取软件授权";
                else if (result == NetMgr.LoginResult.NetworkError)
                    strLoginMsg = "连接服务器失败，请检查网络";
                else if (result == NetMgr.LoginResult.NotExist)
                    strLoginMsg = "该用户不存在";
                else if (result == NetMgr.LoginResult.PasswordError)
                    strLoginMsg = "密码错误";
                else if (result == NetMgr.LoginResult.AuthorNotEnough)
                    strLoginMsg = "用户已登录或授权数不足";
                else if (result == NetMgr.LoginResult.SoftwareTimeout)
                    strLoginMsg = "软件已到期";
                else if (result == NetMgr.LoginResult.UnknownError)
                    strLoginMsg = "网络异常";
                ToastUtils.showShort(strLoginMsg);
                // A remaining-days count below 9999 shows the expiry warning; 9999 or more shows
                // nothing.
                if (SealinePublic.g_nLastDays < 9999) {
                    getView().showDialog("软件即将到期，您还可以使用" + SealinePublic.g_nLastDays + "天", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }

                if (result == NetMgr.LoginResult.Successful) {
                    DatabaseMgr dbMgr = new DatabaseMgr(getView());
                    dbMgr.initDb();
                    dbMgr.cacheUserInfo(username, password, isRememberPassword);
                    dbMgr.closeDb();

                    Intent it = new Intent(getView(), MainActivity.class);
                    getView().startActivity(it);
                    getView().finish();
                }
                break;
        }
        // Every message, matched or not, closes the loading dialog.
        getView().dismissDialog();
        return super.handleMessage(msg);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getStatus() == MessageEvent.SUCCESS) {
            switch (event.getRequestCode()) {
                case LOGIN:
                    DataSet dataSet = (DataSet) event.getServerData();
                    if (dataSet == null) {
                        ToastUtils.showShort("无数据");
                        return;
                    }
                    String setName = dataSet.getName();
                    // Only a data set named "登录" counts as a login answer; any other name is shown
                    // to the user as the message.
                    if (setName.toLowerCase().equals("登录")) {
                        DataTable dtUserStyle = dataSet.getTables().get("用户");
                        if (dtUserStyle == null) {
                            ToastUtils.showShort("无数据");
                            return;
                        }

                        // Needs at least one row in the "用户" table; only the first row is read.
                        DataRow dr = dtUserStyle.getRows().getAt(0);
                        SealinePublic.g_strUserType = dr.getValue("用户类型").toString();
                        SealinePublic.SiteID = SealinePublic.getIntString(dr.getValue("站点ID").toString());
                        SealinePublic.g_strUserName = dr.getValue("职员姓名").toString();
                        // The ID may come with a decimal part, so only the text before the first
                        // dot is parsed: "12.0" gives 12.
                        SealinePublic.g_nOperatorId = Integer.parseInt(dr.getValue("用户ID").toString().split("[.]")[0]);

                        SealinePublic.isGroup = dr.getValue("是否集团版").toString();
                        for (final DataTable dtReportOrChart : dataSet.getTables()) {
                            final String strName = dtReportOrChart.getTableName();
                            if (TextUtils.isEmpty(strName)) continue;
                        }
                        // The check uses the staff name just stored, and its answer comes back as
                        // a CHECK_USER event below.
                        new NetMgr(CHECK_USER).checkUser(SealinePublic.g_strUserName);
                    } else
                        ToastUtils.showShort(setName);
                    break;
                case CHECK_USER:
                    DataSet dataSet2 = (DataSet) event.getServerData();

                    // A null data set, or one with no tables, ends here with no message and no
                    // navigation.
                    if ((dataSet2 != null) && (dataSet2.getTables().getCount() > 0)) {
                        SealinePublic.g_dtAppPower = dataSet2.getTables().get("Power");
                        // If Power has rows, user power becomes a copy renamed "权限". If Power is
                        // present but empty, it becomes an empty "权限" table, which the fallback
                        // below swaps for a renamed copy of the empty Power table. If Power is
                        // absent, user power keeps its earlier value.
                        if ((SealinePublic.g_dtAppPower != null) && (SealinePublic.g_dtAppPower.getRows().getCount() > 0)) {
                            SealinePublic.g_dtUserPower = SealinePublic.g_dtAppPower.Copy();
                            SealinePublic.g_dtUserPower.setTableName("权限");
                        } else if (SealinePublic.g_dtAppPower != null)
                            SealinePublic.g_dtUserPower = new DataTable("权限");

                        if ((SealinePublic.g_dtUserPower == null) || (SealinePublic.g_dtUserPower.getRows().getCount() <= 0)) {
                            if (SealinePublic.g_dtAppPower != null) {
                                SealinePublic.g_dtUserPower = SealinePublic.g_dtAppPower.Copy();
                                SealinePublic.g_dtUserPower.setTableName("权限");
                            }
                        }

                        // Module and Button may be null when absent; MainActivity checks for a
                        // null module table and then shows no pages.
                        SealinePublic.g_dtModule = dataSet2.getTables().get("Module");
                        SealinePublic.g_dtButton = dataSet2.getTables().get("Button");

                        DatabaseMgr dbMgr = new DatabaseMgr(getView());
                        dbMgr.initDb();
                        dbMgr.cacheUserInfo(username, password, isRememberPassword);
                        dbMgr.closeDb();

                        Intent it = new Intent(getView(), MainActivity.class);
                        getView().startActivity(it);
                        getView().finish();
                    }
                    break;

            }
        } else {
            // Any status other than success shows the server data as text, whatever the request
            // code.
            ToastUtils.showShort(String.valueOf(event.getServerData()));
        }
    }

    public void login(String username, String password, boolean isRememberPassword) {
        this.username = username;
        this.password = password;
        this.isRememberPassword = isRememberPassword;
        startLoading();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Uses the fields set by login; before that they are still null.
        new NetMgr(LOGIN).login(username, password);
    }
}
