/*
 * Android button that carries four extra string settings for a module menu entry, each defaulting
 * to the empty string. The class only stores and returns these values and never reads them itself.
 * Both constructors pass straight through to AppCompatButton.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 模块菜单按钮。除文字和 Tag 外，还带有查询周期、查询起始天数/月数以及所属订单类型（父模块名）。
 */
public class SealineButton extends AppCompatButton {
    //查询周期类型
    private String m_strQueryCycle = "";
    //开始查询天数
    private String m_strDayStart = "";
    //从现在起过去几个月
    private String m_strMonthStart = "";
    //订单类型，保存父模块名
    private String m_strOrderType = "";

    public SealineButton(Context context) {
        // The four settings are not read from XML attributes; callers set them after the view is
        // created.
        super(context);
    }

    public SealineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getQueryCycle() {
        return m_strQueryCycle;
    }

    public void setQueryCycle(String strQueryCycle) {
        // Stored as given, null included.
        m_strQueryCycle = strQueryCycle;
    }

    public String getDayStart() {
        return m_strDayStart;
    }

    public void setDayStart(String strDayStart) {
        m_strDayStart = strDayStart;
    }

    public String getMonthStart() {
        return m_strMonthStart;
    }

    public void setMonthStart(String strMonthStart) {
        m_strMonthStart = strMonthStart;
    }

    public String getOrderType() {
        return m_strOrderType;
    }

    public void setOrderType(String strOrderType) {
        m_strOrderType = strOrderType;
    }
}
