/*
 * Renders the user's own free-take entries: product image, name and price, how many invitees are
 * still missing, and a status area whose button and countdown depend on the entry's receive
 * status. The list it draws is the list object handed to the constructor, so a caller that edits
 * that list and then calls notifyDataSetChanged sees the change here. setFlag picks between
 * new-user and purchase invite wording and button colours, and invite taps are passed up by
 * position to an OnInviteListener.
 */
package com.eldatia.mobile_mall.module.free.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.MineFreeTakeBean;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFreeTakeAdapter extends CommonAdapter<MineFreeTakeBean.ProductListBean> {

    /**
     * Holds the constructor's list so addData, setData and getList can reach it; the fragment's
     * countdown reads entries through getList.
     */
    private List<MineFreeTakeBean.ProductListBean> datas;
    /**
     * 0 selects new-user invite wording and one button colour, 1 selects purchase wording and
     * another; other values leave the invite text empty and the button background as it was.
     */
    private int flag;
    private OnInviteListener onInviteListener;

    public void setOnInviteListener(OnInviteListener onInviteListener) {
        this.onInviteListener = onInviteListener;
    }

    public MineFreeTakeAdapter(Context context, int layoutId, List<MineFreeTakeBean.ProductListBean> datas) {
        super(context, layoutId, datas);
        this.datas = datas;
    }

    public List<MineFreeTakeBean.ProductListBean> getList(){
       return datas;
    }

    /**
     * 加载更多添加数据
     *
     * @param datas
     */
    public void addData(List<MineFreeTakeBean.ProductListBean> datas) {
        // An empty page is ignored, so loading more with no rows leaves the list and screen as
        // they were.
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void setData(List<MineFreeTakeBean.ProductListBean> datas) {
        // An empty result returns before clear, so the old rows stay; a caller that needs an empty
        // screen clears the list itself, as the fragment does.
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * @param flag 管理啊已抢请求传的状态值
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    protected void convert(ViewHolder holder, final MineFreeTakeBean.ProductListBean bean, final int position) {
        //商品图片
        FrescoUtils.showThumbQiNiu(bean.getProductIcon(), (SimpleDraweeView) holder.getView(R.id.img_head),100,100);
        //商品名
        holder.setText(R.id.tv_title, bean.getProductName());
        SaleEarningEntity area = bean.getSaleEarningArea();
        if (area != null) {
            //邀请解锁信息
            TextView textView = (TextView) holder.getView(R.id.tv_new_zone_content);
            try {
                // Invitees still missing; for example 5 required and 3 invited gives 2, shown as
                // "need 5, 2 short", while 0 or fewer means the target is met and the countdown is
                // hidden.
                int i = area.getInvitePeoples() - area.getInvitedPeoples();
                if (i <= 0) {
                    textView.setText("已满足邀请人数");
                    holder.setVisible(R.id.ll_countdown, View.GONE);
                } else {
                    String tex = "";
                    if (flag == 0) {
                        tex = String.format("需邀<font color=\"#de3428\">%d</font>个新人，还差<font color=\"#de3428\">%d</font>人", area.getInvitePeoples(), i);
                    } else if (flag == 1) {
                        tex = String.format("需邀<font color=\"#de3428\">%d</font>人购买，还差<font color=\"#de3428\">%d</font>人", area.getInvitePeoples(), i);
                    }
                    // The format strings colour both numbers with font tags, so Html.fromHtml is
                    // needed to turn them into styled text.
                    textView.setText(Html.fromHtml(tex));
                }
            } catch (Exception e) {
            }
            //点击事件
            if (TextUtils.equals("2", area.getUserReceiveStatus())) {
                holder.setVisible(R.id.ll_countdown, View.GONE);
                TextView btnContinue = (TextView) holder.getView(R.id.btn_continue_invite);
                if (flag == 0) {
                    btnContinue.setBackground(mContext.getResources().getDrawable(R.drawable.shape_conner_d2_9b66f7_f06fd7));
                } else if (flag == 1) {
                    btnContinue.setBackground(mContext.getResources().getDrawable(R.drawable.shape_conner_d2_f85884_ffc490));
                }
                holder.setText(R.id.btn_continue_invite, "重新抢");
                holder.setText(R.id.tv_status, "抢购失败");
                // Re-grabbing reopens the product detail page with the entry's ids rather than the
                // invite page.
                holder.setOnClickListener(R.id.btn_continue_invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductParamsBean productParamsBean = new ProductParamsBean();
                        productParamsBean.productId = bean.getProductId();
                        productParamsBean.saleType = bean.getSaleType();
                        productParamsBean.activityId = bean.getActivityId();
                        productParamsBean.shopId = bean.getShopId();
                        ProductDetailActivity.startMe(mContext, productParamsBean);
                    }
                });
            } else if (TextUtils.equals("1", area.getUserReceiveStatus())) {
                holder.setVisible(R.id.ll_countdown, View.GONE);
                holder.setText(R.id.tv_status, "抢购成功");
                holder.setText(R.id.btn_continue_invite, "重新抢");
                holder.setOnClickListener(R.id.btn_continue_invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductParamsBean productParamsBean = new ProductParamsBean();
                        productParamsBean.productId = bean.getProductId();
                        productParamsBean.saleType = bean.getSaleType();
                        productParamsBean.activityId = bean.getActivityId();
                        productParamsBean.shopId = bean.getShopId();
                        ProductDetailActivity.startMe(mContext, productParamsBean);
                    }
                });
            } else if (TextUtils.equals("0", area.getUserReceiveStatus())) {
                //展示倒计时
                holder.setVisible(R.id.ll_countdown, View.VISIBLE);
                //隐藏成功失败
                holder.setText(R.id.tv_status, "");
                holder.setText(R.id.btn_continue_invite, "继续邀请");
                // Continuing opens the invite detail screen, which also needs the free-take id
                // taken from the sale-earning area.
                holder.setOnClickListener(R.id.btn_continue_invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreeBuyDetailActivity.startMe(mContext, bean.getProductId(),
                                bean.getShopId(), bean.getActivityId(),
                                bean.getSaleType(), area.getFreeTakeId());
                    }
                });
            }
        }
        //活动价格
        holder.setText(R.id.tv_price, StringUtils.convertPrice(bean.getShowPrice(),"¥"));
        //邀请
        holder.setOnClickListener(R.id.btn_invite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInviteListener != null) {
                    onInviteListener.onClick(position);
                }
            }
        });
    }

    public interface OnInviteListener {
        void onClick(int position);
    }
}
