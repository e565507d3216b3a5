package com.cydevex.huoladuosiji.app;

import com.blankj.utilcode.util.Utils;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
