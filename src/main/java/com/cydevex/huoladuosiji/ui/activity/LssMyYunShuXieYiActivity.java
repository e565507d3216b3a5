package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;

import com.cydevex.huoladuosiji.http.RetrofitClient;

/**
 * The goods-transport agreement, the page that the detail's agreement row opens.
 */
public class LssMyYunShuXieYiActivity extends LssZhuCeXieYiActivity {

    @Override
    protected Bundle message() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "货物运输协议");
        bundle.putString("urlname", RetrofitClient.baseUrl + "/big/screen/agreement?agreementCode=goodsTransport");
        return bundle;
    }
}
