/*
 * Lets the driver pick one certificate photo, compresses it with ImageUtil, uploads it and keeps
 * the returned URL, then submits that URL through RenZhengPresenter.SiJiRenZheng. The presenter
 * answers through successrenzheng or errorown. The upload and the submit each show
 * ToolBarActivity's loading dialog, and each callback dismisses it.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.cydevex.huoladuosiji.presenter.RenZhengPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ImageUtil;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.imagepicker.CustomImgPickerPresenter;
import com.cydevex.huoladuosiji.ui.view.RenZhengView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.cydevex.huoladuosiji.utils.UploadImageFileUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 从业资格证, the last certification step after XingShiZhengActivity. The certificate image is
 * required when the chosen load (zaizhongx in the "Message" bundle) is above 4.5; it is submitted
 * as certification type 2.
 */
public class ZiGeZhengActivity extends ToolBarActivity<RenZhengPresenter<RenZhengView>> implements RenZhengView {
    ImageView im_zigezheng;
    /**
     * The load as text from the previous step, for example "10"; it is parsed only when the driver
     * submits.
     */
    String zaizhongx;
    /**
     * Empty until an upload succeeds, then the server's URL for the stored file; it is sent as it
     * stands, so a load of 4.5 or less submits an empty value.
     */
    String zgzimgon = "";//图片路径

    @Override
    protected int provideContentViewId() {
        return R.layout.zigezheng;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    @Override
    public RenZhengPresenter<RenZhengView> createPresenter() {
        return new RenZhengPresenter<>();
    }

    @Override
    protected void initThings(Bundle savedInstanceState) {
        zaizhongx = getIntent().getBundleExtra("Message").getString("zaizhongx");
        im_zigezheng = findViewById(R.id.im_zigezheng);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        im_zigezheng.setOnClickListener(v -> ImagePicker.withMulti(new CustomImgPickerPresenter())
                .setMaxCount(1)
                .mimeTypes(MimeType.ofImage())
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // With setMaxCount(1) the list holds one item. The compressed copy is
                        // uploaded, or the original path when ImageUtil cannot read or write the
                        // image.
                        upload(ImageUtil.compressImage(items.get(0).getPath()));
                    }

                    @Override
                    public void onPickFailed(PickerError error) {
                    }
                }));
        findViewById(R.id.tv_tijiao).setOnClickListener(v -> tijiao());
    }

    private void upload(String path) {
        showDialog();
        // Needs a stored login for the token. The callbacks run on the main thread, so they can
        // touch the dialog and the ImageView directly.
        UploadImageFileUtil.uploadSingleImageFile(new LssUserUtil(this).getUser().getResult().getToken(), new File(path), new Subscriber<UploadImage>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast("图片上传失败，请重新上传");
            }

            @Override
            public void onNext(UploadImage uploadImage) {
                dismissDialog();
                // A later successful upload replaces the earlier URL, and a failed one keeps it.
                zgzimgon = uploadImage.result;
                Glide.with(getContext()).load(zgzimgon).centerCrop().into(im_zigezheng);
            }
        });
    }

    private void tijiao() {
        // Example: "10" parses to 10.0, which is above 4.5, so an empty URL stops here. "1.5"
        // passes without an image. The comparison is strict, so "4.5" itself needs no image.
        if (Double.parseDouble(zaizhongx) > 4.5 && zgzimgon.isEmpty()) {
            toast("请先上传从业资格证");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("qualificationCertificateImgUrl", zgzimgon);
        // Type 2 tells the server that this is the qualification-certificate step.
        map.put("authenticationType", 2);
        showDialog();
        presenter.SiJiRenZheng(new LssUserUtil(this).getUser().getResult().getToken(), map);
    }

    @Override
    public void successrenzheng(String message) {
        dismissDialog();
        toast(message);
        // The earlier certification screens are still open under this one, so they are finished
        // here to leave the whole flow at once. Each static field is checked for null because it
        // may be unset.
        if (JiaShiZhengActivity.instance != null) {
            JiaShiZhengActivity.instance.finish();
        }
        if (XingShiZhengActivity.instance != null) {
            XingShiZhengActivity.instance.finish();
        }
        finish();
    }

    @Override
    public void errorown(String msg) {
        dismissDialog();
        toast(msg);
    }

    @Override
    public void successown(LSSOwn lssOwn) {
    }
}
