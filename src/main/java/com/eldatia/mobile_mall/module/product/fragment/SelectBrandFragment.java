/*
 * Lets the user pick up to five brands from a list grouped by first letter, with a letter side bar
 * for jumping. bindData creates the empty list and the adapter over it. SelectBrandPresenter later
 * calls onBrandListData, which gives each brand a sort letter from its pinyin, sorts the brands
 * and fills that list. Tapping a row toggles its selected flag within the cap, and both the back
 * icon and the confirm button pass the adapter's current selection to the host through
 * SelectBrandActionListener.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.product.adapter.SelectBrandListAdapter;
import com.eldatia.mobile_mall.module.product.presenter.SelectBrandPresenter;
import com.eldatia.mobile_mall.module.product.view.ISelectBrandView;
import com.eldatia.mobile_mall.utils.CharacterParser;
import com.eldatia.mobile_mall.utils.PinyinComparator;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.ui.SideBar;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择品牌
 */

public class SelectBrandFragment extends BasicFragment implements ISelectBrandView {

    private ImageView mIvBack;
    private TextView mTvSure;
    private ListView mLvBrand;
    private TextView mTvDialog;
    private SideBar mSideBar;

    private SelectBrandListAdapter mAdapter;
    private List<ProductFilterBean> mDatas;
    /**
     * Set by the host through setSelectBrandActionListener; while it is null, back and confirm do
     * nothing.
     */
    private SelectBrandActionListener mListener;
    private SelectBrandPresenter mPresenter;

    /**
     * 汉字转换成拼音的类
     **/
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     **/
    private PinyinComparator pinyinComparator;

    @Override
    public View initView() {
        View contentView = View.inflate(getContext(), R.layout.fragment_select_brand, null);
        mIvBack = (ImageView) contentView.findViewById(R.id.iv_back);
        mTvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        mLvBrand = (ListView) contentView.findViewById(R.id.brand_list);
        mTvDialog = (TextView) contentView.findViewById(R.id.tv_dialog);
        mSideBar = (SideBar) contentView.findViewById(R.id.sidebar);
        // The side bar shows the letter being touched in mTvDialog.
        mSideBar.setTextView(mTvDialog);
        return contentView;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mAdapter = new SelectBrandListAdapter(getContext(), R.layout.item_listview_select_brand, mDatas);
        mLvBrand.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row whose section matches the touched letter; -1 means no
                // brand has that letter, and the list stays put.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLvBrand.setSelection(position);
                }
            }
        });
        mLvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductFilterBean temp = (ProductFilterBean) parent.getItemAtPosition(position);
                // At 5 selected, a tap can only deselect: tapping a selected row drops the count
                // to 4, and tapping an unselected row only shows the toast.
                if (mAdapter.getSelectMaxNum() >= 5) {
                    if (temp.isSelected()) {
                        temp.setSelected(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(getContext(), "最多只能选择5项哦~");
                    }
                } else {
                    temp.setSelected(!temp.isSelected());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and confirm act the same way: the host is told to go back and then receives the
            // current selection.
            case R.id.iv_back:
                if (mListener != null) {
                    mListener.onClickBack();
                    mListener.onMoreClickSure(mAdapter.getSelectList());
                }
                break;
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.onClickBack();
                    mListener.onMoreClickSure(mAdapter.getSelectList());
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SelectBrandPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onBrandListData(List<ProductFilterBean> data) {
        // isAdded skips callbacks that arrive after the fragment is detached; a null or empty
        // result leaves the current list unchanged.
        if (isAdded()) {
            if (!ListUtils.isEmpty(data)) {
                mDatas.clear();
                for (ProductFilterBean item : data) {
                    String pinyin = characterParser.getSelling(item.getName());
                    // The sort letter is the uppercased first character of the pinyin, so pinyin
                    // starting with "a" gives "A"; anything outside A to Z is grouped under "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        item.setSortLetters(sortString.toUpperCase());
                    } else {
                        item.setSortLetters("#");
                    }
                }
                // The incoming list is sorted in place and then copied into mDatas, which is the
                // list the adapter reads.
                Collections.sort(data, pinyinComparator);
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // mPresenter is used directly here rather than through getPresenter.
        mPresenter.getBrandList();
    }

    /**
     * Redraws the rows when the selection flags are changed from outside, but only while the
     * fragment is attached.
     */
    public void notifyDataChange() {
        if (isAdded()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectBrandActionListener(SelectBrandActionListener listener) {
        mListener = listener;
    }

    public interface SelectBrandActionListener {
        void onMoreClickSure(List<ProductFilterBean> selectedList);

        void onClickBack();
    }
}
