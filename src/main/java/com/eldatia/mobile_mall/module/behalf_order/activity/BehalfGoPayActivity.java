/*
 * Shows an order that was placed on the user's behalf and lets the user pay for it. startMe passes
 * the order id as an extra, bindData reads it, and every onResume empties the product list and
 * asks the presenter for the order again. getCategorySuccess fills a header view, built in
 * setListener, with the shop message, delivery mode, freight, address and amount. It then appends
 * the first shop's products and keeps the order bean. The pay button submits that bean through the
 * presenter, and placeOrderSuccess opens either the result page or the payment page and closes
 * this one.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifGotoPayAdapter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehaifGoPayPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IGoPayView;
import com.eldatia.mobile_mall.module.o2o.order.presenter.O2oSettlementPresenter;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.pay.activity.PayOrderResultActivity;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.torsanix.model.order_entity.BalanceBean;
import com.torsanix.model.order_entity.DeliveryBean;
import com.torsanix.model.order_entity.OrderBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付页
 */
public class BehalfGoPayActivity extends BasicActivity implements IGoPayView {

    private  LinearLayout llReceiveInfo;
    private TextView mTvDeliveryType;
    private TextView mTvAmount;
    private TextView mTvFreight;
    private TextView mTvMessage;
    private TextView mTvReceiveInfo;
    private TextView mTvGotoPay;
    private OrderMessageBean mOrderMessageBean;
    private O2oSettlementPresenter o2oSettlementPresenter;
    private String orderId;
    private TextView tvBehalfExplain;
    private BehaifGoPayPresenter mPresenter;
    private BehaifGotoPayAdapter mAdapter;
    /**
     * Backs the adapter. getCategorySuccess appends to it, so onResume clears it first to keep
     * products from showing twice.
     */
    List<OrderMessageBean.Product> productdatas=new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CacheConfigOperation cacheConfigOperation;

    public static void startMe(Context context, String orderId) {
        Intent intent = new Intent(context, BehalfGoPayActivity.class);
        Log.d("TAG", "startMe: "+orderId);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_behalf_goto_pay);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused on every later call.
        if (mPresenter == null)
        mPresenter=new BehaifGoPayPresenter(this,this);
        return mPresenter;
    }

    @Override
    public void initView() {

        setTitle("订单支付");


    }

    @Override
    public void bindData() {
        orderId = getIntent().getStringExtra("orderId");



    }

    @Override
    protected void onResume() {
        super.onResume();
        productdatas.clear();
        // Refetches every time the screen comes back, for example after returning from login, so
        // the header and list match the current order.
        mPresenter.getOrderInfo(orderId);

    }

    @Override    
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(BehalfGoPayActivity.this));
        // The header inflated below is added at position 0, so the order summary sits above the
        // product rows. Its views are looked up here because only this header holds them.
        mAdapter=new BehaifGotoPayAdapter(productdatas);

        LinearLayout  headView = (LinearLayout) View.inflate(this, R.layout.item_behalf_goto_pay_head, null);
        mTvMessage = headView.findViewById(R.id.tv_message);
        mTvAmount = headView.findViewById(R.id.tv_amount);
        mTvFreight= headView.findViewById(R.id.tv_freight);
        mTvDeliveryType = headView.findViewById(R.id.tv_delivery_type);
        mTvReceiveInfo = headView.findViewById(R.id.tv_receive_info);
        mTvGotoPay = headView.findViewById(R.id.tv_goto_pay);
        tvBehalfExplain = headView.findViewById(R.id.tv_behalf_explain);
        llReceiveInfo = headView.findViewById(R.id.ll_receive_info);
        mAdapter.addHeaderView(headView,0);
        recyclerView.setAdapter(mAdapter);
        mTvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user submits the stored order with the balance flag set to "1".
                // Anyone else is sent to login, and the page reloads through onResume on return.
                if (UserOperation.getInstance().isUserLogin()) {
                    BalanceBean balanceBean = new BalanceBean();
                    balanceBean.setIsUseBalance("1");



                    // Relies on getCategorySuccess having already stored mOrderMessageBean.
                    mPresenter.commitOrder(mOrderMessageBean, new ArrayList<>(), "",
                            1
                            , 0, balanceBean, 4);

                } else {
                      LoginActivity.startMe(BehalfGoPayActivity.this);
                }
            }
        });

        cacheConfigOperation = new CacheConfigOperation();

        // The layout's default explanation text stays unless the cached config supplies a
        // non-empty pay tip.
        if (!TextUtils.isEmpty(cacheConfigOperation.getCacheConfig().getPayInfoTip())){
            tvBehalfExplain.setText(cacheConfigOperation.getCacheConfig().getPayInfoTip());
        }
    }

    @Override    
    public void getCategorySuccess(OrderMessageBean mOrderMessageBean ) {
        // Only the first shop is shown. With no shops nothing is filled in, but the bean is still
        // stored for the pay button.
        if (mOrderMessageBean.getShopList()!=null&&mOrderMessageBean.getShopList().size()>0) {
            mTvMessage.setText(ToDBC("商家【 "+mOrderMessageBean.getShopList().get(0).getShopName()+" 】已经帮你下好单啦,现在邀请你支付订单!"));
            List<DeliveryBean> deliveryTypes = mOrderMessageBean.getShopList().get(0).getDeliveryTypes();
            if (deliveryTypes != null) {
                // The loop stops at the first delivery type that is both default and typeCode 1,
                // and chooses logistics. Every other type sets self-pickup, so self-pickup remains
                // only when no such type exists. Example: types [default code 2, default code 1]
                // first set self-pickup, then switch to logistics and stop.
                for (DeliveryBean deliveryType : deliveryTypes) {
                    if (deliveryType.getDefaultOption() == 1 && deliveryType.getTypeCode() == 1) {
                        mOrderMessageBean.getShopList().get(0).setPsMehtod(1);
                        mTvDeliveryType.setText("物流");
                        llReceiveInfo.setVisibility(View.VISIBLE);
                        // The freight line is hidden when total freight is exactly 0. Otherwise it
                        // shows a value such as 12.5 as ¥ 12.50 in red.
                        if (mOrderMessageBean.getTotalFreight() == 0) {
                            mTvFreight.setVisibility(View.GONE);
                        } else {
                            mTvFreight.setVisibility(View.VISIBLE);
                            mTvFreight.setText(SpannableStringUtils.getBuilder("含运费 ：").append("¥ " + new DecimalFormat("#0.00").format(mOrderMessageBean.getTotalFreight())).setForegroundColor(Color.parseColor("#ff2f1f")).create());
                        }
                        if (mOrderMessageBean.getAddress() != null) {
                            mTvReceiveInfo.setText(mOrderMessageBean.getAddress().getReceiveName() + "       " + mOrderMessageBean.getAddress().getPhone() + "\n" + mOrderMessageBean.getAddress().getProvince() + mOrderMessageBean.getAddress().getCity() + mOrderMessageBean.getAddress().getArea() + mOrderMessageBean.getAddress().getDetailAddress());
                        }
                        // Logistics shows getAmount, while the self-pickup branch below shows
                        // getTotalProductAmount.
                        mTvAmount.setText(StringUtils.convertPrice(mOrderMessageBean.getAmount(), "¥"));
                        break;

                    } else {
                        mOrderMessageBean.getShopList().get(0).setPsMehtod(3);
                        mTvDeliveryType.setText("自提");
                        mTvFreight.setVisibility(View.GONE);
                        llReceiveInfo.setVisibility(View.GONE);
                        mTvAmount.setText(StringUtils.convertPrice(mOrderMessageBean.getTotalProductAmount(), "¥"));
                    }
                }
                // Products are added only when deliveryTypes is non-null, because this line sits
                // inside that check.
                productdatas.addAll(mOrderMessageBean.getShopList().get(0).getProducts());
                mAdapter.notifyDataSetChanged();
            }
        }

        this.mOrderMessageBean=mOrderMessageBean;
    }

    @Override    
    public void placeOrderSuccess(OrderBean mOrderBean) {
        if (mOrderBean==null){
            return;
        }
        ConfigOperation.getInstance().setReferrerId("");//  下单成功就移除推荐官Id
        // The result page opens only when both flags equal "0". Any other value, including null,
        // goes to payment. Either way this page finishes, so pressing back does not return to it.
        if ("0".equals(mOrderBean.getIsComplete()) && "0".equals(mOrderBean.getIsGroup())) {//打开支付结果页面
            PayOrderResultActivity.startMe(this, 0, mOrderBean.getOrderId(),mOrderBean.isCanPlaySlyderAdventures());
            finish();
        } else {//前往支付页面
            PayActivity.startMe(this, mOrderBean.getOrderId(), mOrderBean.getNeedPayAmount(), false, false,
                    true, mOrderBean.getIsGroup(), false, false);
            finish();
        }


    }

    /**
     * Converts full-width characters to half-width. The ideographic space 12288 becomes a plain
     * space, and each code from 65281 to 65374 moves down by 65248 into ASCII, so '！' (65281)
     * becomes '!' (33). Other characters, such as the 【 】 brackets, are left unchanged.
     */
    public String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
