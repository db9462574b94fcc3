/*
 * Runs the product page: it reads launch extras, builds the three pager pages and wires tabs to
 * pager, then asks the presenter for the detail, the cart count and, for logged-in users, the
 * new-user status. Presenter results come back through the IProductDetailView methods, which store
 * the product and switch the bottom buttons between buyable, out of stock and sold out. The
 * introduction fragment's callbacks open the SKU dialog, pick a group to join or jump to the shop.
 * mProduct, mSupportSale and mTuanId decide whether and how that dialog opens. initView relies on
 * the fields set by getDataFromIntent, and bindData, onResume and the click paths rely on
 * mPresenter, which only getPresenter creates.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.ProductBuyDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopActivity;
import com.eldatia.mobile_mall.module.comment.fragment.CommentListFragment;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.product.fragment.ProductGraphicDetailsFragment;
import com.eldatia.mobile_mall.module.product.fragment.ProductIntroduceFragment;
import com.eldatia.mobile_mall.module.product.presenter.ProductDetailPresenter;
import com.eldatia.mobile_mall.module.product.view.IProductDetailView;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.BigProductDetailBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SkuMessageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The product page: three tabs (introduction, picture-and-text details, comments) over a pager,
 * and a bottom bar with cart, favourite, add-to-cart and buy-now. The introduction fragment calls
 * back through {@link ProductIntroduceFragment.IActionCallback} and casts its host to this class.
 */
public class ProductDetailActivity extends BasicActivity implements IProductDetailView,
        ProductIntroduceFragment.IActionCallback, CommentListFragment.CommentCallback {
    /**
     * Intent extra keys written by the startMe overloads; getDataFromIntent reads most of them
     * back into the launch fields below.
     */
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_SALE_TYPE = "sale_type";
    public static final String EXTRA_IS_O2O = "is_o2o";
    public static final String EXTRA_SEARCH_KEY = "search_key";
    public static final String EXTRA_AGENT_SHOP_ID = "agent_shop_id";
    public static final String EXTRA_ACTIVITY_ID = "activity_id";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_HIDE_SHARE = "is_hide_share";

    /**
     * Delay, in milliseconds, before group lists reload after a group's countdown ends.
     */
    public static final long TIME_END = 1000;
    /**
     * Set by screens that change the product's state (e.g. after paying); the page reloads on its
     * next resume and clears the flag.
     */
    public static boolean IS_REFRESH = false;

    /**
     * Page of the detail web view inside the pager; the product id is appended.
     */
    private static final String GRAPHIC_DETAIL_URL = "https://m.shop.example/product/graphicDetail?productId=";

    /**
     * Launch parameters copied from the intent; any of them may be null when the page was started
     * with only a product id, and mProductId itself is filled from the loaded product when it came
     * in empty.
     */
    private String mProductId;
    private String mShopId;
    private String mSaleType;
    private boolean mIsO2o;
    private String mAgentShopId;
    private String mActivityId;
    private String mSource;

    /**
     * Created lazily by getPresenter; bindData, onResume and the click and dialog paths
     * dereference it without a null check.
     */
    private ProductDetailPresenter mPresenter;
    /**
     * Built once in initView and kept so callbacks can reach them later: receiveId and
     * setSelectText on the introduction page, mUrl on the detail page.
     */
    private ProductIntroduceFragment mIntroduceFragment;
    private ProductGraphicDetailsFragment mGraphicFragment;
    private CommentListFragment mCommentFragment;
    /**
     * Created on the first showBuyDialog and reused afterwards, so its commit listener is attached
     * only once.
     */
    private ProductBuyDialog mBuyDialog;

    private ViewPager mViewPager;
    private TextView[] mTabs;
    private TextView mCartNumTv;
    private TextView mCollectTv;
    private TextView mAddCartTv;
    private TextView mBuyNowTv;
    private TextView mClosedTipTv;

    /**
     * Product from the last detail response; null until the first load, and showBuyDialog and
     * clickShopJump do nothing while it is null.
     */
    private ProductDetailBean mProduct;
    /**
     * Decides whether tapping the favourite removes or adds; only the two collection success
     * callbacks change it.
     */
    private boolean mIsCollected;
    private boolean mNewUser;
    private int mPurchaseNum = 1;
    /**
     * Group to join on the next group purchase; "" starts a new group. joinGroup sets it,
     * buyNowCallOnClick clears it, and the dialog's buyNow sends it only when isGroup is true.
     */
    private String mTuanId = "";
    /**
     * False once showClosedTip reports an undeliverable address; it blocks the dialog and keeps
     * both bottom buttons disabled until a later call reports the address as deliverable.
     */
    private boolean mSupportSale = true;

    /**
     * Passes only the product id, so shop, sale type, activity and source stay null and the O2O
     * flag defaults to false.
     */
    public static void startMe(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    /**
     * Null params start nothing; otherwise each field of params goes into its own extra.
     */
    public static void startMe(Context context, ProductParamsBean params) {
        if (params == null) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, params.productId);
        intent.putExtra(EXTRA_SHOP_ID, params.shopId);
        intent.putExtra(EXTRA_SALE_TYPE, params.saleType);
        intent.putExtra(EXTRA_IS_O2O, params.isO2o);
        intent.putExtra(EXTRA_SEARCH_KEY, params.searchKey);
        intent.putExtra(EXTRA_AGENT_SHOP_ID, params.agentShopId);
        intent.putExtra(EXTRA_ACTIVITY_ID, params.activityId);
        intent.putExtra(EXTRA_SOURCE, params.source);
        intent.putExtra(EXTRA_HIDE_SHARE, params.isHideShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_product_detail_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mProductId = intent.getStringExtra(EXTRA_PRODUCT_ID);
        mShopId = intent.getStringExtra(EXTRA_SHOP_ID);
        mSaleType = intent.getStringExtra(EXTRA_SALE_TYPE);
        mIsO2o = intent.getBooleanExtra(EXTRA_IS_O2O, false);
        mAgentShopId = intent.getStringExtra(EXTRA_AGENT_SHOP_ID);
        mActivityId = intent.getStringExtra(EXTRA_ACTIVITY_ID);
        mSource = intent.getStringExtra(EXTRA_SOURCE);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_product_detail);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_product),
                (TextView) findViewById(R.id.tv_tab_detail), (TextView) findViewById(R.id.tv_tab_comment)};
        mCartNumTv = (TextView) findViewById(R.id.tv_cart_num);
        mCollectTv = (TextView) findViewById(R.id.tv_collect);
        mAddCartTv = (TextView) findViewById(R.id.tv_add_cart);
        mBuyNowTv = (TextView) findViewById(R.id.tv_buy_now);
        mClosedTipTv = (TextView) findViewById(R.id.tv_closed_tip);

        // The introduction fragment gets its flags as plain fields before the pager attaches it,
        // and this activity as the target of its cart, group and shop actions.
        mIntroduceFragment = new ProductIntroduceFragment();
        mIntroduceFragment.isO2o = mIsO2o;
        mIntroduceFragment.agentShopId = mAgentShopId;
        mIntroduceFragment.activityId = mActivityId;
        mIntroduceFragment.setCallback(this);

        mGraphicFragment = new ProductGraphicDetailsFragment();
        // Without a product id the URL stays null; setDataForView builds it once the response
        // supplies the id.
        if (!TextUtils.isEmpty(mProductId)) {
            mGraphicFragment.mUrl = GRAPHIC_DETAIL_URL + mProductId;
        }

        mCommentFragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", mProductId);
        bundle.putString("filterFlag", "");
        // The warehouse argument is the shop id only on O2O pages with a shop id, otherwise "", so
        // the comment fragment never receives null here.
        bundle.putString("extra_warehouse_id", mIsO2o && mShopId != null ? mShopId : "");
        bundle.putBoolean("extra_o20", mIsO2o);
        mCommentFragment.setArguments(bundle);
        mCommentFragment.setCommentCallback(this);

        // The order fixes the indices used elsewhere: 0 introduction (setProductSelected), 1
        // detail (setDetailSelected), 2 comments (onSetCommentNum).
        final List<Fragment> pages = new ArrayList<>();
        pages.add(mIntroduceFragment);
        pages.add(mGraphicFragment);
        pages.add(mCommentFragment);
        // A limit of two with three pages keeps every page attached once created instead of
        // tearing down the far one on swipes.
        mViewPager.setOffscreenPageLimit(pages.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Marks the first tab by hand, since the pager's onPageSelected does not fire for the
        // initial page.
        selectTab(0);
    }

    @Override
    public void bindData() {
        // The presenter is configured before loadDetail so the first request already carries the
        // O2O flag, warehouse, source and agent shop; empty values are simply not passed on.
        mPresenter.setO2o(mIsO2o);
        if (mIsO2o && !TextUtils.isEmpty(mShopId)) {
            mPresenter.setWarehouseId(mShopId);
        }
        if (!TextUtils.isEmpty(mSource)) {
            mPresenter.setSource(mSource);
        }
        if (!TextUtils.isEmpty(mAgentShopId)) {
            mPresenter.setAgentShopId(mAgentShopId);
        }
        loadDetail();
        // New-user status is only requested when logged in; otherwise mNewUser stays false and the
        // dialog is told so.
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.getNewZone();
        }
    }

    @Override
    public void setListener() {
        // Tabs move the pager and the pager's page change marks the tab, so both paths end in
        // selectTab and the two never disagree.
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // setOnClickListener(this) sends these four taps to the onClick override below.
        findViewById(R.id.ll_cart).setOnClickListener(this);
        mCollectTv.setOnClickListener(this);
        mAddCartTv.setOnClickListener(this);
        mBuyNowTv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ProductDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before reloading so one request from another screen causes
        // one reload; the cart badge is refreshed on every resume regardless.
        if (IS_REFRESH) {
            IS_REFRESH = false;
            onRefresh();
        }
        mPresenter.getCartNum();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Only the detail is retried here; the cart count waits for the next resume or onRefresh.
        loadDetail();
    }

    private void loadDetail() {
        // Sale type and activity id are passed as they are and may be null when the page was
        // started with only a product id.
        mPresenter.getProductDetail(mProductId, mSaleType, mActivityId);
    }

    /**
     * Reloads the product, e.g. after a countdown of the introduction ends.
     */
    public void onRefresh() {
        loadDetail();
        mPresenter.getCartNum();
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab is selected for positions 0 to 2; any other position clears all
            // three.
            mTabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_cart) {
            // The cart needs a login; without one the login page opens instead.
            if (UserOperation.getInstance().isUserLogin()) {
                SingleO2oShopCarActivity.startMe(this);
            } else {
                LoginActivity.startMe(this);
            }
        } else if (id == R.id.tv_collect) {
            // Favourite needs a login, then toggles by mIsCollected; the state changes only when
            // the presenter reports success.
            if (!UserOperation.getInstance().isUserLogin()) {
                LoginActivity.startMe(this);
            } else if (mIsCollected) {
                mPresenter.deleteProduct();
            } else {
                mPresenter.collcetionProduct();
            }
        } else if (id == R.id.tv_add_cart) {
            // For a group product add-to-cart opens the dialog in single-buy mode "1", otherwise
            // in the plain mode "".
            showBuyDialog(isGroupProduct() ? "1" : "");
        } else if (id == R.id.tv_buy_now) {
            buyNowCallOnClick();
        }
    }

    /**
     * Same as tapping buy-now: group products open the dialog in group mode.
     */
    public void buyNowCallOnClick() {
        // Clears any group chosen through joinGroup, so buy-now starts a new group instead of
        // joining the last one picked.
        mTuanId = "";
        showBuyDialog(isGroupProduct() ? "2" : "");
    }

    private boolean isGroupProduct() {
        // A product counts as a group product when its groupon sale type is non-empty.
        return mProduct != null && !TextUtils.isEmpty(mProduct.getGrouponSaleType());
    }

    /**
     * Opens the SKU dialog. The flag tells the dialog which buttons to show: "1" the single-buy
     * button, "2" the group button, "3" both, "" the plain cart and buy buttons.
     */
    private void showBuyDialog(String flag) {
        if (mProduct == null) {
            return;
        }
        // An undeliverable address shows the closed tip's text as a toast instead of opening the
        // dialog.
        if (!mSupportSale) {
            showToast(mClosedTipTv.getText().toString());
            return;
        }
        if (mBuyDialog == null) {
            mBuyDialog = new ProductBuyDialog(this, R.style.ProductBuyDialogStyle);
            // The listener reads fields when the user commits, not when it is created, so later
            // changes to mTuanId, mAgentShopId and mProduct are picked up.
            mBuyDialog.setOnCommitListener(new ProductBuyDialog.OnCommitListener() {
                @Override
                public void addToCart(int count, SkuMessageBean bean) {
                    mPresenter.addToCart(String.valueOf(count), bean, mAgentShopId);
                    mBuyDialog.dismiss();
                }

                @Override
                public void buyNow(int count, SkuMessageBean bean, boolean isGroup) {
                    // The introduction page's receiveId is read at commit time and handed to the
                    // presenter with the order.
                    String receiveId = mIntroduceFragment.receiveId;
                    mPresenter.buyNow(count, receiveId, mProduct.getProductId(), bean, mAgentShopId,
                            isGroup, null, isGroup ? mTuanId : "");
                    mBuyDialog.dismiss();
                }

                @Override
                public void onDialogShow() {
                }

                @Override
                public void selectParams(String message) {
                    // The chosen SKU text is shown back on the introduction page.
                    mIntroduceFragment.setSelectText(message);
                }

                @Override
                public void selectSku(String skuId, String params) {
                }
            });
        }
        // The reused dialog is refreshed on every open, because flag, product and new-user status
        // can change between opens.
        mBuyDialog.setO2o(mIsO2o);
        mBuyDialog.setData(mProduct);
        mBuyDialog.setNewUser(mNewUser);
        mBuyDialog.setFlag(flag);
        if (isGroupProduct()) {
            mBuyDialog.setGroup(mProduct);
        }
        // The purchase limit comes from the sale-earning area, 0 when the product has none.
        mBuyDialog.setPurchaseNum(mProduct.getSaleEarningArea() != null ? mProduct.getSaleEarningArea().getPurchaseNum() : 0);
        mBuyDialog.show();
    }

    /**
     * Label of the free-take dialog's single-buy button, e.g. 9.9 gives "¥9.90" over "原价购买".
     */
    public CharSequence getFreeTakePrice(double price) {
        // DecimalFormat "#0.00" always gives two decimals and at least one integer digit, e.g. 0.5
        // gives "0.50", with the default locale's separators.
        String text = "¥" + new DecimalFormat("#0.00").format(price) + "\n原价购买";
        return getGroupOnSalePrice(text, "单");
    }

    /**
     * Two-line button label: the first line (the price) is drawn larger than the second. The tag
     * ("单" single, "拼" group) is kept for the caller's side; the text already names the mode.
     */
    public CharSequence getGroupOnSalePrice(String priceString, String tag) {
        if (TextUtils.isEmpty(priceString)) {
            return "";
        }
        SpannableString span = new SpannableString(priceString);
        // Splits at the first newline: "¥9.90\n原价购买" has lineEnd 5, so characters 0 to 4 are drawn
        // at 1.2x and the newline plus second line at 0.8x; text without a newline is all 1.2x.
        int lineEnd = priceString.indexOf('\n');
        if (lineEnd < 0) {
            lineEnd = priceString.length();
        }
        span.setSpan(new RelativeSizeSpan(1.2f), 0, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (lineEnd < priceString.length()) {
            span.setSpan(new RelativeSizeSpan(0.8f), lineEnd, priceString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Shows why the product cannot be bought at the chosen address. supportSales "0" or "false"
     * means not deliverable; anything else hides the tip.
     */
    public void showClosedTip(String supportSales, String supportDesc) {
        // Only "0" or a case-insensitive "false" mark the address undeliverable; null, "" and "1"
        // all count as deliverable.
        mSupportSale = !("0".equals(supportSales) || "false".equalsIgnoreCase(supportSales));
        if (mSupportSale) {
            mClosedTipTv.setVisibility(View.GONE);
        } else {
            mClosedTipTv.setVisibility(View.VISIBLE);
            mClosedTipTv.setText(TextUtils.isEmpty(supportDesc) ? "该地区暂不支持配送" : supportDesc);
        }
        // Button state is worked out again from delivery and stock together.
        setBtnState();
    }

    // ---- IProductDetailView ----

    @Override
    public void setDataForView(final BigProductDetailBean bigProductDetailBean) {
        mProduct = bigProductDetailBean.getProduct();
        // When the page was opened without an id it is taken from the product, and the detail URL
        // is built then if initView could not.
        if (mProduct != null && TextUtils.isEmpty(mProductId)) {
            mProductId = mProduct.getProductId();
        }
        if (mGraphicFragment.mUrl == null && !TextUtils.isEmpty(mProductId)) {
            onNewUrl(GRAPHIC_DETAIL_URL + mProductId);
        }
        // Posted so the pager has attached the fragment's view before it binds.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is finishing or the fragment has no view yet; in that
                // case this response is not shown on the introduction page.
                if (!isFinishing() && mIntroduceFragment.getView() != null) {
                    mIntroduceFragment.setProductDetailData(bigProductDetailBean);
                }
            }
        });
        // Stock 0 means out of stock; a null product takes the hasStock path, which enables the
        // buttons by mSupportSale alone.
        if (mProduct != null && mProduct.getStock() == 0) {
            hasNoStock();
        } else {
            hasStock();
        }
    }

    @Override
    public void addToCart(int up) {
        // Badge shows 1 to 99 as is, 100 and more as "99+", and hides for 0 or less.
        if (up > 0) {
            mCartNumTv.setVisibility(View.VISIBLE);
            mCartNumTv.setText(up > 99 ? "99+" : String.valueOf(up));
        } else {
            mCartNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteProductSuccess() {
        // Only the presenter's success callbacks change mIsCollected and the favourite's label.
        mIsCollected = false;
        mCollectTv.setSelected(false);
        mCollectTv.setText("收藏");
    }

    @Override
    public void collectionProductSuccess() {
        mIsCollected = true;
        mCollectTv.setSelected(true);
        mCollectTv.setText("已收藏");
    }

    @Override
    public void hasStock() {
        sellAble();
    }

    @Override
    public void hasNoStock() {
        // Disables both buttons whatever mSupportSale is; hasStock, sellAble or setBtnState can
        // enable them again.
        mAddCartTv.setEnabled(false);
        mBuyNowTv.setEnabled(false);
        mBuyNowTv.setText("暂时缺货");
    }

    @Override
    public void onNewUrl(String url) {
        // The URL is always stored but only loaded at once when the fragment is already added.
        mGraphicFragment.mUrl = url;
        if (mGraphicFragment.isAdded()) {
            mGraphicFragment.loadData(url);
        }
    }

    @Override
    public void productSoldOut() {
        showToast("商品已下架");
        soldOut();
    }

    @Override
    public void setDetailSelected() {
        // Page 1 is the detail page in the pager order set in initView.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void setProductSelected() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onNewZone(boolean isNew) {
        mNewUser = isNew;
    }

    // ---- ProductIntroduceFragment.IActionCallback ----

    @Override
    public void showCartDialog(String data) {
        // A null flag from the fragment is treated as the plain mode "".
        showBuyDialog(data == null ? "" : data);
    }

    @Override
    public void changeCartNum(int number) {
        mPurchaseNum = number;
    }

    /**
     * Joins an open group (tanId) or, with "", starts a new one.
     */
    @Override
    public void joinGroup(String tanId) {
        // A null group id means starting a new group; the dialog opens in group mode "2" either
        // way.
        mTuanId = tanId == null ? "" : tanId;
        showBuyDialog("2");
    }

    @Override
    public void hideCartBtn() {
        mAddCartTv.setVisibility(View.GONE);
    }

    @Override
    public void showCartBtn() {
        mAddCartTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBtnState() {
        // Buying is enabled only when the address is deliverable and a loaded product has non-zero
        // stock; e.g. stock 5 with an undeliverable address leaves both buttons off.
        boolean enable = mSupportSale && mProduct != null && mProduct.getStock() != 0;
        mAddCartTv.setEnabled(enable);
        mBuyNowTv.setEnabled(enable);
    }

    @Override
    public void sellAble() {
        // Resets the buy label from the out-of-stock or sold-out text and enables both buttons by
        // deliverability alone.
        mBuyNowTv.setText("立即购买");
        mAddCartTv.setEnabled(mSupportSale);
        mBuyNowTv.setEnabled(mSupportSale);
    }

    @Override
    public void soldOut() {
        mAddCartTv.setEnabled(false);
        mBuyNowTv.setEnabled(false);
        mBuyNowTv.setText("已售罄");
    }

    @Override
    public void clickShopJump() {
        if (mProduct == null) {
            return;
        }
        // A non-empty join shop id opens the cloud shop page; otherwise the product's own shop
        // opens with its shop type as text.
        if (!TextUtils.isEmpty(mProduct.getJoinShopId())) {
            CloudShopActivity.startMe(this, mProduct.getJoinShopId());
        } else {
            ShopActivity.startMe(this, mProduct.getShopId(), String.valueOf(mProduct.getShopType()));
        }
    }

    // ---- CommentListFragment.CommentCallback ----

    @Override
    public void onSetCommentNum(String num) {
        // Tab 2 is the comment page; e.g. "12" gives "评价(12)", and null or empty gives the bare
        // label.
        mTabs[2].setText(TextUtils.isEmpty(num) ? "评价" : String.format("评价(%s)", num));
    }
}
