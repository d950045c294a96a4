/*
 * Displays one date-time value in a text view and lets the user change it with a wheel time
 * picker, opened by tapping the text or the button. The constructor reads a defaultValue attribute
 * and falls back to the current time when it is empty or unparsable; it also reads an optional
 * dateTextSize. Every change, whether from setDateTimeValue, setSealineText or a picker selection,
 * ends in setDateTime, which formats the value with the control's format or with yyyy-MM-dd
 * HH:mm:ss. A SealineControlData holds and answers the binding metadata of ISealineControl.
 */
package com.dorlara.framework.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dorlara.construction.mobile.R;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SealineDateTimePicker extends LinearLayout implements View.OnClickListener, ISealineControl, TimePickerView.OnTimeSelectListener {
    private SealineControlData m_controlMgr = null;
    /**
     * The constructor leaves this non-null, and setDateTime, onClick and getSealineText all
     * dereference it, so setDateTimeValue must not be given null.
     */
    private SealineDateTime m_dateTimeValue = null;
    private TextView m_textViewShower = null;
    private Button m_buttonSelector = null;

    private Context mContext;
    private Calendar calendar = Calendar.getInstance();
    private float textSize;//绑定数据的字体大小

    public SealineDateTimePicker(Context context) {
        // Null attributes leave every styled lookup at its default, so the value starts at the
        // current time.
        this(context,null);
    }

    public SealineDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        m_controlMgr = new SealineControlData();
        // Reads the binding metadata from the XML attributes; getFormat, which setDateTime uses
        // below, answers from what it stores.
        m_controlMgr.initControl(context, attrs);

        // The styleable arrays come from the mobile module's R, while the layout and ids below
        // come from com.dorlara.construction.R, so each resource set must define its own entries.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sealine);
        String strDefault = typedArray.getString(R.styleable.sealine_defaultValue);
        SealineDateTime dateTimeDefault = null;
        if (!TextUtils.isEmpty(strDefault)) {
            try {
                dateTimeDefault = SealineDateTime.parse(strDefault);
            } catch (ParseException e) {
                e.printStackTrace();
                dateTimeDefault = SealineDateTime.getNow();
            }
        }
        typedArray.recycle();

        // Covers both a missing attribute and the empty string, which skip parsing.
        if (dateTimeDefault == null) {
            dateTimeDefault = SealineDateTime.getNow();
        }

        View view = LayoutInflater.from(context)
                .inflate(com.dorlara.construction.R.layout.sealine_date_time_picker, this, true);
        m_textViewShower = (TextView) view.findViewById(com.dorlara.construction.R.id.textViewDataTimeShower);
        m_buttonSelector = (Button) view.findViewById(com.dorlara.construction.R.id.buttonSelector);
        m_buttonSelector.setOnClickListener(this);
        m_textViewShower.setOnClickListener(this);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.custom_Date);
        // dateTextSize defaults to 0, and only a positive value overrides the layout's size;
        // setTextSize with one argument takes scaled pixels.
        textSize = arr.getFloat(R.styleable.custom_Date_dateTextSize, 0);
        if (textSize > 0) {
            m_textViewShower.setTextSize(textSize);
        }
        arr.recycle();

        // Runs last, because setDateTime needs the text view found above and the format from the
        // metadata.
        setDateTimeValue(dateTimeDefault);
    }

    public void setDateTimeValue(SealineDateTime dateTime) {
        m_dateTimeValue = dateTime;
        setDateTime();
    }

    /**
     * A null or empty format from the metadata falls back to the full date and time to the second.
     */
    private void setDateTime() {
        String strFormat = getFormat();
        if(TextUtils.isEmpty(strFormat)){
            strFormat = "yyyy-MM-dd HH:mm:ss";
        }
        m_textViewShower.setText(m_dateTimeValue.toString(strFormat));
    }

    public SealineDateTime getDateTimeValue() {
        return m_dateTimeValue;
    }

    @Override
    public void onClick(View v) {
        // Both the text and the button land here; the picker opens on the current value and
        // reports back through onTimeSelect.
        showTimePicker(getDateTimeValue().get(), this);
    }

    private void showTimePicker(Date date, TimePickerView.OnTimeSelectListener onTimeSelectListener) {
        TimePickerView pvTime = new TimePickerView.Builder(mContext, onTimeSelectListener)
                .isCenterLabel(false)
                .build();
        calendar.setTime(date);// 用来控制时间初始化默认值
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    public String getFieldName() {
        return m_controlMgr.getFieldName();
    }

    @Override
    public void setFieldName(String value) {
        m_controlMgr.setFieldName(value);
    }

    @Override
    public boolean isUnique() {
        return m_controlMgr.isUnique();
    }

    @Override
    public void setUnique(boolean value) {
        m_controlMgr.setUnique(value);
    }

    @Override
    public boolean isAllowEmpty() {
        return m_controlMgr.isAllowEmpty();
    }

    @Override
    public void setAllowEmpty(boolean value) {
        m_controlMgr.setAllowEmpty(value);
    }

    @Override
    public String getDigitFormat() {
        return m_controlMgr.getDigitFormat();
    }

    @Override
    public void setDigitFormat(String value) {
        m_controlMgr.setDigitFormat(value);
    }

    @Override
    public SleOperateMode getOperatorMode() {
        return m_controlMgr.getOperatorMode();
    }

    @Override
    public void setOperatorMode(SleOperateMode value) {
        m_controlMgr.setOperatorMode(value);
    }

    @Override
    public SleValueFrom getValueFrom() {
        return m_controlMgr.getValueFrom();
    }

    @Override
    public void setValueFrom(SleValueFrom value) {
        m_controlMgr.setValueFrom(value);
    }

    @Override
    public String getDisplayField() {
        return m_controlMgr.getDisplayField();
    }

    @Override
    public void setDisplayField(String value) {
        m_controlMgr.setDisplayField(value);
    }

    @Override
    public String getForeignKey() {
        return m_controlMgr.getForeignKey();
    }

    @Override
    public void setForeignKey(String value) {
        m_controlMgr.setForeignKey(value);
    }

    @Override
    public String getForeignTable() {
        return m_controlMgr.getForeignTable();
    }

    @Override
    public void setForeignTable(String value) {
        m_controlMgr.setForeignTable(value);
    }

    @Override
    public SealineMatchUp getComparisonCollection() {
        return m_controlMgr.getComparisonCollection();
    }

    @Override
    public void setComparisonCollection(SealineMatchUp value) {
        m_controlMgr.setComparisonCollection(value);
    }

    @Override
    public void setDataSource(DataTable value) {
        m_controlMgr.setDataSource(value);
    }

    @Override
    public DataTable getDataSource() {
        return m_controlMgr.getDataSource();
    }

    @Override
    public void setValue(Object value) {
        m_controlMgr.setValue(this, value);
    }

    @Override
    public Object getValue() {
        return m_controlMgr.getValue(this);
    }

    @Override
    public int getInt() {
        return 0;
    }

    @Override
    public double getDouble() {
        return 0;
    }

    @Override
    public String getSealineText() {
        // Uses the same fallback format as setDateTime, so the returned text matches what the view
        // shows.
        String strFormat = getFormat();
        if(TextUtils.isEmpty(strFormat)){
            return getSealineText("yyyy-MM-dd HH:mm:ss");
        }
        return getSealineText(strFormat);
    }

    public String getSealineText(String strFormat) {
        return getDateTimeValue().toString(strFormat);
    }

    @Override
    public void setSealineText(String text) {
        SealineDateTime value;
        // Empty text resets the value to the current time, and so does text that parse rejects,
        // after the exception is logged.
        if (TextUtils.isEmpty(text)) {
            value = SealineDateTime.getNow();
        } else {
            try {
                value = SealineDateTime.parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
                value = SealineDateTime.getNow();
            }
        }
        setDateTimeValue(value);
    }

    @Override
    public String getSealineTag() {
        // A null tag reads as the empty string.
        return getTag() == null ? "" : getTag().toString();
    }

    @Override
    public void setSealineTag(Object value) {
        setTag(value);
    }

    @Override
    public int getSealinePosition() {
        return m_controlMgr.getPosition();
    }

    @Override
    public void setSealinePosition(int nPosition) {
        m_controlMgr.setPosition(nPosition);
    }

    @Override
    public String getFormat() {
        return m_controlMgr.getFormat();
    }

    @Override
    public void setFormat(String value) {
        m_controlMgr.setFormat(value);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Calls set on the held instance instead of replacing it, so any object obtained earlier
        // from getDateTimeValue or passed to setDateTimeValue is the one updated; setDateTime then
        // refreshes the text.
        m_dateTimeValue.set(date);
        setDateTime();
    }
}
