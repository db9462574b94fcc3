/*
 * Runs the order confirmation page. The page loads an order summary through
 * O2oSettlementPresenter, shows shops and products in a ListView with a header and footer, and
 * lets the user pick an address, vouchers, balance, E-card and, per shop, delivery or self-pickup.
 * Every change runs calculate(), which turns the shared money fields into the amount still to pay.
 * Submitting checks the address, login, delivery range and, for cross-border goods, real-name
 * status. It then either asks for the pay password, when nothing remains to pay, or sends the
 * order. The presenter answers through the ISettlementView callbacks, which open the pay or result
 * screen or show error dialogs.
 */
package com.eldatia.mobile_mall.module.o2o.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.AnimationDialog;
import com.eldatia.mobile_mall.dialog.InputPasswordDialog;
import com.eldatia.mobile_mall.dialog.OneSelfDialog;
import com.eldatia.mobile_mall.dialog.OneSelfNewDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddressListActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.order.adapter.O2oSettlementAdapter;
import com.eldatia.mobile_mall.module.o2o.order.dialog.ExpiredProductListDialog;
import com.eldatia.mobile_mall.module.o2o.order.presenter.O2oSettlementPresenter;
import com.eldatia.mobile_mall.module.o2o.order.widget.AuthenticationDialog;
import com.eldatia.mobile_mall.module.o2o.order.widget.VoucherDialog;
import com.eldatia.mobile_mall.module.order.activity.InvoiceActivity;
import com.eldatia.mobile_mall.module.order.view.ISettlementView;
import com.eldatia.mobile_mall.module.order.widget.VoucherSelectListDialog;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.pay.activity.PayOrderResultActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.ConditionBean;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.BalanceBean;
import com.torsanix.model.order_entity.DeliveryBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.model.order_entity.OrderMessageDataBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：结算页面
 */
public class O2oSettlementActivity extends BasicActivity implements View.OnClickListener, ISettlementView, InputPasswordDialog.OnPasswordSuccessListener, O2oSettlementAdapter.ClickInvoiceListener, VoucherSelectListDialog.VoucherDialogClick, O2oSettlementAdapter.ZiTiOnClickListener {
	/**
	 * Shown only while no usable address is chosen.
	 */
	private TextView mSelectTip;
	private ListView productsLv;
	View mHeadView;
	View mFooterView;
	private RelativeLayout relTipsExpress;
	/**
	 * Empty means no address is chosen; submit stops on this with a toast. It is set only in
	 * onReceiverAddress.
	 */
	String mAddressId = "";
	int mSendWay = 1;//1配送，2到店
	O2oSettlementPresenter mPresenter;
	O2oSettlementAdapter mAdapter;
	private DecimalFormat mFormat;
	private LinearLayout mSBottomLayout;
	private static final String PARAMS = "params";
	/**
	 * Request codes (ADDRESS_INT, PEISONG_INT, EDIT_ADDRESS, INVOICE) and delivery-method codes
	 * (PEISONG, DAOCANG, HDXCZJ) share values. They are compared in different places, so equal
	 * numbers such as 0x02 and 0x03 do not clash.
	 */
	public final static int ADDRESS_INT = 0x01; //地址返回
	public final static int PEISONG_INT = 0x02; //配送返回
	public final static int DAOCANG = 0x02; //到仓自提
	public final static int PEISONG = 0x01; //配送
	public final static int HDXCZJ = 0x03; //货到现场自提
	public final static int EDIT_ADDRESS = 0x04;
	public final static int INVOICE = 0x03; //发票
	private TextView mSummitTv, mNamePhoneTv, mAddressTv, mAllTotleMoneyTv, mAllProductNumTv, mTvBuyBalance, mTvAdvanceBalance, mTvECardLabel, mTvVoucher, mTvVoucherCount, mTvVoucherRemark;
	private CheckBox mCbUseBalance, mCbUseECard;
	private InputPasswordDialog mInputPasswordDialog;
	private ImageView ivTipsExpress;
	private String mParams;
	/**
	 * Filled in commitOrder and sent with the order; the pay password is added just before
	 * sending.
	 */
	private BalanceBean mBalanceBean = new BalanceBean();
	/**
	 * True until the first address is handled. While true, an address arriving with the order
	 * summary is adopted without asking the server again.
	 */
	private boolean isFirst = true;
	/**
	 * Replaced by each order summary reply; the adapter built in onOrderMessage holds this same
	 * list, so edits here show after notifyDataSetChanged().
	 */
	List<OrderMessageBean.ShopMessage> shopList = new ArrayList<>();
	/**
	 * Server flag from the last order summary; it lets submit go ahead even when a shop is out of
	 * range.
	 */
	private boolean canSubmitOrder = false;
	AuthenticationDialog authDialog;
	boolean hasOuterWarehouse = false;
	private OrderMessageBean mOrderMessageBean;
	VoucherSelectListDialog voucherDialog;
	/**
	 * Vouchers the user currently applies; a non-empty list switches calculate() into a voucher
	 * case.
	 */
	List<OrderMessageBean.VoucherInfo> selectVouchers = new ArrayList<>();
	boolean isExistsCrossBorder = false;//判断是否为跨境订单
	boolean isJump =true;
	private static final String SOURCE = "source";
	private static final String TYPE = "type";
	private int source;
	private int type;
	/**
	 * Result code of the last order summary reply; "002" forces the out-of-range path on submit
	 * and shows the range dialog on load.
	 */
	private String result="";
	private OneSelfDialog mOneSelfDialog;

	@Override protected void onCreate(Bundle savedInstanceState) {
		setTransparent(Color.WHITE ,true);
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_o2osettlement);
	}

	@Override public void initView() {
		productsLv = findViewById(R.id.itemListview);
		// Inflated with the list as parent but not attached, so they get list layout params. They
		// are added as header and footer before any adapter is set.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.item_place_order_head, productsLv, false);
		mFooterView = LayoutInflater.from(this).inflate(R.layout.item_place_order_footer, productsLv, false);
		productsLv.addHeaderView(mHeadView);
		productsLv.addFooterView(mFooterView);
		// From here on, the findViewById override searches the header first, then the footer, then
		// the activity layout.
		relTipsExpress = findViewById(R.id.rel_tips_express);
		ivTipsExpress = (ImageView) findViewById(R.id.iv_tips_express);
		mSelectTip = findViewById(R.id.tv_selecttip);
		mSBottomLayout = findViewById(R.id.linear_bottom_container);
		// Formats money with two decimals and at least one integer digit, e.g. 3.5 gives "3.50"
		// and 0 gives "0.00".
		mFormat = new DecimalFormat("#0.00");
		mSummitTv = findViewById(R.id.tv_summit);
		mNamePhoneTv = findViewById(R.id.tv_name_phone);
		mAddressTv = findViewById(R.id.tv_address);
		mAllTotleMoneyTv = findViewById(R.id.tv_alltotlemoney);
		mAllProductNumTv = findViewById(R.id.tv_allProduct);
		mTvBuyBalance = findViewById(R.id.tv_buy_balance);
		mTvAdvanceBalance = findViewById(R.id.tv_advance_money);
		mCbUseBalance = findViewById(R.id.cb_use_balance);
		mTvVoucherRemark = findViewById(R.id.tv_voucherremark);
		// One password dialog is reused for every submit; onPasswordSuccess receives the typed
		// password.
		mInputPasswordDialog = new InputPasswordDialog(this);
		mInputPasswordDialog.setOnPwSuccessListener(this);
		mTvECardLabel = findViewById(R.id.tv_ecard_remark);
		mCbUseECard = findViewById(R.id.cb_ecard);
		mTvVoucher = findViewById(R.id.tv_voucher);
		mTvVoucherCount = findViewById(R.id.tv_voucher_num);
	}

	@Override public void getDataFromIntent(Intent intent) {
		// The JSON parameter string for the order summary request; onReceiverAddress parses it to
		// add a receiveId. source and type fall back to 0 when missing.
		mParams = intent.getStringExtra(PARAMS);
		this.source = intent.getIntExtra(SOURCE, 0);
		this.type = intent.getIntExtra(TYPE, 0);

	}

	/**
	 * Lets the rest of the class look up header and footer views by id as if they were in the
	 * activity layout. If an id exists in several places, the header copy wins. The cast is
	 * unchecked, so a wrong target type fails at the caller.
	 */
	@Override public <T extends View> T findViewById(int id) {
		View view = null;
		if(mHeadView != null) {
			view = mHeadView.findViewById(id);
		}
		if(view == null && mFooterView != null) {
			view = mFooterView.findViewById(id);
		}
		if(view == null) {
			view = super.findViewById(id);
		}
		return (T)view;
	}

	@Override public void bindData() {
		setTitle("确认订单");
		// The reply arrives in onOrderMessage, which builds the list and re-enables submit.
		mPresenter.getOrderMessage(mParams);
	}

	@Override public void setListener() {
		mTvECardLabel.setOnClickListener(this);
		RelativeLayout addRel = findViewById(R.id.rl_address);
		mSummitTv.setOnClickListener(this);
		// Submit stays disabled until the first order summary arrives.
		mSummitTv.setEnabled(false);
		addRel.setOnClickListener(this);
		mTvVoucher.setOnClickListener(this);
		ivTipsExpress.setOnClickListener(this);
		mCbUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				calculate();
			}
		});
		// onOrderMessage creates mAdapter before it toggles this checkbox, so the listener finds
		// an adapter there; the adapter learns the E-card state before amounts are recomputed.
		mCbUseECard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAdapter.setUseECard(isChecked);
				calculate();
			}
		});
	}

	@Override public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_tips_express:
			relTipsExpress.setVisibility(View.GONE);
			break;
		// Request code 1 equals ADDRESS_INT, so the chosen address is handled in that case of
		// onActivityResult.
		case R.id.rl_address:  //获取地址
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("TYPE", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_ecard_remark:
			TipDialog dialog = new TipDialog(this);
			dialog.setSingleBtnText("我知道了");
			dialog.setMessage("仅可用于直营和部分商家商品");
			dialog.setTextGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL);
			dialog.setTitleText("E卡使用规则");
			dialog.show();
			break;
		case R.id.tv_summit:  //提交订单
			// 至少有一个店铺且所有店铺都在配送范围内（或可自提）
			boolean allInRange=false;
			// With result "002", allInRange stays false and canSubmitOrder is forced false, so the
			// range dialog below always shows.
			if(TextUtils.equals("002",result)){
				canSubmitOrder =false;
			}else {
				for(OrderMessageBean.ShopMessage shopMessage : shopList){
					// A shop blocks submit when it is out of range, its terminal is "2", and it is
					// not using a self-pickup method (DAOCANG or HDXCZJ) that it can actually use.
					// For example, a DAOCANG shop whose products all allow self-pickup never
					// blocks, whatever its range.
					if((shopMessage.getPsMehtod()!=DAOCANG && shopMessage.getPsMehtod()!=HDXCZJ || !shopMessage.isCanSelfGet())
							&& !shopMessage.isInRange() && "2".equals(shopMessage.getTerminal())){
						allInRange=false;
						break;
					}
					// Becomes true after each shop that passes; the first blocking shop sets it
					// false and ends the loop. An empty shop list leaves it false, so only
					// canSubmitOrder can let submit pass.
					allInRange=true;
				}

			}
			if(TextUtils.isEmpty(mAddressId)) {
				ToastUtils.show(this, "请选择配送地址");
				break;
			}
			if(!UserOperation.getInstance().isUserLogin()) {
				LoginActivity.startMe(this);
				return;
			}
			// Submit is blocked only when both the local range check and the server flag fail.
			if(!allInRange && !canSubmitOrder ){
				mOrderMessageBean.getTipInfo();
				StringBuilder sb =new StringBuilder();
				for(int i = 0;i<shopList.size();i++){
					if(shopList.get(i).getPsMehtod()==DAOCANG || shopList.get(i).getPsMehtod()==HDXCZJ ){
						if(shopList.get(i).isCanSelfGet()){
							continue;
						}
					}
					if(!shopList.get(i).isInRange() && "2".equals(shopList.get(i).getTerminal())){
						sb.append("”"+shopList.get(i).getShopName()+"”、");
					}
				}
				if(sb.length()>0){
					sb.deleteCharAt(sb.length()-1);
				}

				showRangeDialog();
				break;
			}

			for (OrderMessageBean.ShopMessage shopMessage:mOrderMessageBean.getShopList()) {
				if (shopMessage.isExistsCrossBorder()){
					isExistsCrossBorder= true;
					break;
				}
			}

			// Cross-border orders need real-name status. auth() sends the ID card through the
			// presenter, whose reply comes to authenticationSuccess or authenticationFailure;
			// toOrder() submits without it.
			if (!mOrderMessageBean.isRealName() && isExistsCrossBorder){
				authDialog = new AuthenticationDialog(this, R.style.ProductBuyDialogStyle);
				authDialog.show();
				// mAddressId is only non-empty after onReceiverAddress stored a named address in
				// mAddressBean, so a name is present here.
				authDialog.setName(mAddressBean.getReceiveName());
				authDialog.setAuthListener(new AuthenticationDialog.AuthListener() {
					@Override public void auth(String idcard) {
						mPresenter.authIdcard(idcard,mAddressId);
					}
					@Override public void toOrder() {
						commitOrder();
						authDialog.dismiss();
					}
				});
			}else {
				commitOrder();
			}

			break;
		case R.id.tv_voucher:
			// The dialog is built once, from the ticket info of the order summary loaded at that
			// moment; later reloads reuse this instance and its data.
			if(voucherDialog == null) {
				voucherDialog = new VoucherSelectListDialog(this, R.style.ShareDialogStyle);
				voucherDialog.setExclude(mOrderMessageBean.getTicketInfo().getExclude());
				voucherDialog.setData(mOrderMessageBean.getTicketInfo().getTicketList());
				voucherDialog.setVoucherClick(this);
			}
			voucherDialog.show();
			break;
		// This click target is wired in onOrderMessage, whether or not vouchers are available.
		case R.id.tv_voucherremark:
			VoucherDialog voucherRemarkDialog = new VoucherDialog(this);
			voucherRemarkDialog.setMessage(mOrderMessageBean.getVoucherRule());
			voucherRemarkDialog.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			voucherRemarkDialog.show();
			break;
		}
	}

	private void showRangeDialog() {
		final TipDialog dialog = TipDialog
				.createTipDialog(this,"","该商品的配送范围无法覆盖您选择的收货地址，请更换其他商品或更换收货地址");
		dialog.setSingleBtnText("更换收货地址");
		dialog.setOnSingleBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(getApplicationContext(), AddressListActivity.class);
				intent.putExtra("TYPE", 1);
				// Request code 1 is ADDRESS_INT, so the new address refreshes the order summary
				// through onReceiverAddress.
				O2oSettlementActivity.this.startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 类描述：判断是否设置支付密码，并且提交订单
	 */
	private void commitOrder() {
		// The flag is sent inverted: "0" when the balance box is checked, "1" when it is not. The
		// money fields come from the last calculate() run.
		mBalanceBean.setIsUseBalance(mCbUseBalance.isChecked() ? "0" : "1");
		mBalanceBean.setCantakeMoney(advanceMoney);
		mBalanceBean.setPacketMoney(packetMoney);
		// The raw bit pattern of any positive double is a positive long far above 0.00001. This
		// branch is therefore taken only when payMoney is zero or negative, i.e. balance, E-card
		// and vouchers cover everything.
		if(Double.doubleToLongBits(payMoney) <= 0.00001) {
			if("1".equals(UserOperation.getInstance().getSetPayPassword())) {//已设置过支付密码,弹出输入密码的弹窗
				mInputPasswordDialog.setPayBalanceMoney(orderMoney);
				mInputPasswordDialog.show();
			} else {
				// Fetches user data; onUserData then either shows the password dialog or asks the
				// user to set a pay password.
				mPresenter.getBaseData();
			}
		} else {
			// Disabled to stop a second submit while the request runs; placeOrderFail enables it
			// again.
			mSummitTv.setEnabled(false);
			mBalanceBean.setPayPassword("");
			// The voucher flag is 0 when vouchers are applied and 1 when none are; the E-card flag
			// is 1 when the box is checked.
			mPresenter.commitOrder(mOrderMessageBean, selectVouchers, mAddressId, selectVouchers.size() > 0 ? 0 : 1, mCbUseECard.isChecked() ? 1 : 0, mBalanceBean,source);
		}
	}

	@Override public BasePresenter getPresenter() {
		// Created lazily, so every caller gets the same presenter instance.
		if(mPresenter == null) {
			mPresenter = new O2oSettlementPresenter(this, this);
		}
		return mPresenter;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case EDIT_ADDRESS:
			if(resultCode == RESULT_OK && !TextUtils.isEmpty(mAddressId)) {
				mPresenter.updataAddress(mAddressId);
			}
			break;
		case ADDRESS_INT:
			// Cleared before onReceiverAddress runs, so an address picked here always triggers a
			// fresh order summary.
			isFirst = false;
			if(resultCode == RESULT_OK) {
				// On RESULT_OK the address screen is expected to return the chosen
				// ReceiveAddressBean under "bean".
				ReceiveAddressBean addressBean = (ReceiveAddressBean)data.getSerializableExtra("bean");
				onReceiverAddress(addressBean);
			} else {
				// On cancel, the current address is sent again through the presenter.
				if(!TextUtils.isEmpty(mAddressId)) {
					mPresenter.updataAddress(mAddressId);
				}
			}
			break;

		case PEISONG_INT:  //配送方式返回
			if(resultCode == RESULT_OK) {
				final int position = data.getIntExtra("position", 0);
				final int sendway = data.getIntExtra("send_way", 1);
				// Ignores a position outside the current shop list, e.g. after a reload shrank it.
				if(shopList == null || shopList.size() == 0 || position >= shopList.size()) {
					return;
				}
				shopList.get(position).setPsMehtod(sendway);
				shopList.get(position).setZtDate(data.getStringExtra("time"));
				mAdapter.notifyDataSetChanged();

				for(OrderMessageBean.ShopMessage shopMessage : shopList){
					if(shopMessage.getPsMehtod() != PEISONG){
						shopMessage.getFreight();
					}
				}
				calculate();
			}
			break;
		// position is the shop index passed to InvoiceActivity in onInvoice, so the invoice lands
		// on the same shop.
		case INVOICE:
			if(resultCode == RESULT_OK) {
				InvoiceBean bean = (InvoiceBean)data.getSerializableExtra("bean");
				int invoicePosition = data.getIntExtra("position", 0);
				mAdapter.setPositionInvoice(invoicePosition, bean);
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void placeOrderSuccess(OrderBean bean) {
		if(bean == null) {
			return;
		}
		mInputPasswordDialog.dismiss();
        // The referrer id is cleared once an order is placed.
        ConfigOperation.getInstance().setReferrerId("");//提交订单成功后，清空推荐人的id
		// Only when both flags are "0" does the flow skip payment and go to the result page.
		// Otherwise PayActivity receives the amount still due and whether balance was used.
		if("0".equals(bean.getIsComplete()) && "0".equals(bean.getIsGroup())) {
			PayOrderResultActivity.startMe(this,type, bean.getOrderId(),bean.isCanPlaySlyderAdventures());
			finish();
		} else {
			PayActivity.startMe(this, bean.getOrderId(), bean.getNeedPayAmount(), false, mCbUseBalance.isChecked(), this.type == 1,bean.getIsGroup(),bean.isCanPlaySlyderAdventures(),false);
			finish();
		}
	}

	@Override public void placeOrderFail(ErrorEntity bean) {
		// "-2" reloads the order summary and closes the password dialog; "-1" shows the server's
		// message.
		if("-2".equals(bean.getResult())){
			mPresenter.getOrderMessage(mParams);
			mInputPasswordDialog.dismiss();
		}
		if("-1".equals(bean.getResult())){
			showToast(bean.getDesc());
		}


		// Submit is re-enabled for every failure code. A password dialog still open is emptied for
		// another try.
		mSummitTv.setEnabled(true);
		if(mInputPasswordDialog != null && mInputPasswordDialog.isShowing()) {
			mInputPasswordDialog.clearPassword();
		}
		//提示商品还未开卖
		if("900".equals(bean.getResult())) {
			AnimationDialog.createTipDialog(this,"商品暂未开售,敬请期待...",R.drawable.anim_send_goods).show();
		}
	}

	@Override public void placeExpiredFail(List<ExpiredProductBean> expiredProductBeanList) {
		// Flattens the products of all expired entries; if none remain, no dialog is shown.
		List<ExpiredProductBean.ProductSettlementBean> products = new ArrayList<>();
		for(int i = 0; i < expiredProductBeanList.size(); i++) {
			products.addAll(expiredProductBeanList.get(i).getProductList());
		}
		if(!ListUtils.isEmpty(products)) {
			ExpiredProductListDialog expiredProductListDialog = new ExpiredProductListDialog(this, products);
			expiredProductListDialog.setmListener(new ExpiredProductListDialog.IClickListener() {
				// Confirming the expired-products dialog closes the settlement page.
				@Override public void commit() {
					finish();
				}
			});
			expiredProductListDialog.show();
		}
	}

	@Override public void reloadDataIfNetworkError() {
		mPresenter.getOrderMessage(mParams);
	}

	private ReceiveAddressBean mAddressBean;

	/**
	 * A null address or one without a receiver name clears the display and mAddressId, which
	 * blocks submit.
	 */
	@Override public void onReceiverAddress(ReceiveAddressBean receiveAddressBean) {
		mAddressTv.getText().toString();
		mAddressBean = receiveAddressBean;
		if(receiveAddressBean == null || StringUtils.isEmpty(receiveAddressBean.getReceiveName())) {
			mSelectTip.setVisibility(View.VISIBLE);
			mNamePhoneTv.setText("");
			mAddressTv.setText("");
			mAddressId = "";
		} else {
			mSelectTip.setVisibility(View.INVISIBLE);
			mNamePhoneTv.setText(receiveAddressBean.getReceiveName() + "  " + receiveAddressBean.getPhone());
			// Shows the formatted address and copies receiver data into invoices the user has not
			// committed.
			setInvoiceData(receiveAddressBean);
			// Later addresses put receiveId into a copy of the params and reload the summary.
			// mParams itself keeps its value from the intent, so reloads that pass mParams do not
			// carry this receiveId.
			if(!isFirst) {
				mAddressId = receiveAddressBean.getReceiveId();
				JSONObject object = JSONObject.parseObject(mParams);
				object.put("receiveId", mAddressId);
				mPresenter.getOrderMessage(object.toString());
			} else {
				// On the first call the address came with the summary itself, so it is adopted
				// without another request.
				isFirst = false;
				mAddressId = receiveAddressBean.getReceiveId();
			}
		}
	}

	/**
	 * Builds the display address as province, then city when it differs from the province, then
	 * area and detail. For example, province "A" and city "A" give "A" + area + detail. The same
	 * text becomes the invoice address of every uncommitted invoice.
	 */
	private StringBuilder setInvoiceData(ReceiveAddressBean receiveAddressBean) {
		if(receiveAddressBean == null) {
			return new StringBuilder();
		}
		StringBuilder stringBuilder = new StringBuilder(receiveAddressBean.getProvince());
		if(!receiveAddressBean.getProvince().equals(receiveAddressBean.getCity())) {
			stringBuilder.append(receiveAddressBean.getCity());
			stringBuilder.append(receiveAddressBean.getArea());
			stringBuilder.append(receiveAddressBean.getDetailAddress());
		} else {
			stringBuilder.append(receiveAddressBean.getArea());
			stringBuilder.append(receiveAddressBean.getDetailAddress());
		}
		mAddressTv.setText(stringBuilder.toString());

		if(mOrderMessageBean == null || ListUtils.isEmpty(mOrderMessageBean.getShopList())) {
			return stringBuilder;
		}
		for(OrderMessageBean.ShopMessage shopMessage : mOrderMessageBean.getShopList()) {
			InvoiceBean invoiceBean = shopMessage.getInvoiceBean();
			if(!invoiceBean.isCommit()) {
				invoiceBean.setInvoiceContactPhone(receiveAddressBean.getPhone());
				invoiceBean.setInvoiceTitle(receiveAddressBean.getReceiveName());
				invoiceBean.setInvoiceAddress(stringBuilder.toString());
			}
		}
		return stringBuilder;
	}

	@Override public void onOrderMessage(OrderMessageDataBean bean, boolean addressAvail) {
		mSBottomLayout.setVisibility(View.VISIBLE);
		// Keeps each shop's message from the previous summary so it can be copied back after a
		// reload.
		List<String> messageList = new ArrayList<>();
		if(mOrderMessageBean != null && !ListUtils.isEmpty(mOrderMessageBean.getShopList())) {
			for(OrderMessageBean.ShopMessage shopMessage : mOrderMessageBean.getShopList()) {
				messageList.add(shopMessage.getMessage());
			}
		}
		this.result = bean.getResult();
		mOrderMessageBean = bean.getData();
		if(bean != null) {
			// On the first reply the server's address is used; later replies keep the user's
			// chosen address and only refresh the invoice data.
			if(isFirst) {
				onReceiverAddress(mOrderMessageBean.getAddress());
			} else {
				setInvoiceData(mAddressBean);
			}
			// Messages are restored by index, and only when the shop count is unchanged.
			if(!isFirst && mOrderMessageBean.getShopList().size() == messageList.size()) {
				for(int i = 0; i < mOrderMessageBean.getShopList().size(); i++) {
					mOrderMessageBean.getShopList().get(i).setMessage(messageList.get(i));
				}
			}
			canSubmitOrder = mOrderMessageBean.isCanSubmitOrder();
			shopList = mOrderMessageBean.getShopList();
			// Sets each shop's canSelfGet and inRange flags, which the submit check reads.
			handleLogistic(shopList);
			mAdapter = new O2oSettlementAdapter(this, shopList, R.layout.item_settlement);
			mAdapter.setOnClickInvoiceListener(this);
			mAdapter.setOnClickZiTiListener(this);
			productsLv.setAdapter(mAdapter);

			//商品总金额
			double allMoney = mOrderMessageBean.getAmount() - mOrderMessageBean.getReduceMoney();
			if(allMoney < 0)
				mAllTotleMoneyTv.setText("¥ " + mFormat.format(0));
			else
				mAllTotleMoneyTv.setText("¥ " + mFormat.format(allMoney));
			payMoney = allMoney;

			//订单余额
			mCbUseBalance.setChecked(false);
			if(mOrderMessageBean.getReduceMoney() > 0.00001) {
				mCbUseBalance.setText("可用");
				mCbUseBalance.setEnabled(true);
				mCbUseBalance.setChecked(true);
			} else {
				mCbUseBalance.setEnabled(false);
				mCbUseBalance.setText("无可用");
			}

			//E卡余额
			mCbUseECard.setChecked(false);
			if(mOrderMessageBean.getECardAmount() > 0.00001) {
				mCbUseECard.setText("可用");
				mCbUseECard.setEnabled(true);
				mCbUseECard.setChecked(true);
			} else {
				mCbUseECard.setEnabled(false);
				mCbUseECard.setText("无可用");
			}
			if(mOrderMessageBean.getTicketInfo() != null && mOrderMessageBean.getTicketInfo().getTicketList() != null && mOrderMessageBean.getTicketInfo().getTicketList().size() != 0){
				//查找默认的优惠券

				OrderMessageBean.VoucherInfo defaultVoucher = null;
				double defaultMoney =0;

				for(int i = 0;i < mOrderMessageBean.getTicketInfo().getTicketList().size();i++){
					if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getType()==2){
							if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney()>defaultMoney){
								defaultMoney=mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney();
								defaultVoucher=mOrderMessageBean.getTicketInfo().getTicketList().get(i);
							}
					}
				}

				if(defaultVoucher == null){
					for(int i = 0;i < mOrderMessageBean.getTicketInfo().getTicketList().size();i++){
						if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getType()==1){
							if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney()>defaultMoney){
								defaultMoney=mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney();
								defaultVoucher=mOrderMessageBean.getTicketInfo().getTicketList().get(i);
							}
						}
					}
				}
				if(defaultVoucher == null){
					for(int i = 0;i < mOrderMessageBean.getTicketInfo().getTicketList().size();i++){
						if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getType()==3){
							if(mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney()>defaultMoney){
								defaultMoney=mOrderMessageBean.getTicketInfo().getTicketList().get(i).getSubtractMoney();
								defaultVoucher=mOrderMessageBean.getTicketInfo().getTicketList().get(i);
							}
						}
					}
				}
				//取消与默认优惠券互斥的券的选中
				List<String> list = defaultVoucher == null ? null : mOrderMessageBean.getTicketInfo().getExclude().get(defaultVoucher.getVoucherId());
				for (int i = 0; list != null && i < list.size(); i++) {
					for (OrderMessageBean.VoucherInfo voucherBean : mOrderMessageBean.getTicketInfo().getTicketList()) {
						if (voucherBean.getVoucherId().equals(list.get(i))) {
							voucherBean.setSelected(false);
							break;
						}
					}
				}

				// Server-flagged vouchers are adopted only when the user has none yet. The stored
				// voucher amount below is always the sum of the flagged vouchers in this reply.
				if(ListUtils.isEmpty(selectVouchers)) {
					selectVouchers.addAll(getDefaultVouchers());
				}
				mOrderMessageBean.setVoucherAmount(getDefaultMoney());
				mTvVoucher.setText("- ¥ " + mFormat.format(getDefaultMoney()));
				mTvVoucherCount.setText("已选" + selectVouchers.size() + "张");
				mTvVoucher.setEnabled(true);
				mTvVoucherRemark.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_gantanhao), null);
				mTvVoucherRemark.setOnClickListener(this);
				calculate();

			}else{
				mTvVoucher.setText("无可用");
				mTvVoucher.setEnabled(false);
				mTvVoucherRemark.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_gantanhao), null);
				mTvVoucherRemark.setOnClickListener(this);
				mTvVoucherCount.setText("");
			}


			// Read as (tip info present and page not finishing) or result "002".
			if(mOrderMessageBean.getTipInfo()!= null && !isFinishing() ||"002".equals(bean.getResult())){
				showRangeDialog();
			}

			// When the server flags the address with a message, the user may go back to the
			// address list; that result comes back under ADDRESS_INT.
			if (addressAvail && !StringUtils.isEmpty(bean.getDesc())) {
				final TipDialog tipDialog = new TipDialog(this);
				tipDialog.hideTitleText();
				tipDialog.setMessage(bean.getDesc());
				tipDialog.setLeftBtnText("稍后再试");
				tipDialog.setRightBtnText("修改地址");
				tipDialog.setOnCancelListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						tipDialog.dismiss();
					}
				});
				tipDialog.setOnSureListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						final Intent intent = new Intent(O2oSettlementActivity.this, AddressListActivity.class);
						intent.putExtra("TYPE", 1);
						O2oSettlementActivity.this.startActivityForResult(intent, ADDRESS_INT);
						tipDialog.dismiss();
					}
				});
				tipDialog.show();
			}
		} else {
			onNetworkError();
		}
		// Every reply re-enables submit, including after a reload caused by a failed order.
		mSummitTv.setEnabled(true);
	}

	/**
	 * Sum of subtractMoney over the flagged vouchers, e.g. flagged vouchers of 5 and 3 give 8.
	 */
	private double getDefaultMoney() {
		double defaultMoney = 0;
		for(OrderMessageBean.VoucherInfo voucherInfo : getDefaultVouchers()) {
			defaultMoney += voucherInfo.getSubtractMoney();
		}
		return defaultMoney;
	}

	/**
	 * Reads the ticket list of the current summary; both callers run only after checking that this
	 * list is non-empty.
	 */
	private List<OrderMessageBean.VoucherInfo> getDefaultVouchers() {
		List<OrderMessageBean.VoucherInfo> list = new ArrayList<>();
		for(OrderMessageBean.VoucherInfo voucherInfo : mOrderMessageBean.getTicketInfo().getTicketList()) {
			if(voucherInfo.isSelected()) {
				list.add(voucherInfo);
			}
		}
		return list;
	}

	/**
	 * 处理配送方式
	 */
	private void handleLogistic(List<OrderMessageBean.ShopMessage> shopList) {
		for(OrderMessageBean.ShopMessage message : shopList) {
			boolean canSelfGet = true;
			boolean inRange = true;
			for(int i = 0; i < message.getProducts().size(); i++) {
				if("14".equals(message.getProducts().get(i).getSaleType())) {
					canSelfGet = false;
					break;
				}
				if(!message.getProducts().get(i).isInRange()) {
					inRange = false;
				}
			}
			message.setCanSelfGet(canSelfGet);
			message.setInRange(inRange);
		}
	}

	@Override public void onUserData(UserEntity userEntity) {
		if(userEntity != null) {
			// "1" means a pay password exists; the flag is cached locally and the password dialog
			// opens. Otherwise the user is offered the password setup screen. Null user data does
			// nothing.
			if("1".equals(userEntity.getSetPayPassword())) {
				UserOperation.getInstance().setPayPassword("1");
				mInputPasswordDialog.show();
			} else {
				final TipDialog tipDialog = new TipDialog(this);
				tipDialog.hideTitleText();
				tipDialog.setMessage("您的支付提现密码未设置，请先设置");
				tipDialog.setLeftBtnText("取消");
				tipDialog.setRightBtnText("去设置");
				tipDialog.setOnCancelListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						tipDialog.dismiss();
					}
				});
				tipDialog.setOnSureListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						ValidataCodeActivity.startMe(O2oSettlementActivity.this, 2);
						tipDialog.dismiss();
					}
				});
				tipDialog.show();
			}
		}
	}

	@Override public void onSetPayPasswordSuccess(String password) {
		// The order is sent directly with the password just set, without showing the password
		// dialog.
		mBalanceBean.setPayPassword(password);
		mPresenter.commitOrder(mOrderMessageBean, selectVouchers, mAddressId, selectVouchers.size() > 0 ? 0 : 1, mCbUseECard.isChecked() ? 1 : 0, mBalanceBean, source);
	}

	@Override public void authenticationFailure(ErrorEntity bean) {
		final   TipDialog   authResultDialog = TipDialog
				.createTipDialog(this, "", bean.getDesc());
		// Only codes "001" and "002" get a dialog; any other code is shown as a toast. For "001"
		// the cancel listener closes both dialogs and submits the order. For "002" the confirm
		// listener submits the order and closes the real-name dialog.
		if("001".equals(bean.getResult()) || "002".equals(bean.getResult())){
			final boolean isCountRange= "001".equals(bean.getResult());
			authResultDialog.setSingleBtnText(isCountRange?"重新认证":"知道了");
			authResultDialog.show();
			authResultDialog.setOnCancelListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					authResultDialog.dismiss();
					if (authDialog != null && authDialog.isShowing()) {
						authDialog.dismiss();
					}
					if (isCountRange){
						commitOrder();
					}
				}
			});
			authResultDialog.setOnSureListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					authResultDialog.dismiss();
					if (!isCountRange){
						commitOrder();
						if (authDialog != null && authDialog.isShowing()) {
							authDialog.dismiss();
						}
					}
				}
			});
		}else {
			showToast(bean.getDesc());
		}


	}

	@Override public void buyLimit(BaseEntity bean, boolean hasBuy) {
		final TipDialog tipDialog = new TipDialog(this);
		// Both branches close the settlement page. With hasBuy the user may first open
		// ExplosiveGoodsActivity.
		if(hasBuy) {
			tipDialog.setMessage(bean.getDesc());
			tipDialog.setLeftBtnText("我知道了");
			tipDialog.setRightBtnText("去看看");
			tipDialog.setOnSureListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					ExplosiveGoodsActivity.startMe(O2oSettlementActivity.this);
					finish();
				}
			});
			tipDialog.setOnCancelListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					tipDialog.cancel();
					finish();
				}
			});

		} else {
			tipDialog.setMessage(bean.getDesc());
			tipDialog.setSingleBtnText("我知道了");
			tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					tipDialog.cancel();
					finish();
				}
			});
		}
		tipDialog.show();
	}

	@Override public void authenticationSuccess(BaseEntity baseEntity) {
		// Marking the summary as real-name lets the next submit pass the cross-border check
		// without the dialog.
		mOrderMessageBean.setRealName(true);
		showToast(baseEntity.getDesc());
		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
		}
		commitOrder();
	}


	public static void startMe(Context context, String params,int source,int type) {
		Intent intent = new Intent(context, O2oSettlementActivity.class);
		// params is the JSON string later parsed in onReceiverAddress; source is passed on with
		// the order and type decides the follow-up screen flags.
		intent.putExtra(PARAMS, params);
		intent.putExtra(SOURCE,source);
		intent.putExtra(TYPE,type);
		startActivityNeedLogin(intent,context);
	}

	/**
	 * What remains to pay after the last calculate(); commitOrder branches on it.
	 */
	private double payMoney;
	/**
	 * E-card plus balance used; the password dialog shows this amount.
	 */
	private double orderMoney;

	@Override public void onPasswordSuccess(String payPassword) {
		// Disabled while the order request runs; placeOrderFail enables it again.
		mSummitTv.setEnabled(false);
		mBalanceBean.setPayPassword(payPassword);
		mPresenter.commitOrder(mOrderMessageBean, selectVouchers, mAddressId, selectVouchers.size() > 0 ? 0 : 1, mCbUseECard.isChecked() ? 1 : 0, mBalanceBean, source);
	}

	/**
	 * Outputs of calculate(); each run resets them, and the helpers below overwrite them.
	 */
	private double ecardMoney = 0;
	private double packetMoney = 0;
	private double advanceMoney = 0;
	private double feight = 0;
	private double totalPay = 0;

	/**
	 * Recomputes the payable amount from freight, products, vouchers, E-card and balance, then
	 * refreshes the labels. Freight counts only shops whose method is PEISONG, so a switch to
	 * self-pickup drops that shop's freight.
	 */
	private void calculate() {
		ecardMoney = 0;
		packetMoney = 0;
		advanceMoney = 0;
		feight = 0;
		totalPay = 0;
		if(mOrderMessageBean == null) {
			return;
		}
		for(OrderMessageBean.ShopMessage message : shopList) {
			if(message.getPsMehtod() == PEISONG) {
				feight += message.getFreight();
			}
		}

		// The flags are: any voucher selected, E-card checked, balance checked.
		ConditionBean conditionBean = new ConditionBean(selectVouchers.size() > 0, mCbUseECard.isChecked(), mCbUseBalance.isChecked());
		// Each case handles the combination its body uses: 1 vouchers only, 2 E-card only, 4
		// balance only, and 3, 5, 6, 7 the sums of those. When the deductions exceed the total,
		// the cascade spends vouchers first, then E-card, then balance.
		switch(conditionBean.getValue()) {
		case 0:  //没有优惠券，没有余额抵扣,也没勾选E卡
			totalPay = feight + mOrderMessageBean.getTotalProductAmount();
			break;
		case 1:
			double v1 = calculationVouchar();
			// For a double, doubleToLongBits(x) > 0 holds exactly when x is positive, so zero and
			// negative remainders give a pay amount of 0.
			if(Double.doubleToLongBits(v1) > 0) {
				totalPay = v1;
			} else {
				totalPay = 0;
			}
			break;
		case 2:
			double v6 = calculationECard();
			if(Double.doubleToLongBits(v6) > 0) {
				totalPay = v6;
			} else {
				totalPay = 0;
			}
			break;
		case 3:
			// Example: freight 10, products 90, E-card 30, vouchers 20 gives 50 to pay with 30
			// from the E-card. With an E-card of 100, v4 is -30, the voucher step leaves 80, and
			// calculationECard(80) spends exactly 80 of the card.
			double v4 = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getECardAmount() - mOrderMessageBean.getVoucherAmount();
			if(Double.doubleToLongBits(v4) > 0) {
				totalPay = v4;
				ecardMoney = mOrderMessageBean.getECardAmount();
			} else {
				totalPay = 0;
				double v8 = calculationVouchar();
				if(Double.doubleToLongBits(v8) > 0) {
					calculationECard(v8);
				}
			}
			break;
		case 4:
			double v9 = calculationBalance();
			if(Double.doubleToLongBits(v9) > 0) {
				totalPay = v9;
			} else {
				totalPay = 0;
			}
			break;
		case 5:
			// When positive, the full packet and withdrawable balances are recorded as used;
			// otherwise the remainder after vouchers is split over the balances.
			double v5 = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getReduceMoney() - mOrderMessageBean.getVoucherAmount();
			if(Double.doubleToLongBits(v5) > 0) {
				packetMoney = mOrderMessageBean.getPacketMoney();
				advanceMoney = mOrderMessageBean.getCantakeMoney();
				totalPay = v5;
			} else {
				totalPay = 0;
				double v7 = calculationVouchar();
				if(Double.doubleToLongBits(v7) > 0) {
					calculationBalance(v7);
				}
			}
			break;
		case 6:
			double v3 = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getReduceMoney() - mOrderMessageBean.getECardAmount();
			if(Double.doubleToLongBits(v3) > 0) {
				packetMoney = mOrderMessageBean.getPacketMoney();
				advanceMoney = mOrderMessageBean.getCantakeMoney();
				ecardMoney = mOrderMessageBean.getECardAmount();
				totalPay = v3;
			} else {
				totalPay = 0;
				double v = calculationECard();
				if(Double.doubleToLongBits(v) > 0) {
					calculationBalance(v);
				}
			}
			break;
		case 7:
			double v2 = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getReduceMoney() - mOrderMessageBean.getECardAmount() - mOrderMessageBean.getVoucherAmount();
			if(Double.doubleToLongBits(v2) > 0) {
				packetMoney = mOrderMessageBean.getPacketMoney();
				advanceMoney = mOrderMessageBean.getCantakeMoney();
				ecardMoney = mOrderMessageBean.getECardAmount();
				totalPay = v2;
			} else {
				totalPay = 0;
				double v11 = calculationVouchar();
				if(Double.doubleToLongBits(v11) > 0) {
					// The full cascade: vouchers, then E-card on what is left, then balance only
					// if something still remains.
					double v12 = calculationECard(v11);
					if(Double.doubleToLongBits(v12) > 0) {
						calculationBalance(v12);
					}
				}
			}
			break;
		}

		// Labels change only for controls that are enabled, so "无可用" texts set at load stay in
		// place.
		if(mTvVoucher.isEnabled()) {
			mTvVoucher.setText(selectVouchers.size() > 0 ? "- ¥ " + mFormat.format(mOrderMessageBean.getVoucherAmount()) : "可用");
		}
		if(mCbUseBalance.isEnabled()) {
			mCbUseBalance.setText(mCbUseBalance.isChecked() ? "- ¥ " + mFormat.format(packetMoney + advanceMoney) : "可用");
		}
		if(mCbUseECard.isEnabled()) {
			mCbUseECard.setText(mCbUseECard.isChecked() ? "- ¥ " + mFormat.format(ecardMoney) : "可用");
		}
		mTvBuyBalance.setText("卡包余额最大抵扣：¥ " + mFormat.format(packetMoney));
		mTvAdvanceBalance.setText("可提余额最大抵扣：¥ " + mFormat.format(advanceMoney));
		mAllTotleMoneyTv.setText("¥ " + mFormat.format(totalPay));
		payMoney = totalPay;
		orderMoney = ecardMoney + packetMoney + advanceMoney;
	}

	/**
	 * Remainder after vouchers, rounded to cents. When vouchers cover everything, the other
	 * deductions are zeroed because nothing is left for them.
	 */
	private double calculationVouchar() {
		double result = 0;
		result = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getVoucherAmount();
		result = getTwoPoint(result);
		if(Double.doubleToLongBits(result) <= 0) {
			packetMoney = 0;
			advanceMoney = 0;
			ecardMoney = 0;
		}
		return result;
	}

	/**
	 * Same as above, but starting from a given remainder instead of the full total.
	 */
	private double calculationVouchar(double result) {
		result = getTwoPoint(result - mOrderMessageBean.getVoucherAmount());
		if(Double.doubleToLongBits(result) <= 0) {
			packetMoney = 0;
			advanceMoney = 0;
			ecardMoney = 0;
		}
		return result;
	}

	//只勾选了E卡,没用优惠券
	private double calculationECard() {
		double result = 0;
		result = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getECardAmount();
		result = getTwoPoint(result);
		if(Double.doubleToLongBits(result) <= 0) {
			packetMoney = 0;
			advanceMoney = 0;
			ecardMoney = mOrderMessageBean.getECardAmount() + result;
		} else {
			ecardMoney = mOrderMessageBean.getECardAmount();
		}
		return result;
	}

	/**
	 * Same as above, but starting from a given remainder, e.g. 80 left with a card of 100 uses 80
	 * of the card.
	 */
	private double calculationECard(double result) {
		result = getTwoPoint(result - mOrderMessageBean.getECardAmount());
		if(Double.doubleToLongBits(result) <= 0) {
			packetMoney = 0;
			advanceMoney = 0;
			ecardMoney = mOrderMessageBean.getECardAmount() + result;
		} else {
			ecardMoney = mOrderMessageBean.getECardAmount();
		}
		return result;
	}

	/**
	 * Covers the remainder from the packet balance first, then from the withdrawable balance.
	 * Example: packet 30 and remainder 20 use 20 of the packet. Packet 30, remainder 50 and
	 * withdrawable 100 use 30 and then 20. With withdrawable 10, all 10 is used.
	 */
	private void calculationBalance(double result) {
		double v10 = getTwoPoint(mOrderMessageBean.getPacketMoney() - result);
		if(Double.doubleToLongBits(v10) >= 0) {
			packetMoney = result;
			advanceMoney = 0;
		} else {
			packetMoney = mOrderMessageBean.getPacketMoney();
			advanceMoney = getTwoPoint(mOrderMessageBean.getCantakeMoney() + v10);
			if(Double.doubleToLongBits(advanceMoney) < 0) {
				advanceMoney = mOrderMessageBean.getCantakeMoney();
			} else {
				advanceMoney = mOrderMessageBean.getCantakeMoney() - advanceMoney;
			}
		}
	}

	/**
	 * When the balances do not cover the whole total, both are used in full. Otherwise the needed
	 * part is split, e.g. freight 0, products 40, packet 30, withdrawable 50 and reduceMoney 80
	 * give packet 30 plus withdrawable 10.
	 */
	private double calculationBalance() {
		double result = 0;
		result = feight + mOrderMessageBean.getTotalProductAmount() - mOrderMessageBean.getReduceMoney();
		result = getTwoPoint(result);
		if(Double.doubleToLongBits(result) >= 0) {
			packetMoney = mOrderMessageBean.getPacketMoney();
			advanceMoney = mOrderMessageBean.getCantakeMoney();
		} else {
			double packetRest = getTwoPoint(mOrderMessageBean.getPacketMoney() - feight - mOrderMessageBean.getTotalProductAmount());
			if(Double.doubleToLongBits(packetRest) >= 0) {
				packetMoney = feight + mOrderMessageBean.getTotalProductAmount();
				advanceMoney = 0;
			} else {
				packetMoney = mOrderMessageBean.getPacketMoney();
				advanceMoney = getTwoPoint(mOrderMessageBean.getCantakeMoney() + packetRest);
				if(Double.doubleToLongBits(advanceMoney) < 0) {
					advanceMoney = mOrderMessageBean.getCantakeMoney();
				} else {
					advanceMoney = mOrderMessageBean.getCantakeMoney() - advanceMoney;
				}
			}
		}

		return result;
	}

	/**
	 * 结果保留两位小数
	 */
	private double getTwoPoint(double result) {
		// new BigDecimal(double) keeps the exact binary value before rounding half-up, e.g. 2.675
		// is stored just below 2.675 and so rounds to 2.67.
		BigDecimal bigDecimal = new BigDecimal(result);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	//===============================ClickInvoiceListener==================================
	@Override public void onInvoice(int position, InvoiceBean invoiceBean) {
		// The result returns under INVOICE with the same position and is applied in
		// onActivityResult.
		InvoiceActivity.startMe(O2oSettlementActivity.this, INVOICE, position, invoiceBean);
	}

	/**
	 * Voucher dialog callback. The chosen list replaces the field by reference and the dialog's
	 * reduce total becomes the voucher amount. With no selection, the stored voucher amount is
	 * left as is; calculate() then takes a no-voucher case, which does not read it.
	 */
	@Override public void setSelectVouchers(List<OrderMessageBean.VoucherInfo> selectVouchers) {
		if(selectVouchers != null && selectVouchers.size() > 0) {
			mTvVoucher.setText("- ¥ " + mFormat.format(voucherDialog.getReduceMoney()));
			mOrderMessageBean.setVoucherAmount(voucherDialog.getReduceMoney());
			this.selectVouchers = selectVouchers;
			mTvVoucherCount.setText("已选" + this.selectVouchers.size() + "张");
		} else {
			mTvVoucher.setText("可用");
			this.selectVouchers.clear();
			mTvVoucherCount.setText("");
		}
		calculate();
	}

	@Override public void onZiTiClick(final int position) {
		if(mOrderMessageBean != null) {
			final  String  requestId = mOrderMessageBean.getShopList().get(position).getShopId() ;
			// The presenter keeps the position so onGetDateInfoSuccess or onGetDateInfoFail can
			// report which shop the dates belong to.
			mPresenter.setPosition(position);
			mPresenter.getDateInfo(requestId);
		}
	}

	@Override public void onNewZitiClick(final int position) {
		if(mOrderMessageBean != null) {
			final List<DeliveryBean> deliveryBeans = mOrderMessageBean.getShopList().get(position).getDeliveryTypes();
			// A new local dialog is built on each click, separate from the mOneSelfDialog field
			// used for date picking.
			final OneSelfNewDialog  mOneSelfDialog =new OneSelfNewDialog(this);
			for(int i = 0; i < deliveryBeans.size(); i++) {
				// Only delivery types with code 2 carry self-pickup info for the dialog.
				if(deliveryBeans.get(i).getTypeCode()==2){
					mOneSelfDialog.setData(deliveryBeans.get(i).getSelfTakeInfo());
					mOneSelfDialog.setState(mOrderMessageBean.getShopList().get(position).getPsMehtod(),mOrderMessageBean.getShopList().get(position).ztPosition);
					mOneSelfDialog.show();
					mOneSelfDialog.setOnBottomClickListener(new OneSelfNewDialog.OnBottomClickListener() {
						@Override public void onSummitClick( int pos,int send_way, String date, int ztPosition) {

							// Send way 3 clears the pickup time in the adapter; other ways store
							// the chosen date and pickup point before the shop's method is
							// updated.
							if(send_way==3){
								mAdapter.setHdxcZt(pos, null);
							}else {
								mAdapter.setZtTime(pos, date, ztPosition);
							}
							setLogisticsInformation(pos, send_way, date);

						}

						@Override
						public void onCancelClick(int pos) {

						}
					});
				}
			}


		}
	}

	@Override public void onPeiSongClick(final int position) {
		// Switching to delivery clears the pickup date.
		setLogisticsInformation(position, PEISONG, "");
	}

	@Override public void onNewZitiInfo(int pos, int send_way, String time) {
		setLogisticsInformation(pos, send_way, time);
	}

	@Override public void onGetDateInfoSuccess(DrawTimeBean drawTimeBean,final int position) {
		// Built once and reused for later shops; its position and defaults are reset on each call.
		if(mOneSelfDialog==null){
			mOneSelfDialog = new OneSelfDialog(this);
		}
		mOneSelfDialog.setPosition(position);
		OrderMessageBean.ShopMessage shopMessage = shopList.get(position);
		mOneSelfDialog.setDrawTimeBeans(drawTimeBean,shopMessage.getDefM(),shopMessage.getDefT(),shopMessage.isHdxczt());
		mOneSelfDialog.setOnBottomClickListener(new OneSelfDialog.OnBottomClickListener() {
			@Override public void onSummitClick( int pos,int send_way, String date,int defMonth,int defTime) {
				// The chosen defaults are kept in fields, and setLogisticsInformation copies them
				// into the shop it updates.
				defM = defMonth;
				defT = defTime;
				setLogisticsInformation(pos, send_way, date);

			}

			@Override
			public void onCancelClick(int pos) {
				// Cancelling the date picker falls back to delivery for that shop.
				onGetDateInfoFail(pos);
			}
		});
		mOneSelfDialog.show();
	}

	/**
	 * Last indexes chosen in the date picker. They are copied into any shop
	 * setLogisticsInformation touches, including through onPeiSongClick.
	 */
	private int defM = 0;//自提时间默认选择
	private int defT = 0;//有效时间默认选择

	@Override public void onGetDateInfoFail(int position) {
		// Does nothing before the first summary has built the adapter; otherwise it marks the shop
		// for delivery and resets its picker defaults.
		if(mAdapter != null) {
			//如果在onGetDateInfoSuccess方法中自提时间选择取消，则默认选择配送方式
			shopList.get(position).setPeisong(true);
			shopList.get(position).setDefM(0);
			shopList.get(position).setDefT(0);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setLogisticsInformation(final  int pos, int  peisong,final  String  s) {
		Log.i("wwx", "setLogisticsInformation: ");
		// Out-of-range positions are ignored, like in the PEISONG_INT result handler.
		if(shopList == null || shopList.size() == 0 || pos >= shopList.size()) {
			return;
		}
		shopList.get(pos).setPsMehtod(peisong);
		shopList.get(pos).setZtDate(s);
		// The peisong flag is true only for method 1 (PEISONG) and the hdxczt flag only for method
		// 3; any other value clears both.
		if(peisong == 1){
			shopList.get(pos).setPeisong(true);
		}else {
			shopList.get(pos).setPeisong(false);
		}if(peisong==3){
			shopList.get(pos).setHdxczt(true);
		}else {
			shopList.get(pos).setHdxczt(false);
		}
		shopList.get(pos).setDefM(defM);
		shopList.get(pos).setDefT(defT);
		mAdapter.notifyDataSetChanged();

		for(OrderMessageBean.ShopMessage shopMessage : shopList){
			if(shopMessage.getPsMehtod() != PEISONG){
				shopMessage.getFreight();
			}
		}
		// Recalculated because freight depends on which shops use PEISONG.
		calculate();
	}

	@Override public void onOrderMessageFail() {

	}
}
