/*
 * Checks the answer to the stored secret question and passes the safe key from the server to the
 * view. validataEncrypted rejects an empty answer with a toast. Otherwise it posts the
 * SecretUtils.md5 form of the answer with the question id from UserOperation. The
 * VALIDATA_ENCRYPTED tag routes a KeyDataBean to onValidataBindEmailEvent or an ErrorEntity to
 * onValidtaBindEmailError. onCreate registers the presenter so that those handlers can receive the
 * reply, and onDestroy removes it.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IValidataEncrytedView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.SecretUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.KeyDataBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 密保验证，需要答案
 */
public class ValidataEncryptedPresenter extends BasePresenter<IValidataEncrytedView> {
    final String VALIDATA_ENCRYPTED = "validata_encrypted";

    public ValidataEncryptedPresenter(Context context, IValidataEncrytedView viewCallback) {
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
     * Takes only the answer, because the question comes from the locally stored user data, not
     * from the screen.
     */
    public void validataEncrypted(String answer){
        if(TextUtils.isEmpty(answer)){
            ToastUtils.show(context, 1, "答案不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        // Sent in transformed form, so the server compares it with a stored value that has been
        // transformed the same way.
        map.put("answer", SecretUtils.md5(answer));
        UserEntity.SecretQuestion question = UserOperation.getInstance().getSecretQuestion();
        // When no question is stored, questionId is omitted and the request still goes out.
        if(question != null){
            map.put("questionId", question.getQuestionId());
        }
        // CodeQuestionPresenter posts the same fields to this endpoint, but this class extends
        // BasePresenter rather than SendCodePersenter.
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/isQuestionWithUpdateQuestion", map,
                generateHandler(KeyDataBean.class, VALIDATA_ENCRYPTED, context));
    }

    /**
     * 密保问题验证成功
     * @param bean
     */
    @Subscriber(tag = VALIDATA_ENCRYPTED)
    public void onValidataBindEmailEvent(KeyDataBean bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 2, bean.getDesc());
        // A reply without data stops after the message, so validataEncrytedSuccess is called only
        // when a key object is present.
        if(bean.getData() == null){
            return;
        }
        mViewCallback.validataEncrytedSuccess(bean.getData().getSafeKey());
    }

    /**
     * 密保问题验证失败
     * @param bean
     */
    @Subscriber(tag = VALIDATA_ENCRYPTED)
    public void onValidtaBindEmailError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        // Only the message is shown; the view gets no failure callback and stays open for another
        // answer.
        ToastUtils.show(context, 2, bean.getDesc());
    }
}
