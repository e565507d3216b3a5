/*
 * Stand-in for the picker library com.bigkoo.pickerview, which no registry here serves: the time
 * picker is the platform's date picker dialog.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The look of the wheels, which the platform's dialog doesn't have. */
    public TimePickerBuilder setItemVisibleCount(int count) { return this; }
    public TimePickerBuilder setContentTextSize(int size) { return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date);
    }
}
