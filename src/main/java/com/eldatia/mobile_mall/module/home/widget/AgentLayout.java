/*
 * Custom layout showing a shop owner's banner carousel, avatar and mall title. It offers three
 * actions: switch to a friend's shop by phone, return to one's own shop, or share the mall. It
 * creates its own AgentPresenter in initLayout and acts as that presenter's IAgentView, fetching
 * agent info quietly at once. The presenter answers through onBindOwnerInfo, onHideOwnerInfo and
 * setNickName. The banner shares the mAdvertBeans list instance, so onBindBannerInfo refills it in
 * place. Share results from the platform SDK come back as toasts, and most IBaseView callbacks are
 * left empty.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputPhoneDialog;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.presenter.AgentPresenter;
import com.eldatia.mobile_mall.module.home.view.IAgentView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.BannerImageHolderView;
import com.eldatia.mobile_mall.utils.BannerListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.AdvertBean;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgentLayout extends BgRelativeLayout implements IAgentView, View.OnClickListener, PlatformActionListener {

    /**
     * Its height is 0.52 × display width. For example, a 1080-pixel-wide display gives (int) 561.6
     * = 561.
     */
    public ConvenientBanner mBannerView;
    private TextView mAgentMallTxt, mShareMallTxt;
    private SimpleDraweeView mOwnerImage;
    private TextView mMoveToFriendTv;
    private TextView mMoveToOwnTv;
    /**
     * Kept so onHideInputDialog can dismiss it after the owner info binds.
     */
    private InputPhoneDialog dialog;
    private AgentPresenter mPresenter;//代理的 presenter层
    /**
     * The same instance is passed to the banner in setListener, so it must be cleared and
     * refilled, never replaced.
     */
    private List<AdvertBean> mAdvertBeans;//轮播图数据
    /**
     * Optional. It is notified each time owner info is bound.
     */
    private ChangeAgentListener mChangeAgentListener;
    /**
     * Created on the first showLoadingDialog and reused after that.
     */
    private Dialog mLoadingDialog;
    private PdcShareDialog mShareDialog;

    public AgentLayout(Context context) {
        super(context);
        initLayout();
    }

    public AgentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AgentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Order matters here. The list must exist before setListener hands it to the banner, and the
     * views must be found before setListener and isShowMyShop use them. The presenter is created
     * just before getAgentInfo needs it.
     */
    private void initLayout() {
        mShareDialog = new PdcShareDialog(getContext());
        mAdvertBeans = new ArrayList<>();
        inflate(getContext(), R.layout.layout_agent, this);
        mBannerView = findViewById(R.id.convenientBanner);
        mBannerView.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (UIHelper.getDisplayWidth() * 0.52F));
        mBannerView.setLayoutParams(layoutParams);
        mOwnerImage = findViewById(R.id.img_owner_icon);
        mAgentMallTxt = findViewById(R.id.txt_owner_mobile_mall);
        mMoveToFriendTv = findViewById(R.id.tv_goto_friend);
        mMoveToOwnTv = findViewById(R.id.tv_goto_own);
        mShareMallTxt = findViewById(R.id.txt_share_mall);
        setListener();
        mPresenter = new AgentPresenter(getContext(), this);
        getAgentInfo();
    }

    /**
     * 获取用户信息
     */
    public void getAgentInfo() {
        // Updates the own/friend buttons from cached state before the request returns.
        isShowMyShop();
        if (mPresenter != null) {
            // Turns loading off only for this call and leaves it true afterwards, whatever
            // setIsShowLoading set before.
            mPresenter.setmIsShowLoading(false);
            mPresenter.getAgentInfo();
            mPresenter.setmIsShowLoading(true);
        }
    }

    public void setIsShowLoading(boolean isShowLoading) {
        mPresenter.setmIsShowLoading(isShowLoading);
    }

    /**
     * Logged-in users with a non-zero type who are viewing a shop whose cached share user id
     * differs from their own see the "own shop" button. Everyone else sees the "friend" button.
     * For example, type 1, cached id "A" and user id "B" shows the own-shop button. INVISIBLE
     * keeps each button's space in the layout.
     */
    private void isShowMyShop() {
        String mUserId = new ShareModel().getShareInfoUserId();

        if (UserOperation.getInstance().isUserLogin()) {
            // The cached share user id must be non-null here, since equals is called on it.
            if (UserOperation.getInstance().getUserInfo().getUserType() != 0
                    && !mUserId.equals(UserOperation.getInstance().getUserId())) {
                mMoveToOwnTv.setVisibility(View.VISIBLE);
                mMoveToFriendTv.setVisibility(View.INVISIBLE);
            } else {
                mMoveToOwnTv.setVisibility(View.INVISIBLE);
                mMoveToFriendTv.setVisibility(View.VISIBLE);
            }
        } else {
            mMoveToOwnTv.setVisibility(View.INVISIBLE);
            mMoveToFriendTv.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // Each banner page holder gets the same 0.52 width ratio as the banner itself.
        mBannerView.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                BannerImageHolderView holderView = new BannerImageHolderView();
                holderView.setHeight((int) (UIHelper.getDisplayWidth() * 0.52F));
                return holderView;
            }
        }, mAdvertBeans);
        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position comes from the banner. An empty list means nothing is opened.
                if (!ListUtils.isEmpty(mAdvertBeans)) {
                    AdvertBean banner = (AdvertBean) mAdvertBeans.get(position);
                    new BannerListener(getContext(), banner).onClick(view);
                }
            }
        });
        mMoveToFriendTv.setOnClickListener(this);
        mShareMallTxt.setOnClickListener(this);
        mMoveToOwnTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_friend:
                //输入手机号码
                dialog = new InputPhoneDialog(getContext(), new InputPhoneDialog.IPhoneDialogCallback() {
                    @Override
                    public void sendEvent(String phone) {
                        mPresenter.getAgentInfoByPhone(phone);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_goto_own:
                // Switches back to the logged-in user's own shop.
                mPresenter.getAgentInfoByUserId(UserOperation.getInstance().getUserId());
                break;
            case R.id.txt_share_mall:
                AgentBean.AgentInfo info;
                // When the presenter has no share info, or the info has no data, it is fetched
                // again quietly and the click does nothing more. The user has to tap again.
                AgentBean shareInfo = mPresenter.getShareInfo();
                boolean isDevpUser = false;
                if ((null != shareInfo)) {
                    info = shareInfo.getData();
                    if (shareInfo.getData() == null) {
                        mPresenter.setmIsShowLoading(false);
                        mPresenter.getAgentInfo();
                        mPresenter.setmIsShowLoading(true);
                        return;
                    }
                } else {
                    //还没有分享信息，重新获取
                    mPresenter.setmIsShowLoading(false);
                    mPresenter.getAgentInfo();
                    mPresenter.setmIsShowLoading(true);
                    return;
                }
                // Chooses the share type. It is hidden for a typed user on someone else's shop. It
                // is shown, with isDevpUser true, only for type 1 on their own shop when
                // isHaveDevpShare is "0". It is hidden in every other case. For example, type 1
                // with matching ids and flag "0" shows it.
                String mUserId = new ShareModel().getShareInfoUserId();

                if (UserOperation.getInstance().isUserLogin()) {
                    int type = UserOperation.getInstance().getUserInfo().getUserType();
                    if (type != 0 && !mUserId.equals(UserOperation.getInstance().getUserId())) {
                        mShareDialog.hideShareType();
                    } else if (type == 1) {
                        if ("0".equals(info.getIsHaveDevpShare())) {
                            mShareDialog.showShareType();
                            isDevpUser = true;
                        } else {
                            mShareDialog.hideShareType();
                        }
                    } else {
                        mShareDialog.hideShareType();
                    }
                } else {
                    mShareDialog.hideShareType();
                }
                // Passing this as the listener sends the share result to onComplete, onError or
                // onCancel.
                mShareDialog.shareByType(info, this, isDevpUser);
                break;
        }

    }


    public void setChangeAgentListener(ChangeAgentListener changeAgentListener) {
        this.mChangeAgentListener = changeAgentListener;
    }

    /**
     * loading框
     */
    private Dialog createProgressDialog() {
        // No dimming behind it, and a touch outside does not cancel it.
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams windowParam = mLoadingDialog.getWindow().getAttributes();
        windowParam.dimAmount = 0f;
        mLoadingDialog.getWindow().setAttributes(windowParam);
        return mLoadingDialog;
    }




    /**
     * Page-level loading, error and tip callbacks are ignored by this view. Only the loading
     * dialog and toasts are implemented.
     */
    @Override
    public void hidePageLoadingView() {

    }

    @Override
    public void showPageLoadingView() {

    }

    @Override
    public void hasContentWhenNetWorkError(boolean isContent) {

    }


    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        ProgressBar progressBar = mLoadingDialog.findViewById(R.id.load);
        // Made visible on every show, because hideLoadingDialog sets the bar invisible.
        progressBar.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Acts only when the dialog exists and is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar progressBar = mLoadingDialog.findViewById(R.id.load);
            progressBar.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoadErrorView() {

    }

    @Override
    public void showTopTipView() {

    }

    @Override
    public void hideTopTipView() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onServerError(int statusCode, String rawJsonData) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void showErrorTextOnly(String str) {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void showEmpty(String tip) {

    }

    @Override
    public void close() {

    }


    /**
     * Refills the shared list in place, refreshes the banner and starts auto-turning every 2000
     * ms. The response must not be null.
     */
    public void onBindBannerInfo(List<AdvertBean> response) {
        mAdvertBeans.clear();
        mAdvertBeans.addAll(response);
        mBannerView.notifyDataSetChanged();
        mBannerView.startTurning(2000);
    }

    @Override
    public void onBindOwnerInfo(AgentBean.AgentInfo response) {
        // Makes the layout visible again after an earlier onHideOwnerInfo.
        setVisibility(View.VISIBLE);
        onHideInputDialog();
        mOwnerImage.setImageURI(UrlUtil.wrapHttpURL(response.getHeadLogo()));
        // An empty user name gives "乐购商城". A name X gives "X的商城".
        mAgentMallTxt.setText(String.format("%s商城", TextUtils.isEmpty(response.getUserName()) ? "乐购" : (response.getUserName() + "的")));
        if (null != mChangeAgentListener) {
            mChangeAgentListener.onChangeAgentUser();
        }
        // Refreshes the own/friend buttons, since the viewed shop may have changed.
        isShowMyShop();
    }

    @Override
    public void onHideOwnerInfo() {
        // GONE also frees the layout's space.
        setVisibility(GONE);
    }

    @Override
    public void onHideInputDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setNickName(String name) {
        // Replaces the title set in onBindOwnerInfo with a different format.
        mAgentMallTxt.setText(String.format("%s的乐购生活", name));
    }


    /**
     * Callback fired after each owner-info bind.
     */
    public interface ChangeAgentListener {
        void onChangeAgentUser();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The toasts here use the application context, not this view's context.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "取消分享");
    }
}
