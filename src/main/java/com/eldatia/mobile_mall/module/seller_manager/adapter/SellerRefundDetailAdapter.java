/*
 * Shows a refund's progress as a vertical timeline: each RefundItem becomes one row with its
 * content text cut before the first '<', its title, a step icon and a connector line. The
 * constructor scans the items once for a return-address entry and keeps it in address. convert
 * later shows the send-address view on the last row only when status is "1" and that address is
 * non-empty. The picture list appears as a horizontal strip inside the first row only.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.torsanix.model.seller_entity.RefundDataBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class SellerRefundDetailAdapter extends CommonAdapter<RefundDataBean.RefundItem> {
    private  List<String> mPicList;
    private String status;
    /**
     * Text after the first ':' of the last item whose content contains "退货信息"; stays null when no
     * item matches.
     */
    private String address;
    private String buyerId;
    public SellerRefundDetailAdapter(Context context, List<RefundDataBean.RefundItem> datas,String status,  List<String> PicList,String buyerId,int layoutId) {
        super(context, datas, layoutId);
        this.status = status;
        this.mPicList = PicList;
        this.buyerId=buyerId;
        for (int i=0;i<datas.size();i++){
            RefundDataBean.RefundItem item = datas.get(i);
            // getContent() must be non-null for every item, or this throws a NullPointerException.
            if (item.getContent().contains("退货信息")){
                String str = item.getContent();
                // Drops everything from the first '<' onward, then keeps what follows the first
                // ':'. Example: "退货信息:Road 5<br>" becomes "退货信息:Road 5" and then "Road 5"; with no
                // ':' indexOf gives -1, so the whole text is kept.
                if (str.contains("<"))
                str = str.substring(0,str.indexOf("<"));
                address = str.substring((str.indexOf(":")+1));
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final RefundDataBean.RefundItem orderData, int position) {
        String content = orderData.getContent();
        if (content.contains("<")) content = content.substring(0, content.indexOf("<"));
        holder.setText(R.id.tv_msg_apply,content);
        holder.setText(R.id.tv_title,orderData.getTitle());
        View view=holder.getView(R.id.v_line);
        // Hiding the connector on the last row ends the timeline there.
        view.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_title);
        // The first row gets the commit icon, and the last row gets the finished icon only for
        // status "50" or "100"; every other case gets the waiting icon. In a one-row list,
        // position 0 is also the last row, and this first branch wins.
        if (position==0){
            imageView.setImageResource(R.drawable.icon_refundcommit);
        }else if (position==getCount()-1){
            if (!StringUtils.isEmpty(status)){
                if (status.equals("50")||status.equals("100")){
                    imageView.setImageResource(R.drawable.icon_refundfinish);
                }else {
                    imageView.setImageResource(R.drawable.icon_refundwait);
                }
            }else {
                imageView.setImageResource(R.drawable.icon_refundwait);
            }

        }else {
            imageView.setImageResource(R.drawable.icon_refundwait);
        }
        // Only a last row titled exactly "等待您处理" gets the alternate background. Every other row
        // sets the default explicitly, so a reused row view does not keep it.
        if (orderData.getTitle().equals("等待您处理")&&position==mDatas.size()-1){
            holder.getView(R.id.tv_msg_apply).setBackgroundResource(R.drawable.shape_d5_f0f8ff_bg);
        }else {
            holder.getView(R.id.tv_msg_apply).setBackgroundResource(R.drawable.shape_d5_fff2f2_bg);
        }
        final TextView tv_refundseller_sendaddr = (TextView) holder.getView(R.id.tv_refundseller_sendaddr);
        if ("1".equals(status) && position == getCount() - 1) {
            if (!StringUtils.isEmpty(address)) {
                tv_refundseller_sendaddr.setVisibility(View.VISIBLE);
            } else {
                tv_refundseller_sendaddr.setVisibility(View.GONE);
            }
        }else {
            tv_refundseller_sendaddr.setVisibility(View.GONE);
        }
        tv_refundseller_sendaddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Both branches set visibility because row views are reused. Row 0 gets a fresh layout
        // manager, divider and RefundPicAdapter on every bind.
        if (!ListUtils.isEmpty(mPicList) && position == 0) {
            holder.getView(R.id.ly_seller_refundpic).setVisibility(View.VISIBLE);
            RecyclerView pic_recyclerView = (RecyclerView) holder.getView(R.id.recycler_refundseller);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pic_recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
            dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
            pic_recyclerView.removeItemDecoration(dividerItemDecoration);
            pic_recyclerView.addItemDecoration(dividerItemDecoration);
            pic_recyclerView.setAdapter(new RefundPicAdapter(mContext, mPicList));
        } else {
            holder.getView(R.id.ly_seller_refundpic).setVisibility(View.GONE);
        }
    }
}
