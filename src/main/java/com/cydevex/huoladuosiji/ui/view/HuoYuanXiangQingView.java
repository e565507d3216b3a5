/*
 * The goods-detail view; it adds nothing to the own-info callbacks.
 */
package com.cydevex.huoladuosiji.ui.view;

public interface HuoYuanXiangQingView extends ShipperInfoView {
}
