/*
 * Stand-in for the HTTP library com.lzy.okgo (OkGo), which no registry here serves: its requests
 * go out through OkHttp, and the callback runs on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

public class OkGo {

    public static Request put(String url) {
        return new Request("PUT", url);
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }
}
