/*
 * Unchecked exception used across the framework. SealineJson wraps each JSONException in it and
 * keeps the original as the cause.
 */
package com.dorlara.framework.util;

/*******************************************************************************
 '名    称：SealineException类
 '功能描述：
 '    说    明：框架内使用的运行时异常
 *******************************************************************************/
public class SealineException extends RuntimeException {

    public SealineException(String message) {
        super(message);
    }

    public SealineException(String message, Throwable cause) {
        super(message, cause);
    }
}
