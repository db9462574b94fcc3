/*
 * Lets the user pick one person from a list fetched by the presenter and returns the pick to the
 * caller as the "bean" extra. The full list lives in mOriginDatas, sorted by a sort letter derived
 * from each name's pinyin. Typing in the search box fills mTempDatas with matching entries and
 * points the adapter at it, and clearing the box points it back at the full list. The side bar
 * scrolls the list to the first entry of the touched letter.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.e_card.adapter.SelectPeopleListAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.SelectPeopleViewPresenter;
import com.eldatia.mobile_mall.module.e_card.view.ISelectPeopleView;
import com.eldatia.mobile_mall.utils.CharacterParser;
import com.eldatia.mobile_mall.utils.PinyinComparator;
import com.torsanix.model.product_entity.PeopleFilterBean;
import com.torsanix.ui.SideBar;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择支付对象帐号
 */
public class SelectPeopleActivity extends BasicActivity implements ISelectPeopleView {

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView mTvDialog;
    private ListView mListView;
    private SideBar mSideBar;
    private EditText mEtInput;
    private ImageView mIvBack;
    private LinearLayout mEmptyView;
    private SelectPeopleListAdapter mAdapter;
    /**
     * Full list from the last non-empty presenter response.
     */
    private List<PeopleFilterBean> mOriginDatas;
    /**
     * Search results, cleared and rebuilt on each text change and reused between searches.
     */
    private List<PeopleFilterBean> mTempDatas;
    private SelectPeopleViewPresenter mPresenter;

    /**
     * Started for a result; on item click the caller receives RESULT_OK with the chosen entry.
     */
    public static void startMe(Activity mainActivity, int requestCode) {
        Intent intent = new Intent(mainActivity, SelectPeopleActivity.class);
        mainActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_select_people);
    }

    @Override
    public void initView() {
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        mIvBack = (ImageView) findViewById(R.id.back);
        mEtInput = (EditText) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.brand_list);
        mTvDialog = (TextView) findViewById(R.id.tv_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSideBar.setTextView(mTvDialog);

    }

    @Override
    public void bindData() {
        // The lists and the adapter are built before data is requested because onPeopleList writes
        // into mOriginDatas and notifies mAdapter.
        mTempDatas = new ArrayList<PeopleFilterBean>();
        mOriginDatas = new ArrayList<PeopleFilterBean>();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mAdapter = new SelectPeopleListAdapter(this, R.layout.item_listview_select_brand, mOriginDatas);
        mListView.setAdapter(mAdapter);
        mPresenter.getPeopleList();
    }

    @Override
    public void setListener() {
        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection takes the letter's char; -1 means no entry has that sort
                // letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters; an empty box restores the full list without
                // filtering.
                if (!TextUtils.isEmpty(s)) {
                    getSearchData(s);
                    mAdapter.setData(mTempDatas);
                } else {
                    mAdapter.setData(mOriginDatas);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved through the adapter, so it matches whichever list is
                // shown now, filtered or full.
                PeopleFilterBean entity = (PeopleFilterBean) parent.getItemAtPosition(position);
                Intent data = new Intent();
                data.putExtra("bean", entity);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }


    /**
     * Case-sensitive substring match on getStr; for example typing "ab" does not match an entry
     * whose text holds only "AB".
     */
    private void getSearchData(CharSequence s) {
        mTempDatas.clear();
        for (final PeopleFilterBean bean : mOriginDatas) {
            if (bean.getStr().contains(s)) {
                mTempDatas.add(bean);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
                mPresenter=  new SelectPeopleViewPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * 获取选择人员列表
     *
     * @param list
     */
    @Override
    public void onPeopleList(List<PeopleFilterBean> list) {
        //对list进行排序，排序规则是根据每一项的sortLetters排序
        if (!ListUtils.isEmpty(list)) {
            // A null or empty response skips this block and keeps the previous list untouched.
            mOriginDatas.clear();
            // filterList is the same list object as list, so the caller's list gets its sort
            // letters set and is sorted in place.
            List<PeopleFilterBean> filterList = list;
            for (PeopleFilterBean bean : filterList) {
                // Only entries without a sort letter get one: the first pinyin letter in upper
                // case, so "zhang" gives "Z"; an empty pinyin or a first character outside A-Z
                // gives "#".
                if (TextUtils.isEmpty(bean.getSortLetters())) {
                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(bean.getName());
                    String sortString = "";
                    if (!TextUtils.isEmpty(pinyin))
                        sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        bean.setSortLetters(sortString.toUpperCase());
                    } else {
                        bean.setSortLetters("#");
                    }

                }
            }

            // 根据a-z进行排序源数据
            Collections.sort(filterList, pinyinComparator);
            mOriginDatas.addAll(filterList);
            mAdapter.notifyDataSetChanged();

        }
        // The empty view is attached only after the first response, so no empty placeholder shows
        // while the list is still loading; later responses keep the same one.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(mEmptyView);
        }
    }
}
