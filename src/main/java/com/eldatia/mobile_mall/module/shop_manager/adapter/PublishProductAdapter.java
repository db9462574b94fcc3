/*
 * Binds each SKU option (PublishBean.Setting) of the product-publishing form to a row of editable
 * fields, and writes every edit straight back into the bound Setting. convert fills the fields
 * from the model and then attaches a fresh MyTextChange watcher to each field. Each watcher is
 * kept in its view's tag, so the next bind can detach it before calling setText; otherwise filling
 * a recycled row would write its old values into the newly bound Setting. Watchers find their
 * Setting by subtracting the wrapper's header count from the holder position, so setWrapper must
 * be called before any edit. setSettlementPriceRule decides whether the settlement price is
 * hidden, mirrored from the retail price, or freely edited, and whether the reward sections
 * appear.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PublishBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品界面 规格选项 适配器
 */
public class PublishProductAdapter extends CommonAdapter<PublishBean.Setting> {

    private static final int TYPE_SELL_PRICE = 1;//零售价
    private static final int TYPE_CODE = 2;//商品编码
    private static final int TYPE_STOCK = 3;//库存
    private static final int TYPE_REWARD = 4;//分享者奖励
    private static final int TYPE_BALANCE = 5;//结算价
    private static final int TYPE_AGENT_REWARD = 6;//给店主的分成

    /**
     * 结算价方式：0不启用，1同零售价，3同零售价折扣，其余为自定义
     */
    private int mSettlementPriceRule;
    /**
     * Adapter-wide share switch: 0 hides both reward sections and stops retail-price edits from
     * recomputing the reward result texts.
     */
    private int mShareRule;
    /**
     * Formats amounts and percents with at most two decimals and no trailing zeros, e.g. 12.50
     * becomes "12.5" and 3.0 becomes "3".
     */
    DecimalFormat mFormat = new DecimalFormat("0.##");

    /**
     * When true, each row shows its delete button and shifts its content right (53dp margin
     * instead of 12dp).
     */
    private boolean mCanDelSku;
    /**
     * Needed both to send removal notifications and to turn holder positions into indices of
     * mDatas; it must be set before any text edit or delete.
     */
    private HeaderAndFooterV2Wrapper mWrapper;

    private List<PublishBean.Setting> mSaveDelSetting = new ArrayList<>();
    private String mTip;

    public PublishProductAdapter(Context context) {
        super(context, R.layout.layout_publish_product_sku_item);
    }

    public void setWrapper(HeaderAndFooterV2Wrapper wrapper) {
        this.mWrapper = wrapper;
    }

    public void setDelEnable(boolean enable) {
        this.mCanDelSku = enable;
    }

    @Override
    protected void convert(final ViewHolder holder, final PublishBean.Setting setting, final int position) {
        View linearContainer = holder.getView(R.id.linear_container);
        if (mCanDelSku) {
            holder.setVisible(R.id.del_sku, true);
            ((FrameLayout.LayoutParams) linearContainer.getLayoutParams()).leftMargin = UIHelper.dip2px(53);
        } else {
            holder.setVisible(R.id.del_sku, false);
            ((FrameLayout.LayoutParams) linearContainer.getLayoutParams()).leftMargin = UIHelper.dip2px(12);
        }
        // SKU label built from the option's combination values, joined by single spaces.
        holder.setText(R.id.et_sku, getSkuName(setting.getCombination()));
        /**
         * 设置属性
         */
        EditText etSellPrice = holder.getView(R.id.et_sell_price);
        // The previous bind's watcher is removed before setText, so filling a reused row does not
        // fire into the Setting it showed before.
        if (etSellPrice.getTag() instanceof MyTextChange) {
            etSellPrice.removeTextChangedListener((MyTextChange) etSellPrice.getTag());
        }
        // Values at or below 1e-05 count as unset and show an empty field, so the hint appears
        // instead of a zero.
        if (setting.getSellPrice() > 1e-05) {
            etSellPrice.setText(StringUtils.convertPrice(setting.getSellPrice(), "¥"));
        } else {
            etSellPrice.setText("");
        }
        EditText etCode = holder.getView(R.id.et_code);
        if (etCode.getTag() instanceof MyTextChange) {
            etCode.removeTextChangedListener((MyTextChange) etCode.getTag());
        }
        etCode.setText(setting.getGbCode());
        EditText etStock = holder.getView(R.id.et_stock);
        if (etStock.getTag() instanceof MyTextChange) {
            etStock.removeTextChangedListener((MyTextChange) etStock.getTag());
        }
        // Stock of zero or less is shown as empty.
        if (setting.getStock() > 0) {
            etStock.setText(String.valueOf(setting.getStock()));
        } else {
            etStock.setText("");
        }
        EditText etReward = holder.getView(R.id.et_reward);
        if (etReward.getTag() instanceof MyTextChange) {
            etReward.removeTextChangedListener((MyTextChange) etReward.getTag());
        }
        if (setting.getSharePercent() > 1e-05) {
            etReward.setText(mFormat.format(setting.getSharePercent()));
        } else {
            etReward.setText("");
        }
        EditText etAgentReward = holder.getView(R.id.et_agent_reward);
        if (etAgentReward.getTag() instanceof MyTextChange) {
            etAgentReward.removeTextChangedListener(((MyTextChange) etAgentReward.getTag()));
        }
        if (setting.getConsignmentPercent() > 1e-05) {
            etAgentReward.setText(mFormat.format(setting.getConsignmentPercent()));
        } else {
            etAgentReward.setText("");
        }
        ClearEditText etBalancePrice = holder.getView(R.id.et_balance_price);
        // Only the retail-price watcher gets the settlement field and both result views, because a
        // price change can update all three.
        MyTextChange listener = new MyTextChange(holder, etSellPrice, TYPE_SELL_PRICE);
        listener.setTogether(etBalancePrice);
        listener.setTvResult(holder.getView(R.id.tv_result));
        listener.setTvShareResult(holder.getView(R.id.tv_agent_result));
        etSellPrice.setTag(listener);
        etSellPrice.addTextChangedListener(listener);
        MyTextChange listener2 = new MyTextChange(holder, etCode, TYPE_CODE);
        etCode.setTag(listener2);
        etCode.addTextChangedListener(listener2);
        MyTextChange listener3 = new MyTextChange(holder, etStock, TYPE_STOCK);
        etStock.setTag(listener3);
        etStock.addTextChangedListener(listener3);
        MyTextChange listener4 = new MyTextChange(holder, etReward, TYPE_REWARD);
        etReward.setTag(listener4);
        listener4.setTvResult(holder.getView(R.id.tv_result));
        etReward.addTextChangedListener(listener4);
        MyTextChange listener5 = new MyTextChange(holder, etAgentReward, TYPE_AGENT_REWARD);
        etAgentReward.setTag(listener5);
        listener5.setTvShareResult(holder.getView(R.id.tv_agent_result));
        etAgentReward.addTextChangedListener(listener5);
        if (mSettlementPriceRule == 0) {
            //关闭结算价配置
            holder.setVisible(R.id.linear_balance_container, false);
        } else {
            holder.setVisible(R.id.linear_balance_container, true);
            if (mSettlementPriceRule == 3
                    || mSettlementPriceRule == 1) {
                // 同零售价  或者 同零售价折扣
                etBalancePrice.setEnabled(true);
                // Enabled but not focusable: the keyboard cannot edit the mirrored value, but taps
                // still reach the tip click listener set further down.
                etBalancePrice.setFocusable(false);
                etBalancePrice.setEnableClear(false);
                etBalancePrice.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                etBalancePrice.setText(StringUtils.convertPrice(setting.getOriginalPrice(), "¥"));

            } else {
                etBalancePrice.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                etBalancePrice.setFocusableInTouchMode(true);
                etBalancePrice.setEnableClear(true);
                // Stored under the R.id.position key, so the plain tag read on the next line still
                // holds the previous MyTextChange.
                etBalancePrice.setTag(R.id.position, holder.getAdapterPosition());
                if (etBalancePrice.getTag() instanceof MyTextChange) {
                    etBalancePrice.removeTextChangedListener((MyTextChange) etBalancePrice.getTag());
                }
                if (setting.getOriginalPrice() > 1e-05) {
                    etBalancePrice.setText(StringUtils.convertPrice(setting.getOriginalPrice(), "¥"));
                } else {
                    etBalancePrice.setText("");
                }
                // The TYPE_BALANCE branch only writes originalPrice, so the edited field passed
                // here is not read for this type.
                MyTextChange listener6 = new MyTextChange(holder, etReward, TYPE_BALANCE);
                etBalancePrice.setTag(listener6);
                etBalancePrice.addTextChangedListener(listener6);
            }

            // The tip icon and dialog appear only when setSettlementPriceRule received a non-empty
            // tip, which is shown as HTML.
            if (!TextUtils.isEmpty(mTip)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_balace_price_tip);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etBalancePrice.setCompoundDrawables(null, null, drawable, null);
                etBalancePrice.setCompoundDrawablePadding(UIHelper.dip2px(6));
                etBalancePrice.setOnClickListener(new View.OnClickListener() {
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

        holder.getView(R.id.del_sku).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one row must remain; deleting the last one only shows a toast.
                        if (mDatas.size() > 1) {
                            // Status 1 marks a Setting as deleted, so a second tap on a row
                            // already removed does nothing.
                            if (mWrapper != null && setting.getStatus() != 1) {
                                mDatas.remove(setting);
                                setting.setStatus(1);
                                if (mListener != null) {
                                    mListener.onDelItem(setting);
                                }
                                // The wrapper is notified because the holder's position counts
                                // headers; notifying this adapter would point at the wrong row.
                                mWrapper.notifyItemRemoved(holder.getAdapterPosition());
                            }
                        } else {
                            ToastUtils.show(mContext, "至少需要保留一项");
                        }
                    }
                }
        );

        // Both reward sections follow the same mShareRule switch.
        holder.setVisible(R.id.reward_container, mShareRule != 0);
        holder.setVisible(R.id.share_reward_container, mShareRule != 0);

        TextView tvRewardLabel = holder.getView(R.id.tv_reward_label);
        TextView tvAgentRewardLabel = holder.getView(R.id.tv_agent_reward_label);
        tvAgentRewardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One popup is created lazily and shared by every row. It is shown 30dp right of
                // and 25dp above the tapped label. With NO_GRAVITY the coordinates are screen
                // positions.
                if ((popupWindow == null)) {
                    TextView tv = new TextView(mContext);
                    tv.setText("给E店店主的收益=([x]% * 零售价)");
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(12);
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine();
                    tv.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);// 设置popupwindow可点击
                    popupWindow.setFocusable(true);// 设置popupwindow获取焦点
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
                }

                int[] location = new int[2];
                tvAgentRewardLabel.getLocationOnScreen(location);
                popupWindow.showAtLocation(tvAgentRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30),
                        location[1] - UIHelper.dip2px(25));
            }
        });
        tvRewardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazily created popup, shared by every row, as the shop-owner label uses,
                // but with the sharer formula text.
                if ((popupWindow2 == null)) {
                    TextView tv = new TextView(mContext);
                    tv.setText("给分享者的收益=([x]% * 零售价)");
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(12);
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine();
                    tv.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow2 = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow2.setTouchable(true);// 设置popupwindow可点击
                    popupWindow2.setFocusable(true);// 设置popupwindow获取焦点
                    popupWindow2.setBackgroundDrawable(new ColorDrawable(0Xffffff));
                }
                int[] location = new int[2];
                tvRewardLabel.getLocationOnScreen(location);
                popupWindow2.showAtLocation(tvRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30),
                        location[1] - UIHelper.dip2px(25));
            }
        });

        // Fills both result texts for the current values, since their watchers only update them on
        // later edits.
        reWardMoneyChange(setting, holder.getView(R.id.tv_result));
        agentRewardMoneyChange(setting, holder.getView(R.id.tv_agent_result));

    }

    public List<PublishBean.Setting> getDelSetting() {
        return mSaveDelSetting;
    }

    public interface ActionListener {
        void onDelItem(PublishBean.Setting setting);
    }

    private ActionListener mListener;

    /**
     * Shared by both result methods, each of which clears it first; it is only used from the UI
     * thread, during binds and text events.
     */
    private StringBuilder mResultBuilder = new StringBuilder();

    /**
     * Writes "%*price=amount元" to tvResult. For example, sellPrice 99.9 and sharePercent 10 give
     * "%*99.9=9.99元". A null view is skipped.
     */
    private void reWardMoneyChange(PublishBean.Setting setting, TextView tvResult) {
        mResultBuilder.delete(0, mResultBuilder.length());
        double sellPrice = setting.getSellPrice();
        double reward = setting.getSharePercent();
        mResultBuilder.append("%*").append(mFormat.format(sellPrice)).append("=")
                .append(mFormat.format(sellPrice * reward / 100)).append("元");
        if (tvResult != null) {
            tvResult.setText(mResultBuilder.toString());
        }
    }

    /**
     * Same format as reWardMoneyChange, but based on consignmentPercent. For example, price 200
     * and 5 percent give "%*200=10元".
     */
    private void agentRewardMoneyChange(PublishBean.Setting setting, TextView tvResult) {
        mResultBuilder.delete(0, mResultBuilder.length());
        double sellPrice = setting.getSellPrice();
        double reward = setting.getConsignmentPercent();
        mResultBuilder.append("%*").append(mFormat.format(sellPrice)).append("=")
                .append(mFormat.format(sellPrice * reward / 100)).append("元");
        if (tvResult != null) {
            tvResult.setText(mResultBuilder.toString());
        }
    }

    /**
     * For example, ["Red", "XL"] gives "Red XL": the loop leaves a trailing space that
     * deleteCharAt removes. A list that ListUtils.isEmpty accepts gives "".
     */
    private String getSkuName(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append(list.get(i) + " ");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the values. Rows already bound pick them up on their next bind, so callers
     * refresh afterwards. Rule 0 hides the settlement price, 1 mirrors the retail price, 3 shows
     * it read-only, and any other value makes it editable.
     */
    public void setSettlementPriceRule(int rule, String warmTip, int shareRule) {
        this.mSettlementPriceRule = rule;
        this.mShareRule = shareRule;
        this.mTip = warmTip;
    }

    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;

    /**
     * One watcher per field per bind. type chooses which Setting field it writes; name is the
     * field it watches and rewrites when clamping; tvResult and tvShareResult are the optional
     * result views it refreshes.
     */
    class MyTextChange implements TextWatcher {

        private EditText etTogether;
        private int type;
        private EditText name;
        private ViewHolder mViewHolder;
        private TextView tvResult;
        private TextView tvShareResult;

        public MyTextChange(ViewHolder viewHolder, EditText name, int type) {
            this.mViewHolder = viewHolder;
            this.name = name;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Converts the wrapper-level position into an index of mDatas. For example, with one
            // header, holder position 3 maps to mDatas index 2.
            int index = mViewHolder.getAdapterPosition() - mWrapper.getHeadersCount();
            PublishBean.Setting setting = mDatas.get(index);
            switch (type) {
                case TYPE_SELL_PRICE:
                    String str = s.toString();
                    // Keeps at most two decimals. For "12.345", i=2 and 3 digits follow, so index
                    // 5 is deleted, giving "12.34". Changing the Editable runs afterTextChanged
                    // again, so longer input is trimmed one digit per pass until two remain. A
                    // leading dot (i == 0) is not trimmed.
                    int i = str.indexOf(".");
                    if (i > 0) {
                        if (str.length() - i - 1 > 2) {
                            s.delete(i + 3, i + 4);
                        }
                    }
                    setting.setSellPrice(Utils.parseDouble(s.toString()));

                    if (mShareRule != 0) {
                        reWardMoneyChange(setting, tvResult);
                        agentRewardMoneyChange(setting, tvShareResult);
                    }
                    // 结算价同零售价时同步结算价
                    if (etTogether != null && mSettlementPriceRule == 1
                    ) {
                        etTogether.setText(s.toString());
                        setting.setOriginalPrice(Utils.parseDouble(s.toString()));
                    }
                    break;
                case TYPE_CODE:
                    setting.setGbCode(s.toString());
                    break;
                case TYPE_STOCK:
                    setting.setStock(Utils.parseInt(s.toString()));
                    break;
                case TYPE_REWARD:
                    str = s.toString();
                    i = str.indexOf(".");
                    if (i > 0) {
                        if (str.length() - i - 1 > 2) {
                            s.delete(i + 3, i + 4);
                        }
                    }
                    // Percent above 100 is clamped. For example, "150" stores 100 and shows "100"
                    // with the cursor at the end. The watcher is detached around setText so the
                    // rewrite does not run this branch again.
                    if (Utils.parseDouble(s.toString()) > 100) {
                        name.removeTextChangedListener(this);
                        setting.setSharePercent(100);
                        name.setText("100");
                        name.setSelection(name.getText().toString().length());
                        name.addTextChangedListener(this);
                    } else {
                        setting.setSharePercent(Utils.parseDouble(s.toString()));
                    }
                    // Runs even when mShareRule is 0, unlike the retail-price branch.
                    reWardMoneyChange(setting, tvResult);
                    break;
                case TYPE_AGENT_REWARD:
                    str = s.toString();
                    i = str.indexOf(".");
                    if (i > 0) {
                        if (str.length() - i - 1 > 2) {
                            s.delete(i + 3, i + 4);
                        }
                    }
                    // Same clamp to 100 as the sharer percent, applied to consignmentPercent.
                    if (Utils.parseDouble(s.toString()) > 100) {
                        name.removeTextChangedListener(this);
                        setting.setConsignmentPercent(100);
                        name.setText("100");
                        name.setSelection(name.getText().toString().length());
                        name.addTextChangedListener(this);
                    } else {
                        setting.setConsignmentPercent(Utils.parseDouble(s.toString()));
                    }
                    agentRewardMoneyChange(setting, tvShareResult);
                    break;
                case TYPE_BALANCE://结算价
                    str = s.toString();
                    i = str.indexOf(".");
                    if (i > 0) {
                        if (str.length() - i - 1 > 2) {
                            s.delete(i + 3, i + 4);
                        }
                    }
                    // Trimmed like the other prices before parsing into originalPrice.
                    setting.setOriginalPrice(Utils.parseDouble(s.toString()));
                    break;
            }
        }

        public void setTvResult(TextView tvResult) {
            this.tvResult = tvResult;
        }

        public void setTvShareResult(TextView tvShareResult) {
            this.tvShareResult = tvShareResult;
        }

        public void setTogether(ClearEditText togetherEt) {
            this.etTogether = togetherEt;
        }
    }
}
