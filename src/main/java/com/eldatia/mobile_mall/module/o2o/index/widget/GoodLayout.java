/*
 * Shows up to three products side by side in one horizontal row, each slot with a square image, a
 * price and an optional earning line. initLayout inflates the row once and caches and sizes the
 * slot views. setAdapter binds a product list into the slots by index and hides unused ones, with
 * bindGoodValues filling each slot. A click on any view of a slot reaches onClick, which reports
 * the slot index 0, 1 or 2 to the listener given to setOnItemClickListener.
 */
package com.eldatia.mobile_mall.module.o2o.index.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * Description：商品layout
 */
public class GoodLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Each slot has a container, an image, a price text and an earning text; the One, Two and
     * Three fields hold list positions 0, 1 and 2.
     */
    private LinearLayout mOneLayout, mTwoLayout, mThreeLayout;
    private SimpleDraweeView mOneImg, mTwoImg, mThreeImg;
    private TextView mPriceOneTxt, mPriceTwoTxt, mPriceThreeTxt;
    /**
     * Side length in pixels of each square slot image, computed once in initLayout. For example, a
     * display width of 1080 with dip2px(27) returning 81 gives (1080 - 81) / 3 = 333, and integer
     * division drops any remainder. It is also the requested size when image URLs are wrapped.
     */
    private int mWidth = 0;
    /**
     * Receives slot clicks; onClick calls it without a null check, so it must be set before the
     * row can be clicked.
     */
    private OnItemClickListener mListener;
    private TextView mEarningOneTxt, mEarningTwoTxt, mEarningThreeTxt;

    /**
     * Every constructor ends in initLayout, so the slot views are found and sized however the view
     * is created.
     */
    public GoodLayout(Context context) {
        super(context);
        initLayout();
    }

    public GoodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public GoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public GoodLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.layout_good, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);
        mWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(27)) / 3;
        mOneLayout = (LinearLayout) findViewById(R.id.layout_good_one);
        mOneImg = (SimpleDraweeView) findViewById(R.id.image_one);
        mPriceOneTxt = (TextView) findViewById(R.id.discount_price_one);
        mEarningOneTxt = (TextView) findViewById(R.id.earning_fare_one);
        // Width and height get the same value so each image is a square of mWidth pixels; slots
        // two and three are set up the same way.
        mOneImg.getLayoutParams().width = mOneImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy hierarchy = mOneImg.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mTwoLayout = (LinearLayout) findViewById(R.id.layout_good_two);
        mTwoImg = (SimpleDraweeView) findViewById(R.id.image_two);
        mPriceTwoTxt = (TextView) findViewById(R.id.discount_price_two);
        mEarningTwoTxt = (TextView) findViewById(R.id.earning_fare_two);
        mTwoImg.getLayoutParams().width = mTwoImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy twoHierarchy = mTwoImg.getHierarchy();
        twoHierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        twoHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mThreeLayout = (LinearLayout) findViewById(R.id.layout_good_three);
        mThreeImg = (SimpleDraweeView) findViewById(R.id.image_three);
        mPriceThreeTxt = (TextView) findViewById(R.id.discount_price_three);
        mEarningThreeTxt = (TextView) findViewById(R.id.earning_fare_three);
        mThreeImg.getLayoutParams().width = mThreeImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy threeHierarchy = mThreeImg.getHierarchy();
        threeHierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        threeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // All twelve views route to onClick, so a tap anywhere in a slot reports that slot.
        mOneImg.setOnClickListener(GoodLayout.this);
        mOneLayout.setOnClickListener(GoodLayout.this);
        mEarningOneTxt.setOnClickListener(GoodLayout.this);
        mPriceOneTxt.setOnClickListener(GoodLayout.this);
        mTwoImg.setOnClickListener(GoodLayout.this);
        mTwoLayout.setOnClickListener(GoodLayout.this);
        mEarningTwoTxt.setOnClickListener(GoodLayout.this);
        mPriceTwoTxt.setOnClickListener(GoodLayout.this);
        mThreeImg.setOnClickListener(GoodLayout.this);
        mThreeLayout.setOnClickListener(GoodLayout.this);
        mEarningThreeTxt.setOnClickListener(GoodLayout.this);
        mPriceThreeTxt.setOnClickListener(GoodLayout.this);
    }

    /**
     * Fills at most three slots, and items past the third are ignored. Three or more items show
     * all three slots. mOneLayout is set visible only in the case of three or more items.
     */
    public void setAdapter(List<ProductBean> goodList) {
        // A null or empty list hides the whole row. Otherwise the switch binds each index up to 2
        // to its slot, and higher indexes match no case.
        if (!ListUtils.isEmpty(goodList)) {
            setVisibility(VISIBLE);
            for (int i = 0; i < goodList.size(); i++) {
                switch (i) {
                    case 0:
                        bindGoodValues(goodList.get(0), mOneImg, mPriceOneTxt, mEarningOneTxt);
                        break;
                    case 1:
                        bindGoodValues(goodList.get(1), mTwoImg, mPriceTwoTxt, mEarningTwoTxt);
                        break;
                    case 2:
                        bindGoodValues(goodList.get(2), mThreeImg, mPriceThreeTxt, mEarningThreeTxt);
                        break;
                }
            }
            // Visibility follows the list size: one item hides slots two and three, two items show
            // slot two and hide three, and three or more show all. Slots are not cleared, so a
            // hidden slot keeps the product it showed before.
            if (1 == goodList.size()) {
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(GONE);
            } else if (2 == goodList.size()) {
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(GONE);
            } else {
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Loads the thumbnail picture, or the product icon when the thumbnail is null or empty, as a
     * small image of mWidth by mWidth. It then sets the earning line and the price.
     */
    private void bindGoodValues(ProductBean goodValues, SimpleDraweeView imgView,
                                TextView priceTxt, TextView earningTxt) {
        if (!TextUtils.isEmpty(goodValues.getThumPicture())) {
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(
                    goodValues.getThumPicture(), UrlUtil.TARGET_SMALL, mWidth, mWidth), imgView);
        } else {
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(
                    goodValues.getProductIcon(), UrlUtil.TARGET_SMALL, mWidth, mWidth), imgView);
        }

        // user types 1 and 0 show the sale earning, type 2 the distribution earning
        try {
            // For any user type other than 0, 1 or 2, the earning text keeps the visibility and
            // text it had before.
            if (UserOperation.getInstance().getUserType() == 1
                    || UserOperation.getInstance().getUserType() == 0) {
                // An earning counts as positive only above 0.00001, so zero or tiny values hide
                // the line. A value that is null or not a number makes parseDouble throw, and the
                // catch below hides the line.
                if (Double.parseDouble(goodValues.getSaleEarning()) > 0.00001) {
                    earningTxt.setVisibility(VISIBLE);
                    earningTxt.setText("自销获利：" + StringUtils.convertPrice(goodValues.getSaleEarning(), "¥"));
                } else {
                    earningTxt.setVisibility(GONE);
                }
            } else if (UserOperation.getInstance().getUserType() == 2) {
                if (Double.parseDouble(goodValues.getDistributionEarning()) > 0.00001) {
                    earningTxt.setVisibility(VISIBLE);
                    earningTxt.setText("自销获利：" + StringUtils.convertPrice(goodValues.getDistributionEarning(), "¥"));
                } else {
                    earningTxt.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            earningTxt.setVisibility(GONE);
        }

        // The price is set outside the try, so it is shown even when reading the earning fails.
        priceTxt.setText(StringUtils.convertPrice(goodValues.getShowPrice(), "¥"));
    }

    /**
     * 商品点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 商品点击事件回调
         */
        void onItemClick(int type);
    }

    /**
     * 商品点击后回调设置
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Maps each of a slot's four views to the slot index, which matches the product's position in
     * the list given to setAdapter; clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_one:
            case R.id.layout_good_one:
            case R.id.discount_price_one:
            case R.id.earning_fare_one:
                mListener.onItemClick(0);
                break;
            case R.id.image_two:
            case R.id.layout_good_two:
            case R.id.discount_price_two:
            case R.id.earning_fare_two:
                mListener.onItemClick(1);
                break;
            case R.id.image_three:
            case R.id.layout_good_three:
            case R.id.discount_price_three:
            case R.id.earning_fare_three:
                mListener.onItemClick(2);
                break;
        }
    }
}
