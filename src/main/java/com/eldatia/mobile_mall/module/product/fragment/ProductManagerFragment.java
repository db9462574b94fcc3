/*
 * Shows the shop's products as a paged, pull-to-refresh list, either the on-shelf list or the
 * off-shelf list depending on the isDropOff argument given to newInstance. initView reads the
 * arguments and builds the RecyclerView, with the adapter wrapped in a HeaderAndFooterWrapper.
 * bindData then asks ProductManagerPresenter for a page, and the presenter answers through the
 * IProductManagerView callbacks, which append to the shared datas list and notify the wrapper.
 * Item actions from the adapter go back to the presenter; on success the row is removed and
 * EventManager events are sent. Batch selection lives in each bean's isBatch flag, and the batch
 * paths cast getParentFragment() to DaiXiaoFragment, so they need that parent.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.SettingPriceDialog;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.module.product.adapter.ProductManagerAdapter;
import com.eldatia.mobile_mall.module.product.presenter.ProductManagerPresenter;
import com.eldatia.mobile_mall.module.product.view.IProductManagerView;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.product_entity.AddProductCountBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.model.product_entity.ShelfDropOffStatus;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class ProductManagerFragment extends BasicFragment implements IProductManagerView,
        ProductManagerAdapter.OnProductManagerItemClick,
        PullToRefreshBase.OnRefreshListener {


    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them back.
     */
    private static final String IS_DROP_OFF = "isDropOff";
    private static final String POSITION = "position";


    private PullToRefreshRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;

    /**
     * 生成的Adapter
     */
    private ProductManagerAdapter productManagerAdapter;

    /**
     * 生成的HeaderAndFooterWrapper
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    /**
     * 是否正在进行刷新
     */
    private boolean isRefresh = false;

    /**
     * 是否在下架列表
     */
    private boolean isDropOff;

    private ProductManagerPresenter mManagerPresenter;

    /**
     * Tab index from the arguments; it is passed to the presenter as the last argument of dropOff
     * and is unrelated to an item's row position.
     */
    private int position;

    /**
     * 设置价格的弹窗
     */
    private SettingPriceDialog mSettingDialog;

    /**
     * The one list this fragment and ProductManagerAdapter both hold; every add, remove or clear
     * here must be followed by notifyDataSetChanged on the wrapper for the rows to update.
     */
    private List<ProductManagerProductBean> datas;

    /**
     * Arguments go through a Bundle so that they can be read again in initView after the fragment
     * is recreated.
     */
    public static ProductManagerFragment newInstance(int position, boolean isDropOff) {
        ProductManagerFragment fragment = new ProductManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putBoolean(IS_DROP_OFF, isDropOff);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; without it the bus would
        // keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * A Handler made with no Looper binds to the looper of the thread that creates the fragment,
     * and refresh is posted to it instead of running inside the bus delivery call.
     */
    private Handler mHandler=new Handler();
    @Subscriber(tag = "updateShelfDropOffUi")
    public void updateShelfDropOffUi(ShelfDropOffStatus bean) {
        // Events whose isDropOff matches this list are ignored, so only a change reported with the
        // other list's flag triggers a reload here.
        if (bean.isDropOff()!=isDropOff){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // getPresenter creates a presenter if none exists yet, so this call never sees a null
        // presenter.
        getPresenter().onDestroy();
    }

    @Override
    public View initView() {

        View indexView = View.inflate(getActivity(), R.layout.fragment_product_manager, null);

        datas = new ArrayList<>();
        // getArguments is non-null only when the fragment was built through newInstance; missing
        // keys fall back to position 0 and the on-shelf list.
        position = getArguments().getInt(POSITION, 0);
        isDropOff = getArguments().getBoolean(IS_DROP_OFF, false);

        initRecyclerView(indexView);

        return indexView;

    }

    /**
     * 初始化刷新控件
     *
     * @param indexView
     */
    private void initRecyclerView(View indexView) {
        refreshRecyclerView = (PullToRefreshRecyclerView) indexView.findViewById(R.id.id_refreshRecyclerView);
        recyclerView = refreshRecyclerView.getRefreshableView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter receives the same datas reference, and isDropOff lets it render the row
        // actions for the current list.
        productManagerAdapter = new ProductManagerAdapter(getActivity(), datas, isDropOff);

        mHeaderAndWrapper = new HeaderAndFooterWrapper(productManagerAdapter);
        // The wrapper, not the inner adapter, is attached, which is why this class notifies
        // mHeaderAndWrapper after changing datas.
        recyclerView.setAdapter(mHeaderAndWrapper);

        // Turns on loading at the scroll end, which reaches onPullUpToRefresh and so loadMore.
        refreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void bindData() {
        requestData();
    }

    /**
     * 请求网络数据
     */
    public void requestData() {
        showEmptyLayout(false);
        // Status code sent to the presenter: 0 asks for the off-shelf list, 1 for the on-shelf
        // list; isRefresh tells it whether this is a fresh first page.
        getPresenter().getProductList(isDropOff ? 0 : 1, isRefresh);
    }

    @Override
    public void setListener() {
        productManagerAdapter.setOnProductManagerItemClick(this);
        refreshRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public ProductManagerPresenter getPresenter() {
        if (mManagerPresenter == null) {
            // Created lazily with the application context, so the presenter does not hold the
            // activity.
            mManagerPresenter = new ProductManagerPresenter(getContext().getApplicationContext(), this);
        }
        return mManagerPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        showPageLoadingView();
        refresh();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // isRefresh is true only while requestData runs, so the presenter must read it during that
        // call. The list is cleared first, so the first page is appended into an empty list.
        isRefresh = true;
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        requestData();
        isRefresh = false;
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Keeps the current rows and asks for the next page, which showProductManageSuccess
        // appends.
        isRefresh = false;
        requestData();
    }

    @Override
    public void showProductManageSuccess(List<ProductManagerProductBean> beans) {

        closeRefresh(refreshRecyclerView);

        datas.addAll(beans);

        // Pages hold up to 20 items, so a short page ends paging: 13 items shows the no-more
        // footer, while exactly 20 keeps scroll loading on.
        if (beans.size() < 20) {
            refreshRecyclerView.setHasMoreData(false, getStringById(R.string.tip_no_more_product));
        }

        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void showProductManageNotData() {

        // The presenter may answer after the view is gone; without a view there is nothing to
        // update.
        if (refreshRecyclerView == null) {
            return;
        }

        closeRefresh(refreshRecyclerView);
        showEmptyLayout(true);
    }

    @Override
    public void showProductNoMore() {
        showMore();
    }

    /**
     * 展示无更多页面
     */
    private void showMore() {
        // Both are null before initView runs, and this path is reached from both the product and
        // the pre-sell callbacks.
        if (refreshRecyclerView != null && mHeaderAndWrapper != null) {
            closeRefresh(refreshRecyclerView);
            refreshRecyclerView.setHasMoreData(false, getStringById(R.string.tip_no_more_product));
            mHeaderAndWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showPreSellSuccess(List<ProductManagerProductBean> data) {
        if (refreshRecyclerView == null) {
            return;
        }

        closeRefresh(refreshRecyclerView);
        datas.addAll(data);

        // The same 20-item rule as in showProductManageSuccess, for the pre-sell response.
        if (data.size() < 20) {
            refreshRecyclerView.setHasMoreData(false, getStringById(R.string.tip_no_more_product));
        }

        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void showPreSellNotData() {
        if (refreshRecyclerView == null) {
            return;
        }

        closeRefresh(refreshRecyclerView);
        showEmptyLayout(true);
    }

    @Override
    public void showPreSellNoMore() {
        showMore();
    }

    @Override
    public void getShelfProductCountSuccess(List<AddProductCountBean> datas) {

    }

    @Override
    public void showProductDropOffSuccess(int itemPosition, int status) {
        // Only an empty list is guarded; itemPosition must still be a valid index, or List.remove
        // throws IndexOutOfBoundsException.
        if (datas != null && datas.size() > 0) {
            datas.remove(itemPosition);
            mHeaderAndWrapper.notifyDataSetChanged();
            EventManager.updateShelfCount();
            // EventManager is told to refresh shelf counts and to broadcast this list's flag with
            // the status the presenter returned.
            EventManager.updateShelfDropOffUi(isDropOff, 0, status);
        }
    }

    @Override
    public void showProductDropOffFail() {

    }

    @Override
    public void showProductShelfSuccess(int itemPosition, int status) {
        if (datas != null && datas.size() > 0) {
            datas.remove(itemPosition);
            mHeaderAndWrapper.notifyDataSetChanged();
            EventManager.updateShelfCount();
            // Unlike the drop-off callback, this always sends status 1, whatever status the
            // presenter reported.
            EventManager.updateShelfDropOffUi(isDropOff, 0, 1);
        }
    }

    @Override
    public void onEditPrice(ProductManagerProductBean productManagerProductBean) {
        if (mSettingDialog == null) {
            mSettingDialog = new SettingPriceDialog(getContext());
        }
        // The dialog is created once and reused; each show passes the current shop id and the
        // tapped product.
        mSettingDialog.show(0, UserOperation.getInstance().getShopId(), productManagerProductBean);
    }

    @Override
    public void onDropOff(ProductManagerProductBean productBean, int position) {
        // Type 0 means take the product off the shelf; onShelf uses 1 to put it back.
        dropOffOrShelf(productBean, 0, position);
    }

    @Override
    public void onShelf(ProductManagerProductBean productBean, int position) {
        dropOffOrShelf(productBean, 1, position);
    }


    @Override
    public void onShare(ProductManagerProductBean productManagerProductBean) {
        // Sharing opens only when buildMode can build a detail bean, that is, when the product has
        // share info.
        ProductDetailBean building = buildMode(productManagerProductBean);
        if (building != null) {
            PreSaleShareActivity.start(getActivity(), building);
        }
    }

    /**
     * 填充数据
     *
     * @param productManagerProductBean
     */
    private ProductDetailBean buildMode(ProductManagerProductBean productManagerProductBean) {
        // Returns null when the bean or its share info is missing, and onShare then does nothing.
        if (productManagerProductBean != null) {
            ProductManagerProductBean.ShareInfoBean shareInfo = productManagerProductBean.getShareInfo();
            if (shareInfo != null) {

                ProductDetailBean detailBean = new ProductDetailBean();
                detailBean.setProductId(productManagerProductBean.getProductId());
                //填充参数
                ProductDetailBean.ShareInfo info = new ProductDetailBean.ShareInfo();
                info.setShareUrl(shareInfo.getShareUrl());
                info.setShareTitle(shareInfo.getShareTitle());
                info.setShareLogo(shareInfo.getShareLogo());
                info.setShareContent(shareInfo.getShareContent());
                detailBean.setShareInfo(info);
                detailBean.setShopId(UserOperation.getInstance().getShopId());//店铺id
                // An empty price string maps to 0; Double.parseDouble throws NumberFormatException
                // on non-numeric text, and nothing here catches it.
                detailBean.setPrice(TextUtils.isEmpty(productManagerProductBean.getSellPrice()) ? 0 : Double.parseDouble(productManagerProductBean.getSellPrice()));
                detailBean.setProductName(productManagerProductBean.getProductName());
                /**图片*/
                detailBean.setThumPicture(productManagerProductBean.getProductLogo());
                /**预计赚了多少钱                 */
                SaleEarningEntity saleEarningEntity = new SaleEarningEntity();
                // String.valueOf turns the commission into text, so a null reference would become
                // the string "null".
                saleEarningEntity.setOrderEarning(String.valueOf(productManagerProductBean.getCommissionPrice()));
                detailBean.setSaleEarningArea(saleEarningEntity);
                /**活动/原价*/
                String sellPrice = productManagerProductBean.getSellPrice();
                detailBean.setActivityPrice(TextUtils.isEmpty(sellPrice) ? 0 : Double.parseDouble(sellPrice));
                /**营销价*/
                String price = productManagerProductBean.getPrice();
                // This second setPrice call replaces the value set from sellPrice above, so the
                // detail ends up with getPrice, or 0 when it is empty.
                detailBean.setPrice(TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price));
                // A missing or non-numeric sale type is swallowed, leaving whatever default
                // ProductDetailBean has.
                try {
                    detailBean.setSaleType(Integer.parseInt(productManagerProductBean.getSaleType()));
                } catch (Exception e) {
                }
                /**活动编号*/
                detailBean.setActivityId(productManagerProductBean.getActivityId());
                /** 所属店铺 */
                detailBean.setAgentShopId(productManagerProductBean.getAgentShopId());
                return detailBean;
            }
        }
        return null;
    }

    private void dropOffOrShelf(ProductManagerProductBean productBean, int type, int position) {
        // Passes the row index, so the success callback can remove that row, along with the action
        // type and this fragment's tab position.
        getPresenter().dropOff(productBean, position, type, this.position);
    }


    @Override
    public void showDropOffSuccess(int position, int type) {
        // The row is removed by index as in showProductDropOffSuccess; the event's third argument
        // is 0 here and 1 in showShelfSuccess.
        if (datas != null && datas.size() > 0) {
            datas.remove(position);
            mHeaderAndWrapper.notifyDataSetChanged();
            EventManager.updateShelfDropOffUi(isDropOff, type, 0);
        }
    }

    @Override
    public void showShelfSuccess(int position, int type) {
        if (datas != null && datas.size() > 0) {
            datas.remove(position);
            mHeaderAndWrapper.notifyDataSetChanged();
            EventManager.updateShelfDropOffUi(isDropOff, type, 1);
        }
    }

    @Override
    public void showProductDropOffSuccessAll(List<ProductManagerProductBean> temps, int status) {
        // List.remove(Object) matches by equals, so each bean the presenter handled is taken out
        // of datas.
        for (int i = 0; i < temps.size(); i++) {
            datas.remove(temps.get(i));
        }
        // Batch mode is left before the presenter gets the remaining list and the parent's batch
        // bar is closed.
        productManagerAdapter.isBatch(false);
        getPresenter().getProductList(datas, isDropOff ? 0 : 1, true);
        mHeaderAndWrapper.notifyDataSetChanged();
        ((DaiXiaoFragment) getParentFragment()).closeBatchAll(false);
        EventManager.updateShelfCount();
        EventManager.updateShelfDropOffUi(isDropOff, 0, status);
    }

    @Override
    public void showProductShelfSuccessAll(List<ProductManagerProductBean> temps, int status) {
        for (int i = 0; i < temps.size(); i++) {
            datas.remove(temps.get(i));
        }
        productManagerAdapter.isBatch(false);
        getPresenter().getProductList(datas, isDropOff ? 0 : 1, true);
        mHeaderAndWrapper.notifyDataSetChanged();
        ((DaiXiaoFragment) getParentFragment()).closeBatchAll(false);
        EventManager.updateShelfCount();
        EventManager.updateShelfDropOffUi(isDropOff, 0, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down leaves batch mode and closes the parent's batch bar before refresh clears
        // the rows.
        productManagerAdapter.isBatch(false);
        mHeaderAndWrapper.notifyDataSetChanged();
        ((DaiXiaoFragment) getParentFragment()).closeBatchAll(false);
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }


    @Override
    public void onBatch() {
        // The count is the checked rows, and isBatchAll stays true only if every row is checked.
        // For example, 3 rows with 2 checked report false and 2; an empty list reports true and 0.
        boolean isBatchAll = true;
        int batchNum = 0;
        for (int i = 0, len = datas.size(); i < len; i++) {
            if (datas.get(i).isBatch) {
                batchNum++;
            } else {
                isBatchAll = false;
            }
        }
        ((DaiXiaoFragment) getParentFragment()).setBatchAll(isBatchAll, batchNum);
    }

    public void openBatch(boolean isOpen) {
        // Closing batch mode clears every flag first, so the count sent to the parent becomes 0.
        if (!isOpen) {
            for (int i = 0, len = datas.size(); i < len; i++) {
                datas.get(i).isBatch = false;
            }
        }


        boolean isBatchAll = true;
        int batchNum = 0;
        for (int i = 0, len = datas.size(); i < len; i++) {
            if (datas.get(i).isBatch) {
                batchNum++;
            } else {
                isBatchAll = false;
            }
        }
        ((DaiXiaoFragment) getParentFragment()).setBatchAll(isBatchAll, batchNum);
        // The adapter's mode is switched only after the parent has the counts, then all rows are
        // redrawn.
        productManagerAdapter.isBatch(isOpen);
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    public void selectBatchAll(boolean isCheck) {
        // Every row gets the same flag, so the count equals datas.size() when checking and 0 when
        // unchecking.
        int batchNum = 0;
        for (int i = 0, len = datas.size(); i < len; i++) {
            datas.get(i).isBatch = isCheck;
            if (datas.get(i).isBatch) {
                batchNum++;
            }
        }
        ((DaiXiaoFragment) getParentFragment()).setBatchAll(isCheck, batchNum);
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    public void batchSubmit() {
        boolean isBatchSubmit = false;
        // True as soon as any row is checked.
        for (int i = 0, len = datas.size(); i < len; i++) {
            if (datas.get(i).isBatch) {
                isBatchSubmit = true;
            }
        }
        if (isBatchSubmit) {
            //批量上下架时判断是否在下架列表,决定处理方式
            getPresenter().dropOffAll(datas, isDropOff ? 1 : 0);
        } else {
            // The toast asks the user to select at least one product.
            ToastUtils.show(getActivity(), "请至少选择一款商品！");
        }
    }
}
