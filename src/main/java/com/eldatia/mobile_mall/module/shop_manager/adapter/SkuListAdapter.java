/*
 * Lays out a shop's spec values for one SKU attribute as selectable chips, plus a trailing chip
 * that adds a new value through a dialog. The adapter reads and writes two parallel lists on the
 * shared CommodityReleaseSku: select holds the value names and itemSelects holds one selected flag
 * per name. Every add appends to both lists together so indexes stay aligned. The registered
 * SelectChangeListener decides whether a first value may be selected, and is told after every
 * click on a value chip.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ToastUtils;

public class SkuListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private CommodityReleaseSku mSku;
    private SelectChangeListener mListener;

    public SkuListAdapter(Context context, CommodityReleaseSku sku) {
        mContext = context;
        mSku = sku;
        // Only fills in flags when none exist yet, so flags already stored on the sku survive a
        // rebuild. One false flag is added per existing value to keep itemSelects the same length
        // as select.
        if (sku.itemSelects.size() == 0 && mSku.select != null) {
            int size = mSku.select.size();
            for (int i = 0; i < size; i++) {
                mSku.itemSelects.add(false);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_sku_list);
        ViewGroup.LayoutParams params = holder.getConvertView().getLayoutParams();
        ((RecyclerView.LayoutParams) params).rightMargin = UIHelper.dip2px(9);
        ((RecyclerView.LayoutParams) params).bottomMargin = UIHelper.dip2px(9);
        // Keeps roughly three chips per row: on a 1080 px screen where dip2px(100) returns 300,
        // each chip is at least (1080 - 300) / 3 = 260 px wide.
        int i = (UIHelper.getDisplayWidth() - UIHelper.dip2px(100)) / 3;
        holder.getConvertView().setMinimumWidth(i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final LinearLayout mLayoutContent = (LinearLayout) holder.getView(R.id.fl_content);
        final TextView mTvName = (TextView) holder.getView(R.id.tv_name);
        ImageView ivAdd = (ImageView) holder.getView(R.id.iv_add);

        // getItemCount reserves one slot past the last value, so position == select.size() is the
        // add chip. With no value list at all, that chip is the only item.
        if (mSku.select == null || position == mSku.select.size()) {
            mLayoutContent.setBackgroundResource(R.drawable.shape_round_bg_f1f1f1);
            mTvName.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            mTvName.setText("添加");
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
            mTvName.setText(mSku.select.get(position));
            if (mSku.itemSelects.get(position)) {
                mTvName.setTextColor(mContext.getResources().getColor(R.color.c_de3428));
                mLayoutContent.setBackgroundResource(R.drawable.shape_round_12_bg_ff1f0_border_1d_ff665c);
            } else {
                mTvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                mLayoutContent.setBackgroundResource(R.drawable.shape_round_bg_f1f1f1);
            }
        }

        // position is captured at bind time. This stays valid because every add calls
        // notifyDataSetChanged, which rebinds all chips.
        mLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSku.select == null || position == mSku.select.size()) {
                    final BaseDialog dialog = new BaseDialog(mContext);
                    final EditText editText = new ClearEditText(mContext);
                    showAddDialog(dialog, editText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = editText.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(mContext, "请输入内容");
                            } else {
                                // A duplicate leaves the dialog open so the user can edit the
                                // text. Only a new, non-empty value closes it.
                                if (mSku.select.contains(content)) {
                                    ToastUtils.show(mContext, "规格值不能重复输入");
                                    return;
                                }
                                Utils.hideKeyboard(mContext, editText);
                                dialog.dismiss();
                                // The name and its false flag are appended together so the two
                                // lists keep matching indexes. The full refresh then moves the add
                                // chip to the new last position.
                                mSku.select.add(content);
                                mSku.itemSelects.add(false);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // canSelect is only consulted while no value of this attribute is selected.
                    // Once one flag is true, any chip here can be toggled freely, including
                    // switching the last one off. The chip is restyled in place rather than
                    // through a notify call.
                    if (mSku.itemSelects.contains(true) || (mListener != null && mListener.canSelect())) {
                        mSku.itemSelects.set(position, !mSku.itemSelects.get(position));
                        if (mSku.itemSelects.get(position)) {
                            mTvName.setTextColor(mContext.getResources().getColor(R.color.c_de3428));
                            mLayoutContent.setBackgroundResource(R.drawable.shape_round_12_bg_ff1f0_border_1d_ff665c);
                        } else {
                            mTvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                            mLayoutContent.setBackgroundResource(R.drawable.shape_round_bg_f1f1f1);
                        }
                    }
                    // Fires after every click on a value chip, even when the toggle was refused,
                    // so the listener can recompute its state either way.
                    if (mListener != null) {
                        mListener.selectChange();
                    }
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return mSku.select != null ? mSku.select.size() + 1 : 1;
    }

    /**
     * The sure listener comes from the caller, which must hide the keyboard and dismiss the dialog
     * itself. The cancel button does both here.
     */
    public void showAddDialog(final BaseDialog dialog, final EditText editText, View.OnClickListener listener) {
        dialog.setTitleText("添加规格值");
        editText.setTextSize(14);
        editText.setSingleLine();
        editText.setHint("请输入规格值名称");
        editText.setBackgroundColor(Color.parseColor("#ededed"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(43));
        editText.setPadding(UIHelper.dip2px(10), 0, UIHelper.dip2px(10), 0);
        editText.setLayoutParams(params);
        dialog.setContent(editText);
        dialog.setRightBtnText("确定");
        dialog.setLeftBtnText("取消");
        editText.setGravity(Gravity.CENTER_VERTICAL);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(mContext, editText);
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(listener);
        // The keyboard is requested once the dialog is shown, when the edit text is attached to a
        // window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Utils.showKeyboard(mContext, editText);
            }
        });
        dialog.show();
    }

    /**
     * selectChange is called after each value-chip click. canSelect is asked before the first
     * value of this attribute is switched on.
     */
    public interface SelectChangeListener {
        void selectChange();

        boolean canSelect();
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        mListener = listener;
    }

}
