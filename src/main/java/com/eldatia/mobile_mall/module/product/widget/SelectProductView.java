/*
 * A FrameLayout control that shows and changes how many of one product are in the cart. In
 * single-SKU mode it shows a start-add button and then a minus/number/plus row; in multi-SKU mode
 * it shows an SKU picker that opens a buy dialog. setSkuMessage must be called before any click,
 * because every click path reads mProductBean and stock. Clicks and the number-entry dialog change
 * the shared num field and pass each change to CartProductViewPresenter. The presenter answers
 * through the ICartProductView callbacks, where onAddCartSuccess updates num, stock and the cart
 * id and notifies OnNumChangeListener.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputDialog;
import com.eldatia.mobile_mall.dialog.ProductBuyDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.product.presenter.CartProductViewPresenter;
import com.eldatia.mobile_mall.module.product.view.ICartProductView;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.utils.ext.ToastUtils;

public class SelectProductView extends FrameLayout implements View.OnClickListener{
    private ProductBuyDialog mDialog;
    private ImageView mTvSelectMoreSku;
    public ImageView mIvStartSelect;
    private TextView mTvNum;
    private LinearLayout mLinearContainer;
    private ImageView mIvReduce;
    private TextView mTvInputNum;
    private ImageView mIvAdd;
    /**
     * Starts in single-SKU mode until setSkuMessage calls setMode.
     */
    private int mMode = MODE_SINGLE_SKU;
    private OnNumChangeListener mListener;
    /**
     * Quantity currently shown; each presenter request is built from it, and the button and dialog
     * paths change it.
     */
    private int num;
    private ProductBean mProductBean;
    private CartProductViewPresenter mPresenter;
    private Dialog mLoadingDialog;
    private InputDialog mInputDialog;
    /**
     * Stock limit for the add and start-add checks; seeded from the bean's local stock and
     * replaced by server stock after a first add.
     */
    private int stock;
    private boolean isChange = false;
    public static final int MODE_SINGLE_SKU = 0;
    public static final int MODE_MORE_SKU = 1;

    public SelectProductView(Context context) {
        super(context);
        init();
    }

    public SelectProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout, wires the buy dialog, finds the child views and attaches click
     * listeners, then builds the presenter whose callbacks update this view.
     */
    public void init() {
        inflate(getContext(), R.layout.layout_select_product, this);
        setClipChildren(false);
        mDialog = new ProductBuyDialog(getContext(), R.style.ProductBuyDialogStyle);
        mDialog.setOnCommitListener(new ProductBuyDialog.OnCommitListener() {
            @Override
            public void onDialogShow() {

            }
            @Override
            public void selectParams(String sku) {

            }
            @Override
            public void selectSku(String sku, String skuUrl) {

            }
            @Override
            public void buyNow(int num, SkuMessageBean skuMessage, boolean isCollage) {
                // 立即购买
                if(UserOperation.getInstance().isUserLogin()){
                    // The buy request is sent only for a logged-in user; otherwise the tap does
                    // nothing.
                    mPresenter.buyNow(num, "", mProductBean, skuMessage);
                }
            }
            @Override
            public void addToCart(int num, SkuMessageBean skuMessage) {
                // 加入购物车
                mPresenter.addToCart(num, mProductBean, skuMessage);

            }
        });
        mTvSelectMoreSku = (ImageView) findViewById(R.id.tv_select_more_sku);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mIvStartSelect = (ImageView) findViewById(R.id.iv_start_add);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_container);
        mIvReduce = (ImageView) findViewById(R.id.iv_reduce);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTvInputNum = (TextView) findViewById(R.id.et_input_num);
        mTvSelectMoreSku.setOnClickListener(this);
        mIvStartSelect.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvInputNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserOperation.getInstance().isUserLogin()){
                    // The dialog opens pre-filled with the current quantity.
                    mInputDialog = InputDialog.createTipDialog(getContext(), "修改商品数量", num);
                    mInputDialog.setOnSureListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This local num shadows the field; the field is read through
                            // SelectProductView.this.num.
                            int num = mInputDialog.getNum();
                            if (num == 0) {
                                // An entry of 0 resets the dialog to the current quantity and
                                // leaves it open.
                                mInputDialog.setNum(SelectProductView.this.num);
                            }  else {
                                // Over-stock input is clamped in the dialog and the dialog stays
                                // open. Example: stock 5, input 8 gives a toast and the dialog
                                // shows 5.
                                if(num > stock){
                                    ToastUtils.show(getContext(), "超出购买数量！");
                                    mInputDialog.setNum(stock);
                                    return;
                                }
                                // Sale type 11 has a minimum order of getMinSale(). Example:
                                // minSale 10, input 6 resets the dialog to 10.
                                if(mProductBean.getSaleType() == 11 && num < mProductBean.getMinSale()){
                                    ToastUtils.show(getContext(), "不能小于起批数量！");
                                    mInputDialog.setNum(mProductBean.getMinSale());
                                    return;
                                }
                                // The field and the label change only when a listener is
                                // registered, but the presenter request below is sent either way.
                                if (mListener != null) {
                                    SelectProductView.this.num = num;
                                    mTvInputNum.setText(String.valueOf(num));
                                }
                                mPresenter.addOrReduceProductNum(mProductBean.getCarId(), num);
                                mInputDialog.closeSoftKey();
                                mInputDialog.dismiss();
                            }
                        }
                    });
                    mInputDialog.show();
                }
            }
        });
        mPresenter = new CartProductViewPresenter(getContext(), new ICartProductView() {
            @Override
            public void onSkuMessage(ProductDetailBean productDetailBean) {
                // Caches the fetched detail on the bean, so later taps on the SKU picker skip the
                // request.
                mProductBean.setSkuMessage(productDetailBean);
                mDialog.setData(productDetailBean);
                mDialog.show();
            }

            @Override
            public void onAddCartSuccess(int addNum, CartBean bean) {

                // A local stock of zero, below zero or Integer.MIN_VALUE is replaced by the stock
                // the server returns.
                if(mProductBean.getLocalStock() <= 0){
                    stock = bean.getStock();
                    mProductBean.setLocalStock(bean.getStock());
                }
                // With nothing counted yet, the server's cart quantity is used; otherwise the
                // added amount is summed. Example: num 3, addNum 2 gives 5.
                if(num == 0){
                    num = bean.getCarQty();
                }else{
                    num += addNum;
                }
                // In single-SKU mode, setNum swaps the start button for the quantity row once num
                // is above 0.
                setNum(num);

                // The cart id is kept so later quantity changes can address this cart line.
                if(!TextUtils.isEmpty(bean.getCarId())){
                    mProductBean.setCarId(bean.getCarId());
                }
                if (mListener != null) {
                    mListener.onNum(num, bean.getCount());
                }
                // Re-enables minus, which the start-add click disabled before its request.
                if(num > 1){
                    mIvReduce.setEnabled(true);
                }
            }

            @Override
            public void onAddCartFail() {

            }

            @Override
            public void showLoadingDialog() {
                // The dialog is created lazily on first use and reused after that.
                if(mLoadingDialog == null){
                    mLoadingDialog = createProgressDialog();
                }
                mLoadingDialog.findViewById(R.id.load).setVisibility(VISIBLE);
                mLoadingDialog.show();
            }

            @Override
            public void hideLoadingDialog() {
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.findViewById(R.id.load).setVisibility(INVISIBLE);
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
     * Assigns the field as well as returning it. The window dim is set to 0, so the screen behind
     * is not darkened. A touch outside the dialog does not close it.
     */
    public Dialog createProgressDialog() {
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.dimAmount = 0.0f;
        mLoadingDialog.getWindow().setAttributes(params);
        return mLoadingDialog;
    }

    @Override
    public void onClick(View v) {
        // Every button click first needs a logged-in user; otherwise the login screen opens.
        if(UserOperation.getInstance().isUserLogin()) {
            switch (v.getId()) {
                case R.id.tv_select_more_sku:
                    // With no cached detail, the presenter fetches it and onSkuMessage shows the
                    // dialog. Otherwise the dialog shows the cached detail.
                    if(mProductBean.getSkuMessage() == null){
                        mPresenter.getProductDetail(mProductBean);
                    }else{
                        mDialog.setData(mProductBean.getSkuMessage());
                        mDialog.show();
                    }
                    break;
                case R.id.iv_start_add:
                    // Both stock checks are skipped when the local stock is Integer.MIN_VALUE.
                    // Other sale types need stock above 0; sale type 11 needs at least 10.
                    // Example: type 11 with stock 8 shows a toast and sends nothing.
                    if(mProductBean.getLocalStock() != Integer.MIN_VALUE && mProductBean.getSaleType() != 11 && stock <= 0){
                        ToastUtils.show(getContext(), "库存不足！");
                        return;
                    }
                    if(mProductBean.getSaleType() == 11 && mProductBean.getLocalStock() != Integer.MIN_VALUE && stock < 10){
                        ToastUtils.show(getContext(), "库存不足！");
                        return;
                    }
                    isChange = true;
                    SkuMessageBean skuMessage = new SkuMessageBean();
                    skuMessage.setSkuId(mProductBean.getSkuId());
                    // Minus stays disabled until onAddCartSuccess reports a quantity above 1.
                    mIvReduce.setEnabled(false);
                    // The first add sends minSale for sale type 11 and 1 for all other types.
                    mPresenter.addToCart(mProductBean.getSaleType() == 11 ? mProductBean.getMinSale() : 1, mProductBean, skuMessage);
                    break;
                case R.id.iv_reduce:
                    isChange = true;
                    // Decrement first, then undo it if a rule fails. Example: type 11, minSale 10,
                    // num 10 becomes 9, which is below 10, so it returns to 10, minus is disabled
                    // and no request is sent.
                    num--;
                    if(mProductBean.getSaleType() == 11 && num < mProductBean.getMinSale()){
                        num++;
                        mIvReduce.setEnabled(false);
                        ToastUtils.show(getContext(), "不能小于起批数量");
                        return;
                    }
                    // The floor is 1, and 1 is still sent to the presenter. Removing the last unit
                    // is not possible from here.
                    if (num <= 1) {
                        num = 1;
                        mIvReduce.setEnabled(false);
                    }
                    mIvAdd.setEnabled(true);
                    mTvInputNum.setText(String.valueOf(num));
                    mPresenter.addOrReduceProductNum(mProductBean.getCarId(), num);
                    break;
                case R.id.iv_add:
                    isChange = true;
                    // Example: stock 5, num 5 becomes 6, which is over stock, so it returns to 5,
                    // plus is disabled and no request is sent. With Integer.MIN_VALUE local stock,
                    // no upper limit applies.
                    num++;
                    if(mProductBean.getLocalStock() != Integer.MIN_VALUE && num > stock){
                        num--;
                        mIvAdd.setEnabled(false);
                        ToastUtils.show(getContext(), "不能超过可用库存");
                        return;
                    }
                    mIvReduce.setEnabled(true);
                    mTvInputNum.setText(String.valueOf(num));
                    mPresenter.addOrReduceProductNum(mProductBean.getCarId(), num);
                    break;
            }
        }else if(!UserOperation.getInstance().isUserLogin()){
            LoginActivity.startMe(getContext());
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        // Single-SKU mode leaves the quantity row as it is; setNum decides whether the row or the
        // start button is visible.
        if (mode == MODE_SINGLE_SKU) {
            mTvSelectMoreSku.setVisibility(INVISIBLE);
            mTvNum.setVisibility(INVISIBLE);
            mIvStartSelect.setVisibility(VISIBLE);
        } else {
            mLinearContainer.setVisibility(INVISIBLE);
            mIvStartSelect.setVisibility(INVISIBLE);
            mTvSelectMoreSku.setVisibility(VISIBLE);
        }
    }

    /**
     * MODE_SINGLE_SKU：无sku展现形式
     * MODE_MORE_SKU：多个sku展现形式
     */
    public void setNum(int num) {
        // A count of 0 or less is stored as 0. In single-SKU mode, 0 shows the start button and
        // any higher count shows the row with the number. In multi-SKU mode, the count is only
        // stored and mTvNum stays hidden in both branches.
        isChange = false;
        if (mMode == MODE_SINGLE_SKU) {
            if (num <= 0) {
                mLinearContainer.setVisibility(INVISIBLE);
                mIvStartSelect.setVisibility(VISIBLE);
                num = 0;
            } else {
                mLinearContainer.setVisibility(VISIBLE);
                mIvStartSelect.setVisibility(INVISIBLE);
            }
            this.num = num;
            mTvInputNum.setText(String.valueOf(num));
        } else if (mMode == MODE_MORE_SKU) {
            if (num <= 0) {
                mTvNum.setVisibility(INVISIBLE);
                num = 0;
            } else {
                mTvNum.setVisibility(INVISIBLE);
            }
            this.num = num;
        }
    }


    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the quantity dialog so it does not stay on screen after this view leaves its
        // window.
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // The dialog is also closed on a temporary detach, which a parent ViewGroup starts for its
        // child views.
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
    }

    public void setSkuMessage(ProductBean data) {
        mProductBean = data;
        // Initial stock comes from the bean's local stock, which may be Integer.MIN_VALUE; the
        // click checks treat that value as having no stock limit.
        stock = mProductBean.getLocalStock();
        // A bean with an empty SKU id gets the multi-SKU picker; a bean with an SKU id gets the
        // direct quantity controls.
        if(TextUtils.isEmpty(data.getSkuId())){
            setMode(MODE_MORE_SKU);
        }else{
            setMode(MODE_SINGLE_SKU);
        }
    }

    /**
     * Receives the new quantity and the CartBean count after a successful add.
     */
    public interface OnNumChangeListener {

        void onNum(int num, int count);
    }

}
