/*
 * Presents a discounted product for sharing and starts the sharing flow. The product arrives as
 * the "data" intent extra. The screen then shows its name, discounted and market prices,
 * thumbnail, share rules and reward amount. It also hands ShareItemView a ShareInfoBean built from
 * the same product. ShareItemView's callbacks show and hide the loading dialog, and once a share
 * image is created they open ShareImageDialog, unless the activity is closing. A second path
 * prepares a OnekeyShare: share() creates and configures it, and shareToPlatform() does nothing
 * until it exists.
 */
package com.eldatia.mobile_mall.module.presell.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.MobSDK;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareItemView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.utils.ext.StringUtils;

public class PreSaleShareActivity extends BasicActivity {

    /**
     * Set from the intent in getDataFromIntent. bindData, getShareInfoBean and setPlatformValue
     * all dereference it, so it must be filled before any of them runs.
     */
    private ProductDetailBean bean;
    private SimpleDraweeView mIcon;
    private TextView mSalePriceTv;
    private TextView mActivityPriceTv;
    private TextView mProductNameTv;
    private TextView mShareRuleTv;
    private TextView mShareMoneyTv;
    private TextView mTitleTv;
    private ShareItemView mShareItemView;
    /**
     * 一键分享实例
     */
    private OnekeyShare mOneKeyShare;

    /**
     * Holds HTML markup: the <br> splits the two rules onto separate lines once setRuleText
     * renders it through Html.fromHtml.
     */
    private String shareRuleStr = "1.此处展示为平台设置的奖励，购买不同的优惠商品能获取不同的奖励金额，最终以实际计算结果为准。<br>2.购买优惠商品，分享给好友，好友下单成功即可获得分享奖励。";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_pre_share);
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns null because this screen sends no requests of its own.
        return null;
    }

    @Override
    public void initView() {
        mProductNameTv = findViewById(R.id.tv_product_name);
        mSalePriceTv = findViewById(R.id.tv_product_price);
        mActivityPriceTv = findViewById(R.id.tv_sale_price);
        mProductNameTv = findViewById(R.id.tv_product_name);
        mIcon = findViewById(R.id.iv_product_icon);
        mShareRuleTv = findViewById(R.id.tv_share_rule);
        mShareMoneyTv = findViewById(R.id.tv_share_money);
        mTitleTv = findViewById(R.id.title);
        mShareItemView = findViewById(R.id.shareItemView);
    }

    @Override
    public void bindData() {
        ProductDetailBean bean = this.bean;
        mProductNameTv.setText(bean.getProductName());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("优惠价");
        spannableStringBuilder.append(StringUtils.convertPrice2(bean.getShowPrice(), "¥"));
        // The span starts at 3, the length of the three-character prefix "优惠价", so only the price
        // part is colored. For example, a five-character price makes the text eight characters
        // long, and indices 3 to 7 turn red.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde3428")), 3, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActivityPriceTv.setText(spannableStringBuilder);

        // When the flag is off, INVISIBLE hides the market price but keeps its space in the
        // layout.
        if(bean.isShowMiddleLinePrice()){
            mSalePriceTv.setVisibility(View.VISIBLE);
            mSalePriceTv.setText(StringUtils.convertPrice(bean.getMarketPrice(), "¥"));
            // setFlags replaces all of the paint's flags with exactly strike-through and
            // anti-alias.
            mSalePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            mSalePriceTv.setVisibility(View.INVISIBLE);
        }

        setRuleText(shareRuleStr);
        FrescoUtils.showThumb(bean.getThumPicture(), mIcon);
        mTitleTv.setText("创建分享");
        // Only the single order-earning amount is shown here, through the one-value form of the
        // reward text.
        simpleShareMoney(bean.getSaleEarningArea().getOrderEarning());

        ShareInfoBean shareInfoBean = getShareInfoBean();
        mShareItemView.setShareData(shareInfoBean, null);
    }
    /**
     * Wraps the product's share info with an ActivityInfoBean holding copies of its ids, name and
     * three prices. The sale type is converted to a String. The thumbnail is copied only when
     * non-empty, so an empty or null picture leaves the icon field unset.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean<ShareInfoBean.ActivityInfoBean> shareInfoBean = new ShareInfoBean<>();
        shareInfoBean.setShareInfo(bean.getShareInfo());


        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setProductId(bean.getProductId());
        activityInfoBean.setShopId(bean.getShopId());
        activityInfoBean.setSaleType(String.valueOf(bean.getSaleType()));
        activityInfoBean.setActivityId(bean.getActivityId());
        activityInfoBean.setAgentShopId(bean.getAgentShopId());
        activityInfoBean.setProductName(bean.getProductName());
        activityInfoBean.setPrice(bean.getPrice());
        activityInfoBean.setActivityPrice(bean.getActivityPrice());
        activityInfoBean.setMarketPrice(bean.getMarketPrice());
        if (!TextUtils.isEmpty(bean.getThumPicture())) {
            activityInfoBean.setProductIcon(bean.getThumPicture());
        }

        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    public void setShareMoney(String first, String second, String third) {
        // Renders three amounts in red inside the sentence "reward = first + second = third". For
        // example, "1", "2" and "3" display as 分享获得的奖励为1元+2元 =3元.
        String cashFinal = "分享获得的奖励为" + "<font color='#de3428'>" + first + "</font>" + "元+" + "<font color='#de3428'>" + second + "</font>" + "元 =" + "<font color='#de3428'>" + third + "</font>" + "元";
        // Html.fromHtml(String, int) exists only from API 24. The flag 0 is FROM_HTML_MODE_LEGACY,
        // matching the older one-argument call used below.
        if (Build.VERSION.SDK_INT >= 24) {
            mShareMoneyTv.setText(Html.fromHtml(cashFinal, 0));
        } else {
            mShareMoneyTv.setText(Html.fromHtml(cashFinal));
        }
    }

    public void simpleShareMoney(String first) {
        String cashFinal = "分享获得的奖励为" + "<font color='#de3428'>" + first + "</font>" + "元";
        if (Build.VERSION.SDK_INT >= 24) {
            mShareMoneyTv.setText(Html.fromHtml(cashFinal, 0));
        } else {
            mShareMoneyTv.setText(Html.fromHtml(cashFinal));
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Reads the same "data" key that start() writes.
        bean = intent.getParcelableExtra("data");
    }

    @Override
    public void setListener() {
        mShareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {
            @Override
            public void clickShare(String shareImgPath, String shareUrl) {
            }

            @Override
            public void completeShortUrl() {
                hideLoadingDialog();
            }

            @Override
            public void createSuccess(String imgPath) {
                hideLoadingDialog();
                // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so older devices can
                // check only isFinishing(). Showing a dialog on a closing or destroyed activity
                // can throw, so both cases return early.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isFinishing()) {
                        return;
                    }
                } else if (isDestroyed() || isFinishing()) {
                    return;
                }
                new ShareImageDialog(PreSaleShareActivity.this, imgPath, null).show();
            }

            @Override
            public void createFail() {
                hideLoadingDialog();
            }

            @Override
            public void createStart() {
                // createStart and createShortUrl open the loading dialog. createSuccess,
                // createFail and completeShortUrl close it.
                showLoadingDialog();
            }

            @Override
            public void createShortUrl() {
                showLoadingDialog();
            }
        });
    }

    public void setRuleText(String text) {
        if (Build.VERSION.SDK_INT >= 24) {
            mShareRuleTv.setText(Html.fromHtml(text, 0));
        } else {
            mShareRuleTv.setText(Html.fromHtml(text));
        }
    }

    /**
     * Puts the product into the "data" extra as a Parcelable, which getDataFromIntent reads back.
     */
    public static void start(Context context, ProductDetailBean bean) {
        Intent intent = new Intent(context, PreSaleShareActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void setPlatformValue() {
        ProductDetailBean.ShareInfo mShareInfo = bean.getShareInfo();
        String shareUrl = "";
        if (mShareInfo != null) {
            shareUrl = mShareInfo.getShareUrl().replace("@userId", UserOperation.getInstance().getUserId())
                    .replace("@productId", bean.getProductId())
                    .replace("@provinceCode", ProvinceCode.getChoiceCode())
                    .replace("@saleType", String.valueOf(bean.getSaleType()))
                    .replace("@shopId", bean.getShopId())
                    .replace("@agentShopId", bean.getAgentShopId());
            Log.i("wwx", "setPlatformValue: " + shareUrl);
            // Passes an empty local image path and a null callback, so share() sets only the
            // network logo and leaves OnekeyShare without a listener.
            share(mShareInfo.getShareTitle(),
                    mShareInfo.getShareContent(),
                    mShareInfo.getShareLogo(),
                    "",
                    shareUrl,
                    null);
        }
    }

    /**
     * 分享至社交平台
     *
     * @param platformName 平台名称
     */
    public void shareToPlatform(String platformName) {
        // Does nothing unless share() has already built mOneKeyShare.
        if (mOneKeyShare != null) {
            mOneKeyShare.setPlatform(platformName);
            mOneKeyShare.show(PreSaleShareActivity.this);
        }
    }

    /**
     * @param title       标题
     * @param content     内容
     * @param imgUrl      图片的网络地址
     * @param imagePath   图片的本地地址
     * @param url         分享跳转网址
     * @param mCallBack   分享回调
     */
    public void share(String title, String content, String imgUrl, String imagePath, String url, PlatformActionListener mCallBack) {
        // Both MobSDK.init and a new OnekeyShare run on every call, so settings from an earlier
        // call are discarded.
        MobSDK.init(this);
        mOneKeyShare = new OnekeyShare();
        mOneKeyShare.setCallback(mCallBack);
        // 关闭sso授权
        mOneKeyShare.disableSSOWhenAuthorize();
        // 标题
        mOneKeyShare.setTitle(title);
        // 分享文本
        mOneKeyShare.setText(content);
        // Image URL and local path are each applied only when non-empty, so either, both or
        // neither can be set.
        if (!TextUtils.isEmpty(imgUrl)) {
            mOneKeyShare.setImageUrl(imgUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            mOneKeyShare.setImagePath(imagePath);
        }
        // 没有跳转网址时使用公司网址
        if (!TextUtils.isEmpty(url)) {
            mOneKeyShare.setTitleUrl(url);
            mOneKeyShare.setUrl(url);
        } else {
            // An empty or null url falls back to the company_web string resource for both the
            // title link and the share link.
            mOneKeyShare.setTitleUrl(getResources().getString(R.string.company_web));
            mOneKeyShare.setUrl(getResources().getString(R.string.company_web));
        }
    }
}
