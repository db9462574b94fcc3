/*
 * Lets the user search logistics companies and pick one. The same ListView shows either the full
 * sectioned list, with a letter side bar for jumping, or the filtered results. Each text change
 * reposts mDelayRunnable on updateHandler; the runnable cancels the request tagged
 * "logistic_company_tag" and asks SearchLogisticPresenter for a name query or, when the box is
 * empty, for the full list. The presenter answers through setSearchResult or setLogisticsData, and
 * each one swaps the ListView's adapter. A row click passes the chosen company to the
 * ISearchCallBack, and the back button asks it to hide the search.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.seller_manager.adapter.LogisticItemAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.LogisticSectionAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SearchLogisticPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.seller_entity.LogisticBean;
import com.torsanix.ui.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 物流公司搜索框
 */
public class SearchLogisticFragment extends BasicFragment implements ISearchView {

    private ImageView mBackIv;
    private EditText mSearchET;
    private ListView mListView;

    private LogisticItemAdapter mAdapter;

    private LogisticSectionAdapter mListAdapter;

    private SearchLogisticPresenter mPresenter;

    /**
     * Shared with mAdapter, so setSearchResult only needs to refill it and notify.
     */
    private List<LogisticBean.DataBean> mResultList = new ArrayList<>();

    private String mLogisticCompany, mLogisticId;//物流公司名 物流公司id
    private SideBar mSideBar;
    /**
     * Maps a first letter to the position of its first row; it is set by setLogisticsData and
     * stays null until the full list arrives.
     */
    Map<String, Integer> mIndexMap;


    Handler updateHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so the posted search runnable runs there too.
        updateHandler = new Handler();
    }

    @Override
    public void setSearchResult(LogisticBean bean) {
        // A null bean or null data clears the results, and an empty result list is shown.
        if (bean != null && bean.getData() != null) {
            mListView.setVisibility(View.VISIBLE);
            mResultList.clear();
            mResultList.addAll(bean.getData());
        } else {
            mResultList.clear();
        }
        mAdapter.notifyDataSetChanged();
        // The adapter is set again because setLogisticsData may have replaced it with the section
        // adapter.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setLogisticsData(List<LogisticBean.DataBean> list, Map<String, Integer> indexMap) {
        mListAdapter = new LogisticSectionAdapter(getActivity(), list, R.layout.item_select_logistic);
        mListView.setAdapter(mListAdapter);
        this.mIndexMap = indexMap;
    }

    public interface ISearchCallBack {
        void hide();

        void doSelect(LogisticBean.DataBean logisticBean);
    }

    private ISearchCallBack mCallback;

    public void setCallback(ISearchCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void bindData() {
        // The first view is the full company list, loaded before anything is typed.
        mPresenter.queryCompanyList();
    }

    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels the earlier request first, so a late reply for old text cannot replace newer
            // results.
            RestUtils.cancelRequestHandleByTag("logistic_company_tag");
            if (mSearchET.getText().toString().length() > 0) {
                mPresenter.queryCompany(mSearchET.getText().toString());
            } else {
                mPresenter.queryCompanyList();
            }
        }
    };

    @Override
    public void setListener() {
        mBackIv.setOnClickListener(this);

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //实时更新
                updateHandler.removeCallbacks(mDelayRunnable);//移除上个任务
                // With a delay of 0 the search runs on a later pass of the message loop, and
                // several changes queued before then lead to one request.
                updateHandler.postDelayed(mDelayRunnable, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_search_back:
                //关闭搜索界面
                mCallback.hide();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SearchLogisticPresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_search_logistic, null);
        mSideBar = (SideBar) view.findViewById(R.id.sidebar);
        mBackIv = (ImageView) view.findViewById(R.id.img_search_back);
        mSearchET = (EditText) view.findViewById(R.id.et_search_logistic);
        mListView = (ListView) view.findViewById(R.id.lv_logistic);

        mAdapter = new LogisticItemAdapter(getActivity(), mResultList, R.layout.item_history);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast works only because both adapters that can be set on this list hold
                // LogisticBean.DataBean items.
                LogisticBean.DataBean itemAtPosition = (LogisticBean.DataBean) parent.getItemAtPosition(position);

                if (null != mCallback) {
                    mCallback.doSelect(itemAtPosition);
                }

                mLogisticCompany = itemAtPosition.getLogisticsName();
                mLogisticId = itemAtPosition.getLogisticsId();
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (mIndexMap != null && mIndexMap.get(s) != null) {
                    int position = mIndexMap.get(s);
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            }
        });
        return view;
    }
}
