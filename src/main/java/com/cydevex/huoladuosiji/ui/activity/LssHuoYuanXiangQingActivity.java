/*
 * Shows one cargo listing's details from the "data" bundle passed in the launching intent, and
 * lets the user call the shipper, open the help or transport agreement pages, and take the order.
 * On every resume the presenter re-fetches the user's own profile; successown stores it and
 * updates the deposit labels. tjclick decides the next step from the cached profile: set a pay
 * password, wait for the fleet, pick drivers, open JieDanActivity, or show a JieDanPop. Confirming
 * a JieDanPop sends two chained PUT requests: depositBalancePayCreate, then payDeposit using the
 * order numbers the first one returns. The field list, the reused mMap body,
 * transportationDriverIds and lssLogin are shared between these steps. lssLogin is only assigned
 * in tjclick, and that method is the only place that shows jieDanPop or starts the driver screen.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.OrderBean;
import com.cydevex.huoladuosiji.bean.Res;
import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.cydevex.huoladuosiji.myInterface.MyOnClickListener;
import com.cydevex.huoladuosiji.presenter.HuoYuanXiangQingPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.view.HuoYuanXiangQingView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.cydevex.huoladuosiji.widget.JieDanPop;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter comes from createPresenter, and the view callbacks successown and errorown answer
 * the profile query sent in onResume.
 */
public class LssHuoYuanXiangQingActivity extends ToolBarActivity<HuoYuanXiangQingPresenter> implements HuoYuanXiangQingView {
    @BindView(R.id.tv_shifadi)
    TextView tv_shifadi;  //始发地
    @BindView(R.id.tv_mudidi)
    TextView tv_mudidi;  //目的地
    @BindView(R.id.tv_huowu)
    TextView tv_huowu;  //货物
    @BindView(R.id.tv_chexing)
    TextView tv_chexing;   //承运商
    @BindView(R.id.tv_jiaoyijipingjialiang)
    TextView tv_jiaoyijipingjialiang; //交易点评数量
    @BindView(R.id.tv_zhuanghuoshijian)
    TextView tv_zhuanghuoshijian;   //装货时间
    @BindView(R.id.tv_xiehuoshijian)
    TextView tv_xiehuoshijian;   //卸货时间
    @BindView(R.id.tv_huowuxinxi)
    TextView tv_huowuxinxi;   //货物信息
    @BindView(R.id.tv_qiwangyunfei)
    TextView tv_qiwangyunfei; //期望运费
    @BindView(R.id.tv_xuqiucheliang)
    TextView tv_xuqiucheliang; //期望车辆
    @BindView(R.id.tv_beizhu)
    TextView tv_beizhu;    //备注
    @BindView(R.id.im_tou)
    ImageView im_tou;  //头像
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.rl_xieyi)
    RelativeLayout rl_xieyi;
    @BindView(R.id.rl_bangzhu)
    RelativeLayout rl_bangzhu;
    @BindView(R.id.tv_fudingjin)
    TextView tvFudingjin;
    @BindView(R.id.ll_qiwangyunfei)
    LinearLayout llQiwangyunfei;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_tijiaorenzheng)
    TextView tv_tijiaorenzheng;  //提交
    /**
     * Dial target, taken from the bundle's "phone" key in initListeners and used by dianhuaclick.
     */
    String dianhua = "";
    @BindView(R.id.im_dianhua)
    ImageView im_dianhua;
    LssUserUtil userUtil;
    LSSOwn lssOwn;
    /**
     * The launching intent's "data" bundle, assigned in initListeners; tjclick and both confirm
     * handlers read order keys such as "dingdanid" from it, so they rely on initListeners having
     * run first.
     */
    Bundle list;
    JieDanPop jieDanPop;
    /**
     * Copied from the bundle with getInt, which gives 0 when the key is absent; only the value 1
     * sends a type 1 account to the driver picker.
     */
    int waybillType = 0;
    public static LssHuoYuanXiangQingActivity instance;
    /**
     * Stays empty until the driver picker returns result code 2000; both payment requests send it
     * as it stands, so an undesignated order sends an empty string.
     */
    String transportationDriverIds = "";
    LSSLogin lssLogin;
    String loadingAddress = "";
    String unloadAddress = "";
    String loadingName = "";
    String unloadName = "";

    /**
     * A single request body is reused by both payment steps and both popups, and it is cleared
     * before each step so keys from the previous request do not carry over.
     */
    Map<String, Object> mMap = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // The progress dialog opened here is closed by successown or errorown when the presenter
        // answers.
        showDialog();
        userUtil=new LssUserUtil(getContext());
        LSSLogin user = userUtil.getUser();
        try {
            // If reading the stored user or its token throws, the exception is ignored and no
            // query is sent.
            presenter.QueryShipperInfo(user.getResult().getToken());
        }catch (Exception e){
        }
    }

    @OnClick(R.id.im_dianhua)
    public void dianhuaclick() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + dianhua);
        intent.setData(data);
        startActivity(intent);
    }

    @OnClick(R.id.img_back)
    public void imgclick() {
        finish();
    }

    @OnClick(R.id.rl_bangzhu)
    public void bangzhuclick() {
        // Both agreement buttons open the same web page activity with a "Message" bundle holding a
        // title and a URL; only the agreementCode query value differs between them.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, LssZhuCeXieYiActivity.class);
        bundle.putString("title", "使用帮助");
        bundle.putString("urlname", RetrofitClient.baseUrl + "/big/screen/agreement?agreementCode=useHelp");
        intent.putExtra("Message", bundle);
        startActivity(intent);
    }


    @OnClick(R.id.rl_xieyi)
    public void rl_xieyi() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, LssZhuCeXieYiActivity.class);
        bundle.putString("title", "运输协议");
        bundle.putString("urlname", RetrofitClient.baseUrl + "/big/screen/agreement?agreementCode=goodsTransport");
        intent.putExtra("Message", bundle);
        startActivity(intent);
    }

    /**
     * The action depends on cached profile flags, read fresh from LssUserUtil on each tap, so a
     * profile stored by successown after the last resume is already in effect.
     */
    @OnClick(R.id.tv_tijiaorenzheng)
    public void tjclick() {
        userUtil=new LssUserUtil(this);
        lssOwn=userUtil.getOwn();
        lssLogin=userUtil.getUser();
        // A value of 0 sends the user to set a pay password, and 1 continues; any other value does
        // nothing.
        int isPayPassword = lssOwn.getResult().getIsPayPassword();
        if (isPayPassword == 0){
            toast("您还未设置支付密码,请设置后再来支付定金");
            startActivity(LssMyWangJiZhiFuMiMaActivity.class);
        } else if (isPayPassword == 1){


        //是否是车队
        if (userUtil.getOwn().getResult().getType() == 2) {
            // For an account of type 2, a value of 0 stops here with a message to wait for the
            // fleet to dispatch, and no order screen opens.
            if(userUtil.getOwn().getResult().getIsRotorcadeRriverReceiving() == 0){
                toast("您已加入车队，请等待车队派单");
            }else {
                //判断有没有交钱
                if (userUtil.getOwn().getResult().getIsPayDeposit() == 1) {
                    // The JieDanActivity bundle copies nine order keys from list unchanged and
                    // adds "yue", the account balance turned into a string by concatenation.
                    Bundle bundle = new Bundle();
                    bundle.putString("loadingName", list.getString("loadingName"));
                    bundle.putString("unloadName", list.getString("unloadName"));
                    bundle.putString("goodsName", list.getString("goodsName"));
                    bundle.putString("loadingDate", list.getString("loadingDate"));
                    bundle.putString("unloadingData", list.getString("unloadingData"));
                    bundle.putString("dingdanid", list.getString("dingdanid"));
                    bundle.putString("shif", list.getString("shif"));
                    bundle.putString("mud", list.getString("mud"));
                    bundle.putString("dfj", list.getString("dfj"));
                    bundle.putString("yue", lssOwn.getResult().getAccountBalance() + "");
                    startActivity(new Intent(LssHuoYuanXiangQingActivity.this, JieDanActivity.class).putExtra("data", bundle));
                } else {
                    // The popup is built in initListeners and is only shown if it exists and is
                    // not already on screen, so repeated taps do not open it twice.
                    if (jieDanPop != null && !jieDanPop.isShow()) {
                        new XPopup.Builder(this)
                                .asCustom(jieDanPop)
                                .show();

                    }
                }
            }

        } else if (userUtil.getOwn().getResult().getType() == 1) {
            // Type 1 accounts on a waybill of type 1 pick drivers first; onActivityResult matches
            // this request code 2000 and then opens its own payment popup.
            if (waybillType == 1) {
                Intent intent = new Intent();
                intent.setClass(LssHuoYuanXiangQingActivity.this, DesignateDriverActivity.class);
                startActivityForResult(intent, 2000);
            } else {
                //判断有没有交钱
                if (userUtil.getOwn().getResult().getIsPayDeposit() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("loadingName", list.getString("loadingName"));
                    bundle.putString("unloadName", list.getString("unloadName"));
                    bundle.putString("goodsName", list.getString("goodsName"));
                    bundle.putString("loadingDate", list.getString("loadingDate"));
                    bundle.putString("unloadingData", list.getString("unloadingData"));
                    bundle.putString("dingdanid", list.getString("dingdanid"));
                    bundle.putString("shif", list.getString("shif"));
                    bundle.putString("mud", list.getString("mud"));
                    bundle.putString("dfj", list.getString("dfj"));
                    bundle.putString("yue", lssOwn.getResult().getAccountBalance() + "");
                    startActivity(new Intent(LssHuoYuanXiangQingActivity.this, JieDanActivity.class).putExtra("data", bundle));
                } else {
                    if (jieDanPop != null && !jieDanPop.isShow()) {
                        new XPopup.Builder(this)
                                .asCustom(jieDanPop)
                                .show();

                    }
                }
            }
        } else {
            //判断有没有交钱
            if (userUtil.getOwn().getResult().getIsPayDeposit() == 1) {
                // Any account type other than 1 or 2 skips the fleet and waybill checks and goes
                // straight to the deposit check.
                Bundle bundle = new Bundle();
                bundle.putString("loadingName", list.getString("loadingName"));
                bundle.putString("unloadName", list.getString("unloadName"));
                bundle.putString("goodsName", list.getString("goodsName"));
                bundle.putString("loadingDate", list.getString("loadingDate"));
                bundle.putString("unloadingData", list.getString("unloadingData"));
                bundle.putString("dingdanid", list.getString("dingdanid"));
                bundle.putString("shif", list.getString("shif"));
                bundle.putString("mud", list.getString("mud"));
                bundle.putString("dfj", list.getString("dfj"));
                bundle.putString("yue", lssOwn.getResult().getAccountBalance() + "");
                startActivity(new Intent(LssHuoYuanXiangQingActivity.this, JieDanActivity.class).putExtra("data", bundle));
            } else {
                if (jieDanPop != null && !jieDanPop.isShow()) {
                    new XPopup.Builder(this)
                            .asCustom(jieDanPop)
                            .show();

                }
            }
        }

    }
    }

    @Override
    public void initListeners() {
        // A static reference to the current instance. It is replaced each time a detail page runs
        // initListeners, and cleared when that page is destroyed.
        instance=this;
        // The cached profile decides the first labels; successown replaces them once the fresh
        // profile arrives after onResume.
        userUtil = new LssUserUtil(this);
        lssOwn=userUtil.getOwn();
        list = getIntent().getBundleExtra("data");
        // An isAgreement value of 1 hides the expected freight row, and every other value shows
        // it.
        if(userUtil.getOwn().getResult().getIsAgreement()==1){
            llQiwangyunfei.setVisibility(View.GONE);
        }else{
            llQiwangyunfei.setVisibility(View.VISIBLE);
        }
        if(userUtil.getOwn().getResult().getIsPayDeposit()==0) {
            tv_tijiaorenzheng.setText("接单");
        }else {
            tv_tijiaorenzheng.setText("支付定金");
        }
        // This local list shadows the field but holds the same intent bundle, so the lines below
        // and the field read identical values.
        Bundle list = getIntent().getBundleExtra("data");
        try {
             dianhua = list.getString("phone");
        }catch (Exception e){

        }

        loadingName=list.getString("loadingName");
        unloadName=list.getString("unloadName");
        loadingAddress=list.getString("loadingAddress");
        unloadAddress=list.getString("unloadAddress");
        tv_shifadi.setText(list.getString("loadingName"));
        tv_mudidi.setText(list.getString("unloadName"));
        tv_huowu.setText(list.getString("shipperName"));
        tv_chexing.setText(list.getString("companyName"));
        tv_jiaoyijipingjialiang.setText(list.getString("jiaoyiliang"));
        tv_zhuanghuoshijian.setText(list.getString("loadingDate"));
        tv_xiehuoshijian.setText(list.getString("unloadingData"));
        tv_huowuxinxi.setText(list.getString("dfj"));
        tv_qiwangyunfei.setText(list.getString("deliveryFreight")+"元");
        tvStartAddress.setText(list.getString("shif")+" "+loadingAddress);
        tvEndAddress.setText(list.getString("mud")+" "+unloadAddress);
        // Read as an int, so the sender must put it with putInt; a missing key or a value of
        // another type gives 0.
        waybillType = list.getInt("waybillType");
        // The freight string is parsed as a double, so "0", "0.0" and "0.00" all show the no-value
        // text, while "1500" shows 1500 followed by the yuan sign; a null or non-numeric string
        // throws here, because this line is not inside a try.
        if (Double.parseDouble(list.getString("deliveryFreight")) == 0) {
            tv_qiwangyunfei.setText("暂无");
        }else {
            tv_qiwangyunfei.setText(list.getString("deliveryFreight") + "元");
        }
        tv_xuqiucheliang.setText(list.getString("carTypeName"));
        // Service requirements and remarks are joined with one space; a missing key appears as the
        // text "null" through string concatenation.
        tv_beizhu.setText(list.getString("serviceRequire") + " " + list.getString("remarks"));
        try {
            // The avatar is cropped to a circle, with the driver placeholder shown while it loads;
            // any exception is ignored so the rest of setup still runs.
            Glide.with(getContext()).load(list.getString("avatar")).placeholder(R.drawable.driver_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(im_tou);
        }catch (Exception e){

        }
        // This popup is built once per initListeners call, and its confirm runs the undesignated
        // payment flow; onActivityResult builds a separate popup for designated drivers.
        jieDanPop = new JieDanPop(this, new MyOnClickListener() {
            @Override
            public void onConfirm() {

                showDialog();
                //不指定车辆
                mMap.clear();                              //货源支付定金第一步
                // Step one creates the deposit payment for the order in "dingdanid", with
                // earnestMoney fixed at 0.
                mMap.put("earnestMoney",0);
                mMap.put("transportationDriverIds",transportationDriverIds);//指定司机id
                mMap.put("id",list.getString("dingdanid"));
                // The token header reads lssLogin, which tjclick assigns before this popup can be
                // shown.
                OkGo.<String>put(RetrofitClient.baseUrl + "ntocc/tmsTransportNote/depositBalancePayCreate")
                        .headers("X-Access-Token", lssLogin.getResult().getToken())
                        .upJson(GsonUtils.toJson(mMap))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                OrderBean bean = GsonUtils.fromJson(response.body(), OrderBean.class);
                                // Only code 200 continues to step two; any other code closes the
                                // dialog and shows the server's message.
                                if (bean.code == 200) {

                                    // Step two rebuilds the body with the orderNo and outTradeNo
                                    // returned by step one, which ties the payment to the record
                                    // just created.
                                    mMap.clear();
                                    mMap.put("earnestMoney",0);
                                    mMap.put("id", list.getString("dingdanid"));
                                    mMap.put("orderNo",bean.result.orderNo);
                                    mMap.put("outTradeNo",bean.result.outTradeNo);
                                    mMap.put("transportationDriverIds",transportationDriverIds);//指定司机id
                                    OkGo.<String>put(RetrofitClient.baseUrl + "ntocc/tmsTransportNote/payDeposit")
                                            .headers("X-Access-Token", lssLogin.getResult().getToken())
                                            .upJson(GsonUtils.toJson(mMap))
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    // The dialog is closed before parsing, so it is gone
                                                    // whatever the result is.
                                                    dismissDialog();
                                                    Res res = GsonUtils.fromJson(response.body(), Res.class);
                                                    if (res.code == 200){
                                                        toast(res.message);
                                                        // On success the page closes and returns the user to
                                                        // the previous screen.
                                                        finish();
                                                    }else {
                                                        toast(res.message);
                                                    }
                                                }
                                                @Override
                                                public void onError(Response<String> response) {
                                                    dismissDialog();
                                                    toast("网络请求失败，请稍后重试");
                                                }
                                            });
                                }else {
                                    dismissDialog();
                                    toast(bean.message);
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                // A transport failure in either step gives the same generic
                                // network error message.
                                dismissDialog();
                                toast("网络请求失败，请稍后重试");
                            }
                        });
            }
        });
    }

    /**
     * Setup runs in initListeners, not here.
     */
    @Override
    protected void initThings(Bundle savedInstanceState) {

    }

    @Override
    public HuoYuanXiangQingPresenter createPresenter() {
        return new HuoYuanXiangQingPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_lss_huoyuanxiangqing;
    }

    @Override
    protected CharSequence provideTitle() {
        // An empty title leaves the toolbar without text, because the page draws its own header
        // and back button.
        return "";
    }


    @Override
    public void successown(LSSOwn own) {
        // Closes the dialog opened in onResume.
        dismissDialog();
        userUtil=new LssUserUtil(getContext());
        // Storing the profile here means the next tjclick, which reads getOwn, uses the fresh
        // deposit and type flags.
        userUtil.putOwn(own);
        //刷新UI
        if(own.getResult().getIsPayDeposit()==1){   //是否支付定金(0:未支付,1:已支付)
            tvFudingjin.setText("付定金/付运费");
            tv_tijiaorenzheng.setText("支付定金");
        }else{
            tvFudingjin.setText("付运费");
            tv_tijiaorenzheng.setText("接单");
        }

    }

    @Override
    public void errorown(String mes) {
        // On failure the cached profile stays as it was, and tjclick keeps using it.
        dismissDialog();
        toast(mes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older page being destroyed from clearing the reference to a newer
        // page.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 指定司机
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == 2000) {  //指定确认
                // Stored in the field so that both payment steps below, and any later jieDanPop
                // confirm, send these driver ids.
                transportationDriverIds = data.getStringExtra("transportationDriverIds");

                // A new JieDanPop is built for each result, and its confirm repeats the same
                // two-step create-then-pay flow as the one in initListeners.
                new XPopup.Builder(this)
                        .asCustom(new JieDanPop(this, new MyOnClickListener() {
                            @Override
                            public void onConfirm() {

                                showDialog();
                                mMap.clear();                              //货源支付定金第一步
                                mMap.put("earnestMoney",0);
                                mMap.put("transportationDriverIds",transportationDriverIds);//指定司机id
                                mMap.put("id",list.getString("dingdanid"));
                                // This uses the lssLogin token assigned in tjclick, which started
                                // the picker that leads here.
                                OkGo.<String>put(RetrofitClient.baseUrl + "ntocc/tmsTransportNote/depositBalancePayCreate")
                                        .headers("X-Access-Token", lssLogin.getResult().getToken())
                                        .upJson(GsonUtils.toJson(mMap))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                OrderBean bean = GsonUtils.fromJson(response.body(), OrderBean.class);
                                                if (bean.code == 200) {

                                                    mMap.clear();
                                                    mMap.put("earnestMoney",0);
                                                    mMap.put("id", list.getString("dingdanid"));
                                                    // The orderNo and outTradeNo from step one must be
                                                    // sent back here, or the payment would not match the
                                                    // created record.
                                                    mMap.put("orderNo",bean.result.orderNo);
                                                    mMap.put("outTradeNo",bean.result.outTradeNo);
                                                    mMap.put("transportationDriverIds",transportationDriverIds);//指定司机id
                                                    OkGo.<String>put(RetrofitClient.baseUrl + "ntocc/tmsTransportNote/payDeposit")
                                                            .headers("X-Access-Token", lssLogin.getResult().getToken())
                                                            .upJson(GsonUtils.toJson(mMap))
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {
                                                                    dismissDialog();
                                                                    Res res = GsonUtils.fromJson(response.body(), Res.class);
                                                                    if (res.code == 200){
                                                                        toast(res.message);
                                                                        // A successful payment closes the detail page.
                                                                        finish();
                                                                    }else {
                                                                        toast(res.message);

                                                                    }
                                                                }
                                                                @Override
                                                                public void onError(Response<String> response) {
                                                                    dismissDialog();
                                                                    toast("网络请求失败，请稍后重试");
                                                                }
                                                            });
                                                }else {
                                                    dismissDialog();
                                                    toast(bean.message);

                                                }
                                            }
                                            @Override
                                            public void onError(Response<String> response) {
                                                dismissDialog();
                                                // The same generic message is shown for a network
                                                // failure in either step.
                                                toast("网络请求失败，请稍后重试");
                                            }
                                        });

                            }
                        }))
                        .show();
            }
        }
    }
}
