/*
 * Fills a category list with two kinds of rows: type 0 headers that show a category name, and type
 * 1 rows that show up to three subcategories side by side. Each subcategory has a square image and
 * a name. The base multi-type adapter picks the layouts and calls convert for each position. Each
 * subcategory cell keeps its bean as the view tag. One shared click listener reads that tag and
 * passes the bean to whichever OnCategoryItemClick was registered.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.category_entity.CategoryItemBean;
import com.torsanix.model.category_entity.RightTyeListV2Bean;

import java.util.List;

/**
 * 分类右边的内容适配器
 */

public class RightCategoryListAdapter extends MultiItemCommonAdapter<CategoryItemBean> {
    /**
     * 每3个一行的情况下，其图片的高度
     */
    private int mImageHeight = (UIHelper.getDisplayWidth() * 3 / 4 - UIHelper.dip2px(40)) / 3;
    /**
     * A single listener instance serves every cell; it learns which subcategory was tapped from
     * the clicked view's tag.
     */
    private CategoryItemClick mCategoryItemListener;
    /**
     * This may be null, in which case taps are ignored.
     */
    private OnCategoryItemClick mCategoryItemClick;

    public RightCategoryListAdapter(Context context, List<CategoryItemBean> datas, MultiItemTypeSupport<CategoryItemBean> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
        mCategoryItemListener = new CategoryItemClick();
    }

    @Override
    public void convert(ViewHolder holder, CategoryItemBean item, int position) {
        int viewType = item.getType();
        switch (viewType) {
            // category row
            case 1:
                // The heights are reapplied on every bind, since views are recycled. For example,
                // a 1080 px display with 40 dp equal to 120 px gives (810 - 120) / 3 = 230 px.
                holder.getView(R.id.image_one).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_two).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_three).getLayoutParams().height = mImageHeight;

                // The second and third cells are hidden before filling, so a recycled row with
                // fewer than three entries shows no stale cells; setDataForCategorys makes visible
                // only those it fills.
                holder.getView(R.id.linear_container_two).setVisibility(View.INVISIBLE);
                holder.getView(R.id.linear_container_three).setVisibility(View.INVISIBLE);

                setDataForCategorys(holder, item);
                break;
            // head row
            case 0:
                ((TextView) holder.getConvertView()).setText(item.getCategoryName());
                // The head layout's root view itself must be a TextView, since the convert view is
                // cast directly.
                break;
        }
    }

    /**
     * 为分类设置数据
     */
    private void setDataForCategorys(ViewHolder holder, CategoryItemBean itemBean) {
        // itemBean.getmCategorys() must return a non-null list here. Only indexes 0 to 2 are
        // drawn, so any fourth or later entry in a row is skipped.
        List<RightTyeListV2Bean.RightTypeBean> dataList = itemBean.getmCategorys();
        RightTyeListV2Bean.RightTypeBean rightTypeBean;

        for (int i = 0; i < dataList.size(); i++) {
            rightTypeBean = dataList.get(i);

            switch (i) {
                case 0:
                    String imgUrl = rightTypeBean.getIcon();
                    // The image is loaded at mImageHeight on both sides to match the square cell.
                    FrescoUtils.showThumbQiNiuPx(imgUrl, (SimpleDraweeView) holder.getView(R.id.image_one), mImageHeight, mImageHeight);
                    holder.setText(R.id.tv_name_one, rightTypeBean.getName());
                    View containerOne=holder.getView(R.id.linear_container_one);
                    // This tag is what CategoryItemClick reads back on tap.
                    containerOne.setTag(rightTypeBean);
                    containerOne.setOnClickListener(mCategoryItemListener);
                    break;
                case 1:
                    // Cells two and three were hidden in convert and are revealed only when their
                    // entry exists.
                    holder.getView(R.id.linear_container_two).setVisibility(View.VISIBLE);
                    String imgUrl1 = rightTypeBean.getIcon();
                    FrescoUtils.showThumbQiNiuPx(imgUrl1, (SimpleDraweeView) holder.getView(R.id.image_two), mImageHeight, mImageHeight);
                    holder.setText(R.id.tv_name_two, rightTypeBean.getName());
                    View containerTwo=holder.getView(R.id.linear_container_two);
                    containerTwo.setTag(rightTypeBean);
                    containerTwo.setOnClickListener(mCategoryItemListener);
                    break;
                case 2:
                    holder.getView(R.id.linear_container_three).setVisibility(View.VISIBLE);
                    String imgUrl2 = rightTypeBean.getIcon();
                    FrescoUtils.showThumbQiNiuPx(imgUrl2, (SimpleDraweeView) holder.getView(R.id.image_three), mImageHeight, mImageHeight);
                    holder.setText(R.id.tv_name_three, rightTypeBean.getName());
                    View containerThree=holder.getView(R.id.linear_container_three);
                    containerThree.setTag(rightTypeBean);
                    containerThree.setOnClickListener(mCategoryItemListener);
                    break;
            }
        }

    }

    public void setOnCategoryItemClick(OnCategoryItemClick categoryItemClick) {
        this.mCategoryItemClick = categoryItemClick;
    }

    public interface OnCategoryItemClick {

        void onCategoryClick(RightTyeListV2Bean.RightTypeBean rightTypeBean);
    }

    final class CategoryItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag holds the bean stored for this cell during its latest bind.
            RightTyeListV2Bean.RightTypeBean rightTypeBean= (RightTyeListV2Bean.RightTypeBean) view.getTag();
            if (mCategoryItemClick!=null){
                mCategoryItemClick.onCategoryClick(rightTypeBean);
            }
        }
    }
}
