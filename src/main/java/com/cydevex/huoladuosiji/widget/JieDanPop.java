/*
 * A centred XPopup dialog laid out from pop_jiedan, with cancel and confirm. The caller's
 * MyOnClickListener is kept for the popup's lifetime, and onConfirm is the only method called on
 * it.
 */
package com.cydevex.huoladuosiji.widget;

import android.content.Context;

import com.cydevex.huoladuosiji.R;
import com.cydevex.huoladuosiji.myInterface.MyOnClickListener;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks the driver to confirm taking the order; confirm calls onConfirm and closes the popup.
 */
public class JieDanPop extends CenterPopupView {
    private final MyOnClickListener listener;

    public JieDanPop(Context context, MyOnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_jiedan;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // onConfirm runs before dismiss, while the popup is still shown. Cancel dismisses
            // without calling the listener.
            listener.onConfirm();
            dismiss();
        });
    }
}
