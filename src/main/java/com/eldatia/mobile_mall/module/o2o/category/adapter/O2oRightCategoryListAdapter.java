/*
 * Adapter for a list that mixes heading rows with rows of up to three category tiles, choosing the
 * row kind from each item's type. Tile image heights are computed once from the screen width. Each
 * tile container carries its category item as a view tag, and one shared click listener reads that
 * tag and forwards it to the callback registered through setOnCategoryItemClick.
 */
package com.eldatia.mobile_mall.module.o2o.category.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.category.fragment.O2oCategoryFragment.CategoryMultiItemTypeSupport;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryItemBean;

import java.util.List;

public class O2oRightCategoryListAdapter extends MultiItemCommonAdapter<O2oCategoryItemBean> {

    /**
     * Three tiles share three quarters of the screen width less 40dp; e.g. a 1080px screen at 3x
     * density gives (810 - 120) / 3 = 230px, used both as the height and as the requested image
     * size.
     */
    private int mImageHeight = (UIHelper.getDisplayWidth() * 3 / 4 - UIHelper.dip2px(40)) / 3;
    private OnCategoryItemClick mCategoryItemClick;
    /**
     * One listener instance serves every tile, so the clicked item has to come from the view tag
     * rather than from a position.
     */
    private CategoryItemClick mCategoryItemListener = new CategoryItemClick();

    public O2oRightCategoryListAdapter(Context context, List<O2oCategoryItemBean> datas,
                                       MultiItemTypeSupport<O2oCategoryItemBean> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }

    @Override
    public void convert(ViewHolder holder, O2oCategoryItemBean item, int position) {
        switch (item.getType()) {
            case CategoryMultiItemTypeSupport.TYPE_HEAD:
                // Heading rows use the converted view itself as the text view, so the heading
                // layout's root must be a TextView.
                TextView textView = (TextView) holder.getConvertView();
                textView.setText(item.getCategoryName());
                break;
            case CategoryMultiItemTypeSupport.TYPE_CATEGORY:
                holder.getView(R.id.image_one).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_two).getLayoutParams().height = mImageHeight;
                holder.getView(R.id.image_three).getLayoutParams().height = mImageHeight;
                // Containers two and three are hidden first because rows are recycled;
                // setDataForCategorys shows only those that get an item, so a short last row
                // leaves blank slots while INVISIBLE keeps the grid spacing.
                holder.getView(R.id.linear_container_two).setVisibility(View.INVISIBLE);
                holder.getView(R.id.linear_container_three).setVisibility(View.INVISIBLE);
                if (item.getCategorys() != null)
                    setDataForCategorys(holder, item.getCategorys());
                break;
        }
    }

    private void setDataForCategorys(ViewHolder holder, List<O2oCategoryBean.CategoryItems> categoryItemses) {
        // Only indexes 0 to 2 are filled; any further items in the list are ignored.
        for (int i = 0; i < categoryItemses.size(); i++) {
            O2oCategoryBean.CategoryItems categoryItems = categoryItemses.get(i);
            switch (i) {
                case 0:
                    // 设置第一个
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_one));
                    holder.setText(R.id.tv_name_one, categoryItems.getName());
                    View view = holder.getView(R.id.linear_container_one);
                    // The tag holds the item that CategoryItemClick later reads and passes on.
                    view.setTag(categoryItems);
                    view.setOnClickListener(mCategoryItemListener);
                    break;
                case 1:
                    holder.getView(R.id.linear_container_two).setVisibility(View.VISIBLE);
                    // 设置第二个
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_two));
                    holder.setText(R.id.tv_name_two, categoryItems.getName());
                    View view2 = holder.getView(R.id.linear_container_two);
                    view2.setTag(categoryItems);
                    view2.setOnClickListener(mCategoryItemListener);
                    break;
                case 2:
                    holder.getView(R.id.linear_container_three).setVisibility(View.VISIBLE);
                    // 设置第三个
                    FrescoUtils.showThumb(UrlUtil.wrapImageByType(categoryItems.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_three));
                    holder.setText(R.id.tv_name_three, categoryItems.getName());
                    View view3 = holder.getView(R.id.linear_container_three);
                    view3.setTag(categoryItems);
                    view3.setOnClickListener(mCategoryItemListener);
                    break;
            }
        }
    }

    public void setOnCategoryItemClick(OnCategoryItemClick clickListener) {
        this.mCategoryItemClick = clickListener;
    }

    /**
     * Callback fired with the category item whose tile was tapped.
     */
    public interface OnCategoryItemClick {
        public void onCategoryClick(O2oCategoryBean.CategoryItems categoryItem);
    }

    final class CategoryItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            O2oCategoryBean.CategoryItems tag = (O2oCategoryBean.CategoryItems) view.getTag();
            // Clicks that arrive before a callback is registered are dropped.
            if (mCategoryItemClick != null) {
                mCategoryItemClick.onCategoryClick(tag);
            }
        }
    }
}
