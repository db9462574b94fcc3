/*
 * Shows a freight-details dialog built on BaseDialog: a ListView of per-shop freight rows, a
 * freight description line, a title and a single button. setContentList keeps only shops with
 * positive freight and detail entries, stamps each detail with its shop name and flattens them
 * into one list. The first detail's description fills the description line, and the flat list goes
 * to DialogListAdapter. Each row shows the shop name, an optional bracketed freight type and the
 * formatted freight. Rows with product logos also get a horizontal RecyclerView.
 */
package com.eldatia.mobile_mall.dialog;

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
import com.eldatia.mobile_mall.module.order.adapter.PostProductDetailAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PostListDetailDialog extends BaseDialog{
    private List<OrderMessageBean.ShopMessage> mContentList = new ArrayList<>();
    private ListView mContentListView;
    /**
     * Always two decimals with at least one integer digit, so 12.5 formats as "12.50" and 0.5 as
     * "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    
    public PostListDetailDialog(Context context) {
        super(context);
        initDialog();
    }

    /**
     * Uses mContentLayout and the title and button setters inherited from BaseDialog; the inflated
     * view becomes the dialog content through setContent.
     */
    private void initDialog(){
        View view = View.inflate(getContext(), R.layout.dialog_list, null);
        mContentListView = (ListView) view.findViewById(R.id.list_dialog);
        mTvFreightDesc = (TextView) view.findViewById(R.id.tv_feightdesc);
        mContentListView.setDivider(new ColorDrawable(0xffE1E1E1));
        mContentListView.setDividerHeight(1);
        mContentLayout.setPadding(UIHelper.dip2px(15), 0, UIHelper.dip2px(15), 0);
        setContent(view);
        setTitleText("运费详情");
        setSingleBtnText("我知道了");
        setSingleBtnTextColor(0xff007aff);
    }

    private TextView mTvFreightDesc;
    /**
     * Shows the details as given, with no filtering and no shop names added, and leaves the
     * description line unchanged.
     */
    public void setContentLists(List<OrderMessageBean.FreightDetail> list){
        DialogListAdapter adapter = new DialogListAdapter(getContext(), list, R.layout.item_post_product_detail);
        mContentListView.setAdapter(adapter);
    }
    
    public void setContentList(List<OrderMessageBean.ShopMessage> list){
        // An empty input returns before anything changes, so the previous adapter and description
        // stay on screen.
        if (ListUtils.isEmpty(list)){
            return;
        }
        mContentList.clear();
        List<OrderMessageBean.FreightDetail> freightDetails = new ArrayList<>();
        for (OrderMessageBean.ShopMessage shopMessage : list) {
            // Written as a negated greater-than so zero, negative and tiny freight values below
            // 0.00001 are all skipped.
            if (!(shopMessage.getFreight() > 0.00001)) {
                continue;
            }
            if (ListUtils.isEmpty(shopMessage.getFreightDetailList())) {
                continue;
            }
            for (OrderMessageBean.FreightDetail freightDetail : shopMessage.getFreightDetailList()) {
                // Writes the shop name into the caller's detail objects, because each row reads
                // the name from the detail, not from the shop.
                freightDetail.setShopName(shopMessage.getShopName());
            }
            freightDetails.addAll(shopMessage.getFreightDetailList());
        }
        // Only the first detail's description is shown; the descriptions of later details are not
        // displayed.
        if (freightDetails.size() > 0) {
            mTvFreightDesc.setText(freightDetails.get(0).getFreightDesc());
        }
        DialogListAdapter adapter = new DialogListAdapter(getContext(), freightDetails, R.layout.item_post_product_detail);
        mContentListView.setAdapter(adapter);
    }
    
    private class DialogListAdapter extends CommonAdapter<OrderMessageBean.FreightDetail>{

        /**
         * Logo cells are 55dp tall; the list height adds 21dp to that.
         */
        int mCellWidth = UIHelper.dip2px(55);
        public DialogListAdapter(Context context, List<OrderMessageBean.FreightDetail> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * One decoration is shared by every row's RecyclerView.
         */
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
        {
            dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
        }
        @Override
        public void convert(ViewHolder holder, OrderMessageBean.FreightDetail freightDetail, int position) {
            if (freightDetail.getFreightTypeName() != null) {
                // A detail with a type name shows as the shop name plus the bracketed type, for
                // example "Shop(Express)"; an empty name adds nothing.
                holder.setText(R.id.tv_full_reduction, freightDetail.getShopName() + getContent(freightDetail.getFreightTypeName()));
            } else {
                holder.setText(R.id.tv_full_reduction, freightDetail.getShopName());
            }
            holder.setText(R.id.tv_post, "运费" + "¥" + mFormat.format(freightDetail.getFreight()));
            if (ListUtils.isEmpty(freightDetail.getCommodityLogoList())) {
                holder.getView(R.id.recyclerView).setVisibility(View.GONE);
            } else {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.getLayoutParams().height = mCellWidth + UIHelper.dip2px(21);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                // Rows are recycled, so the shared decoration is removed before it is added again;
                // otherwise each rebind would stack another divider.
                recyclerView.removeItemDecoration(dividerItemDecoration);
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setAdapter(new PostProductDetailAdapter(mContext, freightDetail.getCommodityLogoList()));
            }
        }
    
        /**
         * Null or empty gives "", otherwise the text is wrapped in brackets, so "Express" becomes
         * "(Express)".
         */
        private String getContent(String desc){
            if (TextUtils.isEmpty(desc)) {
            return "";
        }
            return "(" + desc + ")";
        }
    }
}
