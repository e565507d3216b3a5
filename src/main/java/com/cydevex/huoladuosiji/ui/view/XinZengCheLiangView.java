/*
 * Callbacks for the add-vehicle screen: five chexingSuccess variants that each receive a CheXing,
 * success or failure of licence recognition, and the add-vehicle request's outcome as text.
 */
package com.cydevex.huoladuosiji.ui.view;

import com.cydevex.huoladuosiji.model.CheXing;
import com.cydevex.huoladuosiji.model.XingShiZheng;

public interface XinZengCheLiangView extends BaseView {
    void chexingSuccess(CheXing data);

    void chexingSuccess1(CheXing data);

    void chexingSuccess2(CheXing data);

    void chexingSuccess3(CheXing data);

    void chexingSuccess4(CheXing data);

    void XingShiZhengSuccess(XingShiZheng xingShiZheng);

    void XingShiZhengError();

    void getXinZengCheLiangSuccess(String success);

    void getXinZengCheLiangError(String error);
}
