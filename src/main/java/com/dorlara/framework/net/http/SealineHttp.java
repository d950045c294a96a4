/*
 * Sends form-encoded POST requests to one URL with Apache HttpClient and reports the answers on
 * the default EventBus as MessageEvent objects tagged with the constructor's requestCode. Three
 * entry points differ by the type field they send: getServerString sends 1 and posts the body
 * text, getServerDataSet sends 2 and parses the body into a DataSet, and sendToServer sends 3 and
 * parses the body as an integer. Each checks connectivity first; when offline, onNoNetwork posts a
 * String event on the calling thread. When online, the blocking POST runs on a new thread and the
 * event is posted from there. Status 0 marks success, while failure paths leave the status unset
 * or set it to 1.
 */
package com.dorlara.framework.net.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineException;
import com.dorlara.framework.util.SealineJson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.greenrobot.eventbus.EventBus;

/*******************************************************************************
 '名    称：SealineHttp类
 '功能描述：
 '    说    明：供各类实现访问服务器功能
 *******************************************************************************/
public class SealineHttp {
    // 变量名
    private String m_strUrl = "";
    private int m_nTcpTimeOut = 5000;	// 默认的TCP连接超时时间(毫秒)
    private int m_nHttpTimeOut = 7000;	// 默认的HTTP传输超时时间(毫秒)

    // 回调代号
    private int requestCode = -1;

    /**
     * SealineHttp默认构造函数
     */
    private SealineHttp() throws Exception {
        // Always throws, so only the constructors that take a URL can create an instance.
        throw new SealineException("必须有URL参数");
    }

    /**
     * 带参数的构造函数
     *
     * @param strUrl        目标网址
     * @param nTcpTimeOut   TCP连接超时时间(毫秒)
     * @param nHttpTimeOut  HTTP传输超时时间(毫秒)
     */
    public SealineHttp(String strUrl, int requestCode, int nTcpTimeOut, int nHttpTimeOut) {
        m_strUrl = strUrl;
        m_nTcpTimeOut = nTcpTimeOut;
        m_nHttpTimeOut = nHttpTimeOut;
        this.requestCode = requestCode;
    }

    /**
     * 带参数的构造函数(仅参数url)
     *
     * @param strUrl 目标网址
     */
    public SealineHttp(String strUrl, int requestCode) {
        // Uses the defaults of 5000 ms to connect and 7000 ms for socket reads.
        this(strUrl, requestCode, 5000, 7000);
    }

    // 设置URL
    public String getUrl() {
        return m_strUrl;
    }

    public void setUrl(String strUrl) {
        m_strUrl = strUrl;
    }

    // 设置TCP连接超时
    public int getTcpTimeOut() {
        return m_nTcpTimeOut;
    }

    public void setTcpTimeOut(int nTcpTimeOut) {
        m_nTcpTimeOut = nTcpTimeOut;
    }

    // 设置HTTP传输超时
    public int getHttpTimeOut() {
        return m_nHttpTimeOut;
    }

    public void setHttpTimeOut(int nHttpTimeOut) {
        m_nHttpTimeOut = nHttpTimeOut;
    }

    // 得到服务器数据集
    public void getServerDataSet(final String strStyle, final String strSection, final String strKey,
                                 final Map<String, String> map, final DataSet dataSet) {

        // Only device connectivity is checked here; an unreachable server shows up later as a
        // failed HttpResult.
        if (NetworkUtils.isConnected()) {
            // 开启线程访问服务器
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // 设定type为2
                    params.add(new BasicNameValuePair("type", "2"));
                    // style is sent only when non-empty, while section and key are added
                    // unconditionally.
                    if(!TextUtils.isEmpty(strStyle))
                        params.add(new BasicNameValuePair("style", strStyle));
                    params.add(new BasicNameValuePair("section", strSection));
                    params.add(new BasicNameValuePair("key", strKey));
                    // 若有tag参数，则传入服务器
                    if (map != null)
                        params.add(new BasicNameValuePair("tagmap", SealineJson.mapToJson(map).toString()));
                    // 若有tag参数，则传入服务器
                    if (dataSet != null)
                        params.add(new BasicNameValuePair("tagset", SealineJson.dataSetToJson(dataSet).toString()));
                    HttpResult result = postDataToServer(params);
                    MessageEvent<DataSet> messageEvent = new MessageEvent<>(requestCode);
                    DataSet retDataSet;
                    // A failed post gives an empty DataSet whose name is the error text, with the
                    // status left unset.
                    if (result == null || result.Successful == false) {
                        retDataSet = new DataSet("访问服务器失败，请检查网络!");
                    } else {
                        // A 200 reply with an empty body yields null data, again with the status
                        // unset.
                        if (TextUtils.isEmpty(result.ResultData))
                            retDataSet = null;
                        else {
                            messageEvent.setStatus(0);
                            // Only a non-empty body is parsed and marked with status 0.
                            retDataSet = SealineJson.jSonToDataSet(result.ResultData);
                        }
                    }

                    messageEvent.setServerData(retDataSet);
                    EventBus.getDefault().post(messageEvent);
                }
            }.start();
        } else {
            onNoNetwork();
        }
    }

    // 得到服务器字符串
    public void getServerString(final String strStyle, final String strSection, final String strKey,
                                final Map<String, String> map, final DataSet dataSet) {

        if (NetworkUtils.isConnected()) {
            // 开启线程访问服务器
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // 设定type为1
                    params.add(new BasicNameValuePair("type", "1"));
                    if(!TextUtils.isEmpty(strStyle))
                        params.add(new BasicNameValuePair("style", strStyle));
                    params.add(new BasicNameValuePair("section", strSection));
                    params.add(new BasicNameValuePair("key", strKey));
                    // 若有tag参数，则传入服务器
                    if (map != null)
                        params.add(new BasicNameValuePair("tagmap", SealineJson.mapToJson(map).toString()));
                    // 若有tag参数，则传入服务器
                    if (dataSet != null)
                        params.add(new BasicNameValuePair("tagset", SealineJson.dataSetToJson(dataSet).toString()));
                    HttpResult result = postDataToServer(params);
                    MessageEvent<String> messageEvent = new MessageEvent<>(requestCode);
                    String retString = null;
                    // Failure gives null data and an unset status; postDataToServer already
                    // reports a non-200 reply as a failure.
                    if (result == null || result.Successful == false) {
                        retString = null;
                    } else {
                        // On success the body is passed through even when empty, with status 0.
                        retString = result.ResultData;
                        messageEvent.setStatus(0);
                    }

                    messageEvent.setServerData(retString);
                    EventBus.getDefault().post(messageEvent);
                }
            }.start();
        } else {
            onNoNetwork();
        }
    }
    // 用来发消息提示没有网络
    void onNoNetwork() {
        // Posted under the same requestCode as a real reply, with a fixed String payload and the
        // status unset, whichever method called it.
        MessageEvent<String> messageEvent = new MessageEvent<>(requestCode);
        messageEvent.setServerData("暂无网络");
        EventBus.getDefault().post(messageEvent);

    }

    // 发送自己的数据到服务器
    public void sendToServer(final String strStyle, final String strSection, final String strKey, final String strValue,
                             final Map<String, String> map, final DataSet dataSet) {

        if (NetworkUtils.isConnected()) {
            // Unlike the two getters, the parameters here are built on the calling thread and then
            // captured by the worker thread.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // 设定type为3
            params.add(new BasicNameValuePair("type", "3"));
            if(!TextUtils.isEmpty(strStyle))
                params.add(new BasicNameValuePair("style", strStyle));
            params.add(new BasicNameValuePair("section", strSection));
            params.add(new BasicNameValuePair("key", strKey));
            // value is sent only by this method, which is what separates type 3 from the read
            // requests.
            params.add(new BasicNameValuePair("value", strValue));
            // 若有tag参数，则传入服务器
            if (map != null)
                params.add(new BasicNameValuePair("tagmap", SealineJson.mapToJson(map).toString()));
            // 若有tag参数，则传入服务器
            if (dataSet != null)
                params.add(new BasicNameValuePair("tagset", SealineJson.dataSetToJson(dataSet).toString()));

            // 开启线程访问服务器
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    HttpResult result = postDataToServer(params);
                    MessageEvent<Integer> messageEvent = new MessageEvent<>(requestCode);
                    // A failed post and a non-numeric body both give status 1; for example, a body
                    // "3" gives data 3 with status 0, while "ok" gives status 1 and no data.
                    if (result == null || result.Successful == false) {
                        messageEvent.setStatus(1);
                    } else {
                        try {
                            messageEvent.setServerData(Integer.parseInt(result.ResultData));
                            messageEvent.setStatus(0);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            messageEvent.setStatus(1);
                        }
                    }
                    EventBus.getDefault().post(messageEvent);
                }
            }.start();
        } else {
            onNoNetwork();
        }
    }

    // 提交数据到服务器
    private HttpResult postDataToServer(ArrayList<NameValuePair> postParams) {
        // 设置标头
        HashMap<String, String> postHeaders = new HashMap<String, String>();
        // Accept-Language: zh-CN,zh;q=0.8
        postHeaders.put("Accept-Language", "zh-CN,zh;q=0.8");
        // Content-Type: application/x-www-form-urlencoded;charset=UTF-8
        postHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Every request goes through this overload, so all three entry points send the same two
        // headers.
        return postDataToServer(postHeaders, postParams);
    }

    // 提交数据到服务器
    private HttpResult postDataToServer(HashMap<String, String> postHeaders, ArrayList<NameValuePair> postParams) {
        // An empty URL throws an unchecked SealineException before any request is made, so the
        // worker thread that called this posts no event.
        if (TextUtils.isEmpty(m_strUrl))
            throw new SealineException("URL不能为空");

        // Starts as a failure with empty data, so each exit below only needs to change the fields
        // it knows.
        HttpResult ret = new HttpResult();
        ret.Successful = false;
        ret.ResultData = "";

        // 设置响应超时时间
        HttpParams httpParameters = new BasicHttpParams();
        // 连接时延时(TCP)
        HttpConnectionParams.setConnectionTimeout(httpParameters, m_nTcpTimeOut);
        // 传输数据超时(HTTP)
        HttpConnectionParams.setSoTimeout(httpParameters, m_nHttpTimeOut);

        // 声明httpclient对象
        HttpClient theHttpClient = new DefaultHttpClient(httpParameters);
        // 设置post提交目标地址
        HttpPost theHttpPost = new HttpPost(m_strUrl);
        // 设置协议头
        for (String strKey : postHeaders.keySet()) {
            // Each header map entry becomes one request header.
            theHttpPost.addHeader(strKey, postHeaders.get(strKey));
        }
        // 下面为发起服务器连接
        try {
            // 设定POST参数
            HttpEntity theHttpEntity = new UrlEncodedFormEntity(postParams, "UTF-8");
            theHttpPost.setEntity(theHttpEntity);
            // 此命令为阻塞状态
            HttpResponse theHttpResponse = theHttpClient.execute(theHttpPost);
            int nStatusCode = theHttpResponse.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; for example, 204 or 301 is returned as a failure
            // with "204" or "301" in both ResultData and LastError.
            if (nStatusCode == 200) {
                // 成功之后读取资源呀
                HttpEntity entity = theHttpResponse.getEntity();
                InputStream iStream = entity.getContent();
                // With no charset argument, InputStreamReader decodes using the platform default
                // charset.
                InputStreamReader iStreamReader = new InputStreamReader(iStream);
                char[] szBuf = new char[100];
                int nLen = 0;
                // Reads up to 100 chars at a time and appends them; read returns -1 at end of
                // stream, which ends the loop.
                while ((nLen = iStreamReader.read(szBuf)) > 0) {
                    ret.ResultData = ret.ResultData + String.valueOf(szBuf, 0, nLen);
                }
                ret.Successful = true;
                return ret;
            } else {
                ret.ResultData = String.valueOf(nStatusCode);
                ret.Successful = false;
                ret.LastError = String.valueOf(nStatusCode);
                return ret;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            ret.LastError = "连接服务器超时,未能更新(TCP)";
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            ret.LastError = "连接服务器超时,未能更新(HTTP)";
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            ret.LastError = "连接服务器失败,未能更新(Refused)";
            e.printStackTrace();
        } catch (IOException e) {
            // IOException must come after its subclasses caught above, or those more specific
            // catch clauses would not compile.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 至此已失败
        ret.ResultData = "";
        ret.Successful = false;
        return ret;
    }
}
