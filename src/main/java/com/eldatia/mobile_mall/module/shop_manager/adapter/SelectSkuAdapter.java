package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists specification groups for a product release; each row is either a checkbox or an expandable
 * nested option list. The "单品" entry with no options is a plain checkbox, and checking it clears
 * every other group and option through clearAll. Other groups show their options in a flexbox
 * RecyclerView driven by SkuListAdapter. Its callbacks mark the group selected when any option is
 * on, uncheck the first entry, and cap selected groups at MAX_COUNT. getSelectList returns the
 * selected groups, with each non-first group narrowed to its chosen options. State lives on the
 * beans themselves, so every rebind reads isSelect, isExpand and itemSelects back from them.
 */
public class SelectSkuAdapter extends CommonAdapter<CommodityReleaseSku> {
    private EditSkuListener mListener;
    /**
     * This is the upper limit on selected groups, checked in canSelect through selectCount.
     */
    public static final int MAX_COUNT = 2;

    public SelectSkuAdapter(Context context, List<CommodityReleaseSku> datas) {
        super(context, datas, R.layout.item_select_sku);
    }

    @Override
    public void convert(final ViewHolder holder, final CommodityReleaseSku item, int position) {
        holder.setText(R.id.tv_name, item.name);
        holder.setChecked(R.id.check_sku, item.isSelect);
        // The divider is hidden under the last row only.
        holder.setVisible(R.id.v_line, position != mDatas.size() - 1);
        holder.setOnClickListener(R.id.check_sku, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("单品".equals(item.name) && ListUtils.isEmpty(item.select)) {
                    // Clearing happens only when turning it on. clearAll also resets this item, so
                    // the toggle that follows sets it true.
                    if (!item.isSelect) clearAll();
                    item.isSelect = !item.isSelect;
                    notifyDataSetChanged();
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row of a group with options acts as a tap on its arrow.
                if (!"单品".equals(item.name) && !ListUtils.isEmpty(item.select)) {
                    holder.getView(R.id.iv_expand).performClick();
                }
            }
        });
        // The same test as the click handlers decides which control shows, so a row offers either
        // the checkbox or the arrow, never both.
        if ("单品".equals(item.name) && ListUtils.isEmpty(item.select)) {
            holder.setVisible(R.id.check_sku, true);
            holder.setVisible(R.id.iv_expand, false);
        } else {
            holder.setVisible(R.id.check_sku, false);
            holder.setVisible(R.id.iv_expand, true);
        }
        if (item.isExpand) {
            holder.setImageResource(R.id.iv_expand, R.drawable.ic_arrow_up_sku);
        } else {
            holder.setImageResource(R.id.iv_expand, R.drawable.ic_arrow_down_sku);
        }
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_list);
        // Expansion state is kept on the bean, so a recycled row restores it on each bind.
        recyclerView.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.iv_expand, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling updates only this row's views rather than rebinding the whole list.
                item.isExpand = !item.isExpand;
                recyclerView.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
                if (item.isExpand) {
                    holder.setImageResource(R.id.iv_expand, R.drawable.ic_arrow_up_sku);
                } else {
                    holder.setImageResource(R.id.iv_expand, R.drawable.ic_arrow_down_sku);
                }
            }
        });
        if (!"单品".equals(item.name) && !ListUtils.isEmpty(item.select)) {
            // A new nested adapter is built each time the row is bound.
            SkuListAdapter adapter = new SkuListAdapter(mContext, item);
            adapter.setSelectChangeListener(new SkuListAdapter.SelectChangeListener() {
                @Override
                public void selectChange() {
                    // Example: itemSelects [false, true] marks the group selected and unchecks the
                    // first entry, while all false deselects the group.
                    if (!item.itemSelects.contains(true)) {
                        item.isSelect = false;
                    } else {
                        item.isSelect = true;
                        // Index 0 is taken as the single-product checkbox; the list is rebound
                        // only when that entry was actually set.
                        if (mDatas.get(0).isSelect) {
                            mDatas.get(0).isSelect = false;
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public boolean canSelect() {
                    // Groups already selected count too. With two groups selected, a further
                    // option inside one of them is still allowed.
                    if (item.isSelect || selectCount() < MAX_COUNT) {
                        return true;
                    }
                    // This is rejected when the group is unselected and MAX_COUNT groups are
                    // already selected, the first entry included if it is checked.
                    ToastUtils.show(mContext, "最多选择二个规格");
                    return false;
                }
            });
            FlexboxLayoutManager l = new FlexboxLayoutManager(mContext);
            l.setFlexDirection(FlexDirection.ROW);
            l.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager(l);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Counts every group with isSelect set, the first entry included; an empty or null list gives
     * 0.
     */
    private int selectCount() {
        int count = 0;
        if (!ListUtils.isEmpty(mDatas)) {
            for (int i = 0, size = mDatas.size(); i < size; i++) {
                if (mDatas.get(i).isSelect) {
                    count++;
                }
            }
        }
        return count;
    }

    private void clearAll() {
        if (!ListUtils.isEmpty(mDatas)) {
            for (int i = 0, size = mDatas.size(); i < size; i++) {
                mDatas.get(i).isSelect = false;
                // Option flags are cleared too, so nested lists show nothing checked after
                // rebinding; each bean's itemSelects must be non-null here.
                for (int j = 0, subSize = mDatas.get(i).itemSelects.size(); j < subSize; j++) {
                    mDatas.get(i).itemSelects.set(j, false);
                }
            }
        }
    }

    public void setEditSkuListener(EditSkuListener editSkuListener) {
        this.mListener = editSkuListener;
    }

    public List<CommodityReleaseSku> getSelectList() {
        List<CommodityReleaseSku> list = new ArrayList<>();
        if (mDatas != null) {
            for (int i = 0, size = mDatas.size(); i < size; i++) {
                CommodityReleaseSku item = mDatas.get(i);
                if (item.isSelect) {
                    // Index 0 is kept whole, and only later groups are narrowed to their chosen
                    // options.
                    if (i != 0) {
                        List<String> select = new ArrayList<>();
                        for (int j = 0, subSize = item.select.size(); j < subSize; j++) {
                            // Example: select [A, B, C] with itemSelects [true, false, true]
                            // becomes [A, C]. A flag list shorter than select treats the missing
                            // flags as unchosen.
                            if (item.itemSelects.size() > j && item.itemSelects.get(j)) {
                                select.add(item.select.get(j));
                            }
                        }
                        // The narrowed list replaces item.select on the bean itself, so the
                        // adapter's own data changes as well.
                        item.select = select;
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    public interface EditSkuListener {
        void onEditSku(CommodityReleaseSku item);
    }
}
