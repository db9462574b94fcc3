/*
 * Lets the user select SKU settings from a list passed in the intent and apply one price, stock
 * and two percentages to every selected item at once, then returns the edited list.
 * startMeForResult packs the list and the rules into extras, and getDataFromIntent reads them
 * back. bindData clears all selections and builds the adapter. setListener keeps the select-all
 * box, the count label and the batch button in step with the selection. The batch dialog writes
 * into the selected items of mDatas in place, and save sends that same list back with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.shop_manager.adapter.BatchEditSkuAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PublishBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 批量设置规格
 */
public class BatchEditSkuActivity extends BasicActivity {

    /**
     * Key used both for the incoming extra and for the result extra, so the caller reads the
     * result under the name it sent.
     */
    public static final String DATA_KEY = "list";
    private RecyclerView mRecyclerView;
    private TextView mTvSave;
    private CheckBox mCheckAll;
    private TextView mTvBatch;
    private List<PublishBean.Setting> mDatas;
    private BatchEditSkuAdapter mAdapter;

    /**
     * 结算价格的方式, 1 为原价
     */
    private int mRule;
    /**
     * E店分享规则
     */
    private int mShareRule;
    /**
     * 零售价显示的提示
     */
    private String mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_batch_edit);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Unchecked cast of the deserialized extra; a missing extra becomes an empty list so the
        // size loops below still work.
        mDatas = (List<PublishBean.Setting>) intent.getSerializableExtra(DATA_KEY);
        if (mDatas == null) mDatas = new ArrayList<>();
        mRule = intent.getIntExtra("rule", 0);
        mTip = intent.getStringExtra("tip");
        mShareRule = intent.getIntExtra("shareRule", 0);
    }

    @Override
    public void initView() {
        // The forgetZhifu view is reused as the save button; onClick matches the same id.
        mTvSave = (TextView) findViewById(R.id.forgetZhifu);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mCheckAll = (CheckBox) findViewById(R.id.check_sku);
        mTvBatch = (TextView) findViewById(R.id.tv_batch);
    }

    @Override
    public void bindData() {
        setTitle("批量设置价格/库存");

        if (mDatas != null) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                // Every item starts unselected whatever state it arrived with, so the count and
                // the select-all box start at zero.
                mDatas.get(i).isSelect = false;
            }
        }
        mAdapter = new BatchEditSkuAdapter(this, mDatas);
        // rule, tip and shareRule are passed on to the adapter here; rule is also read when the
        // batch dialog confirms.
        mAdapter.setSettlementPriceRule(mRule, mTip, mShareRule);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        divider.setSpace(UIHelper.dip2px(10));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setCheckChangeListener(new BatchEditSkuAdapter.CheckChangeListener() {
            @Override
            public void onSelectSettings(boolean selectAll) {
                // Recounts instead of trusting the selectAll argument. For example, 3 items with 2
                // selected gives "已选（2）", the box unchecked and batch enabled. An empty list gives
                // 0 == 0, so the box shows checked while batch stays disabled.
                int size = getCheckSize();
                mCheckAll.setText(String.format("已选（%d）", size));
                mCheckAll.setChecked(mDatas.size() == size);
                mTvBatch.setEnabled(size > 0);
            }
        });
        mCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled before its click listener runs, so isChecked is
                // the new state, and it is copied to every item.
                boolean isChecked = mCheckAll.isChecked();
                int size = mDatas.size();
                for (int i = 0; i < size; i++) {
                    mDatas.get(i).isSelect = isChecked;
                }

                if (isChecked) {
                    mTvBatch.setEnabled(true);
                    mCheckAll.setText(String.format("已选（%d）", mDatas.size()));
                } else {
                    mTvBatch.setEnabled(false);
                    mCheckAll.setText(String.format("已选（%d）", 0));
                }
                // A full refresh so every row redraws its checkbox.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Both clicks go to the activity's onClick switch.
        mTvSave.setOnClickListener(this);
        mTvBatch.setOnClickListener(this);
    }

    private int getCheckSize() {
        int size = 0;
        if (mDatas != null) {
            for (int i = 0, length = mDatas.size(); i < length; i++) {
                if (mDatas.get(i).isSelect) size++;
            }
        }

        return size;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetZhifu:
                Intent intent = new Intent();
                // Returns the list with all edits made by the dialog and the row checkboxes.
                intent.putExtra(DATA_KEY, (Serializable) mDatas);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_batch:
                skuAllUpdateDialog();
                break;
        }
    }


    public void skuAllUpdateDialog() {

        // A new dialog each time, so its inputs always start empty.
        final BaseDialog dialog = new BaseDialog(this);
        dialog.getContentLayout().setPadding(UIHelper.dip2px(20), 0, 0, 0);
        dialog.setTitleText("批量设置");
        dialog.setLeftBtnText("取消");
        dialog.setCanceledOnTouchOutside(false);

        View contentLayout = View.inflate(BatchEditSkuActivity.this, R.layout.dialog_sku_all_update, null);
        final EditText etPrice = (EditText) contentLayout.findViewById(R.id.et_price);
        final EditText etStock = (EditText) contentLayout.findViewById(R.id.et_stock);
        final EditText etReward = (EditText) contentLayout.findViewById(R.id.et_reward);
        final TextView tvReward = (TextView) contentLayout.findViewById(R.id.tv_result);
        final EditText et_helper_reward = (EditText) contentLayout.findViewById(R.id.et_agent_reward);
        final TextView tvHelperReward = (TextView) contentLayout.findViewById(R.id.tv_agent_result);
        TextView tvCreateLable = (TextView) contentLayout.findViewById(R.id.tv_reward_label);

        tvCreateLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the price to two decimals. For "12.345", the dot is at 2 and 3 digits
                // follow, so index 5 is deleted, giving "12.34". The delete triggers this watcher
                // again on the shorter text. A dot at index 0 is not checked.
                String priceGetCent = s.toString();
                int posDot = priceGetCent.indexOf(".");

                if (posDot > 0) {
                    if (priceGetCent.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Refreshes the preview after each price change, using the reward currently typed.
                reWardMoneyChange(Utils.parseDouble(etPrice.getText().toString()), Utils.parseDouble(etReward.getText().toString()), tvReward);
            }
        });

        etReward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String priceGetCent = s.toString();
                int posDot = priceGetCent.indexOf(".");

                if (posDot > 0) {
                    if (priceGetCent.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Values above 100 become "100". The listener is removed during setText so the
                // replacement does not re-enter this watcher, and the cursor moves to the end.
                if (Utils.parseDouble(s.toString()) > 100) {
                    etReward.removeTextChangedListener(this);
                    etReward.setText("100");
                    etReward.setSelection(etReward.getText().toString().length());
                    etReward.addTextChangedListener(this);
                }


                // Preview uses the capped value, since it reads the field again instead of the
                // earlier string.
                reWardMoneyChange(Utils.parseDouble(etPrice.getText().toString()), Utils.parseDouble(etReward.getText().toString()), tvReward);
            }
        });

        et_helper_reward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String priceGetCent = s.toString();
                int posDot = priceGetCent.indexOf(".");

                if (posDot > 0) {
                    if (priceGetCent.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Same 100 cap and re-entry guard as the reward field.
                if (Utils.parseDouble(s.toString()) > 100) {
                    et_helper_reward.removeTextChangedListener(this);
                    et_helper_reward.setText("100");
                    et_helper_reward.setSelection(et_helper_reward.getText().toString().length());
                    et_helper_reward.addTextChangedListener(this);
                }


                // Same formula as the reward preview, but with the second percentage and its own
                // label.
                reWardMoneyChange(Utils.parseDouble(etPrice.getText().toString()), Utils.parseDouble(et_helper_reward.getText().toString()), tvHelperReward);
            }
        });

        dialog.setContent(contentLayout);
        dialog.setRightBtnText("确定");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inputs are read only once, on confirm; typing has no effect on mDatas until
                // then.
                String price = etPrice.getText().toString();
                String stock = etStock.getText().toString();
                String reward = etReward.getText().toString();
                String paidReward = et_helper_reward.getText().toString();
                int size = mDatas.size();
                for (int i = 0; i < size; i++) {
                    // Unselected items are left untouched.
                    if (mDatas.get(i).isSelect) {
                        mDatas.get(i).setSellPrice(Utils.parseDouble(price));
                        mDatas.get(i).setSharePercent(Utils.parseDouble(reward));
                        mDatas.get(i).setConsignmentPercent(Utils.parseDouble(paidReward));
                        // A blank stock keeps each item's own stock, while price and both
                        // percentages are always overwritten.
                        if (!TextUtils.isEmpty(stock))
                            mDatas.get(i).setStock(Utils.parseInt(stock));

                        if (mRule == 1) {
                            //E店价格的结算价格方式为原价, 那么结算价格等于零售价
                            mDatas.get(i).setOriginalPrice(Utils.parseDouble(price));
                        }
                    }
                }


                // Redraws the rows so the new values show.
                mAdapter.notifyDataSetChanged();

                hideKeyboard(etPrice);
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(etPrice);
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs once the dialog is shown, so the price field can take focus and the
                // keyboard opens on it.
                showKeyboard(etPrice);
            }
        });

        dialog.show();
    }

    /**
     * Shared by every call and cleared at the start of each, so earlier results do not pile up.
     */
    private StringBuilder mResultBuilder = new StringBuilder();
    /**
     * At most two decimals, no trailing zeros and at least one integer digit: 2.50 gives "2.5" and
     * 0.333 gives "0.33".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.##");

    /**
     * Treats reward as a percent of price. For example, price 25 and reward 10 give "%*25=2.5元".
     */
    private void reWardMoneyChange(double price, double reward, TextView view) {
        mResultBuilder.delete(0, mResultBuilder.length());
        mResultBuilder.append("%*").append(mFormat.format(price)).append("=");
        mResultBuilder.append(mFormat.format(price * reward / 100)).append("元");

        if (view != null) {
            view.setText(mResultBuilder.toString());
        }
    }

    private PopupWindow popupWindow;

    private void showTipPopWindow(View view) {
        if (popupWindow == null) {
            TextView contentView = new TextView(this);
            contentView.setText("给E店店主销售的收益=([x]% * 零售价)");
            contentView.setTextColor(0xFFFFFFFF);
            contentView.setTextSize(12);
            contentView.setGravity(Gravity.CENTER);
            contentView.setSingleLine();
            contentView.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30) , location[1] - UIHelper.dip2px(25));
    }

    public void showKeyboard(EditText editText) {
        if (editText != null) {
            // 设置可获得焦点
            editText.setFocusable(true);
            // Focusable, then focus, then showSoftInput; the input method shows only on a view
            // that holds focus.
            editText.setFocusableInTouchMode(true);
            // 请求获得焦点
            editText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }


    @Override
    public BasePresenter getPresenter() {
        // No presenter; this screen makes no requests and edits the list locally.
        return null;
    }

    /**
     * The extra names match getDataFromIntent. The list must implement Serializable, or the cast
     * throws ClassCastException. The edited list comes back to the caller's onActivityResult under
     * DATA_KEY with this requestCode.
     */
    public static void startMeForResult(Activity activity, int requestCode, List<PublishBean.Setting> list, int rule, String tip, int shareRule) {
        Intent intent = new Intent(activity, BatchEditSkuActivity.class);
        intent.putExtra(DATA_KEY, (Serializable) list);
        intent.putExtra("rule", rule);
        intent.putExtra("tip", tip);
        intent.putExtra("shareRule", shareRule);
        activity.startActivityForResult(intent, requestCode);
    }
}
