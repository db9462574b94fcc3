/*
 * Bottom-anchored dialog for promoting a shop: one button shares to WeChat as a mini-program card,
 * the other shows a shop poster view. setShopData stores the shop fields and asks
 * AgencySharePresenter for share templates, which arrive in onTemplates; setShareData builds a
 * OnekeyShare from a ShareInfoBean. The WeChat click passes through shareToPlatform, whose
 * customize callback rewrites title, text, image, path and URL. Without a listener, the poster
 * button makes presenter calls, optionally loading commodities first, which end in onGetWXCode;
 * that callback dismisses the dialog and shows a warehouse or cloud shop view.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.collage.widget.CloudWarehouseShopView;
import com.eldatia.mobile_mall.module.collage.widget.ShareCloudShopView;
import com.eldatia.mobile_mall.module.product.presenter.AgencySharePresenter;
import com.eldatia.mobile_mall.module.product.view.IAgencyShareView;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.seller_entity.ShareConfigBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class AgencyShareDialog extends Dialog{

  private List<SearchByCloudCommodityBean> data;
  private int mShopType;
  private int mShopLevel;
  private TextView tvWx;
  private TextView tvFriendQuan;
  private String friendsShopName, momentsShopName, momentsShopDesc;
  private String mShopId;
  private String mShopName;
  private String mShopLogo;
  private String mShareImgPath;
  private OnFriendQuanListener mListener;
  private ShareCloudShopView shareCloudShopView;
  private CloudWarehouseShopView shareCloudWarehouseView;
  private String friendsUrl;
  private String momentsUrl;
  private AgencySharePresenter mPresenter;
  /**
   * Format pattern for the mini-program path; String.format fills %s with the activity's shop id,
   * and setWxPath can replace it.
   */
  private String wxPath = "pages/index/index?shopId=%s";
  private ShareInfoBean createImgData;
  /**
   * Held weakly so that the dialog's presenter callbacks do not keep the hosting activity alive.
   */
  private final WeakReference<Activity> mActivity;
  /**
   * Built by share on each setShareData call that has share info; it stays null until then.
   */
  private OnekeyShare mOnekeyShare;

  public interface OnFriendQuanListener{
    void onFriendQuanClick();
    void onWxClick();
  }

  public AgencyShareDialog(Context context) {
    this(context, R.style.ShareDialogStyle);
  }

  private AgencyShareDialog(final Context context, int themeResId) {
    super(context, themeResId);
    // The context must be an Activity, or this cast throws ClassCastException.
    mActivity = new WeakReference<Activity>((Activity) context);
    setContentView(R.layout.dialog_agency_share);

    // Full width, content height and bottom gravity make the dialog sit as a sheet along the
    // bottom of the screen.
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.BOTTOM;
    window.setAttributes(lp);
    //两个主要按钮
    tvWx = findViewById(R.id.tv_wx);
    tvFriendQuan = findViewById(R.id.tv_friend_quan);

    tvWx.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The template friend title overrides the share title only when it is non-empty and share
        // data with share info has been set.
        if(!TextUtils.isEmpty(friendsShopName) && createImgData!=null && createImgData.getShareInfo()!=null){
          createImgData.getShareInfo().setShareTitle(friendsShopName);
        }

        // mOnekeyShare exists only after setShareData received a non-null ShareInfo.
        // shareToPlatform does nothing without it.
        shareToPlatform(Wechat.NAME);
        // When a listener is set, the dialog is not dismissed here, and the listener's onWxClick
        // runs after the share sheet has been requested.
        if(mListener!=null){
          mListener.onWxClick();
        }else{
          AgencyShareDialog.this.dismiss();
        }
      }
    });

    tvFriendQuan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A listener takes over the poster button completely. Otherwise warehouse shops request
        // the share id directly, while other shops first load commodities and request the share id
        // in the callback.
        if(mListener!=null){
          mListener.onFriendQuanClick();
        }else{
          if (Utils.isWarehouseCloudShop(mShopType,mShopLevel)) {
            mPresenter.getShareId(mShopId);
          } else {
            mPresenter.getSearchByCloudCommodity(mShopId);
          }
        }
      }
    });
    // These fields are declared near the end of the class; tv_friend_quan is bound to the same
    // view as tvFriendQuan.
    mTvTitle = findViewById(R.id.tv_title);
    tv_content = findViewById(R.id.tv_content);
    tv_friend_quan = findViewById(R.id.tv_friend_quan);
    mPresenter = new AgencySharePresenter(getContext(), new IAgencyShareView() {
      @Override public void onGetSearchByCloudCommodityData(
        List<SearchByCloudCommodityBean> data) {
        AgencyShareDialog.this.data = data;
        // Second step of the commodity chain; its result comes back through onGetWXCode.
        mPresenter.getShareId(mShopId);
      }

      @Override public void onGetWXCode(String url) {
        // The dialog closes before the poster view opens, so the poster view is created with the
        // outer context.
        AgencyShareDialog.this.dismiss();
        if (Utils.isWarehouseCloudShop(mShopType, mShopLevel)) {
          // The poster views are created on first use and then reused, and receive fresh data on
          // each call.
          if (shareCloudWarehouseView == null) {
            shareCloudWarehouseView =
                    new CloudWarehouseShopView(context);
          }
          shareCloudWarehouseView
              .setData(mShopType, mShopName, mShopLogo,url);
          shareCloudWarehouseView.show();
        } else {
          if (shareCloudShopView == null) {
            shareCloudShopView =
                new ShareCloudShopView(context);
          }
          shareCloudShopView.setShopType(mShopType,mShopLevel);
          // The shop name field itself is replaced by the moments template title, and keeps that
          // value until setShopData runs again.
          mShopName = momentsShopName;
          // Reached only after onGetSearchByCloudCommodityData set data. When the list is
          // non-empty, its first item's product name is overwritten with the moments
          // description.
          if (data != null && !data.isEmpty()) {
            data.get(0).setProductName(momentsShopDesc);
          }
          shareCloudShopView
              .setData(data, mShopName, url, momentsUrl);
          shareCloudShopView.show();
        }
      }

      @Override public void onTemplates(ShareConfigBean shareConfigBean) {
        // These template values are read later: friendsShopName and friendsUrl on the WeChat
        // click, and the moments title, description and URL in onGetWXCode.
        friendsUrl = shareConfigBean.getWxFriendPicUrl();
        momentsUrl = shareConfigBean.getWxFriendsMomentsPicUrl();
        momentsShopName = shareConfigBean.getWxFriendsMomentsShareTitle();
        momentsShopDesc = shareConfigBean.getWxFriendsMomentsShareDesc();
        friendsShopName = shareConfigBean.getWxFriendShopName();
      }

      @Override
      public void showPageLoadingView() {
        // Loading indicators are forwarded only while the activity is still referenced and is a
        // BasicActivity; otherwise they do nothing.
        if(mActivity.get() instanceof BasicActivity){
          ((BasicActivity)mActivity.get()).showPageLoadingView();
        }
      }

      @Override
      public void hidePageLoadingView() {
        if(mActivity.get() instanceof BasicActivity){
          ((BasicActivity)mActivity.get()).hidePageLoadingView();
        }
      }

      @Override
      public void showLoadingDialog() {
        if(mActivity.get() instanceof BasicActivity){
          ((BasicActivity)mActivity.get()).showLoadingDialog();
        }
      }

      @Override
      public void hideLoadingDialog() {
        if(mActivity.get() instanceof BasicActivity){
          ((BasicActivity)mActivity.get()).hideLoadingDialog();
        }
      }
    });
    // The shop fields still hold their default 0 here; setShopData passes the real type and level
    // later.
    mPresenter.setShopType(mShopType, mShopLevel);
  }

  public void setShopData(HomeInfoEntity.DataBean bean) {
    mShopType = bean.getShopType();
    mShopLevel = bean.getShopLevel();
    mShopId = bean.getShopId();
    mShopName = bean.getShopName();
    mShopLogo = bean.getShopLogo();
    // A String argument selects this class's setTitle(String) overload, which writes the layout
    // title view rather than the window title.
    setTitle("推广我" + Utils.toSuffix(mShopType,bean.getShopLevel()));

    String content = String.format("任何人通过此链接打开，\n即可进入到我%s查看！",
            Utils.toSuffix(mShopType,bean.getShopLevel()));
    tv_content.setText(content);

    if(mPresenter!=null){
      mPresenter.setShopType(mShopType, mShopLevel);
      // The template request completes later through onTemplates, so a WeChat click made before it
      // arrives uses no friend title or image from the templates.
      mPresenter.getTemplates(mShopId);
    }
  }

  public void setOnFriendQuanListener(
      OnFriendQuanListener listener){
    mListener = listener;
  }

  /**
   * createImgData must be non-null, because getShareInfo is called on it; without share info no
   * OnekeyShare is built.
   */
  public void setShareData(ShareInfoBean createImgData, PlatformActionListener callBack){
    this.createImgData = createImgData;
    ProductDetailBean.ShareInfo shareInfo = createImgData.getShareInfo();
    if(shareInfo!=null){
      // The share logo is passed as the image URL, and the local image path is always empty here.
      share(shareInfo.getShareTitle(),shareInfo.getShareContent(),shareInfo.getShareLogo(),"",shareInfo.getShareUrl(),callBack);
    }
  }

  private void share(String title, String text, String url ,String imagePath ,
                     String shareUrl,PlatformActionListener callBack) {
    MobSDK.init(getContext());
    // Placeholders in the share URL are filled only when activity info is present; otherwise the
    // URL is used unchanged.
    if(createImgData!=null && createImgData.getActivityInfo()!=null){
      shareUrl = replaceParams(createImgData.getActivityInfo(),shareUrl);
    }

    mOnekeyShare = new OnekeyShare();
    mOnekeyShare.setCallback(callBack);
    //关闭sso授权
    mOnekeyShare.disableSSOWhenAuthorize();

    // title标题，微信、QQ和QQ空间等平台使用
    mOnekeyShare.setTitle(title);
    // text是分享文本，所有平台都需要这个字段
    mOnekeyShare.setText(text);

    // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
    if(!TextUtils.isEmpty(url)){
      mOnekeyShare.setImageUrl(url);
    }
//     imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
      if(!TextUtils.isEmpty(imagePath)){
        mOnekeyShare.setImagePath(imagePath);
      }

      // url在微信、微博，Facebook等平台中使用
      if(!TextUtils.isEmpty(shareUrl)){
        // An empty share URL falls back to the company_web string resource for both the title URL
        // and the URL.
        mOnekeyShare.setTitleUrl(shareUrl);
        mOnekeyShare.setUrl(shareUrl);
      }else{
        mOnekeyShare.setTitleUrl(getContext().getResources().getString(R.string.company_web));
        mOnekeyShare.setUrl(getContext().getResources().getString(R.string.company_web));
      }
  }

  private void shareToPlatform(String name) {
    // Without a prior setShareData that had share info, the click shares nothing.
    if (mOnekeyShare != null) {
      mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
          // Only the WeChat platform is customized; the name passed in is Wechat.NAME.
          if(platform.getName().equals("Wechat")){
            // 以小程序形式分享
            paramsToShare.setShareType(11);
            if(Utils.isWarehouseCloudShop(mShopType,mShopLevel)){
              paramsToShare.setWxUserName(ShareCommonUtils.getCloudID());
            }else{
              paramsToShare.setWxUserName(ShareCommonUtils.getAppEShopID());
            }
            String url = paramsToShare.getUrl();
            // These values come from createImgData at share time, so the friend title applied in
            // the click handler is included.
            paramsToShare.setTitle(createImgData.getShareInfo().getShareTitle());
            paramsToShare.setText(createImgData.getShareInfo().getShareContent());
            // Image priority: an explicit setShareImg URL, then the cloud logo for warehouse
            // shops, then the friend template image, then the e-shop logo.
            if(!TextUtils.isEmpty(mShareImgPath)){
              paramsToShare.setImageUrl(mShareImgPath);
            }else{
              if(Utils.isWarehouseCloudShop(mShopType,mShopLevel)){
                paramsToShare.setImageUrl(ShareCommonUtils.getCloudShopLogo());
              }else{
                if(!TextUtils.isEmpty(friendsUrl)){
                  paramsToShare.setImageUrl(friendsUrl);
                }else{
                  paramsToShare.setImageUrl(ShareCommonUtils.getEShopLogo());
                }
              }

            }
            // With no activity info the shop id is empty, so the default pattern yields
            // "pages/index/index?shopId=".
            String shopId = "";
            if(createImgData.getActivityInfo()!=null){
              shopId = createImgData.getActivityInfo().getShopId();
            }
            // Both branches set the same mini-program path; they differ only in whether the
            // configured URL or the company_web fallback is used.
            if (!TextUtils.isEmpty(url)) {
              paramsToShare.setWxPath(String.format(wxPath,shopId));
              paramsToShare.setTitleUrl(url);
              paramsToShare.setUrl(url);
            } else {
              paramsToShare.setWxPath(String.format(wxPath,shopId));
              paramsToShare.setTitleUrl(getContext().getResources().getString(R.string.company_web));
              paramsToShare.setUrl(getContext().getResources().getString(R.string.company_web));
            }
          }

        }
      });

      mOnekeyShare.setPlatform(name);
      mOnekeyShare.show(getContext());
    }
  }

  TextView mTvTitle;
  TextView tv_content;
  TextView tv_friend_quan;

  public void setWxTitle(String str){
    tvWx.setText(str);
  }

  public void setTitle(String str){
    mTvTitle.setText(str);
  }

  public void setContent(String str){
    tv_content.setText(str);
  }

  public void setWxPath(String path){
    this.wxPath = path;
  }

  public void hideSharePic(){
    // Hides the poster button, because tv_friend_quan refers to the same view as tvFriendQuan.
    tv_friend_quan.setVisibility(View.GONE);
  }

  public void setShareImg(String url){
    // A non-empty value here takes priority over every other choice of WeChat thumbnail.
    mShareImgPath = url;
  }


  /**
   * 替换分享链接中的占位参数
   */
  private String replaceParams(ShareInfoBean.ActivityInfoBean activityInfo , String shareUrl){
    // Each @token is replaced by the matching activity field, or by "" when that field is empty.
    // Example: "p?shopId=@shopId" with shop id 12 becomes "p?shopId=12". An empty or null URL is
    // returned unchanged.
    if(!TextUtils.isEmpty(shareUrl)){
      shareUrl =  shareUrl.replace("@productId",TextUtils.isEmpty(activityInfo.getProductId())?"":activityInfo.getProductId())
              .replace("@shopId",TextUtils.isEmpty(activityInfo.getShopId())?"":activityInfo.getShopId())
              .replace("@userId",UserOperation.getInstance().getUserId())
              .replace("@saleType",TextUtils.isEmpty(activityInfo.getSaleType())?"":activityInfo.getSaleType())
              .replace("@shopType",TextUtils.isEmpty(activityInfo.getShopType())?"":activityInfo.getShopType())
              .replace("@grouponSaleType",TextUtils.isEmpty(activityInfo.getGrouponSaleType())?"":activityInfo.getGrouponSaleType())
              .replace("@activityId",TextUtils.isEmpty(activityInfo.getActivityId())?"":activityInfo.getActivityId())
              .replace("@agentShopId",TextUtils.isEmpty(activityInfo.getAgentShopId())?"":activityInfo.getAgentShopId())
              .replace("@provinceCode",ProvinceCode.getChoiceCode());
      // The free-take and free-invite tokens are replaced only when a sale-earning area exists;
      // otherwise they stay in the URL as written.
      if(activityInfo.getSaleEarningArea()!=null){
        shareUrl = shareUrl
                .replace("@freeTakeId",TextUtils.isEmpty(activityInfo.getSaleEarningArea().getFreeTakeId())?"":activityInfo.getSaleEarningArea().getFreeTakeId())
                .replace("@freeInviteId",TextUtils.isEmpty(activityInfo.getSaleEarningArea().getFreeTakeId())?"":activityInfo.getSaleEarningArea().getFreeTakeId());
      }
    }
    return shareUrl;
  }
}
