package com.cydevex.huoladuosiji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydevex.huoladuosiji.model.LSSLogin;
import com.google.gson.Gson;

/**
 * The driver's stored data, kept as JSON in SharedPreferences "lss_user". The login ("user") is
 * written by the login screen, which is not part of this app.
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
}
