/*
 * Shows the partner business screen: a pull-to-refresh list of partner items under a header with
 * balances, the invitation code and the owning partner's contact, plus share and withdraw actions.
 * The presenter made in getPresenter is asked for partner data in bindData, on network retry and
 * on pull-down. It answers through getRequestSuccess or getRequestError, which fill or reset the
 * header and the adapter's data. partnerBean holds the last successful response and is null after
 * an error, and the click handlers check it to choose between copying the code, sharing, or
 * offering the join dialog. A tag_update_partner event starts a refresh, so the activity registers
 * with the event bus in onCreate and unregisters in onDestroy.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.CallPhoneDialog;
import com.eldatia.mobile_mall.dialog.PartnerShareDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.cash_poster.activity.CashPosterActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerManagerAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerManagerPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerManagerView;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.partner_entity.PartnerItem;
import com.torsanix.model.partner_entity.PartnerManagerBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 合伙人业务
 */

public class PartnerManagerActivity extends BasicActivity implements IPartnerManagerView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    @BindView(R.id.refresh)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @BindView(R.id.search)
    ImageView mShare;
    private RecyclerView mRecyclerView;
    private LinearLayout headView;
    private LinearLayout emptyView;
    private TextView tvExpectMoney;
    private TextView tvMoney;
    private TextView tvTotalMoney;
    private TextView tvCode;
    private ImageView imgCopy;
    private LinearLayout llCode;
    private TextView tvTheir;
    private ImageView ivWithdraw;
    private PartnerManagerAdapter mAdapter;
    private PartnerManagerPresenter mPresenter;
    /**
     * Backing list handed to the adapter in bindData; later updates go through mAdapter.setDatas
     * rather than this field.
     */
    private List<PartnerItem> mDataItems = new ArrayList<>();
    /**
     * Last successful response. It is null before the first load and after an error, so code taps
     * do nothing and the share icon opens the join dialog instead.
     */
    private PartnerManagerBean partnerBean;
    private CallPhoneDialog callPhoneDialog;
    private LinearLayout llPhoneShared;
    private RelativeLayout llCallLeader;
    private RelativeLayout llShared;
    private TextView tvLeaderPhone;
    private PartnerShareDialog mShareDialog;
    /**
     * Share payload from the presenter, read by showShareDialog and again by its tab listener
     * whenever the user switches tabs.
     */
    private PartnerManagerShareBean shareData;
    private TextView tvInviteFriends;
    /**
     * Join dialog, built once in showPartnerDialog and reused on later calls.
     */
    private TipDialog tipDialog;
    private CacheConfigOperation cacheConfigOperation;
    /**
     * Withdraw tip dialog, reused across showTipDialog calls with its title, message and button
     * action set again each time.
     */
    private TipDialog dialog;
    /**
     * Parsed again from totalCash each time the withdraw icon is tapped.
     */
    private double money;
    /**
     * Amount string passed in by startMe; it becomes null if the extra is missing, which the
     * withdraw handler turns into 0.
     */
    private String totalCash = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_manager_activity);
        // Pairs with the unregister in onDestroy; without it the tag_update_partner subscriber
        // would never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mShare.setImageDrawable(getResources().getDrawable(R.drawable.share_gray));
        // The pull-to-refresh widget hosts an inner RecyclerView, and the layout manager, the
        // decoration and later the adapter all go on that inner view.
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        // Inflated against the RecyclerView so it gets matching layout params, but not attached;
        // the wrapper adds it as the header in bindData.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_partner_manager_head, mRecyclerView, false);
        tvExpectMoney = headView.findViewById(R.id.tv_expect_money);
        tvMoney = headView.findViewById(R.id.tv_money);
        tvTotalMoney = headView.findViewById(R.id.tv_total_money);
        tvCode = headView.findViewById(R.id.tv_code);
        imgCopy = headView.findViewById(R.id.img_copy);
        llCode = headView.findViewById(R.id.ll_code);
        tvTheir = headView.findViewById(R.id.tv_their);
        ivWithdraw = headView.findViewById(R.id.iv_withdraw);
        llPhoneShared = headView.findViewById(R.id.ll_phone_shared);
        llCallLeader = headView.findViewById(R.id.rl_call_leader);
        llShared = headView.findViewById(R.id.rl_shared);
        tvLeaderPhone = headView.findViewById(R.id.tv_leader_phone);
        emptyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_empty_partner, mRecyclerView, false);
        // Whatever height the layout declares is replaced with wrap content, and a 30dp top
        // padding is converted to pixels by dip2px.
        emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        emptyView.setPadding(0, UIHelper.dip2px(30), 0, 0);
        TextView tvEmptyHint = emptyView.findViewById(R.id.tv_empty_hint);
        TextView tvEmptyHint2 = emptyView.findViewById(R.id.tv_empty_hint2);
        tvInviteFriends = emptyView.findViewById(R.id.tv_invite_friends);
        // The empty view's button is relabelled as a join action; onClick opens the join dialog
        // for it.
        tvInviteFriends.setText("申请加入");
        tvEmptyHint.setText(R.string.partner_empty_content);
        tvEmptyHint2.setVisibility(View.GONE);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // The value is null when the activity is started without this extra; the withdraw handler
        // counts that as zero.
        totalCash = intent.getStringExtra("totalCash");
    }

    @Override
    public void bindData() {
        setTitle("合伙人业务");
        mAdapter = new PartnerManagerAdapter(this, R.layout.item_partner_manager, mDataItems);
        // The RecyclerView gets the wrapper, not mAdapter, so the header and the empty view are
        // shown around the item rows.
        HeaderAndFooterV2Wrapper wrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        wrapper.addHeaderView(headView);
        wrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(wrapper);
        // Load-more is switched off, matching the empty onPullUpToRefresh.
        mRefreshRecyclerView.setScrollLoadEnabled(false, wrapper);
        // Created before the first request, because getRequestSuccess and the shared-row click
        // both read the partner config from it.
        cacheConfigOperation = new CacheConfigOperation();
        // true is passed here and on network retry, false on pull-down; the presenter decides what
        // the flag changes.
        mPresenter.requestPartner(true);
    }

    @Override
    public void setListener() {
        // Every view sends its taps to this activity's onClick, which switches on the view id.
        llCallLeader.setOnClickListener(this);
        llShared.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        llCode.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        mShare.setOnClickListener(this);
        tvInviteFriends.setOnClickListener(this);
        ivWithdraw.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code://点击合伙人邀请码
            case R.id.ll_code:
                // With no successful load there is no code to copy, so the tap is ignored.
                if (partnerBean == null) return;
                copy(partnerBean.getInvitationCode());
                break;
            // R.id.search is the toolbar icon bound to mShare, used here as the share button.
            // Without partner data it offers the join dialog; otherwise it asks for share data,
            // which arrives in getRequestShareSuccess.
            case R.id.search:
                if (partnerBean == null) {
                    showPartnerDialog();
                    return;
                }
                mPresenter.requestShareData();
                break;
            case R.id.rl_call_leader:
                // The phone label is set only when the response has an owner phone, so an empty
                // label means no call dialog.
                if (TextUtils.isEmpty(tvLeaderPhone.getText().toString())) return;
                callPhoneDialog = new CallPhoneDialog(PartnerManagerActivity.this, tvLeaderPhone.getText().toString());
                callPhoneDialog.show();
                break;
            case R.id.rl_shared:
                // Opens the link from the cached partner config in the web page screen with an
                // empty title.
                ShowHtml5Activity.startMe(PartnerManagerActivity.this, "", cacheConfigOperation.getPartnerConfig().link);
                break;
            case R.id.tv_invite_friends:
                showPartnerDialog();
                break;
            case R.id.iv_withdraw:
                // Null or non-numeric text lands in the catch and counts as 0; for example "12.50"
                // gives 12.5 and "abc" gives 0.
                try {
                    money = Double.parseDouble(totalCash);
                } catch (Exception e) {
                    money = 0;
                }
                // Zero or negative amounts stop here with a type 0 tip, whose button only closes
                // it.
                if (money <= 0) {
                    showTipDialog(0, "可提金额为0，无法提现");
                    return;
                }
                // The pay password is checked first. Any value other than "1" gives type 2, whose
                // button opens the code check page. Only with the password set is the bank card
                // checked, and a missing card gives type 1, which opens the card list. For
                // example, password "1" and no card gives type 1.
                if (TextUtils.isEmpty(UserOperation.getInstance().getSetPayPassword()) || !"1".equals(UserOperation.getInstance().getSetPayPassword())) {
                    showTipDialog(2, "提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
                } else if (!UserOperation.getInstance().isBindBankCard()) {
                    showTipDialog(1, "提现需完成以下设置，即可提现：\n1、创建支付提现密码。\n2、绑定到账银行卡。");
                } else {
                    CashPosterActivity.startMe(this);
                }
                break;
        }
    }

    @Override
    public PartnerManagerPresenter getPresenter() {
        // Created lazily. bindData and the click handlers read mPresenter directly, so they rely
        // on this method having run before them.
        if (mPresenter == null) {
            mPresenter = new PartnerManagerPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.requestPartner(true);
    }

    @Override
    public void getRequestSuccess(PartnerManagerBean response, List<PartnerItem> data) {
        partnerBean = response;
        // The header rows depend on the owner phone and the config's enabled flag. With a phone,
        // the phone and call rows show and the shared row follows the flag. Without a phone, flag
        // 0 hides the whole row group; any other value shows it with only the shared row. For
        // example, no phone and enabled 1 leaves just the shared row visible.
        if (!TextUtils.isEmpty(response.getOwnerCopartnerPhone())) {
            llPhoneShared.setVisibility(View.VISIBLE);
            llCallLeader.setVisibility(View.VISIBLE);
            tvLeaderPhone.setText(response.getOwnerCopartnerPhone());
            if (cacheConfigOperation.getPartnerConfig().enabled == 0) {
                llShared.setVisibility(View.GONE);
            } else {
                llShared.setVisibility(View.VISIBLE);
            }
        } else {
            if (cacheConfigOperation.getPartnerConfig().enabled == 0) {
                llPhoneShared.setVisibility(View.GONE);
            } else {
                llPhoneShared.setVisibility(View.VISIBLE);
                llCallLeader.setVisibility(View.GONE);
                llShared.setVisibility(View.VISIBLE);
            }
        }
        // Both balances are shown with two decimals; unparsable values show 0.00 (see
        // setTopMoney).
        setTopMoney(response.getAvailableMoney(), tvMoney);
        setTopMoney(response.getExpectMoney(), tvExpectMoney);
        setBottomData(response);
        // The invite code is also stored in UserOperation, alongside its display in the header.
        UserOperation.getInstance().setInviteCode(response.getInvitationCode());
        imgCopy.setVisibility(View.VISIBLE);
        mShare.setVisibility(View.VISIBLE);
        mAdapter.setDatas(data, 1);
        mRefreshRecyclerView.setViewStatus(false, "");
    }

    @Override
    public void getRequestShareSuccess(PartnerManagerShareBean data) {
        // Stored before the dialog opens, because showShareDialog and its tab listener read
        // shareData.
        shareData = data;
        showShareDialog();
    }

    @Override
    public void getRequestError() {
        // Resets the header to the no-data state. Clearing partnerBean makes code taps do nothing
        // and turns the share icon into the join entry, which is why the icon stays visible.
        llPhoneShared.setVisibility(View.GONE);
        mShare.setVisibility(View.VISIBLE);
        partnerBean = null;
        imgCopy.setVisibility(View.GONE);
        mAdapter.setDatas(null, 1);
        mRefreshRecyclerView.setFailStatus();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reloads with false, unlike the first load and network retry.
        mPresenter.requestPartner(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }


    /**
     * Formats with Locale.ENGLISH so the decimal mark is always a dot; for example "3.456" becomes
     * "3.46". Null or non-numeric input throws inside the try and leaves "0.00".
     */
    private void setTopMoney(String orignStr, TextView view) {
        String result = "0.00";
        try {
            result = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(orignStr));
        } catch (Exception e) {
        }
        view.setText(result);
    }

    /**
     * Builds three labelled lines, each a fixed prefix followed by a value appended with
     * setForegroundColor(Color.WHITE), with missing values shown as blank. Each line has its own
     * try, so a failure in one still lets the others be set.
     */
    private void setBottomData(PartnerManagerBean response) {
        try {//合伙人总收入
            SpannableStringBuilder span = SpannableStringUtils.getBuilder("合伙人总收入（元）：")
                    .append(TextUtils.isEmpty(response.getTotalAmount()) ? "" : response.getTotalAmount())
                    .setForegroundColor(Color.WHITE)
                    .create();
            tvTotalMoney.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//合伙人邀请码
            SpannableStringBuilder span = SpannableStringUtils.getBuilder("合伙人邀请码：")
                    .append(TextUtils.isEmpty(response.getInvitationCode()) ? "" : response.getInvitationCode())
                    .setForegroundColor(Color.WHITE)
                    .create();
            tvCode.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//所属合伙人
            // Joins the owner name with the owner code in full-width brackets, adding the
            // bracketed code only when it exists. For example, name A with code 123 gives
            // "A（123）", and with no code it gives just "A".
            SpannableStringBuilder span = SpannableStringUtils.getBuilder("所属合伙人：")
                    .append((TextUtils.isEmpty(response.getOwnerCopartnerName()) ? "" : response.getOwnerCopartnerName()) + (TextUtils.isEmpty(response.getOwnerCopartnerInviteCode()) ? "" : ("（" + response.getOwnerCopartnerInviteCode() + "）")))
                    .setForegroundColor(Color.WHITE)
                    .create();
            tvTheir.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPartnerDialog() {
        // Texts and listeners are set only when the dialog is first built; later calls just show
        // it again.
        if (tipDialog == null) {
            tipDialog = new TipDialog(PartnerManagerActivity.this);
            tipDialog.hideTitleText();
            tipDialog.setMessage(getString(R.string.partner_tip_content));
            tipDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tipDialog.setLeftBtnText("再想想");
            tipDialog.setRightBtnText("申请加入");
            tipDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the register page with the user's phone added as a "phone" parameter
                    // by UrlUtil.appendKeyValue.
                    ShowHtml5Activity.startMe(PartnerManagerActivity.this, "", UrlUtil.appendKeyValue("https://m.mall.example/activity.html#/partner/partner-register", "phone", UserOperation.getInstance().getUserPhone()));
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new PartnerShareDialog(this);
        }
        // The dialog object is reused, but its tab listener is set again on every call.
        mShareDialog.setOnChangeTabListener(new PartnerShareDialog.OnChangeTabListener() {
            @Override
            public void changeTab(int pos) {
                // Tab positions are 1, 2 and 3. When the matching share info is missing, that tab
                // is hidden and an empty ShareInfoBean is still passed to share.
                if (shareData == null) return;
                if (pos == 1) {
                    //合伙人分享
                    ShareInfoBean bean = new ShareInfoBean();
                    if (shareData.getPartnerShareInfo() != null) {
                        bean.setShareInfo(shareData.getPartnerShareInfo());
                    } else {
                        mShareDialog.hideHhr();
                    }
                    mShareDialog.share(bean);
                } else if (pos == 2) {
                    //云店分享
                    ShareInfoBean bean = new ShareInfoBean();
                    if (shareData.getCloudShopShareInfo() != null) {
                        bean.setShareInfo(shareData.getCloudShopShareInfo());
                    } else {
                        mShareDialog.hideCloudStore();
                    }
                    mShareDialog.share(bean);
                } else if (pos == 3) {
                    //云店分享
                    ShareInfoBean bean = new ShareInfoBean();
                    if (shareData.getCloudStoreShareInfo() != null) {
                        bean.setShareInfo(shareData.getCloudStoreShareInfo());
                    } else {
                        mShareDialog.hideEshop();
                    }
                    mShareDialog.share(bean);
                }
            }
        });
        mShareDialog.setData();
        // Collects 0, 1 and 2 in a fixed order for each kind of share info present and hides the
        // tabs with no info. The first kind present picks the starting tab as its index plus one;
        // for example, with only cloud shop info the list is [1], giving setCheck(2). When none is
        // present, no tab is checked.
        List<Integer> isNeedShareTab = new ArrayList<Integer>();
        if (shareData.getPartnerShareInfo() == null) {
            mShareDialog.hideHhr();
        } else {
            isNeedShareTab.add(0);
        }
        if (shareData.getCloudShopShareInfo() == null) {
            mShareDialog.hideCloudStore();
        } else {
            isNeedShareTab.add(1);
        }
        if (shareData.getCloudStoreShareInfo() == null) {
            mShareDialog.hideEshop();
        } else {
            isNeedShareTab.add(2);
        }
        if (!ListUtils.isEmpty(isNeedShareTab)) {
            switch (isNeedShareTab.get(0)) {
                case 0:
                    mShareDialog.setCheck(1);
                    break;
                case 1:
                    mShareDialog.setCheck(2);
                    break;
                case 2:
                    mShareDialog.setCheck(3);
                    break;
                default:
                    break;
            }
        }
        mShareDialog.show();
    }

    /**
     * type sets both the message alignment and the button action: 0 centres the text and the
     * button only closes, 1 opens the bank card list, and 2 opens the code check page with mode 2.
     * The listener is replaced on each call, so the captured type always matches the current
     * message.
     */
    private void showTipDialog(final int type, String msg) {
        if (dialog == null) {
            dialog = new TipDialog(this);
        }
        dialog.setTitleText("温馨提示");
        if (type == 0) {
            dialog.setMessageGravity(Gravity.CENTER);
        } else {
            dialog.setMessageGravity(Gravity.START);
        }
        dialog.setMessage(msg);
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    CardListActivity.startMe(PartnerManagerActivity.this, true);
                } else if (type == 2) {
                    ValidataCodeActivity.startMe(PartnerManagerActivity.this, 2, true);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Any event posted with this tag starts a refresh; the message text is not used.
     */
    @Subscriber(tag = "tag_update_partner")
    public void onUpdatePartnerManage(String msg) {
        if (mRefreshRecyclerView != null) {
            //刷新合伙人数据
            mRefreshRecyclerView.doPullRefreshing(true, 50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Entry point for this screen; totalCash is read back in getDataFromIntent and checked when
     * the withdraw icon is tapped.
     */
    public static void startMe(Context context, String totalCash) {
        Intent intent = new Intent(context, PartnerManagerActivity.class);
        intent.putExtra("totalCash", totalCash);
        context.startActivity(intent);
    }

    /**
     * 复制到剪贴板
     */
    public void copy(String content) {
        // Null or empty content is ignored, so nothing is copied and no toast appears.
        if (TextUtils.isEmpty(content)) return;
        // The clip is plain text labelled "url"; only the content is pasted, not the label.
        ClipData clipData = ClipData.newPlainText("url", content);
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

}
