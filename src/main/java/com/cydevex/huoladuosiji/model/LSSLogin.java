/*
 * Keeps a token nested in result, readable only through the two getters; nothing here sets the
 * fields.
 */
package com.cydevex.huoladuosiji.model;

public class LSSLogin {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
