/*
 * Shows up to three product thumbnails for a shop in one row, each with a price and an earning
 * line, and reports taps as slot index 0, 1 or 2. initLayout inflates layout_good, sizes the three
 * square images to a third of the usable width and routes clicks from every child of a slot to
 * onClick. setAdapter binds the first three products through bindGoodValues and shows as many
 * slots as there are products, at most three. An OnItemClickListener must be set before the first
 * tap.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.widget;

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
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * Description: 商品
 */
@SuppressWarnings("unused")
public class GoodLayout extends LinearLayout implements View.OnClickListener {
	/** 第一个商品 **/
    private LinearLayout mOneLayout;
    /** 商品图片 **/
    private SimpleDraweeView mOneImg;
    /** 折扣后的价格 **/
    private TextView mPriceOneTxt;
    /** 获利 **/
    private TextView mEarningOneTxt;
    /** 第二个商品 **/
    private LinearLayout mTwoLayout;
    /** 商品图片 **/
    private SimpleDraweeView mTwoImg;
    /** 折扣后的价格 **/
    private TextView mPriceTwoTxt;
    /** 获利 **/
    private TextView mEarningTwoTxt;
    /** 第三个商品 **/
    private LinearLayout mThreeLayout;
    /** 商品图片 **/
    private SimpleDraweeView mThreeImg;
    /** 折扣后的价格 **/
    private TextView mPriceThreeTxt;
    /** 获利 **/
    private TextView mEarningThreeTxt;
    /** 图片的宽度 **/
    private int mWidth = 0;
    /** 监听器 **/
    private OnItemClickListener mListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GoodLayout(Context context) {
        super(context);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs    属性标签
     */
    public GoodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性标签
     * @param defStyleAttr style属性
     */
    public GoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性标签
     * @param defStyleAttr style属性
     * @param defStyleRes  默认属性标签
     */
    public GoodLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // Inflates into this view itself, so the findViewById calls below find the slot children
        // directly.
        inflate(getContext(), R.layout.layout_good, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);
        // Integer division drops any remainder. Example: if getDisplayWidth returns 1080 and
        // dip2px(27) returns 81, mWidth = (1080 − 81) / 3 = 333.
        mWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(27)) / 3;

        mOneLayout = (LinearLayout) findViewById(R.id.layout_good_one);
        mOneImg = (SimpleDraweeView) findViewById(R.id.image_one);
        mPriceOneTxt = (TextView) findViewById(R.id.discount_price_one);
        mEarningOneTxt = (TextView) findViewById(R.id.earning_fare_one);
        // Width and height both take mWidth, so each thumbnail is square; bindGoodValues asks for
        // an image of the same size.
        mOneImg.getLayoutParams().width = mOneImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy hierarchyone = mOneImg.getHierarchy();
        // The placeholder shows until the image loads, and FIT_XY stretches the loaded image to
        // fill the square frame.
        hierarchyone.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchyone.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        mTwoLayout = (LinearLayout) findViewById(R.id.layout_good_two);
        mTwoImg = (SimpleDraweeView) findViewById(R.id.image_two);
        mPriceTwoTxt = (TextView) findViewById(R.id.discount_price_two);
        mEarningTwoTxt = (TextView) findViewById(R.id.earning_fare_two);
        mTwoImg.getLayoutParams().width = mTwoImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy hierarchytwo = mTwoImg.getHierarchy();
        hierarchytwo.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchytwo.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        mThreeLayout = (LinearLayout) findViewById(R.id.layout_good_three);
        mThreeImg = (SimpleDraweeView) findViewById(R.id.image_three);
        mPriceThreeTxt = (TextView) findViewById(R.id.discount_price_three);
        mEarningThreeTxt = (TextView) findViewById(R.id.earning_fare_three);
        mThreeImg.getLayoutParams().width = mThreeImg.getLayoutParams().height = mWidth;
        GenericDraweeHierarchy   hierarchythree = mThreeImg.getHierarchy();
        hierarchythree.setPlaceholderImage(R.drawable.ic_small_default);

        hierarchythree.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        // The image, container, earning and price of one slot share this listener, so a tap
        // anywhere in a slot maps to the same index in onClick.
        mOneImg.setOnClickListener(this);
        mOneLayout.setOnClickListener(this);
        mEarningOneTxt.setOnClickListener(this);
        mPriceOneTxt.setOnClickListener(this);

        mTwoImg.setOnClickListener(this);
        mTwoLayout.setOnClickListener(this);
        mEarningTwoTxt.setOnClickListener(this);
        mPriceTwoTxt.setOnClickListener(this);

        mThreeImg.setOnClickListener(this);
        mThreeLayout.setOnClickListener(this);
        mEarningThreeTxt.setOnClickListener(this);
        mPriceThreeTxt.setOnClickListener(this);

    }


    /**
     * A null or empty list hides the whole row. Products past index 2 are ignored. Example: with 2
     * products, slots one and two are bound and shown and slot three is GONE; with 5 products, the
     * first three are bound and all three slots are shown.
     */
    public void setAdapter(List<MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean> productLists) {
        if (!ListUtils.isEmpty(productLists)) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < productLists.size(); i++) {
                switch (i) {
                    case 0:
                        bindGoodValues(productLists.get(i), mOneImg, mPriceOneTxt, mEarningOneTxt);
                        break;
                    case 1:
                        bindGoodValues(productLists.get(i), mTwoImg, mPriceTwoTxt, mEarningTwoTxt);
                        break;
                    case 2:
                        bindGoodValues(productLists.get(i), mThreeImg, mPriceThreeTxt, mEarningThreeTxt);
                        break;

                }
            }
            // Slots not bound in this call keep their earlier content but are hidden, which
            // matters when setAdapter is called again with fewer products.
            if(1 == productLists.size()){
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(GONE);
            } else if(2 == productLists.size()){
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(GONE);
            }else if(3 <= productLists.size()){
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Loads the thumbnail at mWidth by mWidth, picks the earning field by user type, and formats
     * the price through convertPrice with a ¥ prefix.
     */
    private void bindGoodValues(MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean mobileMallProductListBean, SimpleDraweeView img, TextView price, TextView earningFare) {
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(mobileMallProductListBean.getThumPicture(), UrlUtil.TARGET_SMALL, mWidth, mWidth), img);
        // User types 0 and 1, or no logged-in user, read getSaleEarning; any other type of
        // logged-in user reads getDistributionEarning.
        if(UserOperation.getInstance().getUserType() == 1 || UserOperation.getInstance().getUserType() == 0  || !UserOperation.getInstance().isUserLogin()){//散户及未登录展示销售获利
            // Empty, "0" and "0.00" all count as no earning and print a fixed 0.00 amount. Any
            // other string is printed as given after the label and ¥, for example 12.5.
            if (!TextUtils.isEmpty(mobileMallProductListBean.getSaleEarning()) && !"0".equals(mobileMallProductListBean.getSaleEarning()) && !"0.00".equals(mobileMallProductListBean.getSaleEarning())){
                earningFare.setVisibility(View.VISIBLE);
                earningFare.setText("自销获利"+ "¥" + mobileMallProductListBean.getSaleEarning());
            }else {
                earningFare.setText("自销获利"+ "¥" + "0.00");
            }
        }else{//店主
            // Same zero test as above, applied to getDistributionEarning.
            if (!TextUtils.isEmpty(mobileMallProductListBean.getDistributionEarning()) && !"0".equals(mobileMallProductListBean.getDistributionEarning()) && !"0.00".equals(mobileMallProductListBean.getDistributionEarning())){
                earningFare.setVisibility(View.VISIBLE);
                earningFare.setText("自销获利"+ "¥" + mobileMallProductListBean.getDistributionEarning());
            }else {
                earningFare.setText("自销获利"+ "¥" + "0.00");
            }
        }
        price.setText(StringUtils.convertPrice(mobileMallProductListBean.getPrice(),"¥"));
    }


    /**
     * item点击事件监听器
     */
    public interface OnItemClickListener {
        /**
         * 点击商品
         * @param pos 位置
         */
        void onItemClick(int pos);
    }

    /**
     * 设置监听器
     *
     * @param l 监听器
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Holds one listener at a time; a later call replaces the earlier one.
        mListener = l;
    }

    /**
     * Maps each of the twelve slot child ids to its slot index, which equals the product's
     * position in the list last passed to setAdapter. Other ids are ignored.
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
            default:
                break;
        }
    }
}
