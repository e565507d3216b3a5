package com.cydevex.huoladuosiji.bean;

/**
 * The server's answer: code 200 on success, otherwise message says why.
 */
public class Res {
    public int code;
    public String message;
}
