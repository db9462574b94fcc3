/*
 * Binds one row per shop in an order-settlement list. Each row shows the shop name and logo, a
 * delivery-method choice, up to three product thumbnails with stock or range badges, the total
 * item count, amounts and discount, and a buyer message box. Delivery choices go out through
 * ZiTiOnClickListener with the row position, and the host writes results back through setZtTime or
 * setPositionInvoice, which refresh the whole list. setOnClickZiTiListener has to be called before
 * the first bind of any shop that lists delivery types, because those branches call the listener
 * directly. The message box writes into its ShopMessage through a TextWatcher kept in the view's
 * tag.
 */
package com.eldatia.mobile_mall.module.o2o.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.order.widget.O2oPostListDetailDialog;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DeliveryBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Row data is OrderMessageBean.ShopMessage, and convert fills one recycled row view per call.
 */
public class BehalfSettlementAdapter extends CommonAdapter<OrderMessageBean.ShopMessage> {
	private ZiTiOnClickListener                       mZiTiOnClickListener;
	/**
	 * Starts true and is cleared once any bound shop holds a product of sale type "11". The shown
	 * code never sets it back.
	 */
	private boolean                                   hasInvoice;
	private boolean                                   useECard;
	/**
	 * One dialog is shared by all rows and is refilled with the tapped shop's data before each
	 * show.
	 */
	private O2oPostListDetailDialog                   mPostListDialog;
	private InputMethodManager                        inputMethodManager;
	private ClickInvoiceListener                      mInvoiceListener;

	/**
	 * Both callbacks receive the adapter position of the shop whose delivery method was chosen.
	 */
	public interface ZiTiOnClickListener {
		void onZiTiClick(int position);
		void onPeiSongClick(int position);
	}

	public BehalfSettlementAdapter(Context context, List<OrderMessageBean.ShopMessage> datas, int layoutId) {
		super(context, datas, layoutId);
		hasInvoice = true;
		mPostListDialog = new O2oPostListDetailDialog(mContext);
		// The input method service is fetched once here and reused for the adapter's lifetime.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private int index = -1;

	@Override
	public void convert(final ViewHolder holder, final OrderMessageBean.ShopMessage message, final int position) {
		holder.setText(R.id.tv_name, message.getShopName());

		TextView tv_sendType = holder.getView(R.id.tv_sendType);
		RadioButton cb_peisong = holder.getView(R.id.cb_peisong);
		RadioGroup radio_tab = holder.getView(R.id.radio_tab);
		RadioButton cb_ziti = holder.getView(R.id.cb_ziti);
		cb_ziti.setText("现场自提");
		// The listener is replaced on every bind so it reports this row's position. It is attached
		// before the check states below are set, so a programmatic check that changes the
		// selection also reaches the host.
		radio_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.cb_peisong:
						if (mZiTiOnClickListener != null)
							mZiTiOnClickListener.onPeiSongClick(position);
						break;
					case R.id.cb_ziti:
						if (mZiTiOnClickListener != null)
							mZiTiOnClickListener.onZiTiClick(position);
						break;

				}
			}
		});
		// Recycled views keep the old row's checks, so the selection is restored from the bean's
		// isPeisong flag each time.
		if (message.isPeisong()) {

			cb_peisong.setChecked(true);
			cb_ziti.setChecked(false);

		} else {
			cb_peisong.setChecked(false);
			cb_ziti.setChecked(true);
		}
		if (!ListUtils.isEmpty(message.getDeliveryTypes())) {
			//1-物流配送 	3-现场自提
			if (message.getDeliveryTypes().size() == 2) {
				if (message.isInitState) {
					message.isInitState = false;
					for (int i = 0; i < message.getDeliveryTypes().size(); i++) {
						DeliveryBean deliveryBean = message.getDeliveryTypes().get(i);
						if (deliveryBean.getDefaultOption() == 1 && deliveryBean.getTypeCode() == 1) {
							cb_peisong.setChecked(true);
							cb_ziti.setChecked(false);
							mZiTiOnClickListener.onPeiSongClick(position);
						}
						if (deliveryBean.getDefaultOption() == 1 && deliveryBean.getTypeCode() == 3) {
							cb_peisong.setChecked(false);
							cb_ziti.setChecked(true);
							mZiTiOnClickListener.onZiTiClick(position);
						}
					}
				}

				radio_tab.setVisibility(View.VISIBLE);
				tv_sendType.setVisibility(View.GONE);
			} else {
				if (message.getDeliveryTypes().get(0).getTypeCode() == 3) {
					radio_tab.setVisibility(View.GONE);
					tv_sendType.setVisibility(View.VISIBLE);
					tv_sendType.setText("现场自提");
					mZiTiOnClickListener.onZiTiClick(position);
				} else {
					radio_tab.setVisibility(View.GONE);
					tv_sendType.setVisibility(View.VISIBLE);
					tv_sendType.setText("物流配送");
					mZiTiOnClickListener.onPeiSongClick(position);

				}
			}
		}
		TextView tv_remark = holder.getView(R.id.tv_remark);
		tv_remark.setVisibility(View.GONE);
		final SimpleDraweeView warehouseIcon = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
		if (!StringUtils.isEmpty(message.getShopLogo())) {
			FrescoUtils.showThumb(message.getShopLogo(), warehouseIcon, UIHelper.dip2px(25), UIHelper.dip2px(25));
		}

		LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_product);
		// Thumbnails are rebuilt from scratch on each bind, so the old row's cells must be removed
		// first.
		layout.removeAllViews();
		List<OrderMessageBean.Product> products = message.getProducts();
		// 迭代
		for (int i = 0; i < products.size(); i++) {
			if (i >= 3)
				break;

			SimpleDraweeView image = new SimpleDraweeView(mContext);
			GenericDraweeHierarchy hierarchy = image.getHierarchy();
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			hierarchy.setPlaceholderImage(R.drawable.ic_small_default);

			RoundingParams roundingParams = new RoundingParams();
			RelativeLayout rl = new RelativeLayout(mContext);
			LinearLayout.LayoutParams lParams = null;

			if (i == 2) {
				lParams = new LinearLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50));
				image.setImageURI(Uri.parse("res://com.eldatia.mall/2131232124"));
				rl.setLayoutParams(new LinearLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50)));
				rl.addView(image, new RelativeLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50)));

			} else if (i < 2) {
				image.setImageURI(UrlUtil.wrapImageByType(products.get(i).getProductLogo(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(75), UIHelper.dip2px(75)));

				roundingParams.setCornersRadius(UIHelper.dip2px(5));
				roundingParams.setBorder(Color.parseColor("#dedede"), 1.0f);
				hierarchy.setRoundingParams(roundingParams);

				lParams = new LinearLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75));
				lParams.rightMargin = UIHelper.dip2px(7);

				rl.setLayoutParams(new LinearLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75)));
				rl.addView(image, new RelativeLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75)));
			}

			// The sold-out overlay takes precedence. The out-of-range label ("超出范围") appears only
			// for in-stock products that are not in range, and never for sale type "14".
			if (!products.get(i).isHaveStock()) {
				ImageView soldOutImageView = new ImageView(mContext);
				soldOutImageView.setImageResource(R.drawable.ic_soldout);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				rl.addView(soldOutImageView, layoutParams);
			} else if (!products.get(i).isInRange() && !"14".equals(products.get(i).getSaleType())) {
				TextView textView = new TextView(mContext);
				textView.setText("超出范围");
				textView.setTextSize(10);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(mContext.getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.out_of_range_bg);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				rl.addView(textView, layoutParams);
			}

			// lParams was sized in whichever branch ran, 50dp or 75dp.
			layout.addView(rl, lParams);
		}

		// A single product with sale type "11" is enough to clear the adapter-wide hasInvoice
		// flag.
		for (int i = 0; i < products.size(); i++) {
			if ("11".equals(products.get(i).getSaleType())) {
				hasInvoice = false;
				break;
			}
		}
		// Quantities of all products are summed, not just the three shown. Quantities 2, 1, 3 and
		// 1 display "共7件".
		int allProduct = 0;
		for (OrderMessageBean.Product product : message.getProducts()) {
			allProduct += product.getQuantity();
		}
		holder.getView(R.id.rl_product_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopProductListActivity.class);
				Bundle args = new Bundle();
				// The full product list goes to ShopProductListActivity under the key "products".
				args.putSerializable("products", (Serializable) message.getProducts());
				intent.putExtras(args);
				mContext.startActivity(intent);
			}
		});
		holder.setText(R.id.tv_allProduct, "共" + allProduct + "件");

		// "#0.00" always shows two decimals, so 12.5 becomes "¥ 12.50".
		holder.setText(R.id.tv_money, "¥ " + new DecimalFormat("#0.00").format(message.getShopProductAmount()));


		TextView tv_postList = holder.getView(R.id.tv_post_detail);
		// Freight counts as zero when it is below 0.00001 or psMehtod is not 1. In that case the
		// detail icon and click are removed. Otherwise the amount is shown with an icon that opens
		// the shared dialog for this shop.
		if (message.getFreight() < 0.00001
				|| message.getPsMehtod() != 1) {
			tv_postList.setOnClickListener(null);
			tv_postList.setCompoundDrawables(null, null, null, null);
			holder.setText(R.id.tv_yunfei, "+ ¥ 0.00");
		} else {
			holder.setText(R.id.tv_yunfei, "+ ¥ " + new DecimalFormat("#0.00").format(message.getFreight()));
			Drawable right = mContext.getResources().getDrawable(R.drawable.ic_gantanhao);
			tv_postList.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
			tv_postList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPostListDialog.setContentList(message);
					mPostListDialog.show();
				}
			});
		}
		// Both freight views end up hidden whichever branch ran above.
		tv_postList.setVisibility(View.GONE);
		holder.setVisible(R.id.tv_yunfei, false);

		// The discount is concatenated as a raw double, so 5.0 shows "-¥ 5.0" rather than two
		// fixed decimals.
		if (message.getPreferential() > 0.0001) {
			holder.setText(R.id.tv_favourable_money, "-¥ " + message.getPreferential());
			holder.setVisible(R.id.tv_favourable_money, true);
			holder.setVisible(R.id.tv_favourable, true);
		} else {
			holder.setVisible(R.id.tv_favourable_money, false);
			holder.setVisible(R.id.tv_favourable, false);
		}
		final EditText editText = holder.getView(R.id.edt_message);
		// A recycled EditText still carries the previous row's watcher. Without removing it,
		// typing would also overwrite that other ShopMessage.
		if (editText.getTag() instanceof TextWatcher) {
			editText.removeTextChangedListener((TextWatcher) editText.getTag());
		}
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					message.setMessage("");
				} else {
					message.setMessage(String.valueOf(s));
				}
			}
		};
		// The watcher is added before setText, so setting the text also stores it back into this
		// row's message. An empty box stores "".
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
		editText.setText(getItem(position).getMessage());
		TextView tv_out = holder.getView(R.id.tv_out);
		tv_out.setVisibility(View.GONE);
		TextView tvOutremark = holder.getView(R.id.tv_outremark);
		tvOutremark.setVisibility(View.GONE);
		// Focus is cleared and the cursor placed at the end so a rebind does not leave a recycled
		// box focused mid-text.
		editText.clearFocus();
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Stores the chosen pickup time and its list index on that shop, then redraws every row.
	 */
	public void setZtTime(int pos, String time, int selectedPosition) {
		getItem(pos).ztTime = time;
		getItem(pos).ztPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * Only sets the flag on that shop and does not refresh the list.
	 */
	public void setHdxcZt(int pos, String msg) {
		getItem(pos).setHdxczt(true);
	}

	public void setOnClickInvoiceListener(ClickInvoiceListener listener) {
		mInvoiceListener = listener;
	}

	public void setOnClickZiTiListener(ZiTiOnClickListener listener) {
		mZiTiOnClickListener = listener;
	}

	/**
	 * Positions at or beyond the list size are silently ignored.
	 */
	public void setPositionInvoice(int position, InvoiceBean bean) {
		if (mDatas != null && mDatas.size() > position) {
			mDatas.get(position).setInvoiceBean(bean);
			notifyDataSetChanged();

		}

	}

	/**
	 * Receives a shop position together with its InvoiceBean.
	 */
	public interface ClickInvoiceListener {
		void onInvoice(int position, InvoiceBean bean);
	}
}
