/*
 * Keeps the session alive by polling the server from a background thread, and carries out a
 * confirmed exit. init starts the poller, ExitPrompt stops it through the shared bOnline flag and
 * sends the exit command, and the EXIT response event ends the process.
 */
package com.dorlara.construction.ui;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlara.construction.base.SealinePresenter;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.construction.model.data.NetMgr;

public class MainPresenter extends SealinePresenter<MainActivity> {

    /**
     * The polling thread reads this, and the UI thread clears it when exit is confirmed; the loop
     * stops after its current sleep.
     */
    private boolean bOnline = true;//循环
    private Thread myThread = null;

    @Override
    public void onMessageEvent(final MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getRequestCode()) {
            case EXIT:
                //关闭程序
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
        }
    }

    //初始化线程
    @Override
    protected void init() {
        super.init();
        myThread = new Thread(new MyThread());// 创建一个Runnable实例
        // As a daemon, the poller never keeps the process alive on its own.
        myThread.setDaemon(true);
        myThread.start();
    }

    void ExitPrompt() {
        getView().showDialog("确定要退出智慧商砼吗?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                getView().showLoadingDialog("正在退出，请稍后...");
                bOnline = false;
                new NetMgr(EXIT).DoCommand("0");
            }
        });
    }

    //在线期间每3秒轮询一次，直到退出
    private class MyThread implements Runnable {
        public void run() {
            NetMgr netMgr = new NetMgr(DO_COMMAND);
            while (bOnline) {
                netMgr.DoCommand("1");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the wait; the loop goes on while bOnline stays
                    // true.
                    e.printStackTrace();
                }
            }
        }
    }


}
