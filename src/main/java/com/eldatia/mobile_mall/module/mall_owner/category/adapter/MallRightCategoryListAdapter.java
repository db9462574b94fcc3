/*
 * Binds the right-hand list of second-level categories. It has two row types: type 0 is a group
 * title, where the whole row is a TextView, and type 1 is a row of up to three category tiles.
 * Each tile gets an image sized by mImageHeight, a name, and a tag holding its category item. One
 * shared click listener reads that tag and hands the item to the callback registered through
 * setOnCategoryItemClick. Clicks are dropped while no callback is set.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryItemBean;

import java.util.List;

/**
 * 商城管理员 右侧二级分类列表adatper
 */
public class MallRightCategoryListAdapter extends MultiItemCommonAdapter<O2oCategoryItemBean> {

    /**
     * A single listener is shared by every tile. It finds out which category was clicked from the
     * view's tag, not from the position.
     */
    private CategoryItemClick mCategoryItemListener;
    private OnCategoryItemClick mCategoryItemClick;
    /**
     * The square tile size is computed once in the constructor.
     */
    private int mImageHeight;

    public MallRightCategoryListAdapter(Context context, List<O2oCategoryItemBean> datas, MultiItemTypeSupport<O2oCategoryItemBean> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
        mCategoryItemListener = new CategoryItemClick();
        // The value is three quarters of the display width minus 40dp, split across three tiles.
        // For example, a 1080px display where dip2px(40) returns 120 gives (810 - 120) / 3 = 230.
        mImageHeight = (UIHelper.getDisplayWidth() * 3 / 4 - UIHelper.dip2px(40)) / 3;
    }

    @Override
    public void convert(ViewHolder holder, O2oCategoryItemBean bean, int position) {
        // The bean's type alone decides the binding. Any type other than 0 or 1 leaves the row
        // unbound.
        int itemViewType = bean.getType();
        switch (itemViewType) {
            // 分组标题
            case 0:
                TextView textView = (TextView) holder.getConvertView();
                textView.setText(bean.getCategoryName());
                break;

            // 一组分类
            case 1:
                // Image heights are set on every bind because views are recycled between rows.
                holder.getView(R.id.image_one).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_two).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_three).getLayoutParams().height = mImageHeight;
                // Tiles two and three are hidden first, and setDataForCategorys shows them again
                // only when the list has a second or third item. A row with one category therefore
                // never shows stale tiles from a recycled view. The space stays reserved because
                // INVISIBLE is used, not GONE.
                holder.getView(R.id.linear_container_two).setVisibility(View.INVISIBLE);
                holder.getView(R.id.linear_container_three).setVisibility(View.INVISIBLE);
                // With no category list, tiles two and three stay hidden and tile one keeps
                // whatever the recycled view held.
                if (bean.getCategorys() != null) {
                    setDataForCategorys(holder, bean.getCategorys());
                }
                break;
        }
    }

    /**
     * 对一组分类设置数据
     */
    private void setDataForCategorys(ViewHolder holder, List<O2oCategoryBean.CategoryItems> categoryItemses) {
        // Only the first three items are bound. Items at index 3 and above match no case and are
        // ignored.
        for (int i = 0; i < categoryItemses.size(); i++) {
            O2oCategoryBean.CategoryItems categoryItems = categoryItemses.get(i);
            switch (i) {
                case 0:
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_one));
                    holder.setText(R.id.tv_name_one, categoryItems.getName());
                    View containerOne = holder.getView(R.id.linear_container_one);
                    // The tag is what CategoryItemClick reads, so it must be set for each bind.
                    containerOne.setTag(categoryItems);
                    containerOne.setOnClickListener(mCategoryItemListener);
                    break;
                case 1:
                    holder.getView(R.id.linear_container_two).setVisibility(View.VISIBLE);
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_two));
                    holder.setText(R.id.tv_name_two, categoryItems.getName());
                    View containerTwo = holder.getView(R.id.linear_container_two);
                    containerTwo.setTag(categoryItems);
                    containerTwo.setOnClickListener(mCategoryItemListener);
                    break;
                case 2:
                    holder.getView(R.id.linear_container_three).setVisibility(View.VISIBLE);
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_three));
                    holder.setText(R.id.tv_name_three, categoryItems.getName());
                    View containerThree = holder.getView(R.id.linear_container_three);
                    containerThree.setTag(categoryItems);
                    containerThree.setOnClickListener(mCategoryItemListener);
                    break;
            }
        }
    }

    /**
     * 设置分类项点击事件
     */
    public void setOnCategoryItemClick(OnCategoryItemClick categoryItemClick) {
        mCategoryItemClick = categoryItemClick;
    }

    final class CategoryItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag was set in setDataForCategorys, so it always holds a CategoryItems for the
            // three tile containers.
            O2oCategoryBean.CategoryItems categoryItems = (O2oCategoryBean.CategoryItems) v.getTag();
            if (mCategoryItemClick != null) {
                mCategoryItemClick.onCategoryClick(categoryItems);
            }
        }
    }

    public interface OnCategoryItemClick {
        void onCategoryClick(O2oCategoryBean.CategoryItems categoryItems);
    }
}
