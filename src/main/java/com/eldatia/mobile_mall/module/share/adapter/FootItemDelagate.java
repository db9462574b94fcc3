/*
 * Renders the summary row of an order in the wait-to-share list, the row whose type is 2. It adds
 * up the product quantities, formats the order amount as a price with a currency symbol, and
 * prints the creation time on two lines. Taps on the invite button pass the order code to a
 * listener. That listener lives in a field set after construction, so taps do nothing until
 * setFootItemClickListener is called.
 */
package com.eldatia.mobile_mall.module.share.adapter;

import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FootItemDelagate implements ItemViewDelegate<DingdanBean> {
    /**
     * Null until setFootItemClickListener is called; taps on the invite button are ignored while
     * it is null.
     */
    private OnFootItemClickListener footItemClickListener;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_share_foot;
    }

    @Override
    public boolean isForViewType(DingdanBean item, int position) {
        // Type 2 picks this delegate; the sibling delegates take types 0 (head) and 1 (product).
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, final DingdanBean dingdanBean, int position) {
        holder.setText(R.id.tv_num, "共" + calculate(dingdanBean) + "件商品");
        holder.setText(R.id.id_total, StringUtils.convertPrice(String.valueOf(dingdanBean.getAmount()), "¥"));
        holder.setText(R.id.id_tv_date, getFormatDate(dingdanBean.getCreateTime()));
        holder.setOnClickListener(R.id.id_tv_invite_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footItemClickListener != null) {
                    // The field is read at click time, so a listener set after the row was bound
                    // still receives the tap.
                    footItemClickListener.inviteFriend(dingdanBean.getOrderCode());
                }
            }
        });
    }

    public void setFootItemClickListener(OnFootItemClickListener footItemClickListener) {
        this.footItemClickListener = footItemClickListener;
    }

    public interface OnFootItemClickListener {
        void inviteFriend(String orderCode);
    }

    /**
     * Sums getQuantity over every product of the order, and returns 0 for an empty list. For
     * example, products with quantities 2 and 3 give 5.
     */
    private int calculate(DingdanBean dingdanBean) {
        int quantity = 0;
        List<DingdanItemBean> productList = dingdanBean.getProducts();
        if (!ListUtils.isEmpty(productList)) {
            for (int i = 0; i < productList.size(); i++) {
                quantity += productList.get(i).getQuantity();
            }
        }
        return quantity;
    }

    private String getFormatDate(long time1) {
        // A zero timestamp counts as no time, so the date view shows empty text instead of the
        // epoch.
        if (time1 == 0) {
            return "";
        }
        Date date = new Date(time1);
        // The newline in the pattern puts the date and the time on separate lines; a new formatter
        // is built on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
