/*
 * Runs the form for adding a vehicle. initListeners asks the presenter for five option lists, each
 * tagged 1 to 5, and the chexingSuccess callbacks load them into spinner1 to spinner5. Each image
 * tap sets xszorxkz and opens the picker. The cropped image is shown and uploaded, and the
 * returned server URL is stored in the field that xszorxkz picks. A driving-permit upload also
 * runs recognition, which fills two text fields. xinzengClick checks the inputs, sends one
 * parameter map to the presenter, and closes the screen on success, with the shared loading dialog
 * covering each network step.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.model.CheXing;
import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.model.XingShiZheng;
import com.cydevex.huoladuosiji.presenter.XinZengCheLiangPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.adapter.SpinnerAdapter;
import com.cydevex.huoladuosiji.ui.imagepicker.CustomImgPickerPresenter;
import com.cydevex.huoladuosiji.ui.view.XinZengCheLiangView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Implements XinZengCheLiangView, so the presenter returns every network result through the
 * callback methods below, on this activity.
 */
public class XinZengCheLiangActivity extends ToolBarActivity<XinZengCheLiangPresenter> implements XinZengCheLiangView {
    @BindView(R.id.et_chepaihao)
    EditText et_chepaihao;
    @BindView(R.id.et_xingshizhenghao)
    EditText et_xingshizhenghao;
    @BindView(R.id.et_xingshizhengriqi)
    EditText et_xingshizhengriqi;
    @BindView(R.id.et_xuekezhenghao)
    EditText et_xuekezhenghao;
    @BindView(R.id.tv_xuekezhengriqi)
    TextView tv_xuekezhengriqi;
    @BindView(R.id.im_xingshizheng)
    ImageView im_xingshizheng;
    @BindView(R.id.im_xukezheng)
    ImageView im_xukezheng;
    @BindView(R.id.tv_xinzeng)
    TextView tv_xinzeng;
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
    @BindView(R.id.img_baaaack)
    ImageView img_baaaack;
    @BindView(R.id.iv_car_people)
    ImageView ivCarPeople;
    @BindView(R.id.tv_red1)
    TextView tvRed1;
    @BindView(R.id.tv_red2)
    TextView tvRed2;
    @BindView(R.id.tv_red3)
    TextView tvRed3;
    /**
     * Rebuilt on every tap of the date field; no earlier picker is reused.
     */
    private TimePickerView pvTime;
    @OnClick(R.id.img_baaaack)
    public void backClick(){
     finish();
    }
    /**
     * Built once in initThings. It is shown before each upload and before submit, and each result
     * path hides or dismisses it.
     */
    Dialog dialog;
    /**
     * Each of the three URLs stays empty until an upload's onNext stores the server URL, so
     * xinzengClick treats an empty value as "not uploaded".
     */
    String xingshizhengurl="";//图片路径
    String xukezhengurl="";//图片路径
    String rencheheyiurl="";//图片路径
    /**
     * Read only when an upload returns, so it reflects the image view tapped most recently, not
     * the one whose upload is finishing.
     */
    int xszorxkz=0;//0是行驶证，1是许可证，2是人车合一照
    /**
     * Sends five option-list requests, each with the stored login token, a fixed ID string and a
     * tag from 1 to 5. Results come back through the chexingSuccess callbacks. If a call throws,
     * the calls after it are skipped and their spinners get no adapter; the null check in
     * xinzengClick then blocks submit.
     */
    @Override
    public void initListeners() {
        LSSLogin lssLogin = new LssUserUtil(getContext()).getUser();
        try {
            presenter.CheXing(lssLogin.getResult().getToken(), "1217979431082176514", 1);
            presenter.CheXing(lssLogin.getResult().getToken(), "1252807512663650306", 2);
            presenter.CheXing(lssLogin.getResult().getToken(), "1243802281678524418", 3);
            presenter.CheXing(lssLogin.getResult().getToken(), "1238286458146795522", 4);
            presenter.CheXing(lssLogin.getResult().getToken(), "1304327118780870658", 5);
        }catch (Exception e){
        }
    }

    /**
     * The dialog is made non-cancelable so the user cannot close it while a request is still
     * running. It must exist before any click handler calls show().
     */
    @Override
    protected void initThings(Bundle savedInstanceState) {
        dialog = new Dialog(getContext());
        dialog.backgroundColor(R.color.white);
        dialog.contentView(R.layout.loading);
        dialog.cancelable(false);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.xinzengcheliang;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    @Override
    public XinZengCheLiangPresenter createPresenter() {
        return new XinZengCheLiangPresenter();
    }

    /**
     * Each tap builds a fresh picker that starts at the current time. The chosen date is written
     * to tv_xuekezhengriqi as a four-digit year, month and day joined by hyphens, and xinzengClick
     * later reads that text as the permit expiry date.
     */
    @OnClick(R.id.tv_xuekezhengriqi)
    public void timeClick(View view) {
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_xuekezhengriqi.setText(TimeUtils.date2String(date,new  SimpleDateFormat("yyyy-MM-dd")));
            }
        })
                .setItemVisibleCount(5)//显示5个子item
                .setContentTextSize(16)//条目字体大小
                .setDate(selectedDate)//选项中选择器起始时间
                .setLineSpacingMultiplier(2.0f) // 设置两横线间的距离系数
                .build();
        pvTime.show();
    }

    /**
     * 行驶证
     * @param view
     */
    @OnClick(R.id.im_xingshizheng)
    public void xingshizhengClick(View view) {
        xszorxkz=0;
        // Passes the tapped view's id so the picker callback can display the result in that same
        // ImageView.
        zhiZhaoUpload(view.getId());
    }

    /**
     * 道路运输证
     * @param view
     */
    @OnClick(R.id.im_xukezheng)
    public void xukezhengClick(View view) {
        xszorxkz=1;
        zhiZhaoUpload(view.getId());
    }

    /**
     * 人车合一照
     * @param view
     */
    @OnClick(R.id.iv_car_people)
    public void rchyClick(View view) {
        xszorxkz=2;
        zhiZhaoUpload(view.getId());
    }
    private CustomImgPickerPresenter presenterImage = new CustomImgPickerPresenter();
    /**
     * 执照传图
     */
    private void zhiZhaoUpload( final int id) {
        ImagePicker.withMulti(presenterImage)//指定presenter
                .setMaxCount(1)
                .setColumnCount(4)
                .setOriginal(false)
                .mimeTypes(MimeType.ofImage())
                .setSelectMode(3)
                .setCropRatio(15, 10)
                .showCamera(true)//show camera or not
                .setPreview(true) //是否开启预览
                .setSinglePickWithAutoComplete(true)
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    /**数据返回*/
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Shows the cropped local file right away, before the upload finishes; the
                        // placeholder appears while Glide loads.
                        Glide.with(getContext())
                                .load(items.get(0).getCropUrl())
                                .centerCrop()
                                .placeholder(R.drawable.business_license)
                                .into((ImageView)findViewById(id));
                        // Uploads the cropped file path, not the original image, so the server
                        // gets the same crop the user saw.
                        uploadZhiZhaoImage(items.get(0).getCropUrl());
                    }

                    // A failed or cancelled pick changes nothing, so any earlier image and URL
                    // stay in place.
                    @Override
                    public void onPickFailed(PickerError error) {

                    }
                });
    }
    /**
     * Shows the loading dialog and uploads one file with the user's token. onError reports the
     * failure and hides the dialog, leaving the stored URL untouched. onNext routes the URL by
     * xszorxkz. For the driving permit, the dialog stays open until recognition reports back.
     */
    public void uploadZhiZhaoImage(String url){
        dialog.show();
        LssUserUtil userUtil = new LssUserUtil(getContext());
        UploadImageFileUtil.uploadSingleImageFile(userUtil.getUser().getResult().getToken(), new File(url), new Subscriber<UploadImage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast("图片上传失败，请重新上传");
                dialog.hide();
            }

            @Override
            public void onNext(UploadImage uploadImage) {
                // Only the driving-permit image goes on to recognition; the other two close the
                // dialog once the URL is stored.
                if(xszorxkz==0){
                 xingshizhengurl=uploadImage.result;//赋值为网络图片链接
                 ZhiZhaoShiBie();
                }else if(xszorxkz==1){
                 xukezhengurl=uploadImage.result;//赋值为网络图片链接
                 dialog.hide();
                }else if(xszorxkz==2){
                 rencheheyiurl=uploadImage.result;//赋值为网络图片链接
                    dialog.hide();
                }
            }
        });
    }

    /**
     * 执照识别
     */
    public void ZhiZhaoShiBie(){
        if(!xingshizhengurl.isEmpty()){
            LSSLogin lssLogin = new LssUserUtil(getContext()).getUser();
            presenter.XingShiZheng(lssLogin.getResult().getToken(),xingshizhengurl);
        }else{
            dialog.hide();
        }
    }
    @Override
    public void XingShiZhengError() {
        toast("证件识别失败，请重新上传并确保图片清晰");
        dialog.hide();
    }

    @Override
    public void XingShiZhengSuccess(XingShiZheng xingShiZheng) {
        toast("证件识别成功，如信息有误，请重新上传");
        et_xingshizhenghao.setText(xingShiZheng.result.mainPlateNum);
        et_xingshizhengriqi.setText(xingShiZheng.result.issueDate);
        dialog.hide();
    }
    @Override
    public void chexingSuccess(final CheXing data) {
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(getContext(),
                R.layout.row_spn_dropdown, data.result.records);
        spinner1.setAdapter(adapter);
    }

    @Override
    public void chexingSuccess1(final CheXing data) {
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(getContext(),
                R.layout.row_spn_dropdown, data.result.records);
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View itemView, int position, long id) {
                if(Double.parseDouble(data.result.records.get(position).itemText)<=4.5){
                tvRed1.setVisibility(View.GONE);
                tvRed2.setVisibility(View.GONE);
                tvRed3.setVisibility(View.GONE);
                }else{
                  tvRed1.setVisibility(View.VISIBLE);
                  tvRed2.setVisibility(View.VISIBLE);
                  tvRed3.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void chexingSuccess2(CheXing data) {
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(getContext(),
                R.layout.row_spn_dropdown, data.result.records);
        spinner3.setAdapter(adapter);
    }

    @Override
    public void chexingSuccess3(CheXing data) {
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(getContext(),
                R.layout.row_spn_dropdown, data.result.records);
        spinner4.setAdapter(adapter);
    }

    @Override
    public void chexingSuccess4(CheXing data) {
        SpinnerAdapter<CheXing.ResultBean.RecordsBean> adapter = new SpinnerAdapter<CheXing.ResultBean.RecordsBean>(getContext(),
                R.layout.row_spn_dropdown, data.result.records);
        spinner5.setAdapter(adapter);
    }
    /**
     * 新增车辆
     * @param view
     */
    @OnClick(R.id.tv_xinzeng)
    public void xinzengClick(View view){
     String chepaihao=et_chepaihao.getText().toString();
     String xingshizhenghao=et_xingshizhenghao.getText().toString();
     String xingshizhengriqi=et_xingshizhengriqi.getText().toString();
     String xuekezhenghao=et_xuekezhenghao.getText().toString();
     String xuekezhengriqi=tv_xuekezhengriqi.getText().toString();

        // A list that has not loaded stops the submit here. Then all five spinners are read before
        // any other check runs; the casts assume each adapter holds RecordsBean items, as set in
        // the chexingSuccess callbacks.
        if (spinner1.getSelectedItem() == null || spinner2.getSelectedItem() == null || spinner3.getSelectedItem() == null
                || spinner4.getSelectedItem() == null || spinner5.getSelectedItem() == null) {
            toast("车辆选项未加载，请稍后重试");
            return;
        }
        String chexing = ((CheXing.ResultBean.RecordsBean) spinner1.getSelectedItem()).id;
        String heding = ((CheXing.ResultBean.RecordsBean) spinner2.getSelectedItem()).id;
        String hedingshu = ((CheXing.ResultBean.RecordsBean)spinner2.getSelectedItem()).itemText;
        String rongji = ((CheXing.ResultBean.RecordsBean) spinner3.getSelectedItem()).id;
        String dingweiban = ((CheXing.ResultBean.RecordsBean) spinner4.getSelectedItem()).id;
        String houzhoushu = ((CheXing.ResultBean.RecordsBean) spinner5.getSelectedItem()).id;

        // The trim applies only to the check; the untrimmed plate text is what gets sent.
        if(StringUtil.isEmpty(chepaihao.trim())){
            toast("车牌号不能为空");
            return;
        }
        if(StringUtil.isEmpty(xingshizhengurl)){
            toast("请上传行驶证主页");
            return;
        }
        if(StringUtil.isEmpty(rencheheyiurl)){
            toast("请上传人车合一照");
            return;
        }
        // For example, itemText "7.5" requires the permit image, number and expiry date, in that
        // order. "3" skips all three, and the empty permit fields are sent as empty strings.
        if(Double.parseDouble(hedingshu)>4.5){
            if(xukezhengurl.equals("")){
                toast("请上传道路运输许可证");
                return;
            }else{
                if(xuekezhenghao.equals("")){
                    toast("请输入道路许可证号");
                    return;
                }
                if(xuekezhengriqi.equals("")){
                    toast("请选择道路许可证过期日期");
                    return;
                }
            }
        }
        // Dismissed by getXinZengCheLiangError or getXinZengCheLiangSuccess.
        dialog.show();
        Map<String,String> param=new HashMap<>();
        param.put("vehicleLicenseNumber",chepaihao);//车牌号
        param.put("drivingPermitNumber",xingshizhenghao);//行驶证
        param.put("drivingPermitExpDate",xingshizhengriqi);
        param.put("drivingPermitImgUrl",xingshizhengurl);//行驶证路径
        param.put("transportPermitNumber",xuekezhenghao);//道路运输许可证
        param.put("transportPermitExpDate",xuekezhengriqi);
        param.put("transportPermitImgUrl",xukezhengurl);//道路运输许可证路径
        param.put("vehicleImgUrl",rencheheyiurl);//人车合一照

        param.put("vehicleTypeId",chexing);//车型
        param.put("nuclearLoadWeightId",heding);//核定
        param.put("volumeId",rongji);//容量
        param.put("motorcadeCaptainId",dingweiban);//车队长
        param.put("axlenum",houzhoushu);//轴数
        presenter.XinZengCheLiang(param);
    }

    @Override
    public void getXinZengCheLiangError(String error) {
     dialog.dismiss();
     toast(error);
    }

    @Override
    public void getXinZengCheLiangSuccess(String success) {
      dialog.dismiss();
      Toast.makeText(this,"车辆新增成功",Toast.LENGTH_LONG).show();
      finish();
    }
}
