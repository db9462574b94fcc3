/*
 * Shows a product's comments in a pull-to-refresh list, with a header row of filter tags (all,
 * good, middle, bad, with pictures). bindData reads the product, warehouse, starting filter and a
 * boolean flag from the arguments and passes them to CommentListPresenter.getFirstData. The
 * presenter answers through onBindCommendData for page one and onLoadMoreData for later pages.
 * Pulling down reloads page one, pulling up asks for the next page, and tapping a tag clears the
 * list and reloads with that tag's filter. mCurrentView tracks the selected tag, and mCommentList
 * is the list the adapter draws.
 */
package com.eldatia.mobile_mall.module.comment.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.comment.adapter.CommentAdapter;
import com.eldatia.mobile_mall.module.comment.presenter.CommentListPresenter;
import com.eldatia.mobile_mall.module.comment.view.ICommentListView;
import com.torsanix.model.product_entity.CommentEntity;
import com.torsanix.ui.FlowLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的fragment
 */
public class CommentListFragment extends BasicFragment implements ICommentListView,PullToRefreshBase.OnRefreshListener<ListView> {


    private CommentListPresenter mPresenter;
    private ListView mListView;

    private PullToRefreshListView mRefreshListView;
    private CommentAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and filled in place, so the adapter keeps
     * the same reference.
     */
    private List<CommentEntity.CommentInfo.CommentItemBean> mCommentList;
    /**
     * Filter sent with each request; it stays the empty string until an argument or a tag click
     * sets one of the FILTER_ values.
     */
    private String mFilterFlag = "";

    private TextView mTvAll, mTvGood, mTvMiddle, mTvBad, mTvHasPic;
    private String mProductId;
    private FlowLayout mFlowLayout;
    private CommentCallback mCallback;

    /**
     * Keys for the fragment arguments read in bindData.
     */
    public static final String FILTER_FLAG="filterFlag";
    public static final String PRODUCT_ID="productId";
    public static final String EXTRA_WAREHOUSE_ID="extra_warehouse_id";
    public static final String EXTRA_ISOTO = "extra_o20";

    /**
     * These values match the tags set on the header TextViews in onBindCommendData and the cases
     * in changeState.
     */
    public static final String FILTER_ALL = "0";

//    好评
    public static final String FILTER_GOOD = "1";

//    中评
    public static final String FILTER_MIDDLE = "2";

//    差评
    public static final String FILTER_BAD = "3";

//    有图
    public static final String FILTER_PIC = "4";

    /**
     * Tag currently drawn as selected; it starts as the all tag, and changeState and tag clicks
     * deselect it before replacing it.
     */
    private View mCurrentView;

    private String mWarehouseId="";
    private boolean iso2o;
    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_comment_list, null);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        mRefreshListView.setScrollLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);

        // The tag row is added as a list header so it scrolls with the comments.
        mFlowLayout = (FlowLayout) View.inflate(getContext(), R.layout.layout_comment_list_head,null);
        mListView = mRefreshListView.getRefreshableView();
        mListView.addHeaderView(mFlowLayout);
        mTvAll = (TextView) view.findViewById(R.id.tv_all);
        mTvAll.setSelected(true);
        mCurrentView = mTvAll;
        mTvGood = (TextView) view.findViewById(R.id.tv_good);
        mTvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        mTvBad = (TextView) view.findViewById(R.id.tv_bad);
        mTvHasPic = (TextView) view.findViewById(R.id.tv_has_pic);

        setListAttr();
        // Hidden until the first result reaches loadComplete, so an empty list is not shown while
        // loading.
        mListView.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * 设置listview的一些基础属性
     */
    private void setListAttr() {
        // Transparent cache color and selector, plus a 1-pixel grey divider between rows.
        mListView.setCacheColorHint(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setDivider(new ColorDrawable(0xffe1e1e1));
        mListView.setDividerHeight(1);

    }

    @Override
    public void bindData() {
        // The adapter is built on the same list instance that later results are added to.
        mCommentList = new ArrayList<>();
        mAdapter = new CommentAdapter(getContext(), mCommentList, R.layout.item_listview_comment);
        mListView.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey(PRODUCT_ID)){
                mProductId = bundle.getString(PRODUCT_ID);
            }
            if(bundle.containsKey(EXTRA_WAREHOUSE_ID)){
                mWarehouseId = bundle.getString(EXTRA_WAREHOUSE_ID);
            }
            // A preset filter selects its tag before the first request; changeState relies on
            // mCurrentView having been set in initView.
            if(bundle.containsKey(FILTER_FLAG)){
                mFilterFlag = bundle.getString(FILTER_FLAG);
                changeState(mFilterFlag);
            }
            if(bundle.containsKey(EXTRA_ISOTO)){
                iso2o= bundle.getBoolean(EXTRA_ISOTO);
            }
        }

        // mProductId stays null if no argument carried it, and the request is sent anyway.
        mPresenter.getFirstData(mProductId, mFilterFlag, mWarehouseId, iso2o);


    }

    public void setCommentCallback(CommentCallback callback){
        this.mCallback = callback;
    }

    /**
     * A flag that matches no case deselects the current tag and selects none, leaving mCurrentView
     * on the deselected view.
     */
    private void changeState(String filterFlag) {
        mCurrentView.setSelected(false);
        switch (filterFlag) {
            case FILTER_ALL:
                mTvAll.setSelected(true);
                mCurrentView = mTvAll;
                break;
            case FILTER_GOOD:
                mTvGood.setSelected(true);
                mCurrentView = mTvGood;
                break;
            case FILTER_MIDDLE:
                mTvMiddle.setSelected(true);
                mCurrentView = mTvMiddle;
                break;
            case FILTER_BAD:
                mTvBad.setSelected(true);
                mCurrentView = mTvBad;
                break;
            case FILTER_PIC:
                mTvHasPic.setSelected(true);
                mCurrentView = mTvHasPic;
                break;
        }
    }

    @Override
    public void setListener() {
        mFlowLayout.setOnItemTagClickListener(new FlowLayout.OnItemTagClickListener() {
            @Override
            public void onItemClick(View view) {
                // Tapping the tag that is already selected does nothing, so it never sends a
                // duplicate reload.
                if (view == mCurrentView)
                    return;
                mCurrentView.setSelected(false);
                mCurrentView = view;
                mCurrentView.setSelected(true);
                // Tags are only set in onBindCommendData, so before the first result a tap moves
                // the selection but reloads nothing.
                if (view.getTag() == null || !(view.getTag() instanceof String))
                    return;

                // E.g. tapping the bad tag after data has arrived gives mFilterFlag "3"; old rows
                // are cleared and load-more is re-enabled before page one of that filter is
                // requested.
                mFilterFlag = (String) view.getTag();
                mCommentList.clear();
                mRefreshListView.setHasMoreData(true,"");
                mAdapter.notifyDataSetChanged();
                mPresenter.getFirstData(mProductId, mFilterFlag, mWarehouseId, iso2o);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily on first request and reused after that.
        if (mPresenter == null)
            mPresenter = new CommentListPresenter(getContext(), this);
        return mPresenter;
    }

    @Override
    public void onBindCommendData(CommentEntity.CommentInfo data) {

        // Page-one result: the counts become tag labels, the tags get their filter values, and the
        // rows are replaced.
        loadComplete();
        if(mCallback != null){
            // The callback is optional and receives the total count from each page-one result.
            mCallback.onSetCommentNum(data.getTotalNum());
        }

        mTvAll.setText("全部");
        mTvAll.setTag(FILTER_ALL);
        mTvGood.setText(String.format("好评(%s)",data.getGoodCommentNum()));
        mTvGood.setTag(FILTER_GOOD);
        mTvMiddle.setText(String.format("中评(%s)",data.getMiddleCommentNum()));
        mTvMiddle.setTag(FILTER_MIDDLE);
        mTvBad.setText(String.format("差评(%s)",data.getBadCommentNum()));
        mTvBad.setTag(FILTER_BAD);
        mTvHasPic.setText(String.format("有图(%s)",data.getPicCommentNum()));
        mTvHasPic.setTag(FILTER_PIC);

        // Clearing first lets a reload replace the rows; onLoadMoreData then adds page one and
        // decides whether more pages exist.
        mCommentList.clear();
        mAdapter.notifyDataSetChanged();
        onLoadMoreData(data.getCommentList());
    }

    @Override
    public void onLoadMoreData(List<CommentEntity.CommentInfo.CommentItemBean> list) {
        loadComplete();

        if(!ListUtils.isEmpty(list)){
            mCommentList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // A short page ends paging: e.g. 12 items against a PAGE_SIZE of 20, or an empty list,
        // switches load-more off and shows the no-more text.
        if (ListUtils.isEmpty(list) || list.size() < CommentListPresenter.PAGE_SIZE) {
            mRefreshListView.setHasMoreData(false, "暂无更多评价");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listviewPullToRefreshBase) {
        // Re-enable paging that a short page may have switched off. getComments reads the loading
        // flag before it sends, so clearing the flag around the call hides the page loading view
        // for this gesture only.
        mRefreshListView.setHasMoreData(true,"");
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstData(mProductId, mFilterFlag, mWarehouseId, iso2o);
        mPresenter.setmIsShowLoad(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listviewPullToRefreshBase) {
        // Same flag toggling as the pull-down case; the presenter advances to the next page
        // itself.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreComment();
        mPresenter.setmIsShowLoad(true);
    }

    /**
     * Shows the list and stops both pull indicators, whichever gesture started the load.
     */
    private void loadComplete(){
        mListView.setVisibility(View.VISIBLE);
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * Lets a host receive the total comment count from each page-one result.
     */
    public interface CommentCallback{
        void onSetCommentNum(String num);
    }
}
