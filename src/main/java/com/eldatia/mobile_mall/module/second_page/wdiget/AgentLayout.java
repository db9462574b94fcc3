/*
 * Shows an agent's mall card built from an activity item. The item's height-to-width ratio sizes
 * the card against the screen width, its border list sets the padding, and its share appearance
 * sets the icons and text colors. Once built, the view creates an AgentPresenter and asks it for
 * agent info. The presenter answers through the IAgentView callbacks, chiefly onBindOwnerInfo,
 * which fills in the owner avatar and name and notifies a ChangeAgentListener. Clicks lead to
 * sharing, switching to a friend's agent by phone number, switching to the user's own agent, or
 * renaming. Login state and the shared user id decide which switch button shows and which share
 * options the dialog offers.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.LocalAgentInfoOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputPhoneDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.presenter.AgentPresenter;
import com.eldatia.mobile_mall.module.home.view.IAgentView;
import com.eldatia.mobile_mall.module.home.widget.BgFrameLayout;
import com.eldatia.mobile_mall.module.home.widget.BgRelativeLayout;
import com.eldatia.mobile_mall.module.home.widget.SimpleImageView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.LocalAgentBean;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class AgentLayout extends BgRelativeLayout implements IAgentView, View.OnClickListener, PlatformActionListener {
    /**
     * Supplies the share-info user id that is compared with the logged-in user id to decide button
     * visibility, share options, renaming and which name to display.
     */
    ShareModel shareModel = new ShareModel();
    private SimpleDraweeView mSvShareIcon;
    private SimpleImageView mOwnerImage;
    private TextView mAgentMallTxt;
    private TextView mMoveToFriendTv;
    private TextView mMoveToOwnTv;
    private TextView mShareMallTxt;
    private BgFrameLayout mBtnContainerFl;
    /**
     * Replaced on each friend-button click and kept so that onHideInputDialog can close it once an
     * agent has been bound.
     */
    private InputPhoneDialog dialog;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private Dialog mLoadingDialog;
    private PdcShareDialog mShareDialog;
    private AgentPresenter mPresenter;
    /**
     * Set only by the item constructor; initLayout reads it and builds nothing while it is null.
     */
    private ActivityBeanData.ActivityItemBean mActBean;
    /**
     * Local store for the nickname and timestamp that setNickName writes and onBindOwnerInfo
     * reads.
     */
    private LocalAgentInfoOperation mOperation;

    private ChangeAgentListener mChangeAgentListener;


    /**
     * The attribute-based constructors never set mActBean, so initLayout returns before inflating
     * anything.
     */
    public AgentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AgentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * mActBean must be assigned before initLayout runs, because initLayout returns early when it
     * is null.
     */
    public AgentLayout(Context context, ActivityBeanData.ActivityItemBean activityItemBean) {
        super(context);
        this.mActBean = activityItemBean;
        initLayout();
    }

    /**
     * Returns null when no activity item was given, since the presenter is only created at the end
     * of initLayout.
     */
    public AgentPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Builds the whole view from mActBean. Without an activity item the view stays empty.
     */
    private void initLayout() {
        if (mActBean == null) {
            return;
        }
        // Children are not clipped to this layout's bounds, so the owner image can still show
        // where the animation below moves it past the top edge.
        setClipChildren(false);
        mOperation = new LocalAgentInfoOperation();
        mShareDialog = new PdcShareDialog(getContext());
        inflate(getContext(), R.layout.layout_second_page_agent, this);
        mOwnerImage = (SimpleImageView) findViewById(R.id.img_owner_icon);
        mAgentMallTxt = (TextView) findViewById(R.id.txt_owner_mobile_mall);
        mMoveToFriendTv = (TextView) findViewById(R.id.tv_goto_friend);
        mMoveToOwnTv = (TextView) findViewById(R.id.tv_goto_own);
        mShareMallTxt = (TextView) findViewById(R.id.txt_share_mall);
        mSvShareIcon = (SimpleDraweeView) findViewById(R.id.sv_share_icon);
        mBtnContainerFl = (BgFrameLayout) findViewById(R.id.frame_container);
        // Keeps the item's aspect ratio at full display width. For example, width 750 and height
        // 300 on a 1080-pixel display give 300 / 750 * 1080 = 432.
        int imageTotalHeight = (int) ((float) mActBean.getHeight() / mActBean.getWidth() * UIHelper.getDisplayWidth());
        // The width fills the parent while the height is the computed value.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageTotalHeight));
        RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) mOwnerImage.getLayoutParams();
        int paddingTop = 0;
        int paddingBottom = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        List<Integer> externalBorder = mActBean.getExternalBorder();
        // Four entries are read as top, right, bottom, left. Any other non-empty size uses the
        // first entry for all four sides. Every value is converted from dp to pixels.
        if (!ListUtils.isEmpty(externalBorder)) {
            if (externalBorder.size() == 4) {
                paddingTop = UIHelper.dip2px(externalBorder.get(0));
                paddingRight = UIHelper.dip2px(externalBorder.get(1));
                paddingBottom = UIHelper.dip2px(externalBorder.get(2));
                paddingLeft = UIHelper.dip2px(externalBorder.get(3));
            } else {
                paddingTop = UIHelper.dip2px(externalBorder.get(0));
                paddingRight = paddingTop;
                paddingBottom = paddingTop;
                paddingLeft = paddingTop;
            }
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The owner image becomes a square that fills the height inside the vertical padding. For
        // example, a 432-pixel card with 16 pixels of top and bottom padding gives a 400 x 400
        // image.
        int imageSize = imageTotalHeight - (paddingTop + paddingBottom);
        imgParam.height = imageSize;
        imgParam.width = imageSize;

        // Moves the owner image up 100 pixels over ten seconds, once, starting when the layout is
        // built.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOwnerImage, "translationY", 0, -100);
        animator.setDuration(10000);
        animator.start();


        RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) mAgentMallTxt.getLayoutParams();
        // The top margin is half the image size minus 25 dp. For example, 400 / 2 - 75 = 125
        // pixels at a density of 3.
        textParam.topMargin = imageSize / 2 - UIHelper.dip2px(25);
        // Color.parseColor throws on an unparsable color string; the exception is swallowed, so
        // the layout keeps its default background.
        try {
            if (!TextUtils.isEmpty(mActBean.getBackgroundColor())) {
                setBackgroundColor(Color.parseColor(mActBean.getBackgroundColor()));
            }
        } catch (Exception ignored) {
        }
        // The appearance must be applied after the views are found above, because it sets their
        // images and colors.
        onBindColorPrepare(mActBean.getShareApperance());
        setListener();
        // The presenter is created only after every view reference is set, so the request below
        // and its callbacks work on bound views.
        mPresenter = new AgentPresenter(getContext(), this);
        getAgentInfo();
    }

    /**
     * Recomputes button visibility, then requests agent info without the loading dialog. The
     * loading flag is off only around this call and is set back to true afterwards, so later
     * presenter requests show the dialog again.
     */
    public void getAgentInfo() {
        isShowMyShop();
        if(mPresenter!=null) {
            mPresenter.setmIsShowLoading(false);
            mPresenter.getAgentInfo();
            mPresenter.setmIsShowLoading(true);
        }
    }

    /**
     * Needs a presenter, which exists only when the view was built from an activity item.
     */
    public void setIsShowLoading(boolean isShowLoading ){
        mPresenter.setmIsShowLoading(isShowLoading);
    }
    /**
     * Shows the own-shop button only to a logged-in user whose type is not 0 and who is viewing
     * another user's shared agent; in every other case the friend button shows instead. INVISIBLE
     * keeps the hidden button's space in the layout.
     */
    private void isShowMyShop() {
        String infoUserId = shareModel.getShareInfoUserId();
        if (UserOperation.getInstance().isUserLogin()) {
            int userType = UserOperation.getInstance().getUserInfo().getUserType();
            if (userType != 0 && !infoUserId.equals(UserOperation.getInstance().getUserId())) {
                mMoveToOwnTv.setVisibility(VISIBLE);
                mMoveToFriendTv.setVisibility(INVISIBLE);
            } else {
                mMoveToOwnTv.setVisibility(INVISIBLE);
                mMoveToFriendTv.setVisibility(VISIBLE);
            }
        } else {
            mMoveToOwnTv.setVisibility(INVISIBLE);
            mMoveToFriendTv.setVisibility(VISIBLE);
        }
    }

    /**
     * All five clickable views use this layout as their listener; onClick tells them apart by view
     * id.
     */
    private void setListener() {
        mMoveToFriendTv.setOnClickListener(this);
        mShareMallTxt.setOnClickListener(this);
        mSvShareIcon.setOnClickListener(this);
        mMoveToOwnTv.setOnClickListener(this);
        mAgentMallTxt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both share controls take the same path. If share info or its data has not loaded
            // yet, the click only re-requests agent info without the loading dialog, and nothing
            // is shared until the user taps again.
            case R.id.sv_share_icon:
            case R.id.txt_share_mall:
                boolean isShowDevpProduct = false;
                AgentBean shareInfo = mPresenter.getShareInfo();
                if (shareInfo != null) {
                    AgentBean.AgentInfo data = shareInfo.getData();
                    if (shareInfo.getData() != null) {
                        String infoUserId = shareModel.getShareInfoUserId();
                        if (UserOperation.getInstance().isUserLogin()) {
                            int userType = UserOperation.getInstance().getUserInfo().getUserType();
                            // A user of non-zero type viewing another user's agent gets the plain
                            // share. A type 1 user on their own agent whose data has
                            // getIsHaveDevpShare equal to "0" gets the extra share type with the
                            // developer-product flag set. Everyone else, including logged-out
                            // users, gets the plain share.
                            if (userType != 0 && !infoUserId.equals(UserOperation.getInstance().getUserId())) {
                                mShareDialog.hideShareType();
                            } else if (userType == 1 && "0".equals(data.getIsHaveDevpShare())) {
                                mShareDialog.showShareType();
                                isShowDevpProduct = true;
                            }else {
                                mShareDialog.hideShareType();
                            }
                        } else {
                            mShareDialog.hideShareType();
                        }
                        mShareDialog.shareByType(data, this, isShowDevpProduct);
                    }else{
                        mPresenter.setmIsShowLoading(false);
                        mPresenter.getAgentInfo();
                        mPresenter.setmIsShowLoading(true);

                    }
                }else{
                    mPresenter.setmIsShowLoading(false);
                    mPresenter.getAgentInfo();
                    mPresenter.setmIsShowLoading(true);
                }
                break;
            case R.id.tv_goto_friend:
                // A new phone dialog is created on every click. The number entered asks the
                // presenter for that phone's agent, and onHideInputDialog closes the dialog when
                // the result is bound.
                dialog = new InputPhoneDialog(getContext(), new InputPhoneDialog.IPhoneDialogCallback() {
                    @Override
                    public void sendEvent(String phoneNum) {
                        mPresenter.getAgentInfoByPhone(phoneNum);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_goto_own:
                // Switches the card to the logged-in user's own agent; isShowMyShop shows this
                // button only to logged-in users.
                mPresenter.getAgentInfoByUserId(UserOperation.getInstance().getUserId());
                break;
            case R.id.txt_owner_mobile_mall:
                //是登录用户并且本人代言才能修改
                if (UserOperation.getInstance().isUserLogin()
                        && UserOperation.getInstance().getUserId().equals(shareModel.getShareInfoUserId())) {
                    // The context is cast to Activity, so this view must be hosted in an Activity.
                    // The name currently shown is passed as the starting text.
                    ChangeNameActivity.startMe((Activity) getContext(), mAgentMallTxt.getText().toString());
                }
        }
    }

    public void setChangeAgentListener(ChangeAgentListener changeAgentListener) {
        this.mChangeAgentListener = changeAgentListener;
    }

    /**
     * Builds a progress dialog that does not dim the screen and cannot be cancelled by touching
     * outside it. The dialog is also stored in mLoadingDialog.
     */
    private Dialog createProgressDialog() {
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        mLoadingDialog.getWindow().setAttributes(lp);
        return mLoadingDialog;
    }


    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        ProgressBar pb = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
        pb.setVisibility(View.VISIBLE);

        // The dialog appears only while this view's window has focus; otherwise the progress bar
        // is made visible but nothing is shown.
        if (hasWindowFocus()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar pb = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
            pb.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    /**
     * Each image is applied only when its URL is non-empty. The icon background is downloaded and
     * set as the owner image's background.
     */
    public void onBindColorPrepare(ActivityBeanData.ShareApperance shareApperance) {
        if (shareApperance == null) {
            return;
        }
        if (!TextUtils.isEmpty(shareApperance.getShareIconUrl()))
            mSvShareIcon.setImageURI(shareApperance.getShareIconUrl());
        if (!TextUtils.isEmpty(shareApperance.getSubTitleBackgroundUrl()))
            mBtnContainerFl.setImageUri(shareApperance.getSubTitleBackgroundUrl());
        if (!TextUtils.isEmpty(shareApperance.getIconBgUrl()))
            downLoad(shareApperance.getIconBgUrl(), mOwnerImage);
        // All four colors share one try block, so the first color that fails to parse leaves that
        // color and every later one unchanged.
        try {
            mAgentMallTxt.setTextColor(Color.parseColor(shareApperance.getTitleTextColor()));
            mMoveToFriendTv.setTextColor(Color.parseColor(shareApperance.getSubTitleColor()));
            mMoveToOwnTv.setTextColor(Color.parseColor(shareApperance.getSubTitleColor()));
            mShareMallTxt.setTextColor(Color.parseColor(shareApperance.getShareTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindOwnerInfo(AgentBean.AgentInfo data) {
        setVisibility(View.VISIBLE);
        onHideInputDialog();
        if (!StringUtils.isEmpty(data.getHeadLogo())) {
            mOwnerImage.setImageUri(UrlUtil.wrapHttpURL(data.getHeadLogo()));
        } else {
            mOwnerImage.setImageResource(R.drawable.home_head_in);
        }
        // Falls back to a fixed default mall name when the server name is empty.
        String name = TextUtils.isEmpty(data.getUserName()) ? "示例商城" : data.getUserName();
        LocalAgentBean localAgentBean = mOperation.getLocalAgent();
        if (localAgentBean != null && !StringUtils.isEmpty(localAgentBean.getName())) {
            // Gives the age of the stored rename in whole minutes by integer division. For
            // example, a rename 299 seconds ago gives 4, and one 360 seconds ago gives 6.
            Long timeDifference = (System.currentTimeMillis() - localAgentBean.getTimestamp()) / 60000;
            // A rename at most five minutes old wins only for a logged-in user viewing their own
            // agent. If the rename is older and the agent is still the user's own, the stored
            // entry is replaced with an empty LocalAgentBean so later binds skip this branch, and
            // the server name is used. Viewing another agent leaves the stored rename untouched.
            if (timeDifference <= 5 && UserOperation.getInstance().isUserLogin()
                    && shareModel.getShareInfoUserId().equals(UserOperation.getInstance().getUserId())) {
                name = StringUtils.isEmpty(localAgentBean.getName()) ? name : localAgentBean.getName();
                mAgentMallTxt.setText(name);
            } else if (shareModel.getShareInfoUserId().equals(UserOperation.getInstance().getUserId())) {
                mOperation.setLocalAgent(new LocalAgentBean());
                name = TextUtils.isEmpty(data.getUserName()) ? name : data.getUserName();
                mAgentMallTxt.setText(name);
            } else {
                name = TextUtils.isEmpty(data.getUserName()) ? name : data.getUserName();
                mAgentMallTxt.setText(name);
            }
        } else {
            name = TextUtils.isEmpty(data.getUserName()) ? name : data.getUserName();
            mAgentMallTxt.setText(name);
        }
        // The listener hears about every bind, after the name has been set.
        if (mChangeAgentListener != null) {
            mChangeAgentListener.onChangeAgentUser(data);
        }
        // Button visibility is recomputed against the current shared user id after each bind.
        isShowMyShop();
    }

    @Override
    public void onHideOwnerInfo() {
        setVisibility(View.GONE);
    }

    @Override
    public void onHideInputDialog() {
        if (dialog != null) {
            dialog.closeSelf();
        }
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
    public void showEmpty(String emptyText) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void onServerError(int statusCode, String responseString) {
    }

    @Override
    public void showErrorTextOnly(String errorText) {
    }

    @Override
    public void showPageLoadingView() {
    }

    @Override
    public void hidePageLoadingView() {

    }

    @Override
    public void hasContentWhenNetWorkError(boolean hasContent) {
    }

    @Override
    public void hideLoadErrorView() {
    }

    @Override
    public void close() {
    }

    /**
     * Stores the new name with the current time so that onBindOwnerInfo can prefer it for five
     * minutes. The visible text changes at once only when the logged-in user is viewing their own
     * agent.
     */
    @Override
    public void setNickName(String nickName) {
        LocalAgentBean localbean = new LocalAgentBean();
        localbean.setName(nickName);
        localbean.setTimestamp(System.currentTimeMillis());
        mOperation.setLocalAgent(localbean);
        String infoUserId = shareModel.getShareInfoUserId();
        if (UserOperation.getInstance().isUserLogin() &&
                infoUserId.equals(UserOperation.getInstance().getUserId())) {
            mAgentMallTxt.setText(nickName);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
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

    /**
     * Fetches and decodes the image through the Fresco pipeline and sets it as the given view's
     * background. The subscriber runs on the UI-thread executor, so the view is touched on the
     * main thread. A null or recycled bitmap is skipped, and failures change nothing.
     */
    public void downLoad(String imageUrl, final View view) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(Bitmap bitmap) {
                                     if (bitmap == null || bitmap.isRecycled()) {
                                         return;
                                     }
                                     view.setBackgroundDrawable(
                                             new BitmapDrawable(Utils.fromFresco(bitmap)));
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                 }
                             },
                UiThreadImmediateExecutorService.getInstance()
        );
    }


    /**
     * 变更代言人接口
     */
    public interface ChangeAgentListener {
        /**
         * Called from onBindOwnerInfo with the agent data each time an agent is bound.
         */
        void onChangeAgentUser(AgentBean.AgentInfo agentInfo);
    }
}
