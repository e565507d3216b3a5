/*
 * Stand-in for com.bigkoo.pickerview's time picker: the platform's DatePickerDialog, reporting the
 * chosen day.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.date = date;
    }

    public void show() {
        // Reports the dialog's DatePicker as the view, where the library passes the view given to
        // show(View), null for show().
        new DatePickerDialog(context, (picker, year, month, day) ->
                listener.onTimeSelect(new GregorianCalendar(year, month, day).getTime(), picker),
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
