/*
 * Binds XingShiZhengActivity's views to its fields and click handlers, and undoes this in unbind.
 * The constructor looks up each view under the given root and casts it to the field's type. It
 * gives four clickable views a DebouncingOnClickListener that calls the matching activity method,
 * and keeps those four views so unbind can remove their listeners. unbind then clears the target,
 * every bound field and every kept view.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydevex.huoladuosiji.R;
import com.rey.material.widget.Spinner;

public class XingShiZhengActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private XingShiZhengActivity target;

  /**
   * Each kept view is one whose click listener unbind must remove.
   */
  private View view2131231129;

  private View view2131231767;

  private View view2131231093;

  private View view2131231796;

  /**
   * Uses the activity's window decor view as the search root, so the content view must already be
   * set.
   */
  public XingShiZhengActivity_ViewBinding(XingShiZhengActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XingShiZhengActivity_ViewBinding(final XingShiZhengActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names the field and method.
    view = Utils.findRequiredView(source, R.id.img_qbbaack, "field 'img_qbbaack' and method 'backclick'");
    target.img_qbbaack = Utils.castView(view, R.id.img_qbbaack, "field 'img_qbbaack'", ImageView.class);
    view2131231129 = view;
    // The debouncing listener ignores a second click that comes before the first one is handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'nextclick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view2131231767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextclick();
      }
    });
    target.et_chepaihao = Utils.findRequiredViewAsType(source, R.id.et_chepaihao, "field 'et_chepaihao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_xingshizheng, "field 'im_xingshizheng' and method 'xingshizhengClick'");
    target.im_xingshizheng = Utils.castView(view, R.id.im_xingshizheng, "field 'im_xingshizheng'", ImageView.class);
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.xingshizhengClick(clickedView);
      }
    });
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
    target.spinner3 = Utils.findRequiredViewAsType(source, R.id.spinner3, "field 'spinner3'", Spinner.class);
    target.spinner4 = Utils.findRequiredViewAsType(source, R.id.spinner4, "field 'spinner4'", Spinner.class);
    target.spinner5 = Utils.findRequiredViewAsType(source, R.id.spinner5, "field 'spinner5'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_queding, "field 'tv_queding' and method 'quedingclick'");
    target.tv_queding = Utils.castView(view, R.id.tv_queding, "field 'tv_queding'", TextView.class);
    view2131231796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.quedingclick();
      }
    });
  }

  @Override
  public void unbind() {
    XingShiZhengActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_qbbaack = null;
    target.tv_next = null;
    target.et_chepaihao = null;
    target.im_xingshizheng = null;
    target.spinner1 = null;
    target.spinner2 = null;
    target.spinner3 = null;
    target.spinner4 = null;
    target.spinner5 = null;
    target.tv_queding = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
    view2131231767.setOnClickListener(null);
    view2131231767 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231796.setOnClickListener(null);
    view2131231796 = null;
  }
}
