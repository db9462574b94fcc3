/*
 * Lays a flat list of third-level category beans out as rows of three in a ListView. getCount
 * turns the item count into a row count, and getView maps row p to list indexes 3p, 3p+1 and 3p+2,
 * showing a name and an image in each slot that has an item. Every slot container carries its bean
 * as a tag and shares one click listener, which reads the tag and passes the bean to the callback
 * set with setOnCategoryItemClick. The adapter keeps the caller's list, so the owner can change
 * its contents and call notifyDataSetChanged.
 */
package com.eldatia.mobile_mall.module.module_category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.category_entity.ModuleCategoryBean;

import java.util.List;

/**
 * 每行有三个子项的ListView对应的adapter
 */

public class RightCategoryListAdapter extends BaseAdapter {

    List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> mDataLs;
    private Context mContext;
    private int mImageHeight;

    public RightCategoryListAdapter(Context context, List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> dataLs) {
        // The image width is three quarters of the display width less 40dp, and each image height
        // is a third of that; on a 1080px display where 40dp is 120px, (810 - 120) / 3 gives
        // 230px.
        int imageWidth = ((UIHelper.getDisplayWidth() * 3 / 4) - UIHelper.dip2px(40.0F));
        mContext = context;
        mDataLs = dataLs;
        mImageHeight = imageWidth / 3;
        mCategoryItemListener = new CategoryItemClick();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 6 items give 2 rows, 7 items give 3, and an empty list gives 0.
        return mDataLs.size() % 3 == 0 ? mDataLs.size() / 3 : mDataLs.size() / 3 + 1;
    }

    @Override
    public ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean getItem(int position) {
        return mDataLs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_content, null);
            holder = new ViewHolder();
            holder.mImageOne = (SimpleDraweeView) convertView.findViewById(R.id.image_one);
            holder.mImageTwo = (SimpleDraweeView) convertView.findViewById(R.id.image_two);
            holder.mImageThree = (SimpleDraweeView) convertView.findViewById(R.id.image_three);
            holder.mLinearTwo = (LinearLayout) convertView.findViewById(R.id.linear_container_two);
            holder.mLinearThree = (LinearLayout) convertView.findViewById(R.id.linear_container_three);
            holder.mLinearOne = (LinearLayout) convertView.findViewById(R.id.linear_container_one);
            holder.mNameTvOne = (TextView) convertView.findViewById(R.id.tv_name_one);
            holder.mNameTvTwo = (TextView) convertView.findViewById(R.id.tv_name_two);
            holder.mNameTvThree = (TextView) convertView.findViewById(R.id.tv_name_three);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The height is set on every bind, for new and recycled views alike.
        holder.mImageOne.getLayoutParams().height = mImageHeight;
        holder.mImageTwo.getLayoutParams().height = mImageHeight;
        holder.mImageThree.getLayoutParams().height = mImageHeight;

        // Slots two and three start hidden on each bind so a recycled row does not show items from
        // an earlier row; each is shown again only when its item exists.
        holder.mLinearTwo.setVisibility(View.INVISIBLE);
        holder.mLinearThree.setVisibility(View.INVISIBLE);

        // Slot three holds index 3p+2 and needs at least 3p+3 items; with 7 items, row 2 would
        // need 9, so its third slot stays hidden.
        if ((position + 1) * 3 <= mDataLs.size()) {
            ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean bean = mDataLs.get((position + 1) * 3 - 1);
            holder.mLinearThree.setVisibility(View.VISIBLE);
            holder.mNameTvThree.setText(bean.getSecondCategoryName());
            holder.mImageThree.setImageURI(bean.getSecondCategoryUrl());
            holder.mLinearThree.setOnClickListener(mCategoryItemListener);
            holder.mLinearThree.setTag(bean);
        }
        // Slot two holds index 3p+1; the check 3p+2 <= size keeps that index inside the list.
        if ((position + 1) * 3 - 1 <= mDataLs.size()) {
            ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean bean = mDataLs.get((position + 1) * 3 - 2);
            holder.mLinearTwo.setVisibility(View.VISIBLE);
            holder.mNameTvTwo.setText(bean.getSecondCategoryName());
            holder.mImageTwo.setImageURI(bean.getSecondCategoryUrl());
            holder.mLinearTwo.setOnClickListener(mCategoryItemListener);
            holder.mLinearTwo.setTag(bean);
        }
        // Slot one holds index 3p; for any row getCount reports, the size is above 3p, so this
        // branch runs and slot one is never hidden.
        if ((position + 1) * 3 - 2 <= mDataLs.size()) {
            ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean bean = mDataLs.get(position * 3);
            holder.mNameTvOne.setText(bean.getSecondCategoryName());
            holder.mImageOne.setImageURI(bean.getSecondCategoryUrl());
            holder.mLinearOne.setOnClickListener(mCategoryItemListener);
            holder.mLinearOne.setTag(bean);
        }

        return convertView;
    }

    static class ViewHolder {
        /**
         * mLinearOne , mLinearTwo, mLinearThree 子项的容器
         */
        public LinearLayout mLinearThree, mLinearTwo, mLinearOne;
        /**
         * 容器的子项
         */
        public SimpleDraweeView mImageOne, mImageTwo, mImageThree;
        public TextView mNameTvOne, mNameTvTwo, mNameTvThree;
    }


    public interface OnCategoryItemClick{
        void onCategoryClick(ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean bean);
    }
    /**
     * Created once in the constructor and attached to every slot container; it forwards clicks to
     * mCategoryItemClick.
     */
    private CategoryItemClick mCategoryItemListener;
    private OnCategoryItemClick mCategoryItemClick;

    public void setOnCategoryItemClick(OnCategoryItemClick categoryItemClick) {
        this.mCategoryItemClick = categoryItemClick;
    }

    final class CategoryItemClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The bean comes from the tag set in getView, so the clicked view must be a slot
            // container; clicks are dropped while no callback is set.
            ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean tag = (ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean) v.getTag();
            if (mCategoryItemClick != null){
                mCategoryItemClick.onCategoryClick(tag);
            }
        }
    }

}
