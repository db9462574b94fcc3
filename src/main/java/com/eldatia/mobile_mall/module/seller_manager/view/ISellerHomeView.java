/*
 * Declares callbacks for a seller home screen: home and shop info, hiding the product view or
 * group header, binding product and group data, a group count, a code URL, share info, and cloud
 * commodity search results.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;

import java.util.List;

public interface ISellerHomeView extends IBaseView{

    //홈페이지 가져오는 접구
    void showHomeInfo(HomeInfoEntity homeInfo);

    //상점 가져오는 접구
    void showShopInfo(MyShopPersonBean.DataBean data);

    void hideProductView();

    void hideGroupHeader();

    void onBindData(List<ProductDetailBean> dataListBean);
    void showGroupCount(int count);
    /**
     * This GroupBuyBean comes from the seller entity package, which is a different class from the
     * product package's GroupBuyBean used by IGBuyingProductView.
     */
    void onBindGroupData(List<GroupBuyBean.DataBean> dataBean);
    void onGetWXCode(String url);

    void onShareInfo(ShareInfoBean data);

    void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> list);

}
