/*
 * Lets the user pick one promotional red packet configuration for a shop and submit it.
 * getDataFromIntent reads the RedPacketBean and shop id that startMeForResult put in the intent.
 * bindData shows the total, the preselected amount and a four-column grid of configurations,
 * marking the one equal to the bean's selected config. Picking a grid item rewrites the amount
 * label, and tapping tvEdit sends the chosen packet count with the shop id through the presenter.
 * onSetSuccess hands the chosen config back to the caller as "bean" with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databinding.ActivityConfigRedPacketBinding;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.ConfigRedPacketAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.ConfigRedPacketPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IConfigRedPacketView;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.RedPacketBean;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 设置红包
 */
public class ConfigRedPacketActivity extends BasicActivity implements IConfigRedPacketView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then passed as the content root, so the views shown are the
        // binding's own and later methods reach them through mBinding.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_config_red_packet, null, false);
        setContent(mBinding.getRoot());
    }

    ActivityConfigRedPacketBinding mBinding;
    private RedPacketBean data;
    private String mShopId;

    @Override
    public void initView() {
        setViewTopPadding(mBinding.tvMoneyLabel);
        setViewTopPadding(mBinding.titleBar);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        data = (RedPacketBean) intent.getSerializableExtra("bean");
        mShopId = intent.getStringExtra("shopId");
    }

    @Override
    public void bindData() {
        setTitle("设置推广红包");
        // Without a bean nothing below runs, so mAdapter stays null; setListener and onClick both
        // check for that.
        if(data==null){
            return;
        }
        mBinding.tvTotalMoney.setText(StringUtils.convertPrice(data.getTotalRedPacketAmount(),""));
        RedPacketBean.RedPacketConfig selectConfig = data.getSelectConfig();
        if (selectConfig != null) {
            // The pattern #0.## drops trailing zeros and keeps at most two decimals, e.g. 5.0
            // shows as 5元 and 1.25 as 1.25元; the span on the last character draws 元 at 16dp.
            DecimalFormat df = new DecimalFormat("#0.##");
            SpannableString spannableString = new SpannableString(df.format(selectConfig.getSingleRedPacketAmount()) + "元");
            //将末尾的“元”字设置成指定大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvPacketMoney.setText(spannableString);
        }
        List<RedPacketBean.RedPacketConfig> configuration = data.getConfiguration();
        mAdapter = new ConfigRedPacketAdapter(this, configuration);
        // The first configuration equal to the selected one becomes the grid's selected position;
        // with no match setSelectPosition is never called.
        int size = configuration.size();
        for (int i = 0; i < size; i++) {
            RedPacketBean.RedPacketConfig packetConfig = configuration.get(i);
            if (packetConfig.equals(selectConfig)) {
                mAdapter.setSelectPosition(i);
                break;
            }
        }
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        DividerGridItemDecoration gridItemDecoration = new DividerGridItemDecoration(this);
        gridItemDecoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        mBinding.rvPacketNum.setLayoutManager(manager);
        mBinding.rvPacketNum.addItemDecoration(gridItemDecoration);
        mBinding.rvPacketNum.setAdapter(mAdapter);
        // The description is parsed as HTML, so its tags are rendered rather than shown as text.
        mBinding.tvDescription.setText(Html.fromHtml(data.getDescription()));
    }

    @Override
    public void setListener() {
        mBinding.tvEdit.setOnClickListener(this);
        // Attached only when bindData has built the adapter; without one, grid selection changes
        // nothing here.
        if (mAdapter != null) mAdapter.setSelectChangeListener(new ConfigRedPacketAdapter.SelectChangeListener() {
            @Override
            public void onSelect(RedPacketBean.RedPacketConfig config) {
                DecimalFormat df = new DecimalFormat("#0.##");
                // The amount label is rebuilt on every selection in the same #0.## format, and the
                // 16dp span covers only the final character, 元.
                SpannableString spannableString = new SpannableString(df.format(config.getSingleRedPacketAmount()) + "  元");
                //将末尾的“元”字设置成指定大小
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
                spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBinding.tvPacketMoney.setText(spannableString);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mBinding.tvEdit == v && mAdapter != null) {
            // Sends the packet count of the adapter's current selection together with the shop id
            // from the intent, which is null if the caller put none.
            mPresenter.commitRedPacket(mAdapter.getSelectConfig().getRedPacketCount(), mShopId);
        }

    }

    //----------------------------------------------------------------------------------------------------------mvp
    private ConfigRedPacketAdapter mAdapter;
    private ConfigRedPacketPresenter mPresenter;

    @Override
    public ConfigRedPacketPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ConfigRedPacketPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onSetSuccess(Result data) {
        Intent intent = new Intent();
        // The config returned is read from the adapter again when the success callback arrives, so
        // it is whatever is selected at that moment.
        intent.putExtra("bean", mAdapter.getSelectConfig());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The result arrives in the caller's onActivityResult under requestCode; the keys "bean" and
     * "shopId" must match those read in getDataFromIntent.
     */
    public static void startMeForResult(Activity context, RedPacketBean data, String shopId, int requestCode) {
        Intent intent = new Intent(context, ConfigRedPacketActivity.class);
        intent.putExtra("bean", data);
        intent.putExtra("shopId", shopId);
        context.startActivityForResult(intent, requestCode);
    }
}
