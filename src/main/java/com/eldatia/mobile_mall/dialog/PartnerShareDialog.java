/*
 * Shows a centered share dialog with three radio tabs, each pairing a title and description with a
 * share target, and a grid of share channels backed by ShareItemView. The constructor sizes the
 * window, configures the grid and connects the grid's callbacks to the host activity's loading
 * dialog. setData installs the tab listener and selects the first tab. After that, setCheck or a
 * user tap routes through checkEvent, which updates the dividers and text and reports the tab type
 * to OnChangeTabListener. share hands the data and this dialog, as the share result listener, to
 * the grid.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Both the grid callbacks and the PlatformActionListener methods report to the same activity,
 * which is held weakly so the dialog does not keep it alive.
 */
public class PartnerShareDialog extends Dialog implements PlatformActionListener {

    /**
     * Tab types passed to OnChangeTabListener.changeTab and accepted by setCheck; any other value
     * makes setCheck do nothing.
     */
    public static final int TYPE_HHR = 1;
    public static final int TYPE_ZD_CLOUD_SHOP = 2;
    public static final int TYPE_ZD_E_SHOP = 3;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.linear_share_container)
    LinearLayout linearShareContainer;
    @BindView(R.id.rb_hhr)
    RadioButton rbHhr;
    @BindView(R.id.rb_zd_cloud_shop)
    RadioButton rbZdCloudShop;
    @BindView(R.id.rb_zd_e_shop)
    RadioButton rbZdEShop;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.shareItemView)
    ShareItemView shareItemView;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Every use calls get() again and checks for null, because the activity may be collected while
     * a share image is still being created.
     */
    private WeakReference<Activity> mActivity;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private OnChangeTabListener mOnChangeTabListener;

    public PartnerShareDialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * The init, setContentView, bind order matters: ButterKnife.bind needs the inflated layout,
     * and every bound view is used later in this constructor.
     */
    private PartnerShareDialog(final Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<Activity>(context);
        MobSDK.init(context);
        setContentView(R.layout.dialog_partner_share);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is the screen width minus 35dp, so a 1080px screen at density 3 gives 1080 -
        // 105 = 975px.
        lp.width = (int) (d.widthPixels - 35 * d.density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        shareItemView.setNumColumns(3);
        // Hides four of the grid's share types, leaving the others in a three-column grid.
        shareItemView.hideByType("分享图片", "生成二维码", "复制链接", "QQ空间");
        shareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {
            @Override
            public void clickShare(String packageClassName, String shareType) {
                dismiss();

            }

            @Override
            public void createStart() {
                // The dialog closes before image creation starts, so the loading dialog shows on
                // the activity alone; createFail or createSuccess hides it again.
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
                // If the activity is gone, nothing is shown, and the loading dialog is left to the
                // collected activity.
                if (mActivity.get() == null) {
                    return;
                }
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                // isDestroyed exists only from API 17, so older devices can check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // The new dialog receives this dialog as its share result listener, so its result
                // toasts come from onError and onCancel here.
                new ShareImageDialog(getContext(), shareImagePath, PartnerShareDialog.this).show();
            }

            @Override
            public void createShortUrl() {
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

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Must be called before the user taps a channel, since the grid needs the data and this
     * listener to share.
     */
    public void share(ShareInfoBean shareInfoBean) {
        shareItemView.setShareData(shareInfoBean, this);
    }

    /**
     * Until this runs, setCheck changes the radio selection without updating the dividers, the
     * texts or the tab listener.
     */
    public void setData(){
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab hides one divider and shows another, for example the first tab gives
                // line1 GONE and line2 VISIBLE; the third tab shows line1 only.
                if (checkedId == R.id.rb_hhr){
                    checkEvent(View.GONE, View.VISIBLE, TYPE_HHR, "发展下级合伙人","通过分享的链接可快速\n注册成为与您绑定的合伙人");
                }else if (checkedId == R.id.rb_zd_cloud_shop){
                    checkEvent(View.GONE, View.GONE, TYPE_ZD_CLOUD_SHOP, "邀请蜘点加盟云仓入驻", "用户通过分享的链接可快\n速入驻成为蜘点加盟云仓商家");
                }else if (checkedId == R.id.rb_zd_e_shop){
                    checkEvent(View.VISIBLE, View.GONE, TYPE_ZD_E_SHOP, "邀请蜘点社区E仓入驻", "用户通过分享的链接\n可快速注册成为蜘点社区E仓商家");
                }
            }
        });
        // Checking a button after the listener is set fires onCheckedChanged, so the first tab's
        // texts appear and the listener receives TYPE_HHR at once.
        rg.check(R.id.rb_hhr);
    }

    /**
     * Shared by every tab: applies the two divider visibilities, sets the title and content, and
     * reports the type only when a listener is registered.
     */
    private void checkEvent(int visibility1, int visibility2, int type, String title, String content){
        viewLine1.setVisibility(visibility1);
        viewLine2.setVisibility(visibility2);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (mOnChangeTabListener != null){
            mOnChangeTabListener.changeTab(type);
        }
    }

    public void setCheck(int type){
        if (type == TYPE_HHR){
            rg.check(R.id.rb_hhr);
        }else if (type == TYPE_ZD_CLOUD_SHOP){
            rg.check(R.id.rb_zd_cloud_shop);
        }else if (type == TYPE_ZD_E_SHOP){
            rg.check(R.id.rb_zd_e_shop);
        }
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        mOnChangeTabListener = onChangeTabListener;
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

    /**
     * Also hides the first divider so no separator remains beside the removed button.
     */
    public void hideHhr() {
        rbHhr.setVisibility(View.GONE);
        viewLine1.setVisibility(View.GONE);
    }

    public void hideCloudStore() {
        rbZdCloudShop.setVisibility(View.GONE);
        viewLine2.setVisibility(View.GONE);
    }

    public void hideEshop(){
        rbZdEShop.setVisibility(View.GONE);
    }

    /**
     * Receives one of the TYPE_ constants each time a tab becomes checked.
     */
    public interface OnChangeTabListener{
        void changeTab(int type);
    }
}
