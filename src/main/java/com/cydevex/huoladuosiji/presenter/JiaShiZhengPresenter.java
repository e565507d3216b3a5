/*
 * Adds driving-licence recognition and a dictionary load to the certification presenter.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.JiaShiZhengView;

public class JiaShiZhengPresenter extends RenZhengPresenter<JiaShiZhengView> {

    public void JiaShiZheng(String token, String imgUrl) {
        request(RetrofitClient.api().driverLicenseOcr(token, imgUrl), view::JiaShiZhengSuccess, view::JiaShiZhengError);
    }

    public void CheXing(String token, String dictId) {
        // A failed dictionary load is dropped: the view gets no callback, and its list stays as it
        // was.
        request(RetrofitClient.api().dictItems(token, dictId), view::chexingSuccess, msg -> { });
    }
}
