/*
 * Shows a centered dialog with an order's pay price and a button that shares the order to WeChat
 * as a mini-program card. The caller must pass the order through setData before the view is built,
 * because initView formats the price from it and setData puts the order id into the mini-program
 * path. Tapping the share button calls share, which builds and configures a new OnekeyShare. It
 * then calls shareToPlatform, which adds a WeChat-only customizer and opens the share screen, and
 * finally dismisses the dialog. The overridden show reuses an already added fragment with the same
 * tag instead of adding a second one.
 */
package com.eldatia.mobile_mall.module.behalf_order.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.o2o_entity.behalf.BehalfPayInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class OrderSuccessDialog extends DialogFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_send_link)
    TextView tvSendLink;
    Unbinder unbinder;

    /**
     * Stored in onAttach; the share listener's error and cancel toasts use it.
     */
    private Context mContext;
    /**
     * Set only by setData and null until then; the share click returns early while it is null.
     */
    private BehalfPayInfoBean bean;
    private DecimalFormat mFormat;
    /**
     * Null until share runs; shareToPlatform configures and shows the instance built there, so
     * share must be called first.
     */
    private OnekeyShare mOnekeyShare;
    /**  组装的分享需要的小程序路径  */
    private String payPath = "/pages/quick_order/quick_order?orderCode=@orderCode";
    /**
     * Holds the URL chosen in share: the given url, or the company_web string when that url is
     * empty.
     */
    private String gurl = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies the app's dialog theme; setStyle only takes
        // effect before the dialog is created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProductBuyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_success, container, false);
        // Binds the annotated views and the click handler to this inflated view; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // initView reads bean, so setData has to have been called before the fragment's view is
        // created.
        initView();
        return view;
    }

    private void initView() {
        // The pattern always keeps two decimals and at least one integer digit, e.g. 12.5 becomes
        // "12.50" and 0.5 becomes "0.50".
        mFormat = new DecimalFormat("#0.00");
        String price = mFormat.format(bean.getPayPrice());
        SpannableString ss = new SpannableString("¥" + price);
        // Shrinks only the first character, the currency sign, to 80% of the text size, so
        // "¥12.50" shows a smaller ¥ before full-size digits.
        ss.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ss);
    }

    public void setData(BehalfPayInfoBean bean) {
        this.bean = bean;
        payPath=payPath.replace("@orderCode",bean.getOrderId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so size and position are set here rather
        // than in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }

    @OnClick({R.id.iv_close, R.id.tv_send_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_send_link:
                if (bean == null) {
                    return;
                }
                 // The pay QR code value is passed as the share URL and no local image path is
                 // given, so only the network image is set; onComplete does nothing.
                 share(bean.getShareTitle(),bean.getShareContent(),bean.getShareImage(),null,bean.getPayQRCode(),new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        ToastUtils.show(mContext, "分享失败,请稍后重试");

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        ToastUtils.show(mContext, "取消分享");
                    }
                });
                // Must follow share, which creates the OnekeyShare instance this call configures
                // and shows.
                shareToPlatform(Wechat.NAME);
                // The dialog closes as soon as the share screen is opened, without waiting for the
                // share result.
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Runs queued transactions first so findFragmentByTag also sees a dialog whose add is
        // still pending.
        manager.executePendingTransactions();
        Fragment fragment = manager.findFragmentByTag(tag);
        // Adds the dialog only when no attached fragment has this tag; otherwise the existing one
        // is shown again, with commitAllowingStateLoss so it does not throw after state is saved.
        if (fragment == null || !fragment.isAdded()) {
            super.show(manager, tag);
        } else{
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 微信分享
     */
    public void shareToPlatform(String platformName) {
        if (mOnekeyShare != null) {
            // The customizer runs once a platform is picked and changes the parameters only for
            // WeChat.
            mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // For WeChat, title and text both take the share title, the mini-program path
                    // carries the order id, and both URL fields are reset to company_web,
                    // replacing the URL given to share.
                    if (platform.getName().equals("Wechat")) {
                        paramsToShare.setShareType(11);//小程序分享
                        paramsToShare.setWxUserName(ShareCommonUtils.getAppEShopID());//小程序原始id
                        String url = gurl;
                        paramsToShare.setTitle(bean.getShareTitle());
                        paramsToShare.setText(bean.getShareTitle());
                        paramsToShare.setImageUrl(bean.getShareImage());
                        Log.e("wwx", "onShare: "+payPath );
                        paramsToShare.setWxPath(payPath);//分享跳转的地址  路径
                        paramsToShare.setTitleUrl(getContext().getResources().getString(R.string.company_web));
                        paramsToShare.setUrl(getContext().getResources().getString(R.string.company_web));
                    }
                }
            });
        }
        mOnekeyShare.setPlatform(platformName);
        mOnekeyShare.show(getContext());
    }

    public void share(String title, String content, String imgPath_Net, String imgPath, String url, PlatformActionListener callBack) {
        // Initialises the Mob SDK on each call and builds a fresh OnekeyShare, so settings from an
        // earlier share are not carried over.
        MobSDK.init(getContext());
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(callBack);
        //关闭sso授权
        mOnekeyShare.disableSSOWhenAuthorize();
        // title标题
        mOnekeyShare.setTitle(title);
        // text是分享文本
        mOnekeyShare.setText(content);
        // The network image and the local image path are each set only when non-empty.
        if (!TextUtils.isEmpty(imgPath_Net)) {
            mOnekeyShare.setImageUrl(imgPath_Net);
        }
        if (!TextUtils.isEmpty(imgPath)) {
            mOnekeyShare.setImagePath(imgPath);//图片的本地路径
        }
        //url为空时使用公司网址
        if (!TextUtils.isEmpty(url)) {
            mOnekeyShare.setTitleUrl(url);
            mOnekeyShare.setUrl(url);
            gurl = url;
        } else {
            mOnekeyShare.setTitleUrl(getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(getResources().getString(R.string.company_web));
            gurl = getResources().getString(R.string.company_web);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife view references; the bound views must not be touched after this.
        unbinder.unbind();
    }

}
