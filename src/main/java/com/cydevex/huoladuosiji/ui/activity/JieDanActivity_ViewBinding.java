/*
 * Connects a JieDanActivity to its layout in the Butterknife way. The constructor looks up each
 * view by id in source, casts it to the field's type and stores it on the activity. For six views
 * it also installs a click listener that calls a no-argument method on the activity. unbind undoes
 * all of this, nulling every field and removing every listener, and may run only once per binding.
 */
package com.cydevex.huoladuosiji.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydevex.huoladuosiji.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class JieDanActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and so marks the binding as spent.
   */
  private JieDanActivity target;

  /**
   * The six click views are kept here so unbind can detach their listeners even after the
   * activity's fields are nulled.
   */
  private View imgBackClickView;
  private View tvTijiaorenzhengClickView;
  private View imCloseClickView;
  private View tvKefuClickView;
  private View tvHwysxyClickView;
  private View imTongyiClickView;

  public JieDanActivity_ViewBinding(JieDanActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public JieDanActivity_ViewBinding(final JieDanActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so a missing id or a view of another type
    // fails with an exception that says which binding broke.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'imgclick'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackClickView = view;
    // Butterknife's debouncing listener drops any click that comes before the main thread has run
    // the reset posted by the previous debounced click, so a fast double tap on submit calls
    // tjdjclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The target methods are called directly, so they must stay non-private and take no
        // arguments; renaming one means changing its call here too.
        target.imgclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tijiaorenzheng, "field 'tv_tijiaorenzheng' and method 'tjdjclick'");
    target.tv_tijiaorenzheng = Utils.castView(view, R.id.tv_tijiaorenzheng, "field 'tv_tijiaorenzheng'", TextView.class);
    tvTijiaorenzhengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tjdjclick();
      }
    });
    // Views with no click handler are found and cast in one call and get no listener.
    target.tv_shifadi = Utils.findRequiredViewAsType(source, R.id.tv_shifadi, "field 'tv_shifadi'", TextView.class);
    target.tv_mudidi = Utils.findRequiredViewAsType(source, R.id.tv_mudidi, "field 'tv_mudidi'", TextView.class);
    target.et_dingjin = Utils.findRequiredViewAsType(source, R.id.et_dingjin, "field 'et_dingjin'", EditText.class);
    target.tv_jaige = Utils.findRequiredViewAsType(source, R.id.tv_jaige, "field 'tv_jaige'", TextView.class);
    target.tv_huowu = Utils.findRequiredViewAsType(source, R.id.tv_huowu, "field 'tv_huowu'", TextView.class);
    target.startstreet = Utils.findRequiredViewAsType(source, R.id.startstreet, "field 'startstreet'", TextView.class);
    target.endstreet = Utils.findRequiredViewAsType(source, R.id.endstreet, "field 'endstreet'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.llDingjin = Utils.findRequiredViewAsType(source, R.id.ll_dingjin, "field 'llDingjin'", LinearLayout.class);
    target.rl_zhifu = Utils.findRequiredViewAsType(source, R.id.rl_zhifu, "field 'rl_zhifu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.im_close, "field 'im_close' and method 'closeclick'");
    target.im_close = Utils.castView(view, R.id.im_close, "field 'im_close'", ImageView.class);
    imCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu, "field 'tv_kefu' and method 'kefu'");
    target.tv_kefu = Utils.castView(view, R.id.tv_kefu, "field 'tv_kefu'", TextView.class);
    tvKefuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.kefu();
      }
    });
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hwysxy, "field 'tv_hwysxy' and method 'hysclick'");
    target.tv_hwysxy = Utils.castView(view, R.id.tv_hwysxy, "field 'tv_hwysxy'", TextView.class);
    tvHwysxyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hysclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_tongyi, "field 'im_tongyi' and method 'ysxyclick'");
    target.im_tongyi = Utils.castView(view, R.id.im_tongyi, "field 'im_tongyi'", ImageView.class);
    imTongyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ysxyclick();
      }
    });
    // The layout must hold a GridPasswordView under this id; any other view type there fails the
    // cast.
    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
  }

  @Override
  public void unbind() {
    JieDanActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not touch them.
    target.img_back = null;
    target.tv_tijiaorenzheng = null;
    target.tv_shifadi = null;
    target.tv_mudidi = null;
    target.et_dingjin = null;
    target.tv_jaige = null;
    target.tv_huowu = null;
    target.startstreet = null;
    target.endstreet = null;
    target.time = null;
    target.llDingjin = null;
    target.rl_zhifu = null;
    target.im_close = null;
    target.tv_kefu = null;
    target.tvPayTitle = null;
    target.tv_hwysxy = null;
    target.im_tongyi = null;
    target.pswView = null;

    // Removing the listeners stops a late click from calling into an activity that has been
    // unbound; the stored views are then dropped as well.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    tvTijiaorenzhengClickView.setOnClickListener(null);
    tvTijiaorenzhengClickView = null;
    imCloseClickView.setOnClickListener(null);
    imCloseClickView = null;
    tvKefuClickView.setOnClickListener(null);
    tvKefuClickView = null;
    tvHwysxyClickView.setOnClickListener(null);
    tvHwysxyClickView = null;
    imTongyiClickView.setOnClickListener(null);
    imTongyiClickView = null;
  }
}
