/*
 * Carries a server reply from sender to subscribers such as SealinePresenter.onMessageEvent. It
 * holds the request code that names the call, a payload of type T and a status of FAIL (1) or
 * SUCCESS (0). The constructor taking only a code defaults to FAIL, so a successful reply must set
 * SUCCESS explicitly. The no-arg constructor leaves code and status at 0, which reads as SUCCESS.
 */
package com.dorlara.construction.model.data;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 从server传回来的event event 实体类   get 和set 数据与类型
 */
public class MessageEvent<T> {
    /**
     * IntDef with SOURCE retention lets lint flag other ints passed as status, but nothing checks
     * the value at run time.
     */
    @IntDef({FAIL,SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventStatus {
    }
    //失败  成功  状态
    public static final int FAIL = 1;
    public static final int SUCCESS = 0;
    //操作编码
    private int requestCode;
    private T serverData; //泛型 T
    private int status;

    /**
     * Both ints stay 0, so getStatus reports SUCCESS until it is changed.
     */
    public MessageEvent() {
    }

    public MessageEvent(int requestCode) {
        // The reply is treated as a failure until setStatus says otherwise.
        this(requestCode,FAIL);
    }

    public MessageEvent(int requestCode,int status) {
        this.requestCode = requestCode;
        this.status=status;
    }

    //后面就是定义好获取和配置 数据的方式
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public T getServerData() {
        return serverData;
    }

    public void setServerData(T serverData) {
        this.serverData=serverData;
    }

    @EventStatus
    public int getStatus() {
        return status;
    }

    public void setStatus(@EventStatus int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints each field on its own line; serverData appears through its own toString.
        return "MessageEvent{" +
                "\n requestCode=" + requestCode +
                ",\n serverData=" + serverData +
                ",\n status=" + status +
                "}";
    }
}
