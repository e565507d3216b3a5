/*
 * Adds vehicle-licence recognition and the vehicle option lists to the certification presenter.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.XingShiZhengView;

public class XingShiZhengPresenter extends RenZhengPresenter<XingShiZhengView> {

    public void XingShiZheng(String token, String imgUrl) {
        request(RetrofitClient.api().vehicleLicenseOcr(token, imgUrl), view::XingShiZhengSuccess, view::XingShiZhengError);
    }

    public void CheLiangInfo(String token) {
        // A failed option load calls nothing on the view, so the lists stay as they were.
        request(RetrofitClient.api().vehicleOptions(token), view::chexingSuccess, msg -> { });
    }
}
