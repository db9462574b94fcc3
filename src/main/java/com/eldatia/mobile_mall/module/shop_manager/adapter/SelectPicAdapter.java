/*
 * Shows a grid of picture cells for an upload form, with one trailing add cell while fewer than
 * mMaxNum pictures are held. Each bound picture cell gets its upload loader from UpLoadManager,
 * and deleting a cell drops the bean and its upload task, then redraws. Tapping the add cell opens
 * MultiImageSelectorActivity in multi-select mode under mRequestCode. Tapping a picture opens it
 * in single-select mode under baseCode plus the cell position, so the hosting Activity can tell
 * replacements apart. getCount and both click paths read mMaxNum, so setRequestCodeAndMaxNum needs
 * to run before the grid is shown.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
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

public class SelectPicAdapter extends CommonAdapter<PicBean> {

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

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param upLoadManager
	 * @param datas
	 * @param layoutId
	 */
	public SelectPicAdapter(Context context, UpLoadManager upLoadManager, List<PicBean> datas, int layoutId) {
		super(context, datas, layoutId);
		this.upLoadManager = upLoadManager;
		// Five cells share the screen width less 24dp. For example, on a 1080px screen where
		// dip2px(24) gives 72, each cell is (1080-72)/5 = 201px, since integer division drops the
		// remainder.
		cellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(24)) / 5;
	}

	@Override
	public void convert(final ViewHolder helper, final PicBean item, final int position) {
		// 获取自定义View
		final PicView view = (PicView) helper.getConvertView();
		// 设置GridView每个格子的宽度
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth, cellWidth);
		view.setLayoutParams(params);
		// 设置内部ImageView的宽度和高度
		ViewGroup.LayoutParams layout = view.getImageView().getLayoutParams();
		// The picture inside is 10dp smaller than its square cell, e.g. 201 - 30 = 171px when
		// dip2px(10) gives 30.
		layout.width = layout.height = cellWidth - UIHelper.dip2px(10);
		// 末尾多出一个空的PicBean用于显示添加的按钮，因此需要做判定。
		if (mDatas.size() == helper.getPosition() && mDatas.size() != mMaxNum) {
			// The add cell is bound to a fresh bean with no loader, and the click handler below
			// branches on that bean's isEmpty().
			view.setPicData(new PicBean(), null);
		} else {
			view.setPicData(item, upLoadManager.getLoader(item));
		}
		//点击叉号删除
		view.setActionListener(new PicView.ActionListener() {

			@Override
			public void deletePic() {
				// Removal goes by the bean captured at bind time, not by position.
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
					// mContext must be an Activity, because the result is requested through a cast
					// to Activity.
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
						// Local picks are passed in as preselected paths, and only network-only
						// images are subtracted from the allowance above: with mMaxNum 5 and 2
						// network images, the selector allows 3.
						intent.putStringArrayListExtra("default_list",
								(ArrayList<String>) getSelectPaths());
					}
					((Activity)mContext).startActivityForResult(intent, mRequestCode);
				}else{
					// Replacing one picture encodes the cell in the request code, e.g. baseCode
					// 2000 at position 2 gives 2002.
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
	public int getCount() {
		int sum = super.getCount();
		if (sum < mMaxNum) {
			// With 3 pictures and mMaxNum 5 this returns 4, the last being the add cell; at 5
			// pictures it returns 5 and the add cell is gone.
			return sum + 1;
		}
		return sum;
	}

	@Override
	public PicBean getItem(int position) {
		// The add cell has no bean, so it maps to null, and callers of getItem must handle that.
		if (mDatas.size() == position && mDatas.size() != mMaxNum) {
			return null;
		}
		return super.getItem(position);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Both values are read at bind and click time, so a change shows on the next refresh or tap.
	 */
	public void setRequestCodeAndMaxNum(int rqCode, int maxNum) {
		this.mRequestCode = rqCode;
		this.mMaxNum = maxNum;
	}

	/**
	 * 求取已选中图片地址
	 * @return
	 */
	private List<String> getSelectPaths(){
		List<String> selectedList = new ArrayList<>();
		for (PicBean data : mDatas) {
			// Collects local file paths in list order; beans without a local path are skipped.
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
			// Only beans with a network URL and no local path count here, so a bean that has both
			// is treated as local.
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
