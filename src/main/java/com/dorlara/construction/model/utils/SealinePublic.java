/*
 * Holds process-wide static state filled in after login, which other screens read directly:
 * company, user, device, version, and the permission and module tables. Alongside it are small
 * stateless helpers that flatten a view tree, turn a server image path into a drawable name, cut a
 * numeric string to its integer part, and encrypt or decrypt cached configuration values with AES.
 */
package com.dorlara.construction.model.utils;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.dorlara.framework.data.dataset.DataTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*******************************************************************************
 '名    称：SealinePublic类
 '功能描述：
 '    说    明：全局变量（企业、用户、版本、权限和模块表）和公用方法
 *******************************************************************************/
public final class SealinePublic {

    //企业私有网址，为空时使用默认网址
    public static String g_strPrivateURL = "";
    //企业名称
    public static String g_strCompanyName = "";
    //企业代码
    public static String g_strCompanyCode = "";
    //软件版本（versionName），每次请求作为 style 发送
    public static String g_strVersionCode = "";
    //职员姓名
    public static String g_strUserName = "";
    //用户类型
    public static String g_strUserType = "";
    //用户ID
    public static int g_nOperatorId = 0;
    //设备编号
    public static String g_strDeviceID = "";
    //是否集团版
    public static String isGroup = "";
    //站点ID
    public static String SiteID = "";
    //软件剩余天数，小于9999时登录后提示
    public static int g_nLastDays = 9999;

    //软件权限
    public static DataTable g_dtAppPower = null;
    //用户权限
    public static DataTable g_dtUserPower = null;
    //模块
    public static DataTable g_dtModule = null;
    //模块按钮
    public static DataTable g_dtButton = null;

    //本地缓存配置的加密密钥和向量（AES-128）
    private static final byte[] CONFIG_KEY = "Dorlara#Config16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] CONFIG_IV = "Sealine@Vector16".getBytes(StandardCharsets.UTF_8);

    /**
     * The private constructor means the class serves only as a holder of statics.
     */
    private SealinePublic() {
    }

    /**
     * 取得 view 下所有子孙视图（不含 view 本身），按先序：每个子视图之后紧跟它自己的子孙
     */
    public static ArrayList<View> getAllChildViews(View view) {
        ArrayList<View> views = new ArrayList<>();
        // A leaf view has no children, so it yields an empty list; for a tree A with children B
        // (which holds C) and D, the result for A is [B, C, D].
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                views.add(child);
                views.addAll(getAllChildViews(child));
            }
        }
        return views;
    }

    /**
     * 由服务器给出的图片名得到按钮背景的 drawable 名：去掉路径和扩展名并转为小写，
     * 例如 "Images/Report_Sales.png" 得到 "report_sales"
     */
    public static String getButtonPic(String strImageName) {
        // With no '/', lastIndexOf returns -1, so the substring starts at 0 and keeps the whole
        // name.
        String strName = strImageName.substring(strImageName.lastIndexOf('/') + 1);
        int nDot = strName.lastIndexOf('.');
        // A name with no dot, such as "Logo", keeps its full text and becomes "logo".
        if (nDot >= 0) {
            strName = strName.substring(0, nDot);
        }
        return strName.toLowerCase();
    }

    /**
     * 数字文本的整数部分，例如 "3.0" 得到 "3"
     */
    public static String getIntString(String strValue) {
        int nDot = strValue.indexOf('.');
        // Only the first dot matters and no rounding happens: "12.9" gives "12", and "7" stays
        // "7".
        return nDot >= 0 ? strValue.substring(0, nDot) : strValue;
    }

    /**
     * 加密缓存的配置值：AES/CBC/PKCS5Padding，结果为 Base64 文本
     */
    public static String encrypt(String strValue) throws Exception {
        // A new Cipher is built on each call, so calls on different threads never share one Cipher
        // object.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY, "AES"), new IvParameterSpec(CONFIG_IV));
        byte[] data = cipher.doFinal(strValue.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 text on one line; decrypt decodes with the same flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解密 encrypt 的结果；不是加密文本时抛出异常
     */
    public static String decrypt(String strValue) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CONFIG_KEY, "AES"), new IvParameterSpec(CONFIG_IV));
        // Text that is not valid Base64 fails in Base64.decode, and bytes that encrypt did not
        // produce usually fail in doFinal.
        byte[] data = cipher.doFinal(Base64.decode(strValue, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }
}
