/*
 * Carries the outcome of one HTTP request in three public fields. A new result starts as not
 * successful, with empty data and an empty error.
 */
package com.dorlara.framework.net.http;

/*******************************************************************************
 '名    称：HttpResult类
 '功能描述：
 '    说    明：一次HTTP请求的结果：是否成功、返回的内容、最后的错误信息
 *******************************************************************************/
public class HttpResult {
    public boolean Successful = false;  // 是否成功(仅状态码200为成功)
    public String ResultData = "";      // 返回的内容
    public String LastError = "";       // 最后的错误信息
}
