/*
 * Stand-in for com.ypx.imagepicker's picked item: the picked file's path. The system picker has
 * no crop step, so the cropped file is the picked one.
 */
package com.ypx.imagepicker.bean;

public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCropUrl() {
        return path;
    }
}
