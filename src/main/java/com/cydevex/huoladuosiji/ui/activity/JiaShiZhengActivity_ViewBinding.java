/*
 * Binds JiaShiZhengActivity's views and click handlers. The constructor looks up each required
 * view by id, casts it, assigns it to the activity's field and, for clickable views, installs a
 * listener that calls the matching activity method. unbind reverses this and may run only once.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydevex.huoladuosiji.R;
import com.rey.material.widget.Spinner;

public class JiaShiZhengActivity_ViewBinding implements Unbinder {
  private JiaShiZhengActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners after the activity's fields are
   * nulled.
   */
  private View imgQbbackView;

  private View tvNextView;

  private View imJiashizhengView;

  private View tvQuedingView;

  public JiaShiZhengActivity_ViewBinding(JiaShiZhengActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public JiaShiZhengActivity_ViewBinding(final JiaShiZhengActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and its message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.img_qbback, "field 'img_qbback' and method 'backclick'");
    target.img_qbback = Utils.castView(view, R.id.img_qbback, "field 'img_qbback'", ImageView.class);
    imgQbbackView = view;
    // Debouncing drops rapid repeat clicks, so backclick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'nextclick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_jiashizheng, "field 'im_jiashizheng' and method 'jiashizhengClick'");
    target.im_jiashizheng = Utils.castView(view, R.id.im_jiashizheng, "field 'im_jiashizheng'", ImageView.class);
    imJiashizhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jiashizhengClick(clickedView);
      }
    });
    // spinner1 has no click handler, so it is assigned directly and no view reference is kept for
    // unbind.
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_queding, "field 'tv_queding' and method 'quedingclick'");
    target.tv_queding = Utils.castView(view, R.id.tv_queding, "field 'tv_queding'", TextView.class);
    tvQuedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.quedingclick();
      }
    });
  }

  @Override
  public void unbind() {
    JiaShiZhengActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_qbback = null;
    target.tv_next = null;
    target.im_jiashizheng = null;
    target.spinner1 = null;
    target.tv_queding = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    imgQbbackView.setOnClickListener(null);
    imgQbbackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    imJiashizhengView.setOnClickListener(null);
    imJiashizhengView = null;
    tvQuedingView.setOnClickListener(null);
    tvQuedingView = null;
  }
}
