/*
 * Collects a driver's vehicle licence photo and vehicle details and submits them for
 * certification. initThings shows a non-cancelable loading dialog and asks the presenter for owner
 * info. successown or errorown then requests the vehicle option lists, which chexingSuccess puts
 * into five spinners, each with a "请选择" entry at index 0. Tapping the image picks, compresses and
 * uploads one photo, then sends its URL for OCR; OCR success fills the plate field and sets
 * ocrsuccess. nextclick lets RenZheng run only after both steps, and a successful submission opens
 * ZiGeZhengActivity. One dialog is shared by all requests.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.model.CheLiangInfo;
import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.cydevex.huoladuosiji.model.XingShiZheng;
import com.cydevex.huoladuosiji.presenter.XingShiZhengPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ImageUtil;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.adapter.SpinnerAdapter;
import com.cydevex.huoladuosiji.ui.imagepicker.CustomImgPickerPresenter;
import com.cydevex.huoladuosiji.ui.view.XingShiZhengView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.cydevex.huoladuosiji.utils.StringUtil;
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
 * 行驶证界面
 */
public class XingShiZhengActivity extends ToolBarActivity<XingShiZhengPresenter> implements XingShiZhengView {

    /**
     * Set in initListeners so other screens can reach the live instance; it points at the last
     * instance created until that one is destroyed.
     */
    public static XingShiZhengActivity instance;

    @BindView(R.id.img_qbbaack)
    ImageView img_qbbaack;

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.et_chepaihao)
    EditText et_chepaihao;

    @BindView(R.id.im_xingshizheng)
    ImageView im_xingshizheng;

    @BindView(R.id.spinner1)
    Spinner spinner1;

    @BindView(R.id.spinner2)
    Spinner spinner2;

    @BindView(R.id.spinner3)
    Spinner spinner3;

    @BindView(R.id.spinner4)
    Spinner spinner4;

    @BindView(R.id.spinner5)
    Spinner spinner5;

    @BindView(R.id.tv_queding)
    TextView tv_queding;

    /**
     * URL of the licence image, set from the upload result or from stored owner info. nextclick
     * treats a length of one or less as not uploaded, and RenZheng sends it as
     * drivingPermitImgUrl.
     */
    String zzimgon="";
    /**
     * Shared loading dialog. It is created in initThings, shown before each request and hidden by
     * the matching callback, so it must exist before any click handler runs.
     */
    Dialog dialog;
    /**
     * Plate number and selected option ids. successown fills them from stored owner info, and
     * RenZheng overwrites them from the form before submitting.
     */
    String chepaihao="";
    String cheliangleixingid="";
    String zaizhongid="";
    /**
     * Display text of the selected load item, not its id. It is not put in the request map;
     * successrenzheng passes it on to ZiGeZhengActivity.
     */
    String zaizhongx= "";
    String chechangid="";
    String cheliangyanseid="";
    String nengyuanleixingid="";
    /**
     * Owner info from successown. chexingSuccess reads its stored ids to preselect spinners, and
     * it stays null if the owner request failed.
     */
    LSSOwn lssown;
    /**
     * True only after OCR of the current image succeeds or a stored licence URL is loaded;
     * nextclick blocks certification until then.
     */
    boolean ocrsuccess=false;
    private CustomImgPickerPresenter presenterImage = new CustomImgPickerPresenter();
    @Override
    protected int provideContentViewId() {
        return R.layout.xingshizheng;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    @OnClick(R.id.img_qbbaack)
    public void backclick(){
        finish();
    }

    @OnClick(R.id.im_xingshizheng)
    public void xingshizhengClick(View view){
        zhiZhaoUpload(view);
    }

    @Override
    public void initListeners() {
        instance=this;

    }

    @OnClick(R.id.tv_next)
    public void nextclick(){
        // Upload comes first, then OCR. Each unmet condition gets its own toast, and RenZheng
        // validates the form only when both hold.
        if (zzimgon.length() > 1) {
            if(ocrsuccess) {
                RenZheng();
            }else{
                toast("请先上传正确的行驶证进行OCR识别");
            }
        } else {
            toast("请先上传行驶证进行识别");
        }
    }

    @Override
    protected void initThings(Bundle savedInstanceState) {
        // The dialog is built before the first request because every callback calls hide on it.
        // cancelable(false) keeps it up until successown or errorown hides it.
        dialog = new Dialog(getContext());
        dialog.backgroundColor(R.color.white);
        dialog.contentView(R.layout.loading);
        dialog.cancelable(false);
        dialog.show();
        LssUserUtil lssUserUtil=new LssUserUtil(getContext());
        LSSLogin lssLogin=lssUserUtil.getUser();
        try {
            // Owner info is requested first and its callbacks then request the vehicle options, so
            // lssown is already set when chexingSuccess runs after a successful owner query.
            presenter.QueryShipperInfo(lssLogin.getResult().getToken());
        }catch (Exception e){
        }
    }
    /**
     * 上传证照的公共方法
     */
    private void zhiZhaoUpload(View view) {
        // Single-select mode with a camera button and GIFs filtered out. With setMaxCount(1),
        // items.get(0) in the callback is the only picked file.
        ImagePicker.withMulti(presenterImage)//指定presenter
                .setMaxCount(1)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .mimeTypes(MimeType.ofAll())//设置要加载的数据类型
                .filterMimeTypes(MimeType.GIF)//过滤某种数据类型
                .showCamera(true)  //显示拍照按钮
                .setPreview(true)
                .setPreviewVideo(false)
                .setSinglePickImageOrVideoType(true)//开启单独拍照或者视频
                .setSinglePickWithAutoComplete(true)//开启单独拍照并且自动完成
                .setOriginal(true)
                .setDefaultOriginal(false)
                .setSelectMode(0)//设置单选还是多选模式
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Uploads the compressed copy, whose path compressImage returns, instead
                        // of the picked original.
                        String zz = ImageUtil.compressImage(items.get(0).getPath());
                        uploadZhiZhaoImage(zz);
                    }

                    @Override
                    public void onPickFailed(PickerError error) {

                    }
                });
    }
    /**
     * 上传证件公共方法
     */
    public void uploadZhiZhaoImage(String zzUrl) {
        // Hidden on upload error. After onNext it is hidden by the OCR callbacks, or by
        // ZhiZhaoShiBie when the returned URL is empty.
        dialog.show();
        LssUserUtil lssUserUtil=new LssUserUtil(getContext());
        LSSLogin lssLogin=lssUserUtil.getUser();
        UploadImageFileUtil.uploadSingleImageFile(lssLogin.getResult().getToken(), new File(zzUrl), new Subscriber<UploadImage>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                toast("图片上传失败，请重新上传");
                dialog.hide();
            }

            @Override
            public void onNext(UploadImage bean) {
                // The server's URL replaces any earlier or stored image URL.
                zzimgon = bean.result;
                // A new image must pass OCR again before it can be submitted.
                ocrsuccess=false;
                Glide.with(getContext()).load(zzimgon).centerCrop().placeholder(R.drawable.driving_license).into(im_xingshizheng);
                // OCR runs on the uploaded URL, so recognition can only start after a successful
                // upload.
                ZhiZhaoShiBie();
            }
        });
    }
    public void ZhiZhaoShiBie() {
        // An empty URL gives OCR nothing to read, so OCR is skipped and the dialog shown by the
        // upload is hidden here.
        if (!zzimgon.isEmpty()) {
            LssUserUtil lssUserUtil=new LssUserUtil(getContext());
            LSSLogin lssLogin=lssUserUtil.getUser();
            dialog.show();
            // The result arrives in XingShiZhengSuccess or XingShiZhengError, which hide the
            // dialog.
            presenter.XingShiZheng(lssLogin.getResult().getToken(),zzimgon);
        } else {
            dialog.hide();
        }

    }
    /**
     * Reads every field before validating. The casts need the spinner adapters that
     * chexingSuccess sets; until they are set, only a toast is shown.
     */
    public void RenZheng() {
        // Checking spinner1 alone is enough because chexingSuccess sets all five adapters
        // together.
        if (spinner1.getSelectedItem() == null) {
            toast("车辆选项未加载，请稍后重试");
            return;
        }
        chepaihao=et_chepaihao.getText().toString();
        cheliangleixingid=((CheLiangInfo.ResultBean.CarTypesBean) spinner1.getSelectedItem()).id;
        zaizhongid=((CheLiangInfo.ResultBean.ZaizhongBean) spinner2.getSelectedItem()).id;
        zaizhongx=((CheLiangInfo.ResultBean.ZaizhongBean) spinner2.getSelectedItem()).itemText;
        chechangid=((CheLiangInfo.ResultBean.CarLengthBean) spinner3.getSelectedItem()).id;
        cheliangyanseid=((CheLiangInfo.ResultBean.VehicleColorBean) spinner4.getSelectedItem()).id;
        nengyuanleixingid=((CheLiangInfo.ResultBean.NengyuanleixingBean) spinner5.getSelectedItem()).id;
        // An empty plate number stops submission before any spinner is checked.
        if(!StringUtil.isEmpty(chepaihao)) {
            // Index 0 of each spinner is the placeholder added in chexingSuccess, so matching its
            // text means nothing was chosen. The checks run in order and report only the first
            // missing choice. For example, a filled plate and chosen type with load still on the
            // placeholder gives the load toast.
            if (!((CheLiangInfo.ResultBean.CarTypesBean) spinner1.getSelectedItem()).itemText.equals("请选择")) {
                if (!((CheLiangInfo.ResultBean.ZaizhongBean) spinner2.getSelectedItem()).itemText.equals("请选择")) {
                    if (!((CheLiangInfo.ResultBean.CarLengthBean) spinner3.getSelectedItem()).itemText.equals("请选择")) {
                        if (!((CheLiangInfo.ResultBean.VehicleColorBean) spinner4.getSelectedItem()).itemText.equals("请选择")) {
                            if (!((CheLiangInfo.ResultBean.NengyuanleixingBean) spinner5.getSelectedItem()).itemText.equals("请选择")) {

                                LssUserUtil lssUserUtil = new LssUserUtil(getContext());
                                LSSLogin lssLogin = lssUserUtil.getUser();
                                Map<String, Object> map = new HashMap<>();
                                map.put("vehicleLicenseNumber", chepaihao);
                                map.put("vehicleTypeId", cheliangleixingid);
                                map.put("nuclearLoadWeightId", zaizhongid);
                                map.put("motorcadeCaptainId", chechangid);
                                map.put("vehicleLicenseColorId", cheliangyanseid);
                                map.put("vehicleEnergyTypeId", nengyuanleixingid);
                                map.put("drivingPermitImgUrl", zzimgon);
                                map.put("authenticationType", 1);
                                dialog.show();
                                // The outcome arrives in successrenzheng, and the dialog stays
                                // shown until then.
                                presenter.SiJiRenZheng(lssLogin.getResult().getToken(), map);


                            } else {
                                toast("请先选择车辆能源类型");
                            }
                        } else {
                            toast("请先选择车辆颜色");
                        }
                    } else {
                        toast("请先选择车长");
                    }
                } else {
                    toast("请先选择载重");
                }
            } else {
                toast("请先选择车辆类型");
            }
        }else{
            toast("先上传正确的行驶证进行OCR识别");
        }
    }
    @Override
    public XingShiZhengPresenter createPresenter() {
        return new XingShiZhengPresenter();
    }

    @Override
    public void XingShiZhengError(String msg) {
        dialog.hide();
        toast(msg);
    }

    @Override
    public void XingShiZhengSuccess(XingShiZheng bean) {
        // Only a successful OCR result unlocks nextclick. The recognised plate overwrites whatever
        // the user typed.
        ocrsuccess=true;
        dialog.hide();
        toast(bean.message);
        et_chepaihao.setText(bean.result.mainPlateNum);
    }

    @Override
    public void chexingSuccess(CheLiangInfo bean) {
        // A placeholder with id -1 is inserted at index 0 of each list, shifting the server items
        // up by one. RenZheng relies on this placeholder text to detect a missing choice.
        CheLiangInfo.ResultBean.CarTypesBean carTypesBean=new CheLiangInfo.ResultBean.CarTypesBean();
        carTypesBean.itemText="请选择";
        carTypesBean.id="-1";
        bean.result.carTypes.add(0,carTypesBean);
        SpinnerAdapter adapter = new SpinnerAdapter(XingShiZhengActivity.this, R.layout.row_spn_dropdown, bean.result.carTypes);
        spinner1.setAdapter(adapter);


        CheLiangInfo.ResultBean.ZaizhongBean zaizhongBean=new CheLiangInfo.ResultBean.ZaizhongBean();
        zaizhongBean.itemText="请选择";
        zaizhongBean.id="-1";
        bean.result.zaizhong.add(0,zaizhongBean);
        SpinnerAdapter adapter1 = new SpinnerAdapter(XingShiZhengActivity.this, R.layout.row_spn_dropdown, bean.result.zaizhong);
        spinner2.setAdapter(adapter1);

        CheLiangInfo.ResultBean.CarLengthBean carLengthBean=new CheLiangInfo.ResultBean.CarLengthBean();
        carLengthBean.itemText="请选择";
        carLengthBean.id="-1";
        bean.result.carLength.add(0,carLengthBean);
        SpinnerAdapter adapter2 = new SpinnerAdapter(XingShiZhengActivity.this, R.layout.row_spn_dropdown, bean.result.carLength);
        spinner3.setAdapter(adapter2);

        CheLiangInfo.ResultBean.VehicleColorBean vehicleColorBean=new CheLiangInfo.ResultBean.VehicleColorBean();
        vehicleColorBean.itemText="请选择";
        vehicleColorBean.id="-1";
        bean.result.vehicleColor.add(0,vehicleColorBean);
        SpinnerAdapter adapter3 = new SpinnerAdapter(XingShiZhengActivity.this, R.layout.row_spn_dropdown, bean.result.vehicleColor);
        spinner4.setAdapter(adapter3);

        CheLiangInfo.ResultBean.NengyuanleixingBean nengyuanleixingBean=new CheLiangInfo.ResultBean.NengyuanleixingBean();
        nengyuanleixingBean.itemText="请选择";
        nengyuanleixingBean.id="-1";
        bean.result.nengyuanleixing.add(0,nengyuanleixingBean);
        SpinnerAdapter adapter4 = new SpinnerAdapter(XingShiZhengActivity.this, R.layout.row_spn_dropdown, bean.result.nengyuanleixing);
        spinner5.setAdapter(adapter4);
        try{
            // Preselects the item whose id matches the stored one. z stays 0, the placeholder,
            // when nothing matches, and the last match wins for duplicates. For example, server
            // types with ids 3 and 5 become indexes 1 and 2, so a stored id 5 selects 2. If lssown
            // is null, the exception skips setSelection.
            int z=0;
            for(int i=0;i<bean.result.carTypes.size();i++){
                if(bean.result.carTypes.get(i).id.equals(lssown.getResult().getVehicleTypeId())){
                    z=i;
                }
            }
            spinner1.setSelection(z);
        }catch (Exception e){

        }
        try{
            // The same preselection follows for load, then length, colour and energy type. Each
            // try block fails on its own, so one missing id does not stop the rest.
            int z=0;
            for(int i=0;i<bean.result.zaizhong.size();i++){
                if(bean.result.zaizhong.get(i).id.equals(lssown.getResult().getNuclearLoadWeightId())){
                    z=i;
                }
            }
            spinner2.setSelection(z);
        }catch (Exception e){

        }
        try{
            int z=0;
            for(int i=0;i<bean.result.carLength.size();i++){
                if(bean.result.carLength.get(i).id.equals(lssown.getResult().getMotorcadeCaptainId())){
                    z=i;
                }
            }
            spinner3.setSelection(z);
        }catch (Exception e){

        }

        try{
            int z=0;
            for(int i=0;i<bean.result.vehicleColor.size();i++){
                if(bean.result.vehicleColor.get(i).id.equals(lssown.getResult().getVehicleLicenseColorId())){
                    z=i;
                }
            }
            spinner4.setSelection(z);
        }catch (Exception e){

        }

        try{
            int z=0;
            for(int i=0;i<bean.result.nengyuanleixing.size();i++){
                if(bean.result.nengyuanleixing.get(i).id.equals(lssown.getResult().getVehicleEnergyTypeId())){
                    z=i;
                }
            }
            spinner5.setSelection(z);
        }catch (Exception e){

        }
    }
    @Override
    public void successrenzheng(String msg) {

        dialog.hide();
        toast(msg);
        // ZiGeZhengActivity receives the load text inside a Bundle under the extra key "Message",
        // so it must read that bundle rather than a top-level extra.
        Bundle bundle=new Bundle();
        Intent intent=new Intent(this, ZiGeZhengActivity.class);
        bundle.putString("zaizhongx",zaizhongx);
        intent.putExtra("Message",bundle);
        // This screen is not finished, so it stays beneath the next one and instance still points
        // at it.
        startActivity(intent);

    }

    @Override
    public void successown(LSSOwn bean) {
        dialog.hide();
        // Stored before the option request so chexingSuccess can preselect from it.
        lssown=bean;
        LssUserUtil lssUserUtil = new LssUserUtil(getContext());
        lssUserUtil.putOwn(bean);
        LSSLogin lssLogin=lssUserUtil.getUser();
        // Sent before the prefill below, so the option request goes out even if the prefill
        // throws.
        presenter.CheLiangInfo(lssLogin.getResult().getToken());
        try{
            // Any exception in this block, such as a missing result or a null URL, skips every
            // later step, including setting the plate text.
            Glide.with(getContext()).load(this.lssown.getResult().getDrivingPermitImgUrl()).centerCrop().placeholder(R.drawable.driving_license).into( (ImageView) findViewById(R.id.im_xingshizheng));
            cheliangleixingid=bean.getResult().getVehicleTypeId();
            zaizhongid=bean.getResult().getNuclearLoadWeightId();
            chechangid=bean.getResult().getMotorcadeCaptainId();
            cheliangyanseid=bean.getResult().getVehicleLicenseColorId();
            nengyuanleixingid=bean.getResult().getVehicleEnergyTypeId();
            chepaihao=bean.getResult().getVehicleLicenseNumber();
            // A stored licence URL counts as a finished OCR, so a returning driver can go straight
            // to next without uploading again. A null URL leaves zzimgon empty.
            if(bean.getResult().getDrivingPermitImgUrl().length()>1){
                zzimgon=bean.getResult().getDrivingPermitImgUrl();
                ocrsuccess=true;
            }
            et_chepaihao.setText(chepaihao);
        }catch (Exception e){

        }

    }

    @Override
    public void errorown(String msg) {

        dialog.hide();
        toast(msg);
        // The vehicle options do not depend on the owner info, so they are still loaded.
        presenter.CheLiangInfo(new LssUserUtil(getContext()).getUser().getResult().getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so destroying an
        // older instance does not clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }
    @OnClick(R.id.tv_queding)
    public void quedingclick() {
    }
}
