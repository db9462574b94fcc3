/*
 * Shows a horizontal-or-grid strip of product logos in fixed square cells for a RecyclerView.
 * onCreateViewHolder inflates each cell and forces it to a 55dp square. onBindViewHolder loads the
 * logo through UrlUtil at that same size into the SimpleDraweeView cached by GoodsViewHolder. The
 * list is read by reference, so the caller must notify the adapter after changing it.
 */
package com.eldatia.mobile_mall.module.o2o.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.OrderMessageBean;

import java.util.List;

public class O2oPostProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context                   mContext;
	/**
	 * Cell side length in pixels, computed once from 55dp.
	 */
	int                       mCellWidth;
	List<OrderMessageBean.Product> mList;

	public O2oPostProductDetailAdapter(Context context, List<OrderMessageBean.Product> list) {
		mContext = context;
		mList = list;
		//图片宽度
		mCellWidth = UIHelper.dip2px(55);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_post_detail, parent, false);

		// Replaces the inflated layout's own params so every cell is exactly mCellWidth square.
		view.setLayoutParams(new RecyclerView.LayoutParams(mCellWidth, mCellWidth));
		return new GoodsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrderMessageBean.Product item = mList.get(position);
		GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
		// The image request uses the same 55dp as the cell, so the fetched thumbnail matches the
		// cell size.
		goodsHolder.image.setImageURI(UrlUtil.wrapImageByType(item.getProductLogo(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(55), UIHelper.dip2px(55)));
	}

	/**
	 * Holds the cell's image view so binding skips a view lookup.
	 */
	class GoodsViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView image;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			image = Utils.findViewById(itemView, R.id.iv_image);
		}
	}
}
