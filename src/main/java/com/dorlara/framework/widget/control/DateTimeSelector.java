/*
 * Wires a DatePicker, a 24-hour TimePicker and a TextView found in a layout into one date-time
 * selector. init must run first: it looks up the views and seeds the pickers from a
 * SealineDateTime. The two change listeners store the picked parts and refresh the TextView, and
 * getCurrentDateTime builds the result from the pickers' own state.
 */
package com.dorlara.framework.widget.control;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlara.construction.R;
import com.dorlara.framework.util.SealineDateTime;

import java.text.ParseException;

/**
 * 日期时间选择器
 */
public class DateTimeSelector{

    private DatePicker m_datePickerMain = null;
    private TimePicker m_timePickerMain = null;
    private TextView   m_textViewShower = null;

    /**
     * Seconds are never picked, so every result carries this fixed value of 0.
     */
    private int m_nDefaultSecond = 0;

    private int m_nYear=0;

    private int m_nMonth=0;

    private int m_nDay=0;

    private int m_nHour=0;

    private int m_nMinute=0;

	public void init(View layout, SealineDateTime dateTime){
		m_datePickerMain = (DatePicker)layout.findViewById(R.id.datePickerMain);
	    m_timePickerMain = (TimePicker)layout.findViewById(R.id.timePickerMain);
	    // A 24-hour view keeps the hour in 0–23, matching the HH pattern used below.
	    m_timePickerMain.setIs24HourView(true);
	    m_textViewShower = (TextView)layout.findViewById(R.id.textViewDataTimeShower);      

	    initDateTime(dateTime);	    
	}
	
	private void initDateTime(SealineDateTime dateTime){
		m_nYear   = dateTime.getYear();
		m_nMonth  = dateTime.getMonth();
		m_nDay    = dateTime.getDay();

		m_nHour   = dateTime.getHour();
		m_nMinute = dateTime.getMinute();
		
		// DatePicker.init sets the initial date and registers the listener in one call.
		m_datePickerMain.init(m_nYear, m_nMonth, m_nDay, new DatePicker.OnDateChangedListener(){
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				m_nYear = year;
				m_nMonth = monthOfYear;
				m_nDay = dayOfMonth;
				
				dateTimeChanged();
			}});
		
		
		m_timePickerMain.setCurrentHour(m_nHour);
		m_timePickerMain.setCurrentMinute(m_nMinute);
		m_timePickerMain.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				m_nHour   = hourOfDay;
				m_nMinute = minute;
				
				dateTimeChanged();
			}});
		
		// Called once here so the TextView shows the initial value before the user changes
		// anything.
		dateTimeChanged();
	}
	
	private void dateTimeChanged(){
	    m_textViewShower.setText( getCurrentDateTime().toString("yyyy-MM-dd HH:mm:ss") );
	}
	
	/**
	 * Reads the pickers directly instead of the cached fields, so init must have been called
	 * first.
	 */
	public SealineDateTime getCurrentDateTime(){
		String strDateTime = "";
	    strDateTime += String.format("%04d",  m_datePickerMain.getYear());
	    strDateTime += "-";
	    // DatePicker months are zero-based, hence +1; a picker month of 0 is formatted as "01".
	    strDateTime += String.format("%02d", m_datePickerMain.getMonth() + 1);
	    strDateTime += "-";
	    strDateTime += String.format("%02d",   m_datePickerMain.getDayOfMonth());
	    
	    strDateTime += " ";
	    strDateTime += String.format("%02d", m_timePickerMain.getCurrentHour());
	    strDateTime += ":";
	    strDateTime += String.format("%02d", m_timePickerMain.getCurrentMinute());
	    strDateTime += ":";
	    strDateTime += String.format("%02d", m_nDefaultSecond);
	    
	    SealineDateTime dateTime;
	    
	    try {
			dateTime = SealineDateTime.parse(strDateTime, "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {			
			e.printStackTrace();
			// If the built text cannot be parsed, the current time is returned instead of failing.
			dateTime = SealineDateTime.getNow();
		}
	    
	    return dateTime;
	}
}
