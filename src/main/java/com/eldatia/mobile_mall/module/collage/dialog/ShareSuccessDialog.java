/*
 * Shows a centered dialog with two buttons. One closes the dialog and then notifies an optional
 * OnShareMoreListener; the other only closes it. The constructor inflates the layout, sizes the
 * window from the owning activity's display metrics and wires both buttons. Because the listener
 * is read at click time, it can be set any time before the tap.
 */
package com.eldatia.mobile_mall.module.collage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldatia.mobile_mall.R;

import java.lang.ref.WeakReference;

public class ShareSuccessDialog extends Dialog {
  /**
   * Held weakly and read only during construction, to get the display metrics.
   */
  private WeakReference<Activity> mActivity;

  public interface OnShareMoreListener {
    void onShareMore();
  }

  private OnShareMoreListener onShareMoreListener;

  public ShareSuccessDialog(Activity context) {
    this(context, R.style.ShareDialogStyle);
  }

  public ShareSuccessDialog(Activity context, int themeResId) {
    super(context, themeResId);
    this.mActivity = new WeakReference<>(context);
    setContentView(R.layout.dialog_share_success);
    initWindowParams();
    initView();
  }

  /**
   * Uses the same sizing as the image dialog: screen width minus 80dp, height fitted to content,
   * centered.
   */
  private void initWindowParams() {
    Window windowAttr = getWindow();
    WindowManager.LayoutParams lp = windowAttr.getAttributes();

    float scale = mActivity.get().getResources().getDisplayMetrics().density;

    lp.width = (int) (mActivity.get().getResources().getDisplayMetrics().widthPixels - 80 * scale);
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.CENTER;
    windowAttr.setAttributes(lp);
  }


  private void initView() {
    findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the callback fires while this
        // dialog is already closing.
        dismiss();
        // With no listener set, this button behaves just like the other one and only closes the
        // dialog.
        if (onShareMoreListener != null) {
          onShareMoreListener.onShareMore();
        }
      }
    });
    findViewById(R.id.btn_play_group).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  public void setOnShareMoreListener(OnShareMoreListener onShareMoreListener) {
    this.onShareMoreListener = onShareMoreListener;
  }

}
