/*
 * Shows the invitation records of a free-take offer in a centered pop-up list that loads more
 * records on demand. The constructor sizes the window from the first batch and copies that batch
 * into mDataList, which the adapter renders. Pull-down refresh is off. Scrolling to the bottom
 * calls onPullUpToRefresh, which asks MineFreeTakeDialogListener.getMoreList for another page. The
 * caller hands the result back through setContentList with its page number: page 1 resets the list
 * and the empty view, and later pages append.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.MineFreeTakeInviteBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFreeTakeDialog extends Dialog implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Backing list shared with the adapter; setContentList changes it in place and passes the same
     * reference back to the adapter.
     */
    private List<MineFreeTakeInviteBean> mDataList = new ArrayList<>();
    private MineFreeTakeDialogListener mListener;
    private PullToRefreshListView mRefreshListView;
    private FreeTakeDialogAdapter mAdapter;
    private LinearLayout mEmpty;

    public MineFreeTakeDialog(Context context, List<MineFreeTakeInviteBean> datalist, MineFreeTakeDialogListener listener) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        mListener = listener;
        initDialog(datalist);
    }


    private void initDialog(List<MineFreeTakeInviteBean> datalist) {
        setContentView(R.layout.dialog_free_take_list);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        setData(datalist, lp);
        // Width is five sixths of the screen, e.g. a 1080 px wide display gives 900 px.
        lp.width = UIHelper.getDisplayWidth() * 5/6;
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        ImageView view = (ImageView) findViewById(R.id.iv_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mEmpty = (LinearLayout) findViewById(R.id.lin_empty);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        ListView mListView = mRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setVerticalScrollBarEnabled(false);
        // Loading happens only by scrolling to the end; pull-down is disabled, so
        // onPullDownToRefresh stays empty.
        mRefreshListView.setScrollLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setOnRefreshListener(this);
        // The initial batch is added to a separate list, so later clears or appends leave the
        // caller's list untouched.
        if (!ListUtils.isEmpty(datalist)) {
            mDataList.addAll(datalist);
        }
        mAdapter = new FreeTakeDialogAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);
    }

    private void showEmpty(List<MineFreeTakeInviteBean> datalist) {
        if (ListUtils.isEmpty(datalist)) {
            mEmpty.setVisibility(View.VISIBLE);
            setHeight(datalist);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the window height from the row count. No rows gives 55% of the screen height and one
     * row gives 75 + 85 = 160 dp. Two or three rows give 70 dp per row plus an 85 dp title, so
     * three rows are 295 dp. More than three rows is capped at four, which is 365 dp.
     */
    private void setData(List<MineFreeTakeInviteBean> datalist, WindowManager.LayoutParams lp) {
        if (datalist == null || datalist.size() == 0) {
            lp.height = (int)(UIHelper.getDisplayHeight() * 0.55);
        } else if (datalist.size() == 1) {
            //一条数据的高度 一行的高度 + 标题的高度
            lp.height = UIHelper.dip2px(75) + UIHelper.dip2px(85);
        } else if (datalist.size() > 3) {
            //标题的高度 + 4条数据的高度
            lp.height = UIHelper.dip2px(70) * 4 + UIHelper.dip2px(85);
        } else {
            //有2到3条数据
            lp.height = UIHelper.dip2px(70) * datalist.size() + UIHelper.dip2px(85);
        }
    }

    /**
     * Re-applies the count-based height to a window that is already shown; showEmpty uses it to
     * grow the dialog to 55% of the screen when page 1 comes back empty.
     */
    public void setHeight(List<MineFreeTakeInviteBean> datalist) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        setData(datalist, lp);
        getWindow().setAttributes(lp);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mListener.getMoreList();
    }


    public interface MineFreeTakeDialogListener {
        //获取更多
        void getMoreList();
    }

    /**
     * Ends both loading indicators before the new data is processed, so the loading state stops
     * even when the response is empty.
     */
    private void loadComplete() {
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * Receives one page from the caller. Page 1 updates the empty view, then clears the existing
     * rows so they are replaced; any other page appends. A page with fewer than 10 rows, or none,
     * switches off further loading: 7 rows stop paging, while exactly 10 keep it on.
     */
    public void setContentList(List<MineFreeTakeInviteBean> data, int mCurrentPage) {
        loadComplete();
        if (mCurrentPage == 1) {
            showEmpty(data);
            mDataList.clear();
        }
        if (!ListUtils.isEmpty(data)) {
            mDataList.addAll(data);
            if (data.size() < 10) {
                mRefreshListView.setHasMoreData(false, "");
            }
        } else {
            mRefreshListView.setHasMoreData(false, "");
        }
        mAdapter.setData(mDataList);
    }


    public class FreeTakeDialogAdapter extends CommonAdapter<MineFreeTakeInviteBean> {

        private FreeTakeDialogAdapter(Context context, List<MineFreeTakeInviteBean> datas) {
            super(context, datas, R.layout.item_free_take_view);
        }

        /**
         * Points the adapter at the given list and redraws; setContentList passes mDataList
         * itself.
         */
        public void setData(List<MineFreeTakeInviteBean> data) {
            mDatas = data;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, MineFreeTakeInviteBean beans, int position) {
            FrescoUtils.showThumbQiNiu(beans.getHeadLogo(), (SimpleDraweeView) holder.getView(R.id.img_user), 43,43);
            holder.setText(R.id.tv_name, beans.getUserName());
            holder.setText(R.id.tv_time, beans.getInviteTime());

            TextView flageTxt = (TextView) holder.getView(R.id.tv_invite_flag);
            // Status 0 is drawn in the primary color, and every other status in the c_333333
            // color.
            if (beans.getInviteStatus() == 0) {
                flageTxt.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                flageTxt.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
            }
            flageTxt.setText(beans.getInviteStatusTitle());
            holder.setText(R.id.tv_user_download, beans.getInviteStatusInfo());
        }
    }

}
