/*
 * Looks up each of the activity's views from a root view and stores it in the matching field. The
 * six tappable views also get click listeners that forward to the activity's handlers. References
 * to those six views are kept so unbind can later null the activity's fields and then remove each
 * listener. All lookups happen in the constructor, so the layout must already be set before the
 * binding is created.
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

/**
 * The six View fields hold the listened-to views only so that unbind can detach their listeners.
 */
public class XinZengCheLiangActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it; a null value means the bindings are already
   * cleared.
   */
  private XinZengCheLiangActivity target;

  private View imgBaaaackClickView;
  private View xuekezhengriqiClickView;
  private View xingshizhengClickView;
  private View xukezhengClickView;
  private View xinzengClickView;
  private View carPeopleClickView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  public XinZengCheLiangActivity_ViewBinding(XinZengCheLiangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView fails if an id is missing from the layout. The description string names the
   * field and method, so that failure says which binding broke.
   */
  public XinZengCheLiangActivity_ViewBinding(final XinZengCheLiangActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_baaaack, "field 'img_baaaack' and method 'backClick'");
    target.img_baaaack = Utils.castView(view, R.id.img_baaaack, "field 'img_baaaack'", ImageView.class);
    imgBaaaackClickView = view;
    // The debouncing wrapper drops a click that arrives right after another, so a quick double tap
    // fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backClick();
      }
    });
    // Views that need no click listener are found and cast in a single call, and no reference to
    // them is kept.
    target.et_chepaihao = Utils.findRequiredViewAsType(source, R.id.et_chepaihao, "field 'et_chepaihao'", EditText.class);
    target.et_xingshizhenghao = Utils.findRequiredViewAsType(source, R.id.et_xingshizhenghao, "field 'et_xingshizhenghao'", EditText.class);
    target.et_xingshizhengriqi = Utils.findRequiredViewAsType(source, R.id.et_xingshizhengriqi, "field 'et_xingshizhengriqi'", EditText.class);
    target.et_xuekezhenghao = Utils.findRequiredViewAsType(source, R.id.et_xuekezhenghao, "field 'et_xuekezhenghao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xuekezhengriqi, "field 'tv_xuekezhengriqi' and method 'timeClick'");
    target.tv_xuekezhengriqi = Utils.castView(view, R.id.tv_xuekezhengriqi, "field 'tv_xuekezhengriqi'", TextView.class);
    xuekezhengriqiClickView = view;
    // Passes the clicked view through so timeClick receives it, as the image handlers below also
    // do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.timeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_xingshizheng, "field 'im_xingshizheng' and method 'xingshizhengClick'");
    target.im_xingshizheng = Utils.castView(view, R.id.im_xingshizheng, "field 'im_xingshizheng'", ImageView.class);
    xingshizhengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.xingshizhengClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_xukezheng, "field 'im_xukezheng' and method 'xukezhengClick'");
    target.im_xukezheng = Utils.castView(view, R.id.im_xukezheng, "field 'im_xukezheng'", ImageView.class);
    xukezhengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.xukezhengClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xinzeng, "field 'tv_xinzeng' and method 'xinzengClick'");
    target.tv_xinzeng = Utils.castView(view, R.id.tv_xinzeng, "field 'tv_xinzeng'", TextView.class);
    xinzengClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.xinzengClick(clickedView);
      }
    });
    // The five spinners are bound without listeners; the activity sets adapters and a selection
    // listener later, when the data arrives.
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
    target.spinner3 = Utils.findRequiredViewAsType(source, R.id.spinner3, "field 'spinner3'", Spinner.class);
    target.spinner4 = Utils.findRequiredViewAsType(source, R.id.spinner4, "field 'spinner4'", Spinner.class);
    target.spinner5 = Utils.findRequiredViewAsType(source, R.id.spinner5, "field 'spinner5'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.iv_car_people, "field 'ivCarPeople' and method 'rchyClick'");
    target.ivCarPeople = Utils.castView(view, R.id.iv_car_people, "field 'ivCarPeople'", ImageView.class);
    carPeopleClickView = view;
    // Forwards to rchyClick, which sets the image slot to 2 before opening the picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rchyClick(clickedView);
      }
    });
    target.tvRed1 = Utils.findRequiredViewAsType(source, R.id.tv_red1, "field 'tvRed1'", TextView.class);
    target.tvRed2 = Utils.findRequiredViewAsType(source, R.id.tv_red2, "field 'tvRed2'", TextView.class);
    target.tvRed3 = Utils.findRequiredViewAsType(source, R.id.tv_red3, "field 'tvRed3'", TextView.class);
  }

  /**
   * Calling this a second time throws, because target is set to null first. The activity's fields
   * are then nulled, and finally each stored view loses its listener and its reference is dropped.
   * This order means a click that reaches the activity later still cannot go through this binding.
   */
  @Override
  public void unbind() {
    XinZengCheLiangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_baaaack = null;
    target.et_chepaihao = null;
    target.et_xingshizhenghao = null;
    target.et_xingshizhengriqi = null;
    target.et_xuekezhenghao = null;
    target.tv_xuekezhengriqi = null;
    target.im_xingshizheng = null;
    target.im_xukezheng = null;
    target.tv_xinzeng = null;
    target.spinner1 = null;
    target.spinner2 = null;
    target.spinner3 = null;
    target.spinner4 = null;
    target.spinner5 = null;
    target.ivCarPeople = null;
    target.tvRed1 = null;
    target.tvRed2 = null;
    target.tvRed3 = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // anonymous listener.
    imgBaaaackClickView.setOnClickListener(null);
    imgBaaaackClickView = null;
    xuekezhengriqiClickView.setOnClickListener(null);
    xuekezhengriqiClickView = null;
    xingshizhengClickView.setOnClickListener(null);
    xingshizhengClickView = null;
    xukezhengClickView.setOnClickListener(null);
    xukezhengClickView = null;
    xinzengClickView.setOnClickListener(null);
    xinzengClickView = null;
    carPeopleClickView.setOnClickListener(null);
    carPeopleClickView = null;
  }
}
