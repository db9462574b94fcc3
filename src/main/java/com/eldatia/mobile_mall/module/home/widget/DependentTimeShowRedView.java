/*
 * Floating red-packet image whose visibility and actions follow three daily points, each an hour
 * and minute pair: show, start and over. init loads overrides from the cached rule and calls
 * askIsShowView, which chains the show, start and over timers; each timer's finish either posts
 * the red-packet query or hides the view. redPacketHandler handles every response: it hides the
 * view for results 001 and 004. Otherwise it attaches and shows the view, registers with EventBus,
 * and runs timeOk, which may open the red-packet screen and then starts the over timer.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.JumpRedPacketActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.red_packet.QueryRedPacketUserEntity;

import cz.msebera.android.httpclient.Header;

/**
 * 依赖时间显示红包View
 */
public class DependentTimeShowRedView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Default schedule is 19:30 show, 20:00 start and 20:05 over. init replaces any of these with
     * the cached rule's value unless that value is -1.
     */
    private int showViewHour = 19; // 哪个时间点回去服务器请求当期是否有红包，有红包显示该View
    private int startRedHour = 20; // 哪个时间点再次请求服务器，显示抢红包引导弹层
    private int overRedHour = 20; // 哪个时间点隐藏显示红包按钮的View
    private int showViewMin = 30; // 哪个时间点回去服务器请求当期是否有红包，有红包显示该View
    private int startRedMin = 0; // 哪个时间点再次请求服务器，显示抢红包引导弹层
    private int overRedMin = 5; // 哪个时间点隐藏显示红包按钮的View

    public DependentTimeShowRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DependentTimeShowRedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With this constructor the view keeps a parent and params, and adds itself to that parent on
     * the first response that keeps it shown. The other constructors leave mViewGroup null, so no
     * adding or removing happens here.
     */
    public DependentTimeShowRedView(Context context, ViewGroup decorView, ViewGroup.LayoutParams layoutParams) {
        super(context);
        mViewGroup = decorView;
        mParams = layoutParams;
        init();
    }

    private void init(){
        mOperation = new CacheConfigOperation();
        CacheEntity.RedPacketRule rule = mOperation.getRedPacketTime();
        if (rule != null) {
            if(rule.getShowViewHour()!=-1){
                showViewHour = rule.getShowViewHour();
            }
            if(rule.getPopHour()!=-1){
                startRedHour = rule.getPopHour();
            }
            if(rule.getOverRedHour()!=-1){
                overRedHour = rule.getOverRedHour();
            }
            if(rule.getShowViewMin()!=-1){
                showViewMin = rule.getShowViewMin();
            }
            if(rule.getPopMin()!=-1){
                startRedMin = rule.getPopMin();
            }
            if(rule.getOverRedMin()!=-1){
                overRedMin = rule.getOverRedMin();
            }
        }
        setOnClickListener(this);
        setImageResource(R.drawable.ic_suspend_red_packet);
        askIsShowView();
    }

    CacheConfigOperation mOperation;

    /**
     * 判断是否展示该View
     */
    public void askIsShowView(){
        CacheEntity.RedPacketRule rule = mOperation.getRedPacketTime();
        // 后台控制不显示悬浮框
        if (rule != null && "0".equals(rule.getShowRedPacketFlag())){
            return;
        }

        // 判断时间是否过期，如果过期直接隐藏View
        if (Utils.getAppointTime(overRedHour, overRedMin) - System.currentTimeMillis() > 0){
            startShowViewDownTime();
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * 开始显示View倒计时
     */
    private void startShowViewDownTime(){
        // Cancelling first keeps a single live show timer when askIsShowView runs again; the other
        // start methods do the same for their timers.
        stopShowViewDownTime();

        // Time left until the show point; the one-second tick does nothing and only onFinish
        // matters.
        long timeByTimeDown = Utils.getAppointTime(showViewHour, showViewMin) - System.currentTimeMillis();
        if (timeByTimeDown > 0){
            mShowViewCountDownTime = new CountDownTimer(timeByTimeDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 请求后台，是否开启抢红包活动
                    RestUtils.post(getContext(), "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);

                    // 开始抢红包计时
                    startCountDownTime();
                }
            };
            mShowViewCountDownTime.start();
        }else{
            // 请求后台，是否开启抢红包活动
            if (Utils.getAppointTime(startRedHour, startRedMin) - System.currentTimeMillis() > 0){
                RestUtils.post(getContext(), "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);
            }

            // 开始抢红包计时
            startCountDownTime();
        }

    }

    private void stopShowViewDownTime(){
        if (mShowViewCountDownTime != null){
            mShowViewCountDownTime.cancel();
        }
    }

    /**
     * 抢红包计时器
     */
    public void startCountDownTime(){
        stopCountDownTime();

        long timeByTimeDown = Utils.getAppointTime(startRedHour, startRedMin) - System.currentTimeMillis();
        if (timeByTimeDown > 0){
            mStartCountDownTime = new CountDownTimer(timeByTimeDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 请求后台，是否开启抢红包活动
                    RestUtils.post(getContext(), "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);
                }
            };
            mStartCountDownTime.start();
        }else{
            // 请求后台，是否开启抢红包活动
            RestUtils.post(getContext(), "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);
        }
    }

    /**
     * 时间到了，需要触发的执行的方法
     */
    private void timeOk(boolean isClick){
        // Result 000 with data opens the red-packet screen with the unopened-packet tip, whether
        // or not a click triggered the query. 002 and 003 act only for click-triggered responses:
        // 002 passes the description to the listener, and 003 opens the red-packet screen with it.
        // 001 and other codes do nothing. The over timer starts in every case, even with no stored
        // response.
        if (mRedPacketUserEntity != null){
            if ("000".equals(mRedPacketUserEntity.getResult())){
                QueryRedPacketUserEntity.QueryRedPacketUserBean data = mRedPacketUserEntity.getData();
                if (data != null){
                    JumpRedPacketActivity.startMe(getContext(), data.getUnopenRedPacketTip());
                }
            }else if ("001".equals(mRedPacketUserEntity.getResult())){
                // 无需处理
            }else if ("002".equals(mRedPacketUserEntity.getResult())){
                if (isClick){
                    // 提示不能参与此活动
                    if (mListener != null){
                        mListener.onShowOnUserDialog(mRedPacketUserEntity.getDesc());
                    }
                }
            } else if ("003".equals(mRedPacketUserEntity.getResult())){
                if (isClick){
                    // 跳转抢红包Dialog
                    JumpRedPacketActivity.startMe(getContext(), mRedPacketUserEntity.getDesc(), false);
                }
            }
        }

        // 开始红包结束计时器
        startOverDownTime();
    }

    public void stopCountDownTime(){
        if (mStartCountDownTime != null){
            mStartCountDownTime.cancel();
        }
    }

    /**
     * 红包结束计时器，到时隐藏该View
     */
    private void startOverDownTime(){
        stopOverDownTime();

        // The view hides when the over time arrives, or at once if that time has already passed.
        long timeByTimeDown = Utils.getAppointTime(overRedHour, overRedMin) - System.currentTimeMillis();
        if (timeByTimeDown > 0){
            mOverCountDownTime = new CountDownTimer(timeByTimeDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setVisibility(GONE);
                }
            };
            mOverCountDownTime.start();
        }else{
            setVisibility(GONE);
        }
    }

    public void stopOverDownTime(){
        if (mOverCountDownTime != null){
            mOverCountDownTime.cancel();
        }
    }

    private CountDownTimer mShowViewCountDownTime;
    private CountDownTimer mStartCountDownTime;
    private CountDownTimer mOverCountDownTime;

    QueryRedPacketUserEntity mRedPacketUserEntity;

    private GsonObjectHttpResponseHandler<QueryRedPacketUserEntity> redPacketHandler = new GsonObjectHttpResponseHandler<QueryRedPacketUserEntity>(QueryRedPacketUserEntity.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, QueryRedPacketUserEntity dataBean) {
            if (dataBean != null) {
                mRedPacketUserEntity = dataBean;
                // 001 and 004 hide the view but still store the response and leave running timers
                // alone.
                if ("001".equals(dataBean.getResult()) || "004".equals(dataBean.getResult())) {
                    // 移除红包
                    setVisibility(GONE);
                } else {
                    // 添加View
                    if (mViewGroup != null && getParent() == null) {
                        mViewGroup.addView(DependentTimeShowRedView.this, mParams);
                    }
                    setVisibility(View.VISIBLE);
                    // 注册EventBus
                    EventBus.getDefault().register(DependentTimeShowRedView.this);

                    timeOk(isClick);

                    // The flag is cleared after the first response that reaches timeOk, so later
                    // timer-driven responses count as non-click; responses that hide the view
                    // leave it set.
                    isClick = false;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // 此处不报错
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };

    private boolean isClick;

    @Override
    public void onClick(View v) {
        // A logged-in tap marks the next response as click-driven and queries right away;
        // otherwise the login screen opens and no query is sent.
        if (UserOperation.getInstance().isUserLogin()) {
            isClick = true;
            // 请求当前红包活动状态
            RestUtils.post(getContext(), "https://app.mall.example/red-packet/apis/v1/queryRedPacket", redPacketHandler);
        } else {
            LoginActivity.startMe(getContext());
        }
    }

    private ViewGroup mViewGroup;
    private ViewGroup.LayoutParams mParams;

    public void destroyAllCountDownTime(){
        // 取消订阅EventBus
        EventBus.getDefault().unregister(DependentTimeShowRedView.this);

        stopShowViewDownTime();
        stopCountDownTime();
        stopOverDownTime();

    }

    /**
     * 打开红包后销毁计时器并移除该View
     */
    @Subscriber(tag = "tag_open_red_packet")
    public void onOpenRedPacket(String msg){
        destroyAllCountDownTime();
        // Removal applies only to the parent given to the three-argument constructor.
        if (mViewGroup != null){
            mViewGroup.removeView(DependentTimeShowRedView.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        destroyAllCountDownTime();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Temporary detaches also stop the timers, and nothing here restarts them on reattach.
        destroyAllCountDownTime();
    }

    private RedViewAction mListener;

    public void setRedActionListener(RedViewAction redActionListener){
        mListener = redActionListener;
    }

    public interface RedViewAction {

        void onShowOnUserDialog(String desc);
    }
}
