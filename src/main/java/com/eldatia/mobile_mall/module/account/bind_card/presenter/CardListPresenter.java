/*
 * Fetches the card list and removes cards on the server, then reports each outcome to an
 * ICardListView. Each request is posted with a tag, and the @Subscriber method carrying that tag
 * whose parameter type matches handles the result: the response bean on success, ErrorEntity on
 * failure. Those handlers only run between onCreate, which registers on the event bus, and
 * onDestroy, which unregisters. A successful unbind chains into a fresh card list request.
 */
package com.eldatia.mobile_mall.module.account.bind_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.bind_card.view.ICardListView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.BooleanDataBean;
import com.torsanix.model.user_entity.CardListBigBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CardListPresenter extends BasePresenter<ICardListView> {

    public static final String TAG_UNBIND_CARD = "unbind_card";
    /**
     * Private, so only this class's list handlers listen for it, while TAG_UNBIND_CARD is public.
     */
    private final String GET_CARD_LIST = "get_card_list";

    public CardListPresenter(Context context, ICardListView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sends an empty parameter map and shows no loading view itself, yet both list handlers hide
     * the page loading view, so callers show it first when they want one.
     */
    public void getCardList() {
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/queryListOfUser", map, generateHandler(CardListBigBean.class,
                GET_CARD_LIST, context));
    }

    public void unBindCard(String cardId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/remove", map, generateHandler(
                BooleanDataBean.class, TAG_UNBIND_CARD, context));

    }

    @Subscriber(tag = CardListPresenter.TAG_UNBIND_CARD)
    public void unBindSuccess(BooleanDataBean data) {
        mViewCallback.hideLoadingDialog();
        if (data.isData()) {
            // Shown before reloading so the list handlers, which hide it, close it once the new
            // list arrives.
            mViewCallback.showPageLoadingView();
            getCardList();

            mViewCallback.onUnbindSuccess(data.getDesc());
        } else {
            // A response that arrives but reports false takes the same view path as a transport
            // error below.
            mViewCallback.onUnbindFailure(data.getDesc());
        }
    }

    @Subscriber(tag = CardListPresenter.TAG_UNBIND_CARD)
    public void unBindFailure(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onUnbindFailure(errorEntity.getDesc());
    }


    @Subscriber(tag = GET_CARD_LIST)
    public void onGetCardListEvent(CardListBigBean bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onCardList(bean.getData());

    }

    @Subscriber(tag = GET_CARD_LIST)
    public void onGetCardListError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();

        ToastUtils.show(context, 1, bean.getDesc());
        mViewCallback.hasContentWhenNetWorkError(false);
        mViewCallback.onCardListFail();
    }
}
