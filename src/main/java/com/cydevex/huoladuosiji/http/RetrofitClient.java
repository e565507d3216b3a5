package com.cydevex.huoladuosiji.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * The server's base address; every request of the app builds its URL from it. Runs and tests
     * point it at the stand-in server on this machine.
     */
    public static String baseUrl = "https://freight.example/jeecg-boot/";

    public static Api api() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
