/*
 * Connects MyQrCodeActivity's view fields to views found by id under a source view, and sends
 * clicks on eleven of those views to the activity's single onViewClicked handler. The constructor
 * looks up each required view and casts it to the field's type. For each clickable view it keeps
 * the view in a private field and attaches a debouncing listener. unbind reverses the work: it
 * nulls the activity's view fields, detaches every listener it attached and drops the kept views.
 * It can succeed only once per binding.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;

public class MyQrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared, which unbind
   * checks before doing anything.
   */
  private MyQrCodeActivity target;

  /**
   * Each of these view fields (names as they stand) keeps one clickable view so unbind can remove
   * the listener it attached; views bound without a click handler are not kept here.
   */
  private View view2131299252;

  private View view2131299228;

  private View view2131298059;

  private View view2131299251;

  private View view2131296334;

  private View view2131299230;

  private View view2131297800;

  private View view2131299234;

  private View view2131299231;

  private View view2131297116;

  private View view2131298547;

  /**
   * Searches from the activity window's decor view, so the activity's content view must already be
   * set; every lookup below requires its id to be present under that root.
   */
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All click listeners call the same onViewClicked, so the activity tells the views apart by id.
   * The description strings appear only in the error raised when a view is missing or has the
   * wrong type.
   */
  public MyQrCodeActivity_ViewBinding(final MyQrCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tutor, "field 'tvTutor' and method 'onViewClicked'");
    target.tvTutor = Utils.castView(view, R.id.tv_tutor, "field 'tvTutor'", TextView.class);
    view2131299252 = view;
    // A debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, which guards onViewClicked against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onViewClicked'");
    target.tvMine = Utils.castView(view, R.id.tv_mine, "field 'tvMine'", TextView.class);
    view2131299228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgTutorWxcode = Utils.findRequiredViewAsType(source, R.id.img_tutor_wxcode, "field 'imgTutorWxcode'", SimpleDraweeView.class);
    // The id prefix differs from the field name, but the view in the layout must still be a
    // LinearLayout or the cast fails during binding.
    target.llTutorWx = Utils.findRequiredViewAsType(source, R.id.rl_tutor_wx, "field 'llTutorWx'", LinearLayout.class);
    target.edWxName = Utils.findRequiredViewAsType(source, R.id.ed_wx_name, "field 'edWxName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_my_wxcode, "field 'imgMyWxcode' and method 'onViewClicked'");
    target.imgMyWxcode = Utils.castView(view, R.id.img_my_wxcode, "field 'imgMyWxcode'", SimpleDraweeView.class);
    view2131298059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131299251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMyWx = Utils.findRequiredViewAsType(source, R.id.rl_my_wx, "field 'llMyWx'", LinearLayout.class);
    target.llTopTab = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'llTopTab'", LinearLayout.class);
    target.llDefultCode = Utils.findRequiredViewAsType(source, R.id.ll_defult_code, "field 'llDefultCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_wx, "field 'tvGotowx' and method 'onViewClicked'");
    target.tvGotowx = Utils.castView(view, R.id.tv_goto_wx, "field 'tvGotowx'", TextView.class);
    view2131299231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_locally, "field 'tvSaveLocally' and method 'onViewClicked'");
    target.tvSaveLocally = Utils.castView(view, R.id.tv_save_locally, "field 'tvSaveLocally'", TextView.class);
    view2131299234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTutorWx = Utils.findRequiredViewAsType(source, R.id.tv_tutor_wx, "field 'tvTutorWx'", TextView.class);
    // These are bound as plain View, so no cast is done and any view type in the layout is
    // accepted.
    target.viewMine = Utils.findRequiredView(source, R.id.view_mine, "field 'viewMine'");
    target.viewTutor = Utils.findRequiredView(source, R.id.view_tutor, "field 'viewTutor'");
    target.imgAddCode = Utils.findRequiredViewAsType(source, R.id.img_add_code, "field 'imgAddCode'", ImageView.class);
    target.viewTutorBg = Utils.findRequiredView(source, R.id.view_tutor_bg, "field 'viewTutorBg'");
    target.viewMineBg = Utils.findRequiredView(source, R.id.view_mine_bg, "field 'viewMineBg'");
    // From here on the views have only a click handler and no activity field; the private field is
    // their only reference, kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_tutor, "method 'onViewClicked'");
    view2131299230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
    view2131297800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_image, "method 'onViewClicked'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goto_wx, "method 'onViewClicked'");
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_leadwx, "method 'onViewClicked'");
    view2131298547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled before any clearing, so a second call finds
    // null and throws instead of clearing twice.
    MyQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTutor = null;
    target.tvMine = null;
    target.imgTutorWxcode = null;
    target.llTutorWx = null;
    target.edWxName = null;
    target.imgMyWxcode = null;
    target.tvUpload = null;
    target.llMyWx = null;
    target.llTopTab = null;
    target.llDefultCode = null;
    target.tvGotowx = null;
    target.tvSaveLocally = null;
    target.tvTutorWx = null;
    target.viewMine = null;
    target.viewTutor = null;
    target.imgAddCode = null;
    target.viewTutorBg = null;
    target.viewMineBg = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    // This stops the views from keeping the activity alive once the binding is cleared.
    view2131299252.setOnClickListener(null);
    view2131299252 = null;
    view2131299228.setOnClickListener(null);
    view2131299228 = null;
    view2131298059.setOnClickListener(null);
    view2131298059 = null;
    view2131299251.setOnClickListener(null);
    view2131299251 = null;
    view2131299231.setOnClickListener(null);
    view2131299231 = null;
    view2131299234.setOnClickListener(null);
    view2131299234 = null;
    view2131299230.setOnClickListener(null);
    view2131299230 = null;
    view2131297800.setOnClickListener(null);
    view2131297800 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
    view2131298547.setOnClickListener(null);
    view2131298547 = null;
  }
}
