/*
 * Shows a grid of share targets and carries out the chosen action for a shareable page link. A
 * caller first supplies content through setShareData, which fills placeholders in the link, builds
 * the OnekeyShare request and stores the resulting link in gurl. A tap on a grid item then asks
 * the server for a short form of gurl. Whether that request succeeds or fails, it dispatches on
 * the item's text to a platform share, image or QR generation, or a clipboard copy. Progress and
 * results go to the optional ClickShareItem listener.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.Callback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * 分享
 */

public class ShareItemView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Public labels equal to entries of name, so callers can pass them to hideByType to drop those
     * cells.
     */
    public static final String SHARE_PIC = "分享图片";
    public static final String GENERATE_OR = "生成二维码";
    public static final String COPY_LINK = "复制链接";
    public static final String WX_MOMENTS = "朋友圈";
    public static final String QZONE = "QQ空间";

    private GridView mGridShare;
    private OnekeyShare mOnekeyShare;

    /**
     * Compared with MallInfoActivity.MALL_TYPE to choose the shop image view over the generic one.
     */
    private String mType;
    private SimpleAdapter mAdapter;
    private  ShareShopImageView shopView;
    private ShareInfoBean createImgData;
    /**
     * icon and name are parallel arrays. initData walks icon's length and reads name at the same
     * index, so both must keep the same length and order.
     */
    private int[] icon = {R.drawable.ic_collage_weixin, R.drawable.ic_collage_friend_quan,
            R.drawable.ic_collage_qq_kongjian, R.drawable.ic_collage_qq_friend, R.drawable.ic_collage_share_pic,
            R.drawable.ic_generate_qr, R.drawable.ssdk_oks_classic_copy};
    private String[] name = {"微信好友", "朋友圈", "QQ空间", "QQ好友", "分享图片", "生成二维码", "复制链接"};
    /**
     * Backing list of the grid adapter. hideByType edits it in place, which is why
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<Map<String, Object>> dataList;
    private ShareImageView shareImageView;
    private ClickShareItem mListener;
    /**
     * Link being shared. share sets it from the resolved share URL, or from company_web when that
     * is empty, and a successful getShortUrl replaces it with the short link. The copy, image and
     * mini-program paths all read it.
     */
    public String gurl="";
    private CacheConfigOperation mOperation=new CacheConfigOperation();
    public ShareItemView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Overrides the 4 columns chosen in initLayout.
     */
    public void setNumColumns(int col) {
        if (mGridShare != null) {
            mGridShare.setNumColumns(col);
        }
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Every constructor ends here: it inflates the layout into this view, then binds the grid to a
     * SimpleAdapter whose "img" and "text" keys fill R.id.img and R.id.text in each cell.
     */
    private void initLayout() {
        View.inflate(getContext(), R.layout.layout_share_item, this);
        setOrientation(VERTICAL);
        mGridShare = (GridView) findViewById(R.id.grid_share);
        mGridShare.setNumColumns(4);
        // dataList has to exist before the adapter is built, because the adapter keeps this list
        // as its data.
        initData();
        String[] from = {"img", "text"};
        int[] to = {R.id.img, R.id.text};
        mAdapter = new SimpleAdapter(getContext(), dataList, R.layout.layout_share_grid_item, from, to);
        mGridShare.setAdapter(mAdapter);
        mGridShare.setOnItemClickListener(this);
    }


    private void initData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", icon[i]);
            map.put("text", name[i]);
            dataList.add(map);
        }
    }


    /**
     * Removes grid entries whose text equals any given label; for example, hideByType(COPY_LINK,
     * QZONE) targets the copy-link and QQ-space cells. A null array or an empty list leaves the
     * grid untouched.
     */
    public void hideByType(String... args) {
        if (args == null) {
            return;
        }

        if (ListUtils.isEmpty(dataList)) {
            return;
        }

        for (String type : args) {
            for (int i = 0; i < dataList.size(); i++) {
                Map<String,Object> map =    dataList.get(i);
                String value = (String) map.get("text");
                if (type.equals(value)) {
                    dataList.remove(i);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SimpleAdapter returns the map built in initData, so "text" holds the item's label.
        HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
        final String text = (String) map.get("text");
        final Type type = TypeUtils.getType(String.class);
        // Every tap first requests a short link for gurl. The share itself runs in both callbacks,
        // so a failed request still shares using the long link.
        getShortUrl(gurl,new GenericsTypeCallback<String>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                if(mListener!=null){
                    mListener.completeShortUrl();
                }
                handlerShare(text);

            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                if(mListener!=null){
                    mListener.completeShortUrl();
                }
                // Stores the short link so later copy, image and mini-program paths use it, and
                // points the already prepared share request at it as well.
                gurl=response.getData();
                if (mOnekeyShare != null) {
                    mOnekeyShare.setUrl(response.getData());
                    mOnekeyShare.setTitleUrl(response.getData());
                }
                handlerShare(text);
            }

        });
    }

    /**
     * Dispatches on the label text rather than the position, so hidden items do not shift the
     * mapping. Both image actions need storage permission and createImgData; when either is
     * missing, only a toast is shown.
     */
    private void handlerShare(String text) {
        if (TextUtils.equals("微信好友", text)) {
            shareToPlatform(Wechat.NAME);
        } else if (TextUtils.equals("朋友圈", text)) {
            shareToPlatform(WechatMoments.NAME);
        } else if (TextUtils.equals("QQ空间", text)) {
            shareToPlatform(QZone.NAME);
        } else if (TextUtils.equals("QQ好友", text)) {
            shareToPlatform(QQ.NAME);
        } else if (TextUtils.equals("分享图片", text)) {
            if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show(getContext(), "需要在系统“权限”中打开“存储”开关，才能生成图片并保存");
                return;
            }
            if (createImgData != null) {
                // Shop pages get the ShareShopImageView dialog; any other type saves an image
                // through ShareImageView.
                if(TextUtils.equals(MallInfoActivity.MALL_TYPE,mType)){
                    showShopView();
                }else {
                    showShareView();
                }

            } else {
                ToastUtils.show(getContext(), "生成图片所需信息为空");
            }

        } else if (TextUtils.equals("生成二维码", text)) {
            if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show(getContext(), "需要在系统“权限”中打开“存储”开关，才能生成图片并保存");
                return;
            }
            if (createImgData != null) {
                // A fresh ShareImageView is made for each QR request, and its clear runs after
                // either result.
                shareImageView = new ShareImageView(getContext(), createImgData);
                shareImageView.setmShortUrl(gurl);
                shareImageView.generationQr(new ShareImageView.ActionListener() {
                    @Override
                    public void createStart() {
                        if (mListener != null) {
                            mListener.createStart();
                        }
                        ToastUtils.show(getContext(), "正在生成图片");
                    }

                    @Override
                    public void createFail() {
                        ToastUtils.show(getContext(), "生成图片失败");
                        if (mListener != null) {
                            mListener.createFail();
                        }
                        shareImageView.clear();
                    }

                    @Override
                    public void createSuccess(String filePath) {
                        if (mListener != null) {
                            mListener.createSuccess(filePath);
                        }
                        shareImageView.clear();
                    }


                });
            } else {
                ToastUtils.show(getContext(), "生成图片所需信息为空");
            }

        } else if (TextUtils.equals("复制链接", text)) {
            // The listener hears about the copy, with empty partner and image, before the content
            // check below.
            if (mListener != null) {
                mListener.clickShare("", "");
            }
            // Copies gurl, which is the short link if that request succeeded. copy itself ignores
            // an empty string.
            if (createImgData != null && createImgData.getShareInfo() != null) {//内容还么有生成
                copy(gurl);
            } else {
                ToastUtils.show(getContext(), "复制链接内容为空");
            }
        }
    }
    /**
     * Unlike showShareView, this view is created once and reused, with its data and short link
     * refreshed on every call. It is dismissed on failure but left showing after success.
     */
    private void showShopView(){
        if(shopView==null){
            shopView= new  ShareShopImageView(getContext());
        }
        shopView.setCreateImgData(createImgData);
        shopView.setmShortUrl(gurl);
        shopView.generationQr(new ShareShopImageView.ActionListener() {
            @Override
            public void createStart() {
                if (mListener != null) {
                    mListener.createStart();
                }
                ToastUtils.show(getContext(), "正在生成图片");
            }

            @Override
            public void createFail() {
                ToastUtils.show(getContext(), "生成图片失败");
                if (mListener != null) {
                    mListener.createFail();
                }
                if(shopView.isShowing()){
                    shopView.dismiss();
                }

            }

            @Override
            public void createSuccess(String filePath) {
                if (mListener != null) {
                    mListener.createSuccess(filePath);
                }

            }


        });
        shopView.show();
    }
    /**
     * Creates a new ShareImageView on each call, replacing the instance that clearImage later
     * clears.
     */
    private void showShareView(){
        shareImageView = new ShareImageView(getContext(), createImgData);
        shareImageView.setmShortUrl(gurl);
        shareImageView.startCreateImageAndSave(new ShareImageView.ActionListener() {
            @Override
            public void createStart() {
                if (mListener != null) {
                    mListener.createStart();
                }
                ToastUtils.show(getContext(), "正在生成图片");
            }

            @Override
            public void createFail() {
                ToastUtils.show(getContext(), "生成图片失败");
                if (mListener != null) {
                    mListener.createFail();
                }
                shareImageView.clear();
            }

            @Override
            public void createSuccess(String filePath) {
                if (mListener != null) {
                    mListener.createSuccess(filePath);
                }
                shareImageView.clear();
            }
        });
    }

    /**
     * Puts content on the clipboard as plain text labelled "url" and shows a toast. An empty or
     * null string returns without any feedback.
     */
    public void copy(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // 复制文本到剪贴板
        ClipData mClipData = ClipData.newPlainText("url", content);
        ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击分享
     *
     * @param name
     */
    public void shareToPlatform(String name) {
        // Nothing happens until setShareData has built mOnekeyShare, which requires the share data
        // to carry share info.
        if (mOnekeyShare != null) {
            if (mListener != null) {
                mListener.clickShare(name, "");
            }
            // Only for WeChat friends, and only when the cached config enables it, the share is
            // turned into a mini-program card.
            if(TextUtils.equals(name,Wechat.NAME)){
                if(mOperation!=null&&mOperation.isShareSmallRoutine()){
                    // The callback stays installed on mOnekeyShare for later shares, but it acts
                    // only when the platform name is "Wechat". It reads gurl and createImgData
                    // when the share runs, not when the callback is installed.
                    mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams sp) {
                        if (platform.getName().equals("Wechat")) //微信小程序
                        {
                            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
                            sp.setWxUserName(ShareCommonUtils.appH5ID);//小程序原始id
                            String image = gurl;
                            sp.setTitle(createImgData.getShareInfo().getShareTitle());  //标题
                            sp.setText(createImgData.getShareInfo().getShareContent());   //文本
                            if (!TextUtils.isEmpty(createImgData.getShareInfo().getShareLogo())) {
                                sp.setImageUrl(createImgData.getShareInfo().getShareLogo());//网络图片
                            }
                            if (!TextUtils.isEmpty(image)) {
                                // The link is URL-encoded into the query of the mini-program path,
                                // so "a/b?c=1" becomes "link=a%2Fb%3Fc%3D1". Without a link, the
                                // company_web string is used for the path and the URLs.
                                sp.setWxPath(String.format("pages/index/index?link=%s", encodeURL(image)));
                                sp.setTitleUrl(image);
                                sp.setUrl(image);
                            } else {
                                sp.setWxPath(String.format("pages/index/index?link=%s", encodeURL(getResources().getString(R.string.company_web))));
                                sp.setTitleUrl(getResources().getString(R.string.company_web));
                                sp.setUrl(getResources().getString(R.string.company_web));
                            }

                        }
                    }
                });
             }
            }
            mOnekeyShare.setPlatform(name);
            mOnekeyShare.show(getContext());
        }

    }

    /**
     * Encodes str as UTF-8 form data; for example, "a b&c" gives "a+b%26c". On any exception the
     * input is returned as it was, so a null input comes back null.
     */
    public static String encodeURL(String str) {
        String result = str;
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Initialises MobSDK and builds a new OnekeyShare, discarding any previous one, so the last
     * setShareData call wins. imgUrl and imgPath are applied only when non-empty.
     */
    private void share(String title, String content, String imgUrl, String imgPath, String url, PlatformActionListener actionListener) {
        MobSDK.init(getContext());
        if (createImgData != null) {
            // Placeholders in the link are filled from the activity info before the link is used
            // or stored.
            url = replaceParams(createImgData.getActivityInfo(), url);
        }
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(actionListener);
        mOnekeyShare.disableSSOWhenAuthorize();
        mOnekeyShare.setTitle(title);
        mOnekeyShare.setText(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            mOnekeyShare.setImageUrl(imgUrl);
        }

        if (!TextUtils.isEmpty(imgPath)) {
            mOnekeyShare.setImagePath(imgPath);
        }

        // The chosen link is mirrored into gurl, falling back to company_web when the resolved
        // link is empty.
        if (!TextUtils.isEmpty(url)) {
            mOnekeyShare.setTitleUrl(url);
            mOnekeyShare.setUrl(url);
            gurl=url;
        } else {
            mOnekeyShare.setTitleUrl(getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(getResources().getString(R.string.company_web));
            gurl=getResources().getString(R.string.company_web);
        }
    }

    private String replaceParams(ShareInfoBean.ActivityInfoBean activityInfo, String url) {
        if (activityInfo == null) {
            return url;
        }

        if (!TextUtils.isEmpty(url)) {
            url = url.replace("@productId", TextUtils.isEmpty(activityInfo.getProductId()) ? "" : activityInfo.getProductId())//商品Id
                    .replace("@shopId", TextUtils.isEmpty(activityInfo.getShopId()) ? "" : activityInfo.getShopId())//店铺Id
                    .replace("@userId", UserOperation.getInstance().getUserId())//登陆人Id
                    .replace("@saleType", TextUtils.isEmpty(activityInfo.getSaleType()) ? "" : activityInfo.getSaleType())//销售方式
                    .replace("@shopType", TextUtils.isEmpty(activityInfo.getShopType()) ? "" : activityInfo.getShopType())//店铺类型
                    .replace("@grouponSaleType", TextUtils.isEmpty(activityInfo.getGrouponSaleType()) ? "" : activityInfo.getGrouponSaleType())//活动类型
                    .replace("@activityId", TextUtils.isEmpty(activityInfo.getActivityId()) ? "" : activityInfo.getActivityId())//活动Id
                    .replace("@agentShopId", TextUtils.isEmpty(activityInfo.getAgentShopId()) ? "" : activityInfo.getAgentShopId())//代理商Id
                    .replace("@provinceCode", ProvinceCode.getChoiceCode())//省份code
                    .replace("@salesman", UserOperation.getInstance().getInviteCode());//销售员推荐码
            // The free-take tokens are filled only when a sale earning area exists; otherwise they
            // stay in the link literally. Both tokens take the free-take id.
            if (activityInfo.getSaleEarningArea() != null) {
                url = url.replace("@freeTakeId", TextUtils.isEmpty(activityInfo.getSaleEarningArea().getFreeTakeId()) ? "" : activityInfo.getSaleEarningArea().getFreeTakeId())//凭证id
                        .replace("@freeInviteId", TextUtils.isEmpty(activityInfo.getSaleEarningArea().getFreeTakeId()) ? "" : activityInfo.getSaleEarningArea().getFreeTakeId());//凭证id
            }
        }
        return url;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * createImgData must be non-null, since its share info is read at once. With null share info,
     * the data is kept but no share request is built, so the platform items do nothing.
     */
    public void setShareData(ShareInfoBean createImgData, final PlatformActionListener actionListener) {
        this.createImgData = createImgData;
        ProductDetailBean.ShareInfo shareInfo = createImgData.getShareInfo();
        if (shareInfo != null) {
            share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareLogo(), "",
                    shareInfo.getShareUrl(), actionListener);
        }
    }

    /**
     * Clears only the most recent ShareImageView; the shop view is not touched.
     */
    public void clearImage() {
        if (shareImageView != null) {
            shareImageView.clear();
        }
    }

    public void setClickShareItem(ClickShareItem listener) {
        mListener = listener;
    }

    /**
     * Host callbacks: createShortUrl and completeShortUrl bracket each short-link request from a
     * tap, and the create methods follow image or QR generation. clickShare reports platform
     * shares and link copies.
     */
    public interface ClickShareItem {
        void clickShare(String partner, String image);

        void createFail();

        void createSuccess(String filePath);

        void createStart();
        void completeShortUrl();
        void createShortUrl();
    }
   /**
    * Posts {"url": url} as JSON and passes the response to callback. The listener is notified
    * first, and onItemClick calls completeShortUrl on either outcome.
    */
   public void getShortUrl(String url,Callback callback){
        if(mListener!=null){
            mListener.createShortUrl();
        }
        Map<String, String> params = new HashMap<>();
        params.put("url",url);
        OkRestUtils.postJson(getContext(),"https://app.shop.example/mallapi/api/mobile/shortUrl/getShortURL", params, callback);

    }
}
