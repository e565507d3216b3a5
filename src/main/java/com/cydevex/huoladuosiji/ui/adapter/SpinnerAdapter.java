package com.cydevex.huoladuosiji.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each item's text (the beans' toString gives their itemText) in the given row layout.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, int layout, List<T> items) {
        super(context, layout, items);
    }
}
