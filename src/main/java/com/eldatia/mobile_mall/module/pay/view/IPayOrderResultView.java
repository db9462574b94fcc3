/*
 * View callbacks for the pay-result screen. They deliver the result data, the recommended products
 * and the share info, handle a named share, show a game entry by link or hide it, and return the
 * red-packet query result.
 */
package com.eldatia.mobile_mall.module.pay.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.pay_entity.PayOrderResultEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.red_packet.RedPacketEntity;

import java.util.List;

public interface IPayOrderResultView extends IBaseView {
    // 支付结果
    void onPayResultData(PayOrderResultEntity.PayOrderResultBean data);

    // 推荐商品列表
    void onRecommendData(List<ProductBean> recommendList);

    void onShareInfo(ShareInfoBean data);

    void handlerShare(String shareName, ShareInfoBean data);
    //开放游戏入口
    void showGame(String gameLink);

    void hideGame();

    // 红包查询结果
    void onQueryRedPacket(RedPacketEntity.DataBean dataBean);
}
