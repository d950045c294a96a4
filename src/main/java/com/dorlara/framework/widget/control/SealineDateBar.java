/*
 * Shows a begin and an end date for a query period and lets the user shift or pick them. initDate
 * sets the cycle and its start offsets, and setDate derives the first period from the current
 * time. The prev and next buttons move both ends by one cycle, and tapping either text view opens
 * a time picker. Each end's full timestamp lives in its view's tag in yyyy-MM-dd HH:mm:ss form
 * while the text shows only the date; getBeginDate and getEndDate parse those tags back, and every
 * user change ends in callBack.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dorlara.construction.R;
import com.dorlara.framework.util.SealineDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SealineDateBar extends FrameLayout implements View.OnClickListener {
    /**
     * setDate writes this into its pattern as the two-digit hour for the 月 and 日 cycles, so 0
     * gives 00:00:00.
     */
    private int dayStart = 0;
    /**
     * setDate writes this as the two-digit day of month in the 月 pattern, so 1 starts the period
     * on day 01.
     */
    private int monthStart = 1;
    /**
     * Chooses the period: 年, 月 or 日, and any other value means the 24 hours ending now.
     */
    private String queryCycle = "月";

    private Context mContext;
    private Calendar calendar = Calendar.getInstance();

    private TextView tvBeginTime;
    private TextView tvEndTime;

    /**
     * setDate rewrites this for each cycle; the fixed digits in the pattern pin the day or time of
     * every value formatted with it.
     */
    private String LONGBEGINSDF = "yyyy-MM-dd 00:00:00";
    private final String LONGSDF = "yyyy-MM-dd HH:mm:ss";
    private final String SHORTSDF = "yyyy-MM-dd";

    /**
     * Built once from LONGBEGINSDF's first value, so it always formats a day at 00:00:00;
     * setDate's later rewrites do not reach it.
     */
    private SimpleDateFormat sdfAll = new SimpleDateFormat(LONGBEGINSDF, Locale.CANADA);
    private SimpleDateFormat sdf = new SimpleDateFormat(SHORTSDF, Locale.CANADA);

    public SealineDateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bar_datearea, this);

        tvBeginTime = (TextView) this.findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) this.findViewById(R.id.tv_end_time);

        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        findViewById(R.id.buttonPrevDate).setOnClickListener(this);
        findViewById(R.id.buttonNextDate).setOnClickListener(this);
    }

    /**
     * A null argument keeps the current value; a non-numeric day or month throws
     * NumberFormatException from parseInt before setDate runs.
     */
    public void initDate(String startDay, String startMonth, String ruleName) {
        if (startDay != null) {
            dayStart = Integer.parseInt(startDay);
        }
        if (startMonth != null) {
            monthStart = Integer.parseInt(startMonth);
        }
        if (ruleName != null) {
            queryCycle = ruleName;
        }
        setDate();
    }

    private void setDate() {
        SealineDateTime current = SealineDateTime.getNow();
        SealineDateTime start;
        if ("月".equals(queryCycle)) {
            // With the defaults monthStart 1 and dayStart 0 this gives yyyy-MM-01 00:00:00, so the
            // begin is day 01 of last month and the end is the moment before day 01 of this month.
            LONGBEGINSDF = "yyyy-MM-" + (monthStart < 10 ? ("0" + monthStart) : monthStart) + " " +
                    (dayStart < 10 ? ("0" + dayStart) : dayStart) + ":00:00";
            start = current;
            start = start.addMonths(-1);
        } else if ("年".equals(queryCycle)) {
            LONGBEGINSDF = "yyyy-01-01 00:00:00";
            start = current;
            start = start.addYears(-1);
        } else if ("日".equals(queryCycle)) {
            // The begin is today at hour dayStart and the end is that hour tomorrow less 1 ms, one
            // full day.
            LONGBEGINSDF = "yyyy-MM-dd " + (dayStart < 10 ? ("0" + dayStart) : dayStart) + ":00:00";
            start = current;
            current = current.addDays(1);
        } else {
            LONGBEGINSDF = LONGSDF;
            start = current.addDays(-1);
        }
        setBeginDate(start.toString(LONGBEGINSDF));
        setEndDate(current.toString(LONGBEGINSDF));
    }

    private void setBeginDate(String stringDate) {
        try {
            setBeginDate(SealineDateTime.parse(stringDate));
        } catch (ParseException e) {
            setBeginDate(SealineDateTime.getNow());
        }
    }

    private void setEndDate(String stringDate) {
        try {
            // The 1 ms subtraction turns a 00:00:00 cut-off into 23:59:59 of the day before,
            // because the tag is written in LONGSDF, which has no milliseconds.
            setEndDate(SealineDateTime.parse(stringDate).addMilliSeconds(-1));
        } catch (ParseException e) {
            setEndDate(SealineDateTime.getNow());
        }
    }

    public interface SelectDateListener {
        void selectDateAfter();
    }

    private SelectDateListener mListener;

    public void setSelectDateListener(SelectDateListener listener) {
        this.mListener = listener;
    }

    /**
     * Called only after prev, next or a picker selection, never from initDate, so the listener
     * hears only user changes.
     */
    private void callBack() {
        if (mListener != null) {
            mListener.selectDateAfter();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonPrevDate) {
            decDate();
            callBack();
        } else if (v.getId() == R.id.buttonNextDate) {
            incDate();
            callBack();
        } else if (v.getId() == R.id.tv_begin_time) {
            // getBeginDate parses the tag, so initDate must already have run; the picked begin is
            // written to text and tag here directly, not through setBeginDate.
            Date date = getBeginDate().get();
            showTimePicker(date, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvBeginTime.setText(sdf.format(date));
                    tvBeginTime.setTag(sdfAll.format(date));//选中的完整开始时间
                    callBack();
                }
            });
        } else if (v.getId() == R.id.tv_end_time) {
            Date date = getEndDate().get();
            showTimePicker(date, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked end covers that whole day: the next day's 00:00:00 less 1 ms,
                    // the same form that setDate produces.
                    setEndDate(sdfAll.format(new SealineDateTime(date).addDays(1).get()));//选中的完整结束时间
                    callBack();
                }
            });
        }
    }

    /**
     * A new picker is built on each click, and the shared calendar only carries the initial date
     * into it.
     */
    void showTimePicker(Date date, TimePickerView.OnTimeSelectListener onTimeSelectListener) {
        TimePickerView pvTime = new TimePickerView.Builder(mContext, onTimeSelectListener)
                .isCenterLabel(false)
                .build();
        calendar.setTime(date);// 用来控制时间初始化默认值
        pvTime.setDate(calendar);
        pvTime.show();
    }

    public SealineDateTime getBeginDate() {
        // The tag is set only by setBeginDate or the picker, so a call before initDate meets a
        // null tag; a tag that LONGSDF cannot parse is logged and null is returned.
        String string = tvBeginTime.getTag().toString();
        SealineDateTime sealineDateTime = null;
        try {
            sealineDateTime = SealineDateTime.parse(string, LONGSDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sealineDateTime;
    }

    public SealineDateTime getEndDate() {
        String string = tvEndTime.getTag().toString();
        SealineDateTime sealineDateTime = null;
        try {
            sealineDateTime = SealineDateTime.parse(string, LONGSDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sealineDateTime;
    }

    /**
     * "年" steps a year, "月" a month, and every other cycle, including "日", a day. The end moves
     * as the next cut-off less 1 s, so it stays the last moment before the next period.
     */
    private void decDate() {
        switch (queryCycle) {
            case "年":
                setBeginDate(getBeginDate().addYears(-1));
                setEndDate(getEndDate().addYears(-1));
                break;
            case "月":
                setBeginDate(getBeginDate().addMonths(-1));
                // For example, an end at 23:59:59 before day 01 becomes day 01 00:00:00, moves a
                // month while staying on day 01, then drops to the last second of the month
                // before, whatever that month's length.
                setEndDate(getEndDate().addMilliSeconds(1000).addMonths(-1).addMilliSeconds(-1000));
                break;
            default:
                setBeginDate(getBeginDate().addDays(-1));
                setEndDate(getEndDate().addDays(-1));
                break;
        }
    }

    /**
     * The text keeps only the date, while the tag keeps the seconds that the getters parse.
     */
    private void setEndDate(SealineDateTime endDate) {
        tvEndTime.setText(endDate.toString(SHORTSDF));
        tvEndTime.setTag(endDate.toString(LONGSDF));
    }

    private void setBeginDate(SealineDateTime beginDate) {
        tvBeginTime.setText(beginDate.toString(SHORTSDF));
        tvBeginTime.setTag(beginDate.toString(LONGSDF));
    }

    private void incDate() {
        switch (queryCycle) {
            case "年":
                setBeginDate(getBeginDate().addYears(1));
                setEndDate(getEndDate().addYears(1));
                break;
            case "月":
                setBeginDate(getBeginDate().addMonths(1));
                // The same cut-off round trip as in decDate, moving forward.
                setEndDate(getEndDate().addMilliSeconds(1000).addMonths(1).addMilliSeconds(-1000));
                break;
            default:
                setBeginDate(getBeginDate().addDays(1));
                setEndDate(getEndDate().addDays(1));
                break;
        }
    }
}
