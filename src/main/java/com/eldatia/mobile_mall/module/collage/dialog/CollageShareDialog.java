/*
 * Shows a centred share dialog whose platform grid is a ShareItemView filled by share(). The grid
 * reports back through one callback object. A platform tap closes the dialog. Image creation
 * closes it and wraps the work in the host activity's loading dialog. A finished image opens a
 * ShareImageDialog that reuses the listener passed to share(). The activity is held weakly, so
 * each callback reads it again and skips its activity step once it is gone.
 */
package com.eldatia.mobile_mall.module.collage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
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
import com.torsanix.model.collage_entity.ShareInfoBean;

import java.lang.ref.WeakReference;

/**
 * 拼团分享对话框
 */
public class CollageShareDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private ShareItemView mShareItemView;
    /**
     * Weak so the dialog does not keep the activity alive; get() returns null once the activity
     * has been collected, which every callback checks before touching it.
     */
    private WeakReference<Activity> mActivity;
    private CreateImageListener mCreateListener;
    /**
     * Set only in share() and handed to ShareImageDialog, so it is still null if an image finishes
     * before share() has been called.
     */
    private PlatformActionListener mListener;
    /**
     * Lets the caller follow image creation; each method runs before this dialog's own
     * loading-dialog handling for the same event.
     */
    public interface CreateImageListener {
        void createStart();

        void createFail();

        void createSuccess(String filePath);
    }

    public CollageShareDialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    public CollageShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<>(context);
        // The share SDK is initialised with the activity before the grid can be used.
        MobSDK.init(context);
        setContentView(R.layout.dialog_collage_share);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Leaves 40 dp on each side once centred: a 1080 px wide screen at density 3 gives 1080 -
        // 80 * 3 = 840 px.
        attributes.width = (int) (dm.widthPixels - 80 * dm.density);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mShareItemView = (ShareItemView) findViewById(R.id.shareItemView);
        // Three platforms per row, with the copy-link entry removed from the grid.
        mShareItemView.setNumColumns(3);
        mShareItemView.hideByType("复制链接");
        mShareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {
            @Override
            public void clickShare(String platformType, String jumpUrl) {
                dismiss();
            }

            @Override
            public void createStart() {
                // Closes the grid first, then shows the activity's loading dialog, which
                // createFail or createSuccess hide again.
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
                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions
                // check isFinishing alone; either way no new dialog is attached to an activity
                // that is going away.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // The image dialog gets the listener stored by share(), so sharing the image
                // reports to the same caller as the grid.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callers need this rather than show() alone: it stores the listener for the image dialog and
     * gives the grid its data before the dialog appears.
     */
    public void share(ShareInfoBean shareInfoBean, PlatformActionListener platformActionListener) {
        this.mListener = platformActionListener;
        mShareItemView.setShareData(shareInfoBean, platformActionListener);
        this.show();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setCreateImageListener(CreateImageListener listener) {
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
