package com.cydevex.huoladuosiji.ui.activity.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {
    private static final int MAX_SIDE = 1600;

    /**
     * Re-encodes the image as a JPEG in a new file beside it, at most MAX_SIDE pixels on its longer
     * side. Returns the new file's path, or the given one when the image can't be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            File file = File.createTempFile("compressed", ".jpg", new File(path).getParentFile());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
