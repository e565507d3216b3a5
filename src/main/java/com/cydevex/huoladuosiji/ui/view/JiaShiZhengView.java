/*
 * The driving-licence step: recognition result or error and the vehicle-type list, plus the submit
 * callbacks.
 */
package com.cydevex.huoladuosiji.ui.view;

import com.cydevex.huoladuosiji.model.CheXing;
import com.cydevex.huoladuosiji.model.JiaShiZheng;

public interface JiaShiZhengView extends RenZhengView {
    void JiaShiZhengSuccess(JiaShiZheng jiaShiZhengBean);

    void JiaShiZhengError(String msg);

    void chexingSuccess(CheXing cheXing);
}
