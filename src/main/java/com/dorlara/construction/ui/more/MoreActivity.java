/*
 * Menu screen that routes taps on its rows to other screens. Butter Knife binds onViewClick to the
 * nine listed row ids. Each row except logout picks a target activity class, and that class is
 * opened with doIntent once the switch is done. Logout instead shows a two-callback dialog. Its
 * first callback closes this screen and opens LoginActivity.
 */
package com.dorlara.construction.ui.more;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.construction.ui.account.LoginActivity;
import com.dorlara.construction.ui.account.RegisterActivity;

public class MoreActivity extends SealineCustomTitleActivity {
    @Override
    protected int getContentResourceId() {
        return R.layout.more_activity;
    }
    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle("更多");
    }
    @Override
    @OnClick({R.id.tableRowModifyPassword,R.id.tableRowRegister,R.id.tableRowLogout,R.id.tableRowChat,R.id.tableRowNotice,R.id.tableRowAbout,R.id.tableRowHelp,R.id.tableRowShare,R.id.tableRowFeedBack})
    public void onViewClick(View view){
        // Stays null for logout and for ids handed to the base class, so no screen opens after the
        // switch in those cases.
        Class<? extends Activity> clazz = null;
        switch(view.getId()){
            case R.id.tableRowModifyPassword:
                clazz = ModifyPasswordActivity.class;
                break;
            case R.id.tableRowRegister:
                clazz = RegisterActivity.class;
                break;
            case R.id.tableRowLogout:
                // The first callback dismisses the dialog, finishes this screen and opens
                // LoginActivity; the second callback only dismisses the dialog.
                showDialog("确定要注销么?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                        doIntent(LoginActivity.class);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tableRowChat:
                clazz = ChatActivity.class;
                break;
            case R.id.tableRowNotice:
                clazz = NoticeListActivity.class;
                break;
            case R.id.tableRowAbout:
                clazz = AboutActivity.class;
                break;
            case R.id.tableRowHelp:
                clazz = HelpListActivity.class;
                break;
            case R.id.tableRowShare:
                clazz = ShareActivity.class;
                break;
            case R.id.tableRowFeedBack:
                clazz = FeedBackListActivity.class;
                break;
            default:
                // Ids not listed above are passed on to the base class handler.
                super.onViewClick(view);
                break;
        }
        if(clazz != null) {
            doIntent(clazz);
        }
    }
}
