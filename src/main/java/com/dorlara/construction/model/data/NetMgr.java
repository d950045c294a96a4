/*
 * Builds server requests for one request code per instance. The constructor picks the base URL:
 * the company's private URL from SealinePublic when it is non-empty, otherwise the default from
 * getDefaultUrl. Each request method fills a map of named parameters from its arguments and
 * SealinePublic globals (operator ID, company code, user type, device ID), then calls SealineHttp
 * with the version code, a module name, an action name, the map and an optional DataSet payload.
 * getPrivateUrl, checkUser and DoCommand switch the instance to the default URL first, and the
 * switch lasts for later calls on the same instance. None of the methods return the server's
 * reply.
 */
package com.dorlara.construction.model.data;

import android.support.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.net.http.SealineHttp;
import com.dorlara.framework.util.SealineDateTime;

import java.util.HashMap;
import java.util.Map;

import static com.dorlara.construction.model.utils.SealinePublic.g_nOperatorId;
import static com.dorlara.construction.model.utils.SealinePublic.g_strCompanyCode;
import static com.dorlara.construction.model.utils.SealinePublic.g_strDeviceID;
import static com.dorlara.construction.model.utils.SealinePublic.g_strPrivateURL;
import static com.dorlara.construction.model.utils.SealinePublic.g_strUserName;
import static com.dorlara.construction.model.utils.SealinePublic.g_strUserType;
import static com.dorlara.construction.model.utils.SealinePublic.g_strVersionCode;
import static com.dorlara.construction.model.utils.SealinePublic.isGroup;

public class NetMgr {

    // **********************************************************************************************
    //变量
    private int requestCode = -1;       //请求编码

    /**
     * Created once in the constructor; setUrl in some methods changes where later calls on this
     * instance go.
     */
    private SealineHttp sealineHttp = null;     //HTTP 请求对象


    // **********************************************************************************************
    /**
     * 构造方法 用于创建对象net
     * @param requestCode: 请求码
     */
    public NetMgr(int requestCode) {

        // The same code is handed to SealineHttp along with the URL.
        this.requestCode = requestCode;
        //有企业私有地址时使用私有地址
        if (!"".equals(g_strPrivateURL)) {
            // Any non-empty private URL wins over the default.
            sealineHttp = new SealineHttp(g_strPrivateURL, requestCode);
        } else {
            //默认地址
            sealineHttp = new SealineHttp(getDefaultUrl(), requestCode);
        }
    }

    //默认地址，可由系统属性 server.url 指定
    static String getDefaultUrl() {
        // The property is read on every call, so setting server.url later affects requests built
        // afterwards; if it is unset, the built-in address is used.
        return System.getProperty("server.url", "http://203.0.113.10:19080/MobileServices.ashx");
    }

    //定义登录结果
    public enum LoginResult {
        /**
         * Outcomes a login can be sorted into; nothing in this class produces them.
         */
        NetworkError, Successful, NotExist, PasswordError, NotAuthored, AuthorNotEnough, SoftwareTimeout, UnknownError
    }


    /**
     * 企业认证，获取企业的私有地址
     * @param strCompanyName:企业名
     * @param strCompanyCode:企业代码
     */
    public void getPrivateUrl(String strCompanyName, String strCompanyCode) {
        // Company authentication always goes to the default server, since its reply is what
        // supplies the private URL.
        sealineHttp.setUrl(getDefaultUrl());

        HashMap<String, String> map = new HashMap<>();
        //传递企业名和企业代码 以获取企业对应的地址
        map.put("企业名称", strCompanyName);
        map.put("企业代码", strCompanyCode);
        // Uses getServerString rather than getServerDataSet; the null last argument means no
        // DataSet is attached.
        sealineHttp.getServerString(
                g_strVersionCode, "系统", "企业认证", map, null);
    }

    /**
     * 用户认证，传递企业代码、用户类型、用户名称和设备编号
     * @param strUserName:用户名称
     */
    public void checkUser(String strUserName) {
        // User authentication also goes to the default server, with the given user name and the
        // global company code, user type and device ID.
        sealineHttp.setUrl(getDefaultUrl());

        HashMap<String, String> map = new HashMap<>();
        map.put("企业代码", g_strCompanyCode);
        map.put("用户类型", g_strUserType);
        map.put("用户名称", strUserName);
        map.put("设备编号", g_strDeviceID);

        sealineHttp.getServerDataSet(
                g_strVersionCode, "系统", "用户认证", map, null);
    }


    /**
     * 登录时传输 用户名 用户密码
     * @param strUserName:用户名
     * @param strPassword:用户密码
     */
    public void login(String strUserName, String strPassword) {
        // No setUrl here, so login goes to the URL chosen in the constructor, for example the
        // private URL when one is set, unless an earlier call on this instance switched to the
        // default.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("用户名", strUserName);
        map.put("用户密码", strPassword);
        sealineHttp.getServerDataSet(
                g_strVersionCode, "系统", "登录", map, null);
    }

    /**
     * 向服务器发送心跳命令
     * @param strValue
     */
    public void DoCommand(String strValue) {
        // The heartbeat goes to the default server through sendToServer, which also takes strValue
        // beside the parameter map.
        sealineHttp.setUrl(getDefaultUrl());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("企业代码", g_strCompanyCode);
        hm.put("用户类型", g_strUserType);
        hm.put("用户名称", g_strUserName);
        hm.put("设备编号", g_strDeviceID);
        sealineHttp.sendToServer(g_strVersionCode, "心跳", "用户", strValue, hm, null);
    }


    //报表  图表
    public void getSalesPieChartData() {
        // The dashboard requests send an empty parameter map.
        Map<String, String> where = new HashMap<>();
        sealineHttp.getServerDataSet(g_strVersionCode, "经营看板", "图表", where, null);
    }

    public void getProducePieChartData() {
        Map<String, String> where = new HashMap<>();
        sealineHttp.getServerDataSet(g_strVersionCode, "生产看板", "图表", where, null);
    }

    public void getSalesData() {
        Map<String, String> where = new HashMap<>();
        sealineHttp.getServerDataSet(g_strVersionCode, "经营看板", "摘要和列表", where, null);
    }

    public void getProduceData() {
        Map<String, String> where = new HashMap<>();
        sealineHttp.getServerDataSet(g_strVersionCode, "生产看板", "摘要和列表", where, null);
    }

    /**
     * The report name becomes the action name, and the caller's map is passed unchanged.
     */
    public void queryReport(String strReportName, Map<String, String> where) {
        sealineHttp.getServerDataSet(g_strVersionCode, "报表", strReportName, where, null);
    }

    public void queryChart(String strChartName, Map<String, String> where) {
        sealineHttp.getServerDataSet(g_strVersionCode, "图表", strChartName, where, null);
    }

    //------------------------------------------------------------------------------------------
    //更多的函数部分定义
    public void getNoticeList() {
        // The list request sends no parameters; getNoticeDetail uses the same module and action
        // and adds only the ID.
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "公告", null, null);
    }

    public void getNoticeDetail(int nNoticeId) {
        HashMap<String, String> hm = new HashMap<>(1);
        hm.put("ID", String.valueOf(nNoticeId));
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "公告", hm, null);
    }

    public void modifyPassword(String strOldPassword, String strNewPassword) {
        HashMap<String, String> hm = new HashMap<>(3);
        // Every user-specific request sends the operator ID as decimal text.
        hm.put("用户ID", String.valueOf(g_nOperatorId));
        hm.put("原密码", strOldPassword);
        hm.put("新密码", strNewPassword);
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "修改密码", hm, null);
    }

    public void getHelpList() {
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "使用帮助", null, null);
    }

    public void getHelpDetail(int nHelpId) {
        HashMap<String, String> hm = new HashMap<>(1);
        hm.put("ID", String.valueOf(nHelpId));
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "使用帮助", hm, null);
    }

    public void getFeedBackList() {
        HashMap<String, String> hm = new HashMap<>(1);
        hm.put("企业代码", g_strCompanyCode);
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "问题反馈", hm, null);
    }

    public void getFeedBackDetail(int nFeedBackId) {
        HashMap<String, String> hm = new HashMap<>(2);
        hm.put("ID", String.valueOf(nFeedBackId));
        hm.put("企业代码", g_strCompanyCode);
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "问题反馈", hm, null);
    }

    public void saveFeedBackData(DataTable data) {
        // The table is wrapped in a new DataSet named after the table and sent as the payload.
        DataSet ds = new DataSet(data.getTableName());
        ds.getTables().add(data);
        HashMap<String, String> hm = new HashMap<>(1);
        hm.put("企业代码", g_strCompanyCode);
        sealineHttp.getServerDataSet(g_strVersionCode, "更多", "意见建议", hm, ds);
    }

    //订单
    public void getOrderBaseInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", "基础信息", map, null);
    }

    public void saveOrder(DataTable dt, @Nullable String billID){
        DataSet ds = new DataSet(dt.getTableName());
        ds.getTables().add(dt);
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        map.put("是否集团版", isGroup);
        String strKey;
        // StringUtils.isEmpty is true for null or "": saveOrder(dt, null) sends action 下单 with
        // only 用户ID and 是否集团版, while a non-empty ID sends action 修改 with 单据ID added.
        if (!StringUtils.isEmpty(billID)){
            map.put("单据ID", billID);
            strKey = "修改";
        }
        else {
            strKey = "下单";
        }
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", strKey, map, ds);
    }

    public void selectOrderModifiable(SealineDateTime beginDate, SealineDateTime endDate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        // Both dates must be non-null, since toLongString is called on each.
        map.put("开始时间", beginDate.toLongString());
        map.put("结束时间", endDate.toLongString());
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", "修改查询", map, null);
    }

    public void selectOrderRetractable(SealineDateTime beginDate, SealineDateTime endDate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        map.put("开始时间", beginDate.toLongString());
        map.put("结束时间", endDate.toLongString());
        // Same parameters as selectOrderModifiable; only the action name differs.
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", "撤销查询", map, null);
    }

    public void selectOrderData(SealineDateTime beginDate, SealineDateTime endDate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        map.put("开始时间", beginDate.toLongString());
        map.put("结束时间", endDate.toLongString());
        // Same parameters again, with the plain query action.
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", "查询", map, null);
    }

    public void getOrderInfoByBillId(String billID){
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        // String.valueOf turns a null bill ID into the text "null" rather than throwing.
        map.put("单据ID", String.valueOf(billID));
        sealineHttp.getServerDataSet(g_strVersionCode, "订单", "单据信息", map, null);
    }



    /**
     * 请求获取基础数据
     */

    public void getTaskOrderBaseInfo(DataSet dataSet) {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        // The caller's DataSet is sent as the payload exactly as given.
        sealineHttp.getServerDataSet(g_strVersionCode, "任务单", "基础信息", map, dataSet);
    }

    /**
     * 获取新的默认任务单号
     */
    public void getNewTaskNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        sealineHttp.getServerDataSet(g_strVersionCode, "任务单", "新单号", map, null);
    }

    /**
     * 新增任务单
     */
    public void newTaskOrder(DataTable dt) {
        // Unlike saveOrder, the DataSet gets a fixed name instead of the table's own name.
        DataSet dataSet = new DataSet("任务单信息");
        dataSet.getTables().add(dt);
        HashMap<String, String> map = new HashMap<>();
        map.put("用户ID", String.valueOf(g_nOperatorId));
        sealineHttp.getServerDataSet(g_strVersionCode, "任务单", "新任务单", map, dataSet);
    }

    /**
     * 查询任务单
     */

    public void queryTaskOrder(SealineDateTime beginDate, SealineDateTime endDate) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("用户ID", String.valueOf(g_nOperatorId));
        map.put("开始时间", beginDate.toLongString());
        map.put("结束时间", endDate.toLongString());
        sealineHttp.getServerDataSet(g_strVersionCode, "任务单", "查询", map, null);
    }

    /**
     * 根据单号查询任务单
     */

    public void queryTaskOrderByBillId(String billID) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("用户ID", String.valueOf(g_nOperatorId));
        // The bill ID is put in the map as given, without String.valueOf.
        map.put("单据ID", billID);
        sealineHttp.getServerDataSet(g_strVersionCode, "任务单", "查询明细", map, null);
    }

}
