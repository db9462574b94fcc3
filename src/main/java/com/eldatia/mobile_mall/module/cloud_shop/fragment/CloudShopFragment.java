/*
 * Shows one shop's page: a header with the shop's banner, logo, name, description and a
 * highlighted summary line, above a two-column product grid that loads page by page through
 * pull-to-refresh. The shop id comes from the arguments set by getInstance and is handed to
 * CloudShopPresenter. The presenter answers through onShopMessage, onProductList and the fail
 * callbacks. mDatas is shared with CloudShopAdapter and wrapped in HeaderAndFooterWrapper, so the
 * header sits at adapter position 0. Floating scroll-to-top and web-page buttons are added to the
 * base content layout, and a share dialog is built from the last loaded shop message.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudProductSearchActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CloudShopMessageBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 云店铺
 *
 */
@Deprecated
public class CloudShopFragment extends BasicFragment implements ICloudShopView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private PullToRefreshRecyclerView pRRecyclerView;
    private CloudShopAdapter mAdapter;
    /**
     * Backing list handed to CloudShopAdapter; onProductList clears it for page 1 and appends
     * later pages, then notifies the header wrapper rather than the inner adapter.
     */
    private List<ProductBean> mDatas = new ArrayList<>();
    private CloudShopPresenter mPresenter;
    /**
     * Read from the arguments in getIntentData; also passed to the search screen, the web page
     * query and the share activity info.
     */
    private String mShopId;
    /**
     * 店铺消息数据
     */
    private CloudShopMessageBean mCloudShopData;
    private ImageView mIvShareCloudShop;

    /**
     * Set when the shop message request fails, so reloadDataIfNetworkError knows to request it
     * again; it is cleared before that retry.
     */
    private boolean type_message_error = false;
    /**
     * Checked and cleared by reloadDataIfNetworkError to restart list loading.
     */
    private boolean type_product_error = false;
    private ImageView search;
    private TextView mTvMessage;
    private TextView mTvShopContent;
    private TextView mTvName;
    private SimpleDraweeView mSvHead;
    private SimpleDraweeView mSvBg;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Optional host callback, notified when the grid reports an add-to-cart; it may stay null.
     */
    private CloudShopAction mAction;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private ImageView mIvScrollTop;
    private RecyclerView mRecyclerView;
    private View headView;
    /**
     * Created on the first share and reused afterwards, with fresh shop and share data set before
     * each show.
     */
    private AgencyShareDialog mShareDialog;

    /**
     * Builds the list: the product adapter is wrapped so a header row can come before the grid,
     * and the header's views are looked up here so onShopMessage can fill them later.
     */
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_cloud_shop, null);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mIvBack = (ImageView) view.findViewById(R.id.back);
        pRRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pRRecyclerView);
        pRRecyclerView.setOnRefreshListener(this);
        mRecyclerView = pRRecyclerView.getRefreshableView();
        mAdapter = new CloudShopAdapter(getContext(), R.layout.item_cloud_shop_product, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // Two columns; GridLayoutManager extends LinearLayoutManager, which the cast in the scroll
        // listener in setListener depends on.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        HasHeadDividerGridItemDecoration decoration = new HasHeadDividerGridItemDecoration(getContext());
        decoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.addItemDecoration(decoration);

        // Inflated with the RecyclerView as parent but not attached, so its layout params exist
        // and can be resized on the next line.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_cloud_shop_head, mRecyclerView, false);
        // Header height keeps a 180:375 ratio to the display width; a width of 1080 gives 1080 *
        // 180 / 375f = 518.4, truncated to 518.
        headView.getLayoutParams().height = (int) (UIHelper.getDisplayWidth() * 180 / 375f);
        mSvBg = headView.findViewById(R.id.sv_head_bg);
        mSvHead = headView.findViewById(R.id.sv_head);
        mTvName = headView.findViewById(R.id.tv_name);
        mTvShopContent = headView.findViewById(R.id.tv_label);
        mTvMessage = headView.findViewById(R.id.tv_message);
        mIvShareCloudShop = headView.findViewById(R.id.iv_share_cloud_shop);

        search = (ImageView) view.findViewById(R.id.search);
        search.setImageDrawable(getResources().getDrawable(R.drawable.search_gray));
        search.setVisibility(View.VISIBLE);
        mHeaderAndWrapper.addHeaderView(headView);
        pRRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        return view;
    }

    /**
     * Reads the id that getInstance stored under the same "shopId" key; mPresenter must already
     * exist, which getPresenter ensures if it is called first.
     */
    @Override
    public void getIntentData(Intent intent) {
        mShopId = getArguments().getString("shopId");
        mPresenter.setShopId(mShopId);
    }


    /**
     * Attaches the wrapper, asks the presenter for the shop message and puts the list into its
     * loading state, then adds the two floating buttons.
     */
    @Override
    public void bindData() {
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mPresenter.getCloudShopMessage(false);
        pRRecyclerView.setLoadingTxt("数据加载中...");
        pRRecyclerView.startLoading();
        addRecruitView();
        addScrollTopView();
    }

    /**
     * The button starts hidden and only the scroll listener in setListener makes it visible; it is
     * attached only when getContentLayout returns a layout.
     */
    private void addScrollTopView() {
        mIvScrollTop = new ImageView(getContext());
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setImageResource(R.drawable.ic_scroll_to_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = UIHelper.dip2px(25);
        params.rightMargin = UIHelper.dip2px(13);
        ViewGroup layout = getContentLayout();
        if (layout != null) {
            layout.addView(mIvScrollTop, params);
        }
        mIvScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header row, so this returns to the very top of the page.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Adds a floating button 100dp above the bottom edge, above the scroll-to-top button at 25dp,
     * that opens a web page.
     */
    private void addRecruitView() {
        if (!TextUtils.isEmpty("https://m.shop.example/activity.html#/cloud-shop/register")) {
            ImageView recruitView = new ImageView(getContext());
            recruitView.setImageResource(R.drawable.ic_devlop_shop);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.bottomMargin = UIHelper.dip2px(100);
            params.rightMargin = UIHelper.dip2px(8);
            ViewGroup layout = getContentLayout();
            if (layout != null) {
                layout.addView(recruitView, params);
            }
            recruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends the shop id and then the current user id as query parameters before
                    // opening the page with an empty title.
                    String url = UrlUtil.appendKeyValue("https://m.shop.example/activity.html#/cloud-shop/register", "shopId", mShopId);
                    url = UrlUtil.appendKeyValue(url, "userId", UserOperation.getInstance().getUserId());
                    ShowHtml5Activity.startMe(getContext(), "", url);
                }
            });
        }


    }

    /**
     * Back, share and search clicks go to onClick; this must run after initView, which creates
     * these views.
     */
    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mIvShareCloudShop.setOnClickListener(this);
        search.setOnClickListener(this);
        // Cart additions in the grid are only forwarded to the host; this fragment keeps no cart
        // count itself.
        mAdapter.setOnCartListener(new CloudShopAdapter.OnCartListener() {
            @Override
            public void onAddCart(ProductBean mItem) {
                if (mAction != null)
                    mAction.onCartNumChange();
            }
        });

        pRRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mIvScrollTop != null) {
                    // Positions include the header, so the button appears once position 9 or later
                    // is the first visible row, that is, after the header and eight products (four
                    // rows of two) have scrolled off.
                    int firstVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisibleItem > 8) {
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
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_share_cloud_shop:
                // Sharing waits for the shop message, because the dialog is built entirely from
                // mCloudShopData.
                if (mCloudShopData == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.search:
                CloudProductSearchActivity.startMe(getContext(), mShopId);
                break;
        }
    }

    /**
     * Creates the presenter on first call so every later call returns the same instance;
     * getIntentData and the refresh callbacks use it.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CloudShopPresenter(getContext(), this);
        }
        return mPresenter;
    }

    /**
     * Pull-down reloads the first page; onProductList then clears the list because pageNo is 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getFirstProduct(false);
    }

    /**
     * Pull-up asks for the next page, which onProductList appends.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMoreProduct();
    }

    /**
     * 显示店铺信息
     */
    @Override
    public void onShopMessage(CloudShopMessageBean data) {
        // A null message is handled as a failed request, so the retry flag gets set.
        if (data == null) {
            onMessageFail();
            return;
        }
        mCloudShopData = data;
        pRRecyclerView.setVisibility(View.VISIBLE);
        // The background is requested at display width with the same 180:375 ratio as the header
        // height, so it fills the header.
        FrescoUtils.showThumbQiNiuPxByWidth(data.getBackgroundLogo(), mSvBg, UIHelper.getDisplayWidth(),
                (int)(UIHelper.getDisplayWidth() * 180 / 375f));
        FrescoUtils.showThumbQiNiuPx(data.getShopLogo(), mSvHead, UIHelper.dip2px(40), UIHelper.dip2px(40));

        mTvName.setText(data.getShopName());
        mTvShopContent.setText(data.getShopContent());
        mTvTitle.setText(data.getShopName());

        // Both counts are strings inserted as they are, and each is highlighted together with the
        // unit character that follows it.
        String content = String.format("店主最近上架了%s款商品，有%s位客人访问了店铺", data.getLatestProductsNum(), data.getVisitsNum());
        SpannableString spanStr = new SpannableString(content);
        // For counts "12" and "300", 款 sits at index 9, so the range 7 to 10 (end exclusive)
        // covers "12款"; 位 sits at index 17, giving 14 to 18, which covers "300位".
        int indexLatest = content.indexOf("款");
        // The size is 14 in dip (second argument true), and a color span covers the same range;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge.
        spanStr.setSpan(new AbsoluteSizeSpan(14, true), indexLatest - data.getLatestProductsNum().length(), indexLatest + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(0xFFFF8700), indexLatest - data.getLatestProductsNum().length(), indexLatest + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexVists = content.indexOf("位");
        spanStr.setSpan(new AbsoluteSizeSpan(14, true), indexVists - data.getVisitsNum().length(), indexVists + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(0xFFFF8700), indexVists - data.getVisitsNum().length(), indexVists + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMessage.setText(spanStr);
    }

    /**
     * 获取商品列表
     */
    @Override
    public void onProductList(List<ProductBean> data, int pageNo) {
        // Both pull indicators are reset, whichever direction started the load.
        onPullLoadComplete();
        // Page 1 replaces the list: old items are cleared and the wrapper notified even if the new
        // page turns out empty.
        if (pageNo == 1) {
            mDatas.clear();
            mHeaderAndWrapper.notifyDataSetChanged();
        }
        if (!ListUtils.isEmpty(data)) {
            if (pageNo == 1) {
                mRecyclerView.setAdapter(mHeaderAndWrapper);
            }
            // Any page whose size differs from PAGE_SIZE is taken as the last one, and further
            // pull-up loading is turned off.
            if (data.size() != CloudShopPresenter.PAGE_SIZE) {
                pRRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            mDatas.addAll(data);// 向对象数据集中添加新的数据集
            mHeaderAndWrapper.notifyChange();//刷新视图。
        } else if (mDatas.size() == 0) {
            pRRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    /**
     * Shows the base network-error state and marks the shop message for retry in
     * reloadDataIfNetworkError.
     */
    @Override
    public void onMessageFail() {
        onNetworkError();
        type_message_error = true;
    }

    /**
     * Keeps the loaded items and turns the footer into a pull-up retry prompt.
     */
    @Override
    public void onProductListFail(int pageNo) {
        onPullLoadComplete();
        pRRecyclerView.setLoadingTxt(true, "数据加载失败，上拉重试");
    }


    /**
     * Opens the share dialog only when isFromCloud is true; the passed data itself is not used.
     */
    @Override
    public void setSellData(HomeInfoEntity.DataBean data, boolean isFromCloud) {
        if (isFromCloud) {
            showShareDialog();
        }
    }

    /**
     * Returns until shop data is loaded, or when Utils.isEShopOrWarehouseShop rejects the shop's
     * type and level. Otherwise it copies id, name, logo, type and level into a new
     * HomeInfoEntity.DataBean, attaches share info titled with the shop name and logo, with empty
     * content and URL, and gives both to the dialog.
     */
    private void showShareDialog() {
        if (mCloudShopData == null) {
            return;
        }
        if (!Utils.isEShopOrWarehouseShop(mCloudShopData.getShopType(), mCloudShopData.getShopLevel())) {
            return;
        }

        if (mShareDialog == null) {
            mShareDialog = new AgencyShareDialog(getContext());
        }
        HomeInfoEntity.DataBean shopData = new HomeInfoEntity.DataBean();
        shopData.setShopType(mCloudShopData.getShopType());
        shopData.setShopLevel(mCloudShopData.getShopLevel());
        shopData.setShopId(mCloudShopData.getShopId());
        shopData.setShopName(mCloudShopData.getShopName());
        shopData.setShopLogo(mCloudShopData.getShopLogo());

        ProductDetailBean.ShareInfo shareInfo = new ProductDetailBean.ShareInfo();
        shareInfo.setShareLogo(mCloudShopData.getShopLogo());
        shareInfo.setShareContent("");
        shareInfo.setShareUrl("");
        shareInfo.setShareTitle(mCloudShopData.getShopName());
        shopData.setCloudShareInfo(shareInfo);
        mShareDialog.setShopData(shopData);
        // Only failure and cancel show a toast; completion is silent.
        mShareDialog.setShareData(getShareInfoBean(shopData.getCloudShareInfo()), new PlatformActionListener() {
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
    }

    /**
     * Wraps the share info with an activity info that carries this fragment's shop id.
     */
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo shareInfo) {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(shareInfo);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setShopId(mShopId);
        shareInfoBean.setActivityInfo(activityInfoBean);
        return shareInfoBean;
    }

    private void onPullLoadComplete() {
        pRRecyclerView.onPullUpRefreshComplete();
        pRRecyclerView.onPullDownRefreshComplete();
    }

    /**
     * Each flag is cleared before its retry, so a retry that fails again must set it anew; the
     * shop message is requested here with true, where bindData passed false.
     */
    @Override
    public void reloadDataIfNetworkError() {
        if (type_message_error) {
            type_message_error = false;
            mPresenter.getCloudShopMessage(true);
        }
        if (type_product_error) {
            type_product_error = false;
            pRRecyclerView.startLoading();
        }
    }

    public void setCloudShopAction(CloudShopAction action) {
        mAction = action;
    }

    public interface CloudShopAction {
        void onCartNumChange();
    }

    /**
     * Does nothing before initView has created the list.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The shop id travels in the arguments bundle, so getIntentData can read it back under the
     * same key.
     */
    public static CloudShopFragment getInstance(String shopId) {
        CloudShopFragment cloudShopFragment = new CloudShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        cloudShopFragment.setArguments(bundle);
        return cloudShopFragment;
    }
}
