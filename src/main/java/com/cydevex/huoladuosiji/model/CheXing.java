/*
 * Parses a dictionary answer into records of id and display text.
 */
package com.cydevex.huoladuosiji.model;

import com.cydevex.huoladuosiji.bean.Res;

import java.util.List;

/**
 * A dictionary's items.
 */
public class CheXing extends Res {
    public ResultBean result;

    public static class ResultBean {
        public List<RecordsBean> records;

        public static class RecordsBean {
            public String id;
            public String itemText;

            /**
             * Returns only itemText, so an adapter that shows items by toString displays the text
             * while the item keeps its id.
             */
            @Override
            public String toString() {
                return itemText;
            }
        }
    }
}
