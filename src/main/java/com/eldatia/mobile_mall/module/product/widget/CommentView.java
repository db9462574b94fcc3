/*
 * Shows the product-detail comment block: a heading with the total, at most one comment, a row of
 * filter tags, and a link to the full comment list. CommentListPresenter loads the first page
 * after getCommentData stores the product, warehouse and o2o values. Its callbacks toggle a
 * spinner, fill the block through setCommentData, or inflate a retry panel on network error. The
 * tag row is built once the first time a non-zero total arrives. Tag clicks and the all-comments
 * link open CommentListActivity with the stored values and a type string. onCreate and onDestroy
 * must be forwarded from the host's lifecycle to the presenter.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.module.comment.activity.CommentListActivity;
import com.eldatia.mobile_mall.module.comment.adapter.CommentV2Adapter;
import com.eldatia.mobile_mall.module.comment.presenter.CommentListPresenter;
import com.eldatia.mobile_mall.module.product.view.SimpleBaseView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.CommentEntity;
import com.torsanix.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends RelativeLayout {
    private CommentListPresenter mCommentPresenter;
    private RecyclerView mRecyclerView;
    private CommentV2Adapter mAdapter;
    private HeaderAndFooterV2Wrapper mHeadAndFooterAdapter;
    private TextView mTvCommentTotal;
    private TextView mTvAllComment;
    private ProgressBar mLoadingView;
    private LinearLayout mLinearFailContainer;
    private FlowLayout mFlowLayout;
    private TextView mTvAll;
    private TextView mTvGood;
    private TextView mTvMiddle;
    private TextView mTvBad;
    private TextView mTvHasPic;
    private TextView emptyView;

    /**
     * Starts empty so that a click before getCommentData passes an empty warehouse id rather than
     * null.
     */
    private String mWarehouseId = "";
    private String mProductId;
    private List<CommentEntity.CommentInfo.CommentItemBean> mCommentList;
    /**
     * o2o flag from getCommentData, reused by retry, tag clicks and the all-comments link.
     */
    boolean iso2o;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mCommentPresenter = new CommentListPresenter(getContext(), new SimpleBaseView() {
            @Override
            public void showPageLoadingView() {
                // The failure panel exists only after a first network error, so it is hidden only
                // when it has been inflated.
                if (mLinearFailContainer != null) {
                    mLinearFailContainer.setVisibility(View.INVISIBLE);
                }
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hidePageLoadingView() {
                mLoadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBindCommendData(CommentEntity.CommentInfo commentInfo) {
                setCommentData(commentInfo);
            }

            @Override
            public void onNetworkError() {
                // A ViewStub inflates once, so the panel and its retry listener are created on the
                // first error and only re-shown afterward.
                if (mLinearFailContainer == null) {
                    ViewStub stub = findViewById(R.id.stub_linear_fail_container);
                    mLinearFailContainer = (LinearLayout) stub.inflate();
                    mLinearFailContainer.findViewById(R.id.iv_reload).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry asks again for type "0", the same type the first load uses.
                            mCommentPresenter.getFirstData(mProductId, "0", mWarehouseId,iso2o);
                        }
                    });
                }
                mLinearFailContainer.setVisibility(View.VISIBLE);
            }
        });
        // Sets the presenter's product-detail flag before any request is made.
        mCommentPresenter.setProductDetail(true);


        setBackgroundColor(0xFFFFFFFF);
        setPadding(0, UIHelper.dip2px(12), 0, UIHelper.dip2px(12));
        View.inflate(getContext(), R.layout.layout_product_detail_comment, this);
        mTvCommentTotal = findViewById(R.id.tv_comment);
        mTvAllComment = findViewById(R.id.tv_all_comment);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoadingView = findViewById(R.id.comment_loading);

        mAdapter = new CommentV2Adapter(getContext());
        // The wrapper carries the empty view and, once comments exist, the tag header; the
        // RecyclerView gets it only when data arrives.
        mHeadAndFooterAdapter = new HeaderAndFooterV2Wrapper(mAdapter);
        mHeadAndFooterAdapter.setHeadWhenEmpty(false);
        emptyView = new TextView(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(80));
        emptyView.setLayoutParams(params);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(14);
        emptyView.setText("暂无商品评价，赶快下单来抢沙发吧！");
        mHeadAndFooterAdapter.setEmptyView(emptyView);

        setListener();
    }

    private void setListener() {
        mTvAllComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.startMe(getContext(), mWarehouseId, mProductId, "0",iso2o);
            }
        });

    }


    /**
     * A null result leaves the block untouched; a missing or "0" total shows the empty state.
     */
    public void setCommentData(CommentEntity.CommentInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }
        String totalNum = commentInfo.getTotalNum();
        if (!TextUtils.isEmpty(totalNum) && !"0".equals(totalNum)) {
            // The header is inflated and added once, so repeated loads reuse the same tag views
            // instead of stacking headers.
            if (mFlowLayout == null) {
                mFlowLayout = (FlowLayout) View.inflate(getContext(), R.layout.layout_comment_list_head, null);
                mHeadAndFooterAdapter.addHeaderView(mFlowLayout);
                mTvAll = mFlowLayout.findViewById(R.id.tv_all);
                mTvGood = mFlowLayout.findViewById(R.id.tv_good);
                mTvMiddle = mFlowLayout.findViewById(R.id.tv_middle);
                mTvBad = mFlowLayout.findViewById(R.id.tv_bad);
                mTvHasPic = mFlowLayout.findViewById(R.id.tv_has_pic);

                mFlowLayout.setOnItemTagClickListener(new FlowLayout.OnItemTagClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // Only tags set as strings are handled, so a tap on a child without one
                        // does nothing.
                        if (view.getTag() == null || !(view.getTag() instanceof String)) {
                            return;
                        }
                        String type = (String) view.getTag();
                        CommentListActivity.startMe(getContext(), mWarehouseId, mProductId, type,iso2o);
                    }
                });
            }
            // Only one comment is shown here; the full list is reached through the link or a tag.
            mAdapter.setmShowMaxNum(1);
            mAdapter.setDatas(commentInfo.getCommentList(), 1);
            mRecyclerView.setAdapter(mHeadAndFooterAdapter);
            mTvAllComment.setVisibility(View.VISIBLE);

            mTvCommentTotal.setText("商品评价(" + totalNum + ")");
            mTvAll.setText("全部(" + commentInfo.getTotalNum() + ")");
            // Each tag holds the type string passed on to the list screen: "0" all, "1" good, "2"
            // middle, "3" bad, "4" with pictures.
            mTvAll.setTag("0");
            mTvGood.setText("好评(" + commentInfo.getGoodCommentNum() + ")");
            mTvGood.setTag("1");
            mTvMiddle.setText("中评(" + commentInfo.getMiddleCommentNum() + ")");
            mTvMiddle.setTag("2");
            mTvBad.setText("差评(" + commentInfo.getBadCommentNum() + ")");
            mTvBad.setTag("3");
            mTvHasPic.setText("有图(" + commentInfo.getPicCommentNum() + ")");
            mTvHasPic.setTag("4");

        } else {
            // With no comments, an empty list lets the wrapper show the empty text, and the
            // all-comments link is hidden.
            mTvCommentTotal.setText("商品评价(0)");
            mTvAllComment.setVisibility(View.GONE);
            mAdapter.setmShowMaxNum(1);
            mAdapter.setDatas(new ArrayList<CommentEntity.CommentInfo.CommentItemBean>(), 1);
            mRecyclerView.setAdapter(mHeadAndFooterAdapter);
        }
    }

    public void onCreate() {
        mCommentPresenter.onCreate();
    }

    public void onDestroy() {
        mCommentPresenter.onDestroy();
    }

    /**
     * Stores the ids and flag before loading, so retry and the click handlers reuse the same
     * values.
     */
    public void getCommentData(String productCode, String warehouseId, boolean o2o) {
        mWarehouseId = warehouseId;
        mProductId = productCode;
        iso2o=o2o;
        mCommentPresenter.getFirstData(productCode, "0", warehouseId,o2o);

    }
}
