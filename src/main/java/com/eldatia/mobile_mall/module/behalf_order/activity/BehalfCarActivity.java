/*
 * Shows the shopping cart for placing an order on someone's behalf: the presenter loads cart rows
 * into a shared list, the adapter displays them, and selection or quantity changes recompute the
 * total and the checkout count. Every loaded row starts checked, and the "check all" box is kept
 * in step with the per-row checks. An edit toggle switches the bottom bar between checkout mode
 * (total plus checkout button) and delete mode (delete button), and `isEdit` records which mode is
 * active. Checkout serialises the checked rows to JSON and opens the settlement screen. After a
 * successful delete, the list is cleared and reloaded from the presenter.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputDialog;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifCarAdapter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehaifCarPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IGetCarListView;
import com.torsanix.model.o2o_entity.behalf.BehalfCartListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:购物车
 */
public class BehalfCarActivity extends BasicActivity implements IGetCarListView {

    @BindView(R.id.forgetZhifu)
    TextView forgetZhifu;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_gogo)
    TextView tvGogo;
    @BindView(R.id.linear_cart_empty)
    LinearLayout linearCartEmpty;
    @BindView(R.id.cart_checkAll)
    CheckBox cartCheckAll;
    @BindView(R.id.tv_all_totle)
    TextView tvAllTotle;
    @BindView(R.id.rl_total_cost)
    RelativeLayout rlTotalCost;
    @BindView(R.id.order_details)
    TextView orderDetails;
    @BindView(R.id.cart_delete)
    TextView cartDelete;
    @BindView(R.id.linear_bottom_layout)
    LinearLayout linearBottomLayout;
    /**
     * Backing list shared by reference with the adapter, so it is only cleared and appended in
     * place, never replaced, and each change is followed by `notifyDataSetChanged`.
     */
    private List<BehalfCartListBean.SkuListBean> mDatas = new ArrayList<>();
    private BehaifCarAdapter behaifCarAdapter;
    private InputDialog dialog;
    private BehaifCarPresenter mPresenter;

    /**
     * Cart ids of the rows checked when delete was last pressed; the list is rebuilt on every
     * delete.
     */
    private List<String> isDeleteIds;
    /**
     * Two-decimal formatter, created anew on each `calculate` call.
     */
    private DecimalFormat mFormat;


    public static void startme(Context context) {
        Intent intent = new Intent(context, BehalfCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behalf_car_new);
    }

    @Override
    public void initView() {
        forgetZhifu.setVisibility(View.VISIBLE);
        forgetZhifu.setText("编辑");
        setTitle("购物车");
    }

    @Override
    public void bindData() {
        // Clear first because `onGetCarListSuccess` appends to `mDatas` rather than replacing it.
        mDatas.clear();
        mPresenter.getCartList();
    }


    @Override
    public void setListener() {
        // Starts checked to match `onGetCarListSuccess`, which checks every fetched row.
        cartCheckAll.setChecked(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created here and used by the presenter callbacks, so this must run before any cart
        // result arrives.
        behaifCarAdapter = new BehaifCarAdapter(mDatas);
        recyclerView.setAdapter(behaifCarAdapter);
        behaifCarAdapter.setListener(new BehaifCarAdapter.OnChildClickListener() {

            // A row's check changed: recompute the totals, redraw, and bring the master box in
            // line.
            @Override
            public void onClickCheckBox(BehalfCartListBean.SkuListBean item) {
                calculate();
                behaifCarAdapter.notifyDataSetChanged();
                setCartCheckAll();
            }

            // Recomputes from the item's current quantity and sends that same quantity to the
            // server.
            @Override
            public void onClickAddNum(BehalfCartListBean.SkuListBean item) {
                calculate();
                mPresenter.updateCartListCount(item.getCarId(), item.getQuantity());
            }

            @Override
            public void onClickReduceNum(BehalfCartListBean.SkuListBean item) {
                calculate();
                mPresenter.updateCartListCount(item.getCarId(), item.getQuantity());
            }

            @Override
            public void onTextNumClick(final BehalfCartListBean.SkuListBean item) {
                // The dialog is bounded by the item's stock, and the sure listener below validates
                // the number typed.
                dialog = InputDialog.createTipDialog(BehalfCarActivity.this, "修改购物车数量", item.getStock());
                dialog.setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = dialog.getNum();
                        // An input of zero restores the current quantity and keeps the dialog
                        // open.
                        if (num == 0) {
                            dialog.setNum(item.getQuantity());
                            return;
                        }

                        // With stock 5, entering 8 shows the toast and puts the old quantity back;
                        // entering 5 is accepted.
                        if (num > item.getStock()) {
                            showToast("超出购买数量！");
                            dialog.setNum(item.getQuantity());
                            return;
                        }
                        // The accepted value is applied locally and reflected in totals before the
                        // update request is sent.
                        item.setQuantity(num);
                        calculate();
                        behaifCarAdapter.notifyDataSetChanged();
                        mPresenter.updateCartListCount(item.getCarId(), num);
                        dialog.closeSoftKey();
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Marks every fetched row checked and appends it, so the caller must clear `mDatas` first or
     * rows would duplicate.
     */
    @Override
    public void onGetCarListSuccess(List<BehalfCartListBean.SkuListBean> data) {
        linearCartEmpty.setVisibility(View.GONE);
        linearBottomLayout.setVisibility(View.VISIBLE);
        for (BehalfCartListBean.SkuListBean bean : data) {
            bean.setCheck(true);
        }
        mDatas.addAll(data);
        setCartCheckAll();

        behaifCarAdapter.notifyDataSetChanged();
        //默认计算
        calculate();
    }


    /**
     * Checks the master box only when every row is checked. With an empty list, 0 equals 0, so it
     * ends up checked.
     */
    private void setCartCheckAll() {
        if (getIsCheckList().size() == mDatas.size()) {
            cartCheckAll.setChecked(true);
        } else {
            cartCheckAll.setChecked(false);
        }
    }

    /**
     * Hides the edit toggle and the bottom bar and shows the empty-cart layout.
     */
    @Override
    public void onEmptyCartlist() {
        forgetZhifu.setVisibility(View.GONE);
        linearCartEmpty.setVisibility(View.VISIBLE);
        linearBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteCartlistSuccess() {
        // Clearing before reloading prevents the appended result from duplicating the rows that
        // remain.
        mDatas.clear();
        behaifCarAdapter.notifyDataSetChanged();
        mPresenter.getCartList();
    }

    /**
     * Lazily creates the presenter, so every call returns the same instance that `bindData` and
     * the callbacks use.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BehaifCarPresenter(this, this);
        }
        return mPresenter;
    }

    @OnClick({R.id.cart_checkAll, R.id.cart_delete, R.id.order_details, R.id.forgetZhifu, R.id.tv_gogo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_checkAll:
                // `isChecked` already reflects the state after the click, so every row copies the
                // new master state.
                if (cartCheckAll.isChecked()) {
                    for (BehalfCartListBean.SkuListBean model : mDatas) {
                        model.setCheck(true);
                    }
                } else {
                    for (BehalfCartListBean.SkuListBean model : mDatas) {
                        model.setCheck(false);
                    }
                }
                behaifCarAdapter.notifyDataSetChanged();
                calculate();
                break;

            case R.id.cart_delete://删除已选中商品

                List<BehalfCartListBean.SkuListBean> isCheckList = getIsCheckList();
                // With nothing checked, only a toast is shown and no request is sent.
                if (isCheckList.size() == 0) {
                    showToast("请选择要删除的商品");
                    return;
                }
                // Returns the bar to checkout mode before sending the delete request.
                isEdit = true;
                forgetZhifu.setText("编辑");
                orderDetails.setVisibility(View.VISIBLE);
                cartDelete.setVisibility(View.GONE);
                tvAllTotle.setVisibility(View.VISIBLE);

                isDeleteIds = new ArrayList<>();
                for (BehalfCartListBean.SkuListBean model : isCheckList) {
                    isDeleteIds.add(model.getCarId());
                }
                mPresenter.deleteCartList(isDeleteIds);
                break;

            case R.id.forgetZhifu:

                // When `isEdit` is true, this switches to delete mode and hides the total;
                // otherwise it switches back to checkout mode.
                if (isEdit) {
                    isEdit = false;
                    forgetZhifu.setText("完成");
                    orderDetails.setVisibility(View.GONE);
                    cartDelete.setVisibility(View.VISIBLE);
                    tvAllTotle.setVisibility(View.INVISIBLE);
                    setCartCheckAll();
                } else {
                    isEdit = true;
                    forgetZhifu.setText("编辑");
                    orderDetails.setVisibility(View.VISIBLE);
                    cartDelete.setVisibility(View.GONE);
                    tvAllTotle.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.order_details://去结算
                List<BehalfCartListBean.SkuListBean> checkedList = getIsCheckList();
                // An empty selection stops checkout with a toast.
                if (checkedList.size() == 0) {
                    showToast("请选择要结算的商品");
                    return;
                }
                goToBuy(checkedList);
                break;
            case R.id.tv_gogo://去下单
                finish();
                break;
        }
    }

    /**
     * Returns a new list of the checked rows in display order; it is empty when nothing is
     * checked.
     */
    private List<BehalfCartListBean.SkuListBean> getIsCheckList() {
        List<BehalfCartListBean.SkuListBean> list = new ArrayList<>();
        if (mDatas.size() > 0) {
            for (BehalfCartListBean.SkuListBean model : mDatas) {
                if (model.isCheck()) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * The parameter shadows the field and holds only the checked rows. Each row becomes an object
     * with skuId, saleType, priceId (only if non-empty), commodityId and qty. These go under
     * "valetOrderProductInfoList" next to the user's shopId.
     */
    private void goToBuy(List<BehalfCartListBean.SkuListBean> mDatas) {
        try {

            JSONObject jo = new JSONObject();
            JSONArray ja = new JSONArray();
            for (BehalfCartListBean.SkuListBean bean : mDatas) {
                JSONObject skuJo = new JSONObject();
                if (bean != null) {
                    skuJo.put("skuId", bean.getSkuId());
                    skuJo.put("saleType", bean.getSaleType());
                    if (!TextUtils.isEmpty(bean.getPriceId())) {
                        skuJo.put("priceId", bean.getPriceId());
                    }
                } else {
                    skuJo.put("skuId", bean.getProductId());
                    skuJo.put("saleType", bean.getSaleType());
                    if (!TextUtils.isEmpty(bean.getPriceId())) {
                        skuJo.put("priceId", bean.getPriceId());
                    }
                }
                skuJo.put("commodityId", bean.getProductId());
                skuJo.put("qty", bean.getQuantity());
                ja.put(skuJo);
            }
            jo.put("valetOrderProductInfoList", ja);
            jo.put("shopId", UserOperation.getInstance().getShopId());
            BehalfSettlementActivity.startMe(this, jo.toString(), 1, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 计算选中商品总额
     */
    private void calculate() {
        // 保留两位小数
        mFormat = new DecimalFormat("0.00");
        // Sums price times quantity over checked rows only. For example, 2 × 12.5 plus 1 × 3 gives
        // "合计:¥ 28.00", and the count is 3.
        float countPrice = 0;
        int payNum = 0;
        List<BehalfCartListBean.SkuListBean> list = getIsCheckList();
        for (BehalfCartListBean.SkuListBean bean : list) {
            // The product is computed in double, then narrowed back to the float running total.
            countPrice = (float) (countPrice + (double) bean.getQuantity() * bean.getPrice());
            payNum += bean.getQuantity();
        }

        tvAllTotle.setText("合计:¥ " + mFormat.format(countPrice));
        setPayNum(payNum);
    }

    /**
     * 布局总价设置的商品数量字样
     *
     * @param payNum 选中商品数量
     */
    public void setPayNum(int payNum) {
        // Counts above 99 are shown as "99+", so 120 items display as "去结算(99+)".
        orderDetails.setText("去结算(" + (payNum > 99 ? "99+" : payNum) + ")");
    }


    /**
     * True means checkout mode is showing with the toggle labelled "编辑"; false means delete mode
     * with the toggle labelled "完成".
     */
    private boolean isEdit = true;
}
