/*
 * Binds each row of a shop list, showing the shop's logo and name, its discount list in a
 * DiscountLayout and its products in a GoodLayout. A product tap opens the product detail screen
 * with that product's id, the shop id and isO2o set to false. The logo, the name and the go button
 * all route the same way: shop type "7" opens MallInfoActivity and any other type opens
 * ShopActivity. The last row hides its bottom spacer.
 */
package com.eldatia.mobile_mall.module.shop.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.index.widget.DiscountLayout;
import com.eldatia.mobile_mall.module.o2o.index.widget.GoodLayout;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.shop_entity.ShopItemBean;

import java.util.List;

public class ShopListAdapter extends CommonAdapter<ShopItemBean> {

    public ShopListAdapter(Context context, List<ShopItemBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ShopItemBean item, int position) {

        SimpleDraweeView img_warehouse_icon = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
        TextView txt_warehouse_name = (TextView) holder.getView(R.id.txt_warehouse_name);
        GoodLayout recycler_good = (GoodLayout) holder.getView(R.id.recycler_good);

        DiscountLayout discountLayout = (DiscountLayout) holder.getView(R.id.recycler_discount);


        // When the name is null or empty, bindTxtValue leaves the view's current text in place.
        bindTxtValue(item.getShopName(), txt_warehouse_name);
        // The logo is drawn as a 38 dp square.
        FrescoUtils.showThumb(item.getShopLogo(), img_warehouse_icon, UIHelper.dip2px(38), UIHelper.dip2px(38));

        // The discount layout receives the shop id along with the list, so it can tie each
        // discount to this shop.
        discountLayout.setAdapter(item.getShopId(), item.getShopDiscountList());

        recycler_good.setAdapter(item.getShopProductList());

        // The position is an index into the shop's product list, which is read from the item again
        // when the click happens.
        recycler_good.setOnItemClickListener(new GoodLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductBean bean = (ProductBean) item.getShopProductList().get(position);
                ProductParamsBean paramsBean = new ProductParamsBean();
                paramsBean.productId = bean.getProductId();
                paramsBean.shopId = item.getShopId();
                // isO2o is fixed to false for this list, unlike the web page path, which derives
                // it from whether a shop id is present.
                paramsBean.isO2o = false;
                ProductDetailActivity.startMe(mContext, paramsBean);
            }
        });

        img_warehouse_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null shop type also reaches ShopActivity, because equals called on the literal
                // returns false.
                if ("7".equals(item.getShopType())) {
                    MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
                } else {
                    ShopActivity.startMe(mContext, item.getShopId(), item.getShopType());
                }
            }
        });

        txt_warehouse_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("7".equals(item.getShopType())) {
                    MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
                } else {
                    ShopActivity.startMe(mContext, item.getShopId(), item.getShopType());
                }
            }
        });



        holder.setOnClickListener(R.id.txt_warehouse_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("7".equals(item.getShopType())) {
                    MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
                } else {
                    ShopActivity.startMe(mContext, item.getShopId(), item.getShopType());
                }
            }
        });

        View view_bottom_blank = holder.getView(R.id.view_bottom_blank);
        // Both branches are needed because rows are reused. With 5 shops, only position 4 hides
        // the spacer and positions 0 to 3 show it.
        if (position == getCount() - 1) {
            view_bottom_blank.setVisibility(View.GONE);
        } else {
            view_bottom_blank.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Writes the value only when it is non-empty, so a null or empty value never clears what the
     * view shows.
     */
    private void bindTxtValue(String value, TextView textView) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }


    /**
     * Returns the content alone when money is empty. Otherwise it appends ¥ and the money and
     * colors that tail red. For example, content "满100减" and money "10" give "满100减¥10" with
     * length 8, and the span covers 8-2-1=5 up to 8, which is "¥10".
     */
    private SpannableString getSpanString(WarehouseMessageBean.RedPacketInfo redInfo){
        if (TextUtils.isEmpty(redInfo.getMoney())){
            return new SpannableString(redInfo.getContent());
        }
        SpannableString ss = new SpannableString(redInfo.getContent()+"¥"+redInfo.getMoney());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffde3428);
        ss.setSpan(colorSpan, ss.length()-redInfo.getMoney().length() - 1, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
