/*
 * Requests the bank directory and turns it into a letter-indexed list for ISelectBankView: an
 * ordered index of initials plus a flat list of header and bank rows. getBankNameList posts under
 * BANK_NAME_TAG, and the handler with that tag whose parameter type matches takes the result,
 * success going through prepareDataLs and failure to onLoadError. The handlers fire only while the
 * presenter is registered on the event bus, from onCreate until onDestroy.
 */
package com.eldatia.mobile_mall.module.account.bind_card.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.multiple_adapter.TypeItemFactory;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.bind_card.content.BankItemContent;
import com.eldatia.mobile_mall.module.account.bind_card.content.LetterContent;
import com.eldatia.mobile_mall.module.account.bind_card.view.ISelectBankView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.TypeItem;
import com.torsanix.model.user_entity.BankNameEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankPresenter extends BasePresenter<ISelectBankView> {

    public static final String BANK_NAME_TAG = "bank_name_tag";
    /**
     * Letters that have at least one bank, in A to Z order; replaced with a new list on every
     * successful response.
     */
    private List<String> letterList;

    public SelectBankPresenter(Context context, ISelectBankView viewCallback) {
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
     * 获取银行名称列表
     */
    @Subscriber(tag = BANK_NAME_TAG)
    public void onBankLiscess(BankNameEntity bean) {
        mViewCallback.hidePageLoadingView();
        // With null data the loading view is still hidden but neither list is sent to the view.
        if (bean.getData() != null) {
            letterList = new ArrayList<>();
            List<TypeItem> list = prepareDataLs(bean.getData(),letterList);
            mViewCallback.showLetterList(letterList);
            mViewCallback.showBankList(list);
        }
    }

    @Subscriber(tag = BANK_NAME_TAG)
    public void onBankListFailure(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onLoadError();
    }


    /**
     * 获取银行名称列表
     */
    public void getBankNameList() {
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/mallapi/apis/v1/bankcard/list", map, generateHandler(BankNameEntity.class,
                BANK_NAME_TAG, context));
    }

    /**
     * Expects a JSON object keyed by single uppercase letters, each mapping to an array of objects
     * with bankName and bankCode, and fills mLetters as a side effect. For example an object with
     * key B holding one bank and key A holding an empty array gives letters [B] and rows [B
     * header, that bank]. Keys outside A to Z are ignored.
     */
    public List<TypeItem> prepareDataLs(String bankLiscessString, List<String> mLetters) {
        List<TypeItem> list = new ArrayList<>();
        try {
            JSONObject bankLicessObj = new JSONObject(bankLiscessString);
            TypeItemFactory factory = new TypeItemFactory.Builder().setExtra("*").build();
            // Walking codes 65 to 90, that is 'A' to 'Z', yields headers in alphabetical order
            // whatever order the JSON keys have.
            for (int i = 0; i < 26; i++) {
                String c = Character.toString((char) (i + 65));
                if (bankLicessObj.has(c)) {
                    JSONArray bankArr = bankLicessObj.getJSONArray(c);
                    // Empty arrays are skipped so no header appears without banks under it.
                    if (bankArr.length() > 0) {
                        TypeItem item = factory.newItem(new LetterContent(c));
                        // Letter rows carry their own letter as extra; bank rows are left as the
                        // factory makes them.
                        item.extra = c;
                        mLetters.add(c);
                        list.add(item);
                        for (int j = 0; j < bankArr.length(); j++) {
                            BankItemContent content = new BankItemContent();
                            JSONObject bankObject = (JSONObject) bankArr.get(j);
                            content.setBankName(bankObject.getString("bankName"));
                            // The bank's code is stored as its id.
                            content.setBankId(bankObject.getString("bankCode"));
                            list.add(factory.newItem(content));
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // On malformed JSON the rows and letters added before the failure are kept and
            // returned.
            e.printStackTrace();
        }
        return list;
    }
}
