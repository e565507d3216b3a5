/*
 * Stand-in for com.ypx.imagepicker's presenter type, which styles the library's own gallery; the
 * system picker used here has none to style.
 */
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
