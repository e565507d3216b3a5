/*
 * Stand-in for com.ypx.imagepicker's pick failures.
 */
package com.ypx.imagepicker.bean;

public enum PickerError {
    CANCEL
}
