/*
 * Turns menu keys into labelled icons for a list menu. convert fetches the row's icon and text
 * views, and setMenuResourcesTxt picks the label and drawable for the key. The three cloud-shop
 * keys also set a dark text color.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;

import java.util.List;

public class MenuAdapter extends CommonAdapter<String>{

    public MenuAdapter(Context context, List<String> datas, int layoutId){
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position){
        ImageView menu_icon_view = holder.getView(R.id.img_menu_icon);
        TextView menuTxt = holder.getView(R.id.txt_menu);

        setMenuResourcesTxt(menuTxt, menu_icon_view, item);
    }

    /**
     * Keys are matched exactly and case-sensitively. An unknown key matches no case, so the row
     * keeps the text and icon its recycled view already had. A null key throws a
     * NullPointerException, since a switch on a String calls hashCode.
     */
    private void setMenuResourcesTxt(TextView menuTxt, ImageView menu_img, String menuType){
        switch (menuType){
            case "IM":
                menuTxt.setText("消息");
                menu_img.setImageResource(R.drawable.message_white);
                break;
            case "search":
                menuTxt.setText("搜索");
                menu_img.setImageResource(R.drawable.search_white);
                break;
            case "share":
                menuTxt.setText("分享");
                menu_img.setImageResource(R.drawable.share_white);
                break;
            case "refresh":
                menuTxt.setText("刷新");
                menu_img.setImageResource(R.drawable.refresh_white);
                break;
            // This key and "home_cloud_shop" share the same label but use different icons.
            case "backToHome":
                menuTxt.setText("首页");
                menu_img.setImageResource(R.drawable.home_white);
                break;
            case "shopCar":
                menuTxt.setText("购物车");
                menu_img.setImageResource(R.drawable.shoppingcar);
                break;
            case "myStar":
                menuTxt.setText("收藏");
                menu_img.setImageResource(R.drawable.star_normal);
                break;
            // Only the three cloud-shop cases set a text color; the other cases leave the view's
            // color as it is.
            case "home_cloud_shop":
                menuTxt.setText("首页");
                menu_img.setImageResource(R.drawable.home_gray_cloud_shop);
                menuTxt.setTextColor(Color.parseColor("#292828"));
                break;
            case "shopping_car_cloud_shop":
                menuTxt.setText("购物车");
                menu_img.setImageResource(R.drawable.shopping_car_gray);
                menuTxt.setTextColor(Color.parseColor("#292828"));
                break;
            case "mine_cloud_shop":
                menuTxt.setText("订单");
                menu_img.setImageResource(R.drawable.mine_gray);
                menuTxt.setTextColor(Color.parseColor("#292828"));
                break;
        }
    }
}
