/*
 * Same picture grid as the ListView adapter, built for RecyclerView. It owns the bean list itself,
 * using an empty list for null, and inflates each cell from gridview_item_publish_pic as a square
 * sized from the screen width. While fewer than mMaxNum beans are held, one extra add cell sits at
 * the end. Binding wires deletion, which drops the bean and its upload task, and clicks, which
 * launch MultiImageSelectorActivity to add pictures under mRequestCode or to replace one under
 * baseCode plus its position. The context must be an Activity, since results are requested through
 * it.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.shop_manager.widiget.PicView;
import com.eldatia.mobile_mall.module.shop_manager.widiget.UpLoadManager;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */

public class SelectPicRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

	private List<PicBean>mDatas;
	private Context mContext;
	/**
	 * 添加图片的请求码
	 */
	private int mRequestCode = 0;
	/**
	 * 上传管理
	 */
	private UpLoadManager upLoadManager;
	/**
	 * 每个cell的宽度
	 */
	private int cellWidth;

	//替换单张图片的请求码基值
	private int baseCode = 2000;
	/**
	 * 最大允许的图片数
	 */
	private int mMaxNum = 5;
	private final LayoutInflater mInflater;

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param upLoadManager
	 * @param datas
	 */
	public SelectPicRecyclerAdapter(Context context, UpLoadManager upLoadManager, List<PicBean> datas) {
		this.mContext = context;
		this.upLoadManager = upLoadManager;
		// Example: on a 720px screen where dip2px(24) gives 48, each cell is (720-48)/5 = 134px.
		cellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(24)) / 5;
		mDatas = datas != null ? datas : new ArrayList<PicBean>();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PicView picView = (PicView) mInflater.inflate(R.layout.gridview_item_publish_pic, parent, false);
		// The cast holds because inflating with a parent and attachToRoot false gives the view
		// layout params generated by that RecyclerView parent.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) picView.getLayoutParams();
		// 设置每个格子的宽高
		layoutParams.width = cellWidth;
		layoutParams.height = cellWidth;
		// Vertical gaps between rows come from this 10dp bottom margin.
		layoutParams.bottomMargin = UIHelper.dip2px(10);
		// 设置内部ImageView的宽度和高度
		ViewGroup.LayoutParams layout = picView.getImageView().getLayoutParams();
		// The picture leaves 10dp of the cell free, e.g. 134 - 20 = 114px when dip2px(10) gives
		// 20.
		layout.width = layout.height = cellWidth - UIHelper.dip2px(10);
		return new ViewHolder(mContext, picView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final PicView view = (PicView) holder.getConvertView();

		// 末尾多出一个空的PicBean用于显示添加的按钮，因此需要做判定。
		if (mDatas.size() == position && mDatas.size() != mMaxNum) {
			view.setPicData(new PicBean(), null);
		} else {
			// This is reached only when position is below mDatas.size(), or when the list is full
			// and has no add cell.
			PicBean item = mDatas.get(position);
			view.setPicData(item, upLoadManager.getLoader(item));
		}
		//点击叉号删除
		view.setActionListener(new PicView.ActionListener() {

			@Override
			public void deletePic() {
				// The bean is looked up by the position captured at bind time.
				// notifyDataSetChanged then rebinds every cell, so captured positions are renewed
				// after each removal.
				PicBean item = mDatas.get(position);
				mDatas.remove(item);
				// 取消任务
				upLoadManager.removeLoad(item);
				notifyDataSetChanged();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view.getPicBean().isEmpty()){
					Intent intent = new Intent();
					intent.setClass(mContext, MultiImageSelectorActivity.class);
					// 是否显示调用相机拍照
					intent.putExtra("show_camera", true);
					// 多选模式
					intent.putExtra("select_count_mode", 1);
					//已有的网络图片
					List<String> selectedList = getUrlPaths();
					// 最大可选择图片数量
					intent.putExtra("max_select_count", mMaxNum - selectedList.size());

					// 默认选择
					if(mDatas != null && mDatas.size() > 0){
						// Local picks go in as preselected paths, and the allowance above
						// subtracts only network-only images: with mMaxNum 5 and 1 network image,
						// the selector allows 4.
						intent.putStringArrayListExtra("default_list",
								(ArrayList<String>) getSelectPaths());
					}
					((Activity)mContext).startActivityForResult(intent, mRequestCode);
				}else{
					// For single-select replacement, position 1 with baseCode 2000 requests code
					// 2001, and the Activity can map it back by subtracting getBaseCode().
					Intent intent = new Intent();
					intent.setClass(mContext, MultiImageSelectorActivity.class);
					// 是否显示调用相机拍照
					intent.putExtra("show_camera", true);
					// 单选模式
					intent.putExtra("select_count_mode", 0);
					((Activity)mContext).startActivityForResult(intent, baseCode + position);

				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the grid then shows the add cell alone.
		int sum = mDatas != null ? mDatas.size() : 0;
		if (sum < mMaxNum) {
			return sum + 1;
		}
		return sum;
	}

	public void setRequestCodeAndMaxNum(int rqCode, int maxNum) {
		this.mRequestCode = rqCode;
		// The new maximum affects the item count only at the next getItemCount call, which follows
		// a notify.
		this.mMaxNum = maxNum;
	}

	/**
	 * 求取已选中图片地址
	 * @return
	 */
	private List<String> getSelectPaths(){
		List<String> selectedList = new ArrayList<>();
		for (PicBean data : mDatas) {
			// Only non-empty local paths are gathered, in list order.
			if(!TextUtils.isEmpty(data.getLocalUrl())){
				selectedList.add(data.getLocalUrl());
			}
		}
		return selectedList;
	}

	/**
	 * 求取网络图片地址
	 * @return
	 */
	private List<String> getUrlPaths(){
		List<String> selectedList = new ArrayList<>();
		for (PicBean data : mDatas) {
			// A bean with both a local path and a URL is left out, so only network-only images
			// reach the allowance.
			if(TextUtils.isEmpty(data.getLocalUrl()) && !TextUtils.isEmpty(data.getUrl())){
				selectedList.add(data.getUrl());
			}
		}
		return selectedList;
	}

	/**
	 * 返回请求code基值
	 * @return
	 */
	public int getBaseCode() {
		return baseCode;
	}

	/**
	 * 设置请求code基值
	 * @param baseCode
	 */
	public void setBaseCode(int baseCode) {
		this.baseCode = baseCode;
	}

	/**
	 * 返回格子的宽
	 * @return
	 */
	public int getCellWidth() {
		return cellWidth;
	}

	/**
	 * 获取拥有大图的图片路径
	 * @return
	 */
	public List<String> getBigImg() {
		List<String> bigImgUrlList = new ArrayList<>();
		for (PicBean picBean : mDatas) {
			//判定有大图
			if(!TextUtils.isEmpty(picBean.getRealUrl())){
				bigImgUrlList.add(picBean.getRealUrl());
			}
		}
		return bigImgUrlList;
	}

	/**
	 * 获取最大张数
	 * @return
	 */
	public int getMaxNum() {
		return mMaxNum;
	}
}
