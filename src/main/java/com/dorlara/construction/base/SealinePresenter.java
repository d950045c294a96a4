/*
 * Base presenter that links a view to EventBus server replies and to the loading indicator.
 * attachView registers the presenter on the default EventBus. init builds a Handler that reports
 * back to handleMessage, and it starts loading once if a subclass asks for it through
 * needLoadData. startLoading and endLoading reach the view only when it is a SealineBaseActivity
 * or SealineFragment. onMessageEvent runs on the main thread and ends loading for every reply
 * except the heartbeat code DO_COMMAND.
 */
package com.dorlara.construction.base;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;

import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.RequestCode;

import org.afunc.mvp.AfuncPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SealinePresenter<V> extends AfuncPresenter<V> implements Handler.Callback,RequestCode {

    /**
     * Null until init runs; messages posted to it are delivered to this presenter's handleMessage.
     */
    protected Handler mHandler;

    @Override
    protected void attachView(V mView) {
        super.attachView(mView);
        // 绑定视图后立即注册，服务器回复可能先于onStart到达
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * -1 means no automatic load has started yet; init stores the current time on the first load,
     * so a later init on the same instance does not show the loading dialog again.
     */
    private long requestTime = -1;

    @Override
    protected void init() {
        super.init();
        // We can init the things here in Sub Presenter
        // Such as the Handler,Thread Pool
        mHandler = new Handler(this);
        if(needLoadData()){
            if (requestTime == -1) {
                requestTime = System.currentTimeMillis();
                startLoading();
            }
        }
    }

    /**
     * 初始化时是否需要加载数据
     * @return
     */
    protected boolean needLoadData(){
        // Returns false by default, so no automatic loading happens; subclasses return true to get
        // one load from init.
        return false;
    }

    /**
     * 发送信息 Handler使用
     * @param message
     * @return
     */
    @Override
    public boolean handleMessage(Message message) {
        // Returning false tells the Handler the message was not handled here; subclasses override
        // this and return true for messages they consume.
        return false;
    }

    /**
     * 开始加载，显示默认的加载提示
     */
    @CallSuper
    public void startLoading(){
        startLoading("正在加载...");
    }

    @CallSuper
    protected void startLoading(String msg){
        // The Activity check runs first; a view of any other type gets neither the dialog nor the
        // startLoading callback.
        if (getView() instanceof SealineBaseActivity) {
            ((SealineBaseActivity) getView()).showLoadingDialog(msg);
            ((SealineBaseActivity) getView()).startLoading();
        }
        else if (getView() instanceof SealineFragment) {
            ((SealineFragment) getView()).showLoadingDialog(msg);
            ((SealineFragment) getView()).startLoading();
        }
    }

    @CallSuper
    protected void endLoading(){
        // Mirrors startLoading: the dialog is dismissed before the view's endLoading callback.
        if (getView() instanceof SealineBaseActivity){
            ((SealineBaseActivity) getView()).dismissDialog();
            ((SealineBaseActivity) getView()).endLoading();
        }
        else if (getView() instanceof SealineFragment){
            ((SealineFragment) getView()).dismissDialog();
            ((SealineFragment) getView()).endLoading();
        }
    }

    /**
     * 处理server 的event 消息
     * @param msg
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @CallSuper
    public void onMessageEvent(MessageEvent msg) {
        if (msg.getStatus() == MessageEvent.FAIL) {
        }
        // Heartbeat replies leave the loading state alone; any other request code ends loading
        // whatever the status.
        if (msg.getRequestCode() != DO_COMMAND){
            endLoading();
        }
    }
}
