/*
 * Shows a pull-to-refresh list of goods surveyed by a salesman, sorted by creation time or by
 * price, with a headline that gives the total count of surveyed products. startMe passes a String
 * map, and bindData reads gbCode and salesmanCode from it. bindData then asks the presenter for
 * the first page and, separately, for the survey count. The presenter reports back through the
 * success and fail callbacks, which fill mData, switch between the list and the empty view, and
 * end the refresh indicators. sortField together with the state of the matching SortRelativeLayout
 * decides the sort that is sent with every request.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProductResearchActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.QueryGoodsResearchedAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.QueryGoodsResearchedPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IQueryGoodsResearchedView;
import com.torsanix.model.query_goods_researched_entity.ProductSurveyBean;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品调研
 */
public class QueryGoodsResearchedActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        IQueryGoodsResearchedView {
    /**
     * Extra key under which startMe stores the parameter map and getDataFromIntent reads it back.
     */
    public static final String TAG_RESULT_MAP = "tag_resultMap";

    public static final int TYPE_COMPOSITE = 1; //综合
    public static final int TYPE_DATE = 2;  //按时间
    public static final int TYPE_PRICE = 3; //按价格
    /**
     * Starts at TYPE_DATE, so the setDate call in bindData does not call reset the first time.
     */
    private int mCurrentType = TYPE_DATE;
    private QueryGoodsResearchedAdapter mAdapter;
    private PullToRefreshListView mRefreshListView;
    /**
     * Backing list shared with the adapter: page 1 results replace its contents, later pages are
     * appended, and the adapter is then notified.
     */
    private List mData;

    private ListView mListView;
    /**
     * Expected to hold "gbCode" and "salesmanCode"; startMe refuses to launch with a null map.
     */
    private Map<String, String> mParams;
    private QueryGoodsResearchedPresenter mPresenter;


    private TextView tvMessage; //调研商品总数
    private LinearLayout llRiseFall; //升降layout
    private SortRelativeLayout mRelativeDate, mRelativePrice; //升降
    private TextView tvRiseFallDate, tvRiseFallPrice;

    private TextView title;
    private ImageView search; //搜索
    private View mEmtypView; //无数据时显示

    private TextView mViewEmptyTv;
    private TextView mTvEmptyresult;//无数据提示


    /**
     * Values sent as sortField; requestData and onPullUpToRefresh compare sortField against the
     * same literals.
     */
    private final String TAG_CREATE_TIME = "createTime";
    private final String TAG_PRICE = "price";

    private String gbCode;
    private String salesmanCode; //业务员编码

    private String sortField; //createTime：按时间；price：按价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_query_goods_researched);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Unchecked cast of the map that startMe put in as a Serializable extra.
        mParams = (Map<String, String>) intent.getSerializableExtra(TAG_RESULT_MAP);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        search = (ImageView) findViewById(R.id.search);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        mListView = mRefreshListView.getRefreshableView();
        mEmtypView = findViewById(R.id.empty_view);
        mViewEmptyTv = (TextView) findViewById(R.id.tv_sub_tips);
        mTvEmptyresult = (TextView) findViewById(R.id.tv_tips);

        llRiseFall = (LinearLayout) findViewById(R.id.ll_rise_fall);
        mRelativeDate = (SortRelativeLayout) findViewById(R.id.relative_date);
        mRelativePrice = (SortRelativeLayout) findViewById(R.id.relative_price);

        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvRiseFallDate = (TextView) findViewById(R.id.tv_rise_fall_date);
        tvRiseFallPrice = (TextView) findViewById(R.id.tv_rise_fall_price);


        mListView.setDividerHeight(1);
        mListView.setVerticalScrollBarEnabled(false);
        // Lets scrolling to the bottom load the next page through onPullUpToRefresh.
        mRefreshListView.setScrollLoadEnabled(true);
    }

    @Override
    public void bindData() {
        title.setText("全部商品");
        mTvEmptyresult.setText("抱歉，暂无商品");
        mViewEmptyTv.setText("没有收集的商品哦");
        search.setVisibility(View.VISIBLE);
        search.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_goods_serch));

        //初始化排序
        setDate();
        mData = new ArrayList<>();
        mAdapter = new QueryGoodsResearchedAdapter(this, mData, R.layout.item_query_goods_researched);
        mListView.setAdapter(mAdapter);

        // Map.get gives null for a missing key, and that null is passed straight on to the
        // presenter.
        gbCode = mParams.get("gbCode");
        salesmanCode = mParams.get("salesmanCode");


        // The first load passes the literal sort state "1", while later date requests pass
        // mRelativeDate.getSortState(); the survey count is requested independently.
        mPresenter.getFirstData(true, gbCode, salesmanCode, sortField, "1");
        mPresenter.getProductSurvey(salesmanCode);

    }

    @Override
    public void setListener() {
        search.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mRelativeDate.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and cached, so every caller gets the same presenter instance.
        if (null == mPresenter) {
            mPresenter = new QueryGoodsResearchedPresenter(this, this);
        }
        return mPresenter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                ProductResearchActivity.startMe(this, mParams.get("salesmanCode"));
                break;

            //日期
            case R.id.relative_date:
                // setDate switches to date sorting, and the date control's state then chooses the
                // direction of the request.
                setDate();
                mPresenter.getFirstData(true, gbCode, salesmanCode, sortField, mRelativeDate.getSortState());
                break;
            //价格
            case R.id.relative_price:
                // Mirrors setDate: the controls are reset only when switching from another sort
                // type, so repeated taps let changeStateFirstUp advance the price control's own
                // state.
                sortField = TAG_PRICE;
                if (mCurrentType != TYPE_PRICE) {
                    reset();
                }
                mCurrentType = TYPE_PRICE;
                mRelativePrice.changeStateFirstUp();
                tvRiseFallPrice.setSelected(true);
                tvRiseFallPrice.setTextColor(Color.parseColor("#de3428"));
                tvRiseFallDate.setTextColor(Color.parseColor("#333333"));
                mPresenter.getFirstData(true, gbCode, salesmanCode, sortField, mRelativePrice.getSortState());
                break;
        }
    }

    /**
     * Selects date sorting: sets sortField to createTime, clears both controls only when the type
     * changes, advances the date control, and colours the date label red and the price label grey.
     */
    private void setDate() {
        sortField = TAG_CREATE_TIME;
        if (mCurrentType != TYPE_DATE) {
            reset();
        }
        mCurrentType = TYPE_DATE;
        mRelativeDate.changeStateFirstDown();
        tvRiseFallDate.setSelected(true);
        tvRiseFallDate.setTextColor(Color.parseColor("#de3428"));
        tvRiseFallPrice.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Deselects both labels and puts both sort controls back into their normal, unsorted state.
     */
    private void reset() {
        tvRiseFallDate.setSelected(false);
        tvRiseFallPrice.setSelected(false);
        mRelativeDate.setmSortNormal(true);
        mRelativePrice.setmSortNormal(true);
    }


    @Override
    public void onProductSurveySuccess(ProductSurveyBean bean) {
        // Null data is shown as a count of 0, the same as a failed request.
        if (null != bean.getData()) {
            setEmptyTitle("您共调研了" + bean.getData().getProductCount() + "款商品");
        } else {
            setEmptyTitle("您共调研了" + 0 + "款商品");
        }
    }

    @Override
    public void onProductSurveyFail() {
        setEmptyTitle("您共调研了" + 0 + "款商品");
    }

    /**
     * Writes into tvMessage and styles the first run of digits in red. For "您共调研了12款商品", numbers
     * is "12", indexOf returns 5 and the span covers 5 to 7. If there are no digits, numbers is ""
     * and the span is empty at index 0.
     */
    private void setEmptyTitle(String msg) {
        SpannableString spannableString = new SpannableString(msg);
        String numbers = getNumbers(msg);
        int index = msg.indexOf(numbers);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_text_color_red), index, index + numbers.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessage.setText(spannableString);
    }

    /**
     * Returns the first maximal run of digits, or "" if there is none; for "a12b34" it returns
     * "12".
     */
    public String getNumbers(String name) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(name);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }


    @Override
    public void onQueryGoodsResearchedSuccess(QueryGoodsResearcherBean bean, int currentPage) {
        if (null != bean.getData()) {
            List<QueryGoodsResearcherBean.DataBean> data = bean.getData();
            final boolean isEmpty = ListUtils.isEmpty(data);
            if (isEmpty) {
                setViewState(currentPage);
                if (currentPage == 1) {
                    mRefreshListView.setHasMoreData(false, "");
                } else {
                    mRefreshListView.setHasMoreData(false, "暂无更多商品");
                }
                return;
            }
            mEmtypView.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            llRiseFall.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.VISIBLE);
            loadComplete();
            if (currentPage == 1) {
                mData.clear();
            }
            if (!ListUtils.isEmpty(data)) {
                mData.addAll(data);
            }
            if (ListUtils.isEmpty(data) || data.size() < 10) {
                mRefreshListView.setHasMoreData(false, "暂无更多商品");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            setViewState(currentPage);

        }
    }

    @Override
    public void onQueryGoodsResearchedFail(int currentPage) {
        setViewState(currentPage);
    }

    /**
     * Only a page 1 result hides the header, the sort bar and the list in favour of the empty
     * view, so a failed later page keeps what is already shown. Both refresh indicators are always
     * ended.
     */
    private void setViewState(int currentPage) {
        if (currentPage == 1) {
            tvMessage.setVisibility(View.GONE);
            llRiseFall.setVisibility(View.GONE);
            mEmtypView.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        }
        loadComplete();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 1 and the survey count with the current sort.
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Picks the control that matches sortField for the direction; for any other value nothing
        // is requested.
        if (sortField.equals("createTime")) {
            mPresenter.getMoreData(gbCode, salesmanCode, sortField, mRelativeDate.getSortState());
        } else if (sortField.equals("price")) {
            mPresenter.getMoreData(gbCode, salesmanCode, sortField, mRelativePrice.getSortState());
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        requestData();
    }

    /**
     * Passes false as the first flag, whereas bindData and the sort taps pass true, and it also
     * refreshes the survey count.
     */
    private void requestData() {
        if (sortField.equals("createTime")) {
            mPresenter.getFirstData(false, gbCode, salesmanCode, sortField, mRelativeDate.getSortState());
        } else if (sortField.equals("price")) {
            mPresenter.getFirstData(false, gbCode, salesmanCode, sortField, mRelativePrice.getSortState());
        }
        mPresenter.getProductSurvey(salesmanCode);
    }


    /**
     * Ends both the pull-up and the pull-down indicator, whichever one started the load.
     */
    private void loadComplete() {
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }


    /**
     * A null map only shows a toast. The cast to Serializable throws ClassCastException if the map
     * implementation is not serializable.
     */
    public static void startMe(Context context, Map<String, String> params) {
        if (null == params) {
            ToastUtils.show(context, "参数不能为空");
            return;
        }
        Intent intent = new Intent(context, QueryGoodsResearchedActivity.class);
        intent.putExtra(TAG_RESULT_MAP, (Serializable) params);
        context.startActivity(intent);

    }

}
