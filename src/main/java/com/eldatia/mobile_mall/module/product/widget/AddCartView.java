/*
 * Shows a clickable icon that, depending on the action mode, either adds the bound product to the
 * cart or opens the pre-sale share screen for it. setSkuMessage must bind a ProductBean first,
 * because it fixes the starting stock and chooses single-SKU or multi-SKU mode from whether the
 * bean has a SKU id. A click on a multi-SKU product opens ProductBuyDialog, fetching details
 * through CartProductViewPresenter on first use. A click on a single-SKU product adds to the cart
 * directly. Presenter callbacks update the cached stock, quantity and cart id, drive a lazily
 * built loading dialog, and report the new quantity to an optional listener.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.ProductBuyDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.module.product.presenter.CartProductViewPresenter;
import com.eldatia.mobile_mall.module.product.view.ICartProductView;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.utils.ModelConvertUtil;
import com.torsanix.utils.ext.ToastUtils;

public class AddCartView extends ImageView implements View.OnClickListener {
    public static final int MODE_SINGLE_SKU = 0;
    public static final int MODE_MORE_SKU = 1;

    public static final int ACTION_CART = 0;
    public static final int ACTION_SHARE = 1;

    private OnNumChangeListener mListener;
    private ProductBuyDialog mDialog;
    private CartProductViewPresenter mPresenter;
    private Dialog mLoadingDialog;
    private ProductBean mProductBean;
    /**
     * Quantity of this product believed to be in the cart; the first successful add takes the
     * server's cart quantity, and later adds increase it locally.
     */
    private int num;
    /**
     * Stock copied from the bean in setSkuMessage, or from the server when the bean's local stock
     * is zero or less at a successful add; single-SKU clicks check it before adding.
     */
    private int stock;
    private int mActionMode=ACTION_CART;

    private int mMode = MODE_SINGLE_SKU;


    public AddCartView(Context context) {
        super(context);
        init();
    }

    public AddCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddCartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        setOnClickListener(this);
        // The dialog and presenter are created once per view, so a multi-SKU product's details and
        // dialog data are reused across clicks.
        mDialog = new ProductBuyDialog(getContext(), R.style.ProductBuyDialogStyle);
        mDialog.setOnCommitListener(new ProductBuyDialog.OnCommitListener() {
            @Override
            public void buyNow(int num, SkuMessageBean skuBean, boolean isTogether) {
                // Buying through the dialog needs a signed-in user; otherwise the tap does nothing
                // here.
                if (UserOperation.getInstance().isUserLogin()) {
                    mPresenter.buyNow(num, "", mProductBean, skuBean);
                }
            }

            @Override
            public void addToCart(int num, SkuMessageBean skuBean) {
                mPresenter.addToCart(num, mProductBean, skuBean);
            }

            @Override
            public void selectSku(String leftName, String rightName) {

            }

            @Override
            public void onDialogShow() {

            }

            @Override
            public void selectParams(String count) {

            }
        });

        mPresenter = new CartProductViewPresenter(getContext(), new ICartProductView() {
            @Override
            public void onSkuMessage(ProductDetailBean bean) {
                // Caches the fetched details on the product bean, so later clicks skip the network
                // request and open the dialog directly.
                mProductBean.setSkuMessage(bean);
                mDialog.setData(bean);
                mDialog.show();
            }

            @Override
            public void onAddCartSuccess(int num, CartBean bean) {
                ToastUtils.show(getContext(), "加入购物车成功");
                // Takes the server's stock only when no positive local stock is known, so a
                // positive local value wins.
                if (mProductBean.getLocalStock() <= 0) {
                    stock = bean.getStock();
                    mProductBean.setLocalStock(bean.getStock());
                }

                // Example: num 0 and server cart quantity 3 gives 3; num 3 and an add of 1 gives
                // 4.
                if (AddCartView.this.num == 0) {
                    AddCartView.this.num = bean.getCarQty();
                } else {
                    AddCartView.this.num += num;
                }
                setNum(AddCartView.this.num);

                if (!TextUtils.isEmpty(bean.getCarId())) {
                    mProductBean.setCarId(bean.getCarId());
                }

                if (mListener != null) {
                    mListener.onNum(AddCartView.this.num, bean.getCount());

                }
            }

            @Override
            public void onAddCartFail() {
            }

            @Override
            public void showLoadingDialog() {
                // The progress dialog is built on first use and then only shown and hidden.
                if (mLoadingDialog == null) {
                    mLoadingDialog = createProgressDialog();
                }
                ProgressBar pr = mLoadingDialog.findViewById(R.id.load);
                pr.setVisibility(View.VISIBLE);
                mLoadingDialog.show();
            }

            @Override
            public void hideLoadingDialog() {
                // Dismisses only a dialog that exists and is showing, so a hide before any show is
                // harmless.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    ProgressBar pr = mLoadingDialog.findViewById(R.id.load);
                    pr.setVisibility(View.INVISIBLE);
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onNetworkError() {
                ToastUtils.show(getContext(), "网络请求失败，请检查您的网络");
            }
        });
    }

    /**
     * Builds the non-dimmed progress dialog that blocks touches outside it, and stores it in
     * mLoadingDialog as well as returning it.
     */
    public Dialog createProgressDialog() {
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();
        lp.dimAmount = 0f;
        mLoadingDialog.getWindow().setAttributes(lp);

        return mLoadingDialog;
    }

    /**
     * Reads mProductBean, so setSkuMessage must have been called before the first click.
     */
    @Override
    public void onClick(View v) {

        switch (mActionMode) {
            case ACTION_CART: /* 加入购物车 */
                // Users who are not signed in go to the login screen instead of the cart flow.
                if (UserOperation.getInstance().isUserLogin()) {
                    if (mMode == MODE_MORE_SKU) {
                        if (mProductBean.getSkuMessage() == null) {
                            mPresenter.getProductDetail(mProductBean);
                        } else {
                            mDialog.setData(mProductBean.getSkuMessage());
                            mDialog.show();
                        }
                    } else {

                        // When the local stock equals Integer.MIN_VALUE the stock check is skipped
                        // and the add goes ahead.
                        if (mProductBean.getLocalStock() == Integer.MIN_VALUE) {
                        } else {
                            // Refuses the add when stock is zero or less, or when sale type 11 has
                            // fewer than 10 in stock; example: stock 8 with sale type 11 shows the
                            // toast.
                            if (stock <= 0 || (mProductBean.getSaleType() == 11 && stock < 10)) { //库存不足直接提示
                                ToastUtils.show(getContext(), "库存不足！");
                                return;
                            }
                        }
                        // A single-SKU product needs no selection, so a bean carrying only the
                        // product's own SKU id is sent.
                        SkuMessageBean bean = new SkuMessageBean();
                        bean.setSkuId(mProductBean.getSkuId());
                        // Sale type 11 adds its minimum sale quantity, every other type adds one.
                        mPresenter.addToCart(mProductBean.getSaleType() == 11 ? mProductBean.getMinSale() : 1, mProductBean, bean);
                    }
                } else {
                    LoginActivity.startMe(getContext());
                }
                break;
            case ACTION_SHARE:
                PreSaleShareActivity.start(getContext(), ModelConvertUtil.convert(mProductBean));
                break;
        }

    }

    private void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Only stores the value and does not notify the listener.
     */
    public void setNum(int num) {
        this.num = num;
    }


    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mListener = listener;
    }


    /**
     * Empty SKU id means several specifications, so clicks go through the selection dialog; a
     * non-empty id means one, so clicks add directly.
     */
    public void setSkuMessage(ProductBean bean) {
        mProductBean = bean;

        stock = bean.getLocalStock();

        if (TextUtils.isEmpty(bean.getSkuId())) {//多规格
            setMode(MODE_MORE_SKU);
        } else {//单规格
            setMode(MODE_SINGLE_SKU);
        }
    }



    public void setActionMode(int actionMode) {
        mActionMode = actionMode;
    }

    /**
     * Receives the view's cart quantity and the cart count from the server's add-to-cart response.
     */
    public interface OnNumChangeListener {

        void onNum(int num, int cartCount);

    }
}
