/*
 * Lists category search results, each a category path whose names are shown joined by ">>", with
 * an optional delete icon on each row. Tapping a row reports its path to the DelListener. Tapping
 * the icon removes the path from the data, reports it, then redraws the whole list. setShowImgDel
 * switches the icon for every row at once.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * desc:搜索分类后在自定义分类的item项
 */

public class SearchCategoryResultAdapter extends CommonAdapter<List<CategoryBean>> {

    private boolean showImgDel;

    public interface DelListener{
        void onItemClick(List<CategoryBean> beanData);

        void onDeleteItem(List<CategoryBean> beanData);
    }

    private DelListener mListener;

    public SearchCategoryResultAdapter(Context context, List<List<CategoryBean>> datas) {
        super(context, datas, R.layout.item_publish_search_category);
    }

    public boolean isShowImgDel() {
        return showImgDel;
    }

    public void setShowImgDel(boolean showImgDel) {
        this.showImgDel = showImgDel;
        // Redraws every row so the icon's visibility changes on rows already shown.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final List<CategoryBean> item, int position) {
        holder.setText(R.id.name , getDesc(item));
        ImageView imgDel = holder.getView(R.id.img_del);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the icon is toggled.
        imgDel.setVisibility(showImgDel ? View.VISIBLE : View.INVISIBLE);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before the listener is called, so the listener sees data that no longer
                // contains the path.
                mDatas.remove(item);
                if(mListener!=null){
                    mListener.onDeleteItem(item);
                }
                notifyDataSetChanged();
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(item);
                }
            }
        });
    }

    private String getDesc(List<CategoryBean> list){
        StringBuilder sb = new StringBuilder();
        if(!ListUtils.isEmpty(list)){
            for (CategoryBean bean : list){
                sb.append(bean.getCategoryName());
                sb.append(">>");
            }
            // Drops the trailing separator. For example, [A, B] builds "A>>B>>" and ends as
            // "A>>B". An empty path gives "".
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    public void setDelListener(DelListener listener) {
        this.mListener = listener;
    }
}
