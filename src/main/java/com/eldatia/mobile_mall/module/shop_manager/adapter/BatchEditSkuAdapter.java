/*
 * Binds one row per SKU setting into a list where the seller edits each SKU's retail price,
 * product code, stock, settlement price and two profit percentages, and writes each edit straight
 * back into the matching Setting in mDatas. convert fills every field from the Setting, then
 * attaches a fresh MyTextChange watcher to it. The watcher's type decides which Setting field
 * afterTextChanged updates and which result label it refreshes. setSettlementPriceRule must be
 * called before rows are bound, because convert and the watchers read the settlement rule, share
 * rule and tip it stores. Row selection is reported through CheckChangeListener, and two shared
 * popups explain the percentage formulas.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PublishBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 单个属性下批量编辑的属性
 */
public class BatchEditSkuAdapter extends CommonAdapter<PublishBean.Setting> {
    /**
     * Watcher kinds: each MyTextChange carries one of these, and afterTextChanged switches on it
     * to choose the Setting field to write and the trimming, capping or syncing to apply.
     */
    private static final int TYPE_SELL_PRICE = 0x01;
    private static final int TYPE_CODE = 0x02;
    private static final int TYPE_STOCK = 0x03;
    private static final int TYPE_REWARD = 0x04;
    private static final int TYPE_BALANCE = 0x05;
    private static final int TYPE_AGENT_REWARD = 0x06;
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and 3.0 as 3.
     * It is used for the percentages and the result labels.
     */
    private DecimalFormat mFormat = new DecimalFormat("0.##");
    /**
     * Popup explaining the agent reward formula; it is created on the first label click and then
     * reused by every row.
     */
    private PopupWindow popupWindow;
    /**
     * Popup explaining the sharer reward formula; it is built and shared the same way as
     * popupWindow.
     */
    private PopupWindow popupWindow2;
    /**
     * Set only by setSettlementPriceRule. For the settlement rule, 0 hides the settlement field, 1
     * and 3 show it read-only, and any other value makes it editable; 1 also makes it copy the
     * retail price as typed. A share rule of 0 hides both reward rows.
     */
    private int mSettlementPriceRule, mShareRule;
    private String mTip;
    /**
     * Scratch buffer reused by both result-label methods; each clears it first, so it holds only
     * the last label built.
     */
    private StringBuilder mResultBuilder = new StringBuilder();

    public BatchEditSkuAdapter(Context context, List<PublishBean.Setting> datas) {
        super(context, R.layout.item_batch_sku, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final PublishBean.Setting t, int position) {
        // The row title is the SKU's attribute values joined by spaces.
        holder.setText(R.id.et_sku, getSkuName(t.getCombination()));
        final EditText mSellPrice = ((EditText) holder.getView(R.id.et_sell_price));
        // Records which row this field now shows, under its own tag key. The watcher compares this
        // with the position it was built for before writing anything back.
        mSellPrice.setTag(R.id.position, holder.getAdapterPosition());
        // The plain tag holds the watcher added on the last bind of this recycled view. It is
        // removed before setText so that filling the field does not write this row's values into
        // the previous row's Setting.
        if (mSellPrice.getTag() instanceof MyTextChange) {
            mSellPrice.removeTextChangedListener((MyTextChange) mSellPrice.getTag());
        }
        // Values at or below the small threshold count as unset and leave the field empty so its
        // hint shows, rather than displaying a zero price.
        if (t.getSellPrice() > 0.00001) {
            mSellPrice.setText(StringUtils.convertPrice(t.getSellPrice(), "¥"));
        } else {
            mSellPrice.setText("");
        }
        final EditText mCode = (EditText) holder.getView(R.id.et_code);
        mCode.setTag(R.id.position, holder.getAdapterPosition());
        if (mCode.getTag() instanceof MyTextChange) {
            mCode.removeTextChangedListener((MyTextChange) mCode.getTag());
        }
        mCode.setText(t.getGbCode());
        final EditText mStock = (EditText) holder.getView(R.id.et_stock);
        mStock.setTag(R.id.position, holder.getAdapterPosition());
        if (mStock.getTag() instanceof MyTextChange) {
            mStock.removeTextChangedListener((MyTextChange) mStock.getTag());
        }
        // Zero or negative stock likewise shows as an empty field.
        if (t.getStock() > 0) {
            mStock.setText(String.valueOf(t.getStock()));
        } else {
            mStock.setText("");
        }
        final EditText mReward = (EditText) holder.getView(R.id.et_reward);
        mReward.setTag(R.id.position, holder.getAdapterPosition());
        if (mReward.getTag() instanceof MyTextChange) {
            mReward.removeTextChangedListener((MyTextChange) mReward.getTag());
        }
        if (t.getSharePercent() > 0.00001) {
            mReward.setText(mFormat.format(t.getSharePercent()));
        } else {
            mReward.setText("");
        }

        final EditText mAgentReward = (EditText) holder.getView(R.id.et_agent_reward);
        mAgentReward.setTag(R.id.position, holder.getAdapterPosition());
        if (mAgentReward.getTag() instanceof MyTextChange) {
            mAgentReward.removeTextChangedListener((MyTextChange) mAgentReward.getTag());
        }
        if (t.getConsignmentPercent() > 0.00001) {
            mAgentReward.setText(mFormat.format(t.getConsignmentPercent()));
        } else {
            mAgentReward.setText("");
        }

        // New watchers are attached only after every field has been filled, so binding itself
        // never triggers them. The retail price watcher also gets the settlement field and both
        // result labels, so one keystroke can refresh all of them.
        final ClearEditText mEtBalancePrice = holder.getView(R.id.et_balance_price);
        MyTextChange mSellPriceChange = new MyTextChange(holder.getAdapterPosition(), mSellPrice, TYPE_SELL_PRICE);
        mSellPriceChange.setTogether(mEtBalancePrice);
        mSellPriceChange.setTvResult(holder.<TextView>getView(R.id.tv_result));
        mSellPriceChange.setTvShareResult(holder.<TextView>getView(R.id.tv_agent_result));
        mSellPrice.setTag(mSellPriceChange);
        mSellPrice.addTextChangedListener(mSellPriceChange);
        MyTextChange mCodeChange = new MyTextChange(holder.getAdapterPosition(), mCode, TYPE_CODE);
        mCode.setTag(mCodeChange);
        mCode.addTextChangedListener(mCodeChange);
        MyTextChange mStockChange = new MyTextChange(holder.getAdapterPosition(), mStock, TYPE_STOCK);
        mStock.setTag(mStockChange);
        mStock.addTextChangedListener(mStockChange);
        MyTextChange mRewardChange = new MyTextChange(holder.getAdapterPosition(), mReward, TYPE_REWARD);
        mReward.setTag(mRewardChange);
        mRewardChange.setTvResult(holder.<TextView>getView(R.id.tv_result));
        mReward.addTextChangedListener(mRewardChange);

        MyTextChange mAgentRewardChange = new MyTextChange(holder.getAdapterPosition(), mAgentReward, TYPE_AGENT_REWARD);
        mAgentReward.setTag(mAgentRewardChange);
        mAgentRewardChange.setTvShareResult(holder.<TextView>getView(R.id.tv_agent_result));
        mAgentReward.addTextChangedListener(mAgentRewardChange);

        if (mSettlementPriceRule == 0) {
            //不参与结算
            holder.setVisible(R.id.linear_balance_container, false);
        } else {
            holder.setVisible(R.id.linear_balance_container, true);
            //根据规则赋值
            if (mSettlementPriceRule == 3 || mSettlementPriceRule == 1) {
                //直接使用的结算价
                mEtBalancePrice.setEnabled(true);
                // Read-only: the field cannot take focus or show the clear button, but it stays
                // enabled so clicks can still open the tip dialog, and it shrinks to fit the price
                // text.
                mEtBalancePrice.setFocusable(false);
                mEtBalancePrice.setEnableClear(false);
                ViewGroup.LayoutParams linearParams = mEtBalancePrice.getLayoutParams();
                linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Shows the stored settlement price. Under rule 1 the retail price watcher later
                // overwrites both this text and the stored value.
                mEtBalancePrice.setText(StringUtils.convertPrice(t.getOriginalPrice(), "¥"));
            } else {
                //手动填写结算价
                ViewGroup.LayoutParams linearParams = mEtBalancePrice.getLayoutParams();
                linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Same remove-before-setText order as the other fields, here for the settlement
                // price watcher.
                mEtBalancePrice.setTag(R.id.position, holder.getAdapterPosition());
                if (mEtBalancePrice.getTag() instanceof MyTextChange) {
                    mEtBalancePrice.removeTextChangedListener((MyTextChange) mEtBalancePrice.getTag());
                }
                if (t.getOriginalPrice() > 0.00001) {
                    mEtBalancePrice.setText(StringUtils.convertPrice(t.getOriginalPrice(), "¥"));
                } else {
                    mEtBalancePrice.setText("");
                }
                // TYPE_BALANCE writes the typed settlement price into the Setting's original
                // price, with the same two-decimal trimming as the retail price.
                MyTextChange balanceChange = new MyTextChange(holder.getAdapterPosition(), mReward, TYPE_BALANCE);
                mEtBalancePrice.setTag(balanceChange);
                mEtBalancePrice.addTextChangedListener(balanceChange);
            }
            // With a non-empty tip, the field gets a trailing icon, and a click opens a dialog
            // that renders the tip as HTML.
            if (!TextUtils.isEmpty(mTip)) {
                //提示
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_balace_price_tip);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mEtBalancePrice.setCompoundDrawables(null, null, drawable, null);
                mEtBalancePrice.setCompoundDrawablePadding(UIHelper.dip2px(6));
                mEtBalancePrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialog dialog = new TipDialog(mContext);
                        dialog.setTitleText("温馨提示：");
                        dialog.setMessage(Html.fromHtml(mTip));
                        dialog.setSingleBtnText("我知道了");
                        dialog.show();
                    }
                });
            }
        }

        final CheckBox mCheckBox = holder.getView(R.id.check_sku);
        mCheckBox.setChecked(t.isSelect);
        // Uses onClick rather than a checked-change listener, so setChecked during binding never
        // fires it. By the time onClick runs the box has already toggled, so isChecked gives the
        // new state.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t.isSelect = mCheckBox.isChecked();
                if (mListener != null) {
                    mListener.onSelectSettings(t.isSelect);
                }
            }
        });

        // Share rule 0 hides both percentage rows, and in that case the retail price watcher also
        // skips refreshing their labels.
        holder.setVisible(R.id.reward_container, mShareRule != 0);
        holder.setVisible(R.id.agent_reward_container, mShareRule != 0);

        final TextView mRewardLabel = holder.getView(R.id.tv_reward_label);
        final TextView mAgentRewardLabel = holder.getView(R.id.tv_agent_reward_label);
        mAgentRewardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily once and shared by all rows. It is focusable and has a background
                // drawable, so a touch outside dismisses it; the color has zero alpha, so the
                // background is transparent.
                if (popupWindow == null) {
                    TextView shareTip = new TextView(mContext);
                    shareTip.setText("给E店店主的收益=([x]% * 零售价)");
                    shareTip.setTextColor(0xffffffff);
                    shareTip.setTextSize(12);
                    shareTip.setGravity(Gravity.CENTER);
                    shareTip.setSingleLine();
                    shareTip.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow = new PopupWindow(shareTip, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
                }
                int[] location = new int[2];
                // Places the popup in screen coordinates, 30dp right of and 25dp above the label's
                // top-left corner.
                mAgentRewardLabel.getLocationOnScreen(location);
                popupWindow.showAtLocation(mAgentRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30),
                        location[1] - UIHelper.dip2px(25));
            }
        });
        mRewardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy, shared construction as the agent reward popup, with the sharer
                // formula text.
                if (popupWindow2 == null) {
                    TextView shareTip = new TextView(mContext);
                    shareTip.setText("给分享者的收益=([x]% * 零售价)");
                    shareTip.setTextColor(0xffffffff);
                    shareTip.setTextSize(12);
                    shareTip.setGravity(Gravity.CENTER);
                    shareTip.setSingleLine();
                    shareTip.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow2 = new PopupWindow(shareTip, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow2.setTouchable(true);
                    popupWindow2.setFocusable(true);
                    popupWindow2.setBackgroundDrawable(new ColorDrawable(0xffffff));
                }
                int[] location = new int[2];
                mRewardLabel.getLocationOnScreen(location);
                popupWindow2.showAtLocation(mRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30),
                        location[1] - UIHelper.dip2px(25));
            }
        });
        TextView mTvResult = holder.getView(R.id.tv_result);
        // Fills both result labels from the bound values so they are correct before any edit.
        reWardMoneyChange(t, mTvResult);
        TextView mTvShareResult = holder.getView(R.id.tv_agent_result);
        agentRewardMoneyChange(t, mTvShareResult);
    }

    /**
     * Builds the suffix shown after the share percent field: the retail price, then the retail
     * price times the percent over 100, in yuan. For example, price 99.9 and 10 percent give
     * %*99.9=9.99元. A null label only skips the display.
     */
    private void reWardMoneyChange(PublishBean.Setting settings, TextView mTvResult) {
        mResultBuilder.delete(0, mResultBuilder.length());
        double sellPrice = settings.getSellPrice();
        double sharePercent = settings.getSharePercent();
        mResultBuilder.append("%*").append(mFormat.format(sellPrice)).append("=")
                .append(mFormat.format(sellPrice * sharePercent / 100)).append("元");
        if (mTvResult != null) {
            mTvResult.setText(mResultBuilder.toString());
        }
    }

    /**
     * Same layout as reWardMoneyChange but uses the consignment percent; for example, price 200
     * and 5.5 percent give %*200=11元.
     */
    private void agentRewardMoneyChange(PublishBean.Setting settings, TextView mTvResult) {
        mResultBuilder.delete(0, mResultBuilder.length());
        double sellPrice = settings.getSellPrice();
        double sharePercent = settings.getConsignmentPercent();
        mResultBuilder.append("%*").append(mFormat.format(sellPrice)).append("=")
                .append(mFormat.format(sellPrice * sharePercent / 100)).append("元");
        if (mTvResult != null) {
            mTvResult.setText(mResultBuilder.toString());
        }
    }

    /**
     * Stores the rules and tip read by convert and the watchers. They take effect only for rows
     * bound afterwards, so call this before the list is first shown, or refresh the list after
     * calling it.
     */
    public void setSettlementPriceRule(int settlementPriceRule, String tip, int shareRule) {
        mSettlementPriceRule = settlementPriceRule;
        mShareRule = shareRule;
        mTip = tip;
    }

    /**
     * Joins the combination entries with single spaces and removes the final trailing space, so
     * Red and XL give "Red XL". An empty list gives an empty string.
     */
    private String getSkuName(List<String> combination) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(combination)) {
            int mSize = combination.size();
            for (int i = 0; i < mSize; i++) {
                builder.append(combination.get(i) + " ");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * One watcher is created per field per bind. position is the adapter position at bind time and
     * also the index into mDatas. name is the field whose position tag is checked, and type
     * selects the branch in afterTextChanged.
     */
    class MyTextChange implements TextWatcher {
        private EditText name;
        private int position;
        private int type;
        private TextView tvResult, tvShareResult;
        private EditText etTogether;

        public void setTvShareResult(TextView tvShareResult) {
            this.tvShareResult = tvShareResult;
        }

        public MyTextChange(int adapterPosition, EditText etName, int type) {
            this.position = adapterPosition;
            this.name = etName;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only while the field's position tag still equals the row this watcher was built
            // for, so a watcher left on a rebound view writes nothing.
            int tag = (int) name.getTag(R.id.position);
            if (position == tag) {
                PublishBean.Setting mSettings = mDatas.get(position);
                String string = s.toString();
                int index;
                switch (type) {
                    case TYPE_SELL_PRICE:
                        //售价
                        if ((index = string.indexOf(".")) > 0 && s.length() - index - 1 > 2) {
                            s.delete(index + 3, index + 4);
                        }
                        mSettings.setSellPrice(Utils.parseDouble(s.toString()));
                        if (mShareRule != 0) {
                            //参与分销时更新收益
                            reWardMoneyChange(mSettings, tvResult);
                            agentRewardMoneyChange(mSettings, tvShareResult);
                        }
                        // Under rule 1 the settlement field mirrors the retail price, and the
                        // stored original price is set to match.
                        if (etTogether != null && mSettlementPriceRule == 1) {
                            //跟随零售价
                            etTogether.setText(s.toString());
                            mSettings.setOriginalPrice(Utils.parseDouble(s.toString()));
                        }
                        break;
                    case TYPE_CODE:
                        //商品编码
                        mSettings.setGbCode(s.toString());
                        break;
                    case TYPE_STOCK:
                        //库存
                        mSettings.setStock(Utils.parseInt(s.toString()));
                        break;
                    case TYPE_REWARD:
                        //收益比例
                        if ((index = string.indexOf(".")) > 0 && s.length() - index - 1 > 2) {
                            s.delete(index + 3, index + 4);
                        }
                        // Percentages above 100 are clamped. The watcher detaches so that
                        // replacing the text with 100 does not re-enter it, moves the cursor to
                        // the end, then reattaches; typing 150 stores and shows 100.
                        if (Utils.parseDouble(s.toString()) > 100) {
                            name.removeTextChangedListener(this);
                            mSettings.setSharePercent(100);
                            name.setText("100");
                            name.setSelection(name.getText().toString().length());
                            name.addTextChangedListener(this);
                        } else {
                            mSettings.setSharePercent(Utils.parseDouble(s.toString()));
                        }

                        // Refreshes the label in both cases, so it reflects the stored, possibly
                        // clamped, percent.
                        reWardMoneyChange(mSettings, tvResult);
                        break;
                    case TYPE_AGENT_REWARD:
                        //给E店主收益
                        if ((index = string.indexOf(".")) > 0 && s.length() - index - 1 > 2) {
                            s.delete(index + 3, index + 4);
                        }
                        // Same clamp to 100 as the share percent, applied to the consignment
                        // percent.
                        if (Utils.parseDouble(s.toString()) > 100) {
                            name.removeTextChangedListener(this);
                            mSettings.setConsignmentPercent(100);
                            name.setText("100");
                            name.setSelection(name.getText().toString().length());
                            name.addTextChangedListener(this);
                        } else {
                            mSettings.setConsignmentPercent(Utils.parseDouble(s.toString()));
                        }

                        agentRewardMoneyChange(mSettings, tvShareResult);
                        break;
                    case TYPE_BALANCE:
                        //结算价
                        if ((index = string.indexOf(".")) > 0 && s.length() - index - 1 > 2) {
                            s.delete(index + 3, index + 4);
                        }
                        // Only the stored value changes; no label depends on the settlement price.
                        mSettings.setOriginalPrice(Utils.parseDouble(s.toString()));
                        break;
                }
            }
        }

        public void setTvResult(TextView tvResult) {
            this.tvResult = tvResult;
        }

        /**
         * Settlement field that a retail price edit copies into under rule 1.
         */
        public void setTogether(ClearEditText mEtBalancePrice) {
            etTogether = mEtBalancePrice;
        }
    }

    /**
     * Reports a user tick or untick of a row's checkbox; the Setting's isSelect flag is already
     * updated when it fires.
     */
    public interface CheckChangeListener {
        void onSelectSettings(boolean isSelect);
    }

    /**
     * Optional; while it is null, row selections are only stored in each Setting.
     */
    private CheckChangeListener mListener;

    public void setCheckChangeListener(CheckChangeListener listener) {
        mListener = listener;
    }
}
