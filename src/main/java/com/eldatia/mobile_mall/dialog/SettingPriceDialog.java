/*
 * Shows a centered dialog for editing and submitting the retail price of each SKU of one product.
 * show() loads the product's SKUs into the shared datas list and sizes the list view. The adapter
 * binds one editable price row per SKU, and a text watcher writes each edit back into the matching
 * Sku in datas. On OK, every SKU's retail price is checked against its lowest retail price:
 * under-priced rows are flagged and redrawn, otherwise all SKUs are posted as one JSON array. On
 * success the stored position goes to the DataListener and the dialog closes. show(...) must run
 * before OK, because productId, shopId and position are set only there.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPriceDialog extends Dialog implements View.OnClickListener {

	private RecyclerView                    mRecyclerView;
	private ImageView                       mIvClose;
	private TextView                        mTvCancel;
	private TextView                        mTvOk;
	/**
	 * The adapter holds this same list object, and both show() and the text watchers change it in
	 * place, so it must be cleared and refilled rather than reassigned, or the adapter would keep
	 * drawing the old list.
	 */
	List<ProductManagerProductBean.Sku> datas;
	private SettingAdapter            mAdapter;
	private String                    shopId;
	private String                    productId;
	private DataListener              listener;
	/**
	 * The caller's index from the last show(), handed back unchanged through
	 * DataListener.onPosition after a successful save.
	 */
	private int                       position;
	/**
	 * Built on the first showLoadingDialog call and reused after that.
	 */
	private Dialog mLoadingDialog;
	private TextView mTv_tip;

	/**
	 * Called only from the success callback of the price update, never on cancel or close.
	 */
	public static interface DataListener{
		void onPosition(int position);
	}

	public void setDataListener(DataListener l){
		this.listener = l;
	}
	
	public SettingPriceDialog(Context context) {
		super(context, R.style.ProductBuyDialogStyle);
		// The content view has to be set before initView, because findViewById only finds views
		// once the layout is inflated.
		setContentView(R.layout.dialog_setting_price);
		initWindow();
		initView();
		initEvent();
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = MyDisplayMetrics
				.getDisPlayMetrics();
		// The dialog takes 85% of the screen width, for example 1080 px gives 918 px.
		lp.width = (int) (dm.widthPixels * 0.85f);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvOk = (TextView) findViewById(R.id.tv_ok);
		mTv_tip = (TextView)findViewById(R.id.tv_tip);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		datas = new ArrayList<>();
		mAdapter = new SettingAdapter(getContext(), R.layout.item_setting_sellprice, datas);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void initEvent() {
		mTvOk.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Utils.hideKeyBoard(getContext(), getWindow());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_ok:
			try {
				JSONArray array = new JSONArray();
				boolean isAllOk = true;
				// One JSON object is built per SKU whatever its price, and the loop does not stop
				// at the first failure, so every under-priced SKU is flagged in a single pass.
				for (int i = 0,size = datas.size(); i < size; i++) {
					JSONObject object = new JSONObject();
					ProductManagerProductBean.Sku sku = datas.get(i);
					double lowRetailPrice = sku.getLowRetailPrice();
					double retailPrice = sku.getRetailPrice();
					// For example, a lowest price of 10.00 with a retail price of 9.50 flags the
					// SKU and clears isAllOk, while a retail price of exactly 10.00 passes.
					if (retailPrice < lowRetailPrice){
						isAllOk = false;
						sku.setSmallSettlePrice(true);
					}else {
						sku.setSmallSettlePrice(false);
					}
					object.put("productId", productId);
					// This is the price as last typed, because the watcher updates the Sku on
					// every keystroke.
					object.put("sellPrice", retailPrice);
					object.put("shopId", shopId);
					object.put("skuId", sku.getSkuId());
					object.put("status", "1");
					array.put(object);
				}

				setAllOk(isAllOk);

				// Rebinding lets convert draw the flagged rows in the warning color, and returning
				// here means nothing is sent until every row passes.
				if (!isAllOk){
					mAdapter.notifyDataSetChanged();
					ToastUtils.show(getContext(),"零售价不可低于最低零售价");
					return;
				}
				showLoadingDialog();
				OkRestUtils.postJsonString(getContext(), "https://mall.example/mallapi/api/warehouse/area/product/status/update", array.toString(), new GenericsV2Callback<Object>() {
					@Override
					public void onError(Call call, ErrorEntity error, int id) {
						hideLoadingDialog();
						ToastUtils.show(getContext(), error.getDesc());
					}

					@Override
					public void onSuccess(Result response, int id) {
						hideLoadingDialog();
						ToastUtils.show(getContext(), response.getDesc());
						// The listener is optional.
						if(listener!=null)listener.onPosition(position);
						dismiss();
					}
				});
			} catch (Exception e) {
			}
			break;
			default:
		}
	}

	private void setAllOk(boolean isAllOk) {
	}

	public void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = createProgressDialog();
		}
		ProgressBar load = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
		load.setVisibility(View.VISIBLE);
		mLoadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			ProgressBar load = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
			load.setVisibility(View.INVISIBLE);
			mLoadingDialog.dismiss();
		}
	}

	public Dialog createProgressDialog() {
		// The new dialog is stored in the field and also returned, so both refer to the same
		// object. Touching outside does not close it, and dimAmount 0 adds no extra dimming over
		// this dialog.
		mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
		mLoadingDialog.setContentView(R.layout.dialog_myprogress);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams attr = mLoadingDialog.getWindow().getAttributes();
		attr.dimAmount = 0f;
		mLoadingDialog.getWindow().setAttributes(attr);
		return mLoadingDialog;
	}


	public void show(int position, String shopId, ProductManagerProductBean sellerProductBean){
		this.position=position;
		this.shopId=shopId;
		productId = sellerProductBean.getProductId();
		setAllOk(true);
		int size=0;
		if(!ListUtils.isEmpty(sellerProductBean.getSkus())){
			size = sellerProductBean.getSkus().size();
		}
		// The list is sized for at most three rows of 100 dp each. Five SKUs give 300 dp and the
		// list scrolls, and no SKUs gives a height of 0.
		if(size > 3)
			size = 3;
		mRecyclerView.getLayoutParams().height=UIHelper.dip2px(100)*size;
		// Clearing and refilling, rather than assigning a new list, keeps the object the adapter
		// was built with.
		datas.clear();
		if (sellerProductBean.getSkus() != null) {
			datas.addAll(sellerProductBean.getSkus());
		}
		mAdapter.notifyDataSetChanged();
		super.show();
	}

	@Override
	public void dismiss() {
		// Any exception from Dialog.dismiss is caught here, so a late call, such as one from the
		// network callback, does not propagate.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

	public final class SettingAdapter extends CommonAdapter<ProductManagerProductBean.Sku> {


		/**
		 * Holds the adapter position captured at bind time and the row's EditText, so each edit
		 * reaches the right Sku.
		 */
		class MyTextWatcher implements TextWatcher{
			private int position;
			private EditText et;

			public MyTextWatcher(int position,EditText et) {
				this.position = position;
				this.et = et;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Guards against a position outside the adapter's current list, for example after
				// show() loaded fewer SKUs.
				if(position < mDatas.size()){
					// Typing clears the below-minimum flag and restores the normal color at once.
					// The check runs again only when OK is pressed.
					datas.get(position).setSmallSettlePrice(false);
					et.setTextColor(0xff333333);
					datas.get(position).setRetailPrice(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			// Every watcher counts as equal, so removeTextChangedListener drops the previous one
			@Override
			public boolean equals(Object obj) {
				return true;
			}
		}

		public SettingAdapter(Context context, int layoutId, List<ProductManagerProductBean.Sku> datas) {
			super(context, layoutId, datas);
		}


		@Override
		protected void convert(ViewHolder holder, ProductManagerProductBean.Sku skuMessageBean, int position) {
			holder.setText(R.id.tv_sku_desc,skuMessageBean.getSkuAttr());
			holder.setText(R.id.tv_settlement_price, StringUtils.convertPrice(skuMessageBean.getLowRetailPrice(), "¥"));//结算价 = 最低零售价
			holder.setText(R.id.tv_plat_retail_price, StringUtils.convertPrice(skuMessageBean.getPlatformRetailPrice(), "¥"));//平台零售价
			EditText view = (EditText) holder.getView(R.id.et_input_price);
			MyTextWatcher watcher = new MyTextWatcher(position, view);
			// The watcher is taken off before setText. Otherwise the programmatic text would fire
			// onTextChanged, which clears the flag, and the warning color chosen below would be
			// lost.
			view.removeTextChangedListener(watcher);
			// The price is formatted with two decimals, for example 12.5 becomes "12.50".
			view.setText(String.format("%.2f",skuMessageBean.getRetailPrice()));
			view.setSelection(view.getText().length());
			view.addTextChangedListener(watcher);
			if (skuMessageBean.isSmallSettlePrice()) view.setTextColor(0xffde3428);
			else view.setTextColor(0xff333333);
		}

	}
}
