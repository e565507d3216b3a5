/*
 * Loads a page into the layout's WebView and shows its title in tv_title, both from the bundle
 * that message() returns, read once in initThings; the toolbar title stays empty.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.presenter.BasePresenter;
import com.cydevex.huoladuosiji.ui.activity.base.ToolBarActivity;

/**
 * Shows a page of the platform: the "Message" bundle's title, and its urlname in a WebView.
 */
public class LssZhuCeXieYiActivity extends ToolBarActivity<BasePresenter> {

    @Override
    protected int provideContentViewId() {
        return R.layout.xieyi;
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
        Bundle message = message();
        ((TextView) findViewById(R.id.tv_title)).setText(message.getString("title"));
        ((WebView) findViewById(R.id.webview)).loadUrl(message.getString("urlname"));
    }

    /**
     * The page to show: title and urlname.
     */
    protected Bundle message() {
        // Subclasses override this to build the bundle themselves, so they open without extras;
        // this default needs the starting intent to carry it under "Message".
        return getIntent().getBundleExtra("Message");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }
}
