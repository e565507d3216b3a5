package com.cydevex.huoladuosiji.model;

import com.cydevex.huoladuosiji.bean.Res;

/**
 * What recognition read off a vehicle licence.
 */
public class XingShiZheng extends Res {
    public ResultBean result;

    public static class ResultBean {
        public String mainPlateNum;
        public String issueDate;
    }
}
