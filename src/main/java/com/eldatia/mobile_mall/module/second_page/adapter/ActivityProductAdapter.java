/*
 * Feeds a RecyclerView that mixes registered component views with product rows for a multi-floor
 * activity page. treeData holds one TreeBean per upper row: its type is the row's view type, and
 * its first, second, third and four fields index into the nested lists of the floor data in
 * mDatas. Every position at or past treeData.size() is a bottom product from mBottomProduct, and
 * its view type comes from bottomProductType and isGrid. onCreateViewHolder either inflates a
 * product layout or wraps a view stored under its key. onBindViewHolder resolves the ProductBean
 * for the row and hands it to one of the setProductData methods. setChangeData splices switchable
 * component and product rows into treeData after a given row, and onAttachedToRecyclerView gives
 * each row its grid span.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.second_page.interfaces.IDestroyView;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.wdiget.BottomProductView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleView;
import com.eldatia.mobile_mall.module.second_page.wdiget.IFlowView;
import com.eldatia.mobile_mall.module.second_page.wdiget.PreferredAndGroupListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Formats with two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50"; list style two uses it for market price and share earnings.
     */
    DecimalFormat format = new DecimalFormat("#0.00");
    Context context;
    List<TreeBean> treeData;
    /**
     * Floor data; TreeBean.first is an index into this list, so it must be filled in the same
     * order the tree rows were built from.
     */
    List<ActivityBeanData.ActivityItemBean> mDatas;
    /**
     * Bottom products take the adapter positions that follow all tree rows.
     */
    List<ProductBean> mBottomProduct;
    LayoutInflater mInflater;
    //表格宽度
    private final int mImageWidth;
    /**
     * Image size for the rows bound by setProductDataForView: 112dp, converted to pixels once when
     * the adapter is built.
     */
    private final int mListImageWidth;
    /**
     * 115dp square image size shared by list styles one and three and by grid styles one to five.
     */
    private final int mListImageStyleOneWidth;

    /**
     * Values of TreeBean.dataType that choose the nesting path onBindViewHolder walks for
     * TYPE_PRODUCT rows; 3, or any other value, falls to the four-index path.
     */
    public static final int TYPE_DATA_FROM_GLOBAL_SCROLL_TAB_LIST = 1;
    public static final int TYPE_DATA_FROM_WARE_PRODUCT_LIST = 2;
    public static final int TYPE_DATA_FROM_PRODUCT_AREA = 3;

    /**
     * View types for product rows. TYPE_PRODUCT and TYPE_PRODUCT_LIST inflate the same layout and
     * differ only in how the ProductBean is found.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_PRODUCT_LIST = 2;
    public static final int TYPE_PRODUCT_GRID = 3;
    public static final int TYPE_PRODUCT_LIST_ONE = 4;
    public static final int TYPE_PRODUCT_LIST_TWO = 5;
    public static final int TYPE_PRODUCT_LIST_THREE = 6;
    /**
     * Grid styles one to five are the contiguous values 7 to 11; the span lookup tests that range,
     * so a new grid style must stay inside it or the range must change.
     */
    public static final int TYPE_PRODUCT_GRID_ONE = 7;
    public static final int TYPE_PRODUCT_GRID_TWO = 8;
    public static final int TYPE_PRODUCT_GRID_THREE = 9;
    public static final int TYPE_PRODUCT_GRID_FOUR = 10;
    public static final int TYPE_PRODUCT_GRID_FIVE = 11;



    /**
     * Key bases for stored views. onCreateViewHolder treats any type at or above 600000 as a
     * switchable view and any other unmatched type as a header view. Product placeholders from
     * 800000 sit in the same switchable map, so they count toward its size.
     */
    private static final int BASE_ITEM_TYPE_ACTIVITY = 300000;
    private static final int BASE_ITEM_TYPE_CHANGE_ACTIVITY = 600000;
    private static final int BASE_ITEM_TYPE_CHANGE_ACTIVITY_PRODUCT = 800000;


    /**
     * Header component views keyed by the view type that addActivityView returns.
     */
    private SparseArrayCompat<View> mActivityViews = new SparseArrayCompat<>();

    /**
     * Switchable views from setChangeData. Its size equals the number of rows that call inserted,
     * because every inserted row adds exactly one entry, either a view or a null placeholder.
     */
    private SparseArrayCompat<View> mChangeActivityViews = new SparseArrayCompat<>();
    /**
     * Destroy callbacks keyed 0, 1, 2 and so on in the order they were added.
     */
    private SparseArrayCompat<IDestroyView> mDestroyViews = new SparseArrayCompat<>();

    private CategoryGlobalScrollView mCategoryGlobalScrollView;
    private CategoryRelativeLayoutView mCategoryRelativeLayoutView;
    private PreferredAndGroupListView mPreferredAndGroupListView;
    private GridModuleView mGridModuleView;

    /**
     * Header views that implement IFlowView, collected as addActivityView registers them.
     */
    List<IFlowView> mFlowView = new ArrayList<>();

    /**
     * Caches a header view's treeData index. Both clearActivityView and setChangeData empty it,
     * because they change which row holds which view.
     */
    private HashMap<View, Integer> mViewPositionMap = new HashMap<>();

    private ComponentUtils utils;
    /**
     * Chooses grid or list styles for bottom products and their span width; true until
     * isGrid(false) is called.
     */
    private boolean isGrid = true;
    /**
     * 0 means keep the color from the layout; any other value overrides the title text color when
     * a row is bound.
     */
    private int titleColor;
    private int priceColor;
    /**
     * Horizontal margin in pixels applied to the two list and grid layouts when positive.
     */
    private int margin;
    private BottomProductView bottomProductView;



    /**
     * Code "1" to "8" picking the bottom product style; getBottomProductType maps it to a view
     * type.
     */
    private String bottomProductType; //底部商品的样式

    public ActivityProductAdapter(Context context) {
        this.context = context;
        treeData = new ArrayList<>();
        mDatas = new ArrayList<>();
        mBottomProduct = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Half the display width minus a 5dp gap and both margins. margin is still 0 at this
        // point, so a later setMargin leaves this width alone. Example: 1080px display, 5dp = 15px
        // gives (1080 - 15) / 2 = 532 after integer division.
        mImageWidth = (UIHelper.getDisplayWidth()
                - UIHelper.dip2px(5)
                - margin * 2) / 2;
        mListImageWidth = UIHelper.dip2px(112);
        mListImageStyleOneWidth = UIHelper.dip2px(115);
        utils = new ComponentUtils(context);
    }

    /**
     * 添加列表的数据
     */
    public void addTreeData(List<TreeBean> list){
        // Null or empty lists are ignored. Nothing is notified here, so the caller must refresh
        // the adapter after adding rows.
        if (!ListUtils.isEmpty(list)){
            treeData.addAll(list);
        }
    }
    /**
     * Appends one row without notifying; the caller keeps treeData and its notifications in step.
     */
    public void addOneTreeData(TreeBean bean) {
        treeData.add(bean);
    }
    /**
     * Inserts at index, shifting later rows down, so cached positions and any later TreeBean-based
     * lookups move with them.
     */
    public void addOneTreeData(int index, TreeBean bean) {
        treeData.add(index,bean);
    }
    /**
     * Drops every upper row; bottom products then start at position 0.
     */
    public void clearTreeData() {
        treeData.clear();
    }


    /**
     * 添加楼层数据
     */
    public void addFloorData(List<ActivityBeanData.ActivityItemBean> list){
        // Appends floors after the existing ones, so TreeBean.first values built for earlier
        // floors stay valid.
        if (!ListUtils.isEmpty(list)){
            mDatas.addAll(list);
        }
    }
    /**
     * Leaves treeData untouched, so rows still point at floor indexes that no longer exist until
     * the tree is cleared too.
     */
    public void clearFloorData(){
        mDatas.clear();
    }

    /**
     * 清除切换的View
     */
    public void clearChangeActivityView() {
        // Only forgets the switchable views; rows setChangeData inserted for them stay in
        // treeData.
        mChangeActivityViews.clear();
    }
    /**
     * Resets every collection, runs each registered onDestroy through clearDestroyView, and issues
     * no notification, so the caller must notify afterwards.
     */
    public void clearAllData() {
        //清除顶部类别
        clearActivityView();
        // 清楚切换的组件
        clearChangeActivityView();
        // 清楚组件的销毁
        clearDestroyView();
        //清除当前KEY
        clearTreeData();
        //清除楼层数据
        clearFloorData();
        //清除底部商品
        clearBottomProduct();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Product types inflate a fixed layout; every other type must be a key stored by
        // addActivityView or setChangeData.
        switch (viewType) {
            case TYPE_PRODUCT:
            case TYPE_PRODUCT_LIST:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_good);
                break;
            case TYPE_PRODUCT_GRID:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product);
                break;
            case TYPE_PRODUCT_LIST_ONE:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_penny_good);
                break;
            case TYPE_PRODUCT_LIST_TWO:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_product_style_two);
                break;
              //底部商品展示样式三
            case TYPE_PRODUCT_LIST_THREE:
                 viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_product_style_three);
                break;
            case TYPE_PRODUCT_GRID_ONE:
                viewHolder =  ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product_style_one);
                break;
            case TYPE_PRODUCT_GRID_TWO:
                viewHolder =  ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product_style_two);
                break;
            case TYPE_PRODUCT_GRID_THREE:
                viewHolder =  ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product_style_three);
                break;
            case TYPE_PRODUCT_GRID_FOUR:
                viewHolder =  ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product_style_four);
                break;
            case TYPE_PRODUCT_GRID_FIVE:
                viewHolder =  ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product_style_five);
                break;
            default:
                // The holder wraps the stored view itself instead of inflating one, so each key
                // owns a single View instance.
                if (viewType >= BASE_ITEM_TYPE_CHANGE_ACTIVITY) {
                    viewHolder = ViewHolder.createViewHolder(parent.getContext(), mChangeActivityViews.get(viewType));
                    // A single stored view cannot serve two positions, so this holder is kept out
                    // of the recycled pool.
                    viewHolder.setIsRecyclable(false);//切换的组件不复用
                } else
                    viewHolder = ViewHolder.createViewHolder(parent.getContext(), mActivityViews.get(viewType));
                break;
        }
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and switchable view types have no case here; their views are built with content
        // already, so binding does nothing for them.
        switch (getItemViewType(position)) {
            case TYPE_PRODUCT:
                TreeBean treeBean = treeData.get(position);
                ProductBean commodity = null;
                // Example: dataType 2 with first 3 and second 5 reads mDatas[3].waresList[5];
                // dataType 1 adds the tab floor step, and the default walks tab list, tab floor,
                // then wares.
                switch (treeBean.dataType){
                    case TYPE_DATA_FROM_GLOBAL_SCROLL_TAB_LIST:
                        commodity = (ProductBean)mDatas.get(treeBean.first).getTabFloorList().get(treeBean.second).getWaresList().get(treeBean.third);
                        break;
                    case TYPE_DATA_FROM_WARE_PRODUCT_LIST:
                        commodity = (ProductBean)mDatas.get(treeBean.first).getWaresList().get(treeBean.second);
                        break;
                    default:
                        // This four-index path reads the same layout setChangeData writes: first
                        // is the outer floor, second the tab, third the item in the switched list,
                        // four the ware.
                        commodity = (ProductBean)mDatas.get(treeBean.first).getTabList().get(treeBean.second).getTabFloorList().get(treeBean.third).getWaresList().get(treeBean.four);
                        break;
                }
                setProductDataForView((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_LIST:
                // getProductBean covers both tree rows and bottom products, so these types can
                // appear in either part of the list.
                commodity = getProductBean(position);
                setProductDataForView((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_GRID:
                commodity = getProductBean(position);
                setProductDataForGridView((ViewHolder) holder, commodity, position);
                break;
            case TYPE_PRODUCT_LIST_ONE:
                commodity = getProductBean(position);
                setProductDataForListOneView((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_LIST_TWO:
                commodity = getProductBean(position);
                setProductDataForListTwoView((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_LIST_THREE:
                commodity = getProductBean(position);
                setProductDataForListThreeView((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_GRID_ONE:
                commodity = getProductBean(position);
                setProductDataForGridType((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_GRID_TWO:
                commodity = getProductBean(position);
                setProductDataForGridTypeTwoThree((ViewHolder) holder, commodity,2);
                break;
            case TYPE_PRODUCT_GRID_THREE:
                commodity = getProductBean(position);
                setProductDataForGridTypeTwoThree((ViewHolder) holder, commodity,3);
                break;
            case TYPE_PRODUCT_GRID_FOUR:
                commodity = getProductBean(position);
                setProductDataForGridType((ViewHolder) holder, commodity);
                break;
            case TYPE_PRODUCT_GRID_FIVE:
                commodity = getProductBean(position);
                setProductDataForGridType((ViewHolder) holder, commodity);
                break;

        }

    }


    /**
     底部商品的网格样式
     @param viewHolder  viewHolder
     @param commodity  商品详情
     */
    private void setProductDataForGridType(ViewHolder viewHolder, ProductBean commodity) {
        // Shared by grid styles one, four and five: square 115dp image, optional color overrides,
        // grid tags and a paid-count line.
        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageStyleOneWidth, mListImageStyleOneWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) viewHolder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageStyleOneWidth, mListImageStyleOneWidth);
        if (priceColor != 0)
            viewHolder.setTextColor(R.id.txt_good_price, priceColor);

        TextView txtGoodName = (TextView) viewHolder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            txtGoodName.setTextColor(titleColor);
        viewHolder.setText(R.id.txt_good_name, commodity.getProductName());

        ProductViewUtils.setListViewGridTag(viewHolder, commodity, false);

        // A missing sales area yields empty text; otherwise activity sales fills "%s人付款".
        viewHolder.setText(R.id.tv_sales_count, commodity.getSaleEarningArea() == null ? "" : String.format("%s人付款", commodity.getSaleEarningArea().getActivitySales()));


        viewHolder.setOnClickListener(R.id.iv_cart, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }




    /**
     * 底部商品的网格样式二、三
     * @param viewHolder  viewHolder
     * @param commodity  商品详情
     * @param type   样式，2或3
     */
    private void setProductDataForGridTypeTwoThree(ViewHolder viewHolder, ProductBean commodity, int type) {

        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageStyleOneWidth, mListImageStyleOneWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) viewHolder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageStyleOneWidth, mListImageStyleOneWidth);
        if (priceColor != 0)
            viewHolder.setTextColor(R.id.txt_good_price, priceColor);

        TextView txtGoodName = (TextView) viewHolder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            txtGoodName.setTextColor(titleColor);
        viewHolder.setText(R.id.txt_good_name, commodity.getProductName());

        TextView txtGoodOriginPrice = (TextView) viewHolder.getView(R.id.txt_good_origin_price);

        ProductViewUtils.setListViewGridTag(viewHolder, commodity, false);
        TextView txtSalesCount = (TextView) viewHolder.getView(R.id.tv_sales_count);
        // Style 2 and style 3 lay out market price and sales count differently; any other type
        // value only sets the common fields above.
        switch (type) {
            case 2:
                // With no market price, the origin-price view shows the paid count and the sales
                // view is hidden. setFlags(0) removes a strike-through a recycled holder may still
                // carry, and anti-aliasing goes with it.
                if (commodity.getMarketPrice() == 0) {
                    txtSalesCount.setVisibility(View.GONE);
                    txtGoodOriginPrice.setVisibility(View.VISIBLE);
                    txtGoodOriginPrice.getPaint().setFlags(0); //正常显示
                    //已多少人付款
                    txtGoodOriginPrice.setText(commodity.getSaleEarningArea() == null ? "" : String.format("%s人付款", commodity.getSaleEarningArea().getActivitySales()));
                } else {
                    txtSalesCount.setVisibility(View.VISIBLE);
                    txtSalesCount.setText(commodity.getSaleEarningArea() == null ? "" : String.format("%s人付款", commodity.getSaleEarningArea().getActivitySales()));
                }
                break;
            case 3:
                //没有销量时只显示划线原价
                if (commodity.getSaleEarningArea() == null || TextUtils.isEmpty(commodity.getSaleEarningArea().getActivitySales()) || "0".equals(commodity.getSaleEarningArea().getActivitySales())) {
                    txtGoodOriginPrice.setVisibility(View.GONE);
                    txtSalesCount.setVisibility(View.VISIBLE);
                    // Example: market price 59.9 gives "¥ 59.90".
                    txtSalesCount.setText(String.format("¥ %.2f", commodity.getMarketPrice()));
                    txtSalesCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                } else {
                    txtGoodOriginPrice.setVisibility(View.VISIBLE);
                    txtGoodOriginPrice.setText(String.format("¥ %.2f", commodity.getMarketPrice()));
                    txtGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    txtSalesCount.setVisibility(View.VISIBLE);
                    // Resets the sales view to anti-alias only, removing a strike-through left
                    // from the no-sales branch when the holder is reused.
                    txtSalesCount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    //已多少人付款
                    txtSalesCount.setText(String.format("%s人付款", commodity.getSaleEarningArea().getActivitySales()));
                }
                break;
        }
    }

    /**
     * Tree rows are read two levels deep as mDatas[first].waresList[second]; later positions index
     * bottom products. Example: 10 tree rows and position 12 give mBottomProduct[2].
     */
    private ProductBean getProductBean(int position) {
        ProductBean commodity;
        if (position < treeData.size()) {
            TreeBean treeBean = treeData.get(position);
            commodity = (ProductBean) mDatas.get(treeBean.first).getWaresList().get(treeBean.second);
        } else {
            int offset = position - treeData.size();
            commodity = mBottomProduct.get(offset);
        }
        return commodity;
    }

    private void setProductDataForGridView(ViewHolder holder, final ProductBean commodity, int position) {
        // 左右间隔
        if (margin > 0) {
            // The parity is that of the full adapter position, tree rows included, so the left and
            // right columns depend on how many rows come before. With margin 20, position 4 gets
            // left 20 and right 0; position 5 gets left 0 and right 20.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (layoutParams == null) layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position % 2 == 0) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = margin;
            }
        }
        if (priceColor != 0)
            holder.setTextColor(R.id.txt_good_price, priceColor);
        SimpleDraweeView imgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        ViewGroup.LayoutParams adParams = imgGood.getLayoutParams();
        // Height is set to the computed column width so the image cell is square.
        adParams.height = mImageWidth;

        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        // The image is requested at the same square size the cell was given just above.
        FrescoUtils.showThumb(url, mImgGood, mImageWidth, mImageWidth);
        TextView txtGoodName = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            txtGoodName.setTextColor(titleColor);
        ProductViewUtils.setGridViewTag(holder, commodity, false);

    }

    private void setProductDataForView(ViewHolder holder, final ProductBean commodity) {
        //左右间隔
        if (margin > 0) {
            // List rows get the margin on both sides, unlike the alternating grid margins.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (layoutParams == null) layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }
        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageWidth, mListImageWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageWidth, mListImageWidth);
        if (priceColor != 0)
            holder.setTextColor(R.id.txt_good_price, priceColor);
        TextView txtGoodName = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            txtGoodName.setTextColor(titleColor);
        ProductViewUtils.setListViewTag(holder, commodity, false);

        //如果价格为0 就显示自定义文案
        if (commodity.getShowPrice() < 0.00001) {
            holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getProductPrice(), TextUtils.isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        //底部商品
        if (position >= treeData.size()) {
            return getBottomProductType();
        }else{
            return treeData.get(position).type;
        }
    }

    /**
     * 添加类别的组件
     * @param view
     * @return
     */
    public int addActivityView(View view) {
        // Keys count up from 300000 by registration order, so the third view gets 300002. The
        // caller must store the returned key as a TreeBean.type for a row to show the view; after
        // clearActivityView, keys restart at 300000.
        int key = BASE_ITEM_TYPE_ACTIVITY + mActivityViews.size();
        mActivityViews.put(key, view);

        // Typed references back the getters below; registering another view of the same class
        // replaces the earlier reference.
        if (view instanceof CategoryGlobalScrollView) {
            mCategoryGlobalScrollView = (CategoryGlobalScrollView) view;
        } else if (view instanceof CategoryRelativeLayoutView) {
            mCategoryRelativeLayoutView = (CategoryRelativeLayoutView) view;
        } else if (view instanceof PreferredAndGroupListView) {
            mPreferredAndGroupListView = (PreferredAndGroupListView) view;
        } else if (view instanceof GridModuleView) {
            mGridModuleView = (GridModuleView) view;
        }
        // 收集实现了IFlowView的View
        if (view instanceof IFlowView) {
            mFlowView.add((IFlowView) view);
        }
        return key;
    }

    /**
     * 添加视图销毁接口
     *
     * @param view
     */
    public void addDestroyView(IDestroyView view) {
        // The key is the current count, so callbacks run in the order they were added, and
        // numbering restarts at 0 after a clear.
        mDestroyViews.put(mDestroyViews.size(), view);
    }
    /**
     * 清空视图销毁接口
     */
    public void clearDestroyView() {
        // The size is read once before the loop; each callback's onDestroy runs before the map is
        // emptied.
        for (int i = 0, size = mDestroyViews.size(); i < size; i++) {
            mDestroyViews.valueAt(i).onDestroy();
        }
        mDestroyViews.clear();
    }
    /**
     * Of the typed views, only the PreferredAndGroupListView is told to destroy itself; the rest
     * are just dropped.
     */
    public void clearActivityView() {
        mActivityViews.clear();
        mCategoryGlobalScrollView = null;
        mCategoryRelativeLayoutView = null;

        if (mPreferredAndGroupListView != null) {
            mPreferredAndGroupListView.destroy();
            mPreferredAndGroupListView = null;
        }
        mGridModuleView = null;
        mFlowView.clear();
        mViewPositionMap.clear();
    }

    @Override
    public int getItemCount() {
        // Row count is tree rows plus bottom products.
        return treeData == null ? 0 : treeData.size() + mBottomProduct.size();
    }

    public void clearBottomProduct() {
        mBottomProduct.clear();
    }


    /**
     * Unlike the other add methods, this one refreshes the whole list, and only when something was
     * added.
     */
    public void addBottomProduct(List<ProductBean> list) {
        if (!ListUtils.isEmpty(list)) {
            mBottomProduct.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Returns the live list, so changes made by the caller change the adapter's data without any
     * notification.
     */
    public List<ProductBean> getBottomProduct() {
        return mBottomProduct;
    }


    /**
     * Matches on simple class name only, so a subclass does not match, while same-named classes
     * from different packages do. SparseArrayCompat keeps keys sorted, so the earliest registered
     * match wins. The unchecked cast fails where the caller uses the result if T does not match.
     */
    public <T> T findHeadViewByType(Class cls) {
        View v;
        for (int i = 0, size = mActivityViews.size(); i < size; i++) {
            v = mActivityViews.valueAt(i);
            if (v.getClass().getSimpleName().equals(cls.getSimpleName())) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * Builds a new list from the header map in key order instead of returning mFlowView.
     */
    public List<IFlowView> findFlowView() {
        View v;
        List<IFlowView> iFlowViews = new ArrayList<>();
        for (int i = 0, size = mActivityViews.size(); i < size; i++) {
            v = mActivityViews.valueAt(i);
            if (v instanceof IFlowView) {
                iFlowViews.add((IFlowView) v);
            }
        }
        return iFlowViews;
    }

    /**
     * Applied when rows are bound; mImageWidth, already computed, does not change.
     */
    public void setMargin(int margin){
        this.margin = margin;
    }
    /**
     * Pass 0 for either color to keep the layout's own color.
     */
    public void setTitleAndPriceColor(int titleColor, int priceColor) {
        this.titleColor = titleColor;
        this.priceColor = priceColor;
    }

    /**
     * Replaces the switchable rows after treePosition with rows built from list. Old rows are
     * removed first by count, so they must still sit right after treePosition. An empty list only
     * removes them. Notifications go to the wrapper, not to this adapter.
     */
    public void setChangeData(int outerPosition,int treePosition,List<ActivityBeanData.ActivityItemBean> list, HeaderAndFooterWrapper mHeaderAndWrapper,int tabPosition){
        mViewPositionMap.clear();
        int offset = 0;     //插入位置的偏差量
        if (!ListUtils.isEmpty(list)){
            //删除组件操作
            if (mChangeActivityViews.size()>0){
                int size = mChangeActivityViews.size();
                for (int i = 0; i < size; i++) {
                    // Removing at the same index repeatedly pulls each following row up, so size
                    // removals clear the whole block.
                    treeData.remove(treePosition + 1);
                }
                mHeaderAndWrapper.notifyItemRangeRemoved(treePosition + 1, size);
                // Rebinds every row after the removed block because their positions moved.
                mHeaderAndWrapper.notifyItemRangeChanged(treePosition + 1, treeData.size() - (treePosition + 1));
                mChangeActivityViews.clear();
            }
            //添加组件操作
            int size1 = list.size();
            for (int i = 0; i < size1; i++) {
                ActivityBeanData.ActivityItemBean activityItemBeen = list.get(i);
                // The key is computed before the template check, so a component's key counts every
                // entry already added, product placeholders included.
                int key = BASE_ITEM_TYPE_CHANGE_ACTIVITY + mChangeActivityViews.size();
                if ("vertical_product".equals(activityItemBeen.getTemplate())) {
                    if (!ListUtils.isEmpty(activityItemBeen.getWaresList())) {
                        int size2 = activityItemBeen.getWaresList().size();
                        for (int j = 0; j < size2; j++) {
                            TreeBean treeBean = new TreeBean();
                            treeBean.type = TYPE_PRODUCT;
                            treeBean.first = outerPosition;
                            treeBean.second = tabPosition;
                            treeBean.third = i;
                            treeBean.four = j;
                            // offset adds the extra rows of earlier product lists. Example:
                            // treePosition 5 and list [A, B with 3 wares, C]: A goes to 6; B's
                            // wares go to 7, 8 and 9, after which offset becomes 2; C goes to
                            // 5+1+2+2 = 10.
                            treeData.add(treePosition + 1+i+j+offset, treeBean);
                            // A null placeholder per product row keeps the map size equal to the
                            // number of inserted rows; keys of 800000 plus the row index do not
                            // clash with component keys from 600000.
                            mChangeActivityViews.put(BASE_ITEM_TYPE_CHANGE_ACTIVITY_PRODUCT + treePosition + 1+i+j+offset,null);
                            if (j==size2-1){
                                offset+=size2-1;
                            }
                        }
                    } else {
                        // An empty product list adds no row, yet i still advances, so one is taken
                        // back. Example: [empty, A] puts A at treePosition + 1.
                        offset--;
                    }
                } else {
                    mChangeActivityViews.put(key, utils.getComponentView(activityItemBeen));
                    TreeBean treeBean = new TreeBean();
                    // The key becomes the row's view type, letting onCreateViewHolder find this
                    // component view.
                    treeBean.type = key;
                    treeBean.first = outerPosition;
                    treeBean.second = i;
                    treeData.add(treePosition + 1+i+offset, treeBean);
                }
            }
            // The map size equals the rows just inserted, since the old entries were cleared
            // above.
            mHeaderAndWrapper.notifyItemRangeInserted(treePosition + 1, mChangeActivityViews.size());
            mHeaderAndWrapper.notifyItemRangeChanged(treePosition + 1, treeData.size() - (treePosition + 1));
        }else {
            //列表为空时，移除treePosition之后的切换组件
            if (mChangeActivityViews.size()>0){
                int size = mChangeActivityViews.size();
                for (int i = 0; i < size; i++) {
                    treeData.remove(treePosition + 1);
                }
                mHeaderAndWrapper.notifyItemRangeRemoved(treePosition + 1, size);
                mChangeActivityViews.clear();
            }
        }
    }

    /**
     * Returns a treeData index, not an adapter position. On a cache miss it looks for the first
     * row whose type is the view's key and caches it. If no row uses the key, it falls back to the
     * view's index in the map; an unregistered view gives size - 1, which is -1 when the map is
     * empty.
     */
    public int getActivityViewPosition(View view) {
        Integer position = mViewPositionMap.get(view);
        if (position != null) {
            return position;
        }
        int index = mActivityViews.indexOfValue(view);
        if (index >= 0) {
            int key = mActivityViews.keyAt(index);
            for (int i = 0, size = treeData.size(); i < size; i++) {
                if (treeData.get(i).type == key) {
                    mViewPositionMap.put(view, i);
                    return i;
                }
            }
            return index;
        }
        return mActivityViews.size() - 1;
    }

    /**
     * Equals the number of rows the last setChangeData call inserted.
     */
    public int getChangeActivityViewSize(){
        return mChangeActivityViews.size();
    }

    /**
     * Changes bottom view types and spans for later lookups only; the caller must notify to
     * redraw.
     */
    public void isGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    public int getTreeDataSize() {
        return treeData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Upper rows of grid styles 7 to 11 take one span and all other upper rows the full width.
        // Bottom rows take one span in grid mode and the full width otherwise, whatever their
        // style.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < treeData.size()) {
                        if (treeData.get(position).type>=TYPE_PRODUCT_GRID_ONE && treeData.get(position).type<=TYPE_PRODUCT_GRID_FIVE){
                            //占一格
                            return 1;
                        }else {
                            return gridLayoutManager.getSpanCount();
                        }
                    }
                    if (!isGrid) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    public CategoryGlobalScrollView getCategoryGlobalScrollView() {
        return mCategoryGlobalScrollView;
    }

    public CategoryRelativeLayoutView getCategoryRelativeLayoutView() {
        return mCategoryRelativeLayoutView;
    }

    public List<IFlowView> getFlowViews() {
        return mFlowView;
    }


    public GridModuleView getGridModuleView() {
        return mGridModuleView;
    }


    //商品样式1   底部商品会用到
    private void setProductDataForListOneView(ViewHolder holder, final ProductBean commodity) {
        // List style one: a square image, the show price, a claimed-count line, a colored
        // required-people line, a sale-type badge and activity tags; clicking opens product detail
        // with the full parameter set.
        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageStyleOneWidth, mListImageStyleOneWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageStyleOneWidth, mListImageStyleOneWidth);
        if (priceColor != 0) {
            holder.setTextColor(R.id.txt_good_price, priceColor);
        }
        TextView txtGoodName = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0) {
            txtGoodName.setTextColor(titleColor);
        }
        holder.setText(R.id.txt_good_name, commodity.getProductName());

        // Always uses the show price, with no fallback for zero as in setProductDataForView.
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), "¥"));

        SaleEarningEntity entity = commodity.getSaleEarningArea();
        if (entity != null) {
            holder.setText(R.id.tv_group_count, String.format("已领%s件", entity.getActivitySales()));
            SpannableString spannableString;
            // Sale type 21 gets the purchase wording, any other type the invite wording. The span
            // covers just the number: with 5 people, "需5人购买" has length 5, so span [1, 2) colors
            // "5"; with 12, "需邀请12人" has length 6, so span [3, 5) colors "12".
            if (commodity.getSaleType() == 21){
                spannableString = new SpannableString(String.format("需%d人购买", entity.getInvitePeoples()));
                spannableString.setSpan(new ForegroundColorSpan(0xFFDE3428),1,spannableString.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                 spannableString = new SpannableString(String.format("需邀请%d人", entity.getInvitePeoples()));
                spannableString.setSpan(new ForegroundColorSpan(0xFFDE3428),3,spannableString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.tv_need_people,spannableString);
        }
        // The badge text and gradient background follow the same sale type 21 test.
        if (commodity.getSaleType() == 21) {
            holder.setText(R.id.iv_logo, "1分拼购");
            holder.setBackgroundRes(R.id.iv_logo, R.drawable.shape_conner_d2_f95a83_ff9e4f);
        } else {
            holder.setText(R.id.iv_logo, "1分邀新");
            holder.setBackgroundRes(R.id.iv_logo, R.drawable.shape_conner_d2_9b66f7_f06fd7);
        }

        List<ActivityTagList> activityTags = commodity.getActivityTagList();
        List<TagBean> list = new ArrayList<>();
        // Each tag becomes an image tag when it has a picture URL, otherwise text drawn over its
        // background picture; a missing color defaults to opaque white "#ffffffff".
        if (!ListUtils.isEmpty(activityTags)) {
            for (ActivityTagList activityTagList : activityTags) {
                TagBean tagBean = new TagBean();
                tagBean.setWidth(activityTagList.getWidth());
                if (TextUtils.isEmpty(activityTagList.getTagPicUrl())) {
                    tagBean.setContent(activityTagList.getTagDesc());
                    tagBean.setUrl(activityTagList.getBackgroundPic());
                } else {
                    tagBean.setContent("");
                    tagBean.setUrl(activityTagList.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTagList.getTagColour())) {
                    tagBean.setColor("#ffffffff");
                } else {
                    tagBean.setColor(activityTagList.getTagColour());
                }
                list.add(tagBean);
            }
        }
        TextView labels = (TextView) holder.getView(R.id.tv_tags);
        Utils.setImageUrlSpans(labels, "", list);


        // The listener is replaced on every bind, so it always opens the product currently bound
        // to the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductParamsBean productParamsBean = new ProductParamsBean();
                productParamsBean.productId = commodity.getProductId();
                productParamsBean.shopId = commodity.getShopId();
                productParamsBean.agentShopId = commodity.getAgentShopId();
                productParamsBean.saleType = String.valueOf(commodity.getSaleType());
                productParamsBean.activityId = commodity.getActivityId();
                productParamsBean.searchKey = commodity.searchKey;
                ProductDetailActivity.startMe(context, productParamsBean);
            }
        });

    }



    //商品样式3   底部商品会用到
    private void setProductDataForListThreeView(ViewHolder holder, final ProductBean commodity) {
        // List style three: square image and show price, a struck-through market price when the
        // product asks for it, a share-earnings line and activity tags.
        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageStyleOneWidth, mListImageStyleOneWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageStyleOneWidth, mListImageStyleOneWidth);
        if (priceColor != 0) {
            holder.setTextColor(R.id.txt_good_price, priceColor);
        }
        TextView txtGoodName = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0) {
            txtGoodName.setTextColor(titleColor);
        }
        holder.setText(R.id.txt_good_name, commodity.getProductName());
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), "¥"));

        if (commodity.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, true);
            TextView txtOriginPrice = (TextView) holder.getView(R.id.txt_good_origin_price);
            // No space after the currency sign here, so 59.9 gives "¥59.90".
            txtOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            txtOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.setVisible(R.id.txt_good_origin_price, false);
        }
        SaleEarningEntity entity = commodity.getSaleEarningArea();
        if (entity != null) {
            // Earnings arrive as a string. The line shows only if it parses above 0.00001; a parse
            // failure hides it, and the original text is kept, so "3.5" shows as "分享赚¥3.5".
            String orderEarning = entity.getOrderEarning();
            try {
                if (!TextUtils.isEmpty(orderEarning) && Double.parseDouble(orderEarning) > 0.00001) {
                    holder.setVisible(R.id.tv_share_description, true);
                    holder.setText(R.id.tv_share_description, String.format("分享赚¥%s", orderEarning));
                } else {
                    holder.setVisible(R.id.tv_share_description, false);
                }
            } catch (NumberFormatException e) {
                holder.setVisible(R.id.tv_share_description, false);
            }
        }

        List<ActivityTagList> activityTags = commodity.getActivityTagList();
        List<TagBean> list = new ArrayList<>();
        if (!ListUtils.isEmpty(activityTags)) {
            for (ActivityTagList activityTagList : activityTags) {
                // Same tag conversion as list style one: picture tag when a URL exists, else text
                // on a background, white by default.
                TagBean tagBean = new TagBean();
                tagBean.setWidth(activityTagList.getWidth());
                if (TextUtils.isEmpty(activityTagList.getTagPicUrl())) {
                    tagBean.setContent(activityTagList.getTagDesc());
                    tagBean.setUrl(activityTagList.getBackgroundPic());
                } else {
                    tagBean.setContent("");
                    tagBean.setUrl(activityTagList.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTagList.getTagColour())) {
                    tagBean.setColor("#ffffffff");
                } else {
                    tagBean.setColor(activityTagList.getTagColour());
                }
                list.add(tagBean);
            }
        }
        TextView labels = (TextView) holder.getView(R.id.tv_tags);
        Utils.setImageUrlSpans(labels, "", list);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductParamsBean productParamsBean = new ProductParamsBean();
                productParamsBean.productId = commodity.getProductId();
                productParamsBean.shopId = commodity.getShopId();
                productParamsBean.agentShopId = commodity.getAgentShopId();
                productParamsBean.saleType = String.valueOf(commodity.getSaleType());
                productParamsBean.activityId = commodity.getActivityId();
                productParamsBean.searchKey = commodity.searchKey;
                ProductDetailActivity.startMe(context, productParamsBean);
            }
        });

    }

    /**
     * 商品样式2   底部商品会用到
     */
    private void setProductDataForListTwoView(ViewHolder holder, final ProductBean item) {

        // Prefers the ad picture over the icon when it is non-null and requests it at full display
        // width by 187dp.
        SimpleDraweeView itemIcon = (SimpleDraweeView) holder.getView(R.id.itemIcon);
        FrescoUtils.showThumb((item.getProductAdsPic()==null?item.getProductIcon():item.getProductAdsPic()), itemIcon, UIHelper.getDisplayWidth(), UIHelper.dip2px(187));
        holder.setText(R.id.itemName, item.getProductName());
        holder.setText(R.id.tv_presell_price, StringUtils.convertPrice2(item.getActivityPrice(), "¥"));

        //原价
        if (item.getMarketPrice()!=0){
            holder.setText(R.id.tv_original_price, "¥ " + format.format(item.getMarketPrice()));
        }
        TextView tv_original_price = (TextView) holder.getView(R.id.tv_original_price);

        // The struck-through original price shows only when the activity price is lower. INVISIBLE
        // keeps its space so the layout does not shift, and setFlags(0) undoes a strike left by a
        // recycled holder.
        if (item.getActivityPrice() < item.getMarketPrice()) {
            tv_original_price.getPaint().setAntiAlias(true);
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_original_price.setVisibility(View.VISIBLE);
        } else {//抢购价不低于原价就不显示原价
            tv_original_price.getPaint().setFlags(0);
            tv_original_price.setVisibility(View.INVISIBLE);
        }

        TextView tv_btn = (TextView) holder.getView(R.id.tv_btn);
        TextView tv_presell_sales = (TextView) holder.getView(R.id.tv_presell_sales);
        tv_btn.setText("   去抢购   ");
        tv_presell_sales.setVisibility(View.VISIBLE);
        tv_presell_sales.setText("已售" + item.getActivitySales()+"件");

        // The click target here is the rv_presell view, not the whole item, and it passes only the
        // product id.
        holder.getView(R.id.rv_presell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startMe(context, item.getProductId());
            }
        });
        holder.getView(R.id.tv_return_money).setVisibility(View.GONE);
        
        List<ActivityTagList> activityTags = item.getActivityTagList();
        List<TagBean> list = new ArrayList<>();
        if (!ListUtils.isEmpty(activityTags)) {
            for (ActivityTagList activityTagList : activityTags) {
                TagBean tagBean = new TagBean();
                // Tag width is fixed at 42 for this style instead of taken from each tag.
                tagBean.setWidth(42);
                if (TextUtils.isEmpty(activityTagList.getTagPicUrl())) {
                    tagBean.setContent(activityTagList.getTagDesc());
                    tagBean.setUrl(activityTagList.getBackgroundPic());
                } else {
                    tagBean.setContent("");
                    tagBean.setUrl(activityTagList.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTagList.getTagColour())) {
                    tagBean.setColor("#ffffffff");
                } else {
                    tagBean.setColor(activityTagList.getTagColour());
                }
                list.add(tagBean);
            }
        }
        // The tag view is hidden when no tags remain, so no empty span line shows.
        if (ListUtils.isEmpty(list)) {
            holder.getView(R.id.tv_tags).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_tags).setVisibility(View.VISIBLE);
            Utils.setImageUrlSpans((TextView)holder.getView(R.id.tv_tags), "", list);
        }
        // Earnings under 0.00001 hide the share area, but its text is still set: 2.5 gives "即赚 ¥
        // 2.50".
        if (item.getOrderEarning() < 0.00001) {
            holder.getView(R.id.ly_share).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ly_share).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_shareearing, "即赚 ¥ " + format.format(item.getOrderEarning()));
    }
    public void setProductDataForLisThreeView(ViewHolder holder, ProductBean commodity) {
        // Public grid-style binder: square image, optional colors, grid tags, and a "%s人已付款" sales
        // line that is hidden when sales are missing, empty or "0".
        String url = commodity.getProductIcon();
        url = UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mListImageStyleOneWidth, mListImageStyleOneWidth);
        SimpleDraweeView mImgGood = (SimpleDraweeView) holder.getView(R.id.img_good);
        FrescoUtils.showThumb(url, mImgGood, mListImageStyleOneWidth, mListImageStyleOneWidth);
        if (priceColor != 0)
            holder.setTextColor(R.id.txt_good_price, priceColor);
        TextView txtGoodName = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            txtGoodName.setTextColor(titleColor);
        holder.setText(R.id.txt_good_name, commodity.getProductName());
        ProductViewUtils.setListViewGridTag(holder, commodity, false);

        if (commodity.getSaleEarningArea() == null || TextUtils.isEmpty(commodity.getSaleEarningArea().getActivitySales()) || "0".equals(commodity.getSaleEarningArea().getActivitySales())) {
            holder.setVisible(R.id.tv_sales_count, View.GONE);
        } else {
            holder.setVisible(R.id.tv_sales_count, 0);
            holder.setText(R.id.tv_sales_count, String.format("%s人已付款", commodity.getSaleEarningArea().getActivitySales()));
        }
    }

    /**
     * Stored only so callers can fetch it again through getBottomProductView.
     */
    public void setBottomProductView(BottomProductView bottomProductView){
        this.bottomProductView = bottomProductView;
    }


     public BottomProductView getBottomProductView() {
         return bottomProductView;
     }

    public void setBottomProductType(String bottomProductType) {
        this.bottomProductType = bottomProductType;
    }

    /**
     * bottomProductType must be set before any bottom row's type is asked for, because a switch on
     * a null String throws NullPointerException. Example: in grid mode "6" maps to
     * TYPE_PRODUCT_GRID_THREE (9); in list mode "6" falls to TYPE_PRODUCT_LIST (2).
     */
    public int getBottomProductType() {
        int type = 0;
        if (isGrid) {  //如果是网格就判断底部商品的类型去对应网格样式
            switch (bottomProductType) {
                case "4":
                    type = TYPE_PRODUCT_GRID_ONE;
                    break;
                case "5":
                    type = TYPE_PRODUCT_GRID_TWO;
                    break;
                case "6":
                    type = TYPE_PRODUCT_GRID_THREE;
                    break;
                case "7":
                    type = TYPE_PRODUCT_GRID_FOUR;
                    break;
                case "8":
                    type = TYPE_PRODUCT_GRID_FIVE;
                    break;
                default:
                    type = TYPE_PRODUCT_GRID;
                    break;
            }
        }else {
            switch (bottomProductType) {
                case "1":
                    type = TYPE_PRODUCT_LIST_ONE;
                    break;
                case "2":
                    type = TYPE_PRODUCT_LIST_TWO;
                    break;
                case "3":
                    type = TYPE_PRODUCT_LIST_THREE;
                    break;
                default:
                    type = TYPE_PRODUCT_LIST;
                    break;
            }
        }
        return type;
    }

    /**
     * 返回具体的楼层下标
     * @param first
     * @return
     */
    public int getTreeDataIndex(int first) {
        // Probes treeData with a TreeBean whose first is set to each later floor index in turn and
        // stops at the first indexOf hit above 0, so a hit at index 0 is passed over. Without such
        // a hit, it returns the last indexOf result, and -1 when first + 1 is not below
        // treeData.size().
        TreeBean treeBean =  new TreeBean();
        int index = -1;
        int size = treeData.size();
        for (int i = first+1; i < size; i++) {
            treeBean.first = i;
            if ((index = treeData.indexOf(treeBean))>0){
                break;
            }
        }
        return index;
    }

    /**
     * Callback contract with a single method that receives the ProductBean for a free-buy click.
     */
    public interface ActionListener {
        void onFreeBuyClick(ProductBean item);
    }
}
