/*
 * A bottom share dialog for a shop item with two actions: share to WeChat as a mini-program card,
 * or open a product poster dialog. setShareData chooses a mini-program path template, fills its @
 * placeholders from the activity data and current user, and prepares an OnekeyShare, keeping the
 * final link in gurl. Tapping WeChat first renders a product image, then shareToPlatform rewrites
 * the outgoing parameters as a mini-program card using gurl and that image. Tapping the
 * friend-circle button opens ShareProductDialog with the same ShareInfoBean and closes this
 * dialog. setShareData must run before either button is tapped, since both read mShareInfoBean and
 * the WeChat path also needs mOnekeyShare.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.collage.widget.ShareProductDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareProductImageView;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;

import java.util.List;

/**
 * 电子店铺分享弹窗
 */

public class EShopShareDialog extends Dialog {
    private OnekeyShare mOnekeyShare;
    private TextView tvWx;
    private TextView tvFriendQuan;
    private TextView mCancelTv;

    private OnFriendQuanListener mListener;
    private ShareInfoBean mShareInfoBean;
    private com.eldatia.mobile_mall.module.collage.widget.ShareProductDialog mShareProductView;
    private String mShopId;
    private String mShareImgPath;
    private List<SearchByCloudCommodityBean> data;

    private String wxPath = "pages/activity_item/activity_item?activityId=@activityId&agentShopId=@agentShopId&productId=@productId&saleType=@saleType&shopId=@shopId&userId=@userId&tuanId=@tuanId";

    private String wxPathTuan="/pages/activity/group_detail/group_detail?tuanId=@tuanId";

    /**
     * Final link produced by share(); it stays empty until share runs and is read later when
     * WeChat parameters are built.
     */
    private String gurl = "";
    TextView mTvTitle;

    public EShopShareDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * Private so that callers go through the public constructor, which applies ShareDialogStyle;
     * the layout is a bottom sheet like the other share dialog.
     */
    private EShopShareDialog(final Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_warehouse_share);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tvWx =  findViewById(R.id.tv_wx);
        tvFriendQuan =  findViewById(R.id.tv_friend_quan);

        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing starts only when the image is created successfully; the start and
                // failure callbacks do nothing, so a failed render shares nothing.
                new ShareProductImageView(mShareInfoBean.getActivityInfo(),getContext()).startCreateImageAndSave(new ShareProductImageView.ActionListener(){
                    @Override
                    public void createStart() {

                    }

                    @Override
                    public void createFail() {

                    }

                    @Override
                    public void createSuccess(String path) {
                        mShareImgPath = path;
                        shareToPlatform(Wechat.NAME);
                    }
                });

            }
        });
        tvFriendQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster dialog is built on the constructor's context rather than this
                // dialog's, then this dialog is closed.
                mShareProductView = new com.eldatia.mobile_mall.module.collage.widget.ShareProductDialog(context);
                mShareProductView.setData(mShareInfoBean);
                mShareProductView.show();
                dismiss();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void setOnFriendQuanListener(OnFriendQuanListener listener) {
        mListener = listener;
    }

    /**
     * A null bean is stored but nothing is prepared. When isDetailShare is true the detail
     * template is used; otherwise the group template is used. For example, a group share with
     * freeTakeId "88" becomes "/pages/activity/group_detail/group_detail?tuanId=88". Either way
     * the product name is the title, and the text and images are empty.
     */
    public void setShareData(ShareInfoBean createImgData, PlatformActionListener actionListener) {
        mShareInfoBean = createImgData;
        if(createImgData!=null){
            String path = wxPath;
            if(!createImgData.getActivityInfo().isDetailShare){
                path = wxPathTuan;
                share(createImgData.getActivityInfo().getProductName(), "", "", "", path, actionListener);
            }else{
                share(createImgData.getActivityInfo().getProductName(), "", "", "", path, actionListener);
            }

        }
    }

    /**
     * This only prepares mOnekeyShare and does not show anything. Placeholders are filled when
     * share data exists, and the result, or the company_web resource if it is empty, is used for
     * both links and saved in gurl.
     */
    private void share(String title, String content, String imgUrl, String imgPath, String url, PlatformActionListener callBack) {
        MobSDK.init(getContext());
        //替换path中的参数
        if(mShareInfoBean != null){
            url = replaceParams(mShareInfoBean.getActivityInfo(),url);
        }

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
            gurl=url;
        } else {
            mOnekeyShare.setTitleUrl(getContext().getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(getContext().getResources().getString(R.string.company_web));
            gurl=getContext().getResources().getString(R.string.company_web);
        }
    }


    /**
     * The customise callback changes parameters only when the target platform is WeChat. The card
     * uses the shop's mini-program ID, the product name as both title and text, the rendered image
     * path if one is set or else the shop logo URL, and gurl as the mini-program path and links.
     */
    private void shareToPlatform(String pformName) {
        if (mOnekeyShare != null) {
            mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (platform.getName().equals(Wechat.NAME)) {
                        // 以微信小程序形式分享
                        paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                        paramsToShare.setWxUserName(ShareCommonUtils.getAppEShopID());
                        String shareUrl = gurl;
                        paramsToShare.setTitle(mShareInfoBean.getActivityInfo().getProductName());
                        paramsToShare.setText(mShareInfoBean.getActivityInfo().getProductName());

                        if(!TextUtils.isEmpty((mShareImgPath)))
                            paramsToShare.setImagePath(mShareImgPath);
                        else
                            paramsToShare.setImageUrl(ShareCommonUtils.getEShopLogo());
                        Log.e("wwx", "onShare: "+shareUrl);
                        if (!TextUtils.isEmpty(shareUrl)) {
                            paramsToShare.setWxPath(shareUrl);
                            paramsToShare.setTitleUrl(shareUrl);
                            paramsToShare.setUrl(shareUrl);
                        } else {
                            paramsToShare.setWxPath(String.format(wxPath,""));
                            paramsToShare.setTitleUrl(getContext().getResources().getString(R.string.company_web));
                            paramsToShare.setUrl(getContext().getResources().getString(R.string.company_web));
                        }
                    }
                }
            });
        }
        // Setting a single platform makes show() share straight to it instead of offering a list.
        mOnekeyShare.setPlatform(pformName);
        mOnekeyShare.show(getContext());
    }

    public void setWxTitle(String wxTitle) {
        tvWx.setText(wxTitle);
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    /**
     * A preset image path; tapping WeChat overwrites it with the newly rendered image.
     */
    public void setShareImg(String shareImg) {
        this.mShareImgPath = shareImg;
    }

    private String replaceParams(ShareInfoBean.ActivityInfoBean data, String url) {
        String result = url;
        if (!TextUtils.isEmpty(result)) {
            result = result.replace("@productId", TextUtils.isEmpty(data.getProductId()) ? "" : data.getProductId())
                    .replace("@shopId", TextUtils.isEmpty(data.getShopId()) ? "" : data.getShopId())
                    .replace("@userId", UserOperation.getInstance().getUserId())
                    .replace("@saleType", TextUtils.isEmpty(data.getSaleType()) ? "" : data.getSaleType())
                    .replace("@activityId", TextUtils.isEmpty(data.getActivityId()) ? "" : data.getActivityId())
                    .replace("@agentShopId", TextUtils.isEmpty(data.getAgentShopId()) ? "" : data.getAgentShopId())
                    .replace("@provinceCode", ProvinceCode.getChoiceCode())
                    .replace("@tuanId",TextUtils.isEmpty(data.getSaleEarningArea().getFreeTakeId())?"":data.getSaleEarningArea().getFreeTakeId());

        }

        return result;
    }



    /**
     * A one-method callback that setOnFriendQuanListener stores in mListener.
     */
    public interface OnFriendQuanListener {
        void onFriendQuanClick();
    }
}
