/*
 * Binds an order list in which each DingdanBean row has a type: 0 is an order header (shop name,
 * status, delete control), 1 is one product of the order, and 2 is an order footer (total, date,
 * item count, countdown, action buttons). convert switches on that type. Header and footer actions
 * either open screens directly or go back to the host through OnStatusListener. Action codes
 * arrive as strings in button lists and are parsed to ints. Two createButtons overloads turn them
 * into TextView buttons: order-level buttons are handled by OutButtonClickListener, product-level
 * buttons by ButtonClickListener. Setters change flags that binding and clicks read later, and
 * isReward is mutable state shared between product and footer binds.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.comment.activity.PublishCommentActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.common.activity.UploadFileHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.group.GroupBuyDetailActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.o2o.order.dialog.GetGoodsCodeDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.phone_recharge.NewPhoneRechargeActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each order is split into several rows of different view types, so one convert call binds just
 * one slice of an order.
 */
public class MultiOrderListAdapter extends MultiItemCommonAdapter<DingdanBean> {

	/**
	 * When false, product rows hide their per-product button strip instead of building it; set
	 * through setShowProductAction.
	 */
	private boolean showProductAction = false;

	/**
	 * Only controls whether the product-level evaluate button (code 6) is visible; the order-level
	 * evaluate button ignores it.
	 */
	private boolean showEvalFlag = false;
	/**
	 * Always two decimals and at least one integer digit: 3.5 becomes "3.50" and 0.456 becomes
	 * "0.46".
	 */
	private DecimalFormat mFormat = new DecimalFormat("#0.00");

	/**
	 * Passed unchanged into both after-sale URLs built by ButtonClickListener.
	 */
	private double ticketAmount = 0;

	/**
	 * When true, order detail opens in mode 2 whatever the product terminal is, and PayActivity
	 * receives true for its O2O flag.
	 */
	private boolean isO2o = false;

	/**
	 * Set by product rows with sale type "12" and recomputed by footer rows, which use it to
	 * choose between creation time and pay time.
	 */
	private boolean isReward = false;

	/**
	 * Host callback for actions that need confirmation or server work; stays null until
	 * setOnStatusListener is called.
	 */
	private OnStatusListener mListener;

	/**
	 * The type support decides which layout each row uses, and convert relies on the same
	 * item.getType() values.
	 */
	public MultiOrderListAdapter(Context context, List<DingdanBean> datas,
								 MultiItemTypeSupport<DingdanBean> multiItemTypeSupport) {
		super(context, datas, multiItemTypeSupport);
	}

	@Override
	public void convert(ViewHolder holder, final DingdanBean item, int position) {
		// Any type other than 0, 1 or 2 binds nothing.
		switch (item.getType()) {
			case 1:
				// A type 1 row stands for the product at getOrderPosition inside its order's
				// product list.
				DingdanItemBean itemBean = item.getProducts().get(item.getOrderPosition());
				// The group-buy label is shown only when group info exists, and then it shows that
				// info's status text.
				if (itemBean.getGroupInfo() != null) {
					holder.setVisible(R.id.tv_groupshoping_state, View.VISIBLE);
					holder.setText(R.id.tv_groupshoping_state, itemBean.getGroupInfo().getStatusDesc());
				} else {
					holder.setVisible(R.id.tv_groupshoping_state, View.GONE);
				}
				// Recharge orders are marked with "1" and show the phone number that was topped
				// up.
				if ("1".equals(item.getIsRechargeOrder())) {
					holder.setText(R.id.tv_phone_num, "充值号码:"+item.getPhoneNum());
					holder.setVisible(R.id.tv_phone_num, true);
				} else {
					holder.setVisible(R.id.tv_phone_num, false);
				}

				// The image URL is requested at the same 70dp square size that the view is given.
				holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(itemBean.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(70), UIHelper.dip2px(70)),
						UIHelper.dip2px(70), UIHelper.dip2px(70));
				holder.setText(R.id.itemName, itemBean.getProductName());
				// The SKU text gets a "; " suffix only when it is non-empty: SKU "Red" with
				// quantity 2 gives "Red; 数量：2", and an empty SKU gives "数量：2".
				String desc = "";
				if (!TextUtils.isEmpty(itemBean.getSkuDesc())) {
					desc = itemBean.getSkuDesc() + "; ";
				}
				// Recharge orders show only the SKU text, with no quantity.
				if ("1".equals(item.getIsRechargeOrder())) {
					holder.setText(R.id.itemdesc, (TextUtils.isEmpty(itemBean.getSkuDesc()))?"":itemBean.getSkuDesc());
				} else {
					holder.setText(R.id.itemdesc, desc + "数量：" + itemBean.getQuantity());
				}

				ImageView tagPre = (((ImageView) holder.getView(R.id.icon_pre)));
				TextView itemPrice = (TextView) holder.getView(R.id.itemPrice);
				TextView textView = (TextView) holder.getView(R.id.tv_activityprice);
				TextView last_sendtime = (TextView) holder.getView(R.id.tv_lastsendtime);
				// Recycled views are reset first, so the activity price stays hidden and the send
				// time shows only when the branch below sets it.
				textView.setVisibility(View.INVISIBLE);
				last_sendtime.setVisibility(View.GONE);
				// Sale types 11, 9, 12, 19, 1901 and 21 get their price from getPrice, which picks
				// the activity price only for 11 and 9; every other type shows the plain price.
				if (itemBean.getSaleType() != null && (("11").equals(itemBean.getSaleType())
						|| ("9").equals(itemBean.getSaleType()) || ("12").equals(itemBean.getSaleType()))
						|| ("19").equals(itemBean.getSaleType()) || ("1901").equals(itemBean.getSaleType())
					|| ("21").equals(itemBean.getSaleType())) {
					itemPrice.setText("¥ " + mFormat.format(getPrice(itemBean)));
					// The pre-sale delivery time is shown only for sale type "9" while the order
					// status is "50", and only when that time text is non-empty.
					if (("9").equals(itemBean.getSaleType()) && item.getOrderStatus().equals("50")) {
						//是否为预售商品
						if (!StringUtils.isEmpty(itemBean.getPreSellDeliveryTime())) {
							last_sendtime.setVisibility(View.VISIBLE);
							last_sendtime.setText(itemBean.getPreSellDeliveryTime());
						}
					} else {
						last_sendtime.setVisibility(View.GONE);
					}
					tagPre.setVisibility(View.GONE);
					if (("11").equals(itemBean.getSaleType())) {
						tagPre.setImageResource(R.drawable.icon_purchase);
					} else if (("9").equals(itemBean.getSaleType())) {
						tagPre.setImageResource(R.drawable.ic_tag_pre_sale);
					} else if (("12").equals(itemBean.getSaleType())) {
						// This true value outlives the current row and is read by footer binding,
						// which recomputes it from all the order's products.
						isReward = true;
						tagPre.setImageResource(R.drawable.icon_game_reward);
					}
				} else {
					last_sendtime.setVisibility(View.GONE);
					tagPre.setVisibility(View.GONE);
					itemPrice.setText("¥ " + mFormat.format(itemBean.getPrice()));
				}

				// For product rows, the createButtons overload below clears this strip before it
				// adds buttons.
				LinearLayout show_ly = (LinearLayout) holder.getView(R.id.preson_normal_ly_zichan);

				if (showProductAction) {
					createButtons(show_ly, itemBean.getButtonList(), itemBean, item.getOrderId());
				} else {
					show_ly.setVisibility(View.GONE);
				}

				// Tapping the row opens order detail with request code 15: mode 2 when isO2o is
				// set or the first product's terminal is "2", otherwise mode 1.
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isO2o || "2".equals(item.getProducts().get(0).getTerminal())) {
							O2oOrderDetailActivity.startMeForResult((Activity) mContext, item.getOrderId(), 2, item.getOrderStatus(), 15);
						} else {
							O2oOrderDetailActivity.startMeForResult((Activity) mContext, item.getOrderId(), 1, item.getOrderStatus(), 15);
						}
					}
				});
				break;
			// Header row for the order.
			case 0:
				final TextView dpName = (TextView) holder.getView(R.id.dpName);
				holder.getView(R.id.img_warehouse_icon).setVisibility(View.VISIBLE);
				// An unpaid order ("0") without group info shows its order number and hides the
				// logo; otherwise the shop name is shown, falling back to the order id when the
				// name is empty.
				if ("0".equals(item.getOrderStatus()) && item.getProducts().get(item.getOrderPosition()).getGroupInfo() == null) {
					dpName.setText("订单编号：" + item.getOrderId());
					holder.getView(R.id.img_warehouse_icon).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.img_warehouse_icon).setVisibility(View.VISIBLE);
					dpName.setText(StringUtils.isEmpty(item.getShopName()) ? item.getOrderId() : item.getShopName());
				}
				final SimpleDraweeView opendpIcon = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);

				// Unpaid orders do nothing on tap. Otherwise terminal "2" opens the warehouse
				// page, shop type "7" opens mall info, and any other shop type opens the shop
				// page, each only when a shop id is present.
				dpName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(item.getOrderStatus())) {
							return;
						}
						if ("2".equals(item.getProducts().get(0).getTerminal())) {
							if (!StringUtils.isEmpty(item.getShopId())) {
								WarehouseV2Activity.startMe(mContext, item.getShopId());
							}
						} else {
							if (!StringUtils.isEmpty(item.getShopId())) {
								if ("7".equals(item.getShopType())) {
									MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
								} else {
									ShopActivity.startMe(mContext, item.getShopId(), item.getShopType());
								}
							}
						}
					}
				});

				if (!StringUtils.isEmpty(item.getShopLogo())) {
					FrescoUtils.showThumb(item.getShopLogo(), opendpIcon, UIHelper.dip2px(25), UIHelper.dip2px(25));
				}
				// Both branches show the same status description.
				TextView ddStatus = (TextView) holder.getView(R.id.ddStatus);
				if ("0".equals(item.getOrderStatus())) {
					ddStatus.setText(item.getOrderStatusDesc());
				} else {
					ddStatus.setText(item.getOrderStatusDesc());
				}
				View ly_del = holder.getView(R.id.ly_del);
				// Code "8" in the order's button list is shown here as the header delete control.
				// Deletion reaches deltetOrder only after the user confirms, and the listener is
				// cleared in the else branch so a recycled view cannot delete another order.
				if (item.getButtonList().contains("8")) {
					ly_del.setVisibility(View.VISIBLE);
					ly_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final TipDialog dialog = new TipDialog(mContext);
							dialog.hideTitleText();
							dialog.setMessage("确认删除此订单?");
							dialog.setOnCancelListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}).setOnSureListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									if (null != mListener)
										mListener.deltetOrder(item);
								}
							}).show();
						}
					});

				} else {
					ly_del.setVisibility(View.GONE);
					ly_del.setOnClickListener(null);
				}
				break;

				// Footer row for the order.
				case 2:
					holder.setText(R.id.ddHeji, StringUtils.convertPrice(String.valueOf(item.getAmount()), "¥"));
					// Recomputed for each footer: true when any product in this order has sale
					// type "12".
					isReward = false;
					if (!ListUtils.isEmpty(item.getProducts())) {
						for (DingdanItemBean p : item.getProducts()) {
							if ("12".equals(p.getSaleType())) {
								isReward = true;
							}
						}
					}
					// The date shown depends on status: "0" shows creation time, "50" shows pay
					// time (creation time for reward orders), "100" shows delivery time, "1001"
					// and "150" show finish time, and any other status shows nothing.
					if ("0".equals(item.getOrderStatus())) {
						holder.setText(R.id.ddDate, getFormatDate(item.getCreateTime()));
					} else if ("50".equals(item.getOrderStatus())) {
						//付款时间
						if (isReward) {
							holder.setText(R.id.ddDate, getFormatDate(item.getCreateTime()));
						} else {
							holder.setText(R.id.ddDate, getFormatDate(item.getPayTime()));
						}
					} else if ("100".equals(item.getOrderStatus())) {
						//发货时间
						holder.setText(R.id.ddDate, getFormatDate(item.getDeliverTime()));
					} else if ("1001".equals(item.getOrderStatus())) {
						//自提时间
						holder.setText(R.id.ddDate, getFormatDate(item.getFinishTime()));
					} else if ("150".equals(item.getOrderStatus())) {
						//订单完成时间
						holder.setText(R.id.ddDate, getFormatDate(item.getFinishTime()));
					} else {
						holder.setText(R.id.ddDate, "");
					}
					// Quantities are summed over all products, so quantities 2 and 3 give "共5件商品".
					int num = 0;
					List<DingdanItemBean> products = item.getProducts();
					if (!ListUtils.isEmpty(products)) {
						for (int i = 0; i < products.size(); i++) {
							num += products.get(i).getQuantity();
						}
					}
					holder.setText(R.id.tv_num, "共" + num + "件商品");
					// The list is copied so that removing "8", which the header already shows,
					// leaves the bean's own list untouched; remove drops only the first "8".
					List<String> list = new ArrayList<>();
					list.addAll(item.getButtonList());
					list.remove("8");
					if ("0".equals(item.getOrderStatus())) {
						holder.getView(R.id.tv_show_end_time).setVisibility(View.VISIBLE);
						// endTime is read as milliseconds left. For example, 5,430,000 ms is 90.5
						// minutes, which floors to 90, then splits into 1 hour 30 minutes:
						// "剩1小时30分钟自动关闭".
						double lastDouble = Double.parseDouble("" + item.getEndTime()) / 1000 / 60;
						long minutes = (long) Math.floor(lastDouble);
						if (Math.floor(lastDouble) < 1 && Math.floor(lastDouble) > 0.00001) {
							minutes = 1;
						}

						// A value below one minute that floors to 0 is shown as 1 minute. For
						// example, 30,000 ms gives 0.5, which floors to 0 and is then shown as 1.
						minutes += minutes == 0 ? 1 : 0;
						int hour = 0;
						if (minutes >= 60) {
							hour = (int) Math.floor(minutes / 60);
							minutes = minutes % 60;
						}
						holder.setText(R.id.tv_show_end_time, "剩" + hour + "小时" + minutes + "分钟自动关闭");
					} else {
						holder.getView(R.id.tv_show_end_time).setVisibility(View.INVISIBLE);
					}
					// The first child comes from the layout and is kept. Buttons added by earlier
					// binds are removed so they don't pile up when the view is recycled.
					LinearLayout operation_ly = (LinearLayout) holder.getView(R.id.layout_order_operation);
					while (operation_ly.getChildCount()>1){
						operation_ly.removeViewAt(1);
					}
					// The group tips text becomes the label of button 22.
					if (!ListUtils.isEmpty(list)) {
						operation_ly.setVisibility(View.VISIBLE);
						createButtons(operation_ly, list,
								item, item.getGroupNumTips());
					} else {
						// With no buttons, the strip is hidden only once endTime is no longer
						// positive.
						if(item.getEndTime()<=0){
							operation_ly.setVisibility(View.GONE);
						}
					}

		}
	}

	/**
	 * Order-level buttons are built here. The layout is not cleared, because the footer code
	 * removes old children first. A code that fails to parse becomes 0, which gets no label and no
	 * action.
	 */
	private void createButtons(LinearLayout buttons, List<String> buttonList,
							   final DingdanBean dingdanBean, String tips) {
		for (int i = 0; i < buttonList.size(); i++) {
			String action = buttonList.get(i);
			int actionInt;
			try {
				actionInt = Integer.parseInt(action);
			} catch (Exception e) {
				e.printStackTrace();
				actionInt = 0;
			}
			TextView button = new TextView(mContext);
			button.setMinWidth(UIHelper.dip2px(80));
			button.setGravity(Gravity.CENTER);
			button.setTag(R.id.tag, actionInt);
			switch (actionInt) {
				case 1:
					button.setText("取消订单");
					break;
				case 2:
					button.setText("付款");
					break;
				case 3:
					button.setText("申请退款");
					break;
				case 4:
					button.setText("查看物流");
					break;
				case 5:
					button.setText("申请售后");
					break;
				case 6:
					button.setText("评价");
					break;
				case 13:
					button.setText("确认收货");
 					break;
				case 12:
					button.setText("订单详情");
					break;
				case 16:
					button.setText("自提信息");
					break;
				case 7:
					button.setText("追加评价");
					break;
				case 8:
					button.setVisibility(View.GONE);
					break;
				case 14:
					button.setText("再次购买");
					break;
				case 22:
					button.setText(tips);
					break;
				case 23:
					button.setText("再次充值");
					break;
			}

			// The last button is filled unless its code is 12, and all others are outlined:
			// ["1","2"] gives an outlined cancel button and a filled pay button.
			if (i == buttonList.size() - 1 && actionInt != 12) {
				button.setBackgroundResource(R.drawable.cricle_button_f75b47);
				button.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				button.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
				button.setBackgroundResource(R.drawable.shape_order_btn_stroke);
			}
			button.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8),
					UIHelper.dip2px(10), UIHelper.dip2px(8));
			button.setTextSize(14);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UIHelper.dip2px(10);
			buttons.addView(button, params);
			// The click listener reads back the int code stored under R.id.tag.
			button.setOnClickListener(new OutButtonClickListener(dingdanBean));
		}
	}

	/**
	 * Dispatches on the stored code. Codes 1, 2 and 13 go through the confirm and pay helpers; 4,
	 * 5 and 14 go to the listener; 6, 12, 16, 22 and 23 open screens directly. Any other code does
	 * nothing.
	 */
	class OutButtonClickListener implements View.OnClickListener {

		DingdanBean dingdanBean;

		public OutButtonClickListener(DingdanBean dingdanBean) {
			this.dingdanBean = dingdanBean;
		}

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag(R.id.tag);
			if (null != dingdanBean) {
				switch (tag) {
					case 2://付款
						pay(dingdanBean);
						break;
					case 1://取消订单
						cancelOrder(dingdanBean);
						break;
					case 12:
							if (isO2o || "2".equals(dingdanBean.getProducts().get(0).getTerminal())) {
								O2oOrderDetailActivity.startMeForResult((Activity) mContext, dingdanBean.getOrderId(), 2, dingdanBean.getOrderStatus(), 15);
							}else {
								O2oOrderDetailActivity.startMeForResult((Activity) mContext, dingdanBean.getOrderId(), 1, dingdanBean.getOrderStatus(), 15);
							}
						break;
					case 13:
						acceptReceiveProduct(dingdanBean);
						break;
					case 14:
						mListener.bugAgain(dingdanBean.getOrderId());
						break;
					case 4:
						if (null != mListener) {
							mListener.seeSendDetail(dingdanBean);
						}
						break;
					case 5:
						//申请售后
						if (null != mListener) {
							mListener.applyAfterSale(dingdanBean);
						}
						break;
					case 6:
						PublishCommentActivity.startMeForO2oResult((Activity) mContext,
								dingdanBean.getOrderId(), dingdanBean.getShopId(), dingdanBean.getProducts(),
								15);
						break;
					case 16:
						// The pickup-code dialog gets the first product's sale type, together with
						// the draw info and the shop name.
						String saleType = dingdanBean.getProducts().get(0).getSaleType();
						GetGoodsCodeDialog.newInstance(mContext, dingdanBean.getDrawInfo(),
								dingdanBean.getShopName(), saleType).show();
						break;
					case 23:
						NewPhoneRechargeActivity.start(mContext);
						break;
					case 22:
						GroupBuyDetailActivity.startMe(mContext, dingdanBean.getOrderCode());
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * 确认收货
	 */
	protected void acceptReceiveProduct(final DingdanBean bean) {
		// Only the sure button forwards to receiveGoods, and only when a listener is set; cancel
		// just dismisses the dialog.
		final TipDialog dialog = new TipDialog(mContext);
		dialog.hideTitleText();
		dialog.setMessage("是否确认收货?");
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setOnSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (null != mListener) {
					mListener.receiveGoods(bean);
				}
			}
		}).show();
	}

	/**
	 * 付款
	 *
	 * @param bean
	 */
	protected void pay(DingdanBean bean) {
		// The amount due is converted to a double. If anything here throws, the error is logged
		// and no pay screen opens; request code 4 identifies the result.
		try {
			PayActivity.startMeForResult((Activity) mContext, bean.getOrderId(), Double.valueOf(bean.getNeedToPay()).doubleValue(), true, isO2o, 4);
		} catch (Exception e) {
			Log.e("alex", "支付金额有问题");
			e.printStackTrace();
		}
	}

	/**
	 * 取消
	 */
	protected void cancelOrder(final DingdanBean bean) {
		// Same confirm pattern as receiving goods: cancelOrder on the listener runs only after the
		// user confirms.
		final TipDialog mDialog = new TipDialog(mContext);
		mDialog.hideTitleText();
		mDialog.setMessage("是否取消订单？");
		mDialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setOnSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (null != mListener) {
					mListener.cancelOrder(bean);
				}

			}
		}).show();
	}

	protected void doSQTH(String heji) {
	}

	/**
	 * Forwards the phone number to the contant callback when a listener is set.
	 */
	private void doSQTK(String phone) {
		if (null!=mListener)mListener.contant(phone);
	}

	/**
	 * Implemented by the host screen, which performs the server-side actions the adapter only
	 * triggers.
	 */
	public interface OnStatusListener{
		void deltetOrder(DingdanBean bean);
		void cancelOrder(DingdanBean bean);
		void receiveGoods(DingdanBean bean);
		void bugAgain(String orderId);
		void seeSendDetail(DingdanBean bean);//显示物流
		void applyAfterSale(DingdanBean bean);//申请售后
		void contant(String phone);
	}

	public void setOnStatusListener(OnStatusListener listener){
		mListener=listener;
	}

	/**
	 * Product-level buttons are built here. The strip is cleared first, so a null list leaves it
	 * empty. Codes 2 and 3 are still added, but without a label.
	 */
	private void createButtons(LinearLayout buttons, List<String> buttonList,
							   final DingdanItemBean productBean, final String orderId) {
		buttons.removeAllViews();
		if (null == buttonList)
			return;
		for (int i = 0; i < buttonList.size(); i++) {
			String action = buttonList.get(i);
			int actionInt;
			try {
				actionInt = Integer.parseInt(action);
			} catch (Exception e) {
				e.printStackTrace();
				actionInt = 0;
			}
			TextView button = new TextView(mContext);
			button.setTag(R.id.tag, actionInt);
			switch (actionInt) {
				case 2:
					break;
				case 3:
					break;
				case 4:
					button.setText("查看物流");
					break;
				case 5:
					button.setText("申请售后");
					break;
				case 6:
					button.setText("评价");
					// The evaluate button is hidden unless setShowEvalFlag(true) was called before
					// binding.
					if(showEvalFlag){
						button.setVisibility(View.VISIBLE);
					}else{
						button.setVisibility(View.GONE);
					}
					break;
				case 7:
					button.setText("追加评价");
					break;
				case 8:
					button.setText("删除订单");
					break;
				case 9:
					button.setText("查看售后");
					break;
				case 14:
					button.setText("再次购买");
					break;
			}

			if (i == buttonList.size() - 1 && actionInt != 12) {
				button.setBackgroundResource(R.drawable.cricle_button_f75b47);
				button.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				button.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
				button.setBackgroundResource(R.drawable.shape_order_btn_stroke);
			}
			button.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8),
					UIHelper.dip2px(10), UIHelper.dip2px(8));
			button.setTextSize(14);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UIHelper.dip2px(10);
			buttons.addView(button, params);
			button.setOnClickListener(new ButtonClickListener(productBean, orderId));
		}
	}

	/**
	 * Keeps the product and its order id for one button. Only codes 4, 5 and 9 do anything, each
	 * opening a web page whose URL includes the current session id.
	 */
	class ButtonClickListener implements View.OnClickListener {

		private String orderId;
		private DingdanItemBean productBean;

		public ButtonClickListener(DingdanItemBean productBean, String orderId) {
			this.productBean = productBean;
			this.orderId = orderId;
		}

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag(R.id.tag);
			if (null != productBean) {
				switch (tag) {
					case 5:
						//申请售后
						double docccc = 0;
						double price = productBean.getPrice();
						if (null != productBean.getSaleType()) {
							docccc = getPrice(productBean);
							price = docccc;
						}

						UploadFileHtml5Activity.startMe(mContext, "申请售后", UrlUtil.applicationForAfterSales(
								orderId, UserOperation.getInstance().getSessionId(), productBean.getSkuId(),
								String.valueOf(productBean.getQuantity()), price, ticketAmount));
						break;
					case 4:
						//查看物流
						String html = UrlUtil.logisticsState(orderId, UserOperation.getInstance().getSessionId());
						ShowHtml5Activity.startMe(mContext, "查看物流", html);
						break;
					case 9:
						//查看售后
						ShowHtml5Activity.startMe(mContext, "查看售后", UrlUtil.browseAfterSales(orderId,
								UserOperation.getInstance().getSessionId(), productBean.getSkuId(),
								String.valueOf(productBean.getQuantity()), productBean.getPrice(), ticketAmount));
						break;
					case 6:
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * The activity price is used only when it is at least 0.000001 and the sale type is "11" or
	 * "9". For example, price 100 with activity price 80 gives 80 for type "9" and 100 for type
	 * "12", and an activity price of 0 gives 100.
	 */
	private double getPrice(DingdanItemBean productBean) {
		double d;
		if (productBean.getActivityPrice() < 0.000001) {
			d = productBean.getPrice();
		} else {
			if ("11".equals(productBean.getSaleType()) || ("9").equals(productBean.getSaleType())) {
				d = productBean.getActivityPrice();
			} else {
				d = productBean.getPrice();
			}
		}
		return d;
	}

	/**
	 * Read when rows are clicked and when paying, so a change affects later clicks and payments.
	 */
	public void setO2o(boolean o2o) {
		isO2o = o2o;
	}

	/**
	 * Read by the product-level builder, so it affects only strips built after the call.
	 */
	public void setShowEvalFlag(boolean showEvalFlag) {
		this.showEvalFlag = showEvalFlag;
	}

	/**
	 * Read when product rows bind, so rows already on screen keep their strips until they are
	 * bound again.
	 */
	public void setShowProductAction(boolean showProductAction) {
		this.showProductAction = showProductAction;
	}

	/**
	 * Stored here and read when the after-sale pages are opened.
	 */
	public void setTicketAmount(double ticketAmount) {
		this.ticketAmount = ticketAmount;
	}

	/**
	 * 0 means the time is not set and gives an empty string. Any other value is formatted as
	 * "yyyy-MM-dd", a newline, then "HH:mm:ss" in the device's default time zone, with a new
	 * formatter for each call.
	 */
	private String getFormatDate(long strDate) {
		if (strDate == 0) {
			return "";
		}
		Date date = new Date(strDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
		return formatter.format(date);
	}


}
