/*
 * Drives the "expand cloud shop" screen for the shop id passed in the intent. bindData asks the
 * presenter for statistics and page data and shows the first of three tab fragments in fl_contain.
 * The tab buttons switch fragments, titles, tab styling and the layout heights of the body and
 * container. onGetSuccess stores the page bean, which the header image, the numbered tips and the
 * WeChat share all use. Sharing builds a ShareSDK OnekeyShare that a customize callback turns into
 * a WeChat mini-program share, while the friend-circle button asks the presenter for a code that
 * is shown in an ExpandCloudShopView.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.RewardRuleDialog;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.ExpandAlreadyShopFragment;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.ExpandShopFragment;
import com.eldatia.mobile_mall.module.cloud_shop.fragment.ExpandWaitShopFragment;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.ExpandShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandShopView;
import com.eldatia.mobile_mall.module.cloud_shop.widget.ExpandCloudShopView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudStoreStatisticsBean;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class ExpandShopActivity extends BasicActivity implements IExpandShopView {

    @BindView(R.id.iv_header)
    SimpleDraweeView ivHeader;
    @BindView(R.id.lin_tip)
    LinearLayout linTip;
    @BindView(R.id.tv_friend_quan)
    TextView tvFriendQuan;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    /**
     * The last non-empty share URL recorded by share(); the share customize callback reads it when
     * the share actually runs.
     */
    private String gurl = "";
    /**
     * Takes the user id first and then the shop id; with userId "u1" and shopId "s9" the query
     * becomes userId=u1&shopId=s9.
     */
    private String wxPath = "pages/need_shop_keeper/shop_keeper_index/shop_keeper_index?userId=%s&shopId=%s";
    @BindView(R.id.tv_expand_shop)
    TextView tvExpandShop;
    @BindView(R.id.tv_wait_group)
    TextView tvWaitGroup;
    @BindView(R.id.tv_already_group)
    TextView tvAlreadyGroup;
    @BindView(R.id.rel_body)
    RelativeLayout relBody;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.fl_contain)
    FrameLayout flContain;
    @BindView(R.id.tv_waiting_group_num)
    TextView tvWaitingGroupNum;
    @BindView(R.id.tv_already_group_num)
    TextView tvAlreadyGroupNum;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_anticipate_amount_num)
    TextView tvAnticipateAmountNum;
    @BindView(R.id.lin_share_bottom)
    LinearLayout linShareBottom;
    @BindView(R.id.iv_transparency)
    ImageView ivTransparency;
    @BindView(R.id.tv_tips1)
    TextView tvTips1;
    @BindView(R.id.tv_tips2)
    TextView tvTips2;
    @BindView(R.id.lin_top_button)
    LinearLayout linTopButton;
    private ExpandCloudShopView expandCloudShopView;

    private ExpandShopFragment expandShopFragment;
    private ExpandAlreadyShopFragment alreadyShopFragment;
    private ExpandWaitShopFragment waitShopFragment;
    /**
     * Overwritten by getDataFromIntent with the "shopId" extra, which is null if the extra is
     * missing; every presenter call and the mini-program path use it.
     */
    public String mShopId = "";
    /**
     * The fragment that is visible in fl_contain right now; switchFragment hides it before showing
     * another.
     */
    private Fragment mCurrentFragment;
    private RewardRuleDialog dialog;//奖励说明点击详情
    /**
     * Built once in initView and then given by clickSelect to whichever tabs are selected or
     * unselected, so initView has to run before any tab click.
     */
    private LinearLayout.LayoutParams lpOn;
    private LinearLayout.LayoutParams lpOff;

    private ExpandShopPresenter mPresenter;


    /**
     * Null until onGetSuccess; shareWX does nothing while it is null, and onGetWXCode falls back
     * to an empty logo.
     */
    public ExpandShopBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_expand_shop);
    }

    @Override
    public void initView() {
        // The selected tab is 119x46dp and sits at the top; unselected tabs are 104x40dp and sit
        // at the bottom. All tabs have weight 1.
        lpOn = new LinearLayout.LayoutParams(UIHelper.dip2px(119), UIHelper.dip2px(46));
        lpOn.gravity = Gravity.TOP;
        lpOn.weight = 1;

        lpOff = new LinearLayout.LayoutParams(UIHelper.dip2px(104), UIHelper.dip2px(40));
        lpOff.gravity = Gravity.BOTTOM;
        lpOff.weight = 1;
    }

    @Override
    public void bindData() {
        setTitle("拓展云店");
        if (expandShopFragment == null) {
            expandShopFragment = new ExpandShopFragment();
        }
        if (waitShopFragment == null) {
            waitShopFragment = new ExpandWaitShopFragment();
        }
        if (alreadyShopFragment == null) {
            alreadyShopFragment = new ExpandAlreadyShopFragment();
        }
        // Stops children from taking focus, which keeps the NestedScrollView from jumping to a
        // focused child when content loads.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//防止子布局获取焦点

        // The two requests answer separately: statistics arrive in
        // onGetCloudStoreStatisticsSuccess and page data in onGetSuccess.
        mPresenter.getCloudStoreStatistics(mShopId);

        mPresenter.getData(mShopId);
        // Each tab fragment has a fixed tag, "1" to "3", that it is added under the first time it
        // is shown.
        switchFragment(expandShopFragment, "1");
    }

    @OnClick({R.id.tv_expand_shop, R.id.tv_wait_group, R.id.tv_already_group, R.id.tv_wx, R.id.tv_friend_quan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the first tab shows the reward tips and the wrap-content layout; the other two
            // tabs share one title and the fixed-height layout.
            case R.id.tv_expand_shop:
                setTitle("拓展云店");
                clickSelect(tvExpandShop, tvWaitGroup, tvAlreadyGroup);
                switchFragment(expandShopFragment, "1");
                setExpandShopData(View.VISIBLE);
                break;
            case R.id.tv_wait_group:
                setTitle("我拓展的云店明细");
                clickSelect(tvWaitGroup, tvExpandShop, tvAlreadyGroup);
                switchFragment(waitShopFragment, "2");
                setExpandShopData(View.GONE);
                break;
            case R.id.tv_already_group:
                setTitle("我拓展的云店明细");
                clickSelect(tvAlreadyGroup, tvExpandShop, tvWaitGroup);
                switchFragment(alreadyShopFragment, "3");
                setExpandShopData(View.GONE);
                break;
            case R.id.tv_friend_quan:
                // This button does not go through ShareSDK; the presenter's answer arrives in
                // onGetWXCode and is shown in ExpandCloudShopView.
                mPresenter.getShareId(mShopId);
                break;
            case R.id.tv_wx:
                shareWX();
                break;
        }
    }

    private OnekeyShare mOneKeyShare;

    public void shareWX() {
        // share() fills in the OnekeyShare from the bean's share info, and shareToPlatform then
        // sends it straight to WeChat.
        if (mBean != null) {
            share(mBean.getShareInfo());
            shareToPlatform(Wechat.NAME);
        }
    }

    private void share(final ProductDetailBean.ShareInfo mBean) {
        // Each call builds a new OnekeyShare, so the callbacks and content from an earlier share
        // are not reused.
        MobSDK.init(this);
        mOneKeyShare = new OnekeyShare();
        mOneKeyShare.setCallback(new PlatformActionListener() {//分享回调函数
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(ExpandShopActivity.this, "分享失败,请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(ExpandShopActivity.this, "取消分享");
            }
        });

        // Turns off SSO authorization for this share.
        mOneKeyShare.disableSSOWhenAuthorize();

        mOneKeyShare.setTitle(mBean.getShareTitle());
        mOneKeyShare.setText(mBean.getShareContent());
        // The logo is only set when it is non-empty, so an empty value leaves the image unset.
        if (!TextUtils.isEmpty(mBean.getShareLogo())) {
            mOneKeyShare.setImageUrl(mBean.getShareLogo());
        }
        // A non-empty share URL is used for both the title link and the link and is stored in
        // gurl; without one, the company_web string resource is used for both.
        if (!TextUtils.isEmpty(mBean.getShareUrl())) {
            mOneKeyShare.setTitleUrl(mBean.getShareUrl());
            mOneKeyShare.setUrl(mBean.getShareUrl());
            gurl = mBean.getShareUrl();
        } else {
            mOneKeyShare.setTitleUrl(getResources().getString(R.string.company_web));
            mOneKeyShare.setUrl(getResources().getString(R.string.company_web));
            String share_url = getResources().getString(R.string.company_web);
        }
    }

    private void shareToPlatform(String platform) {
        if (mOneKeyShare != null) {
            // Runs when the share is sent. Only for WeChat it turns the share into a mini-program
            // share using ShareCommonUtils.getCloudID and a path built from the current user id
            // and mShopId. Both branches set the same path and differ only in which web URL they
            // fall back to.
            mOneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (platform.getName().equals(Wechat.NAME)) {
                        paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                        paramsToShare.setWxUserName(ShareCommonUtils.getCloudID());
                        String shareUrl = gurl;
                        if (mBean != null) {
                            // Title, text and logo are taken again from mBean's share info, which
                            // replaces whatever share() set on the OnekeyShare.
                            paramsToShare.setTitle(mBean.getShareInfo().getShareTitle());
                            paramsToShare.setText(mBean.getShareInfo().getShareContent());
                            paramsToShare.setImageUrl(mBean.getShareInfo().getShareLogo());
                        }
                        if (!TextUtils.isEmpty(shareUrl)) {
                            paramsToShare.setWxPath(String.format(wxPath, UserOperation.getInstance().getUserId(), mShopId));
                            paramsToShare.setTitleUrl(shareUrl);
                            paramsToShare.setUrl(shareUrl);
                        } else {
                            paramsToShare.setWxPath(String.format(wxPath, UserOperation.getInstance().getUserId(), mShopId));
                            paramsToShare.setTitleUrl(getResources().getString(R.string.company_web));
                            paramsToShare.setUrl(getResources().getString(R.string.company_web));
                        }
                    }
                }
            });
        }
        // Setting a platform sends the share straight to that platform instead of showing the
        // platform chooser.
        mOneKeyShare.setPlatform(platform);
        mOneKeyShare.show(this);
    }

    /**
     * @param type 奖励提示的可见性；VISIBLE 时内容区域自适应高度，否则使用固定高度
     */
    private void setExpandShopData(int type) {
        // VISIBLE lets the body and the fragment container wrap their content with no container
        // background; any other value fixes the body at 550dp and the container at 400dp with a
        // drawable background.
        ivTransparency.setVisibility(type);
        linTip.setVisibility(type);
        if (type == View.VISIBLE) {
            setBodyData(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFragmentData(ViewGroup.LayoutParams.WRAP_CONTENT, null);
        } else {
            setBodyData(UIHelper.dip2px(550));
            Drawable drawable = getResources().getDrawable(R.drawable.shape_bottom_d12_write_bg);
            setFragmentData(UIHelper.dip2px(400), drawable);
        }
    }

    private void setBodyData(int height){
        // A fresh LayoutParams has no rules, so the BELOW rule has to be added again on every call
        // to keep the body under the header.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.rel_header);
        relBody.setLayoutParams(layoutParams);
    }

    private void setFragmentData(int height, Drawable drawable) {
        // The container is kept below the tab row with 24dp side margins; a null drawable removes
        // its background.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);

        layoutParams.addRule(RelativeLayout.BELOW,R.id.lin_top_button);
        layoutParams.leftMargin = UIHelper.dip2px(24);
        layoutParams.rightMargin = UIHelper.dip2px(24);
        flContain.setLayoutParams(layoutParams);
        flContain.setBackground(drawable);
    }

    private void clickSelect(TextView on, TextView off1, TextView off2) {
        // The selected tab gets 16sp text, its own background and the primary color; the other two
        // get 14sp text and the shared unselected style.
        on.setTextSize(16);
        on.setBackground(getResources().getDrawable(R.drawable.shape_d5_feca2d_bg));
        on.setTextColor(getResources().getColor(R.color.colorPrimary));

        off1.setTextSize(14);
        off1.setBackground(getResources().getDrawable(R.drawable.shape_d5_ffb554_bg));
        off1.setTextColor(getResources().getColor(R.color.c_c55a18));

        off2.setTextSize(14);
        off2.setBackground(getResources().getDrawable(R.drawable.shape_d5_ffb554_bg));
        off2.setTextColor(getResources().getColor(R.color.c_c55a18));


        on.setLayoutParams(lpOn);
        off1.setLayoutParams(lpOff);
        off2.setLayoutParams(lpOff);
    }

    private void switchFragment(Fragment fragment, String tag) {
        // The first call only adds the fragment; picking the fragment that is already shown does
        // nothing.
        if (mCurrentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contain, fragment, tag).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else if (mCurrentFragment == fragment) {

        } else {
            // Fragments are hidden, not removed, so each keeps its state between tab switches; a
            // fragment is added the first time and only shown after that. Example: going from tab
            // 1 to tab 2 hides "1" and adds "2", then going back hides "2" and shows "1".
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss does not throw if it runs after the activity has saved
                // its state.
                transaction.hide(mCurrentFragment).add(R.id.fl_contain, fragment, tag).commitAllowingStateLoss();
            } else {
                transaction.hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
            }
            mCurrentFragment = fragment;
        }
    }

    @Override
    public void setListener() {

    }




    @Override
    public ExpandShopPresenter getPresenter() {
        // The presenter is created the first time this is called and the same instance is returned
        // after that; bindData and the click handlers rely on it being set.
        if (mPresenter == null) {
            mPresenter = new ExpandShopPresenter(this,this);
        }
        return mPresenter;
    }

    /**
     * Returns null until onGetSuccess has stored the page data.
     */
    public ExpandShopBean getExpandShopBean() {
        return mBean;
    }


    @Override
    public void onGetSuccess(ExpandShopBean bean) {
        mBean = bean;
        // The ratio is width over height, so a header 326px wide is drawn 200px high.
        ivHeader.setAspectRatio(1.63f);
        if (!TextUtils.isEmpty(bean.getHeaderUrl())) {
            FrescoUtils.showThumb(bean.getHeaderUrl(), ivHeader);
        }

        // Rows are added to whatever linTip already holds and are numbered from 1, so the tip at
        // index 0 is labelled "1".
        for (int i = 0; i < bean.getTip().size(); i++) {
            // The row is inflated with attachToRoot false so it gets linTip's layout params, and
            // it is added explicitly below.
            View viewTip = getLayoutInflater().inflate(R.layout.item_expand_shop_tip, linTip, false);
            TextView tvTag = viewTip.findViewById(R.id.tv_tag);
            TextView tvTip = viewTip.findViewById(R.id.tv_tip);
            tvTag.setText(String.valueOf(i + 1));
            tvTip.setText(bean.getTip().get(i));
            linTip.addView(viewTip);
        }
    }

    @Override
    public void onGetWXCode(String str) {
        // The view is created once and reused for later codes; when mBean is null an empty logo is
        // passed with the code.
        if (expandCloudShopView == null) {
            expandCloudShopView = new ExpandCloudShopView(ExpandShopActivity.this);
        }
        if (mBean != null) {
            expandCloudShopView.setData(mBean.getShareInfo().getShareLogo(), str);
        } else {
            expandCloudShopView.setData("", str);
        }
        expandCloudShopView.show();
    }


    @Override
    public void onGetCloudStoreStatisticsSuccess(CloudStoreStatisticsBean data) {
        // Each count is shown through StringUtils.convert together with its unit: "家" for the two
        // shop counts, "笔" for orders and "元" for the expected amount.
        tvWaitingGroupNum.setText(StringUtils.convert(data.getWaitingGroupNum(), "家"));
        tvAlreadyGroupNum.setText(StringUtils.convert(data.getAlreadyGroupNum(), "家"));
        tvOrderNum.setText(StringUtils.convert(data.getOrderNum(), "笔"));
        tvAnticipateAmountNum.setText(StringUtils.convert(data.getAnticipateAmount(), "元"));
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
    }


    /**
     * Puts the shop id under the "shopId" key that getDataFromIntent reads.
     */
    public static void startMe(Context context, String shopId){
        Intent intent = new Intent(context, ExpandShopActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }
}
