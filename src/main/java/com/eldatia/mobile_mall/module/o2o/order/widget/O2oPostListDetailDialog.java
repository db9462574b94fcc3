/*
 * Freight-detail dialog built on BaseDialog that lists, per shop, the freight charge and that
 * shop's products. Each setContentList overload clears the shared mContentList and keeps only
 * entries whose psMehtod is 1 and whose freight exceeds 0.00001. It then installs a fresh
 * DialogListAdapter over that list. DialogListAdapter renders each kept shop as a row with a
 * caption, a formatted amount and a horizontal product strip.
 */
package com.eldatia.mobile_mall.module.o2o.order.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.o2o.order.adapter.O2oPostProductDetailAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运费详情弹出框
 */

public class O2oPostListDetailDialog extends BaseDialog {


    private ListView mContentListView;
    private List<OrderMessageBean.ShopMessage> mContentList = new ArrayList<>();
    private TextView mTvFeightDesc;
    /**
     * Always two decimals with at least one integer digit: 5 becomes "5.00" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public O2oPostListDetailDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        View rootView = View.inflate(getContext(), R.layout.dialog_list, null);
        mContentListView = (ListView) rootView.findViewById(R.id.list_dialog);
        mContentListView.setDivider(new ColorDrawable(0xffe1e1e1));
        mContentListView.setDividerHeight(1);
        // Adds 15 dp of left and right padding to the content area inherited from BaseDialog.
        mContentLayout.setPadding(UIHelper.dip2px(15), 0, UIHelper.dip2px(15), 0);
        mTvFeightDesc = (TextView) rootView.findViewById(R.id.tv_feightdesc);

        setContent(rootView);
        setTitleText("运费详情");
        setSingleBtnText("我知道了");
        setSingleBtnTextColor(0xff007aff);
    }

    /**
     * Null leaves the dialog unchanged. A bean with zero freight or another psMehtod still sets
     * the description text but yields an empty list. Unlike the list overload, this one fills
     * tv_feightdesc.
     */
    public void setContentList(OrderMessageBean.ShopMessage bean) {
        if (bean != null) {
            mContentList.clear();
            // Freight is compared against 0.00001 rather than 0, so 0.000001 is dropped while 0.01
            // is kept.
            if (bean.getPsMehtod() == 1 && bean.getFreight() > 0.00001) {
                mContentList.add(bean);
            }
            mTvFeightDesc.setText(bean.getFreightDesc());
            DialogListAdapter adapter = new DialogListAdapter(getContext(), mContentList, R.layout.item_post_product_detail);
            mContentListView.setAdapter(adapter);
        }
    }

    /**
     * A null or empty list changes nothing, so the earlier rows stay; otherwise passing shops keep
     * their input order, and the description text is left untouched.
     */
    public void setContentList(List<OrderMessageBean.ShopMessage> list) {
        if (!ListUtils.isEmpty(list)) {
            mContentList.clear();
            for (OrderMessageBean.ShopMessage bean : list) {
                if (bean.getPsMehtod() == 1 && bean.getFreight() > 0.00001) {
                    mContentList.add(bean);
                }
            }
            DialogListAdapter adapter = new DialogListAdapter(getContext(), mContentList, R.layout.item_post_product_detail);
            mContentListView.setAdapter(adapter);
        }
    }

    private class DialogListAdapter extends CommonAdapter<OrderMessageBean.ShopMessage> {
        int mCellWidth = UIHelper.dip2px(55);
        DividerItemDecoration dividerItemDecoration;

        public DialogListAdapter(Context context, List<OrderMessageBean.ShopMessage> datas, int layoutId) {
            super(context, datas, layoutId);
            dividerItemDecoration = new DividerItemDecoration(mContext, 0);
            dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
        }

        @Override
        public void convert(ViewHolder holder, OrderMessageBean.ShopMessage shopMessage, int position) {
            // The caption is the shop name followed by the freight description in parentheses, so
            // shop "A" with description "x" gives "A(x)"; an empty description adds nothing.
            holder.setText(R.id.tv_full_reduction, shopMessage.getShopName() + getContent(shopMessage.getFreightDesc()));
            holder.setText(R.id.tv_post, "运费¥" + mFormat.format(shopMessage.getFreight()));
            // Rows are reused, so the strip's visibility is set in both branches.
            if (ListUtils.isEmpty(shopMessage.getProducts())) {
                holder.getView(R.id.recyclerView).setVisibility(View.GONE);
            } else {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                // The height is fixed at 55 dp plus 3 × 7 dp, that is 76 dp converted to pixels,
                // rather than wrapping the cells.
                recyclerView.getLayoutParams().height = mCellWidth + UIHelper.dip2px(7 * 3);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                // Removing before adding keeps a reused row's RecyclerView from collecting the
                // same decoration twice.
                recyclerView.removeItemDecoration(dividerItemDecoration);
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setAdapter(new O2oPostProductDetailAdapter(mContext, shopMessage.getProducts()));
            }
        }

        private String getContent(String tips) {
            if (TextUtils.isEmpty(tips))
                return "";
            return "(" + tips + ")";
        }
    }
}
