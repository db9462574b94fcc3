/*
 * Runs the confirm-order screen for a behalf order and turns it into a payment QR code. The screen
 * reads a JSON parameter string, a source and a type from its Intent, then asks the presenter for
 * the order message. The presenter reports back through this view's callbacks. onOrderMessage
 * wraps the single returned order in one ShopMessage and shows it in the list. onReceiverAddress
 * records the chosen address, and after the first one it reloads the order with that receiveId.
 * Address, invoice and delivery choices return through onActivityResult or dialog listeners and
 * write into shopList and mOrderMessageBean. Submitting goes through commitOrder, and a successful
 * result opens PayQrCodeActivity and closes this screen.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.AnimationDialog;
import com.eldatia.mobile_mall.dialog.OneSelfDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddressListActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehalfSettlementPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IBehalfSettlementView;
import com.eldatia.mobile_mall.module.o2o.order.adapter.BehalfSettlementAdapter;
import com.eldatia.mobile_mall.module.o2o.order.adapter.O2oSettlementAdapter;
import com.eldatia.mobile_mall.module.o2o.order.dialog.ExpiredProductListDialog;
import com.eldatia.mobile_mall.module.o2o.order.widget.AuthenticationDialog;
import com.eldatia.mobile_mall.module.order.activity.InvoiceActivity;
import com.eldatia.mobile_mall.module.order.widget.VoucherSelectListDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.BalanceBean;
import com.torsanix.model.order_entity.BehalfOrderBean;
import com.torsanix.model.order_entity.BehalfOrderMessageBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles: the presenter's view, and the listener for the settlement adapter's invoice,
 * self-pickup and delivery clicks. Every position argument indexes shopList.
 */
public class BehalfSettlementActivity extends BasicActivity implements View.OnClickListener,
        IBehalfSettlementView, O2oSettlementAdapter.ClickInvoiceListener, BehalfSettlementAdapter
                .ZiTiOnClickListener {
    /**
     * Delivery-method codes. They are compared with and stored into ShopMessage.psMehtod and the
     * order's logistics type. PEISONG is also the fallback when a returned Intent has no
     * "send_way" extra.
     */
    public static final int PEISONG = 1;
    public static final int DAOCANG = 2;
    public static final int HDXCZJ = 3;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them. INVOICE is also
     * handed to InvoiceActivity.startMe so its result lands in the INVOICE case.
     */
    public static final int ADDRESS_INT = 1;
    public static final int PEISONG_INT = 2;
    public static final int INVOICE = 3;
    public static final int EDIT_ADDRESS = 4;

    AuthenticationDialog authDialog;

    //必要参数
    private int source;
    private int type;
    /**
     * A JSON object string from the launching Intent, sent as-is to getOrderMessage.
     * onReceiverAddress parses a copy to add receiveId, so this field itself never changes.
     * Reloads that read it directly therefore send the original parameters.
     */
    private String mParams;

    private OneSelfDialog mOneSelfDialog;
    TextView mSelectTip;
    BehalfSettlementPresenter mPresenter;
    BehalfSettlementAdapter mAdapter;
    View mHeadView;
    View mFooterView;
    /**
     * An empty value means no address is selected. The submit click refuses to proceed in that
     * state, and onReceiverAddress resets it to empty for a missing or nameless address.
     */
    String mAddressId = "";
    private ListView productsLv;
    private LinearLayout mSBottomLayout;
    private TextView mSummitTv;
    private TextView mAllTotleMoneyTv;
    private TextView mAllProductNumTv;
    private TextView mNamePhoneTv;
    private TextView mAddressTv;
    private ReceiveAddressBean mAddressBean;
    int mSendWay = PEISONG;
    private BalanceBean mBalanceBean = new BalanceBean();
    private TextView mTvBuyBalance;
    private TextView mTvAdvanceBalance;
    private CheckBox mCbUseBalance;
    private TextView mTvECardLabel;
    private TextView mTvVoucherRemark;
    private CheckBox mCbUseECard;
    private TextView mTvVoucher;
    private TextView mTvVoucherCount;
    private BehalfOrderMessageBean mOrderMessageBean;
    /**
     * While true, the next address delivered to onReceiverAddress is only recorded without
     * reloading the order. Returning from the address picker also clears it, even when the pick
     * was cancelled.
     */
    private boolean isFirst = true;

    /**
     * Rebuilt by onOrderMessage as a list holding exactly one shop entry. Adapter and dialog
     * positions are looked up here, so position 0 is the only index that resolves once data has
     * loaded.
     */
    List<OrderMessageBean.ShopMessage> shopList = new ArrayList<>();
    private boolean canSubmitOrder = false;
    private ImageView ivTipsExpress;
    private RelativeLayout relTipsExpress;
    VoucherSelectListDialog voucherDialog;
    boolean hasOuterWarehouse = false;
    List<OrderMessageBean.VoucherInfo> selectVouchers = new ArrayList<>();
    boolean isExistsCrossBorder = false;
    boolean isJump = true;
    private String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(0xffffffff, true);
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_o2osettlement);

    }

    @Override
    public void initView() {
        productsLv = (ListView) findViewById(R.id.itemListview);
        // Inflated with the ListView as parent but not attached, so the list's layout params
        // apply. Only the header is added to the list; the footer is kept just so findViewById can
        // search it.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.item_place_order_head, productsLv, false);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.item_place_order_footer, productsLv, false);
        productsLv.addHeaderView(mHeadView);
        relTipsExpress = (RelativeLayout) findViewById(R.id.rel_tips_express);
        ivTipsExpress = (ImageView) findViewById(R.id.iv_tips_express);
        mSelectTip = (TextView) findViewById(R.id.tv_selecttip);
        mSBottomLayout = (LinearLayout) findViewById(R.id.linear_bottom_container);
        // Formats amounts with exactly two decimals and at least one integer digit, so 5 becomes
        // "5.00" and 0.5 becomes "0.50".
        mFormat = new DecimalFormat("#0.00");
        mSummitTv = (TextView) findViewById(R.id.tv_summit);

        mNamePhoneTv = (TextView) findViewById(R.id.tv_name_phone);
        mAddressTv = (TextView) findViewById(R.id.tv_address);

        mAllTotleMoneyTv = (TextView) findViewById(R.id.tv_alltotlemoney);
        mAllProductNumTv = (TextView) findViewById(R.id.tv_allProduct);

        mTvBuyBalance = (TextView) findViewById(R.id.tv_buy_balance);
        mTvAdvanceBalance = (TextView) findViewById(R.id.tv_advance_money);
        mCbUseBalance = (CheckBox) findViewById(R.id.cb_use_balance);

        mTvVoucherRemark = (TextView) findViewById(R.id.tv_voucherremark);
        mTvECardLabel = (TextView) findViewById(R.id.tv_ecard_remark);
        mCbUseECard = (CheckBox) findViewById(R.id.cb_ecard);
        mTvVoucher = (TextView) findViewById(R.id.tv_voucher);
        mTvVoucherCount = (TextView) findViewById(R.id.tv_voucher_num);
        // The submit button reads "generate payment code", matching placeOrderSuccess, which opens
        // the QR payment page.
        mSummitTv.setText("生成收款码");

        // Balance and e-card payment start unchecked and disabled. onOrderMessage forces the same
        // state again on every load.
        mCbUseBalance.setChecked(false);
        mCbUseBalance.setEnabled(false);
        mCbUseECard.setChecked(false);
        mCbUseECard.setEnabled(false);

        mSelectTip.setVisibility(View.VISIBLE);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        mParams = intent.getStringExtra(PARAMS);
        source = intent.getIntExtra(SOURCE, 0);
        type = intent.getIntExtra(TYPE, 0);
    }

    /**
     * Looks in the header first, then the footer, then the activity layout, so ids inside
     * item_place_order_head resolve even though the header lives inside the ListView. If an id
     * exists in both the header and the activity layout, the header's view wins. Calls made before
     * mHeadView is inflated, such as the ListView lookup, fall through to the activity.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T t = null;
        if (mHeadView != null) {
            t = mHeadView.findViewById(id);
        }
        if (t != null) {
            return t;
        }
        if (mFooterView != null) {
            t = mFooterView.findViewById(id);
        }
        if (t != null) {
            return t;
        }
        return super.findViewById(id);
    }

    @Override
    public void bindData() {
        setTitle("确认订单");
        // The reply is expected through onOrderMessage. Until then the submit button stays
        // disabled.
        mPresenter.getOrderMessage(mParams);
    }

    @Override
    public void setListener() {
        mTvECardLabel.setOnClickListener(this);

        RelativeLayout rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mSummitTv.setOnClickListener(this);
        // Disabled until onOrderMessage runs, so the order cannot be committed before
        // mOrderMessageBean is assigned.
        mSummitTv.setEnabled(false);
        rlAddress.setOnClickListener(this);
        mTvVoucher.setOnClickListener(this);
        ivTipsExpress.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_summit:
                // The address check comes before the login check. A logged-out user with no
                // address therefore sees the address toast and is not sent to login.
                if (TextUtils.isEmpty(mAddressId)) {
                    ToastUtils.show(this, "请选择配送地址");
                    return;
                }
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(this);
                    return;
                }

                commitOrder();
                break;
            case R.id.rl_address:
                Intent addressIntent = new Intent(this, AddressListActivity.class);
                addressIntent.putExtra("TYPE", 1);
                // The picked ReceiveAddressBean comes back under the "bean" extra and is handled
                // in the ADDRESS_INT case.
                startActivityForResult(addressIntent, ADDRESS_INT);
                break;
            case R.id.iv_tips_express:
                relTipsExpress.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Offers a single button that reopens the address picker with the same ADDRESS_INT request
     * code, so the new address flows through onActivityResult and onReceiverAddress. The dialog is
     * dismissed only after that launch.
     */
    private void showRangeDialog() {
        final TipDialog dialog = TipDialog.createTipDialog(this, "", "该商品的配送范围无法覆盖您选择的收货地址，请更换其他商品或更换收货地址");
        dialog.setSingleBtnText("更换收货地址");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addressIntent = new Intent(getApplicationContext(), AddressListActivity.class);
                addressIntent.putExtra("TYPE", 1);
                startActivityForResult(addressIntent, ADDRESS_INT);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void commitOrder() {
        // Disabling here blocks a second submit while the request is in flight. placeOrderSuccess
        // and placeOrderFail turn the button back on.
        mSummitTv.setEnabled(false);
        mBalanceBean.setPayPassword("");
        mPresenter.commitOrder(mOrderMessageBean, mAddressId);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and cached, so every caller shares one presenter. It is constructed with
        // this activity as both context and view.
        if (mPresenter == null) {
            mPresenter = new BehalfSettlementPresenter(this, this);
        }
        return mPresenter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADDRESS_INT://选择地址
                // Cleared before the result code is checked, so even a cancelled pick makes later
                // addresses trigger a reload.
                isFirst = false;
                if (resultCode == RESULT_OK) {
                    ReceiveAddressBean bean = (ReceiveAddressBean) data
                            .getSerializableExtra("bean");
                    onReceiverAddress(bean);
                }

                break;
            case PEISONG_INT: //配送方式选择，要计算金额
                if (resultCode == RESULT_OK) {
                    int pos = data.getIntExtra("position", 0);
                    // An out-of-range position returns early, which also skips the
                    // super.onActivityResult call at the end.
                    if (shopList == null || shopList.size() == 0 || pos >= shopList.size()) {
                        return;
                    }
                    OrderMessageBean.ShopMessage bean = shopList.get(pos);
                    // A missing "send_way" extra falls back to PEISONG, and a missing "position"
                    // falls back to 0.
                    int index = data.getIntExtra("send_way", PEISONG);
                    bean.setPsMehtod(index);
                    bean.setZtDate(data.getStringExtra("time"));
                    mAdapter.notifyDataSetChanged();
                    for (OrderMessageBean.ShopMessage noBean : shopList) {
                        if (noBean.getPsMehtod() != PEISONG) {
                            noBean.getFreight();
                        }
                    }
                    calculate();
                }
                break;
            case INVOICE://选择发票后
                if (resultCode == RESULT_OK) {

                    InvoiceBean bean = (InvoiceBean) data
                            .getSerializableExtra("bean");
                    int pos = data.getIntExtra("position", 0);
                    // The invoice is stored on the adapter at the row it was opened from. That
                    // position was sent out through onInvoice.
                    mAdapter.setPositionInvoice(pos, bean);
                }
                break;
            case EDIT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // The refresh runs only when an address is already selected; otherwise the
                    // edit result is ignored.
                    if (!TextUtils.isEmpty(mAddressId)) {
                        mPresenter.updataAddress(mAddressId);
                    }
                }
                break;
        }
        // Runs after the switch, so the base class sees every result except the one cut off by the
        // early return above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void calculate() {
    }

    @Override
    public void placeOrderSuccess(BehalfOrderBean.DataBean data) {
        mSummitTv.setEnabled(true);
        // The screen finishes after opening the QR page, so pressing back does not return to an
        // already submitted settlement.
        PayQrCodeActivity.startMe(this, data.orderId);
        this.finish();
    }

    @Override
    public void placeOrderFail(ErrorEntity bean) {
        // The result codes are checked independently. "-2" reloads the order from the original
        // mParams, "-1" toasts the server's description, and "900" shows the not-yet-on-sale
        // animation. Any other code only re-enables the button.
        if ("-2".equals(bean.getResult())) {
            mPresenter.getOrderMessage(mParams);
        }
        if ("-1".equals(bean.getResult())) {
            showToast(bean.getDesc());
        }
        mSummitTv.setEnabled(true);
        if ("900".equals(bean.getResult())) {
            AnimationDialog dialog = AnimationDialog.createTipDialog(this, "商品暂未开售,敬请期待...", R.drawable.anim_send_goods);
            dialog.show();
        }
    }

    @Override
    public void placeExpiredFail(List<ExpiredProductBean> list) {
        // Merges the product lists of every expired entry into one list. The dialog appears only
        // when that merged list has items, and confirming it closes this screen.
        List<ExpiredProductBean.ProductSettlementBean> newBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newBeans.addAll(list.get(i).getProductList());
        }
        if (!ListUtils.isEmpty(newBeans)) {
            ExpiredProductListDialog dialog = new ExpiredProductListDialog(this, newBeans);
            dialog.setmListener(new ExpiredProductListDialog.IClickListener() {
                @Override
                public void commit() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onOrderMessageFail() {
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Reloads with the original mParams, so any receiveId added in onReceiverAddress is not
        // included.
        mPresenter.getOrderMessage(mParams);
    }

    @Override
    public void onReceiverAddress(ReceiveAddressBean receiveAddressBean) {
        mAddressTv.getText().toString();
        mAddressBean = receiveAddressBean;
        // A null bean or one with an empty receiver name counts as no address. The view is cleared
        // and mAddressId is emptied, which blocks submission.
        if (receiveAddressBean == null || StringUtils.isEmpty(receiveAddressBean.getReceiveName())) {
            mSelectTip.setVisibility(View.VISIBLE);
            mNamePhoneTv.setText("");
            mAddressTv.setText("");
            mAddressId = "";
        } else {
            mSelectTip.setVisibility(View.INVISIBLE);
            mNamePhoneTv.setText(receiveAddressBean.getReceiveName() + "  " + receiveAddressBean
                    .getPhone());
            // Besides returning a value, this call writes the formatted address into mAddressTv.
            setInvoiceData(receiveAddressBean);
            if (!isFirst) {
                mAddressId = receiveAddressBean.getReceiveId();
                // Adds receiveId to a freshly parsed copy of the parameters and sends that string.
                // For example, {"a":1} goes out as {"a":1,"receiveId":id}.
                JSONObject object = JSONObject.parseObject(mParams);
                object.put("receiveId", mAddressId);
                mPresenter.getOrderMessage(object.toString());
            } else {
                isFirst = false;
                mAddressId = receiveAddressBean.getReceiveId();
            }
        }

    }

    @Override
    public void onOrderMessage(BehalfOrderMessageBean bean, boolean isAddressAvail) {
        mSBottomLayout.setVisibility(View.VISIBLE);
        mOrderMessageBean = bean;
        // A null bean counts as a network error. The submit button below is still re-enabled in
        // both branches.
        if (bean != null) {
            bean.getOrderProductInfoList();
            // The behalf order has one shop, so its id, name, original amount, products and
            // delivery types are copied into a single ShopMessage. The shared adapter can then
            // render it like a shop row.
            OrderMessageBean.ShopMessage data = new OrderMessageBean.ShopMessage();
            data.setShopId(mOrderMessageBean.getShopId());
            data.setShopProductAmount(mOrderMessageBean.getOrginalAmount());
            data.setShopName(mOrderMessageBean.getShopName());
            data.setProducts(mOrderMessageBean.getOrderProductInfoList());
            data.setDeliveryTypes(mOrderMessageBean.getDeliveryTypeList());
            shopList.clear();
            shopList.add(data);
            // A fresh adapter is built on every load, so the pickup/delivery listener has to be
            // registered on it again.
            mAdapter = new BehalfSettlementAdapter(this, shopList, R.layout.item_behalf_settlement);
            mAdapter.setOnClickZiTiListener(this);
            productsLv.setAdapter(mAdapter);


            // Negative totals display as zero, but payMoney keeps the raw value. For example, -3
            // shows "¥ 0.00" while payMoney stays -3.
            double totalMoney = mOrderMessageBean.getOrginalAmount();
            if (totalMoney < 0) {
                mAllTotleMoneyTv.setText("¥ " + mFormat.format(0));
            } else {
                mAllTotleMoneyTv.setText("¥ " + mFormat.format(totalMoney));
            }

            payMoney = totalMoney;

            // Balance, e-card and vouchers are always shown as "none available" and disabled for
            // this order type.
            mCbUseBalance.setChecked(false);
            mCbUseBalance.setEnabled(false);
            mCbUseBalance.setText("无可用");

            mCbUseECard.setChecked(false);
            mCbUseECard.setEnabled(false);
            mCbUseECard.setText("无可用");

            mTvVoucher.setText("无可用");
            mTvVoucher.setEnabled(false);
            mTvVoucherRemark.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R
                    .drawable.ic_gantanhao), null);
            mTvVoucherRemark.setOnClickListener(this);
            mTvVoucherCount.setText("");

        } else {
            onNetworkError();
        }
        mSummitTv.setEnabled(true);

    }

    /**
     * Builds the address text as province, then city only when it differs from province, then area
     * and detail. For example, province "X" with city "X" gives "X" + area + detail, while city
     * "Y" gives "XY" + area + detail. A null bean returns an empty builder and leaves the text
     * view untouched.
     */
    private StringBuilder setInvoiceData(ReceiveAddressBean receiveAddressBean) {
        if (receiveAddressBean == null) {
            return new StringBuilder();
        }
        StringBuilder address = new StringBuilder(receiveAddressBean.getProvince());
        if (!receiveAddressBean.getProvince().equals(receiveAddressBean.getCity())) {
            address.append(receiveAddressBean.getCity());
            address.append(receiveAddressBean.getArea());
            address.append(receiveAddressBean.getDetailAddress());
        } else {
            address.append(receiveAddressBean.getArea());
            address.append(receiveAddressBean.getDetailAddress());
        }
        mAddressTv.setText(address.toString());
        return address;
    }

    /**
     * For each shop, self-pickup is allowed unless a product has sale type "14". The loop stops at
     * the first such product, so the range flag reflects only the products before it. For example,
     * [in range, "14", out of range] gives canSelfGet false and inRange true.
     */
    private void handleLogistic(List<OrderMessageBean.ShopMessage> shopList) {
        for (OrderMessageBean.ShopMessage bean : shopList) {
            boolean hdxczt = true;
            boolean isInRange = true;
            List<OrderMessageBean.Product> productList = bean.getProducts();
            for (int i = 0; i < productList.size(); i++) {
                if ("14".equals(productList.get(i).getSaleType())) {
                    hdxczt = false;
                    break;
                }
                if (!productList.get(i).isInRange()) {
                    isInRange = false;
                }
            }
            bean.setCanSelfGet(hdxczt);
            bean.setInRange(isInRange);
        }
    }

    @Override
    public void buyLimit(BaseEntity entity, boolean isShow) {
        TipDialog dialog = new TipDialog(this);
        if (isShow) {
            dialog.setMessage(entity.getDesc());
            dialog.setLeftBtnText("我知道了");
            dialog.setRightBtnText("去看看");
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExplosiveGoodsActivity.startMe(BehalfSettlementActivity.this);
                    BehalfSettlementActivity.this.finish();
                }
            });
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    BehalfSettlementActivity.this.finish();
                }
            });
        } else {
            dialog.setMessage(entity.getDesc());
            dialog.setSingleBtnText("我知道了");
            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    BehalfSettlementActivity.this.finish();
                }
            });
        }
        dialog.show();
    }

    /**
     * These keys are shared by startMe and getDataFromIntent, so both must change together.
     */
    private static final String PARAMS = "params";
    private static final String SOURCE = "source";
    private static final String TYPE = "type";
    private DecimalFormat mFormat;
    private double orderMoney;
    /**
     * These hold the last selection submitted from the self-pickup dialog. setLogisticsInformation
     * copies them into the shop, so they must be assigned before it runs, as onSummitClick does.
     */
    private int defM = 0, defT = 0;

    /**
     * Packs the three extras that getDataFromIntent reads back. A missing source or type is read
     * back as 0.
     */
    public static void startMe(Context context, String params, int source, int type) {
        Intent star = new Intent(context, BehalfSettlementActivity.class);
        star.putExtra(PARAMS, params);
        star.putExtra(SOURCE, source);
        star.putExtra(TYPE, type);
        startActivityNeedLogin(star, context);
    }

    private double payMoney;
    double ecardMoney = 0, packetMoney = 0, advanceMoney = 0, feight = 0, totalPay = 0;


    @Override
    public void onInvoice(int pos, InvoiceBean bean) {
        // Passes the row position so the INVOICE result can be written back to the same row.
        InvoiceActivity.startMe(this, INVOICE, pos, bean);

    }

    @Override
    public void onZiTiClick(int position) {
        if (mOrderMessageBean != null) {
            mOrderMessageBean.setLogisticsType(HDXCZJ);
        }
    }

    @Override
    public void onPeiSongClick(int position) {
        if (mOrderMessageBean != null) {
            mOrderMessageBean.setLogisticsType(PEISONG);
        }
    }

    @Override
    public void onGetDateInfoSuccess(DrawTimeBean timeData, int position) {
        // One dialog is reused across calls. Its position, its time data seeded from the shop's
        // saved selection, and its listener are all replaced on every call.
        if (mOneSelfDialog == null) {
            mOneSelfDialog = new OneSelfDialog(this);
        }
        mOneSelfDialog.setPosition(position);
        OrderMessageBean.ShopMessage bean = shopList.get(position);
        mOneSelfDialog.setDrawTimeBeans(timeData, bean.getDefM(), bean.getDefT(), bean.isHdxczt());
        mOneSelfDialog.setOnBottomClickListener(new OneSelfDialog.OnBottomClickListener() {
            @Override
            public void onSummitClick(int position, int peisong, String time, int defM, int defT) {
                BehalfSettlementActivity.this.defM = defM;
                BehalfSettlementActivity.this.defT = defT;
                setLogisticsInformation(position, peisong, time);
            }

            @Override
            public void onCancelClick(int position) {
                // Cancelling the time picker reverts the shop to delivery in the same way a failed
                // date lookup does.
                onGetDateInfoFail(position);
            }
        });
        mOneSelfDialog.show();
    }

    @Override
    public void onGetDateInfoFail(int position) {

        // Only acts once data has loaded. It marks the shop as delivery and resets the saved
        // picker indices to 0.
        if (mAdapter != null) {
            OrderMessageBean.ShopMessage bean = shopList.get(position);
            bean.setPeisong(true);
            bean.setDefM(0);
            bean.setDefT(0);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 设置物流信息
     */
    private void setLogisticsInformation(int position, int peisong, String time) {
        Log.i("wwx", "setLogisticsInformation: ");
        // Positions outside shopList are ignored, which leaves the shop entry unchanged.
        if (shopList == null || shopList.size() == 0 || position >= shopList.size()) {
            return;
        }
        OrderMessageBean.ShopMessage messageBean = shopList.get(position);
        messageBean.setPsMehtod(peisong);
        messageBean.setZtDate(time);
        // Each flag is set from the method, so choosing one method clears the other flag.
        if (peisong == PEISONG) {
            messageBean.setPeisong(true);
        } else {
            messageBean.setPeisong(false);
        }
        if (peisong == HDXCZJ) {
            messageBean.setHdxczt(true);
        } else {
            messageBean.setHdxczt(false);
        }
        // These copy the indices most recently stored by the dialog callback, not values passed
        // into this method.
        messageBean.setDefM(defM);
        messageBean.setDefT(defT);
        mAdapter.notifyDataSetChanged();
        for (OrderMessageBean.ShopMessage noBean : shopList) {
            if (noBean.getPsMehtod() != PEISONG) {
                noBean.getFreight();
            }
        }
        calculate();

    }
}
