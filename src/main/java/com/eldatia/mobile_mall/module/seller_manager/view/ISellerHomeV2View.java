/*
 * Declares callbacks for a seller home screen: shop and home info, counts, binding-shop and profit
 * data, share info, dialogs to show or cancel, notices, a jump to product publishing, and a
 * product query state.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.interface_entity.INoticeBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.seller_entity.BindingShopBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.seller_entity.ProfitPercentBean;
import com.torsanix.model.shop_entity.ProductQueryBean;

public interface ISellerHomeV2View extends IBaseView{
    /**
     * setCount takes a boxed Integer while showGroupCount takes an int, so only setCount can
     * receive null and implementations must handle that before unboxing.
     */
    void setCount(Integer count);

    void showShopInfo(MyShopPersonBean.DataBean data);

    void showGroupCount(int count);

    void showHomeInfo(HomeInfoEntity homeInfo);

    void onGetBindingShop(BindingShopBean bindingShopBean);
    void showTipDialog();
    void showPercentDialog(ProfitPercentBean profitPercentBean);
    void onGetProfitRatio(ProfitRatioBean profitRatioBean);
    void onShareInfo(ShareInfoBean shareInfoBean);
    void cancelDialog();
    void goToPublishProduct();
    void onShowNotice(INoticeBean iNoticeBean);//显示公告
    void onBindNotice(ActivityBeanData.AnnConfig annConfig);
    void onDxState(ProductQueryBean bean);
}
