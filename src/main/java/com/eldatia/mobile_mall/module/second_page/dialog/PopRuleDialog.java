/*
 * Shows a full-screen rules pop-up: HTML rule text in a WebView over a background image, inside a
 * container sized from a fraction of the display width and the rule's aspect ratio. It adds an
 * optional title and a close button whose size, image and position come from the data. The
 * constructor inflates the layout and prepares the WebView. bindPopData then sizes and fills the
 * views, wires the click handlers and calls show itself, doing nothing for a null rule. Taps on
 * the area outside the container close the dialog, while taps inside it do not.
 */
package com.eldatia.mobile_mall.module.second_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.utils.LogUtil;

public class PopRuleDialog extends Dialog {
    private SimpleDraweeView mCloseImg;
    private WebView mWebView;
    private SimpleDraweeView mBgImg;
    private FrameLayout mContainerFrame;
    private RelativeLayout mRlRoot;
    private TextView mTvTitle;

    public PopRuleDialog(@NonNull Context context) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_pop_rule);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);


        mCloseImg = (SimpleDraweeView) findViewById(R.id.img_pop_close);
        mBgImg = (SimpleDraweeView) findViewById(R.id.img_pop_ad);
        mContainerFrame = (FrameLayout) findViewById(R.id.frame_container);

        mWebView = (WebView) findViewById(R.id.webView);

        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, does not start.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // A transparent WebView background lets the background image behind it show through the
        // HTML.
        mWebView.setBackgroundColor(0);
        if(mWebView.getBackground() != null){
            mWebView.getBackground().setAlpha(0);
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void bindPopData(final RuleBean popAdInfo) {
        if (popAdInfo != null) {

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window covers the whole display so the root layout can catch taps outside the
            // container.
            layoutParams.width = UIHelper.getDisplayWidth();
            layoutParams.height = UIHelper.getDisplayHeight();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.CitySelectDialogAnimation;
            getWindow().setAttributes(layoutParams);

            int width = (int) (UIHelper.getDisplayWidth() * popAdInfo.getPercent());
            // Example: display 1080, percent 0.9 and rule size 600 x 900 give width 972 and height
            // 972 * 900 / 600 = 1458; the container and background image both take this size.
            int height = width * popAdInfo.getHeight() / popAdInfo.getWidth();

            LogUtil.d("zdl-w-h", width +"-->" + height);

            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) mContainerFrame.getLayoutParams();
            rLayoutParams.width = width;
            rLayoutParams.height = height;

            ViewGroup.LayoutParams bgLayoutParams = mBgImg.getLayoutParams();
            bgLayoutParams.width = width;
            bgLayoutParams.height = height;
            mBgImg.setImageURI(popAdInfo.getBackground());

            // The rule text is loaded as an HTML string with no base URL.
            mWebView.loadDataWithBaseURL(null,popAdInfo.getContent(), "text/html", "utf-8", null);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            // With a title, the WebView is pushed down 44 dp to leave room for it; without one,
            // the margin is reset to 0, since the same params object persists across binds.
            if (TextUtils.isEmpty(popAdInfo.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
                layoutParams1.topMargin = 0;
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                layoutParams1.topMargin = UIHelper.dip2px(44);
                mTvTitle.setText(popAdInfo.getTitle());
            }
            RuleBean.CloseImg closeImgInfo = popAdInfo.getCloseImg();

            // Without close-image info, the close button keeps the size and position given in the
            // layout file.
            if (closeImgInfo != null) {
                RelativeLayout.LayoutParams rLayoutParams1 = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();
                rLayoutParams1.width = UIHelper.dip2px(closeImgInfo.getWidth());
                rLayoutParams1.height = UIHelper.dip2px(closeImgInfo.getHeight());

                FrescoUtils.showThumb(closeImgInfo.getPictureUrl(), mCloseImg, rLayoutParams1.width, rLayoutParams1.height);

                // Position names match ignoring case: "rightTop" puts the button above the
                // container's right edge with the margin below it, "bottomCenter" centres it under
                // the container with the margin above it, and any other value adds no rules.
                if ("rightTop".equalsIgnoreCase(closeImgInfo.getPosition())) {
                    rLayoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, mContainerFrame.getId());
                    rLayoutParams1.addRule(RelativeLayout.ABOVE, mContainerFrame.getId());
                    rLayoutParams1.bottomMargin = UIHelper.dip2px(closeImgInfo.getMargin());
                } else if ("bottomCenter".equalsIgnoreCase(closeImgInfo.getPosition())) {
                    rLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rLayoutParams1.addRule(RelativeLayout.BELOW, mContainerFrame.getId());
                    rLayoutParams1.topMargin = UIHelper.dip2px(closeImgInfo.getMargin());
                }
            }

            // An empty handler consumes taps inside the container so they do not reach the root
            // and close the dialog.
            mContainerFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Taps outside the container are routed through the close button's click, so both
            // paths run the same dismiss.
            mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCloseImg.performClick();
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
