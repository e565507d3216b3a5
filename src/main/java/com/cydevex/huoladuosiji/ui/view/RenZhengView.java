package com.cydevex.huoladuosiji.ui.view;

/**
 * A certification step: its submit answers successrenzheng with the server's message, or errorown.
 */
public interface RenZhengView extends ShipperInfoView {
    void successrenzheng(String message);
}
