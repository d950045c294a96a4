/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), whose TimePickerView.Builder version
 * is not served by Maven Central. Written from the calls the app makes, not from the library's
 * source: the platform's date picker dialog, then its time picker dialog.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker dialogs. After the day, the time of day is offered; the chosen day and
 * time go to OnTimeSelectListener.onTimeSelect.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.timeSelectListener = builder.timeSelectListener;
    }

    /**
     * The day and time the pickers start on.
     */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(year, month, dayOfMonth, hourOfDay, minute);
                        timeSelectListener.onTimeSelect(calendar.getTime(), view);
                    }
                }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /**
         * Whether the unit labels sit only on the centre row; the platform picker has none.
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
