/*
 * Stand-in for com.lzy.okgo's request: headers, a JSON body, and an asynchronous call through
 * OkHttp whose answer is handed to the callback on the main thread; a failed call or an HTTP
 * error status goes to onError.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Request {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final okhttp3.Request.Builder builder;
    private final String method;
    private RequestBody body;

    public Request(String method, String url) {
        this.method = method;
        builder = new okhttp3.Request.Builder().url(url);
    }

    public Request headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public Request upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Every call goes through one shared OkHttpClient with default settings. OkGo's client
        // configuration, cache modes and its onStart and onFinish callbacks have no counterpart in
        // this stub.
        CLIENT.newCall(builder.method(method, body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String text = response.body().string();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                main.post(() -> callback.onSuccess(new Response<>(text)));
            }
        });
    }
}
