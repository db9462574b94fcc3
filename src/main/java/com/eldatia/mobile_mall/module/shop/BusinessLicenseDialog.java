/*
 * Shows a business-license image in a dialog. The constructor only inflates the layout and looks
 * up the views. bindPopData sizes the image to a square at 80% of the display width, stretches the
 * window over the whole display, centred with a scale animation, hooks the close icon to dismiss,
 * and then shows the dialog. Nothing is shown for an empty path or a destroyed BasicActivity host.
 */
package com.eldatia.mobile_mall.module.shop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.LogUtil;

public class BusinessLicenseDialog extends Dialog {
    private SimpleDraweeView mBusinessLicense;
    private ImageView mCloseImg;

    public BusinessLicenseDialog(Context context) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_pop_business_license);
        mBusinessLicense = (SimpleDraweeView) findViewById(R.id.img_business_license);
        mCloseImg = (ImageView) findViewById(R.id.img_pop_close);

    }


    public void bindPopData(final String imgpath) {
        // Returns without showing when the host is a BasicActivity that reports itself destroyed.
        if (getContext() instanceof BasicActivity && ((BasicActivity) getContext()).isActivityDestroy()) {
            return;
        }
        // With a null or empty path the dialog is not configured and not shown.
        if (!TextUtils.isEmpty(imgpath)) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Multiplying before dividing keeps integer precision: a width of 1080 gives 864,
            // which is used for both sides.
            int h = UIHelper.getDisplayWidth() * 8 / 10;//宽高一样
            LogUtil.d("zdl-w-h", h + "-->" + h);
            // Assumes the image's parent is a RelativeLayout; the width and height are set in
            // place before the image is loaded at the same size.
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mBusinessLicense.getLayoutParams();
            imgLayoutParams.width = h;
            imgLayoutParams.height = h;
            FrescoUtils.showThumb(imgpath, mBusinessLicense, h, h);
            // The window fills the display, so the square image sits centred inside it.
            layoutParams.width = UIHelper.getDisplayWidth();
            layoutParams.height = UIHelper.getDisplayHeight();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.ScaleDialogAnimation;
            getWindow().setAttributes(layoutParams);
            // The click listener is set again on each call and replaces the previous one.
            mCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // show is called last, after the window attributes have been applied.
            show();
        }
    }
}
