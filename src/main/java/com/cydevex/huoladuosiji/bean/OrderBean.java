package com.cydevex.huoladuosiji.bean;

/**
 * A created deposit payment; payDeposit completes it by orderNo and outTradeNo.
 */
public class OrderBean extends Res {
    public ResultBean result;

    public static class ResultBean {
        public String orderNo;
        public String outTradeNo;
    }
}
