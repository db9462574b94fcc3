/*
 * Shows one cloud shop's page: a header with the shop's images, name, description and a
 * highlighted activity sentence, above a two-column grid of its products that loads in pages on
 * pull-down and pull-up. The shop id comes from the launching intent and is handed to
 * CloudShopPresenter. The presenter calls back into onShopMessage, onProductList and the failure
 * methods, which fill mCloudShopData and mDatas; the header, share dialog and top-right menu then
 * read these. A message failure sets a flag so reloadDataIfNetworkError retries only that request.
 * The static startMe entry point opens CloudShopV2Activity rather than this class.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreAllAppIndexActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.common.adapter.MenuAdapter;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：云店铺
 */
public class CloudShopActivity extends BasicActivity implements ICloudShopView,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {
    /**
     * Pull-to-refresh container; mRecyclerView is the list inside it, and its refresh callbacks
     * come back to this activity.
     */
    private PullToRefreshRecyclerView pRRecyclerView;
    private RecyclerView mRecyclerView;
    private View headView;
    private SimpleDraweeView mSvBg, mSvHead;
    private TextView mTvName, mTvShopContent, mTvMessage;
    private ImageView mIvShareCloudShop;
    private AgencyShareDialog mShareDialog;
    private CloudShopAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private EmptyWrapper mEmptyWrapper;
    private CloudShopPresenter mPresenter;
    /**
     * Retry flags read and cleared by reloadDataIfNetworkError. type_message_error is set by
     * onMessageFail.
     */
    private boolean type_message_error = false, type_product_error = false;
    /**
     * Product list shared by reference with CloudShopAdapter, so it is changed in place and the
     * header wrapper is notified afterwards, never replaced.
     */
    private List<ProductBean> mDatas = new ArrayList<>();
    private ImageView mIvScrollTop;
    private String mShopId;

    private ImageView search;
    private PopupWindow popupWindow;

    /**
     * Menu keys, filled once when the popup is first built; a ListView position indexes this list
     * directly in the item click handler.
     */
    private List<String> titleButtons = new ArrayList<>();
    /**
     * Latest shop info, null until the first non-null onShopMessage; the share and home actions
     * check it before use.
     */
    private CloudShopMessageBean mCloudShopData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_cloud_shop);
    }

    @Override
    public void initView() {
        pRRecyclerView = findViewById(R.id.pRRecyclerView);
        pRRecyclerView.setOnRefreshListener(this);
        mRecyclerView = pRRecyclerView.getRefreshableView();

        search = findViewById(R.id.search);
        search.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
        search.setVisibility(View.VISIBLE);
        // The adapter holds mDatas itself, so later clear and addAll calls show up once the
        // wrapper is notified.
        mAdapter = new CloudShopAdapter(CloudShopActivity.this, R.layout.item_cloud_shop_product, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        HasHeadDividerGridItemDecoration decoration = new HasHeadDividerGridItemDecoration(this);
        decoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.addItemDecoration(decoration);
        // Inflated against the list for its layout params but not attached, because the header
        // wrapper adds it as the first row.
        headView = LayoutInflater.from(this).inflate(R.layout.item_cloud_shop_head, mRecyclerView, false);
        mSvBg = headView.findViewById(R.id.sv_head_bg);
        mSvHead = headView.findViewById(R.id.sv_head);
        mTvName = headView.findViewById(R.id.tv_name);
        mTvShopContent = headView.findViewById(R.id.tv_label);
        mTvMessage = headView.findViewById(R.id.tv_message);
        mIvShareCloudShop = headView.findViewById(R.id.iv_share_cloud_shop);
        mHeaderAndWrapper.addHeaderView(headView);
        pRRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        // The empty view is sized to the display height minus 44dp; at a density of 3, a 1920px
        // screen gives 1920 - 132 = 1788px.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_category_product_list_empty, mRecyclerView, false);
        empty.setVisibility(View.VISIBLE);
        empty.getLayoutParams().height = UIHelper.getDisplayHeight() - UIHelper.dip2px(44);
        mEmptyWrapper.setEmptyView(empty);
    }

    private void showPopWindow() {
        // The popup and its keys are built only on the first open, so repeated opens reuse it and
        // add no duplicate entries.
        if (popupWindow == null) {
            titleButtons.add("home_cloud_shop");
            titleButtons.add("shopping_car_cloud_shop");
            titleButtons.add("mine_cloud_shop");

            View popLayout = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu_gray, null);
            ListView list = popLayout.findViewById(R.id.list_h5_menu);
            list.setAdapter(new MenuAdapter(this, titleButtons, R.layout.item_h5_menu));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    performMenuClick(titleButtons.get(position));
                }
            });

            // The width is a third of the display. The background color 0xffffff has a zero alpha
            // byte, so it is fully transparent.
            popupWindow = new PopupWindow(popLayout, UIHelper.getDisplayWidth() / 3, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }

        // Anchored through the search view's window, placed at the top right, 10dp in from the
        // edge and 35dp below the status bar.
        popupWindow.showAtLocation(search,
                Gravity.RIGHT | Gravity.TOP, UIHelper.dip2px(10),
                AppTools.getStatusHeight(this) + UIHelper.dip2px(35));
    }

    private void performMenuClick(String value) {
        // Dismissed first so the menu does not stay over whatever screen the chosen action opens.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (!ListUtils.isEmpty(titleButtons)) {
            switch (value) {
                case "home_cloud_shop":
                    // When ActivityManager reports the store index as the last activity, finishing
                    // returns there instead of stacking another copy.
                    boolean lastIsThisActivity = ActivityManager.getInstance().lastIsThisActivity(CloudStoreAllAppIndexActivity.class.getSimpleName());
                    if (lastIsThisActivity) {
                        this.finish();
                    } else if (mCloudShopData != null) {
                        // Shop type 7 opens the index with "1" and type 8 with "2". Any other
                        // type, or shop info not yet loaded, makes this item do nothing.
                        if (mCloudShopData.getShopType() == 7) {
                            CloudStoreAllAppIndexActivity.startMe(this, "1");
                        } else if (mCloudShopData.getShopType() == 8) {
                            CloudStoreAllAppIndexActivity.startMe(this, "2");
                        }
                    }
                    break;

                case "shopping_car_cloud_shop":
                    // Request code 100 links this to onActivityResult, which opens the cart after
                    // login; the return skips opening the cart now.
                    if (!UserOperation.getInstance().isUserLogin()) {
                        LoginActivity.startMeForResult(this, 100);
                        return;
                    }
                    ShopCartActivity.startMe(this);
                    break;

                case "mine_cloud_shop":
                    OrderManagerActivity.startMe(this, 1);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 opens the cart. A cancelled login leaves the
        // user on this page.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ShopCartActivity.startMe(this);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // mPresenter is dereferenced here, so it must already exist; getPresenter creates it
        // lazily. A missing extra passes null through as the shop id.
        mShopId = intent.getStringExtra("shopId");
        mPresenter.setShopId(mShopId);
    }

    @Override
    public void bindData() {
        // The wrapper is attached before any request, so the first callbacks already have a list
        // to notify. The shop message is requested with false, and startLoading shows the text set
        // just before it.
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mPresenter.getCloudShopMessage(false);
        pRRecyclerView.setLoadingTxt("数据加载中...");
        pRRecyclerView.startLoading();
        addRecruitView();
    }

    private void addScrollTopView() {
        // Floating back-to-top button. It starts invisible and is shown only by the scroll
        // listener.
        mIvScrollTop = new ImageView(this);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setImageResource(R.drawable.ic_scroll_to_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = UIHelper.dip2px(25);
        params.rightMargin = UIHelper.dip2px(12);
        // Added to the window's content FrameLayout so it floats over the list, which is why
        // FrameLayout params with gravity are used.
        ViewGroup content = this.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(mIvScrollTop, params);
        }

        mIvScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 外部商旗入驻入口
     */
    private void addRecruitView() {
        String externalUrl = "https://m.mall.example/activity.html#/cloud-shop/register";
        // externalUrl is a constant non-empty string, so this check always passes and the button
        // is always added.
        if (!TextUtils.isEmpty(externalUrl)) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_devlop_shop);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Placed 100dp above the bottom, so it sits above the back-to-top button's 25dp margin
            // on the same right edge.
            params.bottomMargin = UIHelper.dip2px(100);
            params.rightMargin = UIHelper.dip2px(12);
            ViewGroup content = this.findViewById(android.R.id.content);
            if (content != null) {
                content.addView(imageView, params);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://m.mall.example/activity.html#/cloud-shop/register";
                    // shopId and userId are appended when clicked, so the current mShopId
                    // (possibly changed by onNewIntent) and the logged-in user are used.
                    url = UrlUtil.appendKeyValue(url, "shopId", mShopId);
                    url = UrlUtil.appendKeyValue(url, "userId", UserOperation.getInstance().getUserId());

                    ShowHtml5Activity.startMe(CloudShopActivity.this, "", url);
                }
            });
        }

    }

    @Override
    public void setListener() {
        mAdapter.setOnCartListener(new CloudShopAdapter.OnCartListener() {
            @Override
            public void onAddCart(ProductBean bean) {
            }
        });
        // Both views route to this activity's onClick, which tells them apart by view id.
        mIvShareCloudShop.setOnClickListener(this);
        search.setOnClickListener(this);
        pRRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Does nothing while mIvScrollTop is null; it is only created by addScrollTopView.
                if (mIvScrollTop != null) {
                    // The cast holds because GridLayoutManager extends LinearLayoutManager.
                    // Positions count the header as 0, so the button shows once the first visible
                    // position passes 8.
                    int lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (lastVisiblePosition > 8) {
                        mIvScrollTop.setVisibility(View.VISIBLE);
                    } else {
                        mIvScrollTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                showPopWindow();
                break;
            case R.id.iv_share_cloud_shop:
                // Ignores share taps until shop info has loaded.
                if (mCloudShopData == null) {
                    return;
                }
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        if (mCloudShopData == null) {
            return;
        }
        // The dialog opens only for shops that Utils.isEShopOrWarehouseShop accepts; for others
        // the tap does nothing.
        if (Utils.isEShopOrWarehouseShop(mCloudShopData.getShopType(), mCloudShopData.getShopLevel())) {
            // One dialog is created and reused. Each open replaces its shop and share data.
            if (mShareDialog == null) {
                mShareDialog = new AgencyShareDialog(CloudShopActivity.this);
            }
            // The dialog takes a HomeInfoEntity.DataBean, so the cloud shop's fields are copied
            // into a new one, with the shop logo and name as share logo and title.
            HomeInfoEntity.DataBean dataBean = new HomeInfoEntity.DataBean();
            dataBean.setShopType(mCloudShopData.getShopType());
            dataBean.setShopLevel(mCloudShopData.getShopLevel());
            dataBean.setShopId(mCloudShopData.getShopId());
            dataBean.setShopName(mCloudShopData.getShopName());
            dataBean.setShopLogo(mCloudShopData.getShopLogo());
            //云店信息提供分享
            ProductDetailBean.ShareInfo shareInfo = new ProductDetailBean.ShareInfo();
            shareInfo.setShareLogo(mCloudShopData.getShopLogo());
            shareInfo.setShareContent("");
            shareInfo.setShareUrl("");
            shareInfo.setShareTitle(mCloudShopData.getShopName());
            dataBean.setCloudShareInfo(shareInfo);
            mShareDialog.setShopData(dataBean);
            // A completed share needs no action. An error or cancel only shows a toast.
            mShareDialog.setShareData(getShareInfoBean(dataBean.getCloudShareInfo()), new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.show(CloudShopActivity.this, "分享失败,请稍后重试");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtils.show(CloudShopActivity.this, "取消分享");
                }
            });
            mShareDialog.show();
        }
    }

    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo shareInfo) {
        // Wraps the share info with an ActivityInfoBean that carries only the current shop id.
        ShareInfoBean bean = new ShareInfoBean<>();
        bean.setShareInfo(shareInfo);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setShopId(mShopId);
        bean.setActivityInfo(activityInfoBean);
        return bean;
    }

    @Override
    public CloudShopPresenter getPresenter() {
        // Created on first call and reused afterwards, so every caller shares one presenter.
        if (mPresenter == null) {
            mPresenter = new CloudShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onShopMessage(CloudShopMessageBean data) {
        if (data != null) {
            // Stored before the header is filled, so the menu and share actions work once this
            // callback has run.
            mCloudShopData = data;
            pRRecyclerView.setVisibility(View.VISIBLE);
            // The background is loaded at full display width by 180dp and the logo as a 40dp
            // square.
            FrescoUtils.showThumbQiNiuPx(data.getBackgroundLogo(),
                    mSvBg, UIHelper.getDisplayWidth(), UIHelper.dip2px(180));
            FrescoUtils.showThumbQiNiuPx(data.getShopLogo(), mSvHead, UIHelper.dip2px(40), UIHelper.dip2px(40));
            mTvName.setText(data.getShopName());
            mTvShopContent.setText(data.getShopContent());
            setTitle(data.getShopName());
            String format = String.format("店主最近上架了%s款商品，有%s位客人访问了店铺",
                    data.getLatestProductsNum(), data.getVisitsNum());
            SpannableString spannperString = new SpannableString(format);
            // Each span covers the number plus its unit character. With "12" products, "款" is at
            // index 9, so the span runs from 9 - 2 = 7 to 10, covering "12款".
            int index = format.indexOf("款");
            AbsoluteSizeSpan absoluteSizeSpa = new AbsoluteSizeSpan(14, true);
            spannperString.setSpan(absoluteSizeSpa, index - data.getLatestProductsNum().length(), index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff8700);
            spannperString.setSpan(foregroundColorSpan, index - data.getLatestProductsNum().length(), index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second span uses the first "位" in the text. With 12 products and "305" visits,
            // "位" is at 17, so the span runs from 14 to 18, covering "305位".
            index = format.indexOf("位");
            absoluteSizeSpa = new AbsoluteSizeSpan(14, true);
            spannperString.setSpan(absoluteSizeSpa, index - data.getVisitsNum().length(), index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            foregroundColorSpan = new ForegroundColorSpan(0xffff8700);
            spannperString.setSpan(foregroundColorSpan, index - data.getVisitsNum().length(), index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvMessage.setText(spannperString);
        } else {
            // A null result is handled like a failed request, so it is retried on network
            // recovery.
            onMessageFail();
        }
    }

    @Override
    public void onProductList(List<ProductBean> list, int requestPage) {
        // Both pull indicators are stopped first, whatever the page or result.
        onPullLoadComplete();
        // Page 1 means a refresh, so old products are cleared before the new page is added.
        if (requestPage == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(list)) {
            if (requestPage == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // A page shorter than PAGE_SIZE is the last one, so further pull-up loading is turned
            // off.
            if (list.size() != CloudShopPresenter.PAGE_SIZE) {
                pRRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(list);
            mHeaderAndWrapper.notifyDataSetChanged();
        } else if (mDatas.size() == 0) {
            pRRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    @Override
    public void onMessageFail() {
        // The flag lets reloadDataIfNetworkError repeat only the shop message request.
        onNetworkError();
        type_message_error = true;
    }

    @Override
    public void onProductListFail(int requestPage) {
        onPullLoadComplete();
        // A failed page keeps the loaded products and asks the user to pull up again to retry.
        pRRecyclerView.setLoadingTxt(true, "数据加载失败，上拉重试");
    }

    @Override
    public void setSellData(HomeInfoEntity.DataBean shopData, boolean showShareView) {
        // A share dialog is opened only when the presenter asks for it; the passed shopData is not
        // read here.
        if (showShareView) {
            showShareDialog();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Each flag is cleared before its retry, so a retry that fails again must set it anew.
        if (type_message_error) {
            type_message_error = false;
            mPresenter.getCloudShopMessage(true);
        }
        if (type_product_error) {
            type_product_error = false;
            pRRecyclerView.startLoading();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts from the first page, and pull-up asks for the next one.
        mPresenter.getFirstProduct(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreProduct();
    }

    private void onPullLoadComplete() {
        // Both directions are completed, because callers do not track which pull started the
        // request.
        pRRecyclerView.onPullUpRefreshComplete();
        pRRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //相同的店铺不需要重新请求页面数据
        String shopId = intent.getStringExtra("shopId");
        // TextUtils.equals treats two nulls as equal. Only a different shop id is passed to the
        // presenter, and no request is made here.
        if (!TextUtils.equals(mShopId, shopId)) {
            mShopId = intent.getStringExtra("shopId");
            mPresenter.setShopId(mShopId);
        }
    }

    public static void startMe(Context context, String shopId) {
        // Callers of this entry point are sent to CloudShopV2Activity with the same shop id.
        CloudShopV2Activity.startMe(context, shopId);
    }
}
