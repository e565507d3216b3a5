/*
 * Lets presenters reach a Context; ToolBarActivity returns itself.
 */
package com.cydevex.huoladuosiji.ui.view;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
