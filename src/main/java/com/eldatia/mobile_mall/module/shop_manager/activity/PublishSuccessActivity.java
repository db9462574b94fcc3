/*
 * Shows the outcome of publishing a product and lets the seller share it, publish another product
 * or open its detail page. The PublishResultBean arrives in the intent from startMe and is passed
 * to the presenter. The presenter reports back through showPublishResultSuccess, which fills the
 * preview and stores the share data. The share button does nothing until those share fields are
 * stored. Prices are shown as group-buy or retail depending on the sale type.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.shop_manager.presenter.PublishSuccessPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.PublishSuccessView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.shop_entity.PublishResultBean;

public class PublishSuccessActivity extends BasicActivity implements PublishSuccessView{
    /**
     * Intent extra key shared by startMe, which writes the bean, and getDataFromIntent, which
     * reads it back.
     */
    private static final String FLAG_BEAN = "bean";

    private PublishSuccessPresenter publishSuccessPresenter;

    private TextView mTvShare;
    private TextView mTvPublish;
    private TextView mTvBrowse;

    private SimpleDraweeView mSdImage;
    private TextView mTvTitle;
    private TextView mTvSellPrice,mTvMarkPrice;

    private PublishResultBean publishResultBean;

    /**
     * Product and activity data from the presenter's result; share building reads product and
     * activity ids from it.
     */
    private ShareInfoBean.ActivityInfoBean productShareInfo;
    private DetailShareDialog mShareDialog;
    private CollageShareDialog mCollageShareDialog;

    private ProductDetailBean.ShareInfo mShareInfo;
    private ShareInfoBean mShareInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_publish_success);
    }



    @Override
    public void initView() {
        mSdImage = (SimpleDraweeView) findViewById(R.id.sd_image);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSellPrice = (TextView) findViewById(R.id.tv_retail_price);
        mTvMarkPrice = (TextView) findViewById(R.id.tv_mark_price);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvPublish = (TextView) findViewById(R.id.tv_publish_product);
        mTvBrowse = (TextView) findViewById(R.id.tv_browse_product);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        publishResultBean = (PublishResultBean) intent.getSerializableExtra(FLAG_BEAN);
    }

    @Override
    public void bindData() {
        setTitle("发布结果");
        // Reads the presenter field directly, so getPresenter must already have created it or this
        // call fails.
        publishSuccessPresenter.getPublishProductInfo(publishResultBean);
    }

    @Override
    public void setListener() {
        mTvShare.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mTvBrowse.setOnClickListener(this);
    }


    /**
     * Builds a new share bean for the share dialog. It takes the shop id from the publish result
     * and the product, activity, agent shop and coupon fields from the presenter's data. Both
     * mShareInfo and productShareInfo must be non-null, which onClick checks first.
     */
    private ShareInfoBean getShareInfoBean(String saleType) {
        ShareInfoBean<ShareInfoBean.ActivityInfoBean> bean = new ShareInfoBean<>();

        bean.setShareInfo(mShareInfo);

        ShareInfoBean.ActivityInfoBean actInfo = new ShareInfoBean.ActivityInfoBean();
        actInfo.setProductId(productShareInfo.getProductId());
        actInfo.setShopId(publishResultBean.getShopId());
        // If saleType is null, String.valueOf turns it into the text "null" rather than null.
        actInfo.setSaleType(String.valueOf(saleType));

        // An empty or null groupon sale type is always stored as "" so the share bean never holds
        // null here.
        actInfo.setGrouponSaleType(TextUtils.isEmpty(productShareInfo.getGrouponSaleType())
                ? "" : productShareInfo.getGrouponSaleType());
        actInfo.setActivityId(productShareInfo.getActivityId());
        actInfo.setAgentShopId(productShareInfo.getAgentShopId());
        actInfo.setCouponPrice(productShareInfo.getCouponPrice());
        bean.setActivityInfo(actInfo);
        return bean;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_share:
                // Sharing needs a logged-in user; otherwise the login screen opens and the click
                // ends.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(this);
                    return;
                }
                // These fields are set only after the presenter has answered, so a tap before that
                // is ignored.
                if (mShareInfo == null || publishResultBean == null || productShareInfo==null){
                    return;
                }
                // The dialog is created once and reused, and the share data is rebuilt on every
                // tap.
                if (mShareDialog == null) {
                    mShareDialog = new DetailShareDialog(this);
                }
                mShareDialog.hideByType("分享图片", "生成二维码");
                mShareDialog.setShareInfoBean(getShareInfoBean(publishResultBean.getSaleType()));
                break;
            case R.id.tv_publish_product:
                if (publishResultBean != null){
                    // Opens a fresh publish screen for the same shop and closes this one, so Back
                    // does not return to this result.
                    PublishProductActivity.startMe(this,publishResultBean.getShopId(),"");
                    finish();
                }
                break;
            case R.id.tv_browse_product:
                if (publishResultBean != null){
                    // Copies the ids from the publish result, not the presenter's data, so the
                    // detail page opens even before the presenter answers.
                    ProductParamsBean bean = new ProductParamsBean();
                    bean.shopId = publishResultBean.getShopId();
                    bean.productId = publishResultBean.getProductId();
                    bean.saleType = publishResultBean.getSaleType();
                    bean.activityId = publishResultBean.getActivityId();
                    ProductDetailActivity.startMe(this,bean);
                }
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // Retries with the same intent bean after a network error.
        publishSuccessPresenter.getPublishProductInfo(publishResultBean);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily so that any caller, the base class or bindData, gets the same instance.
        if (publishSuccessPresenter == null){
            publishSuccessPresenter = new PublishSuccessPresenter(this,this);
        }
        return publishSuccessPresenter;
    }

    private void showShareDialog(){
        if (mCollageShareDialog == null){
            mCollageShareDialog = new CollageShareDialog(this);
            SpannableString covertTv = getCovertTv();
            mCollageShareDialog.setTitle(covertTv);
        }
        if (mShareInfoBean!=null){
            mCollageShareDialog.share(mShareInfoBean,null);
        }

    }

    private SpannableString getCovertTv() {
        return  new SpannableString("将商品分享给好友，开始售卖吧！");
    }

    /**
     * The bean travels as a Serializable extra, matching the cast in getDataFromIntent.
     */
    public static void startMe(Context context,PublishResultBean bean){
        Intent intent = new Intent(context,PublishSuccessActivity.class);
        intent.putExtra(FLAG_BEAN,bean);
        context.startActivity(intent);
    }

    @Override
    public void showPublishResultSuccess(ShareInfoBean publishSuccessProductBean) {
        if (publishSuccessProductBean != null) {

            // Cached so the share button can later build its bean from these fields.
            mShareInfoBean = publishSuccessProductBean;
            mShareInfo = mShareInfoBean.getShareInfo();
            productShareInfo = mShareInfoBean.getActivityInfo();


            if (productShareInfo != null){
                FrescoUtils.showThumbQiNiu(productShareInfo.getProductIcon(), mSdImage,60, 60);
                mTvTitle.setText(productShareInfo.getProductName());
                if (publishResultBean != null){
                    // sale type "17" is a group-buy product
                    mTvSellPrice.setText(getFontText("17".equals(publishResultBean.getSaleType()) ? "拼团价：" : "零售价：",
                            TextViewUtils.getInstance().handlePrice("17".equals(productShareInfo.getSaleType())
                                    ? productShareInfo.getActivityPrice() : productShareInfo.getPrice())));
                    // The market price is hidden only for a non-group-buy product whose market
                    // price is 0 or less. INVISIBLE keeps its space in the layout. A group-buy
                    // product always shows its single-buy price.
                    if (!"17".equals(publishResultBean.getSaleType())
                            && productShareInfo.getMarketPrice()<=0){
                        mTvMarkPrice.setVisibility(View.INVISIBLE);
                    }else {
                        mTvMarkPrice.setVisibility(View.VISIBLE);
                    }
                    // The label follows the publish result's sale type, but the value follows the
                    // product's sale type. For "17" the value is the plain price, otherwise the
                    // market price.
                    mTvMarkPrice.setText(getFontText("17".equals(publishResultBean.getSaleType())? "单买价：" : "市场价：",
                            TextViewUtils.getInstance().handlePrice("17".equals(productShareInfo.getSaleType())
                                    ? productShareInfo.getPrice()
                                    : productShareInfo.getMarketPrice())));
                }
            }
        }
    }

    /**
     * Builds "label￥price" with two colours. The first four characters are gray and the rest is
     * red. With the label "零售价：" and price "9.90", gray covers "零售价：" and red covers "￥9.90".
     * Every label passed in here is four characters long. An empty price returns the text without
     * colour.
     */
    public SpannableString getFontText(String prefix,String price){
        SpannableString spanString = new SpannableString(prefix + "￥" + price);
        if (TextUtils.isEmpty(price)) {
            return spanString;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));
        spanString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#de3428"));
        spanString.setSpan(span1, 4, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
