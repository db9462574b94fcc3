/*
 * A horizontal header that shows the current agent's avatar and a share icon, driven by an
 * AgentPresenter that reports back through the IAgentView methods. Construction inflates the
 * layout, wires the two click targets, creates the presenter and requests agent info without the
 * loading dialog. Tapping the avatar leads to login, personal info or a switch-to-own-mall prompt,
 * depending on login state and the shared user id. Tapping share opens PdcShareDialog with the
 * presenter's agent data, or requests that data again if none is held. onBindOwnerInfo refreshes
 * the avatar and notifies the ChangeAgentListener. Share results are reported as toasts through
 * PlatformActionListener, and onDestroy passes teardown on to the presenter.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.LocalAgentInfoOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputPhoneDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.presenter.AgentPresenter;
import com.eldatia.mobile_mall.module.home.view.IAgentView;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.torsanix.model.common_entity.LocalAgentBean;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class HeadAgentLayout extends LinearLayout
        implements IAgentView, View.OnClickListener, PlatformActionListener {
    private InputPhoneDialog dialog;
    private TipDialog mGoOwnDialog;
    private AgentPresenter mPresenter;
    private PdcShareDialog mShareDialog;
    private SimpleDraweeView mOwnerImage;
    private SimpleListDrawableView mSvShareIcon;
    private ChangeAgentListener mChangeAgentListener;
    private Dialog mLoadingDialog;

    /**
     * Provides the shared user id compared against the logged-in user's id, and the nickname shown
     * in the switch prompt.
     */
    ShareModel shareModel = new ShareModel();

    /**
     * Stores the agent nickname locally when the presenter calls setNickName.
     */
    private LocalAgentInfoOperation mOperation;

    public HeadAgentLayout(Context context) {
        super(context);
        initLayout();
    }

    public HeadAgentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HeadAgentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public AgentPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The order matters: views are found before listeners are attached, and the presenter is
     * created before getAgentInfo so the first request has a presenter to run through.
     */
    private void initLayout() {
        setOrientation(HORIZONTAL);
        mOperation = new LocalAgentInfoOperation();
        mShareDialog = new PdcShareDialog(getContext());
        inflate(getContext(), R.layout.layout_head_agent, this);
        mOwnerImage = (SimpleDraweeView) findViewById(R.id.img_owner_icon);
        mSvShareIcon = (SimpleListDrawableView) findViewById(R.id.sv_share_icon);
        setListener();
        mPresenter = new AgentPresenter(getContext(), this);
        getAgentInfo();
    }

    /**
     * Turns the presenter's loading flag off for this request, then sets it back to true, so later
     * requests show loading by default.
     */
    public void getAgentInfo() {
        if (mPresenter != null) {
            mPresenter.setmIsShowLoading(false);
            mPresenter.getAgentInfo();
            mPresenter.setmIsShowLoading(true);
        }
    }

    /**
     * mPresenter is assigned in initLayout, which every constructor calls.
     */
    public void setIsShowLoading(boolean isShowLoading) {
        mPresenter.setmIsShowLoading(isShowLoading);
    }

    private void setListener() {
        mOwnerImage.setOnClickListener(this);
        mSvShareIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_owner_icon:
                if (UserOperation.getInstance().isUserLogin()) {
                    String shareUserId = shareModel.getShareInfoUserId();
                    // A null shareUserId fails equalsIgnoreCase, so the user is offered the switch
                    // prompt rather than personal info.
                    if (UserOperation.getInstance().getUserId()
                            .equalsIgnoreCase(shareUserId)) {
                        PersonalInfoActivity.startMe(getContext());
                    } else {
                        // The prompt is built once and reused, so its message keeps the nickname
                        // read when it was first created.
                        if (mGoOwnDialog == null) {
                            mGoOwnDialog = new TipDialog(getContext());
                            mGoOwnDialog.hideTitleText();
                            String nickName = shareModel.getUserNickName();
                            mGoOwnDialog.setMessage("您当前在" + nickName + "商城是否进入个人商城");
                            mGoOwnDialog.setLeftBtnText("暂不");
                            mGoOwnDialog.setRightBtnText("确定");
                            mGoOwnDialog.setOnCancelListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mGoOwnDialog.dismiss();
                                }
                            });

                            mGoOwnDialog.setOnSureListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows loading for this lookup of the user's own mall and
                                    // leaves the presenter's loading flag false afterwards.
                                    mPresenter.setmIsShowLoading(true);
                                    mPresenter.getAgentInfoByUserId(UserOperation.getInstance().getUserId());
                                    mPresenter.setmIsShowLoading(false);
                                }
                            });
                        }
                        mGoOwnDialog.show();
                    }
                } else {
                    LoginActivity.startMe(getContext());
                }
                break;
            case R.id.tv_goto_friend:
                // The phone dialog is created once; each submitted phone number requests that
                // agent, and onHideInputDialog closes the dialog once owner info is bound.
                if (dialog == null) {
                    dialog = new InputPhoneDialog(getContext(), new InputPhoneDialog.IPhoneDialogCallback() {
                        @Override
                        public void sendEvent(String phone) {
                            mPresenter.getAgentInfoByPhone(phone);
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.tv_goto_own:
                mPresenter.getAgentInfoByUserId(UserOperation.getInstance().getUserId());
                break;
            case R.id.sv_share_icon:
            case R.id.txt_share_mall:
                onShareMallClick();
                break;
        }
    }

    public void setChangeAgentListener(ChangeAgentListener listener) {
        mChangeAgentListener = listener;
    }

    public interface ChangeAgentListener {
        void onChangeAgentUser(AgentBean.AgentInfo user);
    }

    /**
     * A transparent-dim progress dialog that cannot be dismissed by touching outside it; it is
     * stored in mLoadingDialog for reuse.
     */
    private Dialog createProgressDialog() {
        mLoadingDialog = new Dialog(getContext(),
                R.style.ProgressDialogStyle);
        mLoadingDialog
                .setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = mLoadingDialog.getWindow()
                .getAttributes();
        lp.dimAmount = 0;
        mLoadingDialog.getWindow().setAttributes(lp);
        return mLoadingDialog;
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        ProgressBar load = (ProgressBar) mLoadingDialog
                .findViewById(R.id.load);
        load.setVisibility(View.VISIBLE);
        // The dialog is shown only while this view's window has focus; otherwise it is prepared
        // but not displayed.
        if (hasWindowFocus())
            mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Hides the spinner and dismisses the dialog only when it is currently showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar load = (ProgressBar) mLoadingDialog
                    .findViewById(R.id.load);
            load.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onBindOwnerInfo(AgentBean.AgentInfo info) {
        setVisibility(View.VISIBLE);
        onHideInputDialog();
        if (mGoOwnDialog != null) {
            mGoOwnDialog.dismiss();
        }
        // A non-empty head logo is loaded through UrlUtil.wrapHttpURL; otherwise the default head
        // drawable is shown.
        if (!StringUtils.isEmpty(info.getHeadLogo()))
            mOwnerImage.setImageURI(UrlUtil.wrapHttpURL(info
                    .getHeadLogo()));
        else
            mOwnerImage.setImageResource(R.drawable.ic_home_top_normal_head);
        if (mChangeAgentListener != null) {
            mChangeAgentListener.onChangeAgentUser(info);
        }
    }

    private void onShareMallClick() {
        // If the presenter holds no share info, or that info has no data, agent info is requested
        // again without loading and nothing is shared; the user has to tap share again once the
        // data arrives.
        AgentBean bean = mPresenter.getShareInfo();
        if (bean != null) {
            AgentBean.AgentInfo data = bean.getData();
            if (bean.getData() != null) {
                String shareUserId = shareModel.getShareInfoUserId();
                if (UserOperation.getInstance().isUserLogin()) {
                    int userType = UserOperation.getInstance().getUserInfo().getUserType();
                    // A missing shareUserId with a non-zero user type is treated as another user's mall.
                    if (userType == 0 || (shareUserId != null && shareUserId.equals(UserOperation.getInstance().getUserId()))) {
                        if (userType == 1 && "0".equals(data.getIsHaveDevpShare())) {
                            mShareDialog.hideShareType();
                        }else {
                            mShareDialog.hideShareType();
                        }
                    } else {
                        // 在别人的商城
                        mShareDialog.hideShareType();
                    }
                }else {
                    // 未登录
                    mShareDialog.hideShareType();
                }
                // hideShareType has been called on every path above before sharing; this view is
                // passed in so the share callbacks below receive the result.
                mShareDialog.shareByType(data, this, false);
            } else {
                mPresenter.setmIsShowLoading(false);
                mPresenter.getAgentInfo();
                mPresenter.setmIsShowLoading(true);
            }
        } else {
            mPresenter.setmIsShowLoading(false);
            mPresenter.getAgentInfo();
            mPresenter.setmIsShowLoading(true);
        }
    }

    /**
     * The IAgentView callbacks from here on up to onHideOwnerInfo do nothing, so errors and
     * page-state events leave the header as it is.
     */
    @Override
    public void onServerError(int statusCode, String responseString) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void showTopTipView() {

    }

    @Override
    public void hasContentWhenNetWorkError(boolean isHasContent) {

    }

    @Override
    public void hideTopTipView() {

    }

    @Override
    public void showErrorTextOnly(String msg) {

    }

    @Override
    public void showPageLoadingView() {

    }

    @Override
    public void hidePageLoadingView() {

    }

    @Override
    public void hideLoadErrorView() {

    }

    @Override
    public void onHideOwnerInfo() {
        // Hides the whole header; onBindOwnerInfo makes it visible again.
        setVisibility(View.GONE);
    }

    @Override
    public void onHideInputDialog() {
        if (dialog != null) {
            dialog.closeSelf();
        }
    }

    @Override
    public void setNickName(String nickName) {
        // Records the nickname with the current time as the local agent entry.
        LocalAgentBean bean = new LocalAgentBean();
        bean.setName(nickName);
        bean.setTimestamp(System.currentTimeMillis());
        mOperation.setLocalAgent(bean);
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Share toasts use the application context rather than this view's context.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // String concatenation turns a null throwable message into the text "null" in the toast.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "取消分享");
    }

    /**
     * Call when the host is torn down, so the presenter can release its own resources.
     */
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
