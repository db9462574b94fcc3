/*
 * Collects a shop name, contact name and phone number, and for types "7" and "8" also a
 * province/city/area and a detailed address. It validates these inputs and passes them to the
 * presenter's createAgency. The type arrives as the intent extra "type", set by stareMe and read
 * in getDataFromIntent; bindData uses it to choose the labels and whether the address rows are
 * shown. When the presenter reports success or failure, a shared TipDialog opens, and its confirm
 * button builds share content with setShareData and sends it to WeChat as a mini program card
 * through shareToPlatform.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.AddRecruitCommunityPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IAddRecruitCommunityView;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.cloud_shop_entity.CreateAgencyBean;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.RegularUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ProjectName: mobile_mall
 * @ClassName: AddRecruitCommunityActivity.java
 * @Description: 添加招募社区的界面
 */
public class AddRecruitCommunityActivity extends BasicActivity implements IAddRecruitCommunityView {
    /**
     * "2" selects the community e-shop form and "7" or "8" the cloud shop form with address
     * fields. Any other value leaves shopNameText null, which String.format renders as "null" in
     * the label.
     */
    private String mType;
    //店铺名
    private String shopNameText;
    //店铺名称
    private String mShopName;
    //店铺地址
    private String mShopAddress;
    //详细地址
    private String mDetailShopAddress;
    //联系人姓名
    private String mName;
    //联系人电话
    private String mPhone;
    private EditText etShopName;
    private EditText etName;
    private EditText etPhone;
    private TextView mTvTitle;
    private TextView tvShopName;
    private TextView tvName;
    private TextView tvPhone;
    private SpannableString styledText;
    private Button btnSave;
    private AddRecruitCommunityPresenter mPresenter;
    private RelativeLayout relShopAddress;
    private RelativeLayout relDetailShopAddress;
    private TextView tvShopAddressContent;
    private EditText etDetailShopAddress;
    private String province;
    private String city;
    private String area;
    private TextView tvShopAddress;
    private TextView tvDetailShopAddress;
    private PlaceModel placeModel;
    private TipDialog mDialog;
    private CreateAgencyBean bean;
    /**
     * The %s is filled with the contact phone when the WeChat share parameters are built.
     */
    private String wxPath = "pages/need_shop_keeper/shop_keeper_share/shop_keeper_share?colonelPhone=%s";
    private OnekeyShare mOnekeyShare;
    /**
     * Link chosen by share(), either the given url or the company_web string, and read later by
     * the share customize callback.
     */
    private String gurl = "";
    /**
     * Created lazily by onShowCityDialog and set to null by setDataForCity, so it is rebuilt with
     * the fetched area list.
     */
    AreaSelectDialog bottomListDialog;
    List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();
    /**
     * Province, city and area indices last chosen in the dialog; they are passed back when the
     * dialog is reopened so it restores that selection.
     */
    int defpro, defcity, defarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_add_recruit_community);
    }

    @Override
    public void initView() {
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        btnSave = (Button) findViewById(R.id.btn_save);
        relShopAddress = (RelativeLayout) findViewById(R.id.rel_shop_address);
        relDetailShopAddress = (RelativeLayout) findViewById(R.id.rel_detail_shop_address);
        tvShopAddressContent = (TextView) findViewById(R.id.tv_shop_address_content);
        etDetailShopAddress = (EditText) findViewById(R.id.et_detail_shop_address);
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvDetailShopAddress = (TextView) findViewById(R.id.tv_detail_shop_address);
    }

    @Override
    public void bindData() {
        // Reads mType, and for types 7/8 calls mPresenter, so getDataFromIntent and getPresenter
        // must have run before this.
        if (TextUtils.equals("2", mType)) {//添加社区e店
            setTitle("添加社区e店");
            mTvTitle.setText("请填写社区e店信息");
            shopNameText = "社区e店名称";
            etShopName.setHint("请输入云社区名称");
        } else if (TextUtils.equals("7", mType) || TextUtils.equals("8", mType)) {//添加蜘点云店
            setTitle("添加蜘点云店");
            mTvTitle.setText("请填写蜘点云店信息");
            shopNameText = "蜘点云店名称";
            etShopName.setHint("请输入云店店铺名称");
            setTitleColorText("* 店铺地址", tvShopAddress);
            setTitleColorText("* 详细地址", tvDetailShopAddress);
            relShopAddress.setVisibility(View.VISIBLE);
            relDetailShopAddress.setVisibility(View.VISIBLE);
            placeModel = new PlaceModel();
            PlaceInfoBean cacheCities = placeModel.getCacheCities();
            // Uses the cached area tree when it is present and non-empty; otherwise it asks the
            // presenter, which delivers the list through setDataForCity.
            if (cacheCities == null || ListUtils.isEmpty(cacheCities.getData())) {
                mPresenter.getProvinceCityInfo();
            } else {
                areaLists = cacheCities.getData();
            }
        }
        // For type "2" this gives "* " followed by the e-shop name label, coloured by
        // setTitleColorText.
        setTitleColorText(String.format("* %s", shopNameText), tvShopName);
        setTitleColorText("* 联系人姓名", tvName);
        setTitleColorText("* 联系人手机", tvPhone);
    }

    @Override
    public void setListener() {
        // The activity itself handles both clicks; onClick dispatches on the view id.
        btnSave.setOnClickListener(this);
        relShopAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // All fields are read before any check, so the address values are captured even
                // for types that do not use them.
                mShopAddress = tvShopAddressContent.getText().toString().trim();
                mDetailShopAddress = etDetailShopAddress.getText().toString().trim();
                mShopName = etShopName.getText().toString().trim();
                mName = etName.getText().toString().trim();
                mPhone = etPhone.getText().toString().trim();
                // Address checks come first for types 7/8, so an empty address is reported before
                // an empty shop name.
                if (TextUtils.equals("7", mType) || TextUtils.equals("8", mType)) {
                    if (TextUtils.isEmpty(mShopAddress)) {
                        ToastUtils.show(this, "店铺地址不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(mDetailShopAddress)) {
                        ToastUtils.show(this, "详细地址不能为空");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mShopName)) {
                    ToastUtils.show(this, String.format("%s不能为空", shopNameText));
                    return;
                }
                if (TextUtils.isEmpty(mName)) {
                    ToastUtils.show(this, "联系人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.show(this, "联系人手机不能为空");
                    return;
                }
                // The format check runs only after the empty check, so an empty number gets the
                // empty-field message instead.
                if (!RegularUtils.isRightPhone(mPhone)) {
                    ToastUtils.show(this, "请输入正确的手机号");
                    return;
                }
                // The type is passed before createAgency so the presenter knows which kind of shop
                // it is creating.
                mPresenter.setType(mType);
                if (!(TextUtils.equals("7", mType) || TextUtils.equals("8", mType))) {
                    // Types without address fields send empty strings for the detailed address,
                    // province, city and area.
                    mPresenter.createAgency(mName, mPhone, mShopName, "", "", "", "");
                } else {
                    mPresenter.createAgency(mName, mPhone, mShopName, mDetailShopAddress, province, city, area);
                }
                break;
            case R.id.rel_shop_address:
                onShowCityDialog();
                break;
        }
    }

    private void onShowCityDialog() {
        // The dialog is built once with the areaLists current at that moment; later opens only
        // restore the saved indices before showing it.
        if (bottomListDialog == null) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {
                @Override
                public void onPlaceSet(PlaceInfoBean.ProvinceInfo mProvinceInfo, PlaceInfoBean.CityInfo mCityInfo, PlaceInfoBean.AreaInfo mAreaInfo, int def_pro, int def_city, int def_area) {
                    defpro = def_pro;
                    defcity = def_city;
                    defarea = def_area;
                    province = mProvinceInfo.getProvinceName();
                    city = mCityInfo.getCityName();
                    area = mAreaInfo.getAreaName();
                    // When the province name equals the city name, the city is left out of the
                    // shown text: province "P", city "P" and area "Q" display "PQ". The province,
                    // city and area fields still all receive their names.
                    if (!mProvinceInfo.getProvinceName().equals(mCityInfo.getCityName())) {
                        tvShopAddressContent.setText(mProvinceInfo.getProvinceName() + mCityInfo.getCityName()
                                + mAreaInfo.getAreaName());
                    } else {
                        tvShopAddressContent.setText(mProvinceInfo.getProvinceName()
                                + mAreaInfo.getAreaName());
                    }
                }
            });
        } else {
            bottomListDialog.setDefaultSelection(defpro, defcity, defarea);
        }
        bottomListDialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and the same instance is returned on each later call.
        if (mPresenter == null) {
            mPresenter = new AddRecruitCommunityPresenter(this, this);
        }
        return mPresenter;
    }

    private void setTitleColorText(String nameStr, TextView tv) {
        styledText = new SpannableString(nameStr);
        // Only the first character, the leading asterisk, is coloured red; nameStr must have at
        // least one character for the span range 0..1.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#de3428")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
    }

    @Override
    public void onGetCreateSuccess(String order, CreateAgencyBean bean) {
        // The created bean is kept so the WeChat share can take its title from the bean's shop
        // name.
        this.bean = bean;
        if (mDialog == null) {
            mDialog = new TipDialog(this);
        }
        // The single cached dialog is reconfigured on every result, so its listeners are replaced
        // each time.
        mDialog.hideTitleText();
        mDialog.setMessage(order);
        mDialog.setRightBtnText("通知好友");
        mDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareData();
                shareToPlatform(Wechat.NAME);
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // 刷新社区店列表
        EventManager.refreshRecruitCommunityShop();
    }

    @Override
    public void onGetCreateFail(String order) {
        if (mDialog == null) {
            mDialog = new TipDialog(this);
        }
        mDialog.hideTitleText();
        mDialog.setMessage(order);
        mDialog.setRightBtnText("通知好友");
        mDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareData();
                shareToPlatform(Wechat.NAME);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void setDataForCity(List<PlaceInfoBean.ProvinceInfo> provinceInfos) {
        // Dropping the dialog forces onShowCityDialog to build a new one with this list instead of
        // the older areaLists.
        areaLists = provinceInfos;
        bottomListDialog = null;
    }

    public void setShareData() {
        // Uses the entered shop name as both title and text and the e-shop logo as image and link.
        // Errors and cancellation show a toast, and completion does nothing.
        share(mShopName, mShopName, ShareCommonUtils.getEShopLogo(), "", ShareCommonUtils.getEShopLogo(), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(AddRecruitCommunityActivity.this, "分享失败,请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(AddRecruitCommunityActivity.this, "取消分享");
            }
        });
    }

    /**
     * @param title       标题
     * @param contentText 内容
     * @param imageUrl    小图的地址
     * @param imagePath   本地小图
     * @param url         点击打开的链接
     */
    private void share(String title, String contentText, String imageUrl, String imagePath, String url, PlatformActionListener listener) {
        // Each call initialises the SDK and creates a new OnekeyShare, replacing the previous one;
        // shareToPlatform then configures and shows it.
        MobSDK.init(this);
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(listener);
        mOnekeyShare.disableSSOWhenAuthorize();
        mOnekeyShare.setTitle(title);
        mOnekeyShare.setText(contentText);
        if (!TextUtils.isEmpty(imageUrl)) {
            mOnekeyShare.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            mOnekeyShare.setImagePath(imagePath);
        }
        // An empty url falls back to the company_web string resource, and gurl records whichever
        // link was set.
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

    /**
     * Needs setShareData to have run first, since that creates mOnekeyShare; both dialog confirm
     * handlers call it just before this.
     */
    private void shareToPlatform(String platform) {
        if (mOnekeyShare != null) {
            mOnekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams shareParams) {
                    // Only WeChat shares are rewritten into a mini program card; the mini program
                    // id and logo depend on the type, and other types leave them unset.
                    if (platform.getName().equals(Wechat.NAME)) {
                        shareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);
                        //小程序原始id
                        if (TextUtils.equals("2", mType)) {
                            shareParams.setWxUserName(ShareCommonUtils.getAppEShopID());
                            shareParams.setImageUrl(ShareCommonUtils.getEShopLogo());
                        } else if (TextUtils.equals("7", mType) || TextUtils.equals("8", mType)) {
                            shareParams.setWxUserName(ShareCommonUtils.getCloudID());
                            shareParams.setImageUrl(ShareCommonUtils.getCloudShopLogo());
                        }
                        // In both branches the mini program path is wxPath with the entered phone;
                        // only the title and text source differ, taken from bean when a creation
                        // succeeded and from mShopName otherwise.
                        String urlPaht = gurl;
                        if (null != bean) {
                            shareParams.setTitle(bean.getShopName());
                            shareParams.setText(bean.getShopName());
                            if (!TextUtils.isEmpty(urlPaht)) {
                                shareParams.setWxPath(String.format(wxPath, mPhone));
                                shareParams.setTitleUrl(urlPaht);
                                shareParams.setUrl(urlPaht);
                            } else {
                                shareParams.setWxPath(String.format(wxPath, mPhone));
                                shareParams.setTitleUrl(getResources().getString(R.string.company_web));
                                shareParams.setUrl(getResources().getString(R.string.company_web));
                            }
                        } else {
                            shareParams.setTitle(mShopName);
                            shareParams.setText(mShopName);
                            if (!TextUtils.isEmpty(urlPaht)) {
                                shareParams.setWxPath(String.format(wxPath, mPhone));
                                shareParams.setTitleUrl(urlPaht);
                                shareParams.setUrl(urlPaht);
                            } else {
                                shareParams.setWxPath(String.format(wxPath, mPhone));
                                shareParams.setTitleUrl(getResources().getString(R.string.company_web));
                                shareParams.setUrl(getResources().getString(R.string.company_web));
                            }
                        }
                    }
                }
            });
        }
        mOnekeyShare.setPlatform(platform);
        mOnekeyShare.show(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // The value is null when the extra is absent, which bindData treats like any unknown type.
        mType = intent.getStringExtra("type");
    }

    /**
     * Entry point for this screen; type decides which form bindData shows.
     */
    public static void stareMe(Context mContext, String type) {
        Intent intent = new Intent(mContext, AddRecruitCommunityActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }
}
