/*
 * Shows a centred share dialog with a platform grid, a button leading to the grouped view, and a
 * countdown to the end time. share() fills the grid, shows the dialog and then starts, keeps or
 * replaces a CountDownTimer. The timer writes each remaining time back into the ShareInfoBean it
 * was built from. It is kept across calls with the same activity id, replaced for another id, and
 * keeps running after dismissal until cancelTimer is called or it runs out. Grid callbacks close
 * the dialog, show and hide the host activity's loading dialog, and open ShareImageDialog for a
 * finished image.
 */
package com.eldatia.mobile_mall.module.collage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.widget.ShareItemView;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;

import java.lang.ref.WeakReference;

/**
 * 去分享 dialog
 */
public class GroupShareDialog extends Dialog {
    private TextView mTvTime;
    private ShareItemView mShareItemView;
    /**
     * Weak so the dialog does not keep the activity alive; every callback checks get() for null
     * before using it.
     */
    private WeakReference<Activity> mActivity;
    private CreateImageListener mCreateListener;
    /**
     * Null when no timer has been built or after cancelTimer; createTimer sets it together with
     * mShareInfoBean, but cancelTimer clears only this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * The bean whose activity id the current timer belongs to; startTimer compares the next bean's
     * id against it.
     */
    private ShareInfoBean mShareInfoBean;
    /**
     * Set only in share() and handed to ShareImageDialog when an image is ready.
     */
    private PlatformActionListener mListener;
    private OnJumpToGroupedListener onJumpToGroupedListener;

    public interface OnJumpToGroupedListener {
        void onJumpGrouped();
    }

    public interface CreateImageListener {
        void createFail();

        void createStart();

        void createSuccess(String filePath);
    }

    public GroupShareDialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    public GroupShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<>(context);
        // The share SDK is initialised with the activity before the grid can be used.
        MobSDK.init(context);
        setContentView(R.layout.dialog_group_share);
        // initWindowParams reads the activity through the weak reference, which is reliable here
        // because the constructor's argument still holds it strongly.
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = mActivity.get().getResources().getDisplayMetrics();
        // Leaves 40 dp on each side once centred: a 1080 px screen at density 3 gives 1080 - 240 =
        // 840 px.
        attributes.width = (int) (dm.widthPixels - 80 * dm.density);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    private void initView() {
        mTvTime = findViewById(R.id.tv_time);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mShareItemView = (ShareItemView) findViewById(R.id.shareItemView);
        mShareItemView.setNumColumns(3);
        // Three platforms per row, with the copy-link entry removed from the grid.
        mShareItemView.hideByType("复制链接");

        findViewById(R.id.btn_toGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then tells the caller to move to the grouped view; with no
                // listener set the button only closes the dialog.
                dismiss();
                if (onJumpToGroupedListener != null) {
                    onJumpToGroupedListener.onJumpGrouped();
                }
            }
        });
        mShareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {
            @Override
            public void clickShare(String platformType, String jumpUrl) {
                dismiss();
            }

            @Override
            public void createStart() {
                // Closes the grid before showing the activity's loading dialog, which createFail
                // or createSuccess hide again.
                dismiss();
                if (mCreateListener != null) {
                    mCreateListener.createStart();
                }
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void createFail() {
                if (mCreateListener != null) {
                    mCreateListener.createFail();
                }
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
            }

            @Override
            public void createSuccess(String filePath) {
                if (mCreateListener != null) {
                    mCreateListener.createSuccess(filePath);
                }
                if (mActivity.get() == null) {
                    return;
                }
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                // Activity.isDestroyed exists only from API 17, so older versions check
                // isFinishing alone; no image dialog is shown on an activity that is going away.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // Uses the listener stored by share(), so the image share reports to the same
                // caller as the grid.
                new ShareImageDialog(getContext(), filePath, mListener).show();
            }

            @Override
            public void createShortUrl() {
                // Short-link creation is wrapped in the loading dialog: it is shown here and
                // hidden in completeShortUrl.
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void completeShortUrl() {
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
            }
        });
    }

    public void share(ShareInfoBean shareInfoBean, PlatformActionListener platformActionListener) {
        this.mListener = platformActionListener;
        mShareItemView.setShareData(shareInfoBean, platformActionListener);
        this.show();
        // The timer step runs after show(). It also decides whether the countdown text is visible,
        // so a bean without activity or end-time data hides the text each time.
        startTimer(shareInfoBean);
    }

    //添加定时器
    private void startTimer(ShareInfoBean shareInfoBean) {
        // 10 * 24 * 3600 * 1000 = 864,000,000 ms, which is ten days and still fits in an int.
        // Above that, or when the time is missing, the countdown text is hidden and no timer is
        // started.
        if (shareInfoBean.getActivityInfo() == null || shareInfoBean.getActivityInfo().getSaleEarningArea() == null
                || shareInfoBean.getActivityInfo().getSaleEarningArea().getRemainTime() > 10 * 24 * 3600 * 1000) {
            mTvTime.setVisibility(View.GONE);
            return;
        } else {
            mTvTime.setVisibility(View.VISIBLE);
        }
        // There are three cases. With no timer yet, one is built. With a timer for the same
        // activity id, the running one is kept. A different id cancels the old timer before a new
        // one starts. For example, share with id A twice keeps one timer; then id B replaces it.
        if (countDownTimer == null) {
            createTimer(shareInfoBean);
            // createTimer repeats the null guard and may return without building a timer, so the
            // field is checked again before start().
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        } else if (mShareInfoBean != null && mShareInfoBean.getActivityInfo().getActivityId().equals
                (shareInfoBean.getActivityInfo().getActivityId())) {
            return;
        } else {
            cancelTimer();
            createTimer(shareInfoBean);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    private void createTimer(final ShareInfoBean shareInfoBean) {
        if (shareInfoBean.getActivityInfo() == null || shareInfoBean.getActivityInfo()
                .getSaleEarningArea() == null) {
            return;
        }
        // Counts down from the bean's current remaining time, ticking every 1000 ms. Because
        // onTick writes back into this same bean, a timer rebuilt from it later resumes where this
        // one stopped.
        long remainTime = shareInfoBean.getActivityInfo().getSaleEarningArea().getRemainTime();
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTime.setText("距离结束剩余 " + TimeUtils.format2hhmmss(millisUntilFinished));
                shareInfoBean.getActivityInfo().getSaleEarningArea().setRemainTime(millisUntilFinished);
                // Below one second the tick ends the timer itself; a tick reporting 800 ms calls
                // onFinish, which cancels the timer.
                if (millisUntilFinished < 1000) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        // Recorded only once a timer has been built, so a bean rejected by the guard never becomes
        // the comparison target.
        mShareInfoBean = shareInfoBean;
    }

    /**
     * Nothing in this class calls this on dismiss, so callers stop the countdown here; afterwards
     * the next startTimer builds a fresh timer.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void clearImage() {
        if (mShareItemView != null) {
            mShareItemView.clearImage();
        }
    }

    public void setCreateImageListener(CreateImageListener listener) {
        this.mCreateListener = listener;
    }

    public void setOnJumpToGroupedListener(OnJumpToGroupedListener onJumpToGroupedListener) {
        this.onJumpToGroupedListener = onJumpToGroupedListener;
    }
}
