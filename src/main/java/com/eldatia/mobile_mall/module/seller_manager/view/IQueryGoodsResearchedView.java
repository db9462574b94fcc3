/*
 * Declares callbacks for two queries: goods-researched results and failures, both tagged with an
 * int type, and a product survey result with its own failure callback.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.query_goods_researched_entity.ProductSurveyBean;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;

public interface IQueryGoodsResearchedView extends IBaseView {
    void onQueryGoodsResearchedSuccess(QueryGoodsResearcherBean bean, int type);
    void onQueryGoodsResearchedFail(int type);
    void onProductSurveySuccess(ProductSurveyBean productSurvey);
    void onProductSurveyFail();
}
