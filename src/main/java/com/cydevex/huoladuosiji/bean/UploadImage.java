package com.cydevex.huoladuosiji.bean;

public class UploadImage extends Res {
    /**
     * The stored file's URL.
     */
    public String result;
}
