/*
 * Gives every ShipperInfoView presenter the own-info query; subclasses add calls and keep this
 * one.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.ui.view.ShipperInfoView;

public class ShipperInfoPresenter<V extends ShipperInfoView> extends BasePresenter<V> {

    /**
     * Fetches the driver's own info.
     */
    public void QueryShipperInfo(String token) {
        // A non-200 answer or a failed request reaches errorown as text.
        request(RetrofitClient.api().ownInfo(token), own -> view.successown(own), msg -> view.errorown(msg));
    }
}
