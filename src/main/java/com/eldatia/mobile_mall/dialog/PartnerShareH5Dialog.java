/*
 * Shows a centered share dialog with a fixed title and description, and below them a three-column
 * grid of share channels from ShareItemView. The constructor sizes the window, hides four share
 * types and connects the grid's image-creation callbacks to the host activity's loading dialog.
 * setData fills the title and description. share hands the share data and this dialog, as the
 * share result listener, to the grid. Share errors and cancellations are reported as toasts from
 * the PlatformActionListener methods.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareItemView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PartnerShareH5Dialog extends Dialog implements PlatformActionListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.linear_share_container)
    LinearLayout linearShareContainer;
    @BindView(R.id.shareItemView)
    ShareItemView shareItemView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Held weakly, and every use calls get() again and checks for null, because the activity may
     * be collected while an image is being created.
     */
    private WeakReference<Activity> mActivity;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public PartnerShareH5Dialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * ButterKnife.bind has to follow setContentView because the bound views come from that layout,
     * and shareItemView is used right after.
     */
    private PartnerShareH5Dialog(final Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<Activity>(context);
        MobSDK.init(context);
        setContentView(R.layout.dialog_partner_share_h5);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Leaves a 35dp margin across the screen width, so 720px at density 2 gives 720 - 70 =
        // 650px.
        lp.width = (int) (d.widthPixels - 35 * d.density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        shareItemView.setNumColumns(3);
        // Its list of hidden types differs from the partner dialog's, which changes which channels
        // the grid shows.
        shareItemView.hideByType("分享图片", "复制链接", "QQ空间","朋友圈");
        shareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {
            @Override
            public void clickShare(String packageClassName, String shareType) {
                dismiss();

            }

            @Override
            public void createStart() {
                // Closing first keeps only the activity's loading dialog visible until createFail
                // or createSuccess hides it.
                dismiss();
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void createFail() {
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
            }

            @Override
            public void createSuccess(String shareImagePath) {
                // A collected activity means no image dialog is shown and the loading dialog is
                // not hidden here.
                if (mActivity.get() == null) {
                    return;
                }
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                // Activity.isDestroyed is available only from API 17, so below that only
                // isFinishing is checked.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // Passing this dialog as the listener sends the image share's errors and
                // cancellations to the toasts below.
                new ShareImageDialog(getContext(), shareImagePath, PartnerShareH5Dialog.this).show();
            }

            // Short-link creation shows no loading state in this dialog, unlike the partner share
            // dialog.
            @Override
            public void createShortUrl() {

            }

            @Override
            public void completeShortUrl() {

            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Call before the user taps a channel; this dialog also becomes the result listener for the
     * grid's shares.
     */
    public void share(ShareInfoBean shareInfoBean) {
        shareItemView.setShareData(shareInfoBean, this);
    }

    public void setData(String title,String content){
        this.tvTitle.setText(title);
        this.tvContent.setText(content);
    }

    private void checkEvent(String title, String content){
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(getContext(), "分享失败,请稍后重试");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(getContext(), "取消分享");
    }
    
}
