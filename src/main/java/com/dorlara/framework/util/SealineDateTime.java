/*
 * Wraps a java.util.Date as a value that parses and formats date-time text and does calendar
 * arithmetic in the default time zone. The constructor, get and set each copy the Date, so no
 * caller shares the held instant. Field reads and the add methods build a fresh Calendar from that
 * instant. add returns a new object; only set changes this one.
 */
package com.dorlara.framework.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*******************************************************************************
 '名    称：SealineDateTime类
 '功能描述：
 '    说    明：日期时间类，add系列函数返回新对象，不改变自身；set改变自身
 *******************************************************************************/
public final class SealineDateTime {
    // 长格式，发往服务器的开始时间、结束时间都用此格式
    private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in order by parse(String); the whole text must match one of them.
     */
    private static final String[] PARSE_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    private Date m_date;

    public SealineDateTime(Date date) {
        m_date = new Date(date.getTime());
    }

    // 当前时间
    public static SealineDateTime getNow() {
        return new SealineDateTime(new Date());
    }

    // 按常用格式解析(年-月-日[ 时:分[:秒]]，也可用/分隔年月日)
    public static SealineDateTime parse(String strDateTime) throws ParseException {
        String strText = strDateTime.trim();
        for (String strFormat : PARSE_FORMATS) {
            // A new formatter is made for each attempt because SimpleDateFormat keeps parse state
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.CHINA);
            // Strict mode rejects out-of-range fields. For example, 2019-02-30 fails instead of
            // rolling over to March 2.
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = sdf.parse(strText, pos);
            // Requiring the position to reach the end rejects trailing text. "2019-05-01 xyz"
            // parses as yyyy-MM-dd up to index 10, but the text length is 14, so it fails.
            if (date != null && pos.getIndex() == strText.length())
                return new SealineDateTime(date);
        }
        throw new ParseException("无法解析的日期时间：" + strDateTime, 0);
    }

    // 按指定格式解析
    public static SealineDateTime parse(String strDateTime, String strFormat) throws ParseException {
        // This formatter stays lenient, and DateFormat.parse(String) need not use the whole text.
        // Unlike parse(String), trailing text is accepted here.
        return new SealineDateTime(new SimpleDateFormat(strFormat, Locale.CHINA).parse(strDateTime));
    }

    // 得到java.util.Date
    public Date get() {
        return new Date(m_date.getTime());
    }

    // 设置为指定时间(改变自身)
    public void set(Date date) {
        m_date = new Date(date.getTime());
    }

    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(m_date);
        return calendar;
    }

    private SealineDateTime add(int nField, int nAmount) {
        Calendar calendar = getCalendar();
        // Calendar.add carries into larger fields and clamps the day. For example, Jan 31 plus one
        // month gives Feb 28 or 29.
        calendar.add(nField, nAmount);
        return new SealineDateTime(calendar.getTime());
    }

    public SealineDateTime addYears(int nYears) {
        return add(Calendar.YEAR, nYears);
    }

    public SealineDateTime addMonths(int nMonths) {
        return add(Calendar.MONTH, nMonths);
    }

    public SealineDateTime addDays(int nDays) {
        return add(Calendar.DAY_OF_MONTH, nDays);
    }

    /**
     * The amount is an int, so one call moves at most about 24.8 days either way.
     */
    public SealineDateTime addMilliSeconds(int nMilliSeconds) {
        return add(Calendar.MILLISECOND, nMilliSeconds);
    }

    public int getYear() {
        return getCalendar().get(Calendar.YEAR);
    }

    // 月份从0开始(与Calendar、DatePicker一致)
    public int getMonth() {
        return getCalendar().get(Calendar.MONTH);
    }

    public int getDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    // 按指定格式输出
    public String toString(String strFormat) {
        // Formats in the default time zone, the same zone the getters' Calendar uses.
        return new SimpleDateFormat(strFormat, Locale.CHINA).format(m_date);
    }

    // 按长格式输出，如 2019-05-01 08:00:00
    public String toLongString() {
        return toString(LONG_FORMAT);
    }
}
