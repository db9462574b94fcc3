/*
 * Dialog inviting the user to join another user's group buy, built from the GroupBean passed to
 * the constructor. initDialog sizes the window and binds views with ButterKnife. It then fills in
 * the title, the countdown and the bean's head logo, and adds one circular 40dp avatar for each
 * member slot, joined or still needed. The join click hands the same bean to ClickJoinGroup and
 * dismisses. upTime redraws the countdown from the bean while the dialog is showing.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.widget.MyTimeTextView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.NewGroupBean;

/**
 * 参与团的黑弹框
 */

public class JoinGroupBuyDialog extends Dialog {


    /**
     * Holds the ButterKnife binding. The annotated view fields stay null until initDialog binds
     * them.
     */
    Unbinder mUnbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv_head)
    SimpleDraweeView svHead;
    @BindView(R.id.id_tv_time)
    MyTimeTextView idTvTime;
    @BindView(R.id.tv_join_group)
    TextView tvJoinGroup;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private ClickJoinGroup mListener;
    /**
     * Assigned before initDialog, which reads it right away, so it must not be null.
     */
    NewGroupBean.GroupBean mData;

    public JoinGroupBuyDialog(Context context, NewGroupBean.GroupBean data) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        this.mData = data;
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_join_group);


        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is three quarters of the display width, so a 1080 px display gives 810 px. A
        // dim of 0.3 only lightly darkens what is behind it.
        params.width = UIHelper.getDisplayWidth() * 3 / 4;
        params.dimAmount = 0.3f;
        this.getWindow().setAttributes(params);
        // Binding must come after setContentView, because ButterKnife looks up the ids in the
        // dialog's content view.
        mUnbinder = ButterKnife.bind(this);


        tvTitle.setText(getSpannStr(mData.getUserName()));
        idTvTime.setTimeTwo(String.valueOf(mData.getNeedPeople()), mData.getRemainTime());
        FrescoUtils.showThumb(mData.getHeadLogo(), svHead);

        // The slot count is joined members plus people still needed. For example, 2 joined and 3
        // needed gives 5 avatars; a null join list counts as 0.
        int sum = (mData.getJoinPeople() == null ? 0 : mData.getJoinPeople().size()) + mData.getNeedPeople();
        for (int i = 0; i < sum; i++) {
            SimpleDraweeView sv = new SimpleDraweeView(getContext());

            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(UIHelper.dip2px(40), UIHelper.dip2px(40));
            params0.setMargins(UIHelper.dip2px(8), 0, 0, 0);
            sv.setLayoutParams(params0);
            GenericDraweeHierarchy hierarchy = sv.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_default_group_head, ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setRoundingParams(RoundingParams.asCircle());
            // The first slots show the joined members' logos and the rest keep the placeholder.
            // With 2 joined, slots 0 and 1 get photos and slots 2 to 4 stay default.
            if (i < (mData.getJoinPeople() == null ? 0 : mData.getJoinPeople().size()))
                FrescoUtils.showThumb(mData.getJoinPeople().get(i).getHeadLogo(), sv);
            linearHead.addView(sv);
        }

    }

    @OnClick(R.id.iv_close)
    public void onClick() {
        dismiss();
    }

    @OnClick({R.id.iv_close, R.id.tv_join_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_join_group:
                if (mListener != null) {
                    // The listener gets the same bean the dialog was built from. The dialog
                    // dismisses whether or not a listener is set.
                    mListener.clickJoinGroup(mData);
                }
                dismiss();
                break;

        }
    }

    private SpannableString getSpannStr(String username) {
        SpannableString spannableString = new SpannableString(String.format("参与%s的团", username));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFC2849);
        // Colours only the username. The prefix is 2 characters, so the span is [2, 2 + length).
        // For "Ann" the title is 7 characters and the span covers 2 to 5. username must not be
        // null, because length() is called on it.
        spannableString.setSpan(colorSpan, 2, username.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void upTime() {
        // Has no effect while the dialog is hidden; the caller decides when it runs.
        if (isShowing()) {
            idTvTime.setTimeTwo(String.valueOf(mData.getNeedPeople()), mData.getRemainTime());
        }
    }

    public void setClickJoinGroup(ClickJoinGroup listener) {
        this.mListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface ClickJoinGroup {
        void clickJoinGroup(NewGroupBean.GroupBean item);
    }

    /**
     * Builds a rounded avatar with 4dp left, right and top margins at the given size. An empty url
     * falls back to a resource URI inside the app's own package.
     */
    private SimpleDraweeView generateImageViewByWeight(String url, int width, int height) {
        SimpleDraweeView drawView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = drawView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.personal_unlogin);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(UIHelper.dip2px(30)));
        drawView.setImageURI(TextUtils.isEmpty(url) ? Uri.parse("res://" + getContext().getPackageName() + "/2131231145") : Uri.parse(url));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = params.rightMargin = params.topMargin = UIHelper.dip2px(4);
        drawView.setLayoutParams(params);

        return drawView;
    }
}
