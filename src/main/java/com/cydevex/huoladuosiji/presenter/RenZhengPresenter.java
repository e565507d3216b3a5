/*
 * Adds certification submission to the own-info query; it stays generic so the licence presenters
 * can extend it.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.RenZhengView;

import java.util.Map;

public class RenZhengPresenter<V extends RenZhengView> extends ShipperInfoPresenter<V> {

    /**
     * Submits one certification step; authenticationType in the map tells which.
     */
    public void SiJiRenZheng(String token, Map<String, Object> map) {
        // A failure goes to errorown, the same callback that an own-info failure uses.
        request(RetrofitClient.api().authenticate(token, map), res -> view.successrenzheng(res.message), msg -> view.errorown(msg));
    }
}
