package com.cydevex.huoladuosiji.ui.view;

/**
 * A certification step: its submit answers successyinsi with the server's message, or errorown.
 */
public interface RenZhengView extends ShipperInfoView {
    void successyinsi(String message);
}
