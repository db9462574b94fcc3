/*
 * Bottom-sheet dialog where the shopper picks one value per sale attribute and a quantity, then
 * buys now or adds to the cart. setData loads the product, preselects the first combination that
 * has stock and calls change, which is also the attribute adapter's item callback. change joins
 * the chosen values into a key for the product's SKU map, updates price, stock cap, quantity and
 * tips, and then enables or disables the remaining values by intersecting their item id lists.
 * Group-buy variants are layered on through setFlag, setPurchaseNum and setGroup, whose groupFlag
 * and purchaseNum steer setStock, compare and setPrice. mStock caps the quantity held in
 * mCartNumCount, and OnCommitListener receives the final choice.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.BrowsePhotoActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.adapter.CanShuAdapter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SingleParamBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener for the image, quantity and action views and as the adapter's
 * item listener, so all user input arrives either at onClick or at change.
 */
public class ProductBuyDialog extends Dialog implements View.OnClickListener, CanShuAdapter.OnItemClikListener {

    private SimpleDraweeView mIvImage;
    private Button mBtnBuyNow;
    private Button mBtnAddtoCart;
    private EditText mEtNum;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private ListView mListView;
    /**
     * Set through setOnCommitListener; while it is null the buy buttons do nothing and change
     * sends no selection updates.
     */
    private OnCommitListener mCommitListener;
    private ImageView mIvClose;
    private TextView mTvSelectMessage;
    private TextView mTvPrice;
    private CanShuAdapter mAdapter;
    private TextView mMinSaleTv;

    private Button mBtnTips;
    /**
     * Photos of the SKU last resolved by change; the image click prefers them over the product's
     * big pictures.
     */
    private List<String> mPhotos;
    private TextView mStockTv;
    private TextView mPurchaseNum;
    private LinearLayout mLinearConatinerSale;
    private TextView mTvSaleSelf;
    private TextView mTvSaleSelf2;
    private TextView mTvSaleDispatch;

    private TextView tvTicketPrice;


    /**
     * Filled by dfs with one value string per attribute; setData uses it to preselect values only
     * when isFind is true.
     */
    public String[] result;
    private boolean isFind;
    /**
     * Upper bound for the quantity, enforced by the text watcher and the add button; written by
     * setStock, compare, setSold and change.
     */
    private int mStock = 0;
    /**
     * Quantity handed to the listener; reset to 1 on each selection and forced to 0 when sold out
     * or when a pre-sale has ended.
     */
    private int mCartNumCount = 1;
    /**
     * SKU of a complete and available selection, assigned only in change; the buy actions refuse
     * to proceed while it is null.
     */
    private SkuMessageBean mSkuBean;
    private Context mContext;
    /**
     * Product from setData; nearly every method reads it, so setData has to run before them.
     */
    private ProductDetailBean mBean;
    /**
     * Set by setFlag; while it is empty every groupFlag switch takes its default branch or does
     * nothing.
     */
    private String groupFlag = "";
    /**
     * With 0, stock comes straight from setStock; a positive value routes stock through
     * showPurchaseNum and compare, which cap mStock at it.
     */
    private int purchaseNum = 0;
    /**
     * Product from setGroup; setPrice and showPurchaseNum read its stock when groupFlag is 3.
     */
    private ProductDetailBean detailBean;
    /**
     * Groupon sale type copied by setGroup; it stays empty until then, which also decides whether
     * dismiss resets the quantity field.
     */
    private String groupOnSaleType = "";
    private boolean newUser;
    private boolean isO2o;

    public ProductBuyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_product_buy);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is three quarters of the display height in pixels, e.g. 1920 px gives 1440 px;
        // gravity BOTTOM anchors the dialog to the lower screen edge.
        params.height = MyDisplayMetrics.getDisPlayMetrics().heightPixels * 3 / 4;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // initView must run before initEvent because the listeners are attached to the views it
        // looks up.
        initView();
        initEvent();
    }

    /**
     * Only read by change, where saleType 9 together with this flag treats a SKU with an empty
     * sale type as sold out; set it before setData so the initial selection already uses it.
     */
    public void setO2o(boolean isO2o) {
        this.isO2o = isO2o;
    }

    private void initEvent() {
        mIvImage.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mBtnAddtoCart.setOnClickListener(this);
        mBtnBuyNow.setOnClickListener(this);

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputNum;
                // Unparseable text, including an empty field while the user deletes digits, is
                // treated as 1.
                try {
                    inputNum = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    inputNum = 1;
                    e.printStackTrace();
                }
                // Clamps to mStock. setText re-enters this watcher, and the second pass sees a
                // value equal to mStock, which is not greater, so the recursion stops. Example:
                // stock 5, typed 9, so the field becomes 5, the count becomes 5 and a toast says
                // the purchase quantity is exceeded; with stock 0 the field becomes 0 without a
                // toast.
                if (inputNum > mStock) {
                    mEtNum.setText(String.valueOf(mStock));
                    mCartNumCount = mStock;
                    if (mStock > 0) {
                        ToastUtils.showInMiddle(getContext(), "超出购买数量！");
                    }
                } else if (mStock > 0) {
                    if (inputNum == 0) {
                        mEtNum.setText("1");
                        mCartNumCount = 1;
                    } else {
                        mCartNumCount = inputNum;
                    }
                }
                // Reduce is re-enabled once the count is above 1 but never disabled here; onClick
                // and change do the disabling.
                if (mCartNumCount > 1) {
                    mIvReduce.setEnabled(true);
                }
                // Keeps the cursor at the end after the programmatic setText calls above.
                mEtNum.setSelection(mEtNum.getText().toString().length());
            }
        });

    }

    private void initView() {
        mBtnTips = (Button) findViewById(R.id.tips);
        mStockTv = (TextView) findViewById(R.id.tv_stock);
        mBtnAddtoCart = (Button) findViewById(R.id.btn_add_to_cart);
        mPurchaseNum = (TextView) findViewById(R.id.tv_purchaseNum);
        mBtnBuyNow = (Button) findViewById(R.id.buyNow);
        mTvSelectMessage = (TextView) findViewById(R.id.select_message);
        mIvImage = (SimpleDraweeView) findViewById(R.id.iv_image);
        mMinSaleTv = (TextView) findViewById(R.id.tv_min_sale);
        mLinearConatinerSale = (LinearLayout) findViewById(R.id.sale_container);
        mTvSaleSelf = (TextView) findViewById(R.id.tv_sale_self);
        mTvSaleDispatch = (TextView) findViewById(R.id.tv_sale_dispatch);
        mTvSaleSelf2 = (TextView) findViewById(R.id.tv_sale_self2);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mEtNum = (EditText) findViewById(R.id.tv_num);
        mIvReduce = (ImageView) findViewById(R.id.iv_reduce);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mListView = (ListView) findViewById(R.id.dialog_listview);
        tvTicketPrice = (TextView) findViewById(R.id.tv_ticket_price);

        // Reduce starts disabled because the quantity starts at 1.
        mIvReduce.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // For saleType 11 with a chosen SKU, decrementing is refused once the count is
                // already below the SKU's minimum sale, and the reduce button is disabled.
                if (mBean.getSaleType() == 11 && mSkuBean != null && mCartNumCount < mSkuBean.getMinSale()) {
                    mIvReduce.setEnabled(false);
                    return;
                }
                // The count drops by one and is floored at 0; at 1 or less the reduce button
                // disables itself. The setText calls run the text watcher, which may re-clamp the
                // value.
                mCartNumCount--;
                if (mCartNumCount < 0) {
                    mCartNumCount = 0;
                    mEtNum.setText(String.valueOf(0));
                } else {
                    mEtNum.setText(String.valueOf(mCartNumCount));
                }
                if (mCartNumCount <= 1) {
                    mIvReduce.setEnabled(false);
                }
                break;
            case R.id.iv_add:
                // Same limit and toast as the watcher; example: stock 3 and count 3 shows the
                // toast and leaves the count at 3.
                if (mCartNumCount >= mStock) {
                    ToastUtils.showInMiddle(getContext(), "超出购买数量！");
                    return;
                }
                mCartNumCount++;
                mEtNum.setText(String.valueOf(mCartNumCount));
                mIvReduce.setEnabled(true);
                break;
            case R.id.iv_image:
                // Window animations and the activity transition are set to 0 so the photo browser
                // opens without animation. The cast requires mPhotos to be an ArrayList.
                getWindow().setWindowAnimations(0);
                if (!ListUtils.isEmpty(mPhotos)) {
                    BrowsePhotoActivity.startMe(mContext, (ArrayList<String>) mPhotos, 0);
                } else if (mBean != null && !ListUtils.isEmpty(mBean.getBigPicture())) {
                    BrowsePhotoActivity.startMe(mContext, mBean.getBigPicture(), 0);
                }
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.buyNow:
                // Checks run in this order: positive quantity, minimum sale for saleType 11, then
                // a chosen SKU; the first failure shows a toast and keeps the dialog open.
                if (mCommitListener != null) {
                    if (mCartNumCount <= 0) {
                        ToastUtils.show(mContext, Toast.LENGTH_LONG, "数量必须大于0");
                        return;
                    }
                    if (mBean.getSaleType() == 11 && mSkuBean != null && mCartNumCount < mSkuBean.getMinSale()) {
                        ToastUtils.show(mContext, "购买数量未达到起批数量");
                        return;
                    }
                    if (mSkuBean == null) {
                        ToastUtils.show(mContext, Toast.LENGTH_LONG, "请先选择规格");
                        return;
                    }
                    // Groupon sale types 17, 19, 21 and 24 pass isGroup true to buyNow; every
                    // other product passes false.
                    if (TextUtils.equals("17", mBean.getGrouponSaleType())
                            || TextUtils.equals("19", mBean.getGrouponSaleType()) || TextUtils.equals("21", mBean.getGrouponSaleType())
                            || TextUtils.equals("24", mBean.getGrouponSaleType())) {
                        mCommitListener.buyNow(mCartNumCount, mSkuBean, true);
                    } else {
                        mCommitListener.buyNow(mCartNumCount, mSkuBean, false);
                    }
                    // Dismissed only after the listener has accepted the action.
                    dismiss();
                }
                break;
            case R.id.btn_add_to_cart:
                // Same three checks in the same order as buy-now.
                if (mCommitListener != null) {
                    if (mCartNumCount <= 0) {
                        ToastUtils.show(mContext, Toast.LENGTH_LONG, "数量必须大于0");
                        return;
                    }
                    if (mBean.getSaleType() == 11 && mSkuBean != null && mCartNumCount < mSkuBean.getMinSale()) {
                        ToastUtils.show(mContext, "购买数量未达到起批数量");
                        return;
                    }
                    if (mSkuBean == null) {
                        ToastUtils.show(mContext, Toast.LENGTH_LONG, "请先选择规格");
                        return;
                    }
                    // For the same four groupon types this button does not add to the cart; it
                    // calls buyNow with isGroup false, while other products go to addToCart.
                    if (TextUtils.equals("17", mBean.getGrouponSaleType())
                            || TextUtils.equals("19", mBean.getGrouponSaleType()) || TextUtils.equals("21", mBean.getGrouponSaleType())
                            || TextUtils.equals("24", mBean.getGrouponSaleType())) {
                        mCommitListener.buyNow(mCartNumCount, mSkuBean, false);
                    } else {
                        mCommitListener.addToCart(mCartNumCount, mSkuBean);
                    }
                    dismiss();
                }
                break;
        }
    }

    public void setOnCommitListener(OnCommitListener listener) {
        this.mCommitListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After a setGroup call groupOnSaleType is non-empty, so closing resets the quantity field
        // to 1; the text watcher then sets mCartNumCount to 1 as well when stock is above 0.
        if (!TextUtils.isEmpty(groupOnSaleType)) {
            mEtNum.setText("1");
        }
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    /**
     * groupFlag drives the switches in setGroup, setStock, setPrice, showPurchaseNum and compare,
     * so set it before setGroup and before setData computes stock.
     */
    public void setFlag(String flag) {
        groupFlag = flag;
    }

    public void setGroup(ProductDetailBean detailBean) {
        // Needs setData first, because setTypeData reads mBean, and setFlag first, because the
        // inner switches read groupFlag. A null groupon sale type throws at the switch, since a
        // Java switch on a String dereferences it.
        this.detailBean = detailBean;
        groupOnSaleType = detailBean.getGrouponSaleType();
        // reset shows and enables both buttons so the type-specific switch below only has to hide
        // or disable.
        reset(detailBean);
        switch (detailBean.getGrouponSaleType()) {
            case "17":
                mBtnAddtoCart.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_alone_buy));
                mBtnBuyNow.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_group_buy));
                switch (groupFlag) {
                    case "1":
                        mBtnAddtoCart.setVisibility(View.VISIBLE);
                        mBtnBuyNow.setVisibility(View.GONE);
                        showLeftPrice(detailBean.getPrice());

                        break;
                    case "3":
                        mBtnAddtoCart.setVisibility(View.VISIBLE);
                        mBtnBuyNow.setVisibility(View.VISIBLE);
                        showLeftPrice(detailBean.getPrice());
                        showRightPrice(detailBean.getShowPrice());

                        // With groupFlag 3 both buttons start visible; when exactly one stock is
                        // zero the matching button is hidden, and when both are zero both stay
                        // visible but gray and disabled.
                        if (detailBean.getStock() == 0 && detailBean.getGrouponStock() == 0) {
                            mBtnAddtoCart.setBackgroundColor(0xff999999);
                            mBtnAddtoCart.setEnabled(false);

                            mBtnBuyNow.setBackgroundColor(0xff777777);
                            mBtnBuyNow.setEnabled(false);
                        } else if (detailBean.getStock() == 0) {
                            mBtnAddtoCart.setVisibility(View.GONE);
                        } else if (detailBean.getGrouponStock() == 0) {
                            mBtnBuyNow.setVisibility(View.GONE);
                        }

                        break;
                    case "2":
                        mBtnAddtoCart.setVisibility(View.GONE);
                        mBtnBuyNow.setVisibility(View.VISIBLE);
                        showRightPrice(detailBean.getShowPrice());

                        break;
                }
                break;
            case "19":
            case "21":
                // Add-to-cart gets a yellow background, and buy-now gets a background and label
                // that depend on whether the type is 19 or 21.
                mBtnAddtoCart.setBackgroundColor(0xffffbb00);
                if ("19".equals(detailBean.getGrouponSaleType())) {
                    mBtnBuyNow.setBackground(getContext().getResources().getDrawable(R.drawable.icon_ll_buy_now));
                    mBtnBuyNow.setText("1分邀新");
                } else if ("21".equals(detailBean.getGrouponSaleType())) {
                    mBtnBuyNow.setBackground(getContext().getResources().getDrawable(R.drawable.shape_conner_f74b8f_ffad42));
                    mBtnBuyNow.setText("1分拼购");
                }
                switch (groupFlag) {
                    case "1":
                        // groupFlag 1 re-enables the quantity controls; the add-to-cart label
                        // comes from the activity's getFreeTakePrice, so mContext must be a
                        // ProductDetailActivity here.
                        mEtNum.setEnabled(true);
                        mIvAdd.setEnabled(true);
                        mIvReduce.setEnabled(true);

                        mBtnAddtoCart.setVisibility(View.VISIBLE);
                        mBtnBuyNow.setVisibility(View.GONE);
                        mBtnAddtoCart.setText(((ProductDetailActivity) mContext).getFreeTakePrice(detailBean.getPrice()));

                        break;
                    case "2":
                    case "4":
                        mBtnBuyNow.setVisibility(View.VISIBLE);
                        mBtnAddtoCart.setVisibility(View.GONE);

                        break;
                }
                break;
            case "24":
                // Only button visibility changes for type 24; the backgrounds set earlier are
                // kept.
                switch (groupFlag) {
                    case "1":
                        mBtnAddtoCart.setVisibility(View.VISIBLE);
                        mBtnBuyNow.setVisibility(View.GONE);
                        break;
                    case "2":
                        mBtnAddtoCart.setVisibility(View.GONE);
                        mBtnBuyNow.setVisibility(View.VISIBLE);
                        break;
                }

                break;
        }

        // Re-applies stock and price for the current selection after the group settings above
        // changed the buttons.
        setTypeData(detailBean);
    }

    /**
     * Mirrors the stock and price part of change for the current selection, without recomputing
     * which values are enabled and without listener callbacks.
     */
    private void setTypeData(ProductDetailBean detailBean) {
        if (isSelectedAll()) { //已全部选中
            StringBuilder text = new StringBuilder("已选择：");
            StringBuilder selectParams = new StringBuilder();
            List<SkuParamsBean> list1 = mBean.getSaleattr();
            for (int i = 0; i < list1.size(); i++) {
                SkuParamsBean bean = list1.get(i);
                List<SingleParamBean> paramsBeans = bean.getList();
                int itemLenth = paramsBeans.size();
                for (int index = 0; index < itemLenth; index++) {
                    if (paramsBeans.get(index).isSelected()) {
                        text.append("\"" + bean.getValue().get(index) + "\"  ");
                        selectParams.append(bean.getValue().get(index).replaceAll(" ", ""));
                        break;
                    }
                }
            }
            // SKU map keys are the selected values joined in attribute order with spaces removed,
            // e.g. values "Red" and "X L" give key "RedXL".
            SkuMessageBean messageBean = mBean.getSkuMaps().get(selectParams.toString().replaceAll(" ", ""));
            // No SKU exists for this combination, so stock is zeroed and setSold marks the dialog
            // sold out.
            if (messageBean == null) {
                mStock = 0;
                setSold();
                showPurchaseNum(null, null);
            } else {
                mSkuBean = messageBean;
                selected(messageBean);
            }
        } else {
            StringBuilder text = new StringBuilder("请选择：");
            List<SkuParamsBean> list = mBean.getSaleattr();
            if (!ListUtils.isEmpty(list)) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    SkuParamsBean bean = list.get(i);
                    if (!hasSelected(bean.getList())) {
                        text.append(bean.getKey());
                    }
                }
            }
            // With a null detail bean the stock is zeroed and the tips label is left as it was.
            if (detailBean == null) {
                mStock = 0;
            } else {
                mBtnTips.setText(text.toString());
                mBtnTips.setVisibility(View.VISIBLE);
                noneSelected(detailBean);
            }
        }
    }

    /**
     * Restores the default enabled and visible state of both action buttons, hides the tips label,
     * then shows the bean's prices through the groupFlag-specific setPrice.
     */
    private void reset(ProductDetailBean bean) {
        mBtnTips.setVisibility(View.INVISIBLE);
        mBtnAddtoCart.setEnabled(true);
        mBtnBuyNow.setEnabled(true);
        mBtnAddtoCart.setVisibility(View.VISIBLE);
        mBtnBuyNow.setVisibility(View.VISIBLE);
        setPrice(bean.getPrice(), bean.getShowPrice());
    }


    /**
     * Applies a found SKU: stock comes from setStock or, with a purchase limit, from
     * showPurchaseNum. The stock label appears only at 20 or less, e.g. stock 12 shows "(库存12"
     * plus the unit and ")", and stays invisible for groupon types 19 and 21.
     */
    private void selected(SkuMessageBean bean) {
        if (purchaseNum == 0) {
            setStock(bean.getStock(), bean.getGrouponStock());
            mPurchaseNum.setVisibility(View.GONE);
            if (mStock > 20) {
                mStockTv.setVisibility(View.GONE);
            } else {
                mStockTv.setVisibility(View.VISIBLE);
                if (TextUtils.equals("19", groupOnSaleType)
                        || TextUtils.equals("21", groupOnSaleType)) {
                    mStockTv.setVisibility(View.INVISIBLE);
                } else {
                    mStockTv.setText(String.valueOf("(库存" + mStock + mBean.getUnit() + ")"));
                }
            }
        } else if (purchaseNum > 0) {
            showPurchaseNum(bean, null);
            if (TextUtils.equals("19", groupOnSaleType) || TextUtils.equals("21", groupOnSaleType)) {
                mStockTv.setVisibility(View.INVISIBLE);
            }
        }

        // Quantity goes back to 1, then setSold turns it to 0 when mStock is 0 or less.
        mEtNum.setText("1");
        mCartNumCount = 1;
        setSold();
        // When called from change, mSkuBean is still null at this point, so any coupon price is
        // applied by the later setPrice call in change.
        setPrice(bean.getPrice(), bean.getShowPrice());
    }

    /**
     * Used while not every attribute has a value: stock and price fall back to the product-level
     * figures.
     */
    private void noneSelected(ProductDetailBean detailBean) {
        if (detailBean != null) {
            if (purchaseNum == 0) {
                setStock(detailBean.getStock(), detailBean.getGrouponStock());
                mPurchaseNum.setVisibility(View.GONE);
            } else if (purchaseNum > 0) {
                showPurchaseNum(null, detailBean);
            }
            setPrice(detailBean.getPrice(), detailBean.getShowPrice());
        }
    }

    /**
     * 已登录的非新用户不能购买新人专区商品
     *
     * @param newUser
     */
    public void setNewUser(boolean newUser) {
        // setNewZone reads mBean, so setData must have been called first.
        this.newUser = newUser;
        setNewZone();
    }

    @Override
    public void show() {
        // The listener is notified before super.show(), i.e. before the dialog is on screen.
        if (mCommitListener != null) {
            mCommitListener.onDialogShow();
        }
        super.show();
    }

    public void setData(ProductDetailBean bean) {
        // mBean must be assigned first because findCanUseSku's search and change read its SKU map
        // and attributes.
        mBean = bean;
        List<SkuParamsBean> list = bean.getSaleattr();

        FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getThumPicture(), UrlUtil.TARGET_SMALL,
                UIHelper.dip2px(120), UIHelper.dip2px(120)), mIvImage);

        mTvPrice.setText(StringUtils.convertPrice(mBean.getShowPrice(), "¥"));
        // The price color and the adapter's highlight color depend on whether the product has a
        // join shop id.
        if (!TextUtils.isEmpty(mBean.getJoinShopId())) {
            mTvPrice.setTextColor(mContext.getResources().getColor(R.color.c_ff8700));
            mAdapter = new CanShuAdapter(mContext, list, R.layout.listview_params_item, mContext.getResources().getColor(R.color.c_ff8700));
        } else {
            mTvPrice.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            mAdapter = new CanShuAdapter(mContext, list, R.layout.listview_params_item, mContext.getResources().getColor(R.color.colorPrimary));
        }
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        showSaleOrDispatch(bean.getSaleEarning(), bean.getDistributionEarning());

        // Preselects the first in-stock combination found by dfs. result[i] is a value string of
        // attribute i, and its index in getValue() picks the matching SingleParamBean, so both
        // lists must be index-aligned; e.g. result[0] "Blue" at index 1 of [Red, Blue] selects the
        // second bean.
        findCanUseSku(bean);
        if (isFind) {
            int count = list == null ? 0 : list.size();
            for (int i = 0; i < count; i++) {
                SkuParamsBean sale = list.get(i);
                List<SingleParamBean> singleBeans = sale.getList();
                singleBeans.get(sale.getValue().indexOf(result[i])).setSelected(true);
            }
        }
        // setPreState sets the sale-period button state, and change(0) then recomputes price,
        // stock, quantity and value availability from the preselection.
        setPreState(bean);
        change(0);

        // Status "1" disables both buttons; it runs after change so that no earlier step that
        // enables buttons can override it.
        if ("1".equals(bean.getStatus())) {
            setUnClick();
        }
    }

    private void setNewZone() {
        // Only disables the buttons; when the condition does not hold their state is left as it
        // is.
        if (UserOperation.getInstance().isUserLogin() && mBean.getSaleType() == 20 && !newUser) {
            setUnClick();
        }
    }

    private void setPreState(ProductDetailBean bean) {
        // saleType 9 uses the pre-sale backgrounds and compares the earning area's current time
        // with its start and end, so that area must be present for this sale type. Before the
        // start both buttons are disabled; after the end the quantity becomes 0, buy-now is hidden
        // and add-to-cart shows "已结束" disabled.
        if (bean.getSaleType() == 9) {
            mBtnAddtoCart.setBackgroundResource(R.drawable.add_to_cart_pre_sale_bg);
            mBtnBuyNow.setBackgroundResource(R.drawable.buy_now_pre_sale_bg);
            mBtnAddtoCart.setEnabled(true);
            mBtnBuyNow.setEnabled(true);
            if (bean.getSaleEarningArea().getCurrentTime() < bean.getSaleEarningArea().getStartTime()) {
                setUnClick();
            }
            if (bean.getSaleEarningArea().getCurrentTime() > bean.getSaleEarningArea().getEndTime()) {
                mCartNumCount = 0;
                mBtnBuyNow.setVisibility(View.GONE);
                mBtnAddtoCart.setBackgroundColor(0xff999999);
                mBtnAddtoCart.setText("已结束");
                mBtnAddtoCart.setEnabled(false);
            }
        } else {
            // Any other sale type restores quantity 1, the default add-to-cart label and both
            // buttons.
            mCartNumCount = 1;
            mBtnBuyNow.setVisibility(View.VISIBLE);
            mBtnAddtoCart.setText("加入购物车");
            mBtnAddtoCart.setEnabled(true);
        }
    }

    private void showSaleOrDispatch(double SaleEarning, double DistributionEarning) {
        // Earnings are shown only when the share info's user id equals the logged-in user's id.
        if (!(new ShareModel().getShareInfoUserId().equals(UserOperation.getInstance().getUserId()))) {
            return;
        }
        // With a positive distribution earning the container shows the self-sale and distribution
        // lines and the standalone self-sale line goes invisible. Otherwise the container is
        // hidden and only the standalone line appears when the sale earning is positive, e.g. 0
        // and 3.5 show just that line with a ¥-prefixed amount.
        if (DistributionEarning > 0) {//分销获利
            if (SaleEarning > 0) {
                mLinearConatinerSale.setVisibility(View.VISIBLE);
                mTvSaleSelf2.setVisibility(View.VISIBLE);
                mTvSaleSelf2.setText(String.format("自销获利 %s", StringUtils.convertPrice(SaleEarning, "¥")));
            } else {
                mLinearConatinerSale.setVisibility(View.GONE);
                mTvSaleSelf2.setVisibility(View.GONE);
            }
            if (DistributionEarning > 0) {
                mLinearConatinerSale.setVisibility(View.VISIBLE);
                mTvSaleDispatch.setVisibility(View.VISIBLE);
                mTvSaleDispatch.setText(String.format("分销获利 %s", StringUtils.convertPrice(DistributionEarning, "¥")));
            } else {
                mTvSaleDispatch.setVisibility(View.GONE);
            }
            mTvSaleSelf.setVisibility(View.INVISIBLE);

        } else {//只有自销获利
            mLinearConatinerSale.setVisibility(View.GONE);
            if (SaleEarning > 0) {
                mTvSaleSelf.setVisibility(View.VISIBLE);
                mTvSaleSelf.setText(String.format("自销获利 %s", StringUtils.convertPrice(SaleEarning, "¥")));
            } else {
                mTvSaleSelf.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateData(List<SkuMessageBean> list) {
        // A null or empty list returns at once.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Copies fresh stock onto the cached SKUs by matching skuId, taking the first match in the
        // list. Only stock changes and no view is refreshed here; the new figures show on the next
        // change or setGroup, which read the SKU map again.
        Set<Map.Entry<String, SkuMessageBean>> set = mBean.getSkuMaps().entrySet();
        for (Map.Entry<String, SkuMessageBean> entry : set) {
            SkuMessageBean sm = entry.getValue();
            for (SkuMessageBean sku : list) {
                if (sm.getSkuId().equals(sku.getSkuId())) {
                    sm.setStock(sku.getStock());
                    break;
                }
            }
        }
    }


    @Override
    public void change(int position) {
        // Computed first because getParams, called inside it, refreshes every attribute's
        // hasSelected flag, which the enable loop below relies on.
        Set<String> canUseParamsIds = getParamsId();
        // mSkuBean is cleared and stock restarts from the product figure floored at 0, so a SKU is
        // held again only if the full selection resolves to an available one.
        mSkuBean = null;
        mStock = mBean.getStock();
        if (mStock < 0) {
            mStock = 0;
        }
        if (isSelectedAll()) { //已全部选中参数
            StringBuilder text = new StringBuilder("已选择：");
            StringBuilder selectParams = new StringBuilder();
            List<SkuParamsBean> list = mBean.getSaleattr();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                SkuParamsBean bean = list.get(i);
                List<SingleParamBean> paramsBeans = bean.getList();
                int itemLenth = paramsBeans.size();
                for (int index = 0; index < itemLenth; index++) {
                    if (paramsBeans.get(index).isSelected()) {
                        text.append("\"" + bean.getValue().get(index) + "\"  ");
                        selectParams.append(bean.getValue().get(index).replaceAll(" ", ""));
                        break;
                    }
                }
            }
            // Same space-free key as in setTypeData.
            SkuMessageBean bean = mBean.getSkuMaps().get(selectParams.toString().replaceAll(" ", ""));
            // No SKU for the combination: product-level earnings are shown and stock stays 0.
            if (bean == null) {
                mStock = 0;
                //获利
                showSaleOrDispatch(mBean.getSaleEarning(), mBean.getDistributionEarning());
                showPurchaseNum(null, null);

            } else {
                //获利
                showSaleOrDispatch(bean.getSaleEarning(), bean.getDistributionEarning());

                selected(bean);
                // Uses the SKU logo when it has one and otherwise falls back to the product
                // thumbnail.
                if (TextUtils.isEmpty(bean.getSkuLogo())) {
                    mIvImage.setImageURI(UrlUtil.wrapImageByType(mBean.getThumPicture(), UrlUtil.TARGET_SMALL,
                            UIHelper.dip2px(120), UIHelper.dip2px(120)));
                } else {
                    mIvImage.setImageURI(UrlUtil.wrapImageByType(bean.getSkuLogo(), UrlUtil.TARGET_SMALL,
                            UIHelper.dip2px(120), UIHelper.dip2px(120)));
                }
                mPhotos = bean.getSkuPhotos();
            }
            // Sold out when stock is 0; for saleType 11 when the SKU stock is below its minimum
            // sale; or for saleType 11, or 9 with isO2o, when the SKU's sale type is empty. If
            // bean is null mStock was just set to 0, so the first test short-circuits before bean
            // is read.
            if (mStock == 0 || (mBean.getSaleType() == 11 && bean.getStock() < bean.getMinSale())
                    || ((mBean.getSaleType() == 11 || (mBean.getSaleType() == 9 && isO2o)) && TextUtils.isEmpty(bean.getSaleType()))) {
                mBtnTips.setText("已售罄");
                mBtnTips.setVisibility(View.VISIBLE);
                mEtNum.setText("0");
                mCartNumCount = 0;
                mIvReduce.setEnabled(false);

            } else {
                // Available: quantity resets to 1, and for saleType 11 the field shows the minimum
                // sale; setText runs the watcher, so minimum 10 with stock 50 sets mCartNumCount
                // to 10 as well.
                mEtNum.setText("1");
                mCartNumCount = 1;
                if (mBean.getSaleType() == 11 && (mCartNumCount < bean.getMinSale())) {
                    mEtNum.setText(String.valueOf(bean.getMinSale()));
                }
                mIvReduce.setEnabled(false);
                // The only place mSkuBean is assigned, so the buy actions work only after this
                // branch.
                mSkuBean = bean;
                mBtnTips.setVisibility(View.INVISIBLE);
            }
            if (mBean.getSaleType() == 11 && bean != null) {
                mMinSaleTv.setText(String.valueOf("起批数量：" + bean.getMinSale()));
            }

            // The listener gets the "已选择" text and, for a found SKU, its id and the space-free
            // key.
            mTvSelectMessage.setText(text.toString());
            if (mCommitListener != null) {
                mCommitListener.selectParams(text.toString());
                if (bean != null) {
                    mCommitListener.selectSku(bean.getSkuId(), selectParams.toString());
                }
            }
            if (bean != null) {
                // setPrice runs again here because mSkuBean is now set, which setPrice's coupon
                // branch for groupFlag 1 reads.
                setPrice(bean.getPrice(), bean.getShowPrice());
            }

        } else { //未全部选中参数
            // Not all attributes chosen: the tips and selection text list the keys of attributes
            // still lacking a value, and quantity, price and stock fall back to product level.
            StringBuilder text = new StringBuilder("请选择：");
            List<SkuParamsBean> list = mBean.getSaleattr();
            if (!ListUtils.isEmpty(list)) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    SkuParamsBean bean = list.get(i);
                    if (!hasSelected(bean.getList())) {
                        text.append(bean.getKey());
                    }
                }
            }
            mTvSelectMessage.setText(text.toString());
            if (mCommitListener != null) {
                mCommitListener.selectParams(text.toString());
            }
            mBtnTips.setText(text.toString());
            mBtnTips.setVisibility(View.VISIBLE);
            mEtNum.setText("1");
            mCartNumCount = 1;
            mIvReduce.setEnabled(false);
            mTvPrice.setText(StringUtils.convertPrice(mBean.getShowPrice(), "¥"));
            noneSelected(mBean);
        }

        // With everything selected, each attribute's values are filtered against the other
        // selections by findNoUse. Otherwise unselected attributes are filtered by the
        // intersection of all selected item ids, then the selected ones by findForPositionNoUse.
        if (isSelectedAll()) {
            findNoUse(getParams(), null);
        } else {
            List<SkuParamsBean> keySales = mBean.getSaleattr();
            for (int i = 0; i < keySales.size(); i++) {
                SkuParamsBean key = keySales.get(i);
                List<SingleParamBean> list = key.getList();
                // Attributes with a chosen value are skipped here; findForPositionNoUse handles
                // them.
                if (list == null || key.isHasSelected()) {
                    continue;
                }
                for (int j = 0; j < list.size(); j++) {
                    SingleParamBean value = list.get(j);
                    List<String> keySale = value.getItemId();
                    // A value ends enabled if its item ids share at least one id with the
                    // intersection; setEnable(false) is written after each miss and overwritten by
                    // a later hit. With an empty set the loop does not run and the value keeps its
                    // state.
                    for (String key3 : canUseParamsIds) {
                        if (keySale.contains(key3)) {
                            value.setEnable(true);
                            break;
                        }
                        value.setEnable(false);
                    }
                }
            }
            findForPositionNoUse();

        }
    }



    /**
     * For each list i the target is the next index, wrapping to 0 at the end. An id of list i
     * survives when every list except the target contains it, and the target attribute's values
     * are filtered by the survivors. Example with A, B, C: i=0 filters B by ids in A and C, i=1
     * filters C by A and B, i=2 filters A by B and C. position maps list indices to attribute
     * indices, and null means they are equal.
     */
    private void findNoUse(List<List<String>> list, List<Integer> position) {
        final Set<String> idsResult = new HashSet<>();
        // Fewer than two lists leaves every value's enable state unchanged.
        if (list != null && list.size() > 1) {
            for (int i = 0; i < list.size(); ) {
                idsResult.clear();
                int positionCount = i + 1;
                if (positionCount >= list.size()) {
                    positionCount = 0;
                }
                List<String> ids = list.get(i);
                for (int j = 0; j < ids.size(); j++) {
                    String id = ids.get(j);
                    for (int k = 0; k < list.size(); k++) {
                        if (!list.get(k).contains(id) && k != positionCount) {
                            id = "";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(id)) {
                        idsResult.add(id);
                    }
                }
                if (position != null) {
                    positionCount = position.get(positionCount);
                }
                findNoUseForPosition(idsResult, positionCount);
                i++;
            }
        }
    }

    /**
     * An out-of-range position returns without change. Same rule as in change: a value is enabled
     * when its item ids contain any id of sets, disabled when none match, and left as it is when
     * sets is empty.
     */
    private void findNoUseForPosition(Set<String> sets, int position) {
        List<SkuParamsBean> keySales = mBean.getSaleattr();
        if (keySales == null || keySales.size() <= position) {
            return;
        }
        SkuParamsBean key = keySales.get(position);
        List<SingleParamBean> list = key.getList();

        for (int j = 0; j < list.size(); j++) {
            SingleParamBean value = list.get(j);
            List<String> keySale = value.getItemId();
            for (String key3 : sets) {
                if (keySale.contains(key3)) {
                    value.setEnable(true);
                    break;
                }
                value.setEnable(false);
            }
        }
    }

    /**
     * Depends on the hasSelected flags refreshed by getParams. Example: attributes 0 and 2 chosen
     * give listIds [ids0, ids2] and positions [0, 2]; findNoUse then filters attribute 2 by ids0
     * and attribute 0 by ids2.
     */
    public void findForPositionNoUse() {
        List<Integer> positions = new ArrayList<>();
        List<List<String>> listIds = new ArrayList<>();
        if (mBean != null && mBean.getSaleattr() != null) {
            List<SkuParamsBean> keySales = mBean.getSaleattr();
            for (int i = 0; i < keySales.size(); i++) {
                SkuParamsBean key = keySales.get(i);
                if (key.isHasSelected()) {
                    List<SingleParamBean> list = key.getList();
                    int j = 0;
                    while (j < list.size()) {
                        SingleParamBean value = list.get(j);
                        if (value.isSelected()) {
                            listIds.add(value.getItemId());
                            positions.add(i);
                            break;
                        }
                        j++;
                    }
                }
            }
        }
        findNoUse(listIds, positions);
    }


    /**
     * Intersection of the item id lists of all selected values, e.g. [a, b, c] and [b, c, d] give
     * {b, c}. With no selection the set is empty.
     */
    private Set<String> getParamsId() {
        List<List<String>> list = getParams();
        Set<String> idsResult = new HashSet<>();
        if (list != null && list.size() > 0) {
            List<String> ids = list.get(0);
            int count = ids.size();
            for (int i = 0; i < count; i++) {
                String id = ids.get(i);
                for (int j = 1; j < list.size(); j++) {
                    if (!list.get(j).contains(id)) {
                        id = "";
                        break;
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    idsResult.add(id);
                }
            }
        }
        return idsResult;
    }

    /**
     * Side effect: recomputes each attribute's hasSelected flag. Returns one item id list per
     * attribute that has a selection, in attribute order, or null when there are no attributes.
     */
    private List<List<String>> getParams() {
        List<List<String>> idsResult = new ArrayList<>();
        if (mBean != null && !ListUtils.isEmpty(mBean.getSaleattr())) {
            List<SkuParamsBean> list = mBean.getSaleattr();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                SkuParamsBean bean = list.get(i);
                bean.setHasSelected(false);
                List<SingleParamBean> paramsBeans = bean.getList();
                if (paramsBeans != null) {
                    int itemCount = paramsBeans.size();
                    for (int index = 0; index < itemCount; index++) {
                        SingleParamBean paramsBean = paramsBeans.get(index);
                        if (paramsBean.isSelected()) {
                            idsResult.add(paramsBean.getItemId());
                            bean.setHasSelected(true);
                            break;
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return idsResult;
    }

    /**
     * An empty attribute list counts as all selected; a null one throws.
     */
    private boolean isSelectedAll() {
        List<SkuParamsBean> list = mBean.getSaleattr();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (!hasSelected(list.get(i).getList())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty value list counts as nothing selected.
     */
    private boolean hasSelected(List<SingleParamBean> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从参数可选列表中查找有库存的SKU参数组合，结果存入result
     * 找到时isFind为true
     *
     * @param keySaleBean
     */
    public void findCanUseSku(ProductDetailBean keySaleBean) {
        // result gets one slot per attribute. The search reads mBean's SKU map rather than the
        // argument's, so setData assigns mBean before calling this.
        isFind = false;
        List<List<String>> list = new ArrayList<>();
        for (int i = 0; i < keySaleBean.getSaleattr().size(); i++) {
            list.add(keySaleBean.getSaleattr().get(i).getValue());
        }
        result = new String[list.size()];
        dfs(list, 0);
    }

    /**
     * Depth-first over the value lists in order, filling result[depth]. At the last depth the
     * joined, space-free key is looked up, and the search stops at the first SKU with positive
     * normal or groupon stock, leaving result holding that combination. Example: [Red, Blue] × [S,
     * M] tries RedS, RedM, BlueS, BlueM. If nothing qualifies, result keeps the last combination
     * tried and isFind stays false.
     */
    private void dfs(List<List<String>> arr, int depth) {
        if (ListUtils.isEmpty(arr)) {
            return;
        }
        if (arr.size() <= depth) {
            return;
        }
        for (int j = 0; j < arr.get(depth).size(); j++) {
            // Once a match is found every enclosing loop returns at its next iteration.
            if (isFind) {
                return;
            }
            result[depth] = arr.get(depth).get(j);
            if (depth == arr.size() - 1) {
                StringBuilder s = new StringBuilder();
                for (int k = 0; k < arr.size(); k++) {
                    s.append(result[k]);
                }
                SkuMessageBean bean = mBean.getSkuMaps().get(s.toString().replaceAll(" ", ""));
                if (bean != null) {
                    if (bean.getStock() > 0 || bean.getGrouponStock() > 0) {
                        isFind = true;
                        return;
                    }
                }
            } else {
                dfs(arr, depth + 1);
            }
        }
    }


    /**
     * groupFlag 2 and 4 use groupon stock, 3 combines both, anything else uses SKU stock. Longs
     * are narrowed to int.
     */
    private void setStock(long skuStock, long groupOnStock) {
        switch (groupFlag) {
            case "1":
            case "5":
            case "16":
            default:
                mStock = (int) skuStock;
                break;
            case "3":
                // If either stock is 0 the other is used, otherwise the smaller: 0 and 7 give 7, 5
                // and 3 give 3. Each button is then grayed and disabled when its own stock is 0.
                if (skuStock == 0 || groupOnStock == 0) {
                    mStock = Math.max((int) skuStock, (int) groupOnStock);
                } else {
                    mStock = Math.min((int) skuStock, (int) groupOnStock);
                }

                if (skuStock == 0) {
                    mBtnAddtoCart.setBackgroundColor(0xff999999);
                    mBtnAddtoCart.setEnabled(false);
                } else {
                    mBtnAddtoCart.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_alone_buy));
                    mBtnAddtoCart.setEnabled(true);
                }

                if (groupOnStock == 0) {
                    mBtnBuyNow.setBackgroundColor(0xff777777);
                    mBtnBuyNow.setEnabled(false);
                } else {
                    mBtnBuyNow.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_group_buy));
                    mBtnBuyNow.setEnabled(true);
                }

                break;
            case "2":
            case "4":
                mStock = (int) groupOnStock;
                break;
        }
    }

    private void setPrice(double skuPrice, double showPrice) {
        // The coupon price is hidden first; only groupFlag 1 with groupon types 19 or 21 and a
        // current SKU flagged to show it brings it back.
        tvTicketPrice.setVisibility(View.GONE);
        switch (groupFlag) {
            case "1":
                mTvPrice.setText(StringUtils.convertPrice(skuPrice, "¥"));

                if (TextUtils.equals("19", groupOnSaleType) || TextUtils.equals("21", groupOnSaleType)) {
                    mBtnAddtoCart.setText(((ProductDetailActivity) mContext).getFreeTakePrice(skuPrice));
                    if (mSkuBean != null) {
                        if (mSkuBean.isShowCouponPrice()) { // 显示券后价
                            tvTicketPrice.setVisibility(View.VISIBLE);
                            tvTicketPrice.setText(StringUtils.convertPrice3(mSkuBean.getCouponPrice(), "¥"));
                        } else { //不显示券后价
                            tvTicketPrice.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showLeftPrice(skuPrice);
                }

                break;
            case "3":
                // Reads stocks from detailBean, so with groupFlag 3 setGroup must have run first.
                // With one stock zero the other purchase mode's price is shown; otherwise the
                // lower of the two, e.g. SKU price 10 and show price 8 give 8.
                if (detailBean.getGrouponStock() == 0 || detailBean.getStock() == 0) {
                    if (detailBean.getGrouponStock() == 0) { //团购没库存，显示普通购价格
                        mTvPrice.setText(StringUtils.convertPrice(skuPrice, "¥"));
                        showLeftPrice(skuPrice);
                    } else if (detailBean.getStock() == 0) { //普通购没库存，显示团购价格
                        mTvPrice.setText(StringUtils.convertPrice(showPrice, "¥"));
                        showRightPrice(showPrice);
                    }
                } else {
                    if (showPrice < skuPrice) {
                        mTvPrice.setText(StringUtils.convertPrice(showPrice, "¥"));
                    } else {
                        mTvPrice.setText(StringUtils.convertPrice(skuPrice, "¥"));
                    }
                }

                break;
            case "2":
            case "4":
                mTvPrice.setText(StringUtils.convertPrice(showPrice, "¥"));

                // For groupon types 19 and 21 the buy-now label set in setGroup is kept.
                if (!TextUtils.equals("19", groupOnSaleType) && !TextUtils.equals("21", groupOnSaleType)) {
                    showRightPrice(showPrice);
                }

                break;
            default:
                mTvPrice.setText(StringUtils.convertPrice(showPrice, "¥"));
                break;
        }
    }

    private void showLeftPrice(double price) {
        // Price and caption are joined with a newline and formatted by the activity, so mContext
        // must be a ProductDetailActivity.
        String priceString = StringUtils.convertPrice(price, "¥") + "\n单独购买";
        mBtnAddtoCart.setText(((ProductDetailActivity) mContext).getGroupOnSalePrice(priceString, "单"));
    }

    private void showRightPrice(double price) {
        // Same as showLeftPrice but for the buy-now button with the group-price caption.
        String priceString = StringUtils.convertPrice(price, "¥") + "\n拼团价";
        mBtnBuyNow.setText(((ProductDetailActivity) mContext).getGroupOnSalePrice(priceString, "拼"));
    }

    private void showPurchaseNum(SkuMessageBean bean, ProductDetailBean detailBean) {
        // groupFlag 1 hides the limit label and uses plain setStock; flags 2, 3, 4, 5 and 16 go
        // through compare, which caps stock at purchaseNum; other flags do nothing. With both
        // arguments null only the label visibility can change.
        if ("1".equals(groupFlag)) {
            if (mPurchaseNum.getVisibility() == View.VISIBLE) {
                mPurchaseNum.setVisibility(View.GONE);
            }
            if (bean != null) {
                setStock(bean.getStock(), bean.getGrouponStock());
            } else if (detailBean != null) {
                setStock(detailBean.getStock(), detailBean.getGrouponStock());
            }
        } else if ("2".equals(groupFlag) || "3".equals(groupFlag) || "4".equals(groupFlag)
                || "5".equals(groupFlag) || "16".equals(groupFlag)) {
            if (bean != null) {
                compare(bean.getStock(), bean.getGrouponStock());
            } else if (detailBean != null) {
                compare(detailBean.getStock(), detailBean.getGrouponStock());
            }
            // For 3 the label is hidden when setGroup's detailBean has no groupon stock.
            if ("3".equals(groupFlag) && this.detailBean.getGrouponStock() == 0) {
                mPurchaseNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: stock 8 with purchaseNum 3 gives mStock 3 and "限购3件"; stock 2 gives mStock 2 with
     * the same label.
     */
    private void compare(long skuStock, long grouponStock) {
        int stock = 0;
        switch (groupFlag) {
            case "2":
            case "4":
                stock = (int) grouponStock;
                break;
            // Stock mixing and button states match setStock, but a zero groupon stock, on the SKU
            // or on setGroup's detailBean, returns early without the cap and hides the label.
            case "3":
                if (skuStock == 0 || grouponStock == 0) {
                    stock = Math.max((int) skuStock, (int) grouponStock);
                } else {
                    stock = Math.min((int) skuStock, (int) grouponStock);
                }

                if (skuStock == 0) {
                    mBtnAddtoCart.setBackgroundColor(0xff999999);
                    mBtnAddtoCart.setEnabled(false);
                } else {
                    mBtnAddtoCart.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_alone_buy));
                    mBtnAddtoCart.setEnabled(true);
                }

                if (grouponStock == 0) {
                    mBtnBuyNow.setBackgroundColor(0xff777777);
                    mBtnBuyNow.setEnabled(false);

                    mStock = stock;
                    mPurchaseNum.setVisibility(View.GONE);
                    return;
                } else {
                    mBtnBuyNow.setBackground(getContext().getResources().getDrawable(R.drawable.icon_detail_group_buy));
                    mBtnBuyNow.setEnabled(true);

                    if (detailBean.getGrouponStock() == 0) {
                        mStock = stock;
                        mPurchaseNum.setVisibility(View.GONE);
                        return;
                    }
                }

                break;
            case "5":
            case "16":
            default:
                stock = (int) skuStock;
                break;
        }

        if (stock < purchaseNum) {
            mStock = stock;
        } else {
            mStock = purchaseNum;
        }
        mPurchaseNum.setVisibility(View.VISIBLE);
        mPurchaseNum.setText(String.format("限购%s件", purchaseNum));
    }

    /**
     * Grays and disables both buttons but leaves them visible.
     */
    private void setUnClick() {
        mBtnAddtoCart.setBackgroundColor(0xff999999);
        mBtnBuyNow.setBackgroundColor(0xff777777);
        mBtnAddtoCart.setEnabled(false);
        mBtnBuyNow.setEnabled(false);
    }


    /**
     * When mStock is 0 or less: floors it to 0 and shows the sold-out tip and quantity 0, so the
     * count checks in onClick reject any buy action.
     */
    private void setSold() {
        if (mStock <= 0) {
            mStock = 0;
            mBtnTips.setText("已售罄");
            mBtnTips.setVisibility(View.VISIBLE);
            mEtNum.setText("0");
            mCartNumCount = 0;
            mIvReduce.setEnabled(false);
        }
    }

    /**
     * Callbacks the host implements: onDialogShow fires from show(), selectParams and selectSku
     * from change, and addToCart or buyNow from the action buttons, each followed by dismiss.
     */
    public interface OnCommitListener {
        void addToCart(int count, SkuMessageBean bean);

        /**
         * isGroup is true only when the buy-now button is pressed for groupon types 17, 19, 21 or
         * 24.
         */
        void buyNow(int count, SkuMessageBean bean, boolean isGroup);

        void onDialogShow();

        /**
         * Receives the "已选择" or "请选择" text built in change.
         */
        void selectParams(String message);

        /**
         * params is the space-free combination key used for the SKU map lookup.
         */
        void selectSku(String skuId, String params);
    }
}
