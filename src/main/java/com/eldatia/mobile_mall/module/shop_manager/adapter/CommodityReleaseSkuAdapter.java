/*
 * Edits product specs: each outer row binds one CommodityReleaseSku to an editable name field and
 * a nested three-column grid of that spec's values. convert removes the watcher left by the view's
 * previous bind, restores the name, then attaches a fresh MyTextChange that writes typed text back
 * into mData. The row also gets a delete button and a new CommodityReleaseSkuItemAdapter over
 * item.select. The inner grid always ends with an add cell. That cell opens showAddDialog, whose
 * confirm handler validates the value, appends it to select and refreshes the grid.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品发布规格
 */
public class CommodityReleaseSkuAdapter extends BaseQuickAdapter<CommodityReleaseSku, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, final CommodityReleaseSku item) {
        final EditText etName = helper.getView(R.id.et_name);
        // Stores the bind position under a keyed tag, separate from the plain tag that holds the
        // watcher, so MyTextChange can check whether this recycled EditText still belongs to the
        // row it was created for.
        etName.setTag(R.id.position, helper.getAdapterPosition());
        RecyclerView rvList = helper.getView(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));

        //需移除文本监听，才能正确设置每个条目的值
        if (etName.getTag() instanceof MyTextChange) {
            etName.removeTextChangedListener((TextWatcher) etName.getTag());
        }

        //恢复数据
        etName.setText(item.name);
        // A row with no name yet takes focus; otherwise the cursor is placed after the existing
        // name.
        if (TextUtils.isEmpty(item.name)) {
            etName.requestFocus();
        } else {
            etName.clearFocus();
            etName.setSelection(item.name.length());
        }


        // The ib_del view removes this exact item object, not an index, from mData and redraws the
        // list, so every row's stored position is reset on rebind.
        View ibAdd = helper.getView(R.id.ib_del);
        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.remove(item);
                notifyDataSetChanged();
            }
        });

        //设置文本改变监听
        MyTextChange textChange = new MyTextChange(helper.getAdapterPosition(), etName);
        etName.setTag(textChange);
        etName.addTextChangedListener(textChange);


        // A new inner adapter is made per bind. It edits item.select in place, so added or deleted
        // values live in the object held by mData.
        CommodityReleaseSkuItemAdapter skuAdapter = new CommodityReleaseSkuItemAdapter(item);

        rvList.setAdapter(skuAdapter);

    }


    /**
     * Sets up the dialog's input as a single-line field 43dp high with 10dp side padding. Cancel
     * hides the keyboard and dismisses, but closing on confirm is left to sureListener.
     */
    public void showAddDialog(final BaseDialog dialog, final EditText editText, View.OnClickListener sureListener) {
        dialog.setTitleText("添加规格值");
        editText.setTextSize(14);
        editText.setSingleLine();
        editText.setHint("请输入规格值名称");
        editText.setBackgroundColor(Color.parseColor("#ededed"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(43));
        editText.setPadding(UIHelper.dip2px(10), 0, UIHelper.dip2px(10), 0);
        editText.setLayoutParams(layoutParams);
        dialog.setContent(editText);
        dialog.setRightBtnText("确定");
        dialog.setLeftBtnText("取消");
        editText.setGravity(Gravity.CENTER_VERTICAL);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(editText);
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(sureListener);

        // The keyboard is requested once the dialog is showing, when the EditText is attached to
        // its window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showKeyboard(editText);
            }
        });
        dialog.show();
    }

    /*** 显示键盘 */
    public void showKeyboard(EditText editText) {
        // Null input is ignored. The view is focused first because showSoftInput only opens the
        // keyboard for the view holding input focus.
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    //判断规格名是否重复
    public boolean isRepeatName() {
        // Compares each non-empty name with every later name using exact, case-sensitive equals;
        // e.g. names a, b, a give true at i=0, j=2. Empty or null names at i are skipped, so two
        // blank rows do not count as a repeat.
        boolean isRepeatName = false;
        for (int i = 0; i < mData.size() - 1; i++) {
            if (!TextUtils.isEmpty(mData.get(i).name)) {
                for (int j = i + 1; j < mData.size(); j++) {
                    if (mData.get(i).name.equals(mData.get(j).name)) {
                        isRepeatName = true;
                        break;
                    }
                }

            }
        }
        return isRepeatName;
    }

    public CommodityReleaseSkuAdapter(List<CommodityReleaseSku> data) {
        super(R.layout.item_commodity_release_sku, data);
    }

    class CommodityReleaseSkuItemAdapter extends RecyclerView.Adapter<CommodityReleaseSkuItemAdapter.SkuItemHolder> {

        private CommodityReleaseSku mSku;

        public CommodityReleaseSkuItemAdapter(CommodityReleaseSku sku) {
            mSku = sku;
            // A null select list is replaced with an empty one so the add, contains and remove
            // calls have a list to act on.
            if (sku.select == null) {
                mSku.select = new ArrayList<>();
            }
        }

        @Override
        public SkuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_commodity_release_sku_item, null);
            return new SkuItemHolder(view);
        }

        @Override
        public void onBindViewHolder(SkuItemHolder holder, int position) {
            holder.parserData(holder, position);
        }

        @Override
        public int getItemCount() {
            // One extra cell is always counted for the trailing add button: with two values there
            // are three cells and position 2 is the add cell.
            return mSku.select != null ? mSku.select.size() + 1 : 1;
        }

        class SkuItemHolder extends RecyclerView.ViewHolder {

            private TextView mTvName;
            private ImageView mIvDel;
            private ImageView mIvAdd;
            private LinearLayout mLayoutContent;

            public SkuItemHolder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mIvDel = itemView.findViewById(R.id.iv_del);
                mIvAdd = itemView.findViewById(R.id.iv_add);
                mLayoutContent = itemView.findViewById(R.id.fl_content);
            }

            public void parserData(SkuItemHolder holder, final int position) {
                // The cell at position select.size() is the add cell, grey with only the add icon.
                // Every other position shows a stored value with its delete icon.
                if (mSku.select == null || position == mSku.select.size()) {
                    mLayoutContent.setBackgroundResource(R.drawable.shape_round_bg_f1f1f1);
                    mIvDel.setVisibility(View.GONE);
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                    mTvName.setText("添加");
                    mIvAdd.setVisibility(View.VISIBLE);
                } else {
                    mIvAdd.setVisibility(View.GONE);
                    mTvName.setText(mSku.select.get(position));
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                    mIvDel.setVisibility(View.VISIBLE);
                    mLayoutContent.setBackgroundResource(R.drawable.shape_round_12_bg_ff1f0_border_1d_ff665c);
                }


                // Deleting removes the captured bind index from select. notifyDataSetChanged then
                // rebinds every cell, so the captured positions match the shifted list again.
                mIvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSku.select.remove(position);
                        notifyDataSetChanged();
                    }
                });

                mLayoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSku.select == null || position == mSku.select.size()) {
                            final BaseDialog dialog = new BaseDialog(mContext);
                            final EditText editText = new ClearEditText(mContext);
                            showAddDialog(dialog, editText, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Empty input and any value already present by exact match are
                                    // rejected with a toast and the dialog stays open. Only a
                                    // valid value closes it and is appended.
                                    String s = editText.getText().toString();
                                    if (TextUtils.isEmpty(s)) {
                                        ToastUtils.show(mContext, "请输入内容");
                                        return;
                                    }
                                    if (mSku.select.contains(s)) {
                                        ToastUtils.show(mContext, "规格值不能重复输入");
                                        return;
                                    }
                                    hideKeyboard(editText);
                                    dialog.dismiss();
                                    mSku.select.add(s);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

            }
        }
    }


    /**
     * Writes the text into mData only while the EditText's keyed position tag still equals the
     * position this watcher was built with, so typing in a recycled view does not land in another
     * row.
     */
    class MyTextChange implements TextWatcher {
        private int position;
        private EditText name;

        public MyTextChange(int position, EditText name) {
            this.position = position;
            this.name = name;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int tag = (int) name.getTag(R.id.position);
            if (position == tag) {
                mData.get(position).name = s.toString();
            }
        }
    }
}
