/*
 * Creates or replaces the account's security question through a request routed back over the
 * EventBus. The answer is passed through SecretUtils.md5 and sent together with the question and a
 * safeKey. The locally stored question decides which endpoint is used. On success, the question id
 * and text returned by the server are saved locally, and the view is closed.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.SecretQuestionDataBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SetEncryptedQuestionPresenter extends BasePresenter<IBaseView> {

    final String SET_ENCRYPTED_QUESTION = "set_encrypted_question";

    public SetEncryptedQuestionPresenter(Context context, IBaseView viewCallback) {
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
     * 设置密保问题
     * @param mStrEncryptedQuestion
     * @param anser
     * @param key
     */
    public void setEncryptedQuestion(String mStrEncryptedQuestion,String anser,String key){
        mViewCallback.showPageLoadingView();
        Map<String,String> params = new HashMap<String,String>();
        params.put("question",mStrEncryptedQuestion);
        // Only the answer is transformed; the question and key go out exactly as given.
        params.put("answer", SecretUtils.md5(anser));
        params.put("safeKey",key);
        UserEntity.SecretQuestion secretQuestion = UserOperation.getInstance().getSecretQuestion();
        String url = "https://app.mall.example/member/public/mobile/accountSafe/v1/setQuestion";
        // For example, a stored question with id "7" sends questionId=7 to the update endpoint,
        // while a null question or an empty id uses the set endpoint.
        if(secretQuestion != null && !TextUtils.isEmpty(secretQuestion.getQuestionId())) {
            url = "https://app.mall.example/member/public/mobile/accountSafe/v1/updateQuestion";
            params.put("questionId",secretQuestion.getQuestionId());
        }
        RestUtils.post(context,url,
                params,generateHandler(SecretQuestionDataBean.class, SET_ENCRYPTED_QUESTION,context));
    }

    @Subscriber(tag = SET_ENCRYPTED_QUESTION)
    public void onSetQuestionEvent(SecretQuestionDataBean dataBean) {
        // The loading view is hidden before the data check, so it also goes away when the reply
        // carries no data.
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context,2,dataBean.getDesc());
        UserEntity.SecretQuestion data = dataBean.getData();
        // With no data, the toast is shown, but the local record stays unchanged and the page
        // stays open.
        if(data == null) {
            return;
        }
        // Saving the returned id sends the next call on this account down the update path.
        UserOperation.getInstance().setSecretQuestion(data.getQuestionId(),data.getQuestion());
        mViewCallback.close();
    }

    @Subscriber(tag = SET_ENCRYPTED_QUESTION)
    public void onSetQuestionError(ErrorEntity bean) {
        // On error, the page stays open so the user can retry.
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 1,bean.getDesc());
    }
}
