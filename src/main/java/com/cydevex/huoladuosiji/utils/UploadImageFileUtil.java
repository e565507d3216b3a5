package com.cydevex.huoladuosiji.utils;

import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.http.RetrofitClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadImageFileUtil {

    /**
     * Uploads one image; the subscriber gets the stored file's URL on the main thread, or onError
     * when the upload fails or is refused.
     */
    public static void uploadSingleImageFile(String token, File file, Subscriber<UploadImage> subscriber) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitClient.api().upload(token, part)
                .map(upload -> {
                    if (upload.code != 200) {
                        throw new IllegalStateException(upload.message);
                    }
                    return upload;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
