/*
 * Shows the group-buy section of a product page: a countdown to the start or end of the activity,
 * the remaining stock, and either a scrolling list of open groups or a placeholder.
 * getNewGroupData is the entry point; it resets the section, picks the countdown from the activity
 * times and, once the activity has started, asks NewGroupPresenter for the group list. The
 * presenter reports back through the anonymous SimpleGroupBaseView built in the constructor. A 100
 * ms CountDownTimer drives both the countdown display and reduceData, which ticks every group
 * entry and any open dialog. Clicks on groups, on "more" and on the placeholder are passed to the
 * ActionListener.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.iwgang.countdownview.CountdownView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.JoinGroupBuyDialog;
import com.eldatia.mobile_mall.dialog.NewGroupBuyDialog;
import com.eldatia.mobile_mall.module.product.presenter.NewGroupPresenter;
import com.eldatia.mobile_mall.module.product.view.SimpleGroupBaseView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.NewGroupBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class NewGroupDetailView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in the constructor and set back to null by mUnbinder.unbind in
     * onDetachedFromWindow, so they must not be used after detach.
     */
    @BindView(R.id.tv_time_label)
    TextView tvTimeLabel;
    @BindView(R.id.countDownTime)
    CountdownView countDownTime;
    @BindView(R.id.tv_surplus_count)
    TextView tvSurplusCount;
    @BindView(R.id.tv_group_buy_title)
    TextView tvGroupBuyTitle;
    @BindView(R.id.tv_group_buy_more)
    TextView tvGroupBuyMore;
    @BindView(R.id.newGroupSwitcherView)
    NewGroupSwitcherView newGroupSwitcherView;
    @BindView(R.id.tv_placeholder)
    TextView tvPlaceholder;
    @BindView(R.id.stub_linear_fail_container)
    ViewStub stubLinearFailContainer;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * Kept from the last getNewGroupData call so the retry button can repeat the same presenter
     * request.
     */
    private String mProductId, mActivityId;
    NewGroupPresenter mPresenter;
    private ActionListener mListener;
    //新团数据
    NewGroupBean mBean;
    //新团的列表
    NewGroupBuyDialog mNewGroupBuyDialog;
    //加入的团列表
    JoinGroupBuyDialog mJoinGroupBuyDialog;

    /**
     * The single countdown timer; it is cancelled before a new one is made, on detach and when the
     * view is hidden.
     */
    CountDownTimer mTimer;
    /**
     * Stays null until the first network error inflates the stub.
     */
    private LinearLayout mLinearFailContainer;
    Unbinder mUnbinder;

    public NewGroupDetailView(final Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated into this view before ButterKnife.bind, or no views with the
        // bound ids can be found.
        inflate(context, R.layout.layout_new_group_detail, this);
        mUnbinder = ButterKnife.bind(this);
        // Each callback below changes only the views of this section, based on what the presenter
        // reports.
        mPresenter = new NewGroupPresenter(context, new SimpleGroupBaseView() {
            @Override
            public void onNewGroupData(NewGroupBean bean) {
                tvPlaceholder.setVisibility(INVISIBLE);
                mBean = bean;
                // An empty group list shows the placeholder that invites the user to start a
                // group.
                if (ListUtils.isEmpty(bean.getGroupList())) {
                    //没有人拼单
                    emptyView();
                } else {
                    fragmentContainer.setBackgroundColor(Color.WHITE);
                    rlContainer.setVisibility(VISIBLE);
                    tvGroupBuyTitle.setText(bean.getGroupDescription());
                    // The switcher is one 50 dp row tall for a single group and 100 dp for two or
                    // more; for example, 3 groups give 100 dp.
                    if (mBean.getGroupList().size() == 1) {
                        newGroupSwitcherView.getLayoutParams().height = UIHelper.dip2px(50f);
                    } else {
                        newGroupSwitcherView.getLayoutParams().height = UIHelper.dip2px(100f);
                    }
                    newGroupSwitcherView.setData(mBean.getGroupList());
                    //说明有游动新团可显示
                    newGroupSwitcherView.startAnim();
                }
            }

            @Override
            public void onEmptyView() {
                emptyView();
            }

            @Override
            public void showPageLoadingView() {
                if (mLinearFailContainer != null) {
                    mLinearFailContainer.setVisibility(INVISIBLE);
                }
                loading.setVisibility(VISIBLE);
            }

            @Override
            public void hidePageLoadingView() {
                loading.setVisibility(INVISIBLE);
            }

            @Override
            public void onNetworkError() {
                // A ViewStub can be inflated only once, so the error layout and its retry listener
                // are created on the first error and then only shown again.
                if (mLinearFailContainer == null) {
                    mLinearFailContainer = (LinearLayout) stubLinearFailContainer.inflate();
                    mLinearFailContainer.findViewById(R.id.iv_reload).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重试
                            mPresenter.getNewGroupData(mActivityId, mProductId);
                        }
                    });
                }
                mLinearFailContainer.setVisibility(VISIBLE);
            }
        });

        newGroupSwitcherView.setOnItemClickListener(new NewGroupSwitcherView.OnClickListener() {
            @Override
            public void clickWhich(NewGroupBean.GroupBean bean) {
                //加入拼单
                mJoinGroupBuyDialog = new JoinGroupBuyDialog(getContext(), bean);
                mJoinGroupBuyDialog.setClickJoinGroup(new JoinGroupBuyDialog.ClickJoinGroup() {
                    @Override
                    public void clickJoinGroup(NewGroupBean.GroupBean data) {
                        //加入拼单
                        if (mListener != null) {
                            mListener.joinGroup(data);
                        }
                    }
                });
                mJoinGroupBuyDialog.show();
            }
        });
    }

    /**
     * Hides the group list, grays the container and turns the placeholder into a "start a group"
     * button that calls performBuy.
     */
    private void emptyView() {
        fragmentContainer.setBackgroundColor(0xfff3f3f3);
        rlContainer.setVisibility(GONE);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_no_people_group);
        // setCompoundDrawables draws nothing useful unless the drawable has bounds, so the bounds
        // are set to its minimum size.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPlaceholder.setCompoundDrawables(null, drawable, null, null);
        tvPlaceholder.setText("· 暂无人拼单，马上去开团 ·");
        tvPlaceholder.setVisibility(VISIBLE);
        tvPlaceholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.performBuy();
                }
            }
        });
    }

    /**
     * A null bean or a missing sale area returns early and leaves the previous state and timer as
     * they were. The ids are stored before the sale-area check.
     */
    public void getNewGroupData(ProductDetailBean bean) {
        if (bean == null) {
            return;
        }
        mProductId = bean.getProductId();
        mActivityId = bean.getActivityId();
        SaleEarningEntity saleEarningArea = bean.getSaleEarningArea();
        if (saleEarningArea == null) {
            return;
        }
        tvSurplusCount.setText(String.format("剩余%d件", bean.getGrouponStock()));
        // Clears dialogs, the list, loading and error views before either branch fills the section
        // again.
        reset();
        long countdown;
        // Before the start, the countdown is start minus current; for example, start 10000 and
        // current 4000 give 6000 ms. After the start, it is end minus current, and only this
        // branch loads the groups.
        if (saleEarningArea.getStartTime() > saleEarningArea.getCurrentTime()) {
            //活动未开始
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_not_start_group);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPlaceholder.setCompoundDrawables(null, drawable, null, null);
            tvPlaceholder.setText("· 活动未开始，请敬请期待 ·");
            tvPlaceholder.setVisibility(VISIBLE);
            tvTimeLabel.setText("距离活动开始：");
            countDownTime.start(saleEarningArea.getStartTime() - saleEarningArea.getCurrentTime());
            countdown = saleEarningArea.getStartTime() - saleEarningArea.getCurrentTime();
        } else {
            //正常拿到活动类型
            tvTimeLabel.setText("距离活动结束：");
            mPresenter.getNewGroupData(mActivityId, mProductId);
            countdown = saleEarningArea.getEndTime() - saleEarningArea.getCurrentTime();
        }
        // Shows the initial value at once, before the first timer tick.
        countDownTime.updateShow(countdown);
        // Cancelling the old timer keeps repeated calls from running two timers that would each
        // call reduceData.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // With zero or negative time left, no timer runs, so countDwonFinish is never called for
        // this data.
        if (countdown > 0) {
            // Ticks every 100 ms, so reduceData runs about ten times a second until countdown
            // milliseconds have passed.
            mTimer = new CountDownTimer(countdown, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownTime.updateShow(millisUntilFinished);
                    reduceData();
                }

                @Override
                public void onFinish() {
                    //倒计时结束，通知监听者
                    if (mListener != null) {
                        mListener.countDwonFinish();
                    }
                }
            };
            mTimer.start();
        }
    }

    /**
     * Dialogs are cancelled and set to null so onClick builds a fresh list dialog from the new
     * mBean.
     */
    private void reset() {
        if (mNewGroupBuyDialog != null) {
            mNewGroupBuyDialog.cancel();
            mNewGroupBuyDialog = null;
        }
        if (mJoinGroupBuyDialog != null) {
            mJoinGroupBuyDialog.cancel();
            mJoinGroupBuyDialog = null;
        }
        tvPlaceholder.setVisibility(INVISIBLE);
        rlContainer.setVisibility(GONE);
        loading.setVisibility(INVISIBLE);
        if (mLinearFailContainer != null) {
            mLinearFailContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Calls reduce on every group entry on each tick, then refreshes the switcher and any dialog
     * that is still held.
     */
    private void reduceData() {
        //随倒计时动态更新数据
        //如果有下拉列表，需要减数据
        if (mBean == null || ListUtils.isEmpty(mBean.getGroupList())) {
            return;
        }
        List<NewGroupBean.GroupBean> list = mBean.getGroupList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            list.get(i).reduce();
        }
        newGroupSwitcherView.upTime();
        if (mNewGroupBuyDialog != null) {
            mNewGroupBuyDialog.upTime();
        }
        if (mJoinGroupBuyDialog != null) {
            mJoinGroupBuyDialog.upTime();
        }
    }

    /**
     * The timer is cancelled before unbinding because onTick uses countDownTime, which unbind sets
     * to null.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
        mUnbinder.unbind();
    }

    /**
     * Builds the list dialog once from the current mBean and reuses it until reset clears it.
     */
    @OnClick(R.id.tv_group_buy_more)
    public void onClick() {
        if (mNewGroupBuyDialog == null) {
            mNewGroupBuyDialog = new NewGroupBuyDialog(getContext(), mBean.getGroupList());
            mNewGroupBuyDialog.setJoinGroupListener(new NewGroupBuyDialog.JoinGroupListener() {
                @Override
                public void joinGroup(NewGroupBean.GroupBean data) {
                    if (mListener != null) {
                        mListener.joinGroup(data);
                    }
                }
            });
        }
        mNewGroupBuyDialog.show();
    }

    /**
     * Hiding the view stops the timer, but showing it again does not restart it; only a new
     * getNewGroupData call does.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        super.setVisibility(visibility);
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the host: the countdown ended, a group was chosen to join, or a new purchase
     * should start.
     */
    public interface ActionListener {
        void countDwonFinish();

        void joinGroup(NewGroupBean.GroupBean data);

        void performBuy();
    }
}
