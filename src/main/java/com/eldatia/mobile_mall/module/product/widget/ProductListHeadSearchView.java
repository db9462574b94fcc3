/*
 * Builds a row of equal-width filter tabs from a list of FilterListBean and turns taps on them
 * into filter selections. A filter without values becomes a plain toggle tab; a filter with values
 * becomes a dropdown tab that opens a popup grid of ProductFilterBean options with reset and
 * confirm buttons. Tabs are found again by child index, which equals the filter's index in
 * mFilterDatas, so views and data must stay in step. Selections live on the beans themselves,
 * getFilterList reads them back as key and id lists, and the listener is told when results should
 * reload.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.adapter.SearchFilterGridViewAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.product_entity.UploadFilterBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部搜索列表
 */

public class ProductListHeadSearchView extends LinearLayout implements View.OnClickListener {

    /**
     * Filter definitions, each backing the tab at the same child index; also holds the confirm
     * state and strings the popup writes.
     */
    private List<FilterListBean> mFilterDatas;
    /**
     * Told when a dropdown filter is reset or when its applied selection changes; may be null.
     */
    private SelectListActionListener mListener;


    public ProductListHeadSearchView(Context context) {
        super(context);
    }

    public ProductListHeadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductListHeadSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first non-empty list is taken: once mFilterDatas holds items, later calls are
     * ignored and the tabs are not rebuilt. Passing null or an empty list while still empty leaves
     * the row without tabs.
     */
    public void setFilterDatas(List<FilterListBean> filterDatas) {
        if (ListUtils.isEmpty(mFilterDatas)) {
            mFilterDatas = filterDatas;
            removeAllViews();
            createViews();
        }
    }

    public List<FilterListBean> getFilterDatas() {
        return mFilterDatas;
    }

    /**
     * Adds exactly one child per filter, in order, so the tag i on each clickable view is also its
     * child index; handlerClick and notifyDataChange rely on that. Tabs after the first get a 23dp
     * left margin.
     */
    private void createViews() {
        if (ListUtils.isEmpty(mFilterDatas)) {
            return;
        }
        setPadding(UIHelper.dip2px(12), UIHelper.dip2px(7), UIHelper.dip2px(12), 0);
        int size = mFilterDatas.size();
        for (int i = 0; i < size; i++) {
            FilterListBean filterListBean = mFilterDatas.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(filterListBean.getName());
            itemView.setMaxLines(1);
            itemView.setCompoundDrawablePadding(UIHelper.dip2px(2));
            itemView.setPadding(UIHelper.dip2px(3), 0, UIHelper.dip2px(3), 0);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.setTextSize(14);
            itemView.setGravity(Gravity.CENTER);

            // A filter with values becomes a dropdown tab: a clickable, tagged outer FrameLayout
            // wrapping an inner FrameLayout wrapping the centred label, so handlerClick reaches
            // the label through child 0 of child 0.
            if (!ListUtils.isEmpty(filterListBean.getValue())) {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_search_expand_down);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                itemView.setCompoundDrawables(null, null, rightDrawable, null);
                itemView.setTextColor(0xFF333333);

                FrameLayout container = new FrameLayout(getContext());
                container.setTag(i);
                container.setOnClickListener(this);
                container.setBackgroundResource(R.drawable.layer_search_bg);
                // Width 0 with weight 1 makes every tab the same width.
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                // This 7dp bottom padding matches the 7dp bottom margin of plain tabs below,
                // keeping both kinds of tab on the same line.
                container.setPadding(0,0,0, UIHelper.dip2px(7));
                params.weight = 1;
                if (i != 0) {
                    params.leftMargin = UIHelper.dip2px(23);
                }

                FrameLayout itemContainer = new FrameLayout(getContext());
                itemContainer.setBackgroundResource(R.drawable.selector_search_container_bg);
                FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                innerParams.gravity = Gravity.CENTER;
                FrameLayout.LayoutParams innerParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                innerParams2.gravity = Gravity.CENTER;

                itemContainer.addView(itemView, innerParams2);
                container.addView(itemContainer, innerParams);
                addView(container, params);
            } else {
                // A filter without values is a plain toggle: its text turns red while selected
                // through the color state list, and it is added directly, so it is a TextView
                // child.
                itemView.setTextColor(createColorStateList(0xFF333333, 0xFFDE3428));
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                itemView.setBackgroundResource(R.drawable.selector_head_search_bg);
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                params.bottomMargin = UIHelper.dip2px(7);
                if (i != 0) {
                    params.leftMargin = UIHelper.dip2px(23);
                }
                addView(itemView, params);
            }
        }
    }

    /**
     * Maps the selected state to statePress and every other state to normal. The empty state set
     * matches any state and the first match wins, so it must stay last; e.g. a selected plain tab
     * gets 0xFFDE3428.
     */
    private ColorStateList createColorStateList(int normal, int statePress) {
        int[] colors = new int[]{statePress, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }


    @Override
    public void onClick(View v) {
        // Toggles the tab first; plain tabs stop there, dropdown tabs then open the popup, whose
        // dismiss handler toggles the tab back.
        int index = handlerClick(v);

        if (ListUtils.isEmpty(mFilterDatas.get(index).getValue())) {
            return;
        }
        showPopWindow(mFilterDatas.get(index).getValue(), index);
    }

    /**
     * Flips the selected state of the tapped child, redraws it and returns its index. TextView
     * children get the red check on the left while selected. Dropdown tabs show selectStr in red
     * on the checked background when isSure is set, otherwise the filter name with the down arrow.
     * The tag must be the Integer set by createViews, or the unboxing cast fails.
     */
    private int handlerClick(View v) {
        int index = (int) v.getTag();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (i == index) {
                childAt.setSelected(!childAt.isSelected());
                if (childAt instanceof TextView) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_search_red_check);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    if (childAt.isSelected()) {
                        ((TextView) childAt).setCompoundDrawables(drawable, null, null, null);
                    } else {
                        ((TextView) childAt).setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_search_expand_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    FrameLayout itemContainer = (FrameLayout) ((ViewGroup) childAt).getChildAt(0);
                    TextView tv = (TextView) itemContainer.getChildAt(0);

                    // 已确定
                    if (mFilterDatas.get(index).isSure) {
                        tv.setCompoundDrawables(null, null, null, null);
                        tv.setTextColor(0xFFDE3428);
                        tv.setText(mFilterDatas.get(index).getSelectStr());
                        itemContainer.setBackgroundResource(R.drawable.selector_search_container_checked_bg);
                    } else {
                        tv.setCompoundDrawables(null, null, drawable, null);
                        tv.setTextColor(0xFF333333);
                        tv.setText(mFilterDatas.get(index).getName());
                        itemContainer.setBackgroundResource(R.drawable.selector_search_container_bg);
                    }

                }
            }
        }
        return index;
    }

    /**
     * Opens a popup below this row holding a grid of the filter's options. Choices are written
     * straight onto the beans as the user taps, so the dismiss handler keeps them, clears them or
     * restores the snapshot taken here.
     */
    private void showPopWindow(List<ProductFilterBean> datas, final int index) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwind_search_filter, null);
        // -1 is MATCH_PARENT for both sizes; true makes the popup focusable so it takes touches
        // and key events.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        GridView gridView = contentView.findViewById(R.id.gridView);

        gridView.getLayoutParams().height = UIHelper.dip2px(150);

        final SearchFilterGridViewAdapter adapter = new SearchFilterGridViewAdapter(getContext(), datas, R.layout.item_gridview_search_filter);
        gridView.setAdapter(adapter);
        final List<ProductFilterBean> openDatas = datas;
        // Snapshot of each option's selection at open time, restored if the popup closes without
        // confirm while an earlier choice is still applied.
        final boolean[] openSelected = new boolean[datas.size()];
        for (int i = 0; i < openSelected.length; i++) {
            openSelected[i] = datas.get(i).isSelected();
        }
        // A one-element array so the anonymous listeners can change it; only the confirm button
        // sets it to true.
        final boolean[] confirmed = {false};
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductFilterBean productFilterBean = (ProductFilterBean) parent.getItemAtPosition(position);

                // Once the adapter's getSelectMaxNum reaches 5, a tap can only clear an already
                // selected option; tapping an unselected one shows a toast instead.
                if (adapter.getSelectMaxNum() >= 5) {
                    if(productFilterBean.isSelected()) {
                        productFilterBean.setSelected(false);
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.show(getContext(), "最多只能选择5项哦~");
                    }
                } else {
                    productFilterBean.setSelected(!productFilterBean.isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        TextView resetTv = contentView.findViewById(R.id.tv_reset);
        resetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the filter as not applied and copies selectStr into tempSelectStr, so if a
                // value was set, the dismiss handler clears it and sends one more
                // clickTopFilterSure.
                mFilterDatas.get(index).isSure = false;
                mFilterDatas.get(index).setTempSelectStr(mFilterDatas.get(index).getSelectStr());
                if (mListener != null) {
                    mListener.clickTopFilterReset();
                }
                adapter.reset();
            }
        });

        TextView sureTV = contentView.findViewById(R.id.tv_sure);
        sureTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm applies the choice only when selectStr is non-empty; an empty selection
                // counts as no filter and clears isSure and tempSelectStr. The listener is told in
                // both cases.
                if (!TextUtils.isEmpty(mFilterDatas.get(index).getSelectStr())) {
                    mFilterDatas.get(index).setTempSelectStr(mFilterDatas.get(index).getSelectStr());
                    mFilterDatas.get(index).isSure = true;
                } else {
                    mFilterDatas.get(index).isSure = false;
                    mFilterDatas.get(index).setTempSelectStr("");

                }

                if (mListener != null) {
                    mListener.clickTopFilterSure();
                }
                // Set before dismiss, because the dismiss handler reads this flag to tell confirm
                // from cancel.
                confirmed[0] = true;
                popupWindow.dismiss();
            }
        });

        // Taps on the popup's root view, outside any child that handles clicks, close it as a
        // cancel.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Three outcomes: not applied, so options are cleared and, if tempSelectStr still
                // held a value, it is emptied and the listener told to reload; applied but closed
                // without confirm, so the snapshot is restored; applied and confirmed, so the new
                // choice stays. Each path ends by toggling the tab off and redrawing its label.
                if (!mFilterDatas.get(index).isSure) {
                    adapter.reset();
                    if (!TextUtils.isEmpty(mFilterDatas.get(index).getTempSelectStr())) {
                        mFilterDatas.get(index).setTempSelectStr("");
                        if (mListener != null) {
                            mListener.clickTopFilterSure();
                        }
                    }
                } else if (!confirmed[0]) {
                    for (int i = 0; i < openSelected.length; i++) {
                        openDatas.get(i).setSelected(openSelected[i]);
                    }
                }
                handlerClick(getChildAt(index));
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A color with zero alpha, so the popup background is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // On API 24 and later the height becomes the space from this row's bottom to the screen
        // bottom, e.g. 1920 - 400 = 1520 px when the row ends at y=400.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            ProductListHeadSearchView.this.getGlobalVisibleRect(rect);
            int h = getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Collects one entry per filter that has selected options, pairing its key with the selected
     * option ids; e.g. filter A with ids 3 and 7 selected and B with none give only A:[3,7].
     * mFilterDatas must be set first.
     */
    public List<UploadFilterBean> getFilterList() {
        List<UploadFilterBean> de = new ArrayList<>();
        int size = mFilterDatas.size();
        for (int i = 0; i < size; i++) {
            FilterListBean filterListBean = mFilterDatas.get(i);
            List<String> selectList = getSelectList(filterListBean);
            if (ListUtils.isEmpty(selectList)) {
                continue;
            }
            UploadFilterBean uploadFilterBean = new UploadFilterBean();
            uploadFilterBean.setKey(filterListBean.getKey());
            uploadFilterBean.setValue(selectList);
            de.add(uploadFilterBean);
        }
        return de;
    }

    /**
     * Returns an empty list, never null, when the filter has no options or none are selected.
     */
    private List<String> getSelectList(FilterListBean filterListBean) {
        List<String> de = new ArrayList<>();
        List<ProductFilterBean> beanList = filterListBean.getValue();
        if (ListUtils.isEmpty(beanList)) {
            return de;
        }
        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            if (beanList.get(i).isSelected()) {
                de.add(beanList.get(i).getId());
            }
        }
        return de;
    }

    /**
     * Redraws every tab from the current data without changing selected states, unlike
     * handlerClick. Does nothing with no data or fewer filters than tabs, which keeps
     * mFilterDatas.get(i) in range.
     */
    public void notifyDataChange() {
        int count = getChildCount();
        if (ListUtils.isEmpty(mFilterDatas) || mFilterDatas.size() < count) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof TextView) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_search_red_check);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (childAt.isSelected()) {
                    ((TextView) childAt).setCompoundDrawables(drawable, null, null, null);
                } else {
                    ((TextView) childAt).setCompoundDrawables(null, null, null, null);
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_search_expand_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                FrameLayout itemContainer = (FrameLayout) ((ViewGroup) childAt).getChildAt(0);
                TextView tv = (TextView) itemContainer.getChildAt(0);

                // 已确定
                if (mFilterDatas.get(i).isSure) {
                    tv.setCompoundDrawables(null, null, null, null);
                    tv.setTextColor(0xFFDE3428);
                    tv.setText(mFilterDatas.get(i).getSelectStr());
                    itemContainer.setBackgroundResource(R.drawable.selector_search_container_checked_bg);
                } else {
                    tv.setCompoundDrawables(null, null, drawable, null);
                    tv.setTextColor(0xFF333333);
                    tv.setText(mFilterDatas.get(i).getName());
                    itemContainer.setBackgroundResource(R.drawable.selector_search_container_bg);
                }

            }
        }
    }


    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setSelectFilterListActionListener(SelectListActionListener listener) {
        mListener = listener;
    }

    /**
     * Reset fires from the popup's reset button; sure fires on confirm and again on dismiss when
     * an earlier value is cleared.
     */
    public interface SelectListActionListener {
        void clickTopFilterReset();

        void clickTopFilterSure();
    }
}
