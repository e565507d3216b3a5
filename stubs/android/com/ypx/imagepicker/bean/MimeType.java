/*
 * Stand-in for com.ypx.imagepicker's file types.
 */
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

/**
 * Four types: ofImage gives JPEG, PNG and GIF, and ofAll gives all four.
 */
public enum MimeType {
    JPEG, PNG, GIF, MP4;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
