/*
 * Drives the driver-licence step of authentication: upload a licence image, have it recognised by
 * the presenter, pick an allowed driving type, then submit. initThings shows the shared loading
 * dialog and requests owner info. successown (or errorown) then requests the car-type list, and
 * chexingSuccess fills the spinner. A picked image is compressed and uploaded, and its URL goes to
 * recognition. JiaShiZhengSuccess then sets ocrsuccess, which nextclick needs before RenZheng
 * submits. zzimgon, ocrsuccess and zhunjiachexing are shared across these callbacks, and the
 * single dialog is shown before each request and hidden by its callbacks.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.model.CheXing;
import com.cydevex.huoladuosiji.model.JiaShiZheng;
import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.cydevex.huoladuosiji.presenter.JiaShiZhengPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ImageUtil;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.adapter.SpinnerAdapter;
import com.cydevex.huoladuosiji.ui.imagepicker.CustomImgPickerPresenter;
import com.cydevex.huoladuosiji.ui.view.JiaShiZhengView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.cydevex.huoladuosiji.utils.UploadImageFileUtil;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Spinner;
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
 * Implements the view callbacks that JiaShiZhengPresenter invokes when its requests for owner
 * info, car types, recognition and authentication finish.
 */
public class JiaShiZhengActivity extends ToolBarActivity<JiaShiZhengPresenter> implements JiaShiZhengView {


    @BindView(R.id.img_qbback)
    ImageView img_qbback;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.im_jiashizheng)
    ImageView im_jiashizheng;
    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.tv_queding)
    TextView tv_queding;

    @OnClick(R.id.img_qbback)
    public void backclick() {
        finish();
    }

    @OnClick(R.id.im_jiashizheng)
    public void jiashizhengClick(View view) {
        zhiZhaoUpload(view);
    }


    /**
     * Set to the current instance in initThings, and cleared when that instance is destroyed.
     */
    public static JiaShiZhengActivity instance;

    @OnClick(R.id.tv_next)
    public void nextclick() {
        // The URL must be longer than one character, so the initial empty string gives the upload
        // prompt rather than the recognition prompt.
        if (zzimgon.length() > 1) {
            if (ocrsuccess) {
                RenZheng();
            } else
                toast("请先上传正确的驾驶证进行OCR识别");
        } else {
            toast("请先上传驾驶证进行识别");

        }
    }

    @OnClick(R.id.tv_queding)
    public void quedingclick() {
    }

    public void RenZheng() {
        // Index 0 is the "请选择" placeholder inserted in chexingSuccess with id "-1". The id is
        // copied before the check, so a rejected submit still leaves "-1" in zhunjiachexing.
        CheXing.ResultBean.RecordsBean selectedItem = (CheXing.ResultBean.RecordsBean) spinner1.getSelectedItem();
        // A null selection is treated as the car-type list not being loaded yet, so nothing is
        // submitted and the dialog is not shown.
        if (selectedItem == null) {
            toast("车型列表未加载，请稍后重试");
            return;
        }
        zhunjiachexing = selectedItem.id;
        if (selectedItem.itemText.equals("请选择")) {
            toast("请先选择准驾车型");
        } else {
            LssUserUtil userUtil = new LssUserUtil(getContext());
            LSSLogin lssLogin = userUtil.getUser();
            // The request body carries the selected type id, the uploaded image URL and
            // authenticationType fixed at 0.
            Map<String, Object> map = new HashMap<>();
            map.put("allowDrivingTypeId", zhunjiachexing);
            map.put("driverLicenseImgUrl", zzimgon);
            map.put("authenticationType", 0);
            // successrenzheng hides this dialog.
            dialog.show();
            presenter.SiJiRenZheng(lssLogin.getResult().getToken(), map);

        }

    }

    /**
     * Set only by successown and read in chexingSuccess to preselect the owner's type. After
     * errorown it stays null, so the lookup there throws inside its try and setSelection is
     * skipped.
     */
    LSSOwn lssown;

    @Override
    protected int provideContentViewId() {
        return R.layout.jiashizheng;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    /**
     * Remote URL of the licence image, taken from the upload result or from the saved owner info;
     * empty until one of those arrives.
     */
    String zzimgon = "";
    private String zhunjiachexing = ""; //准驾车型
    /**
     * One loading dialog shared by every request on this screen; it is not cancelable, so each
     * path must hide it in its callback.
     */
    Dialog dialog;

    @Override
    protected void initThings(Bundle savedInstanceState) {
        // onDestroy clears this only while it still points to this instance, so a newer instance
        // is not unset.
        instance = this;
        dialog = new Dialog(getContext());
        dialog.backgroundColor(R.color.white);
        dialog.contentView(R.layout.loading);
        dialog.cancelable(false);
        dialog.show();
        LssUserUtil userUtil = new LssUserUtil(getContext());
        LSSLogin lssLogin = userUtil.getUser();
        try {
            presenter.QueryShipperInfo(lssLogin.getResult().getToken());
        } catch (Exception e) {
        }
    }

    /**
     * True only after recognition succeeds or a saved image is loaded in successown; every new
     * upload resets it.
     */
    boolean ocrsuccess = false;

    private CustomImgPickerPresenter presenterImage = new CustomImgPickerPresenter();

    private void zhiZhaoUpload(View view) {

        // Max count 1 with auto-complete on single pick means the callback receives one item,
        // which is why onImagePickComplete reads index 0 only.
        ImagePicker.withMulti(presenterImage)//指定presenter
                .setMaxCount(1)//设置最大选择数
                .setColumnCount(4)//设置列数
                .mimeTypes(MimeType.ofAll())//设置要加载的文件类型
                .filterMimeTypes(MimeType.GIF)//设置要过滤的文件类型
                .showCamera(true)//显示拍照
                .setPreview(true)//开启预览
                .setPreviewVideo(false)//视频是否可预览
                .setSinglePickImageOrVideoType(true)//限定只选择一种类型（图片或视频）
                // 设置单选时立即完成
                .setSinglePickWithAutoComplete(true)
                //显示原图选项，默认不选中
                .setOriginal(true).setDefaultOriginal(false)
                .setSelectMode(0).pick(this, new OnImagePickCompleteListener2() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                // The compressed file's path is uploaded instead of the original.
                String newPath = ImageUtil.compressImage(items.get(0).getPath());
                uploadZhiZhaoImage(newPath);
            }

            @Override
            public void onPickFailed(PickerError error) {

            }

        });
    }

    public void uploadZhiZhaoImage(String url) {
        // The dialog shown here stays up through upload and recognition; onError,
        // JiaShiZhengError, JiaShiZhengSuccess or the empty-URL branch of ZhiZhaoShiBie hides it.
        dialog.show();
        LssUserUtil userUtil = new LssUserUtil(getContext());
        LSSLogin lssLogin = userUtil.getUser();
        File imgFile = new File(url);
        Subscriber<UploadImage> subscriber = new Subscriber<UploadImage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast("图片上传失败，请重新上传");
                dialog.hide();
            }

            @Override
            public void onNext(UploadImage success) {
                zzimgon = success.result;
                // A new image must pass recognition again before it can be submitted.
                ocrsuccess = false;
                Glide.with(getContext())
                        .load(zzimgon)
                        .centerCrop()
                        .placeholder(R.drawable.driver_license)
                        .into(im_jiashizheng);

                // Recognition starts as soon as the upload returns, using the zzimgon value just
                // set.
                ZhiZhaoShiBie();
            }
        };
        UploadImageFileUtil.uploadSingleImageFile(lssLogin.getResult().getToken(), imgFile, subscriber);
    }


    public void ZhiZhaoShiBie() {
        // An empty upload result skips recognition and only hides the dialog, leaving ocrsuccess
        // false.
        if (!zzimgon.isEmpty()) {
            LssUserUtil userUtil = new LssUserUtil(getContext());
            LSSLogin lssLogin = userUtil.getUser();
            dialog.show();
            presenter.JiaShiZheng(lssLogin.getResult().getToken(), zzimgon);
        } else
            dialog.hide();
    }


    @Override
    public void initListeners() {

    }

    @Override
    public JiaShiZhengPresenter createPresenter() {
        return new JiaShiZhengPresenter();
    }

    @Override
    public void JiaShiZhengError(String msg) {
        dialog.hide();
        toast(msg);
    }

    @Override
    public void JiaShiZhengSuccess(JiaShiZheng jiaShiZhengBean) {
        // Only this callback sets the recognition flag that nextclick checks.
        ocrsuccess = true;
        toast(jiaShiZhengBean.message);
        dialog.hide();
    }


    @Override
    public void chexingSuccess(CheXing cheXing) {
        CheXing.ResultBean.RecordsBean recordsBean = new CheXing.ResultBean.RecordsBean();
        recordsBean.itemText = "请选择";
        recordsBean.id = "-1";
        // The placeholder is inserted into the response's own list at index 0, so every record's
        // spinner position is its list index plus one.
        cheXing.result.records.add(0, recordsBean);
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(JiaShiZhengActivity.this, R.layout.row_spn_dropdown, cheXing.result.records);
        spinner1.setAdapter(adapter);
        int selectedIndex = 0;
        try {
            // The loop keeps the last matching index, and with no match it stays at 0, the
            // placeholder. Example: if the owner's type id is at position 2 of the server list, it
            // is at index 3 after the insert, so the spinner selects 3.
            for (int i = 0; i < cheXing.result.records.size(); i++
            ) {
                if (cheXing.result.records.get(i).id.equals(lssown.getResult().getAllowDrivingTypeId())) {
                    selectedIndex = i;
                }
            }
            spinner1.setSelection(selectedIndex);
        } catch (Exception e) {

        }

    }

    @Override
    public void successrenzheng(String msg) {
        dialog.hide();
        toast(msg);
        // After a successful submit the flow moves on to XingShiZhengActivity; this activity is
        // not finished here.
        startActivity(XingShiZhengActivity.class);
    }

    @Override
    public void successown(LSSOwn lssOwn) {
        dialog.hide();
        lssown = lssOwn;
        LssUserUtil userUtil = new LssUserUtil(getContext());
        // Caches the owner info so that other screens, such as JieDanActivity through getOwn, can
        // read it.
        userUtil.putOwn(lssOwn);

        LSSLogin user = userUtil.getUser();
        // The car-type list is requested only after the owner info is stored, so chexingSuccess
        // can find lssown when it preselects.
        presenter.CheXing(user.getResult().getToken(), "1252786410893733890");
        try {
            // Shows the saved licence image, if any, in the same view that uploads replace.
            Glide.with(getContext())
                    .load(lssown.getResult().getDriverLicenseImgUrl())
                    .centerCrop()
                    .placeholder(R.drawable.driver_license)
                    .into((ImageView) findViewById(R.id.im_jiashizheng));


            // A previously saved licence counts as already recognised when its URL is longer than
            // one character. If the URL is null, length() throws, the exception is swallowed, and
            // zzimgon and ocrsuccess keep their empty and false values.
            zhunjiachexing = lssOwn.getResult().getAllowDrivingTypeId();
            if (lssOwn.getResult().getDriverLicenseImgUrl().length() > 1) {
                zzimgon = lssOwn.getResult().getDriverLicenseImgUrl();
                ocrsuccess=true;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void errorown(String msg) {
        dialog.hide();
        toast(msg);
        // The car types do not depend on the owner info, so they are still loaded.
        presenter.CheXing(new LssUserUtil(getContext()).getUser().getResult().getToken(), "1252786410893733890");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if no later instance has overwritten it.
        if (instance == this) {
            instance = null;
        }
    }
}
