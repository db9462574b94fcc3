/*
 * Checks an email address and a secret-question answer in a single request and passes the safe key
 * from the server to the view. findPayPassword rejects an empty email and then an empty answer,
 * each with a toast and before any loading view. Otherwise it posts the email, the SecretUtils.md5
 * form of the answer and the stored question id. The CHECK_EMAIl_ANSWER tag routes a KeyDataBean
 * to onPhoneEmailEvent or an ErrorEntity to onPhoneEmailError. The presenter is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.view.IEmailQuestionView;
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
 * 邮箱、密保问题验证
 */
public class EmailQuestionPresenter extends BasePresenter<IEmailQuestionView> {
    /**
     * This value must match the tag on both subscriber methods; they use the constant, so changing
     * it here keeps them in step.
     */
    final String CHECK_EMAIl_ANSWER = "check_email_answer";

    public EmailQuestionPresenter(Context context, IEmailQuestionView viewCallback) {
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

    public void findPayPassword(String email, String answer){
        if(TextUtils.isEmpty(email)){
            ToastUtils.show(context, 1, "邮箱不能为空");
            return;
        }else if(TextUtils.isEmpty(answer)){
            ToastUtils.show(context, 1, "答案不能为空");
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();

        map.put("email", email);
        // The answer is sent in its transformed form, matching the other question-checking
        // presenters in this package.
        map.put("answer", SecretUtils.md5(answer));
        UserEntity.SecretQuestion question = UserOperation.getInstance().getSecretQuestion();
        // questionId is left out when no secret question is stored locally; the request is still
        // sent.
        if(question != null){
            map.put("questionId", question.getQuestionId());
        }
        RestUtils.post(context, "https://app.mall.example/member/public/mobile/accountSafe/v1/emailAndQuestion", map,
                generateHandler(KeyDataBean.class, CHECK_EMAIl_ANSWER, context));
    }

    //=======================================EventBus相关
    @Subscriber(tag = CHECK_EMAIl_ANSWER)
    public void onPhoneEmailEvent(KeyDataBean bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 2, bean.getDesc());
        // A reply without data ends here after the message is shown, so emailQuestionSuccess runs
        // only when a key object is present.
        if(bean.getData() == null){
            return;
        }
        mViewCallback.emailQuestionSuccess(bean.getData().getSafeKey());
    }

    @Subscriber(tag = CHECK_EMAIl_ANSWER)
    public void onPhoneEmailError(ErrorEntity bean){
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, 1, bean.getDesc());
    }
}
