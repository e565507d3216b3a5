package com.cydevex.huoladuosiji.app;

import com.blankj.utilcode.util.Utils;

public class Application extends android.app.Application {
    /**
     * Set to 1 once a deposit is paid and an order taken.
     */
    public static int mainStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
