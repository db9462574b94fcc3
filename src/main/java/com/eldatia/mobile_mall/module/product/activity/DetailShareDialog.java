/*
 * A full-width share dialog pinned to the bottom of the screen. It hosts a ShareItemView and
 * passes that view's image-creation and short-link progress to the owning activity's loading
 * indicator, then opens a ShareImageDialog with the generated image. share() fills a ShareSDK
 * OnekeyShare from a title, text, images and link, then shows the dialog. setType should come
 * before setShareInfoBean, because the latter hands mType to the item view and then shows the
 * dialog. The activity is held through a weak reference, so callbacks that arrive after it has
 * been collected skip any work on it.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareItemView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DetailShareDialog extends Dialog implements View.OnClickListener {
    private TextView mBtn_cancel;
    private OnekeyShare mOnekeyShare;
    private String mType;
    private String mUrl;
    private Context mContext;
    private ShareItemView mShareItemView;
    private WeakReference<Activity> mActivity;

    public DetailShareDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public DetailShareDialog(Context context, int themeResId) {
        // ShareSDK is initialised here and again in share(), so it is ready whichever entry point
        // runs first.
        super(context, themeResId);
        mContext = context;
        MobSDK.init(context);
        setContentView(R.layout.dialog_detail_share);

        // The context must be an Activity, since any other Context makes this cast throw
        // ClassCastException.
        mActivity = new WeakReference<>((Activity) context);

        Window window = getWindow();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        mBtn_cancel = (TextView) findViewById(R.id.btn_1);
        mShareItemView = (ShareItemView)findViewById(R.id.shareItemView);

        mShareItemView.setClickShareItem(new ShareItemView.ClickShareItem(){
            @Override
            public void clickShare(String shareName, String desc) {
                // Whatever was shared, the dialog closes; the name and description arguments are
                // not used here.
                dismiss();
            }

            @Override
            public void createStart() {
                // This dialog closes before the activity's loading indicator appears, and
                // createFail or createSuccess hide that indicator again.
                dismiss();
                if(mActivity.get() != null && mActivity.get() instanceof  BasicActivity){
                    ((BasicActivity)mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void createFail() {
                if(mActivity.get() != null && mActivity.get() instanceof  BasicActivity){
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
            }

            @Override
            public void createSuccess(String path) {
                if(mActivity.get() == null){
                    return ;
                }

                if(mActivity.get() instanceof  BasicActivity){
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }

                // Activity.isDestroyed exists only from API 17, so older devices can check only
                // isFinishing; either way no image dialog is shown for an activity that is going
                // away.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // The image dialog gets this dialog's context and the generated file path; its
                // third argument is null.
                ShareImageDialog dialog =   new ShareImageDialog(getContext(),path,null);
                dialog.show();
            }

            @Override
            public void createShortUrl() {
                if(mActivity.get() != null && mActivity.get() instanceof  BasicActivity){
                    ((BasicActivity)mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void completeShortUrl() {
                if(mActivity.get() != null && mActivity.get() instanceof  BasicActivity){
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
            }
        });
        mBtn_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                dismiss();
                break;
        }
    }

    /**
     * The callback receives the ShareSDK result. An empty imgUrl or imgPath is left unset, and an
     * empty or null url falls back to the company_web string resource for both the title link and
     * the share link.
     */
    public void share(String title, String content, String imgUrl, String imgPath, String url, PlatformActionListener callBack) {
        mUrl = url;
        MobSDK.init(mContext);
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(callBack);
        // 关闭sso授权
        mOnekeyShare.disableSSOWhenAuthorize();
        // 分享标题
        mOnekeyShare.setTitle(title);
        // 分享文本
        mOnekeyShare.setText(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            mOnekeyShare.setImageUrl(imgUrl);
        }
        // 本地图片路径
        if (!TextUtils.isEmpty(imgPath)) {
            mOnekeyShare.setImagePath(imgPath);
        }
        // 跳转链接，为空时使用公司网址
        if (!TextUtils.isEmpty(url)) {
            mOnekeyShare.setTitleUrl(url);
            mOnekeyShare.setUrl(url);
        } else {
            mOnekeyShare.setTitleUrl(mContext.getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(mContext.getResources().getString(R.string.company_web));
        }
        show();
    }

    public void setShopType(int shopType) {
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * The item view gets the current mType and the share data, plus a listener that shows a toast
     * on error or cancel and does nothing on success. The dialog is shown even when the item view
     * is missing.
     */
    public void setShareInfoBean(ShareInfoBean createImgData) {
        if (mShareItemView != null) {
            mShareItemView.setType(mType);
            mShareItemView.setShareData(createImgData,new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.show(getContext(),"分享失败,请稍后重试");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtils.show(getContext(),"取消分享");
                }
            });
        }

        show();
    }

    /**
     * The type names are passed through to the item view unchanged; nothing happens if it is
     * absent.
     */
    public void hideByType(String... strings) {
        if (mShareItemView != null) {
            mShareItemView.hideByType(strings);
        }
    }
}
