/*
 * Feeds a RecyclerView for a category page from a flat row list (treeData) followed by a tail of
 * bottom products. Each tree row either names a prebuilt component view, stored under a synthetic
 * view type in mActivityViews or mChangeActivityViews, or holds index fields that lead through the
 * floor data mDatas to one product. onCreateViewHolder returns those stored views or inflates list
 * and grid product layouts, and onBindViewHolder resolves product rows to a ProductBean and fills
 * them in. setChangeData swaps the block of rows after a category position and reports the change
 * through a HeaderAndFooterWrapper; addBottomProduct is the only other mutator that notifies, so
 * callers notify after the rest.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleView;
import com.eldatia.mobile_mall.module.second_page.wdiget.IFlowView;
import com.eldatia.mobile_mall.module.second_page.wdiget.PreferredAndGroupListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondPageMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for TreeBean.dataType, which onBindViewHolder uses to pick the index path from mDatas
     * down to a product; they share numbers with the TYPE_PRODUCT* row types but are read from a
     * different field.
     */
    public static final int TYPE_DATA_FROM_GLOBAL_SCROLL_TAB_LIST = 1;
    public static final int TYPE_DATA_FROM_WARE_PRODUCT_LIST = 2;
    public static final int TYPE_DATA_FROM_PRODUCT_AREA = 3;
    /**
     * Row view types; TYPE_PRODUCT marks a tree row that resolves to one product, while LIST and
     * GRID are what getItemViewType returns for positions past treeData, chosen by isGrid.
     */
    public static final int TYPE_PRODUCT = 1;//显示但个商品
    public static final int TYPE_PRODUCT_LIST = 2;//list的布局，显示普通list商品列表
    public static final int TYPE_PRODUCT_GRID = 3;//grid的布局，显示普通grid商品列表

    public static final int TYPE_PRODUCT_LIST_ONE = 4;
    public static final int TYPE_PRODUCT_LIST_TWO = 5;
    public static final int TYPE_PRODUCT_LIST_THREE = 6;

    /**
     * Side length in pixels of the square grid product image, fixed once at construction.
     */
    private final int mImageWidth;
    private CategoryGlobalScrollView mCategoryGlobalScrollView;
    private CategoryRelativeLayoutView mCategoryRelativeLayoutView;
    private PreferredAndGroupListView mPreferredAndGroupListView;
    private GridModuleView mGridModuleView;
    private int margin;

    private int titleColor;
    private int priceColor;

    /**
     * Fixed component views keyed by view type from BASE_ITEM_TYPE_ACTIVITY upward;
     * onCreateViewHolder returns the stored instance for a type instead of inflating one.
     */
    private SparseArrayCompat<View> mActivityViews = new SparseArrayCompat<View>();

    List<IFlowView> mFlowView = new ArrayList<>();
    /**
     * View type ranges: fixed components from 300000, swappable components from 600000, and
     * placeholder keys from 800000 for the product rows setChangeData creates. onCreateViewHolder
     * treats every type at or above 600000 as swappable.
     */
    private static final int BASE_ITEM_TYPE_ACTIVITY = 300000;
    private static final int BASE_ITEM_TYPE_CHANGE_ACTIVITY = 600000;
    private static final int BASE_ITEM_TYPE_CHANGE_ACTIVITY_PRODUCT = 800000;
    /**
     * Swappable views added by setChangeData; its size doubles as the number of rows that block
     * occupies in treeData, which is why product rows get null entries here.
     */
    private SparseArrayCompat<View> mChangeActivityViews = new SparseArrayCompat<View>();

    private ComponentUtils utils;
    List<ProductBean> mBottomProduct;
    List<TreeBean> treeData;//所有数据按照树形结构
    Context context;
    List<ActivityBeanData.ActivityItemBean> mDatas;
    LayoutInflater mInflater;
    /**
     * Cache of view to row index for getActivityViewPosition; cleared whenever rows are replaced
     * or views cleared, because the indexes then go stale.
     */
    private HashMap<View, Integer> mViewPositionMap = new HashMap<>();

    private boolean isGrid = true;

    public SecondPageMainAdapter(Context context) {
        this.context = context;
        treeData = new ArrayList<TreeBean>();
        mDatas = new ArrayList<ActivityBeanData.ActivityItemBean>();
        mBottomProduct = new ArrayList<ProductBean>();
        mInflater = LayoutInflater.from(context);
        // margin still has its default 0 here, so on a 1080px screen where 5dp is 15px this gives
        // (1080 − 15) / 2 = 532; a later setMargin does not change it.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5f) - margin * 2) / 2;
        utils = new ComponentUtils(context);
    }

    public void addTreeData(List<TreeBean> list) {
        if (!ListUtils.isEmpty(list))
            treeData.addAll(list);
    }
    public void addOneTreeData(TreeBean treeBean){
        treeData.add(treeBean);
    }
    public void addOneTreeData(int position,TreeBean treeBean){
        treeData.add(position,treeBean);
    }
    public void clearTreeData(){
        treeData.clear();
    }
    public void addFloorData(List<ActivityBeanData.ActivityItemBean> list) {
        if (!ListUtils.isEmpty(list))
            mDatas.addAll(list);
    }
    public void clearFloorData(){
        mDatas.clear();
    }
    public void clearChangeActivityView(){
        mChangeActivityViews.clear();
    }
    /**
     * Resets all rows and registered views without notifying, so the caller must notify
     * afterwards.
     */
    public void clearAllData(){
        clearActivityView();
        clearChangeActivityView();
        clearTreeData();
        clearFloorData();
        clearBottomProduct();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_PRODUCT:
            case TYPE_PRODUCT_LIST:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_list_good);
                break;
            case TYPE_PRODUCT_GRID:
                viewHolder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_grid_product);
                break;
            default:
                // Types at or above 600000 map to one View per key; a non-recyclable holder keeps
                // RecyclerView from pooling it and putting that single View on another row. The
                // null entries at 800000 and up are never requested, since those rows carry
                // TYPE_PRODUCT.
                if (viewType >= BASE_ITEM_TYPE_CHANGE_ACTIVITY) {
                    viewHolder = ViewHolder.createViewHolder(parent.getContext(), mChangeActivityViews.get(viewType));
                    viewHolder.setIsRecyclable(false);
                } else {
                    // Fixed components likewise hand back the one registered View for their type.
                    viewHolder = ViewHolder.createViewHolder(parent.getContext(), mActivityViews.get(viewType));
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_PRODUCT_LIST:
                // Bottom products follow the tree rows, so position 5 with 3 tree rows binds
                // mBottomProduct index 2.
                int index = position - treeData.size();
                ProductBean bean = mBottomProduct.get(index);
                setProductDataForView((ViewHolder) holder, bean);
                break;
            case TYPE_PRODUCT_GRID:
                int index1 = position - treeData.size();
                ProductBean bean1 = mBottomProduct.get(index1);
                setProductDataForGridView((ViewHolder) holder, bean1, position);
                break;
            case TYPE_PRODUCT:
                TreeBean bean2 = treeData.get(position);
                ProductBean product;
                // dataType sets how many index levels lead from mDatas to the product: three
                // through a scroll tab's floor, two for a floor's own wares, and four otherwise,
                // which is the shape setChangeData writes for vertical_product rows.
                switch (bean2.dataType) {
                    case TYPE_DATA_FROM_GLOBAL_SCROLL_TAB_LIST:
                        product = mDatas.get(bean2.first).getTabFloorList().get(bean2.second)
                                .getWaresList().get(bean2.third);
                        break;
                    case TYPE_DATA_FROM_WARE_PRODUCT_LIST:
                        product = mDatas.get(bean2.first).getWaresList().get(bean2.second);
                        break;
                    default:
                        product = mDatas.get(bean2.first).getTabList().get(bean2.second)
                                .getTabFloorList().get(bean2.third)
                                .getWaresList().get(bean2.four);
                        break;
                }
                setProductDataForView((ViewHolder) holder, product);
                break;
            // Component rows need no binding; their views arrive already built.
            default:
                break;
        }

    }

    /**
     * Fills a grid cell: outer-side margin, price and title colours when set, a square image and
     * the tag text.
     */
    private void setProductDataForGridView(ViewHolder holder, final ProductBean commodity, int position) {
        if (margin > 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Parity is of the adapter position, which counts tree rows too; with 3 tree rows the
            // first bottom product sits at position 3 and gets the right margin.
            if (position % 2 == 0) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = margin;
            }
        }
        // A colour of 0 means none was set, so the layout's own colour stays.
        if (priceColor != 0)
            holder.setTextColor(R.id.txt_good_price, priceColor);
        SimpleDraweeView mSimpleDraweeView= holder.getView(R.id.img_good);
        mSimpleDraweeView.getLayoutParams().height=mImageWidth;
        // Uses the thumbnail and falls back to the product icon when the thumbnail is null or
        // empty, asking for a middle-size image of mImageWidth square.
        if (TextUtils.isEmpty(commodity.getThumPicture())){
            String url = UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
            FrescoUtils.showThumb(url, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        }else {
            String url = UrlUtil.wrapImageByType(commodity.getThumPicture(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
            FrescoUtils.showThumb(url, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        }


        TextView view = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            view.setTextColor(titleColor);
        //Todo 不显示原价
        ProductViewUtils.setGridViewTag(holder, commodity, false);
    }


    /**
     * Fills a bottom list row or a single-product tree row; both use the same list layout.
     */
    private void setProductDataForView(ViewHolder holder, final ProductBean commodity) {
        if (margin > 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }

        // The image URL asks for a 122dp square, while the decode size passed to Fresco is
        // mImageWidth.
        if(TextUtils.isEmpty(commodity.getThumPicture())){
            String picUrl = UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(122f), UIHelper.dip2px(122f));
            FrescoUtils.showThumb(picUrl, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        }else {
            String picUrl = UrlUtil.wrapImageByType(commodity.getThumPicture(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(122f), UIHelper.dip2px(122f));
            FrescoUtils.showThumb(picUrl, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        }




        if (priceColor != 0)
            holder.setTextColor(R.id.txt_good_price, priceColor);

        TextView view = (TextView) holder.getView(R.id.txt_good_name);
        if (titleColor != 0)
            view.setTextColor(titleColor);

        //Todo 不显示原价
        ProductViewUtils.setListViewTag(holder, commodity, false);

        // Runs after setListViewTag, so when showPrice is below 0.00001 this text takes precedence
        // over any price set there: the product price prefixed by "¥", or by priceTip then "¥"
        // when a tip exists.
        if (commodity.getShowPrice() < 0.00001) {
            holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getProductPrice(), TextUtils.isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Tree rows report their stored type; every position past them is a bottom product.
        if (position >= treeData.size())
            return isGrid ? TYPE_PRODUCT_GRID : TYPE_PRODUCT_LIST;
        return treeData.get(position).type;
    }

    /**
     * Registers a fixed component under the next type key, 300000 for the first, and returns it;
     * keys only restart after clearActivityView. It also keeps a typed reference per known class,
     * the latest added winning, and collects IFlowView instances.
     */
    public int addActivityView(View mHeadView) {
        int position = mActivityViews.size() + BASE_ITEM_TYPE_ACTIVITY;
        mActivityViews.put(position, mHeadView);
        if (mHeadView instanceof CategoryGlobalScrollView) {
            mCategoryGlobalScrollView = (CategoryGlobalScrollView) mHeadView;
        } else if (mHeadView instanceof CategoryRelativeLayoutView) {
            mCategoryRelativeLayoutView = (CategoryRelativeLayoutView) mHeadView;
        } else if (mHeadView instanceof PreferredAndGroupListView) {
            mPreferredAndGroupListView = (PreferredAndGroupListView) mHeadView;
        } else if (mHeadView instanceof GridModuleView) {
            mGridModuleView = (GridModuleView) mHeadView;
        }
        if (mHeadView instanceof IFlowView) {
            mFlowView.add((IFlowView) mHeadView);
        }
        return position;
    }

    /**
     * Besides emptying the map, destroys the held PreferredAndGroupListView and drops the row
     * cache, since type keys will be reused.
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
        // Tree rows come first, then bottom products.
        return treeData == null ? 0 : treeData.size() + mBottomProduct.size();
    }

    public void clearBottomProduct() {
        mBottomProduct.clear();
    }

    /**
     * Notifies only when the list has items.
     */
    public void addBottomProduct(List<ProductBean> bottomProduct) {
        if (!ListUtils.isEmpty(bottomProduct)) {
            mBottomProduct.addAll(bottomProduct);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the adapter.
     */
    public List<ProductBean> getBottomProduct() {
        return mBottomProduct;
    }

    /**
     * Matches on the simple class name, so a subclass is not found while a same-named class from
     * another package would be; returns the first in key order, or null, through an unchecked
     * cast.
     */
    public <T> T findHeadViewByType(Class T) {
        int size = mActivityViews.size();
        for (int i = 0; i < size; i++) {
            View view = mActivityViews.valueAt(i);
            if (view.getClass().getSimpleName().equals(T.getSimpleName()))
                return (T) view;
        }
        return null;
    }

    /**
     * 用于查找当前正在展示的组件
     */
    public List<IFlowView> findFlowView() {
        // Builds a fresh list from the registered views on each call, unlike getFlowViews, which
        // returns the list filled by addActivityView.
        int size = mActivityViews.size();
        List<IFlowView> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            View view = mActivityViews.valueAt(i);
            if (view instanceof IFlowView) {
                list.add((IFlowView) view);
            }
        }
        return list;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setTitleAndPriceColor(int titleColor, int priceColor) {
        this.titleColor = titleColor;
        this.priceColor = priceColor;
    }

    /**
     * 替换 positionCategory 之后的可变组件
     */
    public void setChangeData(int positionMain, int positionCategory, List<ActivityBeanData.ActivityItemBean> mDatas, HeaderAndFooterWrapper mHeaderAndWrapper, int applyPosition) {
        // Every row index after positionCategory may move, so cached positions are dropped first.
        // The mDatas parameter shadows the field, so inside this method it means the argument.
        mViewPositionMap.clear();
        //数据解析
        //1、判断数据是否为空
        if (!ListUtils.isEmpty(mDatas)) {
            //2、删除原来的
            if (mChangeActivityViews.size() > 0) {
                // The old block must sit right after positionCategory with one row per entry in
                // mChangeActivityViews, so removing at the same index count times deletes exactly
                // it.
                int count = mChangeActivityViews.size();
                for (int i = 0; i < count; i++) {
                    treeData.remove(positionCategory + 1);
                }
                mHeaderAndWrapper.notifyItemRangeRemoved(positionCategory + 1, count);
                int size = treeData.size();
                // Rows below the removed block shifted up, so they are rebound.
                mHeaderAndWrapper.notifyItemRangeChanged(positionCategory + 1, size - (positionCategory + 1));
                mChangeActivityViews.clear();
            }
            //3、增加新的
            int size = mDatas.size();
            // addnum corrects the insert index for groups that expand to more or fewer than one
            // row.
            int addnum = 0;
            for (int i = 0; i < size; i++) {
                ActivityBeanData.ActivityItemBean activityItemBean = mDatas.get(i);
                // Keys stay distinct because the map grows by one per row; after a three-ware
                // group the next component gets 600004.
                int activityPosition = mChangeActivityViews.size() + BASE_ITEM_TYPE_CHANGE_ACTIVITY;

                //vertical_product为一组view，需要更改type以便viewholde动态展示
                if ("vertical_product".equals(activityItemBean.getTemplate())) {

                    if (!ListUtils.isEmpty(activityItemBean.getWaresList())) {
                        int productsize = activityItemBean.getWaresList().size();
                        for (int j = 0; j < productsize; j++) {
                            TreeBean bean = new TreeBean();
                            // These four indexes match the path the default dataType branch of
                            // onBindViewHolder follows: floor, tab, tab floor, ware.
                            bean.type = TYPE_PRODUCT;
                            bean.first = positionMain;
                            bean.second = applyPosition;
                            bean.third = i;
                            bean.four = j;

                            // Example: positionCategory 4 with items [component, three-ware group,
                            // component]: the component goes to row 5, the wares to rows 6, 7 and
                            // 8 leaving addnum at 2, and the last component to 4 + 1 + 2 + 2 = 9.
                            treeData.add(positionCategory + 1 + i + j + addnum, bean);
                            // The null entry under 800000 plus the row index only counts this row
                            // toward the block size that later removal uses.
                            mChangeActivityViews.put(positionCategory + 1 + i + j + addnum + BASE_ITEM_TYPE_CHANGE_ACTIVITY_PRODUCT, null);
                        }
                        addnum += activityItemBean.getWaresList().size() - 1;
                    } else {
                        // An empty group adds no row, so take back the one counted by i.
                        addnum -= 1;
                    }
                } else {
                    // Any other template becomes one row whose type is the key of its built view.
                    View view = utils.getComponentView(activityItemBean);

                    mChangeActivityViews.put(activityPosition, view);
                    TreeBean bean = new TreeBean();
                    bean.type = activityPosition;
                    bean.first = positionMain;
                    bean.second = i;
                    treeData.add(positionCategory + 1 + i + addnum, bean);
                }

            }
            // The map holds one entry per inserted row, so its size is the inserted count.
            mHeaderAndWrapper.notifyItemRangeInserted(positionCategory + 1, mChangeActivityViews.size());
            int size2 = treeData.size();
            mHeaderAndWrapper.notifyItemRangeChanged(positionCategory + 1, size2 - (positionCategory + 1));
        } else {
            if (mChangeActivityViews.size() > 0) {
                int count = mChangeActivityViews.size();
                for (int i = 0; i < count; i++) {
                    treeData.remove(positionCategory + 1);
                }
                mHeaderAndWrapper.notifyItemRangeRemoved(positionCategory + 1, count);
                mChangeActivityViews.clear();
            }
        }
    }

    /**
     * Returns a registered view's row index: the cached value first, then the first tree row whose
     * type equals the view's key. An unregistered view gives size − 1, and a registered view with
     * no matching row gives its index in the map.
     */
    public int getActivityViewPosition(View mHeadView) {
        if (mViewPositionMap.get(mHeadView) != null)
            return mViewPositionMap.get(mHeadView);
        int index = mActivityViews.indexOfValue(mHeadView);
        if (index < 0)
            return mActivityViews.size() - 1;
        int key = mActivityViews.keyAt(index);
        for (int i = 0, length = treeData.size(); i < length; i++) {
            if (treeData.get(i).type == key) {
                mViewPositionMap.put(mHeadView, i);
                return i;
            }
        }
        return index;
    }

    /**
     * Counts the rows of the swappable block, product rows included.
     */
    public int getChangeActivityViewSize() {
        return mChangeActivityViews.size();
    }


    public void isGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    public int getTreeDataSize() {
        return treeData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Tree rows span the full width and bottom products take one span each,
                    // forming a grid of spanCount columns; treeData is read on every call, so the
                    // lookup follows later row changes.
                    return position < treeData.size() ? gridLayoutManager.getSpanCount() : 1;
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
}
