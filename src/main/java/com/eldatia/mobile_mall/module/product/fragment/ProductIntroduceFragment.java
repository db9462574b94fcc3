/*
 * Renders the introduction part of a product detail screen: banner images and video, price and
 * title, tags, the quantity stepper or the spec selector, promotions, service commitments,
 * delivery address and freight, comments and recommendations. setProductDetailData is the entry
 * point. It stores the bean and then runs setProductData and setSaleType, which show or lazily
 * inflate the panels for the product's sale type. Fields such as productData, groupOnSaleType,
 * shopId, mCartNumCount and mInventory are shared by the click handlers and by the presenter
 * callbacks (setMoreList, setDetailMoreList, setDataForReceiveList, setDataForFreight,
 * setDefaultReceiveAddr) that arrive later. initView must run before any binding, because every
 * view field comes from its layout, and each ViewStub is inflated once and cached in a field so
 * later binds reuse it.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.bigkoo.convenientbanner.PlayViewActionListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.LinearCollageSwitcherView;
import com.eldatia.mobile_mall.custom_widget.MyCountDownView;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.FreeTakeDetailDialog;
import com.eldatia.mobile_mall.dialog.GroupBuyDialog;
import com.eldatia.mobile_mall.dialog.PromiseListDialog;
import com.eldatia.mobile_mall.dialog.VoucherListDialog;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.account.address_mag.widget.SendAddressDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.collage.activity.FastNowCollageActivity;
import com.eldatia.mobile_mall.module.common.activity.BrowsePhotoActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.module.product.activity.EShopShareDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.adapter.RecommendHolderView;
import com.eldatia.mobile_mall.module.product.presenter.ProductIntroducePresenter;
import com.eldatia.mobile_mall.module.product.view.IIntroduceView;
import com.eldatia.mobile_mall.module.product.widget.CommentView;
import com.eldatia.mobile_mall.module.product.widget.DiscountBannerView;
import com.eldatia.mobile_mall.module.product.widget.FullReturnBannerView;
import com.eldatia.mobile_mall.module.product.widget.NewGroupBannerView;
import com.eldatia.mobile_mall.module.product.widget.NewGroupDetailView;
import com.eldatia.mobile_mall.module.product.widget.PlayVideoView;
import com.eldatia.mobile_mall.module.product.widget.ProductActivityLayout;
import com.eldatia.mobile_mall.module.product.widget.ProductPreSellLayout;
import com.eldatia.mobile_mall.module.product.widget.SecondKillBannerView;
import com.eldatia.mobile_mall.module.product.widget.StringNetworkImageVideoHolderView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.GlobalInfo;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.basic_entity.FeightBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.BigProductDetailBean;
import com.torsanix.model.product_entity.GroupDetailsBean;
import com.torsanix.model.product_entity.NewGroupBean;
import com.torsanix.model.product_entity.ProductActivityBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.ProductPrefix;
import com.torsanix.model.product_entity.PromotionBean;
import com.torsanix.model.product_entity.RecommendBean;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.model.user_entity.AddressListBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.ui.CustScrollView;
import com.torsanix.ui.FlowLayout;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IIntroduceView so the presenter can push group lists, addresses and freight back. It
 * implements the location callback so a located city can drive the freight query, and TimeCallback
 * so the pre-sale layout can report when its countdown starts or ends.
 */
public class ProductIntroduceFragment extends BasicFragment implements IIntroduceView, LocationUtils
        .LocationCallbackV2, ProductPreSellLayout.TimeCallback {
    /**
     * Numeric sale-type codes are matched against bean.getSaleType(). The string codes further
     * down are matched against getGrouponSaleType(). setSaleType turns a matching groupon string
     * into its numeric twin before its switch, so both kinds of code end up in one set of cases.
     */
    public static final int NORMAL_SALE = 1;//普通销售
    public static final int GROUP_SALE = 2;//团销
    public static final int NEWLY = 4; //新人购
    public static final int LIMIT_NUM = 5; //限量抢购
    public static final int HIGH_RETURN = 6; //高返销售
    public static final int PRE_SALE = 9; //预售
    public static final int NONAME = 14;
    public static final int PURCHASE = 11; //采购
    public static final int ADJUST_PRICE = 16;//限时特价
    public static final int GROUPON_SALE = 17;//拼团
    /**
     * String forms of the groupon codes; equals on these constants also treats a null groupon type
     * as "no match" instead of throwing.
     */
    public static final String GROUPON_SALE_TYPE = "17";//拼团字符串
    public static final int FREE_TAKE = 19;//领取
    public static final int NEW_ZONE = 20;//新人专区
    public static final int FREE_TAKE_BUY = 21;//领取后购买
    public static final String FREE_TAKE_TYPE = "19";//领取字符串
    public static final String FREE_TAKE_BUY_TYPE = "21";//领取后购买字符串
    public static final int FULL_RETURN_INT = 27;//满返
    public static final String FULL_RETURN = "27";
    public static final int NEW_GROUP_INT = 24;//新拼单
    public static final String NEW_GROUP = "24";
    public static final int SECOND_KILL = 25;//秒杀
    public static final int FULL_CUT = 1501;//满减
    public static final int REBATE = 26;//返利
    public static final int DISCOUNT_INT = 28;//优惠券
    public static final String DISCOUNT_TYPE = "28";
    private View mViewNewer;
    private RelativeLayout mPriceContainer;
    private RelativeLayout mTitleContainer;
    private IActionCallback mCallback;
    private ProductIntroducePresenter mPresenter;
    private RelativeLayout mPromotionContainer;
    private ConvenientBanner mCb;
    private EditText mEtNum;
    private TextView mName;
    private TextView mRecommendTv;
    private ImageView mRedPacketActIcon;
    private TextView mSharePreRedPacket;
    private LinearLayout mLinearContainer;
    private ConvenientBanner mRecommendBanner;
    private Context mContext;

    private View mDiscountView;
    private TextView mTvOriginalPrice;
    private TextView mTvSubTitle;
    private TextView mSelectParamsTv;
    private TextView mSoldQuantity;
    private CommentView mCommentView;
    private TextView minPurchaseTv;
    private TextView mTvFeight;
    private TextView mTvAddress;
    private RelativeLayout mAddressLayout;
    private TextView mRegulationParams;
    private FlowLayout mCommitmentLayout;
    private RelativeLayout mRlSaleApply;
    /**
     * 团购的动效
     */
    private LinearCollageSwitcherView mGroupBuyRecyclerView;
    /**
     * Replaced wholesale by each non-empty page that reaches setMoreList, and handed to
     * GroupBuyDialog when the dialog is first built.
     */
    private List<GroupDetailsBean> mDataList = new ArrayList<>();
    /**
     * 新拼单
     */
    private NewGroupBannerView mNewGroupBannerView;
    /**
     * 新拼单详情
     */
    private NewGroupDetailView mNewGroupDetailView;
    /**
     * 二次秒杀
     */
    private SecondKillBannerView mSecondKillBannerView;
    /**
     * 满返抽奖
     */
    private FullReturnBannerView mFullReturnBannerView;
    /**
     * 领优惠券
     */
    private DiscountBannerView mDiscountBannerView;
    private RelativeLayout mSelectLayout;
    /**
     * 购买几件
     */
    private View mLinearAddOrDel;
    private TextView mPurchaseNum;
    private ImageView mAdd;
    private ImageView mDel;
    /**
     * 活动信息
     */
    private ProductActivityLayout mProductActivityLayout;
    private View mViewHighReturn;
    /**
     * 预售
     */
    private View mViewPreSale;
    private ProductPreSellLayout mPreSaleLayout;
    private View mPreContainer;
    /**
     * 跨境
     */
    private View mViewOversea;
    private ImageView mIvSaleFlag;
    private CustScrollView custScrollView;
    LinearLayout mFlFullCut;
    private ImageView mImageFullCut;
    VoucherListDialog mVoucherDialog;
    /**
     * 拼销
     */
    View mViewGroupSaleContainer;
    /**
     * 仓库信息
     */
    private View mRlWarehouse;
    private SendAddressDialog mAddressDialog;
    private List<ReceiveAddressBean> addrList;
    AreaSelectDialog areaSelectdialog;
    private TextView tvRegulationHint;
    private GroupBuyDialog groupBuyDialog;//新团购弹框
    public String agentShopId;
    public String activityId;
    public boolean isO2o;
    /**
     * Set to true once a freight query has been sent for the located or default city, so a later
     * setProductDetailData call does not send the same automatic query again.
     */
    public boolean hasGetFreight = false;
    public BigProductDetailBean mBigProductBean;
    /**
     * Receive address id passed to the automatic freight query. It stays empty until an address is
     * picked in the dialog built by setDataForReceiveList.
     */
    public String receiveId = "";
    List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();
    private List<String> mBannerUrls = new ArrayList<>();
    /**
     * Quantity shown in mEtNum and reported through IActionCallback.changeCartNum. It is clamped
     * to getStock() when the stepper is built and after each edit, and becomes 0 or 1 through
     * showNoStock and showHasStock.
     */
    private int mCartNumCount = 1;
    /**
     * Recommendation pages of up to six items each; the recommend banner is bound to this list
     * instance and refreshed with notifyDataSetChanged.
     */
    private List<List<RecommendBean>> mRecommendList = new ArrayList<>();
    private ArrayList<String> networkImages = new ArrayList<>();
    private ArrayList<String> imgFromRemote = new ArrayList<>();
    /**
     * 购买数量，防止商品数目大于库存
     */
    private int mInventory;
    private String currentCity;
    private ProductDetailBean productData;
    private String mProductId;
    private OnReceiveClicked mReceiveClicked;
    private TextView mSalePriceTv;
    private String groupOnSaleType;
    private String shopId;
    private PromiseListDialog mPromiseListDialog;
    private PromiseListDialog mPromotionDialog;
    private MyCountDownView mCountdownView;
    private View vsGroupBuyTips;
    private View vsNewZone;
    private View vsFreeTopTitle;
    private View vsMessage;
    private View vsGroupBuyContent;
    /**
     * Accent colour for prices, earning spans and promotion chips. setProductDetailData chooses it
     * before anything is bound: colorPrimary for normal products, c_ff8700 when a join shop id is
     * present.
     */
    private int mColor;
    /**
     * 免费领取
     */
    private View vsFreeTake;
    private View layout;
    /**
     * Counts location failures; only the first one falls back to a freight query, and the counter
     * is never reset.
     */
    int mErrorCount;
    /**
     * 云店展示
     */
    private View vsEnterCloudShop;
    /**
     * Delayed reloads from the group-buy dialog are posted here; MyHandler holds the fragment
     * weakly, so a pending message does not keep a closed fragment alive.
     */
    private Handler mHandler = new MyHandler(this);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for code that needs a Context outside getContext().
        mContext = context;
    }

    @Override
    public View initView() {
        layout = View.inflate(getContext(), R.layout.fragment_product_introduce, null);
        mLinearContainer = layout.findViewById(R.id.linear_container);
        initConvenientBanner(layout);
        initProductInfo(layout);
        mCommentView = layout.findViewById(R.id.commentView);
        mTvSubTitle = layout.findViewById(R.id.tv_sub_title);
        return layout;
    }

    public void setCallback(IActionCallback callback) {
        this.mCallback = callback;
    }

    private void initProductInfo(View layout) {
        mRecommendTv = layout.findViewById(R.id.tv_recommend);
        mRedPacketActIcon = layout.findViewById(R.id.iv_red_packet_act);
        mSharePreRedPacket = layout.findViewById(R.id.iv_share);
        custScrollView = layout.findViewById(R.id.custScrollView);
        mIvSaleFlag = layout.findViewById(R.id.iv_activity_flag);
        mTvOriginalPrice = layout.findViewById(R.id.oldPrice);
        // setFlags replaces the paint flags with strike-through plus anti-alias, which draws the
        // original price crossed out.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvAddress = layout.findViewById(R.id.tv_detail_my_location);
        mTvFeight = layout.findViewById(R.id.tv_product_stock);
        mCommitmentLayout = layout.findViewById(R.id.ll_detail_commitment);
        mAddressLayout = layout.findViewById(R.id.rl_address);
        mCb = layout.findViewById(R.id.convenientBanner);
        mPriceContainer = layout.findViewById(R.id.ll_price_container);
        mTitleContainer = layout.findViewById(R.id.rl_title);
        mName = layout.findViewById(R.id.name);
        mSalePriceTv = layout.findViewById(R.id.tv_sale_price);
        mSelectParamsTv = layout.findViewById(R.id.tv_select_params);
        mSelectLayout = layout.findViewById(R.id.ll_select);
        mSoldQuantity = layout.findViewById(R.id.sold_quantity);
    }

    public void scrollBottom() {
        // Scrolls the outer scroll view to its end, for example to bring the lower sections into
        // view.
        custScrollView.fullScroll(View.FOCUS_DOWN);
    }


    private void initConvenientBanner(View layout) {
        mCb = layout.findViewById(R.id.convenientBanner);
        // Makes the banner a square as wide as the screen: on a 1080-pixel-wide display it is laid
        // out at 1080 by 1080.
        int width = UIHelper.getDisplayWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        mCb.setLayoutParams(params);
        // The holder creator is bound to the mBannerUrls instance itself. setProductDetailData
        // therefore refills that same list and calls notifyDataSetChanged instead of rebinding the
        // pages.
        mCb.setPages(new CBViewHolderCreator<StringNetworkImageVideoHolderView>() {
            @Override
            public StringNetworkImageVideoHolderView createHolder() {
                return new StringNetworkImageVideoHolderView();
            }
        }, mBannerUrls).setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_red});
        mCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // With no video, a tap opens the photo browser at the tapped index. With a video,
                // index 0 is the video page: taps on it are ignored here and it opens through
                // clickExpand, while other pages pass along the video path and its current
                // position.
                if (TextUtils.isEmpty(mCb.getVideoPath())) {
                    BrowsePhotoActivity.startMe(getContext(), (ArrayList<String>) mBannerUrls, position);
                } else {
                    if (position != 0) {
                        BrowsePhotoActivity.startMe(getActivity(), view, (ArrayList<String>) mBannerUrls,
                                position, mCb.getVideoPath(), mCb.getCurrentPos(), false);
                    }
                }
            }
        });
        mCb.setBoundaryCaching(false);
        mCb.setPlayViewActionListener(new PlayViewActionListener() {
            @Override
            public void playState(boolean isPlaying) {
                // Keeps the screen on only while the banner video is playing, and clears the flag
                // as soon as playback stops.
                if (isPlaying) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }

            @Override
            public void clickExpand(View view, String videoPath, long pos, boolean isPlaying) {
                ((PlayVideoView) view).pause();
                BrowsePhotoActivity.startMe(getActivity(), view, (ArrayList<String>) mBannerUrls, 0,
                        mCb.getVideoPath(), pos, isPlaying);
            }

            @Override
            public void clickBack() {
            }
        });
    }

    @Override
    public void bindData() {
        if (mBigProductBean != null) {
            setProductDetailData(mBigProductBean);
        }
    }

    public void startLocation() {
        LocationUtils.getInstance().startLocation(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner playback follows the fragment lifecycle: it starts on resume, pauses on pause and
        // stops on destroy, after the comment view has been torn down.
        mCb.startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCb.pausePlay();
    }

    @Override
    public void onDestroy() {
        mCommentView.onDestroy();
        mCb.stopPlay();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    private void setSaleType(final ProductDetailBean bean) {
        if (mViewGroupSaleContainer != null) {
            mViewGroupSaleContainer.setVisibility(View.GONE);
        }
        if (mPreContainer != null) {
            mPreContainer.setVisibility(View.GONE);
        }

        if (mPurchaseNum != null && mPurchaseNum.getVisibility() == View.VISIBLE) {
            mPurchaseNum.setVisibility(View.GONE);
        }

        if (vsFreeTopTitle != null) {
            vsFreeTopTitle.setVisibility(View.GONE);
        }
        // The full-cut image is hidden on every pass; only the FULL_CUT case shows it again.
        getView().findViewById(R.id.tv_11_activity).setVisibility(View.GONE);
        int saleType = bean.getSaleType();
        // 销售类型
        if (GROUPON_SALE_TYPE.equals(bean.getGrouponSaleType())) {
            saleType = GROUPON_SALE;
        } else if (FREE_TAKE_TYPE.equals(bean.getGrouponSaleType())) {
            saleType = FREE_TAKE;
        } else if (FREE_TAKE_BUY_TYPE.equals(bean.getGrouponSaleType())) {
            saleType = FREE_TAKE_BUY;
        } else if (NEW_GROUP.equals(bean.getGrouponSaleType())) {
            saleType = NEW_GROUP_INT;
        } else if (FULL_RETURN.equals(bean.getGrouponSaleType())) {
            saleType = FULL_RETURN_INT;
        }
        switch (saleType) {

            case NORMAL_SALE:
                mIvSaleFlag.setVisibility(View.GONE);
                break;
            case GROUPON_SALE:
                //获取团购消息
                mPresenter.getDetailMoreData(agentShopId, activityId, false);
                if (mLinearAddOrDel != null) {
                    // The purchase-limit label needs the stepper to exist, a limit above 0 and a
                    // non-zero group stock. A limit of 3 reads "限购3件".
                    if ((bean.getSaleEarningArea() != null && bean.getSaleEarningArea().getPurchaseNum() > 0)
                            && bean.getGrouponStock() != 0) {
                        mPurchaseNum.setVisibility(View.VISIBLE);
                        mPurchaseNum.setText(String.valueOf("限购" + bean.getSaleEarningArea().getPurchaseNum()
                                + "件"));
                    } else {
                        mPurchaseNum.setVisibility(View.GONE);
                    }
                }
                // A ViewStub can be inflated only once, because inflating removes it from the
                // hierarchy. Each stub result is therefore cached in a field, and later lookups go
                // through the inflated view's ids.
                if (vsMessage == null) {
                    vsMessage = ((ViewStub) layout.findViewById(R.id.rl_group_buy_message))
                            .inflate();
                }
                if (bean.getSaleEarningArea() != null) {
                    SaleEarningEntity sale = bean.getSaleEarningArea();
                    RelativeLayout rl = layout.findViewById(R.id.rel_group_buy_message);
                    TextView tvGroupBuyMessage = rl.findViewById(R.id.text_group_buy_message);
                    TextView tvGroupBuyNum = rl.findViewById(R.id.text_group_buy_num);
                    rl.findViewById(R.id.tv_start_group_buy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FastNowCollageActivity.startMe(getActivity(), activityId, agentShopId,
                                    productData.getProductId());
                        }
                    });
                    // The same people count fills both placeholders: "3" gives "3人团 (≥3人即可成团)".
                    tvGroupBuyMessage.setText(String.format("%s人团 (≥%s人即可成团)",
                            sale.getPeopleGrouponNum(),
                            sale.getPeopleGrouponNum()));
                    tvGroupBuyNum.setText(String.format("已拼%s件", sale.getActivitySales()));
                    if (vsGroupBuyTips == null) {
                        vsGroupBuyTips = ((ViewStub) layout.findViewById(R.id.vs_group_buy_tips))
                                .inflate();
                        mCountdownView = vsGroupBuyTips.findViewById(R.id.cv_countdown);
                    }
                    // The remaining time is taken from the end time and current time that come
                    // with the data, not from the device clock.
                    long totalTime = sale.getEndTime() - sale.getCurrentTime();
                    if (totalTime <= 0) {
                        return;
                    }
                    // Remaining times above the 864000000 threshold hide the tips view and stop
                    // its countdown. Shorter ones start a countdown through calculateTime, which
                    // refreshes the hosting activity when it ends.
                    if (totalTime > 864000000) {
                        mCountdownView.stop();
                        vsGroupBuyTips.setVisibility(View.GONE);
                    } else {
                        calculateTime(mCountdownView, totalTime);
                    }
                }
                break;
            case NEWLY:
                //新人购
                if (mViewNewer == null) {
                    // New-buyer products reuse the shared activity layout without its right tag,
                    // and ask the host to show the cart button.
                    mViewNewer = ((ViewStub) getView().findViewById(R.id.vs_activity))
                            .inflate();
                }
                mProductActivityLayout = mViewNewer.findViewById(R.id.layout_product_activity);
                mCallback.showCartBtn();
                mProductActivityLayout.setVisibility(View.VISIBLE);
                mProductActivityLayout.hideRightTag();
                break;
            case HIGH_RETURN:
                //高返
                if (bean.getSaleEarningArea().getCurrentTime() > bean.getSaleEarningArea().getEndTime()) {
                    mIvSaleFlag.setVisibility(View.GONE);
                    break;
                }
                if (mViewHighReturn == null) {
                    mViewHighReturn = ((ViewStub) getView().findViewById(R.id.vs_activity))
                            .inflate();
                } else {
                    mViewHighReturn.setVisibility(View.VISIBLE);
                }
                mProductActivityLayout = mViewHighReturn.findViewById(R.id.layout_product_activity);
                mProductActivityLayout.setVisibility(View.VISIBLE);
                mProductActivityLayout.setNewSaleEarning(bean.getSaleEarningArea().getNewSaleEarning());
                mProductActivityLayout.setOldSaleEarning(
                        bean.getSaleEarningArea().getOldSaleEarning());
                // When the old and new earnings are equal, the old value is hidden so the same
                // amount is not shown twice.
                if (bean.getSaleEarningArea().getOldSaleEarning()
                        .equals(bean.getSaleEarningArea().getNewSaleEarning())) {
                    mProductActivityLayout.hideOldSaleEaring();
                }
                mProductActivityLayout.setStartTime(bean.getSaleEarningArea().getStartTime(), bean
                        .getSaleEarningArea()
                        .getCurrentTime());
                break;
            // Pre-sale replaces the normal price row with its own container and pre-sale layout.
            // The layout calls back into onTimeOut and beginCountDown.
            case PRE_SALE:
                //预售
                if (mPreContainer == null) {
                    mPreContainer = ((ViewStub) getView().findViewById(R.id.rl_pre_sale))
                            .inflate();
                }
                mPreContainer.setVisibility(View.VISIBLE);
                mPriceContainer.setVisibility(View.GONE);
                TextView mPreSaleEarning = mPreContainer.findViewById(R.id.tv_pre_sale_earning);
                TextView mPreDeliveryTime = mPreContainer.findViewById(R.id.tv_pre_delivery_time);
                if (mViewPreSale == null) {
                    mViewPreSale = ((ViewStub) getView().findViewById(R.id.vs_pre_sell_activity))
                            .inflate();
                }
                mPreSaleLayout = mViewPreSale.findViewById(R.id.layout_product_pre_sale_activity);
                mPreSaleLayout.setTimeCallback(this);
                mPreSaleLayout.setVisibility(View.VISIBLE);
                // Activity and base prices that differ by less than 0.00001 count as equal: the
                // base price is shown as the activity price and the crossed-out price is hidden.
                if (Math.abs(bean.getActivityPrice() - bean.getPrice()) < 0.00001) {
                    mPreSaleLayout.setActivityPrice(StringUtils.convertPrice2(bean.getPrice(), "\u00A5"));
                    mPreSaleLayout.hidePrice();
                } else if (!TextUtils.isEmpty(bean.getActivityPrice() + "")) {
                    mPreSaleLayout.setActivityPrice(
                            StringUtils.convertPrice2(bean.getActivityPrice(), "\u00A5"));

                }
                // The market price is formatted to two decimals before being prefixed with the
                // yuan sign, and only when the crossed-out price is enabled.
                if (bean.isShowMiddleLinePrice()) {
                    mPreSaleLayout.setPrice(StringUtils.convertPrice(String.format("%.2f", bean.getMarketPrice()),
                            "\u00A5"));
                } else {
                    mPreSaleLayout.hidePrice();
                }
                if (productData.getSaleEarningArea() != null) {
                    // An empty or "0" order earning hides the share icon and the whole pre-sale
                    // container. Any other value builds the earning line and shows the delivery
                    // time.
                    if (!TextUtils.isEmpty(bean.getSaleEarningArea().getOrderEarning())
                            && !"0".equals(bean.getSaleEarningArea().getOrderEarning())) {
                        String str = "分享成交每单即赚 \u00A5" + StringUtils.formatPrice(Float.valueOf(
                                bean.getSaleEarningArea().getOrderEarning()));
                        SpannableString style = new SpannableString(str);
                        // The span starts at index 8, after the eight leading characters, so the
                        // space, the yuan sign and the amount are drawn in mColor.
                        style.setSpan(new ForegroundColorSpan(mColor), 8, style.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPreSaleEarning.setText(style);
                        mPreDeliveryTime.setText(bean.getSaleEarningArea().getDeliveryTime());
                        mSharePreRedPacket.setVisibility(View.VISIBLE);
                    } else {
                        mSharePreRedPacket.setVisibility(View.GONE);
                        mPreContainer.setVisibility(View.GONE);
                    }
                    // Reads the sales count through mBigProductBean, whose product is the same
                    // object as productData.
                    mPreSaleLayout
                            .setSaleCount(mBigProductBean.getProduct().getSaleEarningArea()
                                    .getActivitySales());
                }
                break;
            case ADJUST_PRICE:
                setPurchaseNum(bean);

                break;
            // Both free-take variants hide the main price row. In its place they show a separate
            // title block with its own price, crossed-out price, coupon price and sales count.
            case FREE_TAKE:
            case FREE_TAKE_BUY:
                //领取 / 领取后购买
                final SaleEarningEntity sale = bean.getSaleEarningArea();
                if (sale != null) {
                    if (mLinearAddOrDel != null) {
                        if ((sale.getPurchaseNum() > 0)) {
                            mPurchaseNum.setVisibility(View.VISIBLE);
                            mPurchaseNum.setText(String.valueOf("限购" + bean.getSaleEarningArea().getPurchaseNum()
                                    + "件"));
                        } else {
                            mPurchaseNum.setVisibility(View.GONE);
                        }
                    }
                    mSalePriceTv.setVisibility(View.GONE);
                    mTvOriginalPrice.setVisibility(View.GONE);
                    mSoldQuantity.setVisibility(View.GONE);
                    if (vsFreeTopTitle == null) {
                        vsFreeTopTitle = ((ViewStub) layout.findViewById(R.id.vs_free_top_title))
                                .inflate();
                    } else {
                        vsFreeTopTitle.setVisibility(View.VISIBLE);
                    }
                    TextView tvFreeTakeSaleTitlePrice = vsFreeTopTitle.findViewById(R.id.tv_sale_price);
                    TextView tvFreeTakeTitleOldPrice = vsFreeTopTitle.findViewById(R.id.oldPrice);
                    tvFreeTakeTitleOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView tvFreeTakeTitleSoldQuantity = vsFreeTopTitle.findViewById(R.id.tv_ticket_price);
                    TextView tvFreeTakeSoldQuantity = vsFreeTopTitle.findViewById(R.id.sold_quantity);
                    // The price prefix is the price tip followed by the yuan sign, or just the
                    // yuan sign when there is no tip.
                    tvFreeTakeSaleTitlePrice.setText(StringUtils.convertPrice2(bean.getShowPrice(), TextUtils
                            .isEmpty(bean
                                    .getPriceTip()) ? "\u00A5" : bean
                            .getPriceTip() + "\u00A5"));
                    if (bean.isShowMiddleLinePrice()) {
                        tvFreeTakeTitleOldPrice.setVisibility(View.VISIBLE);
                        tvFreeTakeTitleOldPrice.setText(StringUtils.convertPriceSame(String.valueOf(
                                bean.getMarketPrice()), "\u00A5"));
                    } else {
                        tvFreeTakeTitleOldPrice.setVisibility(View.GONE);
                    }
                    if (bean.isShowCouponPrice()) {
                        tvFreeTakeTitleSoldQuantity.setText(StringUtils.convertPrice3(bean.getCouponPrice(),
                                "\u00A5"));
                    } else {
                        tvFreeTakeTitleSoldQuantity.setVisibility(View.GONE);
                    }
                    tvFreeTakeSoldQuantity.setVisibility(View.VISIBLE);
                    tvFreeTakeSoldQuantity.setText(String.format("已有%s人1分购", sale.getActivitySales()));

                    // The rule panel, its click handler and its texts are set up only when the
                    // stub is first inflated. finalType records the type at that moment for the
                    // dialog's title and button text.
                    if (sale.getRegulation() != null) {
                        if (vsFreeTake == null) {
                            final int finalType = saleType;
                            vsFreeTake = ((ViewStub) layout.findViewById(R.id.rl_regulation))
                                    .inflate();
                            vsFreeTake.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final FreeTakeDetailDialog dialog = new FreeTakeDetailDialog(getContext());
                                    if (finalType == FREE_TAKE) {
                                        dialog.setTitleText("邀新规则");
                                        dialog.setOnSureListenerText("我要邀新");
                                    } else if (finalType == FREE_TAKE_BUY) {
                                        dialog.setTitleText("拼购规则");
                                        dialog.setOnSureListenerText("我要拼购");
                                        dialog.setOnSureListenerBackground();
                                    }
                                    dialog.setMessage((SpannableStringBuilder) Html.fromHtml(sale.getRegulation()));
                                    dialog.setOnCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setOnSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((ProductDetailActivity) getActivity()).buyNowCallOnClick();
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                }
                            });
                            tvRegulationHint = vsFreeTake.findViewById(R.id.tv_regulation_hint);
                            if (saleType == FREE_TAKE) {
                                tvRegulationHint.setText("邀新规则");
                            } else if (saleType == FREE_TAKE_BUY) {
                                tvRegulationHint.setText("拼购规则");
                            }
                            mRegulationParams = vsFreeTake.findViewById(R.id.tv_regulation_params);
                            // The inline preview shows the rule with its HTML tags stripped, while
                            // the dialog above renders the same rule as HTML.
                            mRegulationParams.setText(GlobalInfo.delHTMLTag(sale.getRegulation()));
                        }

                    }
                }
                break;
            // The new-zone panel shows the rule text. Once the activity is over, only the sale
            // flag is hidden; otherwise the countdown decides whether the activity layout replaces
            // the main price.
            case NEW_ZONE:
                setPurchaseNum(bean);
                //新人专区
                if (vsNewZone == null) {
                    vsNewZone = ((ViewStub) getView().findViewById(R.id.vs_new_zone))
                            .inflate();
                } else {
                    vsNewZone.setVisibility(View.VISIBLE);
                }
                TextView tvNewZoneContent = vsNewZone
                        .findViewById(R.id.tv_new_zone_content);
                tvNewZoneContent
                        .setText(bean.getSaleEarningArea().getRegulation());
                if (bean.getSaleEarningArea().getCurrentTime() > bean.getSaleEarningArea()
                        .getEndTime()) {
                    mIvSaleFlag.setVisibility(View.GONE);
                    break;
                }
                if (mViewHighReturn == null) {
                    mViewHighReturn = ((ViewStub) getView().findViewById(R.id.vs_activity))
                            .inflate();
                }
                mProductActivityLayout = mViewHighReturn.findViewById(R.id.layout_product_activity);
                MyCountDownView mNewZoneCountdownView = mProductActivityLayout
                        .getCountDownView();
                if (mNewZoneCountdownView != null) {
                    mNewZoneCountdownView.setTextColor(0xFF333333);
                    long totalTime = bean.getSaleEarningArea().getEndTime()
                            - bean.getSaleEarningArea().getCurrentTime();
                    if (totalTime <= 0) {
                        return;
                    }
                    // Above the threshold the activity layout is hidden and its countdown stopped.
                    // Below it the layout shows the countdown and the activity price, and the main
                    // price and original price views are hidden.
                    if (totalTime > 864000000) {
                        mProductActivityLayout.setVisibility(View.GONE);
                        mNewZoneCountdownView.stop();

                    } else {
                        mProductActivityLayout.setVisibility(View.VISIBLE);
                        calculateTime(mNewZoneCountdownView, totalTime);
                        mProductActivityLayout.setPrice(bean.getShowPrice(), bean.getMarketPrice());
                        mProductActivityLayout.setLayoutParams();
                        mSalePriceTv.setVisibility(View.GONE);
                        mTvOriginalPrice.setVisibility(View.GONE);

                    }
                }

                break;
            // New group sale inserts its banner and detail view into mLinearContainer the first
            // time, then only toggles them visible and rebinds their data.
            case NEW_GROUP_INT:

                //新拼单样式
                if (mNewGroupBannerView == null) {
                    // position + 1 places the banner just below the main banner: if mCb is child
                    // 0, the new view becomes child 1.
                    int position = mLinearContainer.indexOfChild(mCb);
                    mNewGroupBannerView = new NewGroupBannerView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNewGroupBannerView
                            .getRealHeight());
                    mLinearContainer.addView(mNewGroupBannerView, position + 1, params);
                }

                hidePrice();
                setPurchaseNum(bean);

                mTitleContainer.setPadding(UIHelper.dip2px(12), UIHelper.dip2px
                                (12), UIHelper.dip2px(12),
                        UIHelper.dip2px(12));
                mNewGroupBannerView.setVisibility(View.VISIBLE);
                mNewGroupBannerView.setData(productData.getShowPrice(), productData.getMarketPrice(),
                        productData.getSaleEarningArea(), productData.getUnit());
                if (mNewGroupDetailView == null) {
                    mNewGroupDetailView = new NewGroupDetailView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int index = mLinearContainer.indexOfChild(mSelectLayout);
                    // The detail view goes in at the index of the spec row, which pushes that row
                    // down one place.
                    mLinearContainer.addView(mNewGroupDetailView, index, layoutParams);
                }
                mNewGroupDetailView.setVisibility(View.VISIBLE);
                mNewGroupDetailView.getNewGroupData(productData);
                // Joining an existing group passes its tuan id. performBuy passes an empty id.
                // When a countdown ends, the host activity refreshes.
                mNewGroupDetailView.setActionListener(new NewGroupDetailView.ActionListener() {
                    @Override
                    public void joinGroup(NewGroupBean.GroupBean data) {
                        mCallback.joinGroup(data.getTuanId());
                    }

                    @Override
                    public void countDwonFinish() {
                        ((ProductDetailActivity) getActivity()).onRefresh();
                    }

                    @Override
                    public void performBuy() {
                        mCallback.joinGroup("");
                    }
                });

                break;
            case SECOND_KILL:
                //二次秒杀
                if (mSecondKillBannerView == null) {
                    int position = mLinearContainer.indexOfChild(mCb);
                    mSecondKillBannerView = new SecondKillBannerView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSecondKillBannerView
                            .getRealHeight());
                    // The negative top margin pulls the banner up over the bottom of mCb: a real
                    // height of 240 gives -(240 × 2.5 / 8) = -75.
                    params.topMargin = (int) (-params.height * 2.5F / 8);
                    mLinearContainer.addView(mSecondKillBannerView, position + 1, params);
                }

                hidePrice();
                setPurchaseNum(bean);

                mSecondKillBannerView.setVisibility(View.VISIBLE);
                mSecondKillBannerView.setData(productData.getShowPrice(), productData
                                .getMarketPrice(),
                        productData.getSaleEarningArea());
                mSecondKillBannerView.setActionListener(new SecondKillBannerView.ActionListener() {
                    @Override
                    public void countDwonFinish() {
                        ((ProductDetailActivity) getActivity()).onRefresh();
                    }
                });

                break;
            case FULL_CUT:
                // The full-cut image height keeps a 156:720 ratio to the screen width: 1080 pixels
                // give 1080 × 156 / 720 = 234. Tapping it hands the bean's jump type and params to
                // SecondPageListener.
                SimpleDraweeView fullCut = getView().findViewById(R.id.tv_11_activity);
                fullCut.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = fullCut.getLayoutParams();
                layoutParams.height = (int) (UIHelper.getDisplayWidth() * 156 / 720.0);
                fullCut.setImageURI(bean.getFullReductImgUrl());
                fullCut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SecondPageListener(getContext(), "",
                                bean.getJumpType(), bean.getParams()).onClick(null);
                    }
                });
                break;
            case FULL_RETURN_INT:
                //满返
                if (mFullReturnBannerView == null) {
                    int position = mLinearContainer.indexOfChild(mCb);
                    mFullReturnBannerView = new FullReturnBannerView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFullReturnBannerView
                            .getRealHeight());
                    // A third of the banner height overlaps mCb: a height of 300 gives a top
                    // margin of -100.
                    params.topMargin = -params.height / 3;
                    mLinearContainer.addView(mFullReturnBannerView, position + 1, params);
                }

                hidePrice();
                setPurchaseNum(bean);
                mFullReturnBannerView.setVisibility(View.VISIBLE);
                mFullReturnBannerView.setData(productData.getShowPrice(),
                        productData.getMarketPrice(), productData.getSaleEarningArea().getActivityDesc(), productData
                                .getSaleEarningArea());
                mFullReturnBannerView.setActionListener(new FullReturnBannerView.ActionListener() {
                    @Override
                    public void countDwonFinish() {
                        ((ProductDetailActivity) getActivity()).onRefresh();
                    }
                });
                break;
            case DISCOUNT_INT:
                //优惠券
                if (mDiscountBannerView == null) {
                    int position = mLinearContainer.indexOfChild(mCb);
                    mDiscountBannerView = new DiscountBannerView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDiscountBannerView
                            .getRealHeight());
                    params.topMargin = -params.height / 3;
                    mLinearContainer.addView(mDiscountBannerView, position + 1, params);
                }

                hidePrice();
                setPurchaseNum(bean);
                mDiscountBannerView.setVisibility(View.VISIBLE);
                mDiscountBannerView.setData(productData.getShowPrice(),
                        productData.getSaleEarningArea().getActivityDesc(), productData.getMarketPrice(), productData
                                .getSaleEarningArea());
                mDiscountBannerView.setActionListener(new DiscountBannerView.ActionListener() {
                    @Override
                    public void countDwonFinish() {
                        ((ProductDetailActivity) getActivity()).onRefresh();
                    }
                });
                break;
            default:
                break;
        }
        // For any sale type that carries share info, a non-zero order earning fills the earning
        // line in the pre-sale container, inflating it if needed, and shows the share icon.
        // Otherwise the share icon is hidden.
        if (bean.getShareInfo() != null) {
            if (bean.getSaleEarningArea() != null && !TextUtils.isEmpty(
                    bean.getSaleEarningArea().getOrderEarning()) && !"0".equals(bean.getSaleEarningArea().getOrderEarning
                    ())) {
                if (mPreContainer == null) {
                    mPreContainer = ((ViewStub) getView().findViewById(R.id.rl_pre_sale))
                            .inflate();
                }
                TextView mPreSaleEarning = mPreContainer.findViewById(R.id.tv_pre_sale_earning);
                String str = "分享成交每单即赚 \u00A5" + StringUtils.formatPrice(Float.valueOf(
                        bean.getSaleEarningArea().getOrderEarning()));
                mSharePreRedPacket.setVisibility(View.VISIBLE);
                SpannableString style = new SpannableString(str);
                style.setSpan(new ForegroundColorSpan(mColor), 8, style.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPreSaleEarning.setText(style);
            } else {
                mSharePreRedPacket.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Used by the banner-style sale types, which draw their own price. Because the price views are
     * gone, visible tags are moved to the left edge with a 4dp top margin. The new params replace
     * any earlier layout rules on the tags view.
     */
    public void hidePrice() {
        mSalePriceTv.setVisibility(View.GONE);
        mTvOriginalPrice.setVisibility(View.GONE);
        mSoldQuantity.setVisibility(View.GONE);
        TextView tagsTv = getView().findViewById(R.id.tv_tags);
        if (tagsTv.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, UIHelper.dip2px(4), 0, 0);
            tagsTv.setLayoutParams(params);
        }
    }

    /**
     * Only applies when the quantity stepper exists, which means the product has no spec
     * attributes. A limit of 2 shows "限购2件" and stops the add button at 2.
     */
    private void setPurchaseNum(ProductDetailBean bean) {
        if (mLinearAddOrDel != null) {
            if ((bean.getSaleEarningArea() != null && bean.getSaleEarningArea().getPurchaseNum() > 0)) {
                mPurchaseNum.setVisibility(View.VISIBLE);
                mPurchaseNum.setText(String.valueOf("限购" + bean.getSaleEarningArea().getPurchaseNum()
                        + "件"));
                mInventory = bean.getSaleEarningArea().getPurchaseNum();
            } else {
                mPurchaseNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_address:
                // 选择地址
                if (!UserOperation.getInstance().isUserLogin()) {
                    showAddressDialog();
                    return;
                }
                if (addrList != null) {
                    if (addrList.size() > 0) {
                        if (mAddressDialog != null) {
                            mAddressDialog.show();
                        } else {
                            mAddressDialog = new SendAddressDialog(getActivity(), addrList);
                            // mAddressDialog is built by whichever runs first, this branch or
                            // setDataForReceiveList, and its selection handler is kept. This
                            // handler updates the address text and freight but not currentCity or
                            // receiveId.
                            mAddressDialog.setSelectAction(new SendAddressDialog.SelectAction() {
                                @Override
                                public void onSelectedFinish(ReceiveAddressBean receiveAddressBean) {
                                    mReceiveClicked.onSelectAddress(receiveAddressBean.getReceiveId());
                                    mTvAddress.setText(receiveAddressBean.getDetailAddress());
                                    // User-driven address choices pass true as the last freight
                                    // argument. The automatic location and default-address lookups
                                    // pass false.
                                    mPresenter.getFreightInfo(receiveAddressBean.getCityCode(),
                                            receiveAddressBean.getCity(),
                                            productData.getProductId(), receiveAddressBean.getReceiveId(),
                                            groupOnSaleType, shopId,
                                            productData.getAgentShopId(), true);
                                }

                                @Override
                                public void onShowOther() {
                                    showAddressDialog();
                                }
                            });
                            mAddressDialog.show();
                        }
                    } else {
                        showAddressDialog();
                    }
                } else {
                    mPresenter.getReceiveList();
                }
                break;
            // Opens the full group list by asking the presenter for the first page.
            case R.id.tv_group_buy_more:
                mPresenter.getFirstData(agentShopId, activityId, true);
                break;
            case R.id.del:
                // The count never goes below 1; reaching 1 disables the minus button.
                if (mCartNumCount <= 1) {
                    return;
                }
                this.mCartNumCount = this.mCartNumCount - 1;
                mEtNum.setText(String.valueOf(mCartNumCount));
                if (mCartNumCount <= 1) {
                    mDel.setEnabled(false);
                }
                if (mCallback != null) {
                    mCallback.changeCartNum(mCartNumCount);
                }
                break;
            case R.id.add:
                // The count is raised and then taken back down if it passes mInventory. With
                // mInventory 3 and a count of 3, it goes to 4, returns to 3 and a toast is shown.
                // setText also runs the TextWatcher, which clamps the count against getStock again
                // and reports it as well.
                this.mCartNumCount = this.mCartNumCount + 1;
                if (mCartNumCount > mInventory) {
                    this.mCartNumCount = mCartNumCount - 1;
                    ToastUtils.show(getActivity(), "超出购买数量！");
                }
                mEtNum.setText(String.valueOf(mCartNumCount));
                if (mCartNumCount <= 1) {
                    mDel.setEnabled(false);
                } else {
                    mDel.setEnabled(true);
                }
                if (mCallback != null) {
                    mCallback.changeCartNum(mCartNumCount);
                }
                break;
            // The argument to showCartDialog selects the cart dialog mode: "3" for group buying,
            // "4" for taking a free item not yet received, and an empty string otherwise. A free
            // item the user has already received opens its detail page instead of the dialog.
            case R.id.ll_select:
                //选择规格
                if (mCallback != null) {
                    //显示购物车弹窗
                    if (GROUPON_SALE_TYPE.equals(groupOnSaleType)) {
                        //团购
                        mCallback.showCartDialog("3");
                    } else if (FREE_TAKE_TYPE.equals(groupOnSaleType) || FREE_TAKE_BUY_TYPE.equals
                            (groupOnSaleType)) {
                        //领取后购买 拼单 //是否领取
                        if (productData.getSaleEarningArea().getUserIsReceive()) {
                            //去查看
                            FreeBuyDetailActivity.startMe(getActivity(), productData.getProductId(), productData
                                            .getShopId(),
                                    productData.getActivityId(), String.valueOf(productData
                                            .getGrouponSaleType()),
                                    productData.getSaleEarningArea().getFreeTakeId());
                        } else {
                            //去领取
                            mCallback.showCartDialog("4");
                        }
                    } else {
                        mCallback.showCartDialog("");
                    }

                }
                break;
            case R.id.rl_warehouse:
                //仓库信息
                if (mCallback != null) {
                    mCallback.clickShopJump();
                }
                break;
            case R.id.ll_detail_commitment:
                // The promise dialog is built once from the first product's data; later clicks
                // reuse it with that data.
                if (mPromiseListDialog == null) {
                    mPromiseListDialog = new PromiseListDialog(getContext(), R.style.ProductBuyDialogStyle);
                    mPromiseListDialog.setType(productData.getJoinShopId());
                    mPromiseListDialog.setData(mBigProductBean.getPromisesList());
                }
                mPromiseListDialog.show();
                break;
            case R.id.ll_promotion:
                if (mPromotionDialog == null) {
                    mPromotionDialog = new PromiseListDialog(getContext(), R.style.ProductBuyDialogStyle);
                    mPromotionDialog.setPromiseTitle("促销");
                    mPromotionDialog.setPromotionData(mBigProductBean.getProduct().getPromotion());
                }
                mPromotionDialog.show();
                break;
            case R.id.ll_full_cut:
                //点击查看满减
                if (UserOperation.getInstance().isUserLogin()) {
                    if (mVoucherDialog == null) {
                        mVoucherDialog = new VoucherListDialog(getContext());
                    }
                    String typeList;
                    if (!TextUtils.isEmpty(productData.getGrouponSaleType())) {
                        typeList = productData.getGrouponSaleType();
                    } else {
                        typeList = String.valueOf(productData.getSaleType());
                    }
                    mVoucherDialog.setDatas(mProductId, typeList);
                    mVoucherDialog.show();
                } else {
                    LoginActivity.startMe(getContext());
                }
                break;
            case R.id.iv_share:
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getActivity());
                } else {
                    // Shop type "8" builds the share payload here and shows the shop share dialog.
                    // Any other product opens the pre-sale share screen with productData.
                    if (productData != null && "8".equals(productData.getShopType())) {
                        String saleType = TextUtils.isEmpty(productData.getGrouponSaleType()) ? productData
                                .getSaleType() + "" :
                                productData
                                        .getGrouponSaleType();
                        EShopShareDialog shareDialog = new EShopShareDialog(getActivity());
                        ShareInfoBean shareInfoBean = new ShareInfoBean();
                        ShareInfoBean.ActivityInfoBean ls = new ShareInfoBean.ActivityInfoBean();
                        ls.setProductId(productData.getProductId());
                        ls.setShopId(productData.getShopId());
                        ls.setSaleType(saleType);
                        ls.setProductName(productData.getProductName());
                        ls.setProductIcon(productData.getThumPicture());
                        ls.setPrice(productData.getShowPrice());
                        ls.setMarketPrice(productData.getMarketPrice());
                        ls.setActivityId(productData.getActivityId());
                        ls.setAgentShopId(productData.getAgentShopId());
                        ls.setSaleType(saleType);
                        ShareInfoBean.ActivityInfoBean.SaleEarningAreaBean saleEarningAreaBean =
                                new ShareInfoBean.ActivityInfoBean.SaleEarningAreaBean();
                        // Group size and sales count are parsed from strings; if parsing throws
                        // for any reason, the value stays 0.
                        int peopleNum = 0;
                        try {
                            peopleNum = Integer.parseInt(productData.getSaleEarningArea().getPeopleGrouponNum());
                        } catch (Exception e) {
                        }
                        saleEarningAreaBean.setInvitePeoples(peopleNum);
                        int activitySales = 0;
                        try {
                            activitySales = Integer.parseInt(productData.getSaleEarningArea().getActivitySales());
                        } catch (Exception e) {
                        }
                        saleEarningAreaBean
                                .setActivitySales(activitySales);
                        ls.isDetailShare = true;
                        ls.setSaleEarningArea(saleEarningAreaBean);
                        if (!TextUtils.isEmpty(productData.getSaleEarningArea().getSaleEarning())) {
                            ls.setSaleEarning(productData.getSaleEarningArea().getSaleEarning());
                        }
                        if (!TextUtils.isEmpty(productData.getSaleEarningArea().getActivityDesc())) {
                            ls.setActivityDesc(productData.getSaleEarningArea().getActivityDesc());
                        }
                        shareInfoBean.setActivityInfo(ls);
                        shareDialog.setShareData(shareInfoBean, null);
                        shareDialog.show();
                    } else {
                        PreSaleShareActivity.start(getActivity(), productData);
                    }
                }
                break;
            case R.id.tv_sale_apply:
                //销售申请入口
                ShareModel shareModel = new ShareModel();
                ShowHtml5Activity.startMe(getActivity(), "",
                        "https://m.shop.example/applySanto/product_apply.html?mallUserId="
                        + shareModel.getShareInfoUserId() + "&name=" + shareModel.getUserNickName()
                        + "&phone=" + shareModel.getUserPhone());
                break;
            default:
                break;
        }
    }

    @Override
    public void setMoreList(List<GroupDetailsBean> bean, int currentPage) {
        if (!ListUtils.isEmpty(bean)) {
            mDataList = bean;
            if (groupBuyDialog == null) {
                groupBuyDialog = new GroupBuyDialog(getContext(), mDataList, new GroupBuyDialog
                        .OnCountdownEndListener() {
                    @Override
                    public void onTimeEndRefresh() {
                        // When a countdown in the dialog ends, message 0 is posted after
                        // ProductDetailActivity.TIME_END, and MyHandler reloads the first page.
                        mHandler.sendEmptyMessageDelayed(0, ProductDetailActivity.TIME_END);
                    }
                }, new GroupBuyDialog.GroupBuyDialogMoreListener() {
                    @Override
                    public void getMoreList() {
                        mPresenter.getMoreData(agentShopId, activityId);
                    }
                });
            }
            if (currentPage == 1) {
                groupBuyDialog.setHeight(mDataList);
            }
            groupBuyDialog.setContentList(bean, currentPage);
            groupBuyDialog.show();
        } else {
            if (groupBuyDialog != null) {
                groupBuyDialog.setComplete();
            }
        }
    }

    @Override
    public void setDetailMoreList(List<GroupDetailsBean> bean) {
        if (!ListUtils.isEmpty(bean)) {
            if (!isRefresh) {
                isRefresh = true;
                vsGroupBuyContent = ((ViewStub) layout.findViewById(R.id.vs_group_buy_content))
                        .inflate();
                TextView mGroupBuyTitle = vsGroupBuyContent
                        .findViewById(R.id.tv_group_buy_title);
                if (productData.getSaleEarningArea() != null) {
                    mGroupBuyTitle.setText(productData.getSaleEarningArea().getGrouponDesc());
                }

                TextView tvGroupBuyMore = vsGroupBuyContent
                        .findViewById(R.id.tv_group_buy_more);
                tvGroupBuyMore.setOnClickListener(this);
                // getActivity() is null once the fragment is detached, and then the strip is not
                // filled.
                if (getActivity() != null) {
                    mGroupBuyRecyclerView = vsGroupBuyContent
                            .findViewById(R.id.recycler_group_buy_content_list);
                    if (bean.size() == 1) {
                        mGroupBuyRecyclerView.getLayoutParams().height = UIHelper.dip2px(50);
                    } else {
                        mGroupBuyRecyclerView.getLayoutParams().height = UIHelper.dip2px(100);
                    }
                    mGroupBuyRecyclerView.setData(bean);
                    mGroupBuyRecyclerView.startAnim();
                }
            } else {
                if (mGroupBuyRecyclerView != null) {
                    if (getActivity() != null) {
                        if (bean.size() == 1) {
                            mGroupBuyRecyclerView.getLayoutParams().height = UIHelper.dip2px(50);
                        } else {
                            mGroupBuyRecyclerView.getLayoutParams().height = UIHelper.dip2px(100);
                        }
                        mGroupBuyRecyclerView.setData(bean);
                        mGroupBuyRecyclerView.startAnim();
                    }
                }
            }

        } else {
            if (vsGroupBuyContent != null) {
                vsGroupBuyContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The province list is loaded from the PlaceModel cache only while it is still empty. The
     * picker is built once, and a choice closes any open address dialog before the freight query
     * is sent.
     */
    private void showAddressDialog() {
        if (ListUtils.isEmpty(areaLists)) {
            PlaceModel placeModel = new PlaceModel();
            if (placeModel.getCacheCities() != null) {
                areaLists = placeModel.getCacheCities().getData();
            }
        }
        if (areaSelectdialog == null) {
            AreaSelectDialog item = new AreaSelectDialog(getContext(),
                    areaLists,
                    new AreaSelectDialog.onAreaChangeListener() {
                        @Override
                        public void onPlaceSet(PlaceInfoBean.ProvinceInfo provinceInfo,
                                               PlaceInfoBean.CityInfo cityInfo, PlaceInfoBean
                                                       .AreaInfo areaInfo,
                                               int saveP, int saveC, int saveA) {
                            if (mAddressDialog != null && mAddressDialog.isShowing()) {
                                mAddressDialog.dismiss();
                            }
                            // When province and city names match, the city is left out: province
                            // X, city X, area Y shows "X Y".
                            if (!provinceInfo.getProvinceName().equals(cityInfo.getCityName())) {
                                mTvAddress.setText(provinceInfo.getProvinceName() + " " + cityInfo
                                        .getCityName()
                                        + " " + areaInfo.getAreaName());
                            } else {
                                mTvAddress.setText(provinceInfo.getProvinceName() + " " +
                                        areaInfo.getAreaName());
                            }
                            // An area choice has no saved address behind it, so the freight query
                            // gets the city id and an empty receive id.
                            mPresenter.getFreightInfo(cityInfo.getCityId(),
                                    cityInfo.getCityName(), productData
                                            .getProductId(), "", groupOnSaleType, shopId,
                                    productData.getAgentShopId(), true);
                        }
                    });
            areaSelectdialog = item;
        }
        areaSelectdialog.show();
    }

    @Override
    public void setListener() {
        mSharePreRedPacket.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mSelectLayout.setOnClickListener(this);
        mCommitmentLayout.setOnClickListener(this);
    }

    @Override
    public ProductIntroducePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ProductIntroducePresenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * 设置产品信息
     *
     * @param data 产品信息
     */
    public void setProductDetailData(final BigProductDetailBean data) {
        if (data == null) {
            return;
        }
        startLocation();
        mBigProductBean = data;
        productData = data.getProduct();
        if (TextUtils.isEmpty(productData.getJoinShopId())) {
            mColor = getResources().getColor(R.color.colorPrimary);
        } else {
            mColor = getResources().getColor(R.color.c_ff8700);
        }
        shopId = productData.getShopId();
        // On the first bind the stepper does not exist yet, so showNoStock and showHasStock do
        // nothing; setProductData then sets the starting count from getStock.
        if (data.getProduct().getStock() == 0) {
            showNoStock();
        } else {
            showHasStock();
        }
        mSalePriceTv.setVisibility(View.VISIBLE);
        // Clearing and refilling keeps the same list instance that the banner holder was bound to
        // in initConvenientBanner.
        mBannerUrls.clear();
        mBannerUrls.addAll(data.getProduct().getBigPicture());
        mCb.setVideoPath(data.getProduct().getVideoPath());
        mCb.notifyDataSetChanged();
        setProductData(data.getProduct());
        mCb.post(new Runnable() {
            @Override
            public void run() {
                setRecommendList(data.getList());
            }
        });
        setCommitment(data.getPromise());
        if (!TextUtils.isEmpty(productData.getJoinShopId())) {
            setShowCloudShopView(data.getProduct());
        } else {
            setShopViewMessage(data.getProduct());
        }
        //设置评论
        if (productData != null) {
            mCommentView.onCreate();
            mCommentView.getCommentData(mProductId, productData.getShopId(), isO2o);
        }
        // For logged-in users with full-cut items, a new voucher dialog is created on every bind
        // and its full-cut data is prefetched with false.
        if (UserOperation.getInstance().isUserLogin() && productData.getSaleEarningArea() != null && !ListUtils
                .isEmpty(productData.getSaleEarningArea().getItems())) {
            //创建优惠券
            mVoucherDialog = new VoucherListDialog(getContext());
            String typeList;
            if (!TextUtils.isEmpty(productData.getGrouponSaleType())) {
                typeList = productData.getGrouponSaleType();
            } else {
                typeList = String.valueOf(productData.getSaleType());
            }
            mVoucherDialog.setDatas(mProductId, typeList);
            mVoucherDialog.getFullCutData(false, mProductId, typeList);
        }
        // Freight is requested here only if the location reply came before the product, since
        // onLocationCallback sends its own query once productData is set.
        if (!hasGetFreight && !TextUtils.isEmpty(currentCity)) {
            mPresenter.getFreightInfo("", currentCity, productData.getProductId(),
                    receiveId, groupOnSaleType, shopId, productData.getAgentShopId(), false);
            hasGetFreight = true;
        }
    }

    /**
     * The cloud shop card is inflated once. Its click listeners are set again on each bind, so the
     * phone button always dials the current product's join shop phone.
     */
    private void setShowCloudShopView(final ProductDetailBean detailBean) {
        if (vsEnterCloudShop == null) {
            vsEnterCloudShop = ((ViewStub) getView()
                    .findViewById(R.id.vs_enter_cloud_shop))
                    .inflate();
        }
        SimpleDraweeView ivHeadImage = vsEnterCloudShop.findViewById(R.id.iv_head_image);
        TextView tvShopName = vsEnterCloudShop.findViewById(R.id.tv_shop_name);
        TextView tvGoShop = vsEnterCloudShop.findViewById(R.id.tv_go_shop);
        FrameLayout flCallPhone = vsEnterCloudShop.findViewById(R.id.fl_call_phone);
        tvGoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.clickShopJump();
                }
            }
        });
        flCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String joinShopPhone = detailBean.getJoinShopPhone();
                AppTools.callPhone(getActivity(), joinShopPhone);
            }
        });
        TextView tvEnterShop = vsEnterCloudShop.findViewById(R.id.tv_enter_shop);
        TextView tvEnterShopPhone = vsEnterCloudShop.findViewById(R.id.tv_enter_shop_phone);
        FrescoUtils.showThumbQiNiuPx(detailBean.getShopImage(), ivHeadImage, UIHelper.dip2px(50), UIHelper
                .dip2px(50));
        tvShopName.setText(detailBean.getJoinShopName());
        tvEnterShop.setText(String.format("%s加盟入驻", detailBean.getJoinShopName()));
        tvEnterShopPhone.setText(detailBean.getJoinShopPhone());
    }

    private void setShopViewMessage(ProductDetailBean detailBean) {
        if (!TextUtils.isEmpty(detailBean.getShopId())) {
            if (mRlWarehouse == null) {
                // The inflated view gets the rl_warehouse id explicitly, so that the onClick
                // switch can match it.
                mRlWarehouse = ((ViewStub) getView().findViewById(R.id.rl_warehouse))
                        .inflate();
                mRlWarehouse.setId(R.id.rl_warehouse);
                mRlWarehouse.setOnClickListener(this);
            }
            SimpleDraweeView ivShopIcon = mRlWarehouse.findViewById(R.id.sv_shop_icon);
            TextView tvShopName = mRlWarehouse.findViewById(R.id.tv_shop_name);
            ivShopIcon.setImageURI(detailBean.getShopImage());
            tvShopName.setText(detailBean.getShopName());
        }
    }


    /**
     * Hides everything setSaleType may have shown for activity types and makes the main and
     * original price views visible again.
     */
    public void reset() {
        if (mProductActivityLayout != null) {
            mProductActivityLayout.setVisibility(View.GONE);
        }
        if (mViewHighReturn != null) {
            mViewHighReturn.setVisibility(View.GONE);
        }
        if (vsNewZone != null) {
            vsNewZone.setVisibility(View.GONE);
        }
        mSalePriceTv.setVisibility(View.VISIBLE);
        mTvOriginalPrice.setVisibility(View.VISIBLE);
        if (mNewGroupBannerView != null) {
            mNewGroupBannerView.setVisibility(View.GONE);
        }
        if (mNewGroupDetailView != null) {
            mNewGroupDetailView.setVisibility(View.GONE);
        }
        if (mSecondKillBannerView != null) {
            mSecondKillBannerView.setVisibility(View.GONE);
        }
        if (mFullReturnBannerView != null) {
            mFullReturnBannerView.setVisibility(View.GONE);
        }
        if (mDiscountBannerView != null) {
            mDiscountBannerView.setVisibility(View.GONE);
        }
    }

    // 产品参数数据设置
    private void setProductData(ProductDetailBean data) {
        if (data == null) {
            return;
        }
        //邀新销售的分享赚多少
        handleSaleEarning(data);
        if (ListUtils.isEmpty(data.getSaleattr())) {
            if (mLinearAddOrDel == null) {
                mLinearAddOrDel = ((ViewStub) getView().findViewById(R.id.linear_add_or_del))
                        .inflate();
                mDel = mLinearAddOrDel.findViewById(R.id.del);
                mDel.setEnabled(false);
                mAdd = mLinearAddOrDel.findViewById(R.id.add);
                mEtNum = mLinearAddOrDel.findViewById(R.id.num);
                mDel.setOnClickListener(this);
                mAdd.setOnClickListener(this);
                mPurchaseNum = mLinearAddOrDel.findViewById(R.id.tv_purchaseNum);
                // Purchase (wholesale) items show a minimum order and start the count there:
                // minSale 10 with an empty unit reads "10件起批", and the count starts at 10.
                if (PURCHASE == data.getSaleType()) {
                    minPurchaseTv = mLinearAddOrDel.findViewById(R.id.tv_min_purchase);
                    minPurchaseTv.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data.getUnit())) {
                        data.setUnit("件");
                    }
                    minPurchaseTv.setText(data.getMinSale() + data.getUnit() + "起批");
                    mCartNumCount = data.getMinSale();
                }
                // Keeps the start count between 1 and the buyable amount: stock 5 with a count of
                // 10 gives 5; stock 8 with a count of 0 gives 1; stock 0 gives 0.
                mCartNumCount = getStock() > 0 ? Math.min(Math.max(mCartNumCount, 1), getStock()) : getStock();
                mEtNum.setText(String.valueOf(mCartNumCount));
                if (mCallback != null) {
                    mCallback.changeCartNum(mCartNumCount);
                }
                mEtNum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Moves the cursor to the end before each edit, keeping it after the
                        // number while the user types.
                        mEtNum.setSelection(mEtNum.getText().toString().length());
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty or non-numeric text counts as 1 without rewriting the field. With
                        // stock 5, typing 9 sets the text to 5 with a toast; the setText runs this
                        // watcher again, which now sees 5 and changes nothing. Typing 0 becomes 1.
                        int purchaseNum = 1;
                        try {
                            String purchasNum = s.toString();

                            purchaseNum = Integer.parseInt(purchasNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (purchaseNum > getStock()) {
                            mEtNum.setText(String.valueOf(getStock()));
                            mCartNumCount = getStock();
                            ToastUtils.show(getActivity(), "超出购买数量！");
                        } else {
                            if (getStock() > 0) {
                                if (purchaseNum == 0) {
                                    mEtNum.setText("1");
                                    mCartNumCount = 1;
                                } else {
                                    mCartNumCount = purchaseNum;
                                }
                            }
                        }
                        // The minus button is enabled once the count passes 1; only the minus
                        // click handler disables it again.
                        if (mCartNumCount > 1) {
                            mDel.setEnabled(true);
                        }
                        mEtNum.setSelection(mEtNum.getText().toString().length());
                        if (mCallback != null) {
                            mCallback.changeCartNum(mCartNumCount);
                        }
                    }

                });
            }
            mSelectLayout.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
            List<SkuParamsBean> saleattr = data.getSaleattr();
            StringBuilder stringBuilder = new StringBuilder();
            if (!ListUtils.isEmpty(saleattr)) {
                for (int i = 0; i < saleattr.size(); i++) {
                    stringBuilder.append(saleattr.get(i).getKey());
                    stringBuilder.append(" ");

                }
            }
            // Drops the trailing space after the last key: keys "Color" and "Size" read "Color
            // Size". This branch is reached only with a non-empty list, so a space is always there
            // to remove.
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(" "));
            mSelectParamsTv.setText(stringBuilder.toString());
        }
        // The sales application row needs earning info, user type 0 and a logged-in user; without
        // earning info or with another user type it is hidden.
        if (!TextUtils.isEmpty(data.getCommonEarningInfo()) && UserOperation
                .getInstance()
                .getUserType() == 0) {
            //销售申请入口
            if (UserOperation.getInstance().isUserLogin()) {
                if (mRlSaleApply == null) {
                    mRlSaleApply = (RelativeLayout) ((ViewStub) getView().findViewById(R.id.rl_sale_info))
                            .inflate();
                }
                mRlSaleApply.setVisibility(View.VISIBLE);
                TextView tvSaleInfo = mRlSaleApply.findViewById(R.id.tv_sale_info);
                tvSaleInfo.setText(data.getCommonEarningInfo());
                TextView tvSaleApply = mRlSaleApply.findViewById(R.id.tv_sale_apply);
                tvSaleApply.setOnClickListener(this);
            }
        } else {
            if (mRlSaleApply != null) {
                mRlSaleApply.setVisibility(View.GONE);
            }
        }
        networkImages.clear();
        mProductId = data.getProductId();
        // mInventory starts at the buyable amount from getStock; setSaleType, run a few lines
        // below, may lower it to the purchase limit.
        mInventory = getStock();
        imgFromRemote = data.getBigPicture();
        if (!ListUtils.isEmpty(imgFromRemote)) {
            for (int i = 0; i < imgFromRemote.size(); i++) {
                networkImages.add(UrlUtil.wrapImageByType(imgFromRemote.get(i).toString(),
                        UrlUtil.TARGET_BIG));
            }
            mCb.notifyDataSetChanged();
        }
        mSalePriceTv.setTextColor(mColor);
        mTvSubTitle.setTextColor(mColor);
        // The price tip, when present, is written before the yuan sign.
        mSalePriceTv.setText(StringUtils.convertPrice(data.getShowPrice(), TextUtils.isEmpty(data
                .getPriceTip()) ? "\u00A5" : data
                .getPriceTip() + "\u00A5"));
        if (data.getDisplaySales() != null) {
            mSoldQuantity.setText(String.valueOf("已售:" + data.getDisplaySales() + "件"));
        }
        mSoldQuantity.setVisibility(View.GONE);
        mTvOriginalPrice.setVisibility(View.GONE);
        // Product prefix tags become image spans placed in front of the product name.
        List<TagBean> displayList = new ArrayList<>();
        List<ProductPrefix> productTagList = data.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            for (ProductPrefix productPrefix : productTagList) {
                TagBean tagBean = new TagBean();
                tagBean.setUrl(productPrefix.getTagPicUrl());
                tagBean.setWidth(productPrefix.getWidth());
                displayList.add(tagBean);
            }
        }
        Utils.setProductPrefixImageSpans(mName, data.getProductName(), displayList);
        List<ActivityTagList> activityTagList = data.getActivityTagList();
        if (!ListUtils.isEmpty(activityTagList)) {
            List<TagBean> activityList = new ArrayList<>();
            for (ActivityTagList activityTag : activityTagList) {
                TagBean tagBean = new TagBean();
                tagBean.setWidth(activityTag.getWidth());
                // Tags without a picture draw their text on a background picture. Tags with a
                // picture show the picture with no text. A missing colour falls back to opaque
                // white.
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    tagBean.setContent(activityTag.getTagText());
                    tagBean.setUrl(activityTag.getBackgroundPic());
                } else {
                    tagBean.setContent("");
                    tagBean.setUrl(activityTag.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    tagBean.setColor("#ffffffff");
                } else {
                    tagBean.setColor(activityTag.getTagColour());
                }
                activityList.add(tagBean);
            }
            TextView tvTags = getView().findViewById(R.id.tv_tags);
            tvTags.setVisibility(View.VISIBLE);
            tvTags.setPadding(0, 0, 0, UIHelper.dip2px(5));
            if (data.getSaleType() == DISCOUNT_INT) {
                tvTags.setTextColor(Color.parseColor("#FFef4c4c"));
            }
            Utils.setImageUrlSpans(tvTags, "", activityList);
        }
        if (TextUtils.isEmpty(data.getSubTitle())) {
            mTvSubTitle.setVisibility(View.GONE);
        } else {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(data.getSubTitle());
        }
        // setSaleType reads the bean directly, because groupOnSaleType is only updated after it
        // returns. Click handlers and freight queries read the updated field.
        setOversea(data);
        setSaleType(data);
        setRegulation(data);
        setPromotion(data.getPromotion());
        groupOnSaleType = !TextUtils.isEmpty(data.getGrouponSaleType()) ? data.getGrouponSaleType() : "";
        // Any product that is not group-buying hides the three group panels a previous group
        // product may have left visible.
        if (!GROUPON_SALE_TYPE.equals(data.getGrouponSaleType())) {
            if (vsMessage != null) {
                vsMessage.setVisibility(View.GONE);
            }
            if (vsGroupBuyTips != null) {
                vsGroupBuyTips.setVisibility(View.GONE);
            }
            if (vsGroupBuyContent != null) {
                vsGroupBuyContent.setVisibility(View.GONE);
            }
        }
        mRedPacketActIcon.setVisibility(View.GONE);
        // The full-cut row is inflated once. Its icon, title and chip colours depend on the sale
        // type, and it is hidden when there are no items.
        if (data.getSaleEarningArea() != null && !ListUtils.isEmpty(data
                .getSaleEarningArea().getItems())) {
            if (mFlFullCut == null) {
                mFlFullCut = (LinearLayout) ((ViewStub) getView().findViewById(R.id.full_cut)).inflate();
                mFlFullCut.setOnClickListener(this);
            }
            ImageView ivFullCut = mFlFullCut.findViewById(R.id.iv_full_cut);
            if (productData.getSaleType() == FULL_RETURN_INT) {
                ivFullCut.setVisibility(View.GONE);
                TextView tvTicketName = mFlFullCut.findViewById(R.id.tv_ticket_name);
                tvTicketName.setText("活动");
            } else if (TextUtils.equals(FREE_TAKE_TYPE, productData.getGrouponSaleType())) {
                ivFullCut.setImageResource(R.drawable.ic_pd_full_cut_free);
                TextView tvTicketName = mFlFullCut.findViewById(R.id.tv_ticket_name);
                tvTicketName.setText("已领券");
            } else if (TextUtils.equals(FREE_TAKE_BUY_TYPE, productData.getGrouponSaleType())) {
                ivFullCut.setImageResource(R.drawable.ic_pd_full_cut_free_buy);
                TextView tvTicketName = mFlFullCut.findViewById(R.id.tv_ticket_name);
                tvTicketName.setText("已领券");
            } else {
                ivFullCut.setImageResource(R.drawable.ic_pd_full_cut);
            }
            FlowLayout flowLayout = mFlFullCut.findViewById(R.id.flowLayout);
            // Old chips are removed first, so rebinding does not add a second set.
            flowLayout.removeAllViews();
            List<ProductActivityBean.Item> items = data.getSaleEarningArea().getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                if (TextUtils.equals(FREE_TAKE_TYPE, productData.getGrouponSaleType())
                        || TextUtils.equals(FULL_RETURN, productData.getGrouponSaleType())) {
                    textView.setBackgroundResource(R.drawable.ic_pd_full_description_free);
                    textView.setTextColor(Color.parseColor("#B269F0"));
                } else if (TextUtils.equals(FREE_TAKE_BUY_TYPE, productData.getGrouponSaleType())) {
                    textView.setBackgroundResource(R.drawable.ic_pd_full_description_free_buy);
                    textView.setTextColor(Color.parseColor("#FE9D4E"));
                } else {
                    textView.setBackgroundResource(R.drawable.ic_pd_full_description_bg);
                    textView.setTextColor(mColor);
                }
                textView.setText(items.get(i).getDescription());
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(9);
                textView.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams layoutParams = new
                        ViewGroup.MarginLayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = UIHelper.dip2px(6);
                layoutParams.topMargin = UIHelper.dip2px(5);
                flowLayout.addView(textView, layoutParams, false);
            }

            // Rule type 2 adds a plain "上不封顶" chip after the item chips.
            if (data.getSaleEarningArea().getRuleType() == 2) {
                TextView textView = new TextView(getContext());
                textView.setText("上不封顶");
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams layoutParams = new
                        ViewGroup.MarginLayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = UIHelper.dip2px(6);
                layoutParams.topMargin = UIHelper.dip2px(5);
                flowLayout.addView(textView, layoutParams, false);
            }

            // Full return items keep the row for display only: the arrow, the click listener and
            // the icon are removed.
            if (data.getSaleType() == FULL_RETURN_INT) {
                mFlFullCut.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
                mFlFullCut.setOnClickListener(null);
                ivFullCut.setVisibility(View.GONE);
            }

        } else {
            if (mFlFullCut != null) {
                mFlFullCut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取可以购买的数量
     */
    private int purchaseNum() {
        int purchaseNum = productData.getSaleEarningArea().getPurchaseNum();
        if (productData.getStock() == 0) {
            int minNum = Math.max(productData.getStock(), productData.getGrouponStock());
            if (minNum < purchaseNum) {
                purchaseNum = minNum;
            }
        } else {
            int minNum = Math.min(productData.getStock(), productData.getGrouponStock());
            if (minNum < purchaseNum) {
                purchaseNum = minNum;
            }
        }
        return purchaseNum;
    }

    /**
     * 计时器
     */
    private void calculateTime(final MyCountDownView mCountdownView, long endTime) {
        if (endTime > 0) {
            mCountdownView.start(endTime);
            mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    ((ProductDetailActivity) getActivity()).onRefresh();
                }
            });
        }
    }


    /**
     * The cross-border badge is shown only when a country name is present; it is not hidden here
     * when a later product has none.
     */
    private void setOversea(ProductDetailBean data) {
        if (data.getOversea() != null && !TextUtils.isEmpty(data.getOversea().getOverseaCountry())) {
            if (mViewOversea == null) {
                mViewOversea = ((ViewStub) getView().findViewById(R.id.oversea_vb)).inflate();
            }
            TextView tvTitle = mViewOversea.findViewById(R.id.tv_oversea_title);
            tvTitle.setText(data.getOversea().getOverseaCountry());
            SimpleDraweeView draweeView = mViewOversea.findViewById(R.id.sdv_oversea_icon);
            FrescoUtils.showThumb(data.getOversea().getOverseaIcon(), draweeView);
        }
    }

    /**
     * 邀新销售分享赚多少
     */
    private void handleSaleEarning(ProductDetailBean data) {
        if ((UserOperation.getInstance().getUserType() == 1 || UserOperation
                .getInstance()
                .getUserType() == 2) && data.getSaleType() == 9 && !TextUtils.isEmpty(data
                .getSaleEarningArea()
                .getSaleEarning())) {
            data
                    .setSaleEarning(Double.parseDouble(data.getSaleEarningArea().getSaleEarning()));
        }
    }

    /**
     * 设置促销信息
     *
     * @param mRegulationParams 促销信息
     */
    public void setPromotion(List<PromotionBean> mRegulationParams) {
        if (!ListUtils.isEmpty(mRegulationParams)) {
            if (mPromotionContainer == null) {
                mPromotionContainer = (RelativeLayout) ((ViewStub) getView()
                        .findViewById(R.id.ll_promotion)).inflate();
            }
            mPromotionContainer.setVisibility(View.VISIBLE);
            mPromotionContainer.setOnClickListener(this);
            TextView tvTag = mPromotionContainer.findViewById(R.id.tv_promotion_type);
            TextView tvContent = mPromotionContainer.findViewById(R.id.tv_promotion_content);
            tvTag.setText(mRegulationParams.get(0).getType());
            tvContent.setText(mRegulationParams.get(0).getDesc());
        } else {
            if (mPromotionContainer != null) {
                mPromotionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the address parts with no separators; without data a fixed default address is shown.
     */
    public void setAddress(ReceiveAddressBean data) {
        if (data != null) {
            mTvAddress.setText(data.getProvince() + data.getCity() + data.getArea() + data
                    .getDetailAddress());
        } else {
            mTvAddress.setText("广东省广州市天河区");
        }
    }

    /**
     * Splits recommendations into pages of six: 14 items give 3 pages of 6, 6 and 2. A single page
     * of up to three items shrinks the banner to half the screen width. An empty list hides the
     * banner and its title.
     */
    private void setRecommendList(final List<RecommendBean> data) {
        if (!ListUtils.isEmpty(data)) {
            if (mRecommendBanner == null) {
                // Without a view the stub cannot be inflated, so the check below returns without
                // binding.
                if (getView() != null) {
                    mRecommendList = new ArrayList<>();
                    mRecommendBanner = (ConvenientBanner) ((ViewStub) getView()
                            .findViewById(R.id.stud_recommend_banner)).inflate();
                    mRecommendBanner.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R
                            .drawable.ic_indicator_red_point});
                    mRecommendBanner.getLayoutParams().height = UIHelper.getDisplayWidth() - UIHelper
                            .dip2px(10);
                    mRecommendBanner.setPages(new CBViewHolderCreator<RecommendHolderView>() {
                        @Override
                        public RecommendHolderView createHolder() {
                            RecommendHolderView mRecommend = new RecommendHolderView();
                            mRecommend.setO2o(isO2o);
                            return mRecommend;
                        }

                    }, mRecommendList);
                }
            }
            if (mRecommendBanner == null) {
                return;
            }
            mRecommendList.clear();
            int realPageSize = 6;//每页加载的条数
            int all = data.size();
            //设置有几页
            int page = all % realPageSize > 0 ? all / realPageSize + 1 : all / realPageSize;
            if (page == 1 && data.size() <= 3) {
                mRecommendBanner.getLayoutParams().height = UIHelper.getDisplayWidth() / 2;
            }
            //根据条目显示每页多少数据
            for (int i = 0; i < page; i++) {
                List<RecommendBean> recommendBeen = new ArrayList<RecommendBean>();
                for (int j = 0; j < realPageSize; j++) {
                    if (i * realPageSize + j >= all) {
                        break;
                    }
                    recommendBeen.add(data.get(i * realPageSize + j));
                }
                mRecommendList.add(recommendBeen);
            }
            mRecommendBanner.notifyDataSetChanged();
        } else {
            if (mRecommendBanner != null) {
                mRecommendBanner.setVisibility(View.GONE);
            }
            mRecommendTv.setVisibility(View.GONE);
        }
    }


    /**
     * 设置服务承诺
     *
     * @param data 数据
     */
    public void setCommitment(List<String> data) {
        if (data != null) {
            if (!data.isEmpty()) {
                mCommitmentLayout.removeAllViews();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(getContext());
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = UIHelper.dip2px(10);
                    layoutParams.topMargin = UIHelper.dip2px(5);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    if (!TextUtils.isEmpty(productData.getJoinShopId())) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_commitment_yellow, 0, 0, 0);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_commitment, 0, 0, 0);
                    }
                    textView.setCompoundDrawablePadding(4);
                    textView.setTextSize(14);
                    textView.setTextColor(getContext().getResources().getColor(R
                            .color.c_666666));
                    textView.setText(data.get(i));
                    mCommitmentLayout.addView(textView);
                }
            } else {
                mCommitmentLayout.setVisibility(View.GONE);
            }
        } else {
            mCommitmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the quantity stepper has been inflated; once it has, the field is locked
     * at 0.
     */
    public void showNoStock() {
        if (mEtNum != null) {
            mCartNumCount = 0;
            mEtNum.setText("0");
            mEtNum.setEnabled(false);
        }
    }

    /**
     * Resets the stepper to 1 and makes it editable again when stock returns.
     */
    public void showHasStock() {
        if (mEtNum != null) {
            mCartNumCount = 1;
            mEtNum.setText("1");
            mEtNum.setEnabled(true);
        }
    }

    /**
     * 设置选择文字
     */
    public void setSelectText(String data) {
        mSelectParamsTv.setText(data);
    }

    /**
     * 购买的数量
     */
    public int getStock() {
        if (productData == null) {
            return 0;
        }

        if (productData.getSaleEarningArea() != null) {
            if (productData.getSaleEarningArea().getPurchaseNum() != 0) {
                if (GROUPON_SALE_TYPE.equals(productData.getGrouponSaleType())
                        || FREE_TAKE_TYPE.equals(productData.getGrouponSaleType())
                        || FREE_TAKE_BUY_TYPE.equals(productData.getGrouponSaleType())
                        || NEW_ZONE == productData.getSaleType()
                        || ADJUST_PRICE == productData.getSaleType()) {
                    return purchaseNum();
                } else {
                    return productData.getStock();
                }
            } else {
                if (GROUPON_SALE_TYPE.equals(productData.getGrouponSaleType())
                        || FREE_TAKE_TYPE.equals(productData.getGrouponSaleType())
                        || FREE_TAKE_BUY_TYPE.equals(productData.getGrouponSaleType())) {
                    return noPurchaseNum();
                }
                return productData.getStock();
            }
        } else {
            return productData.getStock();
        }
    }

    /**
     * With stock 0 the group stock is used as is (0 and 7 give 7); otherwise the smaller of the
     * two is used (10 and 4 give 4).
     */
    private int noPurchaseNum() {
        if (productData.getStock() == 0) {
            return productData.getGrouponStock();
        } else {
            return Math.min(productData.getStock(), productData.getGrouponStock());
        }
    }

    @Override
    public void setDataForReceiveList(AddressListBean data) {
        addrList = data.getData();
        if (mAddressDialog == null) {
            mAddressDialog = new SendAddressDialog(getActivity(), addrList);
            mAddressDialog.setSelectAction(new SendAddressDialog.SelectAction() {
                @Override
                public void onSelectedFinish(ReceiveAddressBean receiveAddressBean) {

                    if (receiveAddressBean.getProvince().equals(receiveAddressBean.getCity())) {
                        mTvAddress.setText(receiveAddressBean.getProvince() + receiveAddressBean.getArea()
                                + receiveAddressBean.getDetailAddress());
                    } else {
                        mTvAddress.setText(receiveAddressBean.getProvince() + receiveAddressBean.getCity() +
                                receiveAddressBean.getArea() + receiveAddressBean.getDetailAddress());
                    }
                    currentCity = receiveAddressBean.getCity();
                    receiveId = receiveAddressBean.getReceiveId();
                    mPresenter.getFreightInfo(receiveAddressBean.getCityCode() == null ? ""
                                    : receiveAddressBean.getCityCode(),
                            receiveAddressBean.getCity(),
                            productData
                                    .getProductId(),
                            receiveAddressBean.getReceiveId(),
                            groupOnSaleType, shopId,
                            productData.getAgentShopId(), true);
                    mReceiveClicked.onSelectAddress(receiveAddressBean.getReceiveId());

                }

                @Override
                public void onShowOther() {
                    showAddressDialog();
                }
            });
        }
        if (addrList.size() > 0) {
            mAddressDialog.show();
        } else {
            showAddressDialog();
        }
    }

    @Override
    public void setDataForFreight(FeightBean data) {
        if (data != null) {
            if (data.getData() != null) {
                mTvFeight.setText(data.getData().getFreightDesc());
                ((ProductDetailActivity) getActivity()).showClosedTip(data.getData().getSupportSales(),
                        data
                                .getData().getSupportDesc());
            }
        }
    }

    @Override
    public void setDefaultReceiveAddr(ReceiveAddressBean data) {
        if (data != null && data.getCity().length() > 0) {
            if (data.getProvince().equals(data.getCity())) {
                mTvAddress.setText(data.getProvince() + data.getArea() + data.getDetailAddress());
            } else {
                mTvAddress.setText(data.getProvince() + data
                        .getCity() + data.getArea() + data.getDetailAddress());
            }
            mReceiveClicked.onSelectAddress(data.getReceiveId());
            mPresenter.getFreightInfo(data.getCityCode() == null ? "" : data.getCityCode(),
                    data
                            .getCity(), productData
                            .getProductId(), "", groupOnSaleType, shopId,
                    productData.getAgentShopId(), false);
        } else {
            mPresenter.getFreightInfo("", "北京市",
                    productData.getProductId(), "", groupOnSaleType, shopId,
                    productData.getAgentShopId(), false);
            hasGetFreight = true;
            mTvAddress.setText("北京市 东城区");
        }
    }

    @Override
    public void onLocationCallback(AMapLocation aMapLocation) {
        if (!StringUtils.isEmpty(aMapLocation.getCity())) {
            if (aMapLocation.getProvince().equals(aMapLocation.getCity())) {
                mTvAddress.setText(aMapLocation.getProvince() + " " + aMapLocation.getDistrict());
            } else {
                mTvAddress.setText(aMapLocation.getProvince() + " " + aMapLocation.getCity()
                        + " " + aMapLocation.getDistrict());
            }
            mTvFeight.setText("");
            currentCity = aMapLocation.getCity();
            //加载产品后，获取运费
            if (productData != null) {
                mPresenter.getFreightInfo("", aMapLocation.getCity(), productData
                                .getProductId(), "", groupOnSaleType, shopId,
                        productData.getAgentShopId(), false);
                hasGetFreight = true;
            }
        } else {
            queryErrorFreight();
        }
    }

    @Override
    public void onLocationError(String errorInfo) {
        mErrorCount++;
        if (mErrorCount > 1) {
            return;
        }
        queryErrorFreight();
    }

    /**
     * Guests get a fixed city and its freight. Logged-in users get their default address from the
     * presenter, which is answered through setDefaultReceiveAddr.
     */
    private void queryErrorFreight() {
        if (productData != null && !UserOperation.getInstance().isUserLogin()) {
            mTvAddress.setText("北京市 东城区");
            mPresenter.getFreightInfo("", "北京市",
                    productData.getProductId(), "",
                    groupOnSaleType, shopId, productData.getAgentShopId(), false);
        } else {
            mPresenter.getDefalutAdress();
        }
    }

    public void setReceiveClicked(OnReceiveClicked listenr) {
        this.mReceiveClicked = listenr;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocationUtils.getInstance().stopLocation();
        if (mVoucherDialog != null) {
            mVoucherDialog.destroyDialog();
        }
    }

    /**
     * Tells the host which saved address was chosen; setReceiveClicked must be called before any
     * address is selected.
     */
    public interface OnReceiveClicked {
        void onSelectAddress(String receiveId);
    }

    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }


    /**
     * 回调
     */
    public interface IActionCallback {
        void showCartDialog(String data);

        void changeCartNum(int number);

        void joinGroup(String tanId);

        void hideCartBtn();

        void showCartBtn();

        void setBtnState();

        void sellAble();

        void soldOut();

        void clickShopJump();
    }


    @Override
    public void onTimeOut() {
        mCallback.soldOut();
    }

    @Override
    public void beginCountDown() {
        long endTime = mBigProductBean.getProduct().getSaleEarningArea().getEndTime();
        long currentTime = mBigProductBean.getProduct().getSaleEarningArea().getCurrentTime();
        mPreSaleLayout.setStartTime(endTime, currentTime, true);
        mPreSaleLayout.setSaleCount(mBigProductBean.getProduct().getSaleEarningArea().getActivitySales());
        mPreSaleLayout.showSaleCount();
        mCallback.sellAble();
    }

    /**
     * Set by the first non-empty setDetailMoreList reply, so the group strip stub is inflated only
     * once.
     */
    private boolean isRefresh = false;

    /**
     * Holds the fragment weakly and drops messages once it has been collected. what 0 reloads the
     * first page of the group dialog, and what 1 reloads the group strip.
     */
    static class MyHandler extends Handler {
        WeakReference<ProductIntroduceFragment> mFragment;

        public MyHandler(ProductIntroduceFragment fragment) {
            mFragment = new WeakReference<ProductIntroduceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductIntroduceFragment fragment = mFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        fragment.getPresenter().getFirstData(fragment.agentShopId, fragment.activityId, true);
                        break;
                    case 1:
                        fragment.getPresenter().getDetailMoreData(fragment.agentShopId, fragment.activityId, true);
                    default:
                        break;
                }
            }
        }
    }

    private void setRegulation(ProductDetailBean data) {
    }
}
