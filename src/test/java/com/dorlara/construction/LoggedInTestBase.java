package com.dorlara.construction;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlara.construction.model.data.DatabaseMgr;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.account.LoginActivity;
import com.dorlara.construction.ui.more.MoreActivity;
import com.dorlara.construction.ui.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** Logs in as zhangsan through the app's screens. */
public abstract class LoggedInTestBase extends AppTestBase {

    /** Texts of all TextViews under the view, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** Logs zhangsan in from the start screen with the company cached, as a returning user; returns the intent the login screen starts MainActivity with. */
    Intent loginIntent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DatabaseMgr db = new DatabaseMgr(app);
        db.initDb();
        db.cacheCompanyInfo(AccountJobsTest.COMPANY, AccountJobsTest.CODE);
        db.closeDb();
        LoginActivity login = next(start(SplashActivity.class), LoginActivity.class);
        type(login, R.id.editTextUserName, "zhangsan");
        type(login, R.id.editTextPassword, "123456");
        click(login, R.id.buttonLogin);
        return nextIntent(login, MainActivity.class);
    }

    MainActivity login() {
        return main(loginIntent());
    }

    MainActivity main(Intent intent) {
        return start(MainActivity.class, intent);
    }

    /** Opens 更多 from the main screen's menu button. */
    MoreActivity more(MainActivity main) {
        click(main, R.id.imageButtonTitleMore);
        return next(main, MoreActivity.class);
    }

    <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        click(from, id);
        return next(from, expected);
    }
}
