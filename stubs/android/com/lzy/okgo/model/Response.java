/*
 * Stand-in for com.lzy.okgo's answer: its body, none when the request failed.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
