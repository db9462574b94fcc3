/*
 * Binds PermissionActivity's annotated fields to views found by ID and wires the seven arrow
 * labels to onViewClicked. The constructor looks up each view under a source view and assigns it
 * to the target's field, keeping each clickable view in a field of its own. unbind reverses
 * everything: it clears the target's fields, detaches the listeners and drops the held views. It
 * may run only once per binding; a second call throws.
 */
package com.eldatia.mobile_mall.module.account.permission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is also how unbind detects a repeated call.
   */
  private PermissionActivity target;

  /**
   * Each of these seven fields keeps one arrow view so unbind can remove its listener: 2131298579
   * camera, 2131298531 audio, 2131298563 Bluetooth, 2131299241 storage, 2131298622 contact,
   * 2131298966 phone state, 2131298831 location.
   */
  private View view2131298579;

  private View view2131298531;

  private View view2131298563;

  private View view2131299241;

  private View view2131298622;

  private View view2131298966;

  private View view2131298831;

  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // Uses the window's decor view as the source, so lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    // Temporary holder reused for every view that needs both a field assignment and a click
    // listener.
    View view;
    // Fails when the view is missing or of the wrong type; the description string names the field
    // in the resulting error message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mForgetZhifu = Utils.findRequiredViewAsType(source, R.id.forgetZhifu, "field 'mForgetZhifu'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'mIvRight2'", ImageView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mTxtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'mTxtNum'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    // Looked up as a plain View first because it is both stored in a field and given a listener;
    // the message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_location_arrow, "field 'mTvLocationArrow' and method 'onViewClicked'");
    // castView converts the found view to TextView, failing with the field's name if the type does
    // not match.
    target.mTvLocationArrow = Utils.castView(view, R.id.tv_location_arrow, "field 'mTvLocationArrow'", TextView.class);
    // Kept so unbind can detach the listener set below.
    view2131298831 = view;
    // The debouncing listener ignores a second click delivered in quick succession, so a double
    // tap opens the settings page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view; onViewClicked switches on its ID.
        target.onViewClicked(p0);
      }
    });
    target.mTvLocationSub = Utils.findRequiredViewAsType(source, R.id.tv_location_sub, "field 'mTvLocationSub'", TextView.class);
    target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'mTvCamera'", TextView.class);
    // Camera arrow, bound and wired the same way as the location arrow.
    view = Utils.findRequiredView(source, R.id.tv_camera_arrow, "field 'mTvCameraArrow' and method 'onViewClicked'");
    target.mTvCameraArrow = Utils.castView(view, R.id.tv_camera_arrow, "field 'mTvCameraArrow'", TextView.class);
    view2131298579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCameraSub = Utils.findRequiredViewAsType(source, R.id.tv_camera_sub, "field 'mTvCameraSub'", TextView.class);
    target.mTvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'mTvAudio'", TextView.class);
    // Audio arrow, stored in view2131298531.
    view = Utils.findRequiredView(source, R.id.tv_audio_arrow, "field 'mTvAudioArrow' and method 'onViewClicked'");
    target.mTvAudioArrow = Utils.castView(view, R.id.tv_audio_arrow, "field 'mTvAudioArrow'", TextView.class);
    view2131298531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAudioSub = Utils.findRequiredViewAsType(source, R.id.tv_audio_sub, "field 'mTvAudioSub'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    // Contact arrow, stored in view2131298622.
    view = Utils.findRequiredView(source, R.id.tv_contact_arrow, "field 'mTvContactArrow' and method 'onViewClicked'");
    target.mTvContactArrow = Utils.castView(view, R.id.tv_contact_arrow, "field 'mTvContactArrow'", TextView.class);
    view2131298622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvContactSub = Utils.findRequiredViewAsType(source, R.id.tv_contact_sub, "field 'mTvContactSub'", TextView.class);
    target.mTvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'mTvBluetooth'", TextView.class);
    // Bluetooth arrow, stored in view2131298563.
    view = Utils.findRequiredView(source, R.id.tv_bluetooth_arrow, "field 'mTvBluetoothArrow' and method 'onViewClicked'");
    target.mTvBluetoothArrow = Utils.castView(view, R.id.tv_bluetooth_arrow, "field 'mTvBluetoothArrow'", TextView.class);
    view2131298563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBluetoothSub = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_sub, "field 'mTvBluetoothSub'", TextView.class);
    target.mTvStorage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'mTvStorage'", TextView.class);
    // Storage arrow, stored in view2131299241.
    view = Utils.findRequiredView(source, R.id.tv_storage_arrow, "field 'mTvStorageArrow' and method 'onViewClicked'");
    target.mTvStorageArrow = Utils.castView(view, R.id.tv_storage_arrow, "field 'mTvStorageArrow'", TextView.class);
    view2131299241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStorageSub = Utils.findRequiredViewAsType(source, R.id.tv_storage_sub, "field 'mTvStorageSub'", TextView.class);
    target.mTvPhoneState = Utils.findRequiredViewAsType(source, R.id.tv_phone_state, "field 'mTvPhoneState'", TextView.class);
    // Phone state arrow, stored in view2131298966.
    view = Utils.findRequiredView(source, R.id.tv_phone_state_arrow, "field 'mTvPhoneStateArrow' and method 'onViewClicked'");
    target.mTvPhoneStateArrow = Utils.castView(view, R.id.tv_phone_state_arrow, "field 'mTvPhoneStateArrow'", TextView.class);
    view2131298966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last description view; every @BindView field in PermissionActivity has now been assigned.
    target.mTvPhoneStateSub = Utils.findRequiredViewAsType(source, R.id.tv_phone_state_sub, "field 'mTvPhoneStateSub'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionActivity target = this.target;
    // A binding can be cleared only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call to unbind hits the guard above.
    this.target = null;

    // Releases every bound view so the activity no longer points at views it has discarded.
    target.mBack = null;
    target.mTitle = null;
    target.mForgetZhifu = null;
    target.mIvRight2 = null;
    target.mSearch = null;
    target.mTxtNum = null;
    target.mTvLocation = null;
    target.mTvLocationArrow = null;
    target.mTvLocationSub = null;
    target.mTvCamera = null;
    target.mTvCameraArrow = null;
    target.mTvCameraSub = null;
    target.mTvAudio = null;
    target.mTvAudioArrow = null;
    target.mTvAudioSub = null;
    target.mTvContact = null;
    target.mTvContactArrow = null;
    target.mTvContactSub = null;
    target.mTvBluetooth = null;
    target.mTvBluetoothArrow = null;
    target.mTvBluetoothSub = null;
    target.mTvStorage = null;
    target.mTvStorageArrow = null;
    target.mTvStorageSub = null;
    target.mTvPhoneState = null;
    target.mTvPhoneStateArrow = null;
    target.mTvPhoneStateSub = null;

    // Removing each listener breaks the link from the view back to the listener, which holds the
    // target activity.
    view2131298579.setOnClickListener(null);
    view2131298579 = null;
    view2131298531.setOnClickListener(null);
    view2131298531 = null;
    view2131298563.setOnClickListener(null);
    view2131298563 = null;
    view2131299241.setOnClickListener(null);
    view2131299241 = null;
    view2131298622.setOnClickListener(null);
    view2131298622 = null;
    view2131298966.setOnClickListener(null);
    view2131298966 = null;
    // Last of the seven held views; afterwards this binding keeps no references to views or to the
    // activity.
    view2131298831.setOnClickListener(null);
    view2131298831 = null;
  }
}
