/*
 * Flattens a shop-grouped shopping cart into a single RecyclerView list. Each TreeBean in
 * mTypeList is one row: its type picks the layout, and its first, second and dataType values index
 * into the cart groups (mDataLs), the expired groups (mExpiredLs) or a group's coupon list.
 * Positions past the last tree row are recommendation cards taken from mBottomProduct; under a
 * GridLayoutManager these take one span each, while tree rows take the full width. Checkbox,
 * quantity and dialog clicks change the bound beans in place, record sku ids in a
 * ShopCartOperation, and report to the ClickCheckBox listener; the clear-expired button reports to
 * IClickCallback. Other clicks open product, shop, mall, warehouse or web pages.
 */
package com.eldatia.mobile_mall.module.o2o.shopping_car.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.databases.business.ShopCartOperation;
import com.eldatia.mobile_mall.dialog.CartVoucherListDialog;
import com.eldatia.mobile_mall.dialog.InputDialog;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.o2o_entity.warehouse_entity.VoucherEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCarBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductPrefix;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The setters copy elements into the adapter's own lists, but getTreeData, getBottomProduct and
 * mExpiredLs expose those live lists. Edits made through them change what is displayed once the
 * RecyclerView is next notified.
 */
public class O2oCartAdapter extends RecyclerView.Adapter<ViewHolder> {
    //type
    public static final int TYPE_HEAD = 1;
    /**
     * Each constant is a row type stored in TreeBean.type and returned unchanged by
     * getItemViewType. For HEAD, PRODUCT, SUB_TOTAL and the two ACT rows, TreeBean.first indexes
     * mDataLs; for EXPIRED_SHOP_HEADER and EXPIRED_CHILD rows it indexes mExpiredLs.
     * TYPE_RECOMMMEND is also returned for every position past the tree rows.
     */
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_EXPIRED_SHOP_HEADER = 3;
    public static final int TYPE_SUB_TOTAL = 4;
    public static final int TYPE_GROUP_LINE = 5;
    public static final int TYPE_EXPIRED_HEADER = 6;
    public static final int TYPE_EXPIRED_CHILD = 7;
    public static final int TYPE_RECOMMMEND = 8;
    public static final int TYPE_RECOMMEND_HEADER = 9;
    public static final int TYPE_ACT_TYPE1 = 10;
    public static final int TYPE_ACT_TYPE2 = 11;
    public static final int TYPE_EMPTY_HEAD = 13;
    //标签
    public static final int TYPE_DATA_2H = 33;
    /**
     * These two values are compared against TreeBean.dataType, not type, to choose which delivery
     * hint a TYPE_ACT_TYPE1 row shows.
     */
    public static final int TYPE_DATA_48H = 34;

    private Context mContext;
    //获取结构数据
    private List<TreeBean> mTypeList;
    /**
     * Recommendation products shown after the last tree row; list position p maps to index p -
     * mTypeList.size().
     */
    private List<ProductBean> mBottomProduct;

    public int mGuessLikeLine;
    /**
     * Expired groups addressed by TreeBean.first in expired rows; the clear button hands this same
     * list to IClickCallback.onClearClick.
     */
    public List<ExpiredProductBean> mExpiredLs;
    /**
     * Cart groups, each a shop with its products and coupons; product rows read and change these
     * beans in place.
     */
    private List<WarehouseCarBean.InfoEntity> mDataLs;
    private IClickCallback mCallback;

    /**
     * Recommendation image size in pixels, fixed at construction; the height is set equal to the
     * width.
     */
    private final int mImageWidth, mImageHeight;
    /**
     * Formats subtotals with two fraction digits, for example 12.5 as 12.50 and 3 as 3.00.
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    private ClickCheckBox mListener;
    /**
     * Holds the sku ids picked by the checkboxes; group and item checkbox clicks add or remove ids
     * here.
     */
    private ShopCartOperation mShopCartOperation;
    /**
     * Last quantity dialog opened from a product row, kept so hideInputDialog can dismiss it.
     */
    private InputDialog dialog;

    /**
     * Counts tree rows only, without the recommendation products that getItemCount adds.
     */
    public int getTreeDataSize() {
        if (mTypeList != null) {
            return mTypeList.size();
        } else {
            return 0;
        }
    }

    public O2oCartAdapter(Context context) {
        mContext = context;
        mTypeList = new ArrayList<>();
        mExpiredLs = new ArrayList<>();
        mDataLs = new ArrayList<>();
        mBottomProduct = new ArrayList<>();
        // Half the display width after a 5dp gap. For example, if dip2px(5) is 15, a 1080px width
        // gives (1080 - 15) / 2 = 532 by integer division.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5)) / 2;
        mImageHeight = mImageWidth;
        mShopCartOperation = new ShopCartOperation();


    }

    /**
     * Replaces the cart groups and refreshes the list. Tree rows index into this list by position,
     * so they must describe the new groups before the next bind.
     */
    public void setCartData(List<WarehouseCarBean.InfoEntity> datas) {
        clearCartData();
        if (!ListUtils.isEmpty(datas)) {
            mDataLs.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the row structure without notifying the RecyclerView, so the caller must notify
     * afterwards.
     */
    public void setTreeData(List<TreeBean> list) {
        mTypeList.clear();
        if (!ListUtils.isEmpty(list)) {
            mTypeList.addAll(list);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TreeBean> getTreeData() {
        return mTypeList;
    }

    public void addTreeData(List<TreeBean> list) {
        if (!ListUtils.isEmpty(list)) {
            mTypeList.addAll(list);
        }
    }

    /**
     * The bean must not be null, because getItemViewType reads its type field.
     */
    public void addOneTreeData(TreeBean bean) {
        mTypeList.add(bean);
    }

    public void clearTreeData() {
        mTypeList.clear();
    }

    public void clearCartData() {
        mDataLs.clear();
    }

    /**
     * Empties the tree, cart and expired lists but keeps the recommendation products, and does not
     * notify.
     */
    public void clearAllData() {
        clearTreeData();
        clearCartData();
        clearExpiredData();
    }

    /**
     * Positions at or beyond the tree size are recommendation cards. For example, with 5 tree rows
     * and 4 products, positions 5 to 8 return TYPE_RECOMMMEND and bind products 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= mTypeList.size()) {
            return TYPE_RECOMMMEND;
        }
        return mTypeList.get(position).type;
    }

    @Override
    public int getItemCount() {
        // The row count is the tree rows followed by the recommendation products.
        Log.i("wwx", "getItemCount: " + mBottomProduct.size());
        return mTypeList != null ? mTypeList.size() + mBottomProduct.size() : 0;
    }

    public void clearBottomProduct() {
        mBottomProduct.clear();
    }

    /**
     * Null or empty input is ignored, and this method never notifies.
     */
    public void addBottomProduct(List<ProductBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        mBottomProduct.addAll(list);
    }

    public List<ProductBean> getBottomProduct() {
        return mBottomProduct;
    }

    public void setCallback(IClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The layout is chosen by row type. HEAD and EXPIRED_SHOP_HEADER share the shop header
        // layout, and onBindViewHolder later hides the checkbox and the coupon text for the
        // expired variant.
        switch (viewType) {
            case TYPE_HEAD:
            case TYPE_EXPIRED_SHOP_HEADER:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_head_expandlistview);
                break;
            case TYPE_PRODUCT:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_product_expandlistview);
                break;
            case TYPE_SUB_TOTAL:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_subtotal_expandlistview);
                break;
            case TYPE_GROUP_LINE:
                // Separator row built in code: a full-width, 10dp-high light grey view with
                // nothing to bind.
                View convertView = new View(mContext);
                convertView.setBackgroundColor(0xfff3f3f3);
                convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(10)));
                viewHolder = ViewHolder.createViewHolder(mContext, convertView);
                break;
            case TYPE_EXPIRED_HEADER:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.layout_cart_expired_header);
                break;
            case TYPE_EXPIRED_CHILD:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_expired_product);
                break;
            case TYPE_RECOMMMEND:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_grid_product);
                break;
            case TYPE_EMPTY_HEAD:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.layout_cart_empty);
                break;
            case TYPE_ACT_TYPE1:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_product_tag_header);
                break;
            case TYPE_ACT_TYPE2:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cart_product_reduce_header);
                break;
            case TYPE_RECOMMEND_HEADER:
                viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.layout_cart_like_new);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreeBean treeBean = null;
        // The row is looked up only for positions inside mTypeList. Recommendation positions leave
        // treeBean null and use position - mTypeList.size() instead, so every other case assumes a
        // non-null row.
        if (mTypeList.size() > position) {
            treeBean = mTypeList.get(position);
        }
        // Final copy for the click listeners, which read first and second at click time.
        final TreeBean finalTreeBean = treeBean;
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEAD://group
                // Row height is fixed at 44dp, converted with the display density.
                AbsListView.LayoutParams p =
                        new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * MyDisplayMetrics.getDensity()));
                holder.getConvertView().setLayoutParams(p);

                CheckBox checkBusiness = (CheckBox) holder.getView(R.id.check_business);
                TextView shopName = (TextView) holder.getView(R.id.shop_name);
                TextView voucherAll = (TextView) holder.getView(R.id.tv_voucher_all);
                final SimpleDraweeView warehouseIcon = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);

                // first is this shop's index in mDataLs.
                final WarehouseCarBean.InfoEntity shop = mDataLs.get(treeBean.first);
                shopName.setText(shop.getShopName());
                //商家赠送优惠卷
                voucherAll.setVisibility(View.GONE);
                // The all-vouchers link shows when any coupon has type 1, and otherwise stays
                // hidden. The coupon list must not be null because its size is read.
                for (int i = 0; i < shop.getCouponList().size(); i++) {
                    VoucherEntity entity = shop.getCouponList().get(i);
                    if (entity.getCouponType() == 1) {
                        voucherAll.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // The dialog receives the whole coupon list, not only the type 1 entries.
                voucherAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出dialog
                        CartVoucherListDialog dialog = new CartVoucherListDialog(mContext);
                        dialog.setData(shop.getCouponList());
                        dialog.show();
                    }
                });
                warehouseIcon.setImageURI(shop.getShopLogo());
                checkBusiness.setChecked(shop.isChecked());
                checkBusiness.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read before this click flips it: a checked shop removes
                        // every product's sku id from the store, and an unchecked one adds them
                        // all. The ids change even without a listener, while the shop's own flag
                        // flips, and the listener hears of it, only when mListener is set.
                        List<WarehouseCarBean.InfoEntity.CarProductListEntity> products = shop.getProducts();
                        //判断 是选中还是取消选中，并且判断是不是全选或者不全选状态
                        if (shop.isChecked()) {
                            //都选中了,然后取消了
                            for (WarehouseCarBean.InfoEntity.CarProductListEntity entity1 : products) {
                                //直接全部删除
                                mShopCartOperation.removeProductId(entity1.getSkuId());
                            }
                        } else {
                            //有没有选中的
                            for (WarehouseCarBean.InfoEntity.CarProductListEntity entity1 : products) {
                                //直接全部添加
                                mShopCartOperation.addProductId(entity1.getSkuId());
                            }
                        }
                        if (mListener != null) {
                            shop.setChecked(!shop.isChecked());
                            mListener.clickGroupCheckBox(finalTreeBean.first, shop.isChecked());
                        }
                    }
                });
                // The first product decides the target: O2O shops open the warehouse page.
                // Otherwise, a non-empty shop id opens the mall page for shop type "7" and the
                // shop page for any other type; an empty id does nothing. The product list must
                // have at least one item.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是店铺 还是O2O仓店铺
                        if (shop.getProducts().get(0).isO2O()) {
                            WarehouseV2Activity.startMe(mContext, shop.getShopId());
                        } else if (!StringUtils.isEmpty(shop.getShopId())) {
                            if ("7".equals(shop.getShopType())) {
                                MallInfoActivity.startMe(mContext, shop.getShopId(), shop.getShopType());
                            } else {
                                ShopActivity.startMe(mContext, shop.getShopId(), shop.getShopType());
                            }
                        }
                    }
                });
                break;

            case TYPE_PRODUCT://child
                final CheckBox checkProduct = (CheckBox) holder.getView(R.id.check_product);
                final SimpleDraweeView mProductIcon = (SimpleDraweeView) holder.getView(R.id.product_image);
                final TextView productName = (TextView) holder.getView(R.id.product_name);
                final TextView productPrice = (TextView) holder.getView(R.id.product_price);
                final TextView tvParams = (TextView) holder.getView(R.id.tv_params);
                final ImageView addNum = (ImageView) holder.getView(R.id.cart_add_num);
                final ImageView reduceNum = (ImageView) holder.getView(R.id.cart_reduce_num);
                final TextView cartItemNum = (TextView) holder.getView(R.id.cart_item_num);
                final TextView minSale = (TextView) holder.getView(R.id.tv_min_sale);
                final TextView tags = (TextView) holder.getView(R.id.tv_tags);
                TextView discountTag = (TextView) holder.getView(R.id.tv_discount_tag);
                final RelativeLayout productContainer = (RelativeLayout) holder.getView(R.id.rl_product_container);

                // first picks the shop and second the product within it.
                final WarehouseCarBean.InfoEntity entity = mDataLs.get(treeBean.first);
                final WarehouseCarBean.InfoEntity.CarProductListEntity bean = mDataLs.get(treeBean.first).getProducts().get(treeBean.second);
                // Type 1 coupon items, and every item of a type "8" shop, get the voucher
                // background; all others get white. Both branches set a colour, which overwrites
                // any colour left on a recycled holder.
                if (bean.getCouponType() == 1 || ("8").equals(entity.getShopType())) {
                    productContainer.setBackgroundColor(mContext.getResources().getColor(R.color.voucher_bg));
                } else {
                    productContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                // Asks for a 90dp square small image, using the same size for the URL and for the
                // view.
                FrescoUtils.showThumb(
                        UrlUtil.wrapImageByType(bean.getImage(),
                                UrlUtil.TARGET_SMALL, UIHelper.dip2px(90),
                                UIHelper.dip2px(90)), mProductIcon, UIHelper.dip2px(90), UIHelper.dip2px(90));
                checkProduct.setChecked(bean.isChecked());
                tvParams.setText(bean.getSaleattr());
                // Prefix tags are image-only, carrying just a width and a picture URL, and are
                // drawn before the product name.
                List<TagBean> tagList = new ArrayList<>();
                List<ProductPrefix> productTagList = bean.getProductTagList();
                if (!ListUtils.isEmpty(productTagList)) {
                    for (ProductPrefix productPrefix : productTagList) {
                        TagBean tagBean = new TagBean();
                        tagBean.setWidth(productPrefix.getWidth());
                        tagBean.setUrl(productPrefix.getTagPicUrl());
                        tagList.add(tagBean);
                    }
                }
                Utils.setProductPrefixImageSpans(productName, bean.getProductName(), tagList);
                //商品标签
                List<ActivityTagList> activityTagList = bean.getActivityTagList();
                List<TagBean> activityTags = new ArrayList<>();
                if (!ListUtils.isEmpty(activityTagList)) {
                    // A tag with its own picture shows only that image. Otherwise its text is
                    // drawn over its background picture, and an empty colour falls back to opaque
                    // white.
                    for (ActivityTagList activityTag : activityTagList) {
                        TagBean tagBean = new TagBean();
                        tagBean.setWidth(activityTag.getWidth());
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
                        activityTags.add(tagBean);
                    }
                }
                //折扣
                if (bean.getSaleType() == 28) {
                    discountTag.setVisibility(View.VISIBLE);
                } else {
                    discountTag.setVisibility(View.GONE);
                }
                // Activity tags are drawn as image spans after an empty text.
                Utils.setImageUrlSpans(tags, "", activityTags);
                // The price prefix is the item's price tip followed by ¥, or ¥ alone when there is
                // no tip.
                productPrice.setText(StringUtils.convertPrice(String.valueOf(bean.getShowPrice()),
                        TextUtils.isEmpty(bean.getPriceTip()) ? "¥" : bean.getPriceTip() + "¥"));
                // The hint line and the quantity block share this layout: when the hint shows, the
                // block sits above it, and when it is hidden the block is pinned to the parent
                // bottom. Passing 0 to addRule removes that rule. This first pass shows the
                // wholesale minimum, such as 10件起批, for sale type 11 with a positive minimum;
                // otherwise, an item at or over its stock shows its cap, worded as a purchase
                // limit for sale types 20 and 16.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.linear_container).getLayoutParams();
                //minSale库存提示文案
                if (11 == bean.getSaleType() && bean.getMinSale() > 0) {
                    minSale.setText(bean.getMinSale() + "件起批");
                    minSale.setVisibility(View.VISIBLE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_min_sale);
                } else if (bean.getQuantity() >= bean.getStock()) {
                    if (bean.getSaleType() == 20 || bean.getSaleType() == 16) {
                        //限购3件
                        minSale.setText("限购" + bean.getStock() + bean.getUnit());
                    } else {
                        //最多可购买3件
                        minSale.setText("最多可购买" + bean.getStock() + bean.getUnit());
                    }
                    minSale.setVisibility(View.VISIBLE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_min_sale);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ABOVE, 0);
                    minSale.setVisibility(View.GONE);
                }

                // Runs after the block above and sets the hint and the anchors again for every
                // item, so these settings are the ones that remain. Sale types 20 and 16 with a
                // nonzero purchase number show it as the limit; all other items hide the hint.
                // purchaseNum is also copied into stock, which then caps the add button and the
                // quantity dialog; for example, stock 50 with purchaseNum 3 leaves stock at 3.
                if (bean.getSaleType() == 20 || bean.getSaleType() == 16) {
                    if (bean.getPurchaseNum() != 0) {
                        bean.setStock(bean.getPurchaseNum());
                        minSale.setText("限购" + bean.getStock() + bean.getUnit());
                        minSale.setVisibility(View.VISIBLE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_min_sale);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ABOVE, 0);
                        minSale.setVisibility(View.GONE);
                    }
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ABOVE, 0);
                    minSale.setVisibility(View.GONE);
                }

                // A wholesale item below its minimum displays the minimum. For example, quantity 2
                // with minSale 10 shows 10, while the bean's quantity stays 2.
                if (bean.getSaleType() == 11 && bean.getQuantity() < bean.getMinSale()) {
                    cartItemNum.setText(bean.getMinSale() + "");
                } else {
                    cartItemNum.setText(String.valueOf(bean.getQuantity()));
                }

                // Opens product details using the row's indices at click time; the name, params
                // and price views forward to this handler by performClick.
                mProductIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WarehouseCarBean.InfoEntity.CarProductListEntity child = getChild(finalTreeBean.first, finalTreeBean.second);
                        WarehouseCarBean.InfoEntity group = getGroup(finalTreeBean.first);
                        ProductParamsBean productParamsBean = new ProductParamsBean();
                        // agentShopId is copied only when it is non-empty.
                        if (!TextUtils.isEmpty(child.getAgentShopId())) {
                            productParamsBean.agentShopId = child.getAgentShopId();
                        }
                        productParamsBean.productId = child.getProductId();
                        productParamsBean.shopId = group.getShopId();
                        productParamsBean.isO2o = child.isO2O();
                        productParamsBean.saleType = String.valueOf(child.getSaleType());
                        ProductDetailActivity.startMe(mContext, productParamsBean);
                    }
                });
                productName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProductIcon.performClick();
                    }
                });
                tvParams.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProductIcon.performClick();
                    }
                });
                productPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProductIcon.performClick();
                    }
                });
                // Follows the group checkbox pattern: the store is updated from the state before
                // the click, then the item's flag flips and the listener is told, only when one is
                // set.
                checkProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isChecked()) {
                            mShopCartOperation.removeProductId(bean.getSkuId());
                        } else {
                            mShopCartOperation.addProductId(bean.getSkuId());
                        }
                        if (mListener != null) {
                            bean.setChecked(!bean.isChecked());
                            mListener.clickChildCheckBox(finalTreeBean.first, finalTreeBean.second, bean.isChecked());
                        }
                    }
                });
                final TextView tvNum = cartItemNum;
                // The increment is capped by stock, which binding may have replaced with
                // purchaseNum. The quantity and the text update even without a listener; the
                // listener first gets the group index, then the bean with its new quantity.
                addNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getQuantity() >= bean.getStock()) {
                            ToastUtils.show(mContext, 1, "超出购买数量！");
                        } else {
                            bean.setQuantity(bean.getQuantity() + 1);
                            tvNum.setText(String.valueOf(bean.getQuantity()));
                            if (mListener != null) {
                                mListener.clickAddOrReduceNum(finalTreeBean.first);
                                mListener.addOrReduceProductNum(bean, bean.getQuantity());
                            }

                        }
                    }
                });
                // Reduce is disabled at quantity 1, and for sale type 11 at or below the minimum.
                // For example, quantity 10 with minSale 10 is disabled, while quantity 11 is
                // enabled.
                if (bean.getQuantity() > 1) {
                    if (bean.getSaleType() == 11 && bean.getQuantity() <= bean.getMinSale()) {
                        reduceNum.setEnabled(false);
                    } else {
                        reduceNum.setEnabled(true);
                    }
                } else {
                    //禁用
                    reduceNum.setEnabled(false);
                }
                reduceNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bind-time test is repeated because add clicks may have changed the
                        // quantity since the enabled state was set.
                        if (bean.getQuantity() > 1 && !(bean.getSaleType() == 11 && bean.getQuantity() <= bean.getMinSale())) {
                            bean.setQuantity(bean.getQuantity() - 1);
                            tvNum.setText(String.valueOf(bean.getQuantity()));
                            if (mListener != null) {
                                mListener.clickAddOrReduceNum(finalTreeBean.first);
                                mListener.addOrReduceProductNum(bean, bean.getQuantity());
                            }
                        } else {
                            ToastUtils.show(mContext, "不能再少啦");
                        }
                    }
                });

                cartItemNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in the field so hideInputDialog can close it; the dialog opens with
                        // the current quantity.
                        dialog = InputDialog.createTipDialog(mContext, "修改购物车数量", bean.getQuantity());

                        dialog.setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Invalid entries keep the dialog open and reset its number: 0
                                // returns to the current quantity, a value below the wholesale
                                // minimum goes to the minimum, and a value above stock goes to
                                // stock. For example, with stock 5 an entry of 8 shows a toast and
                                // sets 5.
                                int num = dialog.getNum();
                                if (num == 0) {
                                    dialog.setNum(bean.getQuantity());
                                    return;
                                }
                                if (bean.getSaleType() == 11 && num < bean.getMinSale()) {
                                    ToastUtils.show(mContext, "不能小于起批数量");
                                    dialog.setNum(bean.getMinSale());
                                    return;
                                }
                                if (num > bean.getStock()) {
                                    ToastUtils.show(mContext, "超出购买数量！");
                                    dialog.setNum(bean.getStock());
                                    return;
                                }
                                // The listener receives the new number while the bean still holds
                                // the old quantity; the bean is updated afterwards and the group
                                // is then reported. Without a listener, the dialog still closes
                                // but the quantity stays as it was.
                                if (mListener != null) {
                                    mListener.addOrReduceProductNum(bean, num);
                                    bean.setQuantity(num);
                                    mListener.clickAddOrReduceNum(finalTreeBean.first);
                                }
                                dialog.closeSoftKey();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });


                break;
            case TYPE_SUB_TOTAL:
                TextView view = (TextView) holder.getView(R.id.tv_subtotal);
                // Shows a dark label followed by a red amount, for example 小计：¥12.50.
                WarehouseCarBean.InfoEntity group = getGroup(treeBean.first);
                setSpannableString(view, "小计：", "¥" + mFormat.format(group.getSubTotle()));
                break;
            case TYPE_EXPIRED_SHOP_HEADER:
                AbsListView.LayoutParams p1 =
                        new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * MyDisplayMetrics.getDensity()));
                holder.getConvertView().setLayoutParams(p1);

                // Expired shop headers reuse the shop header layout; INVISIBLE on the coupon text
                // keeps its space in the row.
                CheckBox checkBusiness1 = (CheckBox) holder.getView(R.id.check_business);
                TextView shopName1 = (TextView) holder.getView(R.id.shop_name);
                SimpleDraweeView warehouseIcon1 = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);

                TextView endDate = (TextView) holder.getView(R.id.tv_voucher_all);
                endDate.setVisibility(View.INVISIBLE);

                // Here first indexes mExpiredLs, not mDataLs.
                final ExpiredProductBean expiredGroup = getExpiredGroup(treeBean.first);
                shopName1.setText(expiredGroup.getShopName());
                warehouseIcon1.setImageURI(expiredGroup.getShopIcon());
                //失效的不选中
                checkBusiness1.setVisibility(View.GONE);
                // Both the name and the whole row open the warehouse page for the expired shop,
                // whatever its shop type.
                shopName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WarehouseV2Activity.startMe(mContext, expiredGroup.getShopId());
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WarehouseV2Activity.startMe(mContext, expiredGroup.getShopId());
                    }
                });
                break;
            case TYPE_EXPIRED_HEADER:
                holder.getView(R.id.tv_clear_expired).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the adapter's own expired list, so the callback sees the same
                        // list the adapter keeps.
                        if (mCallback != null)
                            mCallback.onClearClick(mExpiredLs);
                    }
                });
                break;
            case TYPE_EXPIRED_CHILD:
                //失效的product child
                SimpleDraweeView expiredIcon = (SimpleDraweeView) holder.getView(R.id.product_image);
                TextView productName2 = (TextView) holder.getView(R.id.product_name);
                TextView productPrice2 = (TextView) holder.getView(R.id.product_price);
                TextView tvParams2 = (TextView) holder.getView(R.id.tv_params);

                // first picks the expired group and second the product within it.
                final ExpiredProductBean.ProductBean expiredChild = getExpiredChild(treeBean.first, treeBean.second);
                FrescoUtils.showThumb(
                        UrlUtil.wrapImageByType(expiredChild.getImage(),
                                UrlUtil.TARGET_SMALL, UIHelper.dip2px(90),
                                UIHelper.dip2px(90)), expiredIcon);
                tvParams2.setText(expiredChild.getSaleattr());
                productName2.setText(expiredChild.getProductName());
                productPrice2.setText(StringUtils.convertPrice(expiredChild.getPrice(), "¥"));
                final TreeBean finalTreeBean1 = treeBean;
                expiredIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExpiredProductBean.ProductBean bean = getExpiredChild(finalTreeBean1.first, finalTreeBean1.second);
                        ExpiredProductBean expiredGroup1 = getExpiredGroup(finalTreeBean1.first);
                        // Unlike cart items, no agentShopId or saleType is sent. The id and shop
                        // come from a lookup at click time, while isO2o is read from the child
                        // captured at bind time.
                        ProductParamsBean bean2 = new ProductParamsBean();
                        bean2.productId = bean.getProductId();
                        bean2.shopId = expiredGroup1.getShopId();
                        bean2.isO2o = expiredChild.isO2O();
                        ProductDetailActivity.startMe(mContext, bean2);
                    }
                });
                productName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expiredIcon.performClick();
                    }
                });
                tvParams2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expiredIcon.performClick();
                    }
                });
                productPrice2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expiredIcon.performClick();
                    }
                });
                break;
            case TYPE_RECOMMMEND:
                // Maps a position past the tree rows to its recommendation product index.
                final int bottomProductPosition = position - mTypeList.size();
                Log.i("wwx", "onBindViewHolder: " + bottomProductPosition);
                setProductDataForGridView(holder, mBottomProduct.get(bottomProductPosition), position);
                break;
            case TYPE_ACT_TYPE1:
                final WarehouseCarBean.InfoEntity groupData = mDataLs.get(treeBean.first);
                RelativeLayout hintLayout = (RelativeLayout) holder.getView(R.id.rl_hint);
                TextView hintText = (TextView) holder.getView(R.id.tv_hint);
                // dataType picks the hint: the normal text with the 2-hour icon, or the presale
                // text with the 48-hour icon. Any other value leaves the views as they were last
                // bound.
                switch (treeBean.dataType) {
                    case TYPE_DATA_2H:
                        hintText.setText(groupData.getDistributionHint().getNormal());
                        hintText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_2hour, 0, 0, 0);
                        break;
                    case TYPE_DATA_48H:
                        hintText.setText(groupData.getDistributionHint().getPreSale());
                        hintText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_48hour, 0, 0, 0);
                        break;
                }
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same routing as the shop header, except that the warehouse page is
                        // chosen by shop type "8" instead of the first product's O2O flag.
                        if ("8".equals(groupData.getShopType())) {
                            WarehouseV2Activity.startMe(mContext, groupData.getShopId());
                        } else if (!StringUtils.isEmpty(groupData.getShopId())) {
                            if ("7".equals(groupData.getShopType())) {
                                MallInfoActivity.startMe(mContext, groupData.getShopId(), groupData.getShopType());
                            } else {
                                ShopActivity.startMe(mContext, groupData.getShopId(), groupData.getShopType());
                            }
                        }
                    }
                });
                break;
            case TYPE_ACT_TYPE2:
                TextView tourText = (TextView) holder.getView(R.id.tv_take_a_tour);
                TextView voucherHint = (TextView) holder.getView(R.id.tv_voucher_hint);
                // For this row, dataType is an index into the group's coupon list, not a TYPE_DATA
                // value.
                final VoucherEntity voucherEntity = getGroup(treeBean.first).getCouponList().get(treeBean.dataType);
                // Only type 1 coupons fill the hint and the link, which opens the coupon's
                // see-more URL in the web page activity.
                if (voucherEntity.getCouponType() == 1) {
                    voucherHint.setText(voucherEntity.getCouponHint());
                    tourText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowHtml5Activity.startMe(mContext, "", voucherEntity.getSeeMoreUrl());
                        }
                    });
                }
                break;
            case TYPE_RECOMMEND_HEADER:
                break;
            case TYPE_GROUP_LINE:
                //分割线，无需绑定
                break;
            case TYPE_EMPTY_HEAD:
                // Calls onCartEmptyClick on the ClickCheckBox listener, which must be set before
                // this row is shown.
                TextView tvGogo = (TextView) holder.getView(R.id.tv_gogo);
                tvGogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCartEmptyClick();
                    }
                });
                break;
        }
    }

    /**
     * Makes the image square at mImageWidth, prefers the thumbnail picture and falls back to the
     * product icon when it is empty, then lets ProductViewUtils fill the rest of the card.
     */
    private void setProductDataForGridView(ViewHolder holder, final ProductBean commodity, int position) {
        SimpleDraweeView imageView = holder.getView(R.id.img_good);
        imageView.getLayoutParams().height = mImageWidth;
        if (TextUtils.isEmpty(commodity.getThumPicture())) {
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth), holder.<SimpleDraweeView>getView(R.id.img_good));
        } else {
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getThumPicture(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth), holder.<SimpleDraweeView>getView(R.id.img_good));
        }
        ProductViewUtils.setGridViewTag(holder, commodity, false);

    }

    /**
     * Colours the label dark and the amount red, and shrinks everything after the first "." in the
     * amount to 0.8 size. For example, star 小计： (3 chars) with mid ¥12.50 has the dot at index 3
     * of mid, so 1.0 size covers 3 to 7 (¥12.) and 0.8 covers 7 to 9 (50).
     */
    private void setSpannableString(TextView tv, String star, String mid) {
        String str = star + mid;
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan fontColor = new ForegroundColorSpan(0xff333333);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.8f);
        ForegroundColorSpan feColor = new ForegroundColorSpan(0xffde3428);
        spannableString.setSpan(fontColor, 0, star.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, star.length(), star.length() + mid.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, star.length() + mid.indexOf(".") + 1, star.length() + mid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(feColor, star.length(), star.length() + mid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }


    /**
     * Returns a cart product by group index and position within that group.
     */
    public WarehouseCarBean.InfoEntity.CarProductListEntity getChild(int groupPosition, int childPosition) {
        return mDataLs.get(groupPosition).getProducts().get(childPosition);
    }

    /**
     * Returns a cart group by index; an index outside mDataLs throws IndexOutOfBoundsException.
     */
    public WarehouseCarBean.InfoEntity getGroup(int groupPosition) {
        return mDataLs.get(groupPosition);
    }

    /**
     * Replaces the expired groups without notifying, so expired rows in the tree must be rebuilt
     * to match.
     */
    public void setExpiredData(List<ExpiredProductBean> expiredList) {
        clearExpiredData();
        if (!ListUtils.isEmpty(expiredList)) {
            mExpiredLs.addAll(expiredList);
        }
    }

    private void clearExpiredData() {
        mExpiredLs.clear();
    }


    public ExpiredProductBean getExpiredGroup(int groupPosition) {
        return mExpiredLs.get(groupPosition);
    }

    /**
     * Product within an expired group, found by the same first/second pair used for cart rows.
     */
    private ExpiredProductBean.ProductBean getExpiredChild(int groupPosition, int childPosition) {
        return getExpiredGroup(groupPosition).getProducts().get(childPosition);
    }

    /**
     * Receives user edits. The adapter changes bean flags and quantities itself and calls these
     * methods afterwards, except in the quantity dialog, where addOrReduceProductNum comes before
     * the bean is updated.
     */
    public interface ClickCheckBox {
        //点击check box
        void clickGroupCheckBox(int groupPosition, boolean isChecked);

        void clickChildCheckBox(int groupPosition, int childPosition, boolean isChecked);

        //点击加减 编辑等
        void clickAddOrReduceNum(int groupPosition);

        //手动编辑输入
        void addOrReduceProductNum(WarehouseCarBean.InfoEntity.CarProductListEntity bean, int ReduceNum);

        //购物车为空时的点击
        void onCartEmptyClick();
    }

    /**
     * Without a listener, checkbox clicks do not flip the flags and dialog entries do not change
     * the quantity.
     */
    public void setOnClickCheckBox(ClickCheckBox listener) {
        mListener = listener;
    }


    public interface IClickCallback {
        /**
         * 清除失效宝贝事件
         *
         * @param expiredLs 所有失效商品数据
         */
        void onClearClick(List<ExpiredProductBean> expiredLs);
    }

    /**
     * 设置猜你喜欢
     */
    public void setGuessLike(List<ProductBean> list) {
        // Replaces the recommendations; a null or empty list just clears them, and nothing is
        // notified.
        clearBottomProduct();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        addGuessLike(list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Under a GridLayoutManager, tree rows take all spans and each recommendation takes one,
        // so with 2 spans the recommendations sit two per row. Other layout managers are left
        // unchanged.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < mTypeList.size() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    /**
     * Appends recommendations without clearing or notifying.
     */
    public void addGuessLike(List<ProductBean> list
    ) {
        addBottomProduct(list);
    }

    /**
     * Dismisses only the most recently opened quantity dialog.
     */
    public void hideInputDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * True when the last tree row's dataType is 9; an empty tree gives false.
     */
    public boolean checkRecommend() {
        if (!ListUtils.isEmpty(mTypeList)) {
            return mTypeList.get(mTypeList.size() - 1).dataType ==9?true:false;
        }
        return false;
    }
}
