/*
 * The picker presenter that ZiGeZhengActivity passes to ImagePicker.withMulti.
 */
package com.cydevex.huoladuosiji.ui.imagepicker;

import com.ypx.imagepicker.presenter.IPickerPresenter;

public class CustomImgPickerPresenter implements IPickerPresenter {
}
