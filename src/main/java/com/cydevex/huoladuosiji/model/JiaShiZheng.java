package com.cydevex.huoladuosiji.model;

import com.cydevex.huoladuosiji.bean.Res;

/**
 * The answer of driving-licence recognition.
 */
public class JiaShiZheng extends Res {
}
