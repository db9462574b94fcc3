/*
 * Shows a full-screen pop-up with one ad image whose width is a fraction of the display width and
 * whose height keeps the ad's content aspect ratio. The constructor inflates the layout and finds
 * the views. bindPopData then sizes and loads the image, picks a window animation, wires the click
 * handlers and calls show itself. It does nothing for a null ad or a destroyed host activity.
 * Tapping the image dismisses and hands the ad's jump type and params to SecondPageListener; the
 * close button only dismisses.
 */
package com.eldatia.mobile_mall.module.second_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.LogUtil;

public class PopAdDialog extends Dialog {
    private ImageView mCloseImg;
    private SimpleDraweeView mAdImg;

    public PopAdDialog(@NonNull Context context) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_pop_ad);

        mCloseImg = (ImageView) findViewById(R.id.img_pop_close);
        mAdImg = (SimpleDraweeView) findViewById(R.id.img_pop_ad);
    }

    public void bindPopData(final ActivityBeanData.PopAdInfo popAdInfo) {

        // Skips everything, including show, when the host is a BasicActivity that reports itself
        // destroyed.
        if (getContext() instanceof BasicActivity) {
            if (((BasicActivity) getContext()).isActivityDestroy()) {
                return;
            }
        }

        if (popAdInfo != null) {

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

            int width = (int) (UIHelper.getDisplayWidth() * popAdInfo.getPercent());
            // Multiplying before dividing keeps integer precision; for a 1080 px display, percent
            // 0.8 and content 600 x 800, this gives width 864 and height 864 * 800 / 600 = 1152.
            int height = width * popAdInfo.getContentHeight() / popAdInfo.getContentWidth();

            LogUtil.d("zdl-w-h", width +"-->" + height);

            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
            rLayoutParams.width = width;
            rLayoutParams.height = height;

            FrescoUtils.showThumb(popAdInfo.getActPicUrl(), mAdImg, width, height);

            // The window spans the whole display, so the sized image is placed by the layout and
            // gravity rather than by the window size.
            layoutParams.width = UIHelper.getDisplayWidth();
            layoutParams.height = UIHelper.getDisplayHeight();

            layoutParams.gravity = Gravity.CENTER;

            if (!TextUtils.isEmpty(popAdInfo.getAnim())) {
                // Only "0" and "1" pick an animation; any other value keeps the dialog style's
                // default.
                switch (popAdInfo.getAnim()) {
                    case "0":
                        layoutParams.windowAnimations = R.style.ScaleDialogAnimation;
                        break;
                    case "1":
                        layoutParams.windowAnimations = R.style.popAdWindowStyle;
                        break;
                }
            }

            getWindow().setAttributes(layoutParams);

            mAdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before navigating, and its context is passed to the
                    // listener.
                    dismiss();
                    new SecondPageListener(getContext(),"",popAdInfo.getJumpType(),popAdInfo.getParams()).onClick(null);
                }
            });

            mCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            show();
        }
    }
}
