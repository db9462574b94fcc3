/*
 * Builds the personal-center tab: a grid of menu tiles under a large header that shows login
 * state, member level, account balances, order badges and the user's shop. initView inflates the
 * layout and attaches the header to the grid. bindData fills the grid from the logged-out resource
 * arrays. onResume either asks CommonMyViewPresenter for base data and syncs message-center
 * records, or switches to the logged-out layout. The presenter reports back through the
 * CommonMyView callbacks this fragment implements, such as setDataForView, setSellData and
 * onMessageCenterData. These write shared fields like userTypeList, personBean, totalCash, mShopId
 * and mDataBean, which the click handlers read later.
 */
package com.eldatia.mobile_mall.module.home.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.H5Interface;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.MallLevelInfoDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddressListActivity;
import com.eldatia.mobile_mall.module.account.collection_mag.activity.MyCollectionActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSafeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSettingActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginFirstActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.RegisterShopActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareSuccessDialog;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.e_card.activity.CardManagerActivity;
import com.eldatia.mobile_mall.module.e_card.activity.CardVoucherRechargeActivity;
import com.eldatia.mobile_mall.module.e_card.activity.WalletManagerActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.adapter.PersonalItemAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.AuditIntegrateStoreActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.MatchIntegrateStoreActivity;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerManagerActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.DistributeManagerV2Activity;
import com.eldatia.mobile_mall.module.personal_center.activity.MyQrCodeActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoActivity;
import com.eldatia.mobile_mall.module.personal_center.presenter.CommonMyViewPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.CommonMyView;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.red_packet.activity.CommonRedPacketActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerHomeV2Activity;
import com.eldatia.mobile_mall.module.share.WaitShareListActivity;
import com.eldatia.mobile_mall.module.shop_activate.activity.ShopActivateActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.ShopManagerActivity;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.common_entity.WarehouseStateBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.red_packet.RedPacketEntity;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.shop_activate_entity.ShopActivateBean;
import com.torsanix.model.user_entity.PersonalItemBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.ui.GridViewWithHeaderAndFooter;
import com.torsanix.ui.MyIndicatorView;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMyFragment extends BasicFragment implements CommonMyView {
    /**
     * Tile id for the points entry. refreshGridview inserts a bean with this value in place of an
     * icon resource, and the grid click switch handles it as case 1, so it must not equal any
     * drawable id used as a tile tag.
     */
    public static final int ID_SCORE = 1;
    private ImageView mEntranceIV;
    /**
     * The one permission the shop-entrance tile needs on Android 6.0 and above. The same array is
     * used both to check it and to request it, with request code 188.
     */
    private static final String[] PHONE_STATE_PERMISSION = new
            String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Created once in refreshGridview over the beans list; later rebuilds only call
     * notifyDataSetChanged on it.
     */
    private PersonalItemAdapter adapter;
    /**
     * Backing list handed to the adapter. refreshGridview clears and refills this same instance,
     * so replacing the reference would leave the adapter showing stale tiles.
     */
    private List<PersonalItemBean> beans = new ArrayList<>();
    /**
     * Parallel to itemTitles: index i of both arrays describes one tile. Both are swapped together
     * between the normal and member resource sets in bindData, notLogin and setDataForView.
     */
    private TypedArray typedIconArray;
    private String[] itemTitles;
    private TextView mLoginTv;
    private ImageView mHeadIv;
    private LinearLayout mLinearUnLogin;
    /**
     * Source of the cached score (points) configuration, read both when building the grid and when
     * the points tile is clicked.
     */
    private CacheConfigOperation operation = new CacheConfigOperation();
    private TextView allOrderTv;
    private TextView mDaiFuKuanTipTv, mDaiFaHuoTipTv, mDaiShouHuoTipTv, mDaiPinjiaTv;
    private RelativeLayout mTopView;//顶部view
    private TextView mMenTv;
    private GridViewWithHeaderAndFooter mGv;
    private TextView mTvUsername;
    private RelativeLayout mLevelContainer;
    private RelativeLayout mLevelNormal;
    private String orderId;
    private FrameLayout mDaiFuKuanFrame, mDaiFaHuoFrame, mDaiShouHuoFrame, mCompleteFrame;

    /**
     * Packet types from the last red-packet query; the red-packet icon click opens one page per
     * type other than 2.
     */
    private int[] packetArray;

    private ImageView mImgShare;//等级 分享
    private TextView mLevelUpDescTv;//等级 描述
    private ImageView mNextLevelIcon;//等级 图标
    private MyIndicatorView myIndicatorView;//等级 indicator
    private DetailShareDialog mDetailShareDialog;//等级 分享dialog
    private ImageView mImgLevel, mImgBack;//等级 左上角back icon


    private SimpleDraweeView mImgHeader;//头像
    private TextView mTvExcepted, mTvTotalCash;
    private FrameLayout mWaitShare;

    private ImageView mImgRedPacket;
    private RelativeLayout mLyUserHeader;
    private ImageView mImgCustomerService;


    private TextView mUnreadNumTv;
    /**
     * User type taken from the server profile in setDataForView and reset to 0 by notLogin.
     */
    private int userType = 0;
    //消息中心
    private View mMsg;
    private TextView mMsgNumTv;


    //会员相关
    private ImageView mImgMember;//会员的等级图标
    /**
     * Last profile received. notLogin replaces it with an empty NewPersonBean, and the level-icon
     * clicks return early only when it is null.
     */
    private NewPersonBean personBean;
    private NewPersonBean.UserInfoBean userInfo;
    /**
     * Business identities of the user. It stays null until the first setDataForView;
     * refreshGridview and the business-management tile check it for "salesman" and "agent".
     */
    private List<String> userTypeList;


    //店铺相关
    private int mShopType;
    private TextView mTvActiveShopTipe;
    private TextView mTvShopName, mTvShopMag, mTvShopOrder, mTvShopSell;
    private View mShopView;
    private ImageView mOpenShopIv;
    private AgencyShareDialog mShareDialog;
    /**
     * Shop data from the last setSellData that carried a shop name; the share click returns early
     * while it is null.
     */
    private HomeInfoEntity.DataBean mDataBean;
    /**
     * Shop id from setSellData, cleared to empty by notLogin. Seller-home navigation is skipped
     * while it is empty.
     */
    private String mShopId;
    private CommonMyViewPresenter mPresenter;
    private View header;
    private TextView waitShareCount;


    @Override
    public View initView() {
        // The content view holds the grid, the customer-service and red-packet icons and the
        // unread badge. Everything else lives in the separately inflated header.
        View contentView = View.inflate(getActivity(), R.layout.fragment_tab_my, null);
        mGv = (GridViewWithHeaderAndFooter) contentView.findViewById(R.id.gv_personal);

        mImgCustomerService = (ImageView) contentView.findViewById(R.id.iv_customer_service);
        mImgRedPacket = (ImageView) contentView.findViewById(R.id.iv_red_packet);
        mUnreadNumTv = (TextView) contentView.findViewById(R.id.tv_unread_num);
        // Inflated on its own so it can be attached to the grid as a header row and scroll
        // together with the tiles.
        header = View.inflate(getActivity(), R.layout.header_personal, null);
        mTopView = (RelativeLayout) header.findViewById(R.id.rv_personal_top);
        setTopPadding(mTopView);
        addViewHeight(mTopView);
        allOrderTv = (TextView) header.findViewById(R.id.id_tv_all_order);
        mLevelContainer = (RelativeLayout) header.findViewById(R.id.rl_level_container);

        //等级 分享
        mImgShare = (ImageView) header.findViewById(R.id.img_share);
        //等级 描述
        mLevelUpDescTv = (TextView) header.findViewById(R.id.tv_level_up_desc);
        //等级 图标
        mNextLevelIcon = (ImageView) header.findViewById(R.id.iv_next_level_icon);
        //等级 进度条
        myIndicatorView = (MyIndicatorView) header.findViewById(R.id.seller_progress_bar);
        //等级 优选入驻
        mEntranceIV = (ImageView) header.findViewById(R.id.personal_member_entrance);
        //会员内容
        mLevelNormal = (RelativeLayout) header.findViewById(R.id.rl_level_normal);
        mMenTv = (TextView) header.findViewById(R.id.tv_mem);
        // Measures the top block with UNSPECIFIED specs to get its natural height before it is
        // attached. That height, minus the status bar, becomes its fixed height at full display
        // width. For example, a 600px measured height with a 72px status bar gives 528px.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTopView.measure(w, h);

        int height = mTopView.getMeasuredHeight();
        mTopView.setLayoutParams(new LinearLayout.LayoutParams(UIHelper.getDisplayWidth(), height - UIHelper.getStatusBarHeight()));
        // Added as non-selectable so that header taps never reach the item-click listener below,
        // which is meant only for tiles.
        mGv.addHeaderView(header, null, false);
        mLyUserHeader = (RelativeLayout) header.findViewById(R.id.person_header);
        mHeadIv = (ImageView) header.findViewById(R.id.icon);
        mLoginTv = (TextView) header.findViewById(R.id.login);
        mLinearUnLogin = (LinearLayout) header.findViewById(R.id.personal_unlogin);
        mDaiFaHuoFrame = (FrameLayout) header.findViewById(R.id.frame_daifahuo);
        mDaiFuKuanFrame = (FrameLayout) header.findViewById(R.id.frame_daifukuan);
        mWaitShare = (FrameLayout) header.findViewById(R.id.id_fl_wait_share);
        mDaiShouHuoFrame = (FrameLayout) header.findViewById(R.id.frame_daishouhuo);
        mCompleteFrame = (FrameLayout) header.findViewById(R.id.frame_complete);

        mDaiFuKuanTipTv = (TextView) header.findViewById(R.id.gwcTips_fukuan);
        mDaiFaHuoTipTv = (TextView) header.findViewById(R.id.gwcTips_fahuo);
        mDaiShouHuoTipTv = (TextView) header.findViewById(R.id.gwcTips_shouhuo);
        mDaiPinjiaTv = (TextView) header.findViewById(R.id.txt_eval_num);
        mImgHeader = (SimpleDraweeView) header.findViewById(R.id.person_img_header);

        mTvExcepted = (TextView) header.findViewById(R.id.personal_tv_expected);
        mTvTotalCash = (TextView) header.findViewById(R.id.personal_tv_cash);
        mTvUsername = (TextView) header.findViewById(R.id.person_username);

        mMsg = header.findViewById(R.id.id_fl_msg);
        mMsgNumTv = (TextView) header.findViewById(R.id.id_tv_msg_num);
        mImgMember = (ImageView) header.findViewById(R.id.personal_member_img);

        mTvActiveShopTipe = (TextView) header.findViewById(R.id.tv_shop_activeshop);
        mTvShopName = (TextView) header.findViewById(R.id.tv_shop_name);
        mTvShopMag = (TextView) header.findViewById(R.id.tv_shop_mag);
        mTvShopOrder = (TextView) header.findViewById(R.id.tv_shop_ordernum);
        mTvShopSell = (TextView) header.findViewById(R.id.tv_shop_sellmoney);
        mOpenShopIv = (ImageView) header.findViewById(R.id.iv_open_shop);
        mShopView = header.findViewById(R.id.rv_shop);
        waitShareCount = (TextView) header.findViewById(R.id.id_tv_wait_share_count);
        // Created eagerly here; the share click still recreates it if it is null.
        mDetailShareDialog = new DetailShareDialog(getActivity());
        mImgLevel = (ImageView) header.findViewById(R.id.img_sellamount);
        mImgBack = (ImageView) header.findViewById(R.id.img_back);
        // Tiles are identified by the tag on their icon image, which carries the icon resource id,
        // or ID_SCORE for the points tile. Rows whose icon view or tag is missing do nothing, so
        // reordering the resource arrays does not change the behaviour bound to each icon.
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.grid_personal_icon);
                if (imageView != null && imageView.getTag() != null) {
                    switch ((int) imageView.getTag()) {
                        case R.drawable.ic_card_money://卡管理
                            CardManagerActivity.startMe(getActivity());
                            break;
                        case R.drawable.ic_join_plat://联盟申请
                            // The page receives the current session id as its token, so it depends
                            // on UserOperation holding a session.
                            String url = "https://m.mall.example/partner_office?token=" + UserOperation.getInstance().getSessionId();
                            ShowHtml5Activity.startMe(getActivity(), "我的邀请码", url);
                            break;
                        case R.drawable.start_yellow://我的收藏
                            MyCollectionActivity.startMe(getContext());
                            break;
                        case R.drawable.icon_recharge://卡充值
                            CardVoucherRechargeActivity.startMe(getActivity());
                            break;
                        case R.drawable.iconfont_location_green://地址管理
                            AddressListActivity.startMe(getContext());
                            break;
                        case R.drawable.fxgl://分销管理
                            DistributeManagerV2Activity.startMe(getActivity());
                            break;
                        case R.drawable.ic_invite_friends://我的邀请码
                            MyQrCodeActivity.startMe(getActivity());
                            break;
                        case R.drawable.setting://账户设置
                            AccountSettingActivity.startMe(getContext());
                            break;
                        case R.drawable.person_wallet://我的钱包
                            WalletManagerActivity.startMe(getContext());
                            break;
                        case R.drawable.service_center_icon://商城主学院
                            ShowHtml5Activity.startMe(getContext(), "商城主学院", H5Interface.MOBILE_MALL_SERVICE);
                            break;
                        case R.drawable.person_yeji://销售收益
                            // UrlUtil.applyAgent builds the earnings page address from the stored
                            // user type and session id.
                            String entranceUrl = UrlUtil.applyAgent(UserOperation.getInstance().getUserType(), UserOperation.getInstance().getSessionId());
                            ShowHtml5Activity.startMe(getActivity(), "销售收益", entranceUrl);
                            break;
                        case R.drawable.ic_business_manager:
                            // Salesman is checked before agent, so a user holding both identities
                            // opens the salesman view. With neither identity, only a toast is
                            // shown.
                            if (userTypeList.contains("salesman")) {
                                // The @busUserType and @sessionId placeholders are filled with
                                // plain String.replace calls, and the session id is inserted
                                // without URL encoding.
                                String url1 = "https://m.mall.example/businessHome" + "?busUserType=@busUserType&sessionId=@sessionId";
                                url1 = url1.replace("@busUserType", "salesman");
                                url1 = url1.replace("@sessionId", UserOperation.getInstance().getSessionId());
                                ShowHtml5Activity.startMe(getActivity(), "", url1);
                            } else if (userTypeList.contains("agent")) {
                                String url1 = "https://m.mall.example/businessHome" + "?busUserType=@busUserType&sessionId=@sessionId";
                                url1 = url1.replace("@busUserType", "agent");
                                url1 = url1.replace("@sessionId", UserOperation.getInstance().getSessionId());
                                ShowHtml5Activity.startMe(getActivity(), "", url1);
                            } else {
                                ToastUtils.show(getActivity(), "暂无权限");
                            }

                            break;
                        case R.drawable.businessman: //店铺管理
                            ShopManagerActivity.startMe(getActivity());
                            break;
                        case R.drawable.account_safe_icon://账户安全
                            AccountSafeActivity.startMe(getContext());
                            break;
                        case R.drawable.icon_sellermanage://商家管理
                            // Only opens once setSellData has supplied a shop id; otherwise the
                            // tap is ignored.
                            if (!TextUtils.isEmpty(mShopId)) {
                                SellerHomeV2Activity.start(getActivity(), mShopId);
                            }
                            break;
                        case R.drawable.ic_initiating_fight://发起拼团
                            if (!(isNotMatch())) {
                                GBuyingProductActivity.startMe(getActivity());
                            } else {
                                handleDialog();
                            }

                            break;
                        case R.drawable.icon_privacy://隐私协议
                            ShowHtml5Activity.startMe(getContext(), "示例商城隐私协议", "https://m.mall.example/static/privacyAgree.html");
                            break;
                        // The points tile (ID_SCORE). Logged-out users go to login. For logged-in
                        // users, userId, sessionId and a fixed channel are appended to the cached
                        // score URL; without cached score info the tap does nothing.
                        case 1:
                            if (UserOperation.getInstance().isUserLogin()) {
                                CacheEntity.ScoreInfo scoreInfo = operation.getScoreInfo();
                                if (scoreInfo != null) {
                                    String url1 = scoreInfo.getScoreUrl();
                                    url1 = UrlUtil.appendKeyValue(url1, "userId", UserOperation.getInstance().getUserId());
                                    url1 = UrlUtil.appendKeyValue(url1, "sessionId", UserOperation.getInstance().getSessionId());
                                    url1 = UrlUtil.appendKeyValue(url1, "channel", "mall");
                                    ShowHtml5Activity.startMe(getContext(), "我的积分", url1);
                                }
                            } else {
                                LoginActivity.startMe(getActivity());
                            }
                            break;
                        case R.drawable.ic_my_collection://我的收藏
                            MyCollectionActivity.startMe(getActivity());
                            break;
                        case R.drawable.ic_partner://联盟申请
                            if (UserOperation.getInstance().isUserLogin()) {
                                // Passes the total cash string from the last setDataForView, which
                                // is empty if no profile has arrived yet.
                                PartnerManagerActivity.startMe(getActivity(),totalCash);
                            } else {
                                LoginActivity.startMe(getActivity());
                            }
                            break;
                        case R.drawable.sqydsc://优选入驻
                            // Runtime permissions only exist from 6.0 on; older systems grant the
                            // phone-state permission at install, so the entrance opens directly.
                            if (AppTools.isMarshmallowOrHigher()) {//6.0以上获取设备权限
                                if (PermissionManager.getInstance().lacksPermissions(PHONE_STATE_PERMISSION)) {
                                    // The result arrives in onRequestPermissionsResult, which
                                    // matches this request code 188 and opens the entrance when
                                    // the permission is granted.
                                    requestPermissions(PHONE_STATE_PERMISSION, 188);
                                } else {
                                    showEntrance();
                                }
                            } else {
                                showEntrance();
                            }

                            break;
                    }
                }

            }


        });
        return contentView;
    }

    /**
     * Cash total shown in the header and forwarded to the partner screen. It stays "" until
     * setDataForView, which defaults it to "0.00".
     */
    private String  totalCash="";



    private boolean isNotMatch() {
        boolean b = false;
        return b;
    }

    /**
     * Shows the dialog that matches the stored verify status: 0 offers activation, 1 reports that
     * review is pending, and 2 shows the stored reject reason with an option to edit. Any other
     * status, such as the 3 that setDataForView stores for verified users, shows nothing.
     */
    public void handleDialog() {
        if (UserOperation.getInstance().getVerify() == 0) {
            //未激活
            TipDialog dialog = new TipDialog(getActivity());
            dialog.setMessage("发起拼团需要激活商家身份，是否确定激活商家身份？");
            dialog.setLeftBtnText("暂不激活");
            dialog.setRightBtnText("去激活");
            dialog.hideTitleText();
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    ShopActivateActivity.starMe(getActivity());
                }
            });
            dialog.show();
        } else if (UserOperation.getInstance().getVerify() == 1) {
            //审核中
            TipDialog dialog = new TipDialog(getActivity());
            dialog.setMessage("商家激活审核中，审核需要1-3个工作日，请耐心等待。");
            dialog.setSingleBtnText("我知道了");
            dialog.hideTitleText();
            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else if (UserOperation.getInstance().getVerify() == 2) {
            //审核失败
            TipDialog dialog = new TipDialog(getActivity());
            // The reject reason is stored by onQueryShopActivateNetValue when the activation
            // status is 2.
            dialog.setMessage(UserOperation.getInstance().getRejectReason());
            dialog.setLeftBtnText("暂不激活");
            dialog.setRightBtnText("去修改");
            dialog.hideTitleText();
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    ShopActivateActivity.starMe(getActivity());
                }
            });
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the shop-entrance page with the share user id from ShareModel and a device id from
     * DeviceIdUtil. It is reached only after the phone-state permission is held or granted, or on
     * systems older than 6.0.
     */
    private void showEntrance() {
        String url = "https://m.mall.example/app_nMall.html" + "?mallUserId=" + new ShareModel().getShareInfoUserId() + "&uuid=" + DeviceIdUtil.getDeviceIdV2(getContext());
        ShowHtml5Activity.startMe(getActivity(), "示例商城报名", url);
    }

    /**
     * Each granted permission from this fragment's request opens the entrance page; the base class
     * handling runs first.
     */
    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        showEntrance();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the entrance request (code 188) is handled here. Permissions and grantResults are
        // paired by index, and since the request holds one permission, at most one page opens. An
        // empty result, as after a cancelled request, does nothing.
        if (requestCode == 188) {
            if (permissions != null)
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        passPermission(permission);
                    } else {
                        PermissionManager.getInstance().toastTip(getActivity(), permission);
                    }
                }
        }
    }

    /**
     * Rebuilds the tile list in place from the current icon and title arrays, then applies the
     * login, user-type and score-config rules, and finally pads the list to full rows.
     */
    private void refreshGridview() {

        // Cleared in place rather than reallocated, because the adapter keeps a reference to this
        // list.
        if (beans != null && beans.size() > 0) {
            beans.clear();
        }
        PersonalItemBean personalItemBean = null;
        // Read once before the loop; the account-security tile below depends on it.
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        for (int i = 0; i < itemTitles.length; i++) {
            //账号安全
            if ("账号安全".equals(itemTitles[i]) && UserOperation.getInstance().isUserLogin()) {
                // The account-security tile gets true as its third argument only when a
                // secret-question object exists with an empty question, no email is stored and no
                // bank card is bound. In every other case it gets false.
                if (secretQuestion != null && TextUtils.isEmpty(secretQuestion.getQuestion()) &&
                        TextUtils.isEmpty(UserOperation.getInstance().getEmail()) && !UserOperation.getInstance().isBindBankCard()) {
                    personalItemBean = new PersonalItemBean(typedIconArray.getResourceId(i, 0), itemTitles[i], true);
                } else {
                    personalItemBean = new PersonalItemBean(typedIconArray.getResourceId(i, 0), itemTitles[i], false);
                }
                beans.add(personalItemBean);
            }
            //无业务身份时不显示业务管理
            else if ("业务管理".equals(itemTitles[i]) && UserOperation.getInstance().isUserLogin() && userTypeList != null && (!userTypeList.contains("agent") && !userTypeList.contains("salesman"))) {
                // Hides business management only when a logged-in user's identity list is known
                // and lacks both agent and salesman. While userTypeList is still null, the tile is
                // kept.
                continue;
            } else {
                personalItemBean = new PersonalItemBean(typedIconArray.getResourceId(i, 0), itemTitles[i], false);
                beans.add(personalItemBean);
            }

        }
        // Users of type 2 lose the distribution-management tile; only its first occurrence is
        // removed, and the loop stops right after removing it.
        if (personBean != null && personBean.getUserInfo().getUserType(personBean.getUserInfo()) == 2) {
            for (int i = 0; i < beans.size(); i++) {
                PersonalItemBean item = beans.get(i);
                if ("分销管理".equals(item.getTitle())) {
                    beans.remove(item);
                    break;
                }
            }
        }
        CacheEntity.ScoreInfo scoreInfo = operation.getScoreInfo();
        // The points tile is inserted at position 3, not appended, and only when the score URL is
        // non-empty and enable equals 1. This insert requires at least three tiles to be built
        // above.
        if (scoreInfo != null && !StringUtils.isEmpty(scoreInfo.getScoreUrl())&&scoreInfo.getEnable()==1) {
            beans.add(3, new PersonalItemBean(ID_SCORE, "我的积分", false));
        }

        // Pads with blank tiles until the count is a multiple of four, so the last row is full.
        // For example, 10 tiles give 10 % 4 = 2, so 4 - 2 = 2 blanks are added for a total of 12;
        // with 12 tiles nothing is added.
        int size = beans.size();
        int i = size % 4;
        if (i != 0) {
            for (int j = 0; j < 4 - i; j++) {
                personalItemBean = new PersonalItemBean(0, "", false);
                beans.add(personalItemBean);
            }
        }
        // The first call creates the adapter and attaches it to the grid; every later call only
        // notifies it, because beans was mutated in place.
        if (adapter == null) {
            adapter = new PersonalItemAdapter(getActivity(), beans, R.layout.grid_item_personal);
            mGv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts with the logged-out tile set; setDataForView switches to the member set once a
     * profile arrives.
     */
    @Override
    public void bindData() {
        typedIconArray = getResources().obtainTypedArray(R.array.normal_icon);
        itemTitles = getResources().getStringArray(R.array.normal_name);
        refreshGridview();
    }


    /**
     * When the tab becomes visible again, the message-center badge is refreshed for logged-in
     * users. A full reload happens only in onResume or refreshData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (UserOperation.getInstance().isUserLogin()) {
                showWaitCount();
            }
        }
    }

    /**
     * The fragment is the single click listener for all these header views, and onClick tells them
     * apart by view id.
     */
    @Override
    public void setListener() {
        mImgBack.setOnClickListener(this);
        mImgLevel.setOnClickListener(this);
        mEntranceIV.setOnClickListener(this);
        mImgCustomerService.setOnClickListener(this);
        mImgRedPacket.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        allOrderTv.setOnClickListener(this);
        mDaiFuKuanFrame.setOnClickListener(this);
        mWaitShare.setOnClickListener(this);
        mDaiFaHuoFrame.setOnClickListener(this);
        mDaiShouHuoFrame.setOnClickListener(this);
        mCompleteFrame.setOnClickListener(this);
        mImgHeader.setOnClickListener(this);
        mTvUsername.setOnClickListener(this);
        mMsg.setOnClickListener(this);
        mImgMember.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mTvShopMag.setOnClickListener(this);
        mTvActiveShopTipe.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mOpenShopIv.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        // Work is skipped while the fragment is hidden behind another tab; onHiddenChanged covers
        // the moment it reappears.
        if (!isHidden()) {
            if (UserOperation.getInstance().isUserLogin()) {
                // Message-center sync runs before the profile request, and both run on every
                // resume while logged in.
                getDbData();
                mLinearUnLogin.setVisibility(View.GONE);
                mPresenter.getBaseData();
                mTopView.setBackgroundResource(R.drawable.personal_bg);
                showMsgView(mMsg);
                showWaitCount();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIHelper.dip2px(24), UIHelper.dip2px(30));
                params.addRule(RelativeLayout.LEFT_OF, R.id.id_fl_msg);
                params.setMargins(0, 0, UIHelper.dip2px(10), 0);
            } else {
                notLogin();
            }

        }


        // The unread customer-service count is read from a static field on SobotUtils and shown
        // whether or not the fragment is hidden.
        int unReadCount = SobotUtils.UNREAD_COUNT;
        if (unReadCount > 0) {
            mUnreadNumTv.setVisibility(View.VISIBLE);
            mUnreadNumTv.setText("" + unReadCount);
        } else {
            mUnreadNumTv.setVisibility(View.INVISIBLE);
        }
        // The base onResume runs last, after this fragment's own refresh.
        super.onResume();
    }

    /**
     * Makes the message entry visible and shows the total message-center count for the "0" key.
     * setTips hides the badge at zero and caps it at "99+".
     */
    private void showWaitCount() {
        showMsgView(mMsg);
        int messageNum = MessageCenterHelper.getAllNum("0");
        setTips(mMsgNumTv, messageNum);
    }

    private void showMsgView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The presenter is created lazily on the first call and reused, so onResume and refreshData
     * always talk to the same instance.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CommonMyViewPresenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * A null profile is treated as logged out. Otherwise the method updates the stored user
     * fields, the tile set, the header texts and balances, the level block and the order badges,
     * in that order.
     */
    @Override
    public void setDataForView(NewPersonBean data) {
        if (data == null) {//未登录
            notLogin();
            return;
        }
        userInfo = data.getUserInfo();
        userTypeList = userInfo.getUserTypeList();
        // Referee and salesman are overwritten only with non-empty values, so an empty server
        // field keeps what UserOperation already holds.
        if (!TextUtils.isEmpty(userInfo.getReferee())) {
            UserOperation.getInstance().setReferee(userInfo.getReferee());
        }
        if (!TextUtils.isEmpty(userInfo.getSalesman())) {
            UserOperation.getInstance().setSalesMan(userInfo.getSalesman());
        }
        mTopView.setBackgroundResource(R.drawable.personal_bg);
        UserOperation.getInstance().setBindBankCard(data.isIsBindCard());
        personBean = data;
        mHeadIv.setVisibility(View.VISIBLE);
        mLinearUnLogin.setVisibility(View.GONE);
        userType = userInfo.getUserType(userInfo);
        UserOperation.getInstance().setUserType(userType);
        UserOperation.getInstance().setUserName(userInfo.getUserName());
        UserOperation.getInstance().setUserIcon(UrlUtil.wrapHttpURL(userInfo.getUserImage()));
        UserOperation.getInstance().setIsWhiteList(userInfo.getIsWhiteList());
        ShareModel shareModel = new ShareModel();
        // Broadcasts the share user id under the tag "tag_updata_share_info" so that subscribers
        // can refresh their share info after the profile updates.
        EventBus.getDefault().post(shareModel.getShareInfoUserId(), "tag_updata_share_info");
        // The normal user header is restored only when the level panel is closed, so an open level
        // panel is not overwritten by a refresh.
        if (mLevelContainer.getVisibility() == View.GONE) {
            mLyUserHeader.setVisibility(View.VISIBLE);
            mImgBack.setVisibility(View.GONE);
        }
        // Switches to the member icon and title arrays. userTypeList was set above, so the
        // business-management filter in refreshGridview already sees the new identities.
        typedIconArray = getResources().obtainTypedArray(R.array.memeber_icon);
        itemTitles = getResources().getStringArray(R.array.memeber_name);
        refreshGridview();
        mImgHeader.setImageURI(UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(this.userInfo.getUserImage())));
        mTvUsername.setText(userInfo.getUserNickName());
        NewPersonBean.LevelInfoBean levelInfo = data.getLevelInfo();
        String preCost;
        // Both an empty value and "0" are shown as "0.00", so the label always carries two
        // decimals in the zero case.
        if (!TextUtils.isEmpty(levelInfo.getPreCost())) {
            preCost = levelInfo.getPreCost();
            if ("0".equals(preCost)) {
                preCost = "0.00";
            }
        } else {
            preCost = "0.00";
        }
        mMenTv.setText("待计入营业额：¥" + preCost);

        NewPersonBean.AccountBean accountInfo = data.getAccountInfo();
        // Kept in the field, not a local, because the partner tile passes it on later.
        totalCash = accountInfo.getTotalCash();
        if (TextUtils.isEmpty(totalCash)) {
            totalCash = "0.00";
        }
        mTvTotalCash.setText(totalCash);
        String expected = accountInfo.getExpectedReturn();
        if (TextUtils.isEmpty(expected)) {
            expected = "0.00";
        }
        mTvExcepted.setText(expected);
        // Stores 3 for verified users and 0 otherwise; handleDialog then shows nothing for 3 and
        // the activation prompt for 0. A later onQueryShopActivateNetValue can replace this value
        // with the server's status.
        if (userInfo.getIsVerified() == 1) {
            UserOperation.getInstance().setVerify(3);
        } else {
            UserOperation.getInstance().setVerify(0);
        }

        // The level block is filled before the order badges, and both assume the profile carries
        // level and order info.
        handleMallLevel(data);
        setDataForOrder(data.getOrderInfo());

    }

    private void handleMallLevel(NewPersonBean data) {
        setMallLevel(data);
    }


    /**
     * Shows the five order-state counts from the profile; setTips hides zero counts and shows
     * "99+" from 99 upward.
     */
    public void setDataForOrder(NewPersonBean.OrderInfoBean data) {
        setTips(waitShareCount, data.getWaitShare());
        setTips(mDaiFaHuoTipTv, data.getWaitDelivery());
        setTips(mDaiFuKuanTipTv, data.getWaitPay());
        setTips(mDaiShouHuoTipTv, data.getWaitTake());
        setTips(mDaiPinjiaTv, data.getWaitEval());
    }

    /**
     * The entrance button is hidden and the level layout shown on every call. The stored user
     * level then picks the current-level icon and the next-level icon. Judging by the icon
     * sequence, the level codes run 1, 2, 3, 302, 303, 4. At 4 both icons show the crown; codes
     * not listed leave the icons unchanged.
     */
    private void setMallLevel(NewPersonBean data) {
        mEntranceIV.setVisibility(View.GONE);//入驻按钮隐藏
        mLevelNormal.setVisibility(View.VISIBLE);//等级布局展示
        NewPersonBean.LevelInfoBean levelInfo = data.getLevelInfo();
        UserOperation.getInstance().setUserLevel(levelInfo.getUserLevel());
        switch (levelInfo.getUserLevel()) {
            case 1:
                mImgMember.setImageResource(R.drawable.member_vip);
                mNextLevelIcon.setImageResource(R.drawable.member_v1);
                mEntranceIV.setVisibility(View.GONE);
                break;
            case 2:
                mImgMember.setImageResource(R.drawable.member_v1);
                mNextLevelIcon.setImageResource(R.drawable.member_v2);
                break;
            case 3:
                mImgMember.setImageResource(R.drawable.member_v2);
                mNextLevelIcon.setImageResource(R.drawable.member_v3);
                break;
            case 302:
                mImgMember.setImageResource(R.drawable.member_v3);
                mNextLevelIcon.setImageResource(R.drawable.member_v4);
                break;
            case 4:
                setCrown(mImgMember);
                setCrown(mNextLevelIcon);
                break;
            case 303:
                mImgMember.setImageResource(R.drawable.member_v4);
                setCrown(mNextLevelIcon);
                break;
        }
        setLevelDesc(levelInfo);
        mNextLevelIcon.setOnClickListener(this);
        // Progress is the share of the next-level amount already reached. For example, a remaining
        // difference of 300 against a next-level amount of 1000 gives 100 * (1 - 0.3) = 70. If
        // either string fails to parse, the progress stays 0.
        float percent = 0.0f;
        try {
            float differPrice = Float.parseFloat(levelInfo.getDifferCost());
            float nextLeverPrice = Float.parseFloat(levelInfo.getNextLevelMoney());
            percent = 100 * (1 - differPrice / nextLeverPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar is hidden at the top level (4) but still receives progress and content, so it is
        // ready if the level changes.
        if (levelInfo.getUserLevel() == 4) {
            myIndicatorView.setVisibility(View.GONE);
        } else {
            myIndicatorView.setVisibility(View.VISIBLE);
        }
        myIndicatorView.setProgress(percent);
        myIndicatorView.setContent(levelInfo.getTotalCost(), levelInfo.getNextLevelMoney());
    }


    private void setCrown(ImageView imgMember) {
        imgMember.setImageResource(R.drawable.ic_crown);
    }

    /**
     * The description view is made visible before any early return, so a missing amount leaves
     * whatever text it showed before.
     */
    private void setLevelDesc(NewPersonBean.LevelInfoBean currentLevelInfo) {
        mLevelUpDescTv.setVisibility(View.VISIBLE);
        if (currentLevelInfo == null) {
            return;
        }
        //等级到达顶端后，显示当前累计营业额
        if (currentLevelInfo.getUserLevel() == 4) {
            //如果当前累计营业额为空 直接返回
            String totalCost = currentLevelInfo.getTotalCost();
            if (TextUtils.isEmpty(totalCost)) {
                return;
            }
            SpannableString ss = new SpannableString("当前营业额已达¥" + totalCost);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The prefix is eight characters, with ¥ at index 7, so the bold span runs from the ¥
            // to the end of the amount. For example, a totalCost of "1234.5" (6 chars) is bolded
            // over 7 to 14, the whole string length.
            ss.setSpan(styleSpan, 7, 8 + totalCost.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mLevelUpDescTv.setText(ss);
        } else {
            String differCost = currentLevelInfo.getDifferCost();
            if (TextUtils.isEmpty(differCost)) {
                return;
            }
            SpannableString ss = new SpannableString("还差¥" + differCost + "营业额可升级为");
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // "还差¥" is three characters, so the span from 2 to 3 + length bolds the ¥ and the
            // amount but not the trailing text. For example, "50.00" is bolded over 2 to 8.
            ss.setSpan(styleSpan, 2, 3 + differCost.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mLevelUpDescTv.setText(ss);
        }


    }

    @Override
    public void getBaseDataFail(String code) {
        boolean isNeedLogin = "10000".equals(code);
    }

    /**
     * Shows the unread count from the message data without a zero check, unlike onResume, which
     * hides the badge at zero.
     */
    @Override
    public void showUnreadMessage(MessageBean data) {
        mUnreadNumTv.setVisibility(View.VISIBLE);
        mUnreadNumTv.setText("" + data.getUnReadCount());
    }


    @Override
    public void onQueryRedPacket(RedPacketEntity.DataBean data) {
        // The red-packet icon is shown if any returned type is 0 or 1; a null or empty type array
        // leaves it hidden.
        packetArray = data.getPacketType();
        mImgRedPacket.setVisibility(View.GONE);
        if (packetArray != null) {
            for (int i = 0; i < packetArray.length; i++) {
                int packetType = packetArray[i];
                if (packetType == 0 ||
                        packetType == 1) {
                    mImgRedPacket.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Animates a view's height between two pixel values, writing each frame's value into its
     * layout params. The adapter is notified on every frame so the grid re-lays out around the
     * changing header.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
                adapter.notifyDataSetChanged();
            }
        });
        return animator;
    }

    /**
     * Swaps the user header for the level panel with a slide-in and makes the back icon visible.
     * onHideLevelLayout reverses exactly these visibility changes.
     */
    @Override
    public void onShowLevelLayout() {
        mLevelContainer.setVisibility(View.VISIBLE);
        mLevelContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
        mLyUserHeader.setVisibility(View.GONE);
        mImgLevel.setVisibility(View.GONE);
        mImgBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLevelLayout() {
        mLyUserHeader.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
        mLevelContainer.setVisibility(View.GONE);
        mLyUserHeader.setVisibility(View.VISIBLE);
        mImgLevel.setVisibility(View.VISIBLE);
        mImgBack.setVisibility(View.GONE);
    }

    /**
     * Resets the screen to the logged-out state: the shop id is cleared, the views that need a
     * session are hidden, the badges are zeroed and the logged-out tile set is rebuilt.
     */
    private void notLogin() {
        mShopId = "";
        mShopView.setVisibility(View.GONE);
        mOpenShopIv.setVisibility(View.GONE);
        mImgRedPacket.setVisibility(View.GONE);
        mMsg.setVisibility(View.GONE);
        mImgBack.setVisibility(View.GONE);
        mImgLevel.setVisibility(View.GONE);
        waitShareCount.setVisibility(View.GONE);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIHelper.dip2px(24), UIHelper.dip2px(30));
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLevelContainer.setVisibility(View.GONE);
        mLinearUnLogin.setVisibility(View.VISIBLE);
        userType = 0;
        // An empty bean rather than null, so the level-icon click handlers pass their null check
        // after logout.
        personBean = new NewPersonBean();
        mLyUserHeader.setVisibility(View.GONE);
        setTips(mDaiFaHuoTipTv, 0);
        setTips(mDaiFuKuanTipTv, 0);
        setTips(mDaiShouHuoTipTv, 0);
        setTips(mDaiPinjiaTv, 0);
        typedIconArray = getResources().obtainTypedArray(R.array.normal_icon);
        itemTitles = getResources().getStringArray(R.array.normal_name);
        refreshGridview();

    }

    /**
     * Badge rule: a count of zero or below hides the badge while keeping its space (INVISIBLE).
     * From 99 upward it shows "99+", so exactly 99 also appears as "99+". Otherwise it shows the
     * number, for example 5 as "5".
     */
    public void setTips(TextView textView, int num) {
        if (num <= 0) {
            textView.setVisibility(View.INVISIBLE);
        } else if (num >= 99) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + num);
        }
    }

    /**
     * Routes header taps by view id. Entries for order states pass a tab index to
     * OrderManagerActivity: 1 for all, 2 for pay, 3 for ship, 4 for receive and 6 for review.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_fl_msg:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            // Username and avatar share one target, the personal info screen.
            case R.id.person_username:
            case R.id.person_img_header://头像
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.iv_red_packet:
                // Opens one red-packet page for each returned type other than 2, so several pages
                // can stack. The icon is hidden afterwards until the next query shows it again.
                if (packetArray != null) {
                    for (int i = 0; i < packetArray.length; i++) {
                        if (packetArray[i] != 2) {
                            CommonRedPacketActivity.startMe(getActivity(), packetArray[i]);
                        }
                    }
                    mImgRedPacket.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_customer_service:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.icon:
            case R.id.login:
                LoginFirstActivity.startMe(getActivity());
                break;
            case R.id.id_fl_wait_share:
                WaitShareListActivity.startMe(getActivity());
                break;
            case R.id.id_tv_all_order://全部订单
                OrderManagerActivity.startMe(getContext(), 1);
                break;
            case R.id.frame_daifahuo://待发货
                OrderManagerActivity.startMe(getActivity(), 3);
                break;
            case R.id.frame_daifukuan://待付款
                OrderManagerActivity.startMe(getActivity(), 2);
                break;
            case R.id.frame_daishouhuo://待收货
                OrderManagerActivity.startMe(getActivity(), 4);
                break;
            case R.id.frame_complete://待评价
                OrderManagerActivity.startMe(getActivity(), 6);
                break;
            case R.id.img_back://返回
                onHideLevelLayout();
                break;
            case R.id.img_sellamount: //展示等级
                onShowLevelLayout();
                break;
            case R.id.img_share://商家分享
            case R.id.tv_shop_name:
                // Sharing needs a login, then shop data from setSellData; without either, the tap
                // only redirects to login or does nothing.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getActivity());
                    return;
                }
                if (mDataBean == null) return;
                // E-shops and warehouse shops share through AgencyShareDialog with the cloud share
                // info. Other shops use DetailShareDialog with the common share info and the last
                // shop type. Each branch returns early when its share info is missing.
                if (Utils.isEShopOrWarehouseShop(mDataBean.getShopType(), mDataBean.getShopLevel())) {

                    //说明是E店或者是分仓
                    if (mDataBean.getCloudShareInfo() == null) {
                        return;
                    }
                    if (mShareDialog == null) {
                        mShareDialog = new AgencyShareDialog(getActivity());
                    }
                    mShareDialog.setShopData(mDataBean);
                    mShareDialog.setShareData(getShareInfoBean(mDataBean.getCloudShareInfo()), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            ToastUtils.show(getContext(), "分享失败,请稍后重试");
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            ToastUtils.show(getContext(), "取消分享");
                        }
                    });
                    mShareDialog.show();
                } else {
                    if (mDataBean.getCommonShareInfo() == null) {
                        return;
                    }
                    // The dialog built in initView is reused, with only a null check before reuse.
                    if (mDetailShareDialog == null) {
                        mDetailShareDialog = new DetailShareDialog(getActivity());
                    }
                    mDetailShareDialog.setShopType(mShopType);
                    mDetailShareDialog.hideByType("分享图片");
                    mDetailShareDialog.setShareInfoBean(getShareInfoBean(mDataBean.getCommonShareInfo()));
                }

                break;
            case R.id.iv_game:
                ShowHtml5Activity.startMe(getActivity(), "大转盘抽奖", "https://m.mall.example/turntable.html?sessionId=" + UserOperation.getInstance().getSessionId() + "&orderId=" + orderId);
                break;
            case R.id.iv_next_level_icon:
                if (personBean == null) return;
                // Computes the level after the current one by following the same code sequence as
                // setMallLevel: 3 goes to 302, 302 to 303, and both 303 and 4 to 4. Any other code
                // adds one, so 1 becomes 2 and 2 becomes 3.
                int currentLevel = personBean.getLevelInfo().getUserLevel();
                if(currentLevel==3){
                    currentLevel = 302;
                }else if(currentLevel==302){
                    currentLevel = 303;
                }else if(currentLevel==303||currentLevel==4){
                    currentLevel = 4;
                }else{
                    currentLevel =currentLevel+1;
                }
                MallLevelInfoDialog nextLevelDialog = new MallLevelInfoDialog(getActivity(), currentLevel);
                nextLevelDialog.show();
                break;
            case R.id.personal_member_entrance:
                ShowHtml5Activity.startMe(getActivity(), "", "https://m.mall.example/applyForMobile/app-applyForOneDrilling.html" + "?mallUserId=" + UserOperation.getInstance().getUserId() + "&sessionId=" + UserOperation.getInstance().getSessionId());
                break;
            case R.id.personal_member_img://会员身份打开等级
                if (personBean == null) {
                    return;
                }
                // Unlike the next-level icon, the member icon opens the dialog for the current
                // level itself.
                int userLevel = personBean.getLevelInfo().getUserLevel();
                MallLevelInfoDialog dialog = new MallLevelInfoDialog(getActivity(), userLevel);
                dialog.show();
                break;
            case R.id.tv_shop_activeshop:
                goToSellerHome();
                break;
            case R.id.tv_shop_mag:
                goToSellerHome();
                break;
            case R.id.iv_open_shop://开通店铺
                RegisterShopActivity.startMe(getActivity());
                break;
        }
    }

    /**
     * Wraps the shop's share info together with the current mShopId so that both share dialogs
     * receive the same structure.
     */
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo shareInfo) {
        ShareInfoBean shareInfoBean = new ShareInfoBean<>();
        shareInfoBean.setShareInfo(shareInfo);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setShopId(mShopId);
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    private void showShareSuccessDialog() {
        ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(getActivity());
        shareSuccessDialog.show();
    }

    /**
     * Does nothing until setSellData has supplied a shop id.
     */
    private void goToSellerHome() {
        if (!TextUtils.isEmpty(mShopId)) {
            SellerHomeV2Activity.start(getActivity(), mShopId);
        }
    }

    /**
     * Runs only while the fragment is attached and a user is logged in; it repeats the presenter
     * request and message sync of onResume.
     */
    @Override
    public void refreshData() {
        if (isAdded()) {
            if (UserOperation.getInstance().isUserLogin()) {
                mPresenter.getBaseData();
                getDbData();
            }
        }
    }

    private void getDbData() {
        // The database name is keyed by the user's phone number before any access, so each account
        // stores its messages in its own file.
        MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
        // Inside an async transaction, reads the highest stored message id for each of categories
        // "1", "2" and "3" and hands the three ids to the presenter's message-center request.
        DbManager.getAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                String newMaxId = MessageCenterHelper.getMaxId("1");
                String orderMaxId = MessageCenterHelper.getMaxId("2");
                String marketMaxId = MessageCenterHelper.getMaxId("3");
                mPresenter.getMessageCenterData(newMaxId, orderMaxId, marketMaxId);
            }
        });
    }

    /**
     * An integrate-store status of "0" blocks joining with a toast. Otherwise code "0" opens the
     * matching screen, and code "1" records warehouse state "1" and opens the audit screen; other
     * codes do nothing.
     */
    @Override
    public void onWarehouseState(WarehouseStateBean.WarehouseStateEntity warehouseStateEntity) {
        if (warehouseStateEntity != null) {
            if ("0".equals(warehouseStateEntity.getIntegrateStoresStatus())) {
                ToastUtils.show(getActivity(), "您已是综合仓身份，无法加盟分仓");
                return;
            }
            if ("0".equals(warehouseStateEntity.getCode())) {//去加入加盟分仓
                MatchIntegrateStoreActivity.startMe(getActivity());
            } else if ("1".equals(warehouseStateEntity.getCode())) {//加入加盟分仓
                UserOperation.getInstance().setWarehouseState("1");
                AuditIntegrateStoreActivity.startMe(getActivity());
            }
        }
    }

    @Override
    public void onQueryShopActivateNetValueError() {

    }

    @Override
    public void onWarehouseStateFail() {

    }

    /**
     * Stores the activation status as the verify value that handleDialog reads, and keeps the
     * audit text as the reject reason when the status is 2. It then sets the shop button text from
     * that status.
     */
    @Override
    public void onQueryShopActivateNetValue(ShopActivateBean bean) {
        if (bean != null && bean.getData() != null) {
            if (bean.getData() != null) {
                UserOperation.getInstance().setVerify(bean.getData().getStatus());
            }

            if(bean.getData()!=null&&bean.getData().getStatus()==2){
                UserOperation.getInstance().setRejectReason(bean.getData().getAuditContent());
            }
            if(bean.getData()!=null&&bean.getData().getStatus()==0||bean.getData().getStatus()==2){
                mTvActiveShopTipe.setText("激活店铺赚钱");
            }else{
                mTvActiveShopTipe.setText("查看店铺");
            }
        }



    }

    /**
     * A response without a shop name shows the open-shop icon instead of the shop block. Otherwise
     * the shop id, data and type are stored both here and in UserOperation for the share and
     * seller-home handlers.
     */
    @Override
    public void setSellData(HomeInfoEntity data) {
        if (data != null && data.getData() != null) {
            if (data.getData().getShopName() == null) {
                mOpenShopIv.setVisibility(View.VISIBLE);
                mShopView.setVisibility(View.GONE);
            } else {
                mShopId = data.getData().getShopId();
                mDataBean = data.getData();
                ProductDetailBean.ShareInfo commonShareInfo = data.getData().getCommonShareInfo();
                ProductDetailBean.ShareInfo cloudShareInfo = data.getData().getCloudShareInfo();
                UserOperation.getInstance().setShopId(data.getData().getShopId());
                UserOperation.getInstance().setShopType(data.getData().getShopType() + "");
                mTvShopName.setText(data.getData().getShopName());
                mTvShopOrder.setText(String.valueOf(data.getData().getOrders()));
                // Sales arrive as a string and are parsed with Float.valueOf before formatting, so
                // a non-numeric value throws here.
                mTvShopSell.setText(StringUtils.formatPrice(Float.valueOf(data.getData().getSales())));
                // The share icon appears when either kind of share info exists; the click handler
                // then picks which one to use by shop type.
                if ((cloudShareInfo == null && commonShareInfo == null)) {
                    mImgShare.setVisibility(View.GONE);
                } else {
                    mImgShare.setVisibility(View.VISIBLE);
                }
                mOpenShopIv.setVisibility(View.GONE);
                mShopView.setVisibility(View.VISIBLE);
                mShopType = data.getData().getShopType();
                handleShopType(data.getData().getShopType(), data.getData().getShopLevel());
            }
        } else {
            mOpenShopIv.setVisibility(View.VISIBLE);
            mShopView.setVisibility(View.GONE);
        }
        // The shop block changes the header height, so row heights are recomputed before the
        // adapter is notified.
        mGv.invalidateRowHeight();
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the share icon by shop type; type 50 uses the cloud-shop icon only at shop level 5.
     * Unlisted types keep the previous image.
     */
    private void handleShopType(int shopType, int shopLevel) {
        switch (shopType) {
            case 2:
            case 6:
                mImgShare.setImageResource(R.drawable.ic_share_shop);
                break;
            case 4:
            case 5:
                mImgShare.setImageResource(R.drawable.ic_share_person);
                break;
            case 50:
                if (shopLevel == 5) {
                    mImgShare.setImageResource(R.drawable.ic_devlep_cloud_shop);
                } else {
                    mImgShare.setImageResource(R.drawable.ic_share_person);
                }
                break;
            case 7:
            case 8:
                mImgShare.setImageResource(R.drawable.ic_devlep_cloud_shop);
                break;
        }
    }

    @Override
    public void setBtnText(String data) {
        mTvActiveShopTipe.setText(data);
    }

    /**
     * Parses the presenter's JSON array into message beans and inserts them into the per-user
     * database. A parse or insert failure is printed and the batch is dropped.
     */
    @Override
    public void onMessageCenterData(String data) {
        try {
            List<MessageCenterBean> beanList = JSON.parseArray(data, MessageCenterBean.class);
            GreenDaoUtils.insertDBData(beanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
