/*
 * The vehicle-licence step: recognition result or error and the vehicle info, plus the submit
 * callbacks.
 */
package com.cydevex.huoladuosiji.ui.view;

import com.cydevex.huoladuosiji.model.CheLiangInfo;
import com.cydevex.huoladuosiji.model.XingShiZheng;

public interface XingShiZhengView extends RenZhengView {
    void XingShiZhengSuccess(XingShiZheng bean);

    void XingShiZhengError(String msg);

    void chexingSuccess(CheLiangInfo bean);
}
