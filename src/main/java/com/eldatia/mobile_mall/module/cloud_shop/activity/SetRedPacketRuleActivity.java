/*
 * Shows a shop's current promotional red packet rule and lets it be edited when the server allows.
 * bindData asks SetRedPacketRulePresenter for the rule by shop id, and onRetPacketData stores it
 * in mData and fills in the total, per-packet amount, count, tip and HTML description. The edit
 * button opens ConfigRedPacketActivity for a result with request code 100. A returned config
 * replaces mData's selected config and redraws the amount and count.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databinding.ActivitySetRedPacketRuleBinding;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.SetRedPacketRulePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ISetRedPacketRuleView;
import com.torsanix.model.cloud_shop_entity.RedPacketBean;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;

/**
 * <p>Description: [ 设置推广红包 ]</p>
 */
public class SetRedPacketRuleActivity extends BasicActivity implements ISetRedPacketRuleView {
    private SetRedPacketRulePresenter mPresenter;
    private ActivitySetRedPacketRuleBinding mBinding;
    private String mShopId;
    /**
     * Last loaded rule; onClick passes it to the edit screen and onActivityResult writes the
     * chosen config into it, so both depend on onRetPacketData having run first.
     */
    private RedPacketBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        // Inflated through data binding with no parent, and the binding's root becomes the
        // content, so the views are reached through mBinding.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_set_red_packet_rule, null, false);
        setContent(mBinding.getRoot());
    }

    @Override
    public void initView() {
        setViewTopPadding(mBinding.tvMoneyLabel);
        setViewTopPadding(mBinding.titleBar);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
    }

    @Override
    public void bindData() {
        setTitle("设置推广红包");
        mPresenter.getRedPacket(mShopId);
    }

    @Override
    public void setListener() {
        mBinding.tvEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mBinding.tvEdit == v) {
            // Request code 100 must match the check in onActivityResult.
            ConfigRedPacketActivity.startMeForResult(this, mData, mShopId, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results and a missing "bean" extra leave the screen
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            RedPacketBean.RedPacketConfig bean = (RedPacketBean.RedPacketConfig) data.getSerializableExtra("bean");
            if (bean != null) {
                // Keeping mData in step means a second edit opens with the config just chosen.
                mData.setSelectConfig(bean);
                DecimalFormat format = new DecimalFormat("#0.##");
                // Same formatting as onRetPacketData: "#0.##" drops trailing zeros, so 12.50 shows
                // "12.5" and 3.0 shows "3", followed by two spaces and the unit.
                SpannableString moneySpan = new SpannableString(format.format(bean.getSingleRedPacketAmount()) + "  元");
                // Only the last character, the unit, is drawn at 16dp.
                moneySpan.setSpan(new AbsoluteSizeSpan(16, true), moneySpan.length() - 1, moneySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBinding.tvPacketMoney.setText(moneySpan);
                SpannableString numSpan = new SpannableString(bean.getRedPacketCount() + "  个");
                numSpan.setSpan(new AbsoluteSizeSpan(16, true), numSpan.length() - 1, numSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBinding.tvPacketNum.setText(numSpan);
            }
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Any network error refetches the whole rule.
        mPresenter.getRedPacket(mShopId);
    }

    @Override
    public SetRedPacketRulePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SetRedPacketRulePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onRetPacketData(RedPacketBean data) {
        mData = data;
        mBinding.tvTotalMoney.setText(StringUtils.convertPrice(data.getTotalRedPacketAmount(), ""));
        RedPacketBean.RedPacketConfig config = data.getSelectConfig();
        // Without a selected config, the amount and count views keep their previous text.
        if (config != null) {
            DecimalFormat format = new DecimalFormat("#0.##");
            SpannableString moneySpan = new SpannableString(format.format(config.getSingleRedPacketAmount()) + "  元");
            moneySpan.setSpan(new AbsoluteSizeSpan(16, true), moneySpan.length() - 1, moneySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvPacketMoney.setText(moneySpan);
            SpannableString numSpan = new SpannableString(config.getRedPacketCount() + "  个");
            numSpan.setSpan(new AbsoluteSizeSpan(16, true), numSpan.length() - 1, numSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvPacketNum.setText(numSpan);
        }

        // Only the string "1" allows editing; any other value, including null, hides the edit
        // button and shows the reason instead.
        if ("1".equals(data.getCanConfig())) {
            mBinding.tvSaveTip.setVisibility(View.GONE);
            mBinding.tvEdit.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvSaveTip.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getReason())) {
                // With no reason, the tip's compound drawables are removed so no icon shows beside
                // empty text.
                mBinding.tvSaveTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mBinding.tvSaveTip.setText(data.getReason());
            mBinding.tvEdit.setVisibility(View.GONE);
        }

        // The description is rendered as HTML markup, not plain text.
        mBinding.tvDescription.setText(Html.fromHtml(data.getDescription()));
    }


    /**
     * Starts the screen with the shop id that getDataFromIntent reads back under the "shopId" key.
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, SetRedPacketRuleActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }
}
