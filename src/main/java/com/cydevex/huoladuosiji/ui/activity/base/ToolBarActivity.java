/*
 * Also gives every screen shared helpers: a short toast, starting a screen by class, and one
 * loading dialog per screen. Presenters reach the screen through BaseView, and getContext answers
 * with the activity itself.
 */
package com.cydevex.huoladuosiji.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.presenter.BasePresenter;
import com.cydevex.huoladuosiji.ui.view.BaseView;
import com.rey.material.app.Dialog;

/**
 * The base of every screen: lays out provideContentViewId(), binds its views, creates the
 * presenter with the screen as its view, then runs initThings and initListeners.
 */
public abstract class ToolBarActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P presenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        // Binding runs after setContentView and before initThings, so annotated view fields in
        // subclasses are set before they are used.
        ButterKnife.bind(this);
        setTitle(provideTitle());
        presenter = createPresenter();
        // The view is attached before initThings, so requests started there can call back into the
        // screen.
        presenter.attachView(this);
        initThings(savedInstanceState);
        initListeners();
    }

    protected abstract int provideContentViewId();

    protected abstract CharSequence provideTitle();

    public abstract P createPresenter();

    protected abstract void initThings(Bundle savedInstanceState);

    public abstract void initListeners();

    @Override
    public Context getContext() {
        return this;
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    public void showDialog() {
        // The dialog is built on first use and then reused, so repeated showDialog calls don't
        // stack new dialogs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.contentView(R.layout.loading);
        }
        loadingDialog.show();
    }

    public void dismissDialog() {
        // This is a no-op when showDialog was never called, so error paths can dismiss without
        // checking first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
