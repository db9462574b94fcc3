/*
 * Fragment for a product filter panel: a list of filter groups with a header row of low and high
 * price fields, plus reset and commit buttons. initView builds the views, bindData wires the
 * adapter to mFilterDatas, and setListener hooks the buttons, so each step depends on the one
 * before it. Data arrives once through a setBrandListData overload, and the FilterEntity overload
 * keeps the entity so that reset and commit write the prices back into it. Button presses go to
 * the adapter first and then to the SelectListActionListener, and getFilterList later reads the
 * user's selections from the same list object.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.product.adapter.FiterListAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.product_entity.UploadFilterBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends BasicFragment implements FiterListAdapter.FilterListAdapterAction {
    private ListView mListView;
    private EditText mEtInputLow;
    private EditText mEtInputHigh;
    private FiterListAdapter mFilterAdapter;
    /**
     * This is the same list object passed to the adapter in bindData, and both the emptiness
     * checks and getFilterList read it.
     */
    private List<FilterListBean> mFilterDatas;
    private TextView mTvReset;
    private TextView mTvCommit;
    private SelectListActionListener mListener;
    /**
     * This is only set by the FilterEntity overload of setBrandListData, and while it is null the
     * price edits stay in the text fields alone.
     */
    private FilterEntity entity;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_filter_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        View headView = View.inflate(getContext(), R.layout.layout_filter_list_head, null);
        // The price fields sit in a list header, so they scroll with the filter groups rather than
        // staying fixed.
        mListView.addHeaderView(headView);
        mEtInputLow = (EditText) headView.findViewById(R.id.et_input_low);
        mEtInputHigh = (EditText) headView.findViewById(R.id.et_input_high);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mTvCommit = (TextView) view.findViewById(R.id.tv_commit);
        return view;
    }

    @Override
    public void bindData() {
        mFilterDatas = new ArrayList<>();
        mFilterAdapter = new FiterListAdapter(getContext(), mFilterDatas, R.layout.item_listview_filter);
        mFilterAdapter.setFilterListAdapterAction(this);
        mListView.setAdapter(mFilterAdapter);
    }

    @Override
    public void setListener() {
        mTvReset.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                // Reset clears both fields and the entity prices before the adapter drops its
                // selections, and only then tells the listener, so the listener sees a fully
                // cleared state.
                mEtInputHigh.setText("");
                mEtInputLow.setText("");
                if (entity != null) {
                    entity.setFormPrice("");
                    entity.setToPrice("");
                }
                mFilterAdapter.clearSelected();
                if (null != mListener) {
                    mListener.clickReset();
                }
                break;
            case R.id.tv_commit:
                String lowPrice = mEtInputLow.getText().toString();
                String highPrice = mEtInputHigh.getText().toString();

                // Example: low "500" and high "100" are written back as low "100" and high "500".
                // The swap goes into the fields themselves, so getLowPrice and getHighPrice below
                // return the swapped values.
                if (!TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice)) { //点击价格区间之前判断，如果结束价格小于起始则交换两个数字
                    Integer lowNum = Integer.parseInt(lowPrice);
                    Integer highNum = Integer.parseInt(highPrice);
                    if(lowNum > highNum){
                        mEtInputLow.setText(String.valueOf(highNum));
                        mEtInputHigh.setText(String.valueOf(lowNum));
                    }
                }
                if (entity != null) {
                    entity.setFormPrice(getLowPrice());
                    entity.setToPrice(getHighPrice());
                }
                // The adapter is told first, and the listener is notified after the prices are
                // stored.
                mFilterAdapter.clickSure();
                if (null != mListener) {
                    mListener.clickSure();
                }
                Utils.hideKeyboard(getContext(), mEtInputHigh); //隐藏键盘
                break;

        }
    }

    public String getLowPrice() {
        return mEtInputLow.getText().toString();
    }

    public String getHighPrice() {
        return mEtInputHigh.getText().toString();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void setBrandListData(List<FilterListBean> listViewDatas) {
        // This returns early when the fragment is not attached. Data is loaded only while the list
        // is still empty, so later calls leave the first data set in place.
        if (!isAdded())
            return;
        if (mFilterDatas.size() == 0) {
            mFilterAdapter.reload(listViewDatas);
        }

    }

    public void setBrandListData(FilterEntity filterEntity) {
        if (!isAdded())
            return;
        // A null entity is ignored. The prices shown come from the entity, so a reopened panel
        // shows the range that was saved before.
        if (mFilterDatas.size() == 0 && filterEntity != null) {
            entity = filterEntity;
            List<FilterListBean> listViewDatas = filterEntity.getBean();
            mFilterAdapter.reload(listViewDatas);
            mEtInputHigh.setText(filterEntity.getToPrice());
            mEtInputLow.setText(filterEntity.getFormPrice());
        }

    }


    public void clearBrandListData() {
        if (!isAdded())
            return;
        // This reloads an empty list, which lets the next setBrandListData call load data again.
        mFilterAdapter.reload(new ArrayList<FilterListBean>());


    }

    @Override
    public void onClickMore(FilterListBean data) {
        // The adapter's request to show more of a group is passed on to the listener, and it is
        // dropped when no listener is set.
        if (mListener != null) {
            mListener.clickMore(data);
        }
    }


    public void notifyDataChange() {
        if (!isAdded())
            return;
        mFilterAdapter.notifyDataSetChanged();

    }

    public void setSelectFilterListActionListener(SelectListActionListener listener) {
        this.mListener = listener;
    }

    public interface SelectListActionListener {
        void clickMore(FilterListBean data);

        void clickReset();

        void clickSure();
    }

    /**
     * 获取筛选后包含用户选中状态的集合
     */
    public List<UploadFilterBean> getFilterList() {
        // Groups with no selected values are left out. Example: if two of the three values in a
        // group are selected, the result has one entry with that group's key and the two value
        // ids.
        List<UploadFilterBean> filterListBean = new ArrayList<>();
        int size = mFilterDatas.size();
        for (int i = 0; i < size; i++) {
            FilterListBean data = mFilterDatas.get(i);
            List<String> list = getSelectList(data);
            if(!ListUtils.isEmpty(list)){
                UploadFilterBean filterBean=new UploadFilterBean();
                filterBean.setKey(data.getKey());
                filterBean.setValue(list);
                filterListBean.add(filterBean);
            }
        }
        return filterListBean;
    }


    /**
     * This collects the ids of the selected values in the group's original order, and it returns
     * an empty list when none are selected.
     */
    private List<String> getSelectList(FilterListBean data) {
        List<String> selectValueId = new ArrayList<>();
        List<ProductFilterBean> value = data.getValue();
        int size1 = value.size();
        for (int i = 0; i < size1; i++) {
            if (value.get(i).isSelected()) {
                selectValueId.add(value.get(i).getId());
            }
        }
        return selectValueId;
    }

}
