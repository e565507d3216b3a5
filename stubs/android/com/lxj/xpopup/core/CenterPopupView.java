/*
 * Stand-in for com.lxj.xpopup's centred popup: its layout, given by getImplLayoutId, is shown in a
 * dialog; onCreate runs once the layout is inflated.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {
    private Dialog dialog;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public CenterPopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
        }
        dialog.show();
        return this;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
