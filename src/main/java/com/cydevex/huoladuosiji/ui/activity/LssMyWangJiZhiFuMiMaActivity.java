/*
 * Sets the pay password as soon as the six-cell grid is filled: onInputFinish calls shezhi, which
 * PUTs the entry as JSON with the stored token through OkGo. A 200 answer toasts the server's
 * message and closes the screen. Any other answer toasts the message and clears the grid for
 * another try. A progress dialog covers the request either way.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.GsonUtils;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.bean.Res;
import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.presenter.BasePresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the driver's six-digit pay password; the own info then reports isPayPassword 1.
 */
public class LssMyWangJiZhiFuMiMaActivity extends ToolBarActivity<BasePresenter> {
    GridPasswordView pswView;

    @Override
    protected int provideContentViewId() {
        return R.layout.wangjizhifumima;
    }

    @Override
    protected CharSequence provideTitle() {
        return "";
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initThings(Bundle savedInstanceState) {
        pswView = findViewById(R.id.pswView);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Only onInputFinish acts, so there is no confirm button and a partial entry sends
        // nothing.
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                shezhi(psw);
            }
        });
    }

    private void shezhi(String psw) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        // The body is {"payPassword": psw}, with the digits as a JSON string.
        map.put("payPassword", psw);
        // Built on RetrofitClient.baseUrl, so it follows the same server as the Retrofit calls.
        OkGo.put(RetrofitClient.baseUrl + "ntocc/tmsDriver/setPayPassword")
                .headers("X-Access-Token", new LssUserUtil(this).getUser().getResult().getToken())
                .upJson(GsonUtils.toJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        Res res = GsonUtils.fromJson(response.body(), Res.class);
                        // Unlike BasePresenter.request, this shows the server's message on success
                        // as well as on refusal.
                        toast(res.message);
                        if (res.code == 200) {
                            finish();
                        } else {
                            // Clearing the grid lets the driver type a new entry, whose completion
                            // fires onInputFinish again.
                            pswView.clearPassword();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        // A network failure leaves the entry in the grid, unlike a refusal.
                        toast("网络请求失败，请稍后重试");
                    }
                });
    }
}
