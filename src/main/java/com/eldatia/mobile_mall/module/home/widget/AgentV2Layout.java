/*
 * Builds the home-page header for a shared mobile mall: a rotating advert banner, the mall owner's
 * avatar and name, and buttons to visit a friend's mall, return to one's own mall, or share.
 * Construction inflates the layout, wires the click listeners, creates an AgentPresenter bound to
 * this view and requests agent info at once. The presenter answers through the IAgentView
 * callbacks, chiefly onBindOwnerInfo, which fills the avatar and name and notifies any
 * ChangeAgentListener. The host pushes banner and theme data in through onBindBannerInfo and
 * onBindColorPrepare. Throughout, the shared mall's user id from ShareModel is compared with the
 * logged-in user id to decide which button shows, who may rename the mall and which share options
 * appear.
 */
package com.eldatia.mobile_mall.module.home.widget;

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

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.BannerImageV2HolderView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.LocalAgentBean;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgentV2Layout extends BgRelativeLayout implements IAgentView, View.OnClickListener,
		PlatformActionListener {
	/**
	 * Created lazily by the first showLoadingDialog call through createProgressDialog, then
	 * reused.
	 */
	private Dialog					                 mLoadingDialog;
	/**
	 * The phone-input dialog most recently opened by the friend button; onHideInputDialog closes
	 * it once owner info arrives. It stays null until that button is first tapped.
	 */
	private InputPhoneDialog dialog;
	/**
	 * Its page list is the mAdvertBeans instance, so banner data changes go through that list
	 * followed by notifyDataSetChanged.
	 */
	public BgConvenientBanner mBannerView;
	private SimpleImageView mOwnerImage;
	private TextView mAgentMallTxt;
	private TextView mMoveToFriendTv;
	private TextView mMoveToOwnTv;
	private TextView mShareMallTxt;

	private SimpleDraweeView mSvShareIcon;
	private BgFrameLayout mBtnContainerFl;
	private PdcShareDialog mShareDialog;

	/**
	 * Passed to the banner once in setListener and afterwards only cleared and refilled in place,
	 * so the banner and the click handler keep reading the same list.
	 */
	private List<ActivityBean> mAdvertBeans;

	/**
	 * Optional; when set, it is called from onBindOwnerInfo with every newly bound agent.
	 */
	private ChangeAgentListener mChangeAgentListener;

	/**
	 * Holds a locally saved mall name with the time it was saved; setNickName writes it and
	 * onBindOwnerInfo reads it.
	 */
	private LocalAgentInfoOperation mOperation;

	public interface ChangeAgentListener {
		void onChangeAgentUser(AgentBean.AgentInfo agentInfo);
	}

	public AgentV2Layout(Context context) {
		super(context);
		initLayout();
	}

	public AgentV2Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public AgentV2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout();
	}

	public AgentPresenter getPresenter(){
		return mPresenter;
	}

	/**
	 * Order matters: views must be found before setListener uses them, and the presenter must
	 * exist before getAgentInfo, which skips the request when mPresenter is null.
	 */
	private void initLayout(){
		mOperation = new LocalAgentInfoOperation();
		mShareDialog = new PdcShareDialog(getContext());
		mAdvertBeans = new ArrayList<>();
		inflate(getContext(), R.layout.layout_agent, this);
		mBannerView = findViewById(R.id.convenientBanner);
		mBannerView.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
				R.drawable.ic_page_indicator_focused });
		mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
		// Banner height is half the display width, e.g. 1080 px wide gives 540 px.
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(UIHelper.getDisplayWidth()*0.5f));
		mBannerView.setLayoutParams(bannerParams);
		mOwnerImage = findViewById(R.id.img_owner_icon);
		RelativeLayout.LayoutParams ownerParams = (RelativeLayout.LayoutParams) mOwnerImage.getLayoutParams();
		// The avatar side is display width / 5.4 and the negative top margin is a third of it,
		// e.g. 1080 gives a 200 px avatar shifted up 66 px.
		ownerParams.topMargin = - (int)(UIHelper.getDisplayWidth() / 5.4f)/3;
		ownerParams.width = ownerParams.height = (int)(UIHelper.getDisplayWidth() / 5.4f);
		mAgentMallTxt = findViewById(R.id.txt_owner_mobile_mall);
		mMoveToFriendTv = findViewById(R.id.tv_goto_friend);
		mMoveToOwnTv = findViewById(R.id.tv_goto_own);
		mShareMallTxt = findViewById(R.id.txt_share_mall);
		mSvShareIcon = findViewById(R.id.sv_share_icon);
		mBtnContainerFl = findViewById(R.id.frame_container);
		setListener();
		mPresenter = new AgentPresenter(getContext(), this);
		setBackgroundColor(Color.WHITE);
		getAgentInfo();
	}

	/**
	 * Refreshes the button visibility, then requests agent info with the presenter's loading flag
	 * switched off, setting it back to true right after the call.
	 */
	public void getAgentInfo(){
		isShowMyShop();
		if(mPresenter != null) {
			mPresenter.setmIsShowLoading(false);
			mPresenter.getAgentInfo();
			mPresenter.setmIsShowLoading(true);
		}
	}

	/**
	 * Requires mPresenter, which initLayout always creates, so it works on any constructed
	 * instance.
	 */
	public void setIsShowLoading(boolean isShowLoading){
		mPresenter.setmIsShowLoading(isShowLoading);
	}

	private AgentPresenter mPresenter;

	/**
	 * One ShareModel per view; every id comparison reads the shared mall's user id from it.
	 */
	ShareModel shareModel = new ShareModel();

	/**
	 * 判断 是否显示 回到我的手机商城
	 */
	private void isShowMyShop() {
		String shareInfoUserId = shareModel.getShareInfoUserId();//分享的手机商城用户Id
		// Exactly one of the two buttons is visible. "Own mall" shows only for a logged-in user
		// with a non-zero type who is viewing another user's mall; a logged-out user, a type 0
		// user or the mall's owner gets the "friend" button.
		if(UserOperation.getInstance().isUserLogin()){
			if(UserOperation.getInstance().getUserInfo().getUserType() == 0 || shareInfoUserId.equals(UserOperation.getInstance().getUserId())){
				mMoveToOwnTv.setVisibility(INVISIBLE);
				mMoveToFriendTv.setVisibility(VISIBLE);
			}else{
				mMoveToOwnTv.setVisibility(VISIBLE);
				mMoveToFriendTv.setVisibility(INVISIBLE);
			}
		}else{
			mMoveToOwnTv.setVisibility(INVISIBLE);
			mMoveToFriendTv.setVisibility(VISIBLE);
		}
	}

	private void setListener() {
		mBannerView.setPages(
				new CBViewHolderCreator<BannerImageV2HolderView>() {
					@Override
					public BannerImageV2HolderView createHolder() {
						BannerImageV2HolderView bannerImageV2HolderView =  new BannerImageV2HolderView();
						// Holder image height is 0.52 of the display width, e.g. 1080 gives 561
						// px, slightly taller than the 540 px banner set in initLayout.
						bannerImageV2HolderView.setHeight((int) (UIHelper.getDisplayWidth()*0.52f));
						return bannerImageV2HolderView;
					}
				}, mAdvertBeans);
		mBannerView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int positon, View view) {
				// The position indexes mAdvertBeans directly; with no adverts, a click does
				// nothing.
				if (!ListUtils.isEmpty(mAdvertBeans)) {
					ActivityBean activityBean = mAdvertBeans.get(positon);
					new ActivityListener(getContext(), activityBean).onClick(view);
				}
			}
		});
		mMoveToFriendTv.setOnClickListener(this);
		mShareMallTxt.setOnClickListener(this);
		mSvShareIcon.setOnClickListener(this);
		mMoveToOwnTv.setOnClickListener(this);
		mAgentMallTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_goto_friend:
				// The entered phone number goes to the presenter's lookup. The dialog is kept in a
				// field so that onHideInputDialog can close it when the result is bound.
				dialog  = new InputPhoneDialog(getContext(),new InputPhoneDialog.IPhoneDialogCallback() {
					@Override
					public void sendEvent(String phoneNumber) {
						mPresenter.getAgentInfoByPhone(phoneNumber);
					}
				});
				dialog.show();
				break;
			case R.id.txt_share_mall:
			case R.id.sv_share_icon:
				boolean isVendorShare = false;
				// With no share info or no agent data yet, the info is re-requested without the
				// loading dialog and this share is dropped, so the user has to tap again.
				AgentBean agentBean = mPresenter.getShareInfo();
				if (null == agentBean) {
					mPresenter.setmIsShowLoading(false);
					mPresenter.getAgentInfo();//重新获取用户再次分享
					mPresenter.setmIsShowLoading(true);
					break;
				}

				AgentBean.AgentInfo agentInfo = agentBean.getData();
				if (null == agentInfo) {
					mPresenter.setmIsShowLoading(false);
					mPresenter.getAgentInfo();
					mPresenter.setmIsShowLoading(true);
					break;
				} else {

					String shareInfoUserId = new ShareModel().getShareInfoUserId();//分享的手机商城用户Id
					if(UserOperation.getInstance().isUserLogin()){
						int userType = UserOperation.getInstance().getUserInfo().getUserType();
						// The share-type choice appears only for a logged-in type 1 user viewing
						// their own mall whose isHaveDevpShare is "0"; only then is isVendorShare
						// true. Every other case hides it.
						if(userType == 0 || shareInfoUserId.equals(UserOperation.getInstance().getUserId())){
							if (userType == 1 && "0".equals(agentInfo.getIsHaveDevpShare())) {
								mShareDialog.showShareType();
								isVendorShare = true;
							} else {
								mShareDialog.hideShareType();
							}
						}else{
							mShareDialog.hideShareType();
						}
					}else{
						mShareDialog.hideShareType();
					}
				}

				// This view is passed as the PlatformActionListener, so the share outcome reaches
				// onComplete, onError or onCancel.
				mShareDialog.shareByType(agentInfo, this, isVendorShare);
				break;
			case R.id.tv_goto_own:
				// Reachable only while logged in, since isShowMyShop shows this button only to
				// logged-in users.
				mPresenter.getAgentInfoByUserId(UserOperation.getInstance().getUserId());
				break;
			case R.id.txt_owner_mobile_mall:
				// Renaming opens only for the logged-in owner of the shown mall and starts from
				// the current title text. The context must be an Activity for the cast.
				if(UserOperation.getInstance().isUserLogin() && UserOperation.getInstance().getUserId().equals(shareModel.getShareInfoUserId())){
					ChangeNameActivity.startMe((Activity) getContext(), mAgentMallTxt.getText().toString());
				}
				break;
			default:break;
		}
	}

	public void setChangeAgentListener(ChangeAgentListener l) {
		this.mChangeAgentListener = l;
	}

	/**
	 * Outside touches do not close the dialog, and dimAmount 0 leaves the screen behind it
	 * undimmed.
	 */
	private Dialog createProgressDialog() {
		mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
		mLoadingDialog.setContentView(R.layout.dialog_myprogress);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lay = mLoadingDialog.getWindow()
				.getAttributes();
		lay.dimAmount = 0.0f;
		mLoadingDialog.getWindow().setAttributes(lay);
		return mLoadingDialog;
	}

	@Override
	public void showPageLoadingView() {
	}

	@Override
	public void hidePageLoadingView() {

	}

	@Override
	public void showErrorTextOnly(String errorMsg) {

	}

	@Override
	public void showTopTipView() {

	}

	@Override
	public void hideTopTipView() {

	}

	@Override
	public void onNetworkWithDataError() {

	}

	@Override
	public void showLoadingDialog() {
		// The ProgressBar is made visible again on each call because hideLoadingDialog hides it.
		if (mLoadingDialog == null) {
			mLoadingDialog = createProgressDialog();
		}
		ProgressBar pjb = (ProgressBar) mLoadingDialog
				.findViewById(R.id.load);
		pjb.setVisibility(View.VISIBLE);
		// The dialog is shown only while this view's window has focus; otherwise it is prepared
		// but not displayed.
		if(this.hasWindowFocus()) {
			mLoadingDialog.show();
		}
	}

	@Override
	public void hideLoadingDialog() {
		// Does nothing if the dialog was never created or is not showing.
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			ProgressBar pjb = (ProgressBar) mLoadingDialog
					.findViewById(R.id.load);
			pjb.setVisibility(View.INVISIBLE);
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void hideLoadErrorView() {

	}

	@Override
	public void showToast(String message) {
		ToastUtils.show(getContext(), message);
	}

	@Override
	public void onNetworkError() {

	}

	@Override
	public void hasContentWhenNetWorkError(boolean isContent) {

	}

	@Override
	public void onLoadError() {

	}

	@Override
	public void showEmpty(String msg) {

	}

	public void onBindBannerInfo(HomeV2Bean.Banner banner) {
		// A null banner is ignored, leaving the previous adverts and background in place.
		if (null == banner)
			return;
		//是否显示背景
		if ("1".equals(banner.getUseImgFlag()) && !TextUtils.isEmpty(banner.getBackgroundImg())){
			setImageUri(banner.getBackgroundImg());
			findViewById(R.id.bottom_line).setVisibility(INVISIBLE);
		}else {
			setBackgroundColor(Color.WHITE);
			findViewById(R.id.bottom_line).setVisibility(VISIBLE);
		}

		// Adverts are replaced rather than appended, and auto-turning restarts with a 5000 ms
		// interval on every bind.
		mAdvertBeans.clear();
		mAdvertBeans.addAll(banner.getzData());
		mBannerView.notifyDataSetChanged();
		mBannerView.startTurning(5000);
	}

	public void onBindColorPrepare(HomeV2Bean.MobileMallInfo mobileMallInfo) {
		if (null == mobileMallInfo)
			return;
		// Each image is applied only when its URL is non-empty; empty values keep whatever was
		// shown before.
		if (!TextUtils.isEmpty(mobileMallInfo.getShareIcon()))
			mSvShareIcon.setImageURI(mobileMallInfo.getShareIcon());

		if (!TextUtils.isEmpty(mobileMallInfo.getEnterBg()))
			mBtnContainerFl.setImageUri(mobileMallInfo.getEnterBg());

		if (!TextUtils.isEmpty(mobileMallInfo.getIconBg())){
			// Loads the icon background into the avatar view's background, behind its own image.
			downLoad(mobileMallInfo.getIconBg(),mOwnerImage);


		}
		// The colours are parsed in order, so the first one that fails to parse stops the rest;
		// those views keep their earlier colours and the exception is only printed.
		try {
			mAgentMallTxt.setTextColor(Color.parseColor(mobileMallInfo.getTitleColor()));
			mMoveToFriendTv.setTextColor(Color.parseColor(mobileMallInfo.getEnterColor()));
			mMoveToOwnTv.setTextColor(Color.parseColor(mobileMallInfo.getEnterColor()));
			mShareMallTxt.setTextColor(Color.parseColor(mobileMallInfo.getShareColor()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The most recently bound agent.
	 */
	AgentBean.AgentInfo mAgentInfo;

	@Override
	public void onBindOwnerInfo(AgentBean.AgentInfo agentInfo) {
		setVisibility(VISIBLE);
		onHideInputDialog();
		mAgentInfo = agentInfo;
		if(!StringUtils.isEmpty(agentInfo.getHeadLogo())) {
			mOwnerImage.setImageUri(UrlUtil.wrapHttpURL(agentInfo.getHeadLogo()));
		} else {
			mOwnerImage.setImageResource(R.drawable.home_head_in);
		}

		//是否显示本地保存的mobileMall名称
		LocalAgentBean localAgent = mOperation.getLocalAgent();
		// Used whenever the server's user name is empty.
		String defaultAgentName = "示例商城";
		if (localAgent == null|| StringUtils.isEmpty(localAgent.getName())) {//没有本地存储的名称
			mAgentMallTxt.setText(!TextUtils.isEmpty(agentInfo.getUserName()) ? agentInfo.getUserName() : defaultAgentName);
		} else {
			Long now = System.currentTimeMillis();
			// Whole minutes since the local name was saved, truncated, e.g. 5 min 59 s is 5 and
			// still counts as fresh, while 6 min is stale.
			Long fiveMinutesToLong = ((now - localAgent.getTimestamp()) / 60000);
			// The local name is shown only when it is fresh and the logged-in user owns the shown
			// mall.
			if (fiveMinutesToLong <= 5
					&& UserOperation.getInstance().isUserLogin()
					&& shareModel.getShareInfoUserId().equals(UserOperation.getInstance().getUserId())) {
				mAgentMallTxt.setText(localAgent.getName());
			} else if (shareModel.getShareInfoUserId().equals(UserOperation.getInstance().getUserId())) {
				mOperation.setLocalAgent(new LocalAgentBean());
				mAgentMallTxt.setText(!TextUtils.isEmpty(agentInfo.getUserName()) ? agentInfo.getUserName() : defaultAgentName);
			} else {
				mAgentMallTxt.setText(!TextUtils.isEmpty(agentInfo.getUserName()) ? agentInfo.getUserName() : defaultAgentName);
			}
		}

		if (mChangeAgentListener != null) {
			mChangeAgentListener.onChangeAgentUser(agentInfo);
		}
		//判断每次获取用户信息需要判断
		isShowMyShop();
	}

	@Override
	public void close(){
	}

	@Override
    public void onHideOwnerInfo() {
        // Hides the whole header; the next onBindOwnerInfo makes it visible again.
        setVisibility(GONE);
    }

	@Override
	public void onServerError(int errorCode, String errorMsg) {
		
	}

	@Override
	public void onHideInputDialog() {
		if(dialog != null){
			dialog.closeSelf();
		}
	}

	@Override
	public void setNickName(String name) {
		// The name is always saved with the current time, which starts the freshness window
		// checked in onBindOwnerInfo. The title itself changes only for the logged-in owner of the
		// shown mall.
		LocalAgentBean localAgentBean = new LocalAgentBean();
		localAgentBean.setName(name);
		//保存当前时间 时间戳
		localAgentBean.setTimestamp(System.currentTimeMillis());
		mOperation.setLocalAgent(localAgentBean);
		String shareInfoUserId = shareModel.getShareInfoUserId();
		if (!UserOperation.getInstance().isUserLogin() || !shareInfoUserId.equals(UserOperation.getInstance().getUserId()))
			return;

		mAgentMallTxt.setText(name);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		// The application context is used for the toast rather than this view's context.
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
	 * 根据URL下载图片，并设置为指定View的背景
	 */
	public void downLoad(String url, final View view) {
		// Progressive rendering lets partial decodes arrive as results before the full image.
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url))
				.setProgressiveRenderingEnabled(true)
				.build();
		DataSource<CloseableReference<CloseableImage>>
				dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
		// Results are delivered on the UI thread, so the subscriber can touch the view directly.
		// Failures are ignored and leave the existing background.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {

			@Override
			public void onNewResultImpl( Bitmap bitmap) {
				// A null or already recycled bitmap is skipped, because it cannot be wrapped in a
				// drawable.
				if (bitmap == null || bitmap.isRecycled()){
					return;
				}
				view.setBackgroundDrawable(new BitmapDrawable(Utils.fromFresco(bitmap)));

			}
			@Override
			public void onFailureImpl(DataSource dataSource) {
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}
}
