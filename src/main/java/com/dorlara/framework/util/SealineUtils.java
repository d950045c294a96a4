/*
 * Static helpers. isInteger accepts whatever Integer.parseInt takes after trimming: "+7" and " -12
 * " pass, while "1.0", "" and "2147483648" fail.
 */
package com.dorlara.framework.util;

/*******************************************************************************
 '名    称：SealineUtils类
 '功能描述：
 '    说    明：常用的工具函数
 *******************************************************************************/
public final class SealineUtils {

    private SealineUtils() {
    }

    // 判断字符串(去掉首尾空格后)是否为整数
    public static boolean isInteger(String str) {
        if (str == null)
            return false;
        try {
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
