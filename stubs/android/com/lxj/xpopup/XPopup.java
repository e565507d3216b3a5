/*
 * Stand-in for the popup library com.lxj.xpopup, which no registry here serves: a custom popup is
 * shown in a plain dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class XPopup {

    public static class Builder {

        public Builder(Context context) {
        }

        public CenterPopupView asCustom(CenterPopupView popup) {
            return popup;
        }
    }
}
