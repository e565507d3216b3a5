/*
 * A single callback for a confirm action, with no arguments and no result.
 */
package com.cydevex.huoladuosiji.myInterface;

public interface MyOnClickListener {
    void onConfirm();
}
