/*
 * Holds the vehicleOptions answer: five option lists in one result. Each item reuses the
 * dictionary record's id and itemText, so any list can feed an adapter that shows items by
 * toString.
 */
package com.cydevex.huoladuosiji.model;

import com.cydevex.huoladuosiji.bean.Res;

import java.util.List;

/**
 * The option lists of a vehicle; each item has an id and an itemText, like a dictionary's items.
 */
public class CheLiangInfo extends Res {
    public ResultBean result;

    public static class ResultBean {
        public List<CarTypesBean> carTypes;
        public List<ZaizhongBean> zaizhong;
        public List<CarLengthBean> carLength;
        public List<VehicleColorBean> vehicleColor;
        public List<NengyuanleixingBean> nengyuanleixing;

        /**
         * The five subclasses add nothing; they give each list its own element type, and each item
         * behaves as a dictionary record.
         */
        public static class CarTypesBean extends CheXing.ResultBean.RecordsBean {
        }

        public static class ZaizhongBean extends CheXing.ResultBean.RecordsBean {
        }

        public static class CarLengthBean extends CheXing.ResultBean.RecordsBean {
        }

        public static class VehicleColorBean extends CheXing.ResultBean.RecordsBean {
        }

        public static class NengyuanleixingBean extends CheXing.ResultBean.RecordsBean {
        }
    }
}
