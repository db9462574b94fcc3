/*
 * Builds a general dialog from the dialog_base layout. It has a title or an alternative second
 * title, an optional tip image, a content area that subclasses and callers fill, and a bottom bar
 * with left and right buttons that can be swapped for a single button. The constructor looks up
 * every view and sizes the window, and the setters use those views directly. Most setters return
 * this so calls can be chained, and their visibility changes decide which regions appear.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class BaseDialog extends Dialog {
    protected TextView mTitleTxt, mTitleTxt2;
    private ImageView mTipImage;
    private Button mCancelBtn;
    private Button mSureBtn;
    public LinearLayout mContentLayout;
    private LinearLayout mBottomLayout;
    protected Button mSingleBtn;

    public BaseDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_base);
        mTitleTxt = (TextView) findViewById(R.id.txt_dialog_title);
        mTitleTxt.getPaint().setFakeBoldText(true);
        mTitleTxt2 = (TextView) findViewById(R.id.txt_dialog_title_2);
        mTitleTxt2.getPaint().setFakeBoldText(true);
        mTipImage = (ImageView) findViewById(R.id.img_dialog_tip);
        mCancelBtn = (Button) findViewById(R.id.btn_bottom_cancel);
        mSureBtn = (Button) findViewById(R.id.btn_bottom_sure);
        mSingleBtn = (Button) findViewById(R.id.btn_single);
        mSingleBtn.getPaint().setFakeBoldText(true);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_bottom_content);
        mBottomLayout = (LinearLayout) findViewById(R.id.layout_dialog_bottom);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=0.3f;
        // Width is three quarters of the display, e.g. 810 px on a 1080 px display. Subclasses may
        // override these attributes after calling super.
        lp.width = UIHelper.getDisplayWidth() * 3 / 4;
        lp.windowAnimations=R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置背景为半透明;
    }

    public BaseDialog setTitleText(String title) {
        // A null or empty title hides the title view instead of setting blank text. A later
        // non-empty call does not show a hidden title again; that needs showTitleText.
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        } else {
            hideTitleText();
        }
        return this;
    }
    public void setConfiguration(String title) {
        // Switches to the second title view and hides both the first title and the content area,
        // leaving title two plus whatever bottom buttons are visible.
        mTitleTxt2.setText(title);
        mTitleTxt2.setVisibility(View.VISIBLE);
        mTitleTxt.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
    }
    public BaseDialog setTitleText(int resTitle) {
        // Unlike the String overload, this never hides the title.
        mTitleTxt.setText(resTitle);
        return this;
    }

    public BaseDialog hideTitleText() {
        if (mTitleTxt != null && mTitleTxt.getVisibility()==View.VISIBLE) {
            mTitleTxt.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseDialog showTitleText() {
        if (mTitleTxt != null) {
            mTitleTxt.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BaseDialog setContentImageRes(int resImage) {
        mTipImage.setVisibility(View.VISIBLE);
        mTipImage.setImageResource(resImage);
        return this;
    }

    public BaseDialog setContent(int resView) {
        // Inflates the layout with mContentLayout as root, so its views are appended after any
        // content already added.
        View.inflate(getContext(), resView, mContentLayout);
        return this;
    }

    public BaseDialog setContent(View resView) {
        // Null is ignored. A view that already has a parent makes addView throw
        // IllegalStateException.
        if (resView != null) {
            mContentLayout.addView(resView);
        }
        return this;
    }

    public BaseDialog setOnCancelListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
        return this;
    }

    public BaseDialog setOnSureListener(View.OnClickListener listener) {
        mSureBtn.setOnClickListener(listener);
        return this;
    }

    public BaseDialog setLeftBtnText(String text) {
        mCancelBtn.setText(text);
        return this;
    }

    public BaseDialog setLeftBtnText(int strId) {
        mCancelBtn.setText(strId);
        return this;
    }

    public void hideLeftBtnText(){
        mCancelBtn.setVisibility(View.GONE);
    }

    public BaseDialog setRightBtnText(String text) {
        mSureBtn.setText(text);
        return this;
    }

    public BaseDialog setRightBtnText(int strId) {
        mSureBtn.setText(strId);
        return this;
    }

    public BaseDialog setLeftBtnTextColor(int color) {
        mCancelBtn.setTextColor(color);
        return this;
    }

    public BaseDialog setRightBtnTextColor(int color) {
        mSureBtn.setTextColor(color);
        return this;
    }

    public BaseDialog setSingleBtnTextColor(int color) {
        mSingleBtn.setTextColor(color);
        return this;
    }

    public BaseDialog setSingleBtnText(String text) {
        // Shows the single button with a default listener that dismisses the dialog, then hides
        // the two-button bar. hideBottomLayout also hides the divider line, so the line is made
        // visible again afterwards; swapping those two steps would leave the line hidden.
        mSingleBtn.setVisibility(View.VISIBLE);
        mSingleBtn.setText(text);
        mSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hideBottomLayout();
        findViewById(R.id.view_layout_line).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialog setLineMarginTop(int margin) {
        View view = findViewById(R.id.view_layout_line);
        if (view != null) {
            // The cast needs the line's parent to be a LinearLayout. The margin is in pixels, and
            // the existing params object is changed in place.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = margin;
        }
        return this;
    }

    public BaseDialog setOnSingleBtnListener(View.OnClickListener listener) {
        dismiss();
        // Replaces the dismissing listener set by setSingleBtnText, so this must be called after
        // it. The new listener must dismiss the dialog itself if that is wanted.
        mSingleBtn.setOnClickListener(listener);
        return this;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public BaseDialog hideBottomLayout() {
        // Hides the divider line, the splitter and the bar holding the left and right buttons; the
        // single button is left untouched.
        findViewById(R.id.view_layout_line).setVisibility(View.GONE);
        findViewById(R.id.view_dialog_spliter).setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        return this;
    }
}
