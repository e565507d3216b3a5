/*
 * Binds ShipperInfoPresenter's own-info query to HuoYuanXiangQingView and adds nothing.
 */
package com.cydevex.huoladuosiji.presenter;

import com.cydevex.huoladuosiji.ui.view.HuoYuanXiangQingView;

public class HuoYuanXiangQingPresenter extends ShipperInfoPresenter<HuoYuanXiangQingView> {
}
