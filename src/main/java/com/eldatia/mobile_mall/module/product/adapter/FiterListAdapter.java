/*
 * Renders the product filter panel as one row per filter group: a title, a summary of the chosen
 * values, and a grid of values served by a FilterGridViewAdapter built fresh on each bind.
 * Selection lives in the ProductFilterBean objects and the open or closed state lives in the
 * FilterListBean, so both survive rebinding. Grid clicks toggle values under a cap of MAX_NUM per
 * group and refresh the summary text, while the brand group's link cell is handed to the
 * FilterListAdapterAction. clearSelected resets every group, and clickSure records which groups
 * currently have a selection.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

public class FiterListAdapter extends CommonAdapter<FilterListBean> {

    //单个属性下最多选中条目
    private final int MAX_NUM = 5;
    /**
     * Receives the brand group's "more" click; if no listener is set, that click does nothing.
     */
    private FilterListAdapterAction mListener;

    public FiterListAdapter(Context context, List<FilterListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final FilterListBean item, int pos) {
        holder.setText(R.id.tv_title, item.getName());

        final GridView gridView = (GridView) holder.getView(R.id.noscroll_gridview);

        // A new grid adapter is made on every bind, so it has to be seeded from the group bean;
        // its close flag is read from the bean here and written back when the arrow toggles it.
        final FilterGridViewAdapter mFilterGridAdapter = new FilterGridViewAdapter(mContext, item, R.layout.item_gridview_filter);

        mFilterGridAdapter.setClose(item.isClose());

        // Only the group keyed "attributeBrand" gets the nine-cell layout with an "all" link, and
        // this is set before the adapter is attached below.
        mFilterGridAdapter.setBrandFlag("attributeBrand".equals(item.getKey()));

        final String selectStr = item.getSelectStr();

        final TextView selectTv = holder.getView(R.id.tv_select_content);
        // Grey "全部" when nothing is chosen, red joined names otherwise; the click handlers below
        // repeat this same rule after each change.
        if (TextUtils.isEmpty(selectStr)) {
            selectTv.setText("全部");
            selectTv.setTextColor(0xFF999999);
        } else {
            selectTv.setText(selectStr);
            selectTv.setTextColor(0xFFDE3428);
        }
        gridView.setAdapter(mFilterGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<ProductFilterBean> list = item.getValue();
                final ProductFilterBean bean = list.get(position);
                if ("attributeBrand".equals(item.getKey())) {
                    // Matches FilterGridViewAdapter: position 8 is the link cell only when the
                    // group has more than nine values, and with exactly nine it is an ordinary
                    // brand.
                    if (position == 8 && list.size() > 9) {
                        //品牌，进入品牌选择弹框
                        if (mListener != null) {
                            mListener.onClickMore(item);
                        }
                    } else {

                        //品牌(最多选中5项)
                        int selectMaxNum = getSelectMaxNum(list);
                        // At the cap a chosen value may still be cleared, but a new one is refused
                        // with a toast. For example, with 5 selected, tapping a selected value
                        // leaves 4, while tapping an unselected one changes nothing.
                        if (selectMaxNum >= MAX_NUM) {
                            if (bean.isSelected()) {
                                bean.setSelected(false);
                                String newStr = item.getSelectStr();
                                selectTv.setText(TextUtils.isEmpty(newStr) ? "全部" : newStr);
                                selectTv.setTextColor(TextUtils.isEmpty(newStr) ? 0xFF999999 : 0xFFDE3428);
                                mFilterGridAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(mContext, "最多只能选择" + MAX_NUM + "项哦~");
                            }
                            return;
                        }
                        // Below the cap a tap toggles freely, so with 4 selected one more tap
                        // reaches 5.
                        bean.setSelected(!bean.isSelected());
                        String selectStr = item.getSelectStr();
                        if (TextUtils.isEmpty(selectStr)) {
                            selectTv.setText("全部");
                            selectTv.setTextColor(0xFF999999);
                        } else {
                            selectTv.setText(selectStr);
                            selectTv.setTextColor(0xFFDE3428);
                        }
                        // Redraws the grid so the tapped cell's check icon and selected state
                        // follow the bean.
                        mFilterGridAdapter.notifyDataSetChanged();
                    }
                } else {

                    //其他属性(最多选中MAX_NUM项)
                    int selectMaxNum = getSelectMaxNum(list);
                    // Same cap and toggle rule as the brand branch, without the link cell.
                    if (selectMaxNum >= MAX_NUM) {
                        if (bean.isSelected()) {
                            bean.setSelected(false);
                            String newStr = item.getSelectStr();
                            selectTv.setText(TextUtils.isEmpty(newStr) ? "全部" : newStr);
                            selectTv.setTextColor(TextUtils.isEmpty(newStr) ? 0xFF999999 : 0xFFDE3428);
                            mFilterGridAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(mContext, "最多只能选择" + MAX_NUM + "项哦~");
                        }
                        return;
                    }
                    bean.setSelected(!bean.isSelected());
                    String selectStr = item.getSelectStr();
                    if (TextUtils.isEmpty(selectStr)) {
                        selectTv.setText("全部");
                        selectTv.setTextColor(0xFF999999);
                    } else {
                        selectTv.setText(selectStr);
                        selectTv.setTextColor(0xFFDE3428);
                    }
                    mFilterGridAdapter.notifyDataSetChanged();
                }


            }
        });

        final ImageView iv = (ImageView) holder.getView(R.id.iv_change_arrow);
        // A selected arrow means the group is open.
        iv.setSelected(!item.isClose());
        // The arrow appears only for groups with more than three values, the only case where
        // closing hides cells. INVISIBLE keeps its space in the row.
        if (item.getValue().size() > 3) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the summary text acts as a tap on the arrow.
                iv.performClick();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the grid first, then mirrors its new state onto the arrow and the group
                // bean, so the next bind restores the same state.
                mFilterGridAdapter.toggel();
                iv.setSelected(!mFilterGridAdapter.isClose());
                item.setClose(mFilterGridAdapter.isClose());

            }
        });
    }

    /**
     * 获得属性下被选中条目的数量
     *
     * @param list
     * @return
     */
    private int getSelectMaxNum(List<ProductFilterBean> list) {
        // Counts the currently selected values; the click handlers compare this count with MAX_NUM
        // before toggling.
        int selNum = 0;
        for (ProductFilterBean bean : list) {
            if (bean.isSelected()) {
                selNum++;
            }
        }
        return selNum;
    }

    public void clearSelected() {
        for (FilterListBean bean : mDatas
                ) {
            // Clears each group's summary, its confirmed flag and every value's selection, then
            // redraws all rows.
            bean.setSelectStr("");
            bean.isSure = false;
            for (ProductFilterBean productFilterBean : bean.getValue()) {
                productFilterBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void clickSure() {
        for (FilterListBean bean : mDatas
                ) {
            // A group counts as confirmed exactly when its summary string is non-empty; nothing is
            // redrawn here.
            if (TextUtils.isEmpty(bean.getSelectStr())) bean.isSure = false;
            else bean.isSure = true;
        }
    }


    public void setFilterListAdapterAction(FilterListAdapterAction listener) {
        mListener = listener;
    }

    public interface FilterListAdapterAction {
        void onClickMore(FilterListBean filterListBean);
    }
}
