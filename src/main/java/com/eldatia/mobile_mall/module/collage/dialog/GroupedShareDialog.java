/*
 * Shows a centred share dialog with a platform grid and an optional countdown to the end time.
 * share() fills the grid, shows the dialog and starts or keeps a CountDownTimer. shareNoTime()
 * does the same without touching the timer or the countdown text. The timer writes each remaining
 * time back into its ShareInfoBean, is reused for the same activity id and replaced for another,
 * and runs after dismissal until cancelTimer or its end. Grid callbacks close the dialog, show and
 * hide the host activity's loading dialog, and open ShareImageDialog for a finished image.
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

//拼团中的分享
public class GroupedShareDialog extends Dialog {
    private TextView mTvTime;
    private ShareItemView mShareItemView;
    private WeakReference<Activity> mActivity;
    /**
     * Typed as CollageShareDialog's listener, so setCreateImageListener takes that type; each
     * image callback forwards to it before its own loading-dialog handling.
     */
    private CollageShareDialog.CreateImageListener mCreateListener;
    private CountDownTimer countDownTimer;
    private ShareInfoBean mShareInfoBean;
    /**
     * Set by share() or shareNoTime() and handed to ShareImageDialog when an image is ready.
     */
    private PlatformActionListener mListener;

    public interface CreateImageListener {
        void createFail();

        void createStart();

        void createSuccess(String filePath);
    }

    public GroupedShareDialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * Passes the value straight to setVisibility, so callers give a View visibility constant such
     * as View.GONE; a later share() may change it again.
     */
    public void showTime(int isShow) {
        mTvTime.setVisibility(isShow);
    }
    public GroupedShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<>(context);
        // The share SDK is initialised with the activity before the grid can be used.
        MobSDK.init(context);
        setContentView(R.layout.dialog_grouped_share);
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Reads the activity through the weak reference; the constructor's strong argument keeps
        // it alive at this point.
        DisplayMetrics dm = mActivity.get().getResources().getDisplayMetrics();
        // Leaves 40 dp on each side once centred: a 720 px screen at density 2 gives 720 - 160 =
        // 560 px.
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
                // Uses the listener stored by share() or shareNoTime(), so the image share reports
                // to the same caller.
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
        // The timer step runs after show() and also sets whether the countdown text is visible.
        startTimer(shareInfoBean);
    }

    /**
     * Unlike share(), this leaves the countdown text as the layout or showTime set it and starts
     * no timer; a timer still running from an earlier share() keeps updating the text.
     */
    public void shareNoTime(ShareInfoBean shareInfoBean, PlatformActionListener platformActionListener) {
        this.mListener = platformActionListener;
        mShareItemView.setShareData(shareInfoBean, platformActionListener);
        this.show();
    }

    //添加定时器
    private void startTimer(ShareInfoBean shareInfoBean) {
        // The limit 10 * 24 * 3600 * 1000 is 864,000,000 ms, or ten days. A remaining time of
        // 900,000,000 ms, or missing activity or end-time data, hides the countdown and starts
        // nothing.
        if (shareInfoBean.getActivityInfo() == null || shareInfoBean.getActivityInfo().getSaleEarningArea() == null
                || shareInfoBean.getActivityInfo().getSaleEarningArea().getRemainTime() > 10 * 24 * 3600 * 1000) {
            mTvTime.setVisibility(View.GONE);
            return;
        } else {
            mTvTime.setVisibility(View.VISIBLE);
        }
        // There are three cases. With no timer yet, one is built. With a timer for the same
        // activity id, it keeps running. A different id cancels the old timer before a new one
        // starts. createTimer may leave the field null, hence the second check.
        if (countDownTimer == null) {
            createTimer(shareInfoBean);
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
        long remainTime = shareInfoBean.getActivityInfo().getSaleEarningArea().getRemainTime();
        // Counts down from the bean's current remaining time in 1000 ms ticks. Each tick writes
        // back into this bean, so a timer rebuilt from it resumes where this one stopped.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTime.setText("距离结束剩余 " + TimeUtils.format2hhmmss(millisUntilFinished));
                shareInfoBean.getActivityInfo().getSaleEarningArea().setRemainTime(millisUntilFinished);
                // Below one second the tick ends the timer itself; a tick reporting 800 ms calls
                // onFinish, which cancels it.
                if (millisUntilFinished < 1000) {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        };
        // Recorded only once a timer exists, so a bean rejected by the guard never becomes the
        // comparison target.
        mShareInfoBean = shareInfoBean;
    }

    /**
     * Nothing in this class calls this on dismiss, so callers stop the countdown here; the next
     * startTimer then builds a fresh timer.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setCreateImageListener(CollageShareDialog.CreateImageListener listener) {
        this.mCreateListener = listener;
    }

    /**
     * Forwards to the grid's clearImage; the state it clears lives in ShareItemView.
     */
    public void clearImage() {
        if (mShareItemView != null) {
            mShareItemView.clearImage();
        }
    }
}
