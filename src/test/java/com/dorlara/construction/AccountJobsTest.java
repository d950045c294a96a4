/*
 * Drives the splash, register and login screens with the AppTestBase helpers and checks which
 * screen each step opens and which toast it shows. The register helper chains splash to register
 * form to login screen, and the login tests build on it. Each test picks the server's answer
 * through the "server.url" system property: either the default server that startServer sets, or
 * one from answering that replies with a fixed body. Steps inside a test run in order, and each
 * waits for its toast or its next screen before the following step.
 */
package com.dorlara.construction;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.model.utils.PermissionsActivity;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.account.LoginActivity;
import com.dorlara.construction.ui.account.RegisterActivity;
import com.dorlara.construction.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: start, register the company, log in. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Name and code typed into the register form; the code is also the value later read back from
     * the database.
     */
    static final String COMPANY = "东岭商砼有限公司";
    static final String CODE = "DL001";

    /** Registers the company from the first start and returns the login screen it opens. */
    LoginActivity register() {
        // next fails after ten seconds unless the splash starts RegisterActivity, which the test
        // expects on a start with no cached company.
        RegisterActivity register = next(start(SplashActivity.class), RegisterActivity.class);
        type(register, R.id.editTextCompanyName, COMPANY);
        type(register, R.id.editTextCompanyCode, CODE);
        click(register, R.id.buttonSubmit);
        return next(register, LoginActivity.class);
    }

    @Test
    public void firstStartRegistersAndLaterStartsGoToLogin() {
        register();
        DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication());
        db.initDb();
        // Registration must have cached the typed code under the "企业代码" key.
        assertEquals(CODE, db.getCachedCompanyInfo().get("企业代码"));
        db.closeDb();
        // With the company now cached, a second start from the splash has to go straight to the
        // login screen.
        next(start(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void startWithCompanyTheServerRefusesGoesToRegisterWithToast() throws Exception {
        // Set before the splash starts, so its company check reaches a server that answers every
        // request with this refusal text.
        System.setProperty("server.url", answering("企业代码的token已失效"));
        DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication());
        db.initDb();
        // Cached directly so that the splash has a company whose code it can send to the server.
        db.cacheCompanyInfo(COMPANY, "XX999");
        db.closeDb();
        RegisterActivity register = next(start(SplashActivity.class), RegisterActivity.class);
        // The register form is expected to be prefilled with the cached code.
        assertEquals("XX999", ((EditText) register.findViewById(R.id.editTextCompanyCode)).getText().toString());
        waitForToast("企业代码的token已失效");
    }

    @Test
    public void registerNeedsBothFieldsAndToastsTheServersRefusal() throws Exception {
        RegisterActivity register = next(start(SplashActivity.class), RegisterActivity.class);
        type(register, R.id.editTextCompanyName, COMPANY);
        click(register, R.id.buttonSubmit);
        // Only the name is filled in, so submitting must show the prompt that asks for both
        // fields.
        waitForToast("请输入企业名和编号");
        type(register, R.id.editTextCompanyCode, "XX999");
        click(register, R.id.buttonSubmit);
        // Against the default server from startServer, this code is expected to come back refused
        // with this toast.
        waitForToast("该企业尚未注册或编号不正确");
        // Switching to a server that answers "OK" shows that the toast text is the reply body
        // itself.
        System.setProperty("server.url", answering("OK"));
        click(register, R.id.buttonSubmit);
        waitForToast("OK");
    }

    @Test
    public void loginOpensMainAndRemembersThePassword() {
        // Granted first; without it, the login screen opens PermissionsActivity, as the last test
        // checks.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = register();
        type(login, R.id.editTextUserName, "zhangsan");
        type(login, R.id.editTextPassword, "123456");
        // Ticked so that a later login screen fills in both fields.
        click(login, R.id.checkBoxRememberPassword);
        click(login, R.id.buttonLogin);
        next(login, MainActivity.class);

        // Started directly rather than through next, so its fields can only come from what the
        // earlier login saved.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.editTextUserName)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.editTextPassword)).getText().toString());
    }

    @Test
    public void loginToastsEmptyUserUnknownUserAndWrongPassword() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = register();
        // Each click waits for its own toast before the next step, because waitForToast only looks
        // at the latest toast.
        type(login, R.id.editTextUserName, "");
        click(login, R.id.buttonLogin);
        waitForToast("请输入用户名");
        type(login, R.id.editTextUserName, "nobody");
        click(login, R.id.buttonLogin);
        waitForToast("该用户不存在");
        type(login, R.id.editTextUserName, "zhangsan");
        type(login, R.id.editTextPassword, "bad");
        click(login, R.id.buttonLogin);
        waitForToast("密码错误");
    }

    @Test
    public void loginAsksForThePhoneStatePermission() {
        LoginActivity login = start(LoginActivity.class);
        // Without the permission being granted, nextIntent must find a started intent for
        // PermissionsActivity.
        nextIntent(login, PermissionsActivity.class);
    }
}
