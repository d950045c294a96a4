/*
 * Base activity that supplies layout selection, ButterKnife binding, EventBus delivery and one
 * shared MaterialDialog to its subclasses. beforeCreate stores the id from getContentResourceId,
 * and the overridden setContentResource() returns it. The presenter is registered on the default
 * EventBus in onStart and unregistered in beforeDestroy. Pages without a presenter can call
 * receiveReplies to get server replies as Handler messages instead. Every dialog helper ends in
 * showDialog(MaterialDialog), which dismisses the previous dialog first.
 */
package com.dorlara.construction.base;

import android.app.Activity;
import android.content.Intent;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlara.construction.mobile.R;
import com.dorlara.construction.model.data.MessageEvent;

import org.afunc.mvp.AfuncActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity
 */
public abstract class SealineBaseActivity<P extends SealinePresenter> extends AfuncActivity<P> {

    @LayoutRes
    protected int contentResource;

    /**
     * It is final so that subclasses choose their layout only through getContentResourceId.
     */
    @Override
    protected final int setContentResource() {
        return contentResource;
    }

    @Override
    protected void beforeCreate(@Nullable Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // Stores the subclass's layout id so that setContentResource() can return it.
        setContentResource(getContentResourceId());
    }

    protected abstract @LayoutRes
    int getContentResourceId();

    protected void setContentResource(@LayoutRes int contentResource) {
        this.contentResource = contentResource;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops repeated onStart calls from registering the presenter
        // twice, which EventBus rejects with an exception.
        if (getPresenter() != null && !EventBus.getDefault().isRegistered(getPresenter())) {
            EventBus.getDefault().register(getPresenter());
        }
    }

    @Override
    protected void beforeDestroy() {
        super.beforeDestroy();
        dismissDialog();
        if (getPresenter() != null && EventBus.getDefault().isRegistered(getPresenter())) {
            EventBus.getDefault().unregister(getPresenter());
        }
        // A non-null handler means receiveReplies registered this activity, so only in that case
        // is it unregistered.
        if (replyHandler != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    private Handler replyHandler;

    /**
     * 没有presenter的页面：服务器回复以 what = 请求码、obj = 服务器数据 交给页面自己的handler
     */
    protected void receiveReplies(Handler handler) {
        // handler must be non-null, because onReply uses it without a null check.
        replyHandler = handler;
        EventBus.getDefault().register(this);
    }

    /**
     * 只交给处于前台的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(MessageEvent event) {
        // Replies that arrive while the page is not resumed are dropped, not queued. For example,
        // a reply with request code 3 becomes a message with what 3 and obj set to the server
        // data.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            replyHandler.obtainMessage(event.getRequestCode(), event.getServerData()).sendToTarget();
        }
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        ButterKnife.bind(this);
    }


    /**
     * 启动加载动画
     */
    @CallSuper
    protected void startLoading() {
    }

    /**
     * 结束加载动画
     */
    @CallSuper
    protected void endLoading() {
    }
    //region ***** 跳转Activity *****
    protected void doIntent(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }
    //endregion

    //region 对不同dialog的要求 【弹出一个全局的dialog,如果上一个dialog没有消失，已经显示的dialog主动消失掉】


    private MaterialDialog.Builder builder;
    private MaterialDialog materialDialog;

    /**
     * 弹出不同的dialog，如果上一个dialog没有消失，就先删掉上一个dialog
     */
    protected void showDialog(MaterialDialog dialog) {
        // Only the previously shown dialog is dismissed, and its reference is then overwritten.
        dismissDialog();
        materialDialog = dialog;
        materialDialog.show();
    }

    public void dismissDialog() {
        // A null or already hidden dialog is left alone, so this can run at any time, including
        // from beforeDestroy.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }

    public void showLoadingDialog(String content) {
        // Shows indeterminate progress with the given text. The builder is kept so that
        // showDialog(String) can rebuild the dialog with new text.
        builder = new MaterialDialog.Builder(this);
        builder.content(content)
                .progress(true, 0)
                .contentGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER);
        showDialog(builder.build());
    }

    /**
     * 用于更新上一个Progress的Dialog
     */
    public void showDialog(String content) {
        // Reuses the last builder, so some builder-based dialog must have been shown first;
        // otherwise builder is null and this throws. The old dialog is replaced by a new one
        // rather than updated in place.
        builder.content(content)
                .contentGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER);
        showDialog(builder.build());
    }

    public void showDialog(String content, MaterialDialog.SingleButtonCallback positiveListener) {
        showDialog(null, content, positiveListener, null);
    }

    public void showDialog(String content, MaterialDialog.SingleButtonCallback positiveListener
            , MaterialDialog.SingleButtonCallback negativeCallback) {
        showDialog(null, content, positiveListener, negativeCallback);
    }

    public void showDialog(String title, String content
            , MaterialDialog.SingleButtonCallback positiveCallback
            , MaterialDialog.SingleButtonCallback negativeCallback) {
        // Uses the two fixed button labels and leaves back-key cancelling on.
        showDialog(title, content, "确定", "取消", true, positiveCallback, negativeCallback);
    }

    /**
     * @param positiveCallback 无法点击点击事件指定为null
     * @param negativeCallback 无法点击的点击事件指定为null
     */
    public void showDialog(String title, String content, String positiveString
            , String negativeString, boolean cancelable
            , MaterialDialog.SingleButtonCallback positiveCallback
            , MaterialDialog.SingleButtonCallback negativeCallback) {
        builder = new MaterialDialog.Builder(this);
        if (title != null) {
            builder.title(title);
        }
        if (content != null) {
            builder.content(content);
        }

        if (positiveCallback != null) {
            builder.onPositive(positiveCallback);
        }

        if (negativeCallback != null) {
            builder.onNegative(negativeCallback);
        }
        if (positiveString != null) {
            builder.positiveText(positiveString);
        }
        if (negativeString != null) {
            builder.negativeText(negativeString);
        }

        // Touching outside never closes these dialogs, whatever cancelable says.
        builder.canceledOnTouchOutside(false);
        // cancelable only controls back-key cancelling. The negative button appears whenever
        // negativeString is non-null.
        builder.cancelable(cancelable);

        showDialog(builder.build());
    }
    //endregion

    protected int getIdByName(String name) {
        // Looks up the id by its field name in R.id through reflection. An unknown name, or any
        // reflection failure, returns -1.
        int id = -1;
        try {
            java.lang.reflect.Field field = R.id.class.getField(name);
            id = field.getInt(null);
        } catch (Exception ex) {
        }
        return id;
    }

}
