package com.cydevex.huoladuosiji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.google.gson.Gson;

/**
 * The driver's stored data, kept as JSON in SharedPreferences "lss_user". The login ("user") is
 * written by the login screen, which is not part of this app; the driver's own info ("own") is
 * cached by the screens that fetch it.
 */
public class LssUserUtil {
    private final SharedPreferences preferences;

    public LssUserUtil(Context context) {
        preferences = context.getSharedPreferences("lss_user", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored login, or null when nobody is logged in
     */
    public LSSLogin getUser() {
        return new Gson().fromJson(preferences.getString("user", null), LSSLogin.class);
    }

    public LSSOwn getOwn() {
        return new Gson().fromJson(preferences.getString("own", null), LSSOwn.class);
    }

    public void putOwn(LSSOwn own) {
        preferences.edit().putString("own", new Gson().toJson(own)).apply();
    }
}
