/*
 * Deposit-payment callbacks: the server's data text on success, otherwise a message.
 */
package com.cydevex.huoladuosiji.ui.view;

public interface ZhiFuDingJinView extends BaseView {
    void successzfdj(String data);

    void errorzfdj(String msg);
}
