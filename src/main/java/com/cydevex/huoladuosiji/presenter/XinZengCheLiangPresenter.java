/*
 * Feeds the add-vehicle screen: it loads dictionaries into up to five lists, reads a vehicle
 * licence image, and posts the new vehicle.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.XinZengCheLiangView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;

import java.util.Map;

public class XinZengCheLiangPresenter extends BasePresenter<XinZengCheLiangView> {

    /**
     * Loads dictionary dictId and hands it to the callback of spinner n (1 to 5).
     */
    public void CheXing(String token, String dictId, final int n) {
        request(RetrofitClient.api().dictItems(token, dictId), data -> {
            // n picks the view callback, so one request can feed different lists. Any n besides 1
            // to 4, including 0, goes to chexingSuccess4, and a failure calls nothing.
            switch (n) {
                case 1: view.chexingSuccess(data); break;
                case 2: view.chexingSuccess1(data); break;
                case 3: view.chexingSuccess2(data); break;
                case 4: view.chexingSuccess3(data); break;
                default: view.chexingSuccess4(data);
            }
        }, message -> { });
    }

    public void XingShiZheng(String token, String imgUrl) {
        // The failure message is dropped; the view only learns that recognition failed.
        request(RetrofitClient.api().vehicleLicenseOcr(token, imgUrl), view::XingShiZhengSuccess,
                message -> view.XingShiZhengError());
    }

    public void XinZengCheLiang(Map<String, String> param) {
        // The token comes from stored login data through the view's context, so a view must be
        // attached before this call.
        String token = new LssUserUtil(view.getContext()).getUser().getResult().getToken();
        request(RetrofitClient.api().addVehicle(token, param), res -> view.getXinZengCheLiangSuccess(res.message),
                view::getXinZengCheLiangError);
    }
}
