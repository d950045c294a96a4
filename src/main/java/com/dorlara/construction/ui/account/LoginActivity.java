/*
 * Login screen that fills the form from the user info cached in the local database, makes sure the
 * phone-state permission is granted and hands the entered credentials to LoginPresenter. The
 * enterprise button leads to company registration instead. While the presenter is loading, both
 * buttons are unclickable until endLoading.
 */
package com.dorlara.construction.ui.account;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineBaseActivity;
import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.model.utils.PermissionsActivity;
import com.dorlara.construction.model.utils.PermissionsChecker;

import java.util.HashMap;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(LoginPresenter.class)
public class LoginActivity extends SealineBaseActivity<LoginPresenter> {
    @BindView(R.id.editTextUserName)
    EditText editTextUserName;
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;

    @BindView(R.id.checkBoxRememberPassword)
    CheckBox checkBoxRememberPassword;
    @BindView(R.id.buttonEnterprise)
    Button buttonEnterprise;
    @BindView(R.id.buttonLogin)
    Button buttonLogin;

    //申请权限的ReqCode
    private static final int REQUEST_CODE = 0;
    //需要的权限列表
    static final String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.READ_PHONE_STATE
            };

    @Override
    protected int getContentResourceId() {
        return R.layout.login_activity;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();

        DatabaseMgr dbMgr = new DatabaseMgr(this);
        dbMgr.initDb();
        // The map must hold "登录用户名", "登录密码" and a non-null Boolean under "记住密码"; the unboxing cast
        // below throws on null.
        HashMap<String, Object> hmUserInfo = dbMgr.getCachedUserInfo();
        dbMgr.closeDb();

        editTextUserName.setText(hmUserInfo.get("登录用户名").toString());
        boolean bRememberPassword = (boolean) hmUserInfo.get("记住密码");
        checkBoxRememberPassword.setChecked(bRememberPassword);
        // The password comes back only when it was remembered last time.
        if (bRememberPassword)
            editTextPassword.setText(hmUserInfo.get("登录密码").toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from the permission screen without granting it
        // opens that screen again.
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(this); // 权限检测器
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity(PERMISSIONS);
        }
    }

    // 启动权限申请界面
    public void startPermissionsActivity(String... permission) {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, permission);
    }

    @OnClick({R.id.buttonEnterprise, R.id.buttonLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonEnterprise:
                Intent it = new Intent(this, RegisterActivity.class);
                startActivity(it);
                // Finishing here means this screen returns only when it is started anew, as
                // RegisterPresenter does.
                finish();
                break;
            case R.id.buttonLogin:
                // Only the user name is required; an empty password is passed on as is.
                if ("".equals(editTextUserName.getText().toString())) {
                    ToastUtils.showShort("请输入用户名");
                    return;
                }
                getPresenter().login(editTextUserName.getText().toString(),
                        editTextPassword.getText().toString(),
                        checkBoxRememberPassword.isChecked());
                break;
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // Blocks repeated taps while a request runs; endLoading restores both buttons.
        buttonEnterprise.setClickable(false);
        buttonLogin.setClickable(false);
    }

    @Override
    protected void endLoading() {
        super.endLoading();
        buttonLogin.setClickable(true);
        buttonEnterprise.setClickable(true);
    }
}
