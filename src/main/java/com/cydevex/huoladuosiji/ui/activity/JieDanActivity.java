/*
 * Accepts an order by paying a deposit. initThings fills the route, cargo and time views from the
 * "data" bundle and shows the deposit row unless the cached owner's isPayDeposit is 0. A text
 * watcher limits the deposit to two decimals. Submitting checks the amount, agreement and balance,
 * then creates the payment with a PUT request. A success response opens a six-digit panel whose
 * input goes to ZhiFuDingJinPresenter. successzfdj closes this screen and the goods-detail screen.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.app.Application;
import com.cydevex.huoladuosiji.bean.OrderBean;
import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.model.LSSLogin;
import com.cydevex.huoladuosiji.presenter.ZhiFuDingJinPresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.ui.view.ZhiFuDingJinView;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.cydevex.huoladuosiji.utils.StringUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JieDanActivity extends ToolBarActivity<ZhiFuDingJinPresenter> implements ZhiFuDingJinView {

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.tv_tijiaorenzheng)
    TextView tv_tijiaorenzheng;

    @BindView(R.id.tv_shifadi)
    TextView tv_shifadi;

    @BindView(R.id.tv_mudidi)
    TextView tv_mudidi;

    @BindView(R.id.et_dingjin)
    EditText et_dingjin;

    @BindView(R.id.tv_jaige)
    TextView tv_jaige;

    @BindView(R.id.tv_huowu)
    TextView tv_huowu;

    @BindView(R.id.startstreet)
    TextView startstreet;

    @BindView(R.id.endstreet)
    TextView endstreet;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.ll_dingjin)
    LinearLayout llDingjin;

    @BindView(R.id.rl_zhifu)
    RelativeLayout rl_zhifu;

    @BindView(R.id.im_close)
    ImageView im_close;

    @BindView(R.id.tv_kefu)
    TextView tv_kefu;

    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;

    @BindView(R.id.tv_hwysxy)
    TextView tv_hwysxy;

    @BindView(R.id.im_tongyi)
    ImageView im_tongyi;

    @OnClick(R.id.img_back)
    public void imgclick() {
        finish();
    }

    @OnClick(R.id.tv_hwysxy)
    public void hysclick() {
        startActivity(LssMyYunShuXieYiActivity.class);
    }

    @OnClick(R.id.tv_kefu)
    public void kefu() {

    }

    @OnClick(R.id.im_close)
    public void closeclick() {
        rl_zhifu.setVisibility(View.GONE);
    }

    @Override
    protected int provideContentViewId() {

        return R.layout.jiedan;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    String dianhua = "";
    LSSLogin loginUser;
    String dingdanid = "";

    LssUserUtil userUtil;

    @Override
    protected void initThings(Bundle savedInstanceState) {

        userUtil = new LssUserUtil(this);
        loginUser = userUtil.getUser();
        Bundle mData = getIntent().getBundleExtra("data");
        try {
            dianhua = mData.getString("phone");
        } catch (Exception e) {

        }
        tv_shifadi.setText(mData.getString("loadingName"));
        tv_mudidi.setText(mData.getString("unloadName"));
        tv_huowu.setText(mData.getString("dfj"));
        startstreet.setText(mData.getString("shif"));
        endstreet.setText(mData.getString("mud"));
        // Loading and unloading dates are joined with "至", so "A" and "B" display as "A至B".
        String date = mData.getString("loadingDate") + "至" + mData.getString("unloadingData");
        time.setText(date);
        dingdanid = mData.getString("dingdanid");
        // Any value other than 0 shows the deposit row.
        if (userUtil.getOwn().getResult().getIsPayDeposit() == 0) {
            llDingjin.setVisibility(View.GONE);
        } else {
            llDingjin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cursor positions captured in the watcher before it edits the text, and used as the range to
     * delete.
     */
    public int selectionStart;
    public int selectionEnd;
    /**
     * 1 means the agreement is accepted and 0 means it is not; it starts at 1, and ysxyclick
     * toggles it and swaps the checkbox image.
     */
    int agreementAccepted = 1;//协议是否同意

    @OnClick(R.id.im_tongyi)
    public void ysxyclick() {
        if (agreementAccepted == 1) {
            agreementAccepted = 0;
            im_tongyi.setImageResource(R.drawable.checkbox_unselect_orange);
        } else {
            agreementAccepted = 1;
            im_tongyi.setImageResource(R.drawable.checkbox_selected_orange);
        }
    }

    @Override
    public void initListeners() {
        et_dingjin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_dingjin.getSelectionStart();
                selectionEnd = et_dingjin.getSelectionEnd();
                // An invalid entry loses the character before the cursor. Example: typing "12.345"
                // with the cursor at the end deletes range 5 to 6, leaving "12.34". The text is
                // then reparsed and set again, which reruns the watcher on a value that matches.
                if (!et_dingjin.getText().toString().equals("")) {
                    if (!isOnlyPointNumber(et_dingjin.getText().toString())) {
                        ToastUtils.showLong("最大只能输入小数点后两位");
                        // Skips the delete when the cursor is at position 0, where start minus one
                        // would be negative.
                        if (selectionStart != 0 || selectionEnd != 0) {
                            s.delete(selectionStart - 1, selectionEnd);
                        }
                        // The "0" prefix keeps the parse valid if the deletion leaves the text
                        // empty, which then becomes "0.0".
                        double aDouble = Double.parseDouble("0" + s);
                        et_dingjin.setText("" + aDouble);
                    }
                }
            }
        });
    }

    String dingjin = "";
    /**
     * Reused and cleared on every submit, so values from an earlier attempt are not resent.
     */
    Map<String, Object> mMap = new HashMap<>();

    @OnClick(R.id.tv_tijiaorenzheng)
    public void tjdjclick() {
        dingjin = et_dingjin.getText().toString().trim();
        if (StringUtil.isEmpty(dingjin)) {
            toast("定金不能为空");
            return;
        }
        if (agreementAccepted == 0) {
            toast("请先同意货物运输协议。");
            return;
        }

        // The balance comes from the "yue" extra in the launching bundle. Example: a balance of
        // 100 with a deposit of "150" gives the insufficient-balance toast and sends no request.
        double yue = Double.parseDouble(getIntent().getBundleExtra("data").getString("yue"));

        if (yue < Double.parseDouble(dingjin)) {
            toast("余额不足,请充值后再进行操作");
        } else {
            showDialog();
            mMap.clear();
            mMap.put("earnestMoney", dingjin);
            mMap.put("id", dingdanid);

            // Creates the deposit payment with the login token in the X-Access-Token header and
            // the amount and order id as the JSON body.
            OkGo.<String>put(RetrofitClient.baseUrl + "ntocc/tmsTransportNote/depositBalancePayCreate")
                    .headers("X-Access-Token", loginUser.getResult().getToken())
                    .upJson(GsonUtils.toJson(mMap)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissDialog();
                    OrderBean bean = GsonUtils.fromJson(response.body(), OrderBean.class);
                    // Only code 200 opens the payment panel; any other code shows the server's
                    // message.
                    if (bean.code == 200) {
                        try {
                            pswView.setFocusable(true);
                            pswView.setFocusableInTouchMode(true);
                            pswView.requestFocus();
                            pswView.callOnClick();
                        } catch (Exception e) {

                        }
                        //输入密码
                        tv_jaige.setText("¥" + dingjin);
                        // Chooses SMS code or pay password for the prompt. Example: isOpenPayment
                        // 1 and payFreeStatus 0 prompt for an SMS code, and every other
                        // combination prompts for the pay password; the same test picks the field
                        // name when sending.
                        if (userUtil.getOwn().getResult().getIsOpenPayment() == 1 && userUtil.getOwn().getResult().getPayFreeStatus() == 0) {
                            tvPayTitle.setText("请输入短信验证码");
                        } else {
                            tvPayTitle.setText("请输入支付密码");
                        }
                        rl_zhifu.setVisibility(View.VISIBLE);
                        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onTextChanged(final String psw) {
                                // The listener fires on every change, but acts only once six
                                // characters are entered.
                                if (pswView.getPassWord().length() == 6) {
                                    showDialog();
                                    // Built fresh with the order numbers from the creation
                                    // response. payPassword is put before the branch, so in the
                                    // SMS case it is sent alongside smsCode with the same digits.
                                    Map<String, Object> mMap = new HashMap<>();
                                    mMap.put("earnestMoney", dingjin);
                                    mMap.put("id", dingdanid);
                                    mMap.put("payPassword", pswView.getPassWord());
                                    mMap.put("orderNo", bean.result.orderNo);
                                    mMap.put("outTradeNo", bean.result.outTradeNo);
                                    if (userUtil.getOwn().getResult().getIsOpenPayment() == 1 && userUtil.getOwn().getResult().getPayFreeStatus() == 0) {
                                        mMap.put("smsCode", psw);
                                    } else {
                                        mMap.put("payPassword", psw);
                                    }
                                    // Clearing before sending means a retry starts empty; the
                                    // change this triggers has fewer than six characters, so
                                    // nothing is resent.
                                    pswView.clearPassword();
                                    KeyboardUtils.hideSoftInput(JieDanActivity.this);
                                    presenter.getData(mMap);
                                }
                            }

                            @Override
                            public void onInputFinish(String psw) {

                            }
                        });
                    } else {
                        toast(bean.message);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    dismissDialog();
                    toast("网络请求失败，请稍后重试");
                }
            });
        }
    }

    /**
     * Matches digits, an optional point, then at most two digits. Examples: "12", "12." and
     * "12.34" match, while "12.345" and ".5" do not.
     */
    public static boolean isOnlyPointNumber(String str) {
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    @BindView(R.id.pswView)
    GridPasswordView pswView;


    @Override
    public ZhiFuDingJinPresenter createPresenter() {
        return new ZhiFuDingJinPresenter();
    }

    @Override
    public void successzfdj(String data) {
        dismissDialog();
        toast("定金已支付,接单成功");
        // Also closes the goods-detail screen through its static instance, if one is alive.
        if (LssHuoYuanXiangQingActivity.instance != null) {
            LssHuoYuanXiangQingActivity.instance.finish();
        }
        Application.mainStatus = 1;
        finish();
    }

    @Override
    public void errorzfdj(String msg) {
        dismissDialog();
        // Matched by exact message text; other errors leave the input as it is and only show the
        // message.
        if(msg.equals("支付密码错误,请重新输入")){
            pswView.clearPassword();
        }
        toast(msg);
    }


}
