/*
 * Shows a small centred dialog that plays a frame animation above a tip message, built on
 * BaseDialog's content area. setAnimationDrawable stores the animation in mFrameAnim. show starts
 * it just before the window appears, and the dialog's own dismiss listener stops it, so mFrameAnim
 * is state shared by those three steps. createTipDialog does the usual setup: it hides the title
 * and the bottom button bar, then sets the animation and the message.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class AnimationDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private String TAG = AnimationDialog.class.getSimpleName();
    private ImageView mImageView;
    private AnimationDrawable mFrameAnim;
    private TextView mTvTips;
    private Button mBtnClose;

    public AnimationDialog(Context context) {
        super(context);
        mContentLayout.setPadding(UIHelper.dip2px(10), 0, UIHelper.dip2px(10), 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        // Overrides the three-quarter width set by BaseDialog; on a 1080 px wide display this
        // gives 540 px.
        lp.width = UIHelper.getDisplayWidth() * 1 / 2;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置背景为半透明;

        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_animation_layout, null);
        mTvTips = (TextView) view.findViewById(R.id.tv_tip);
        mImageView = (ImageView) view.findViewById(R.id.iv_image);
        mBtnClose = (Button) view.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContent(view);
        // The dialog listens to its own dismissal to stop the animation. Dialog keeps only one
        // dismiss listener, so a caller that sets another replaces this one and the animation
        // keeps running after dismissal.
        setOnDismissListener(this);
    }

    public AnimationDialog setAnimationDrawable(int resId) {
        // resId must name an animation-list drawable, otherwise the cast throws
        // ClassCastException. Calling this again replaces both the stored animation and the image
        // background.
        mFrameAnim = (AnimationDrawable) getContext().getResources().getDrawable(resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImageView.setBackground(mFrameAnim);
        } else {
            mImageView.setBackgroundDrawable(mFrameAnim);
        }
        return this;
    }

    public static AnimationDialog createTipDialog(Context context, String tipText, int tipRes) {
        final AnimationDialog dialog = new AnimationDialog(context);
        dialog.hideTitleText();
        dialog.hideBottomLayout();
        dialog.setAnimationDrawable(tipRes).setMessage(tipText);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public void setMessage(String message) {
        mTvTips.setText(message);
    }

    @Override
    public void show() {
        start();
        super.show();
    }

    private void start() {
        // Starting only when not already running lets show be called again on a visible dialog
        // without restarting the frames. With no drawable set, mFrameAnim is null and nothing
        // happens.
        if (mFrameAnim != null && !mFrameAnim.isRunning()) {
            mFrameAnim.start();
        }
    }

    private void stop() {
        if (mFrameAnim != null && mFrameAnim.isRunning()) {
            mFrameAnim.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stop();
    }
}
