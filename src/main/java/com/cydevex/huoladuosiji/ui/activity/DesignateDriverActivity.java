/*
 * Fetches the fleet's drivers with OkGo rather than the Retrofit Api and parses the answer as a
 * loose JSON tree. It fills driverIds and the row texts in one loop, so each index matches its
 * row. A progress dialog covers the request until either callback dismisses it. On confirm,
 * queding maps the checked rows back to ids.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.presenter.BasePresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;
import com.cydevex.huoladuosiji.utils.LssUserUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fleet's drivers; the fleet owner ticks some and confirms, and the screen returns result
 * code 2000 with their ids, comma-separated, in "transportationDriverIds".
 */
public class DesignateDriverActivity extends ToolBarActivity<BasePresenter> {
    ListView lv_drivers;
    /**
     * Index i holds the id of row i, because ids and row texts are added in the same loop; queding
     * relies on that.
     */
    List<String> driverIds = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.designatedriver;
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
        lv_drivers = findViewById(R.id.lv_drivers);
        // Multiple choice mode makes the list keep a checked state for each position, which
        // queding reads; the multiple-choice row layout shows the ticks.
        lv_drivers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        showDialog();
        // The URL is built from RetrofitClient.baseUrl and the token header is set by hand, so the
        // request reaches the same server as the Api calls.
        OkGo.get(RetrofitClient.baseUrl + "ntocc/tmsDriver/fleetDrivers")
                .headers("X-Access-Token", new LssUserUtil(this).getUser().getResult().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        JsonObject res = GsonUtils.fromJson(response.body(), JsonObject.class);
                        // A non-200 answer shows the server's message and sets no adapter.
                        // driverIds stays empty, so confirm then finds nothing and asks for a
                        // choice.
                        if (res.get("code").getAsInt() != 200) {
                            toast(res.get("message").getAsString());
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        for (JsonElement driver : res.getAsJsonArray("result")) {
                            driverIds.add(driver.getAsJsonObject().get("id").getAsString());
                            // Each row reads realname, a space, then phone; realname A with phone
                            // 100 shows as "A 100".
                            names.add(driver.getAsJsonObject().get("realname").getAsString() + " " + driver.getAsJsonObject().get("phone").getAsString());
                        }
                        lv_drivers.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        toast("网络请求失败，请稍后重试");
                    }
                });
    }

    @Override
    public void initListeners() {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no ids.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_queding).setOnClickListener(v -> queding());
    }

    private void queding() {
        List<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = lv_drivers.getCheckedItemPositions();
        for (int i = 0; i < driverIds.size(); i++) {
            // checked.get is false for a row never ticked, so untouched rows are skipped.
            if (checked.get(i)) {
                chosen.add(driverIds.get(i));
            }
        }
        if (chosen.isEmpty()) {
            toast("请选择司机");
            return;
        }
        // Ticking rows 0 and 2 of ids a, b, c returns "a,c". The caller must test for result code
        // 2000, which differs from RESULT_OK.
        setResult(2000, new Intent().putExtra("transportationDriverIds", String.join(",", chosen)));
        finish();
    }
}
