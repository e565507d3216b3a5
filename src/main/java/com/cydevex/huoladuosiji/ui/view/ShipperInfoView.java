/*
 * Own-info callbacks: the fetched LSSOwn, or an error message.
 */
package com.cydevex.huoladuosiji.ui.view;

import com.cydevex.huoladuosiji.model.LSSOwn;

public interface ShipperInfoView extends BaseView {
    void successown(LSSOwn lssOwn);

    void errorown(String msg);
}
