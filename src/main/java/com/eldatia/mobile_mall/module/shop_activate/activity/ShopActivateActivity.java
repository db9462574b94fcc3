/*
 * Lets a user fill in and submit a shop activation form: shop name, a province, city and district
 * picked from a dialog, an address, and optional contact and ID card fields. After the views are
 * bound, bindData shows or hides rows from cached config, loads area data from the cache or the
 * presenter, and asks the presenter for a saved form, which onQueryShopActivateNetValue copies
 * into the views and fields. Picked ID images are compressed and kept both as paths and as files.
 * commit validates the form and passes both maps to the presenter, and Submit stays disabled until
 * the presenter reports success or failure.
 */
package com.eldatia.mobile_mall.module.shop_activate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.shop_activate.presenter.ShopActivatePresenter;
import com.eldatia.mobile_mall.module.shop_activate.view.IShopActivateView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.shop_activate_entity.ShopActivateBean;
import com.torsanix.utils.FileUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivateActivity extends BasicActivity implements IShopActivateView {

    /**
     * Created lazily by getPresenter and reused; bindData, the delayed area load and commit all
     * call it.
     */
    private ShopActivatePresenter mPresenter;

    private AreaSelectDialog bottomListDialog;//地址选择对话框
    /**
     * Indexes of the last chosen province, city and district inside the dialog lists; they start
     * at 0 and are fed back to the dialog so it reopens on the previous choice.
     */
    private int defpro;
    private int defcity;
    private int defarea;
    private PlaceModel placeModel;
    /**
     * Starts empty, then is replaced by the cached area data or by the list the presenter passes
     * to setDataForCity.
     */
    private List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();

    // 省
    private String mProvince;
    // 市
    private String mCity;
    // 区
    private String mDistrict;

    // code 省
    private String mProvinceCode;

    // code 市
    private String mCityCode;

    // code 区
    private String mDistrictCode;

    // ID1
    private String mID1Path;

    // ID2
    private String mID2Path;

    /**
     * Request codes passed to the image picker so onActivityResult can tell a front pick from a
     * back pick.
     */
    private final int CODE_ID1 = 0x111;
    private final int CODE_ID2 = 0x112;

    private TextView title;
    private TextView tvProvince;
    private EditText etName;
    private EditText etIdentityCardNumber;
    private EditText etAddress;
    private EditText etReferrer;
    private EditText etPhone;
    private LinearLayout llIdentityCardFront;
    private LinearLayout llIdentityCardBehind;
    private LinearLayout llReferrer;
    private LinearLayout llPhone;
    private Button btnIdentityCardFront;
    private Button btnIdentityCardBehind;
    private CheckBox cbAgree;
    private Button btnSubmit;

    private View viewLine1;
    private View viewLine2;
    private View viewLine3;

    private SimpleDraweeView mImgID1; // ID1显示图
    private SimpleDraweeView mImgID2; // ID2显示图

    private TextView tvIdentityCard;        //是否显示 身份证相关信息标识
    private LinearLayout llIdentityCard;    //是否显示 ID1/ID2
    private LinearLayout llIdentityCardNumber;      //显示 身份证号码部分

    /**
     * Not cleared between attempts, so each submit overwrites the same keys and any ID key set
     * earlier stays in the map.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Keyed like the ID entries in paramsMap, idCard for the front and idCardRevese for the back;
     * onDestroy uses a non-empty map to decide whether to clear the camera cache.
     */
    private Map<String, File> localPictureMap = new HashMap<>();   //本地修改的图片集合

    private CacheConfigOperation operation = new CacheConfigOperation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_activate);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        tvProvince = (TextView) findViewById(R.id.tv_shop_activate_province);
        etName = (EditText) findViewById(R.id.et_shop_activate_name);
        etAddress = (EditText) findViewById(R.id.et_shop_activate_address);
        etReferrer = (EditText) findViewById(R.id.et_shop_activate_referrer);
        etPhone = (EditText) findViewById(R.id.et_shop_activate_phone);
        etIdentityCardNumber = (EditText) findViewById(R.id.et_shop_activate_identity_card_number);
        llIdentityCardFront = (LinearLayout) findViewById(R.id.ll_shop_activate_identity_card_front);
        llIdentityCardBehind = (LinearLayout) findViewById(R.id.ll_shop_activate_identity_card_behind);
        llReferrer = (LinearLayout) findViewById(R.id.ll_shop_activate_referrer);
        llPhone = (LinearLayout) findViewById(R.id.ll_shop_activate_phone);
        viewLine1 = findViewById(R.id.view_line1);
        viewLine2 = findViewById(R.id.view_line2);
        viewLine3 = findViewById(R.id.view_line3);
        btnIdentityCardFront = (Button) findViewById(R.id.btn_identity_card_front);
        btnIdentityCardBehind = (Button) findViewById(R.id.btn_identity_card_behind);
        cbAgree = (CheckBox) findViewById(R.id.cb_shop_activate_agree);
        btnSubmit = (Button) findViewById(R.id.btn_shop_activate_submit);
        mImgID1 = (SimpleDraweeView) findViewById(R.id.img_id_1);
        mImgID2 = (SimpleDraweeView) findViewById(R.id.img_id_2);
        tvIdentityCard = (TextView) findViewById(R.id.tv_identity_card);
        llIdentityCard = (LinearLayout) findViewById(R.id.ll_identity_card);
        llIdentityCardNumber = (LinearLayout) findViewById(R.id.ll_shop_activate_identity_card_number);
    }

    @Override
    public void bindData() {
        title.setText("激活店铺");
        // The runnable runs 32 ms later on the UI thread, so queryInfo below is sent first; cached
        // areas are used when present, otherwise the presenter fetches them and answers through
        // setDataForCity.
        llIdentityCardNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                placeModel = new PlaceModel();
                PlaceInfoBean cacheCities = placeModel.getCacheCities();
                if (cacheCities != null
                        && !ListUtils.isEmpty(cacheCities.getData())) {
                    areaLists = cacheCities.getData();
                    // Cleared so the next showDialog builds a dialog over the list just loaded.
                    bottomListDialog = null;
                } else {
                    mPresenter.getProvinceCityInfo();//获取省市信息
                }

            }
        }, 32);
        // Rows stay at their layout visibility unless the config value is exactly "1".
        if (operation.getIsShowReferee().equals("1")) {
            llReferrer.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
        }
        if (operation.getIsShowPhone().equals("1")) {
            llPhone.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
        }
        // Only "0" hides the ID rows, and commit only requires them on "1", so any other value
        // shows them without making them required.
        if(operation.getShowIDCard().equals("0")){  //判断 身份证相关信息后台设置是否关闭
            llIdentityCardNumber.setVisibility(View.GONE);      //身份证号码隐藏
            viewLine3.setVisibility(View.GONE);                 //分割线隐藏
            tvIdentityCard.setVisibility(View.GONE);            //隐藏 身份证文字标识
            llIdentityCard.setVisibility(View.GONE);            //隐藏 身份证照片按鈕
        }

        mPresenter.queryInfo();

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopActivatePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setListener() {
        tvProvince.setOnClickListener(this);
        llIdentityCardFront.setOnClickListener(this);
        llIdentityCardBehind.setOnClickListener(this);
        btnIdentityCardFront.setOnClickListener(this);
        btnIdentityCardBehind.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The listener only swaps the background drawable and leaves the button enabled; commit
        // checks the box itself.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_shop_activate_btn_able));
                } else {
                    btnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_shop_activate_btn_disable));
                }
            }
        });//与提交按钮联动
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_identity_card_front:
            case R.id.ll_shop_activate_identity_card_front:
                selectPics(CODE_ID1);
                break;
            case R.id.btn_identity_card_behind:
            case R.id.ll_shop_activate_identity_card_behind:
                selectPics(CODE_ID2);
                break;
            case R.id.tv_shop_activate_province://地址选择
                showDialog();
                break;
            case R.id.btn_shop_activate_submit:
                commit();
                break;
        }
    }

    //显示城市选择对话框
    private void showDialog() {
        // The dialog is built once per province list, with the areaLists held then; later opens
        // only restore the last selection.
        if (bottomListDialog == null) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea,
                    areaLists, new AreaSelectDialog.onAreaChangeListener() {
                @Override
                public void onPlaceSet(PlaceInfoBean.ProvinceInfo proInfo, PlaceInfoBean.CityInfo cityInfo,
                                       PlaceInfoBean.AreaInfo districtInfo, int defpros, int defcitys, int defareas) {
                    // Saving the indexes lets the next open restore this choice, and the names and
                    // codes are what commit sends.
                    defpro = defpros;
                    defcity = defcitys;
                    defarea = defareas;

                    mProvince = proInfo.getProvinceName();
                    mProvinceCode = proInfo.getProvinceId();
                    mCity = cityInfo.getCityName();
                    mCityCode = cityInfo.getCityId();
                    mDistrict = districtInfo.getAreaName();
                    mDistrictCode = districtInfo.getAreaId();

                    // The city is left out when its name matches the province; with province "X",
                    // city "X" and district "Y" the text is "XY", while city "Z" gives "XZY".
                    if (!proInfo.getProvinceName().equals(cityInfo.getCityName())) {
                        tvProvince.setText(proInfo.getProvinceName() + cityInfo.getCityName()
                                + districtInfo.getAreaName());
                    } else {
                        tvProvince.setText(proInfo.getProvinceName() + districtInfo.getAreaName());
                    }
                }
            });
        } else {
            bottomListDialog.setDefaultSelection(defpro, defcity, defarea);
        }
        bottomListDialog.show();
    }

    /**
     * 图片选择
     */
    private void selectPics(final int requestCode) {
        Intent imageIntent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        imageIntent.putExtra("show_camera", true);
        // 设置模式：单选
        imageIntent.putExtra("select_count_mode", 0);
        // 选择结果,回调onActivityResult方法
        startActivityForResult(imageIntent, requestCode);
    }

    /**
     * 保留上传的路径并改变相应显示的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String url = "";
        // A cancelled pick, an empty result or an unknown request code leaves the earlier image
        // and path in place.
        if (resultCode == RESULT_OK) {
            // 获取选择图片的路径
            List<String> images = data.getStringArrayListExtra("select_result");
            if(!ListUtils.isEmpty(images) && images.size() > 0) {
                // Only the first path is used, matching the single-select mode requested in
                // selectPics.
                url = images.get(0);
                switch (requestCode) {
                    case CODE_ID1:
                        // This is the raw picked path; onBindImgInfo replaces it with the
                        // compressed copy's path.
                        mID1Path = url;
                        onBindImgInfo(url, mImgID1, 1);
                        break;
                    case CODE_ID2:
                        mID2Path = url;
                        onBindImgInfo(url, mImgID2, 2);
                        break;
                }
            }
        }
    }

    /**
     * 显示缩略图并记录压缩后的图片
     */
    private void onBindImgInfo(String localURL, SimpleDraweeView imageView, int index) {
        if(!TextUtils.isEmpty(localURL)) {
            FrescoUtils.showThumb("file://" + localURL, imageView, UIHelper.dip2px(100), UIHelper.dip2px(66));
            // The compressed file, not the original, becomes the path sent in paramsMap and the
            // file passed to the presenter.
            String getURL = PictureUtils.scal(localURL).getAbsolutePath();
            // Index 1 is the front and 2 the back; any other index only shows the thumbnail.
            switch (index) {
                case 1:
                    mID1Path = getURL;
                    localPictureMap.put("idCard", new File(getURL));
                    break;
                case 2:
                    mID2Path = getURL;
                    localPictureMap.put("idCardRevese", new File(getURL));
                    break;
            }
        }
    }

    /**
     * 提交资料
     */
    private void commit() {
        // Checks run in a fixed order (required fields, the agreement box, then the ID number and
        // both images), and each one returns after its own toast, so only the first problem is
        // shown.
        if(isPassAll()) {

            if(!cbAgree.isChecked()) {
                showToast("请同意《商城主资料认证协议》");
                return;
            }

            if(operation.getShowIDCard().equals("1")){  //判断 身份证相关信息后台设置是否开启
                // An ID image counts as present if it is a freshly picked local file or a URL
                // restored by onQueryShopActivateNetValue.
                if (StringUtils.isEmpty(etIdentityCardNumber.getText().toString().trim())) {
                    showToast("请填身份证号");
                    return;
                }

                if (StringUtils.isEmpty(mID1Path)) {
                    showToast("请上传身份证正面");
                    return;
                }

                if (StringUtils.isEmpty(mID2Path)) {
                    showToast("请上传身份证背面");
                    return;
                }

            }

            paramsMap.put("shopName", etName.getText().toString().trim());
            paramsMap.put("province", mProvince);
            paramsMap.put("provinceCode", mProvinceCode);
            paramsMap.put("city", mCity);
            paramsMap.put("cityCode", mCityCode);
            paramsMap.put("area", mDistrict);
            paramsMap.put("areaCode", mDistrictCode);
            paramsMap.put("address", etAddress.getText().toString().trim());
            paramsMap.put("contactUser", etReferrer.getText().toString().trim());
            paramsMap.put("contactPhone", etPhone.getText().toString().trim());
            paramsMap.put("idCardNum", etIdentityCardNumber.getText().toString().trim());
            // After a restore with no new pick, these entries hold the server URLs from the query
            // while localPictureMap stays empty.
            if(!TextUtils.isEmpty(mID1Path)) {
                paramsMap.put("idCard", mID1Path);
            }
            if(!TextUtils.isEmpty(mID2Path)) {
                paramsMap.put("idCardRevese", mID2Path);
            }

            // Disabled to block repeat submits; onShopActivateNetValue and
            // onShopActivateNetValueError both enable it again.
            btnSubmit.setEnabled(false);
            mPresenter.certification(paramsMap, localPictureMap);
        }
    }

    /**
     * 各项信息判空
     */
    private boolean isPassAll() {
        // Short-circuit evaluation stops at the first empty field, so the user sees one message
        // per tap.
        return validateEdt(etName, "店铺名称不能为空")
                && validateEdt(tvProvince, "所在省市不能为空")
                && validateEdt(etAddress, "详细地址不能为空");
    }

    /**
     * 判断TextView内容是否为空，为空时提示
     */
    public boolean validateEdt(TextView view, String errMsg) {
        // Takes a TextView so the non-editable province label can be checked like the edit fields;
        // text that is only whitespace counts as empty.
        String s = view.getText().toString().trim();

        if (TextUtils.isEmpty(s)) {
            showToast(errMsg);
            return false;
        }

        return true;
    }

    @Override
    public void setDataForCity(List<PlaceInfoBean.ProvinceInfo> dataList) {
        // A dialog built before the data arrived holds the old list, so build it again on next open.
        areaLists = dataList;
        bottomListDialog = null;
    }

    @Override
    public void onShopActivateNetValue() {
        btnSubmit.setEnabled(true);
        // The dialog cannot be cancelled and shows only the right button, so leaving it means
        // tapping that button, which closes the activity.
        final TipDialog dialog = TipDialog.createTipDialog(this, "", "提交成功！审核需要1-3个工作日，请耐心等待");
        dialog.hideLeftBtnText();
        dialog.setCancelable(false);
        dialog.setRightBtnText("我知道了");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();

    }

    @Override
    public void onShopActivateNetValueError() {
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onQueryShopActivateNetValue(ShopActivateBean bean) {
        ShopActivateBean.DataBean data = bean.getData();
        // Status 1 or 2 pre-checks the agreement box and sets the enabled-style background; other
        // values leave both as they were.
        if (data.getStatus() == 1 || data.getStatus() == 2) {
            cbAgree.setChecked(true);
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_shade_shop_activate_btn_able));
        }
        etName.setText(data.getShopName());
        etIdentityCardNumber.setText(data.getIdCardNum());

        // These restored names and codes are sent again by commit unless the user picks a new area
        // in the dialog.
        mProvince = data.getProvince();
        mProvinceCode = data.getProvinceCode();
        mCity = data.getCity();
        mCityCode = data.getCityCode();
        mDistrict = data.getArea();
        mDistrictCode = data.getAreaCode();

        // This uses the same rule as the dialog callback: if the province and city names match,
        // only the province and district are shown.
        if (TextUtils.isEmpty(mProvince)) {
            tvProvince.setText("");
        } else if (!mProvince.equals(mCity)) {
            tvProvince.setText(String.valueOf(mProvince + mCity + mDistrict));
        } else {
            tvProvince.setText(String.valueOf(mProvince + mDistrict));
        }
        etAddress.setText(data.getAddress());
        etReferrer.setText(data.getContactUser());
        etPhone.setText(data.getContactPhone());
        if(!TextUtils.isEmpty(data.getIdCard())) {
            FrescoUtils.showThumb(data.getIdCard(), mImgID1, UIHelper.dip2px(100), UIHelper.dip2px(66));
            // A non-empty server value for the front image counts as uploaded, so commit passes
            // without a new pick.
            mID1Path = data.getIdCard();
        }
        if(!TextUtils.isEmpty(data.getIdCardRevese())) {
            FrescoUtils.showThumb(data.getIdCardRevese(), mImgID2, UIHelper.dip2px(100), UIHelper.dip2px(66));
            mID2Path = data.getIdCardRevese();
        }

    }

    /**
     * A failed query leaves the form as laid out, for the user to fill in from scratch.
     */
    @Override
    public void onQueryShopActivateNetValueError() {

    }

    @Override
    protected void onDestroy() {
        // The cache directory is only cleared when at least one ID image was picked and compressed
        // in this session; an IOException is printed and destruction goes on.
        if(localPictureMap.size() > 0) {
            try {
                FileUtil.deleteFile(Utils.getOwnCacheDirectory(this,
                        getResources().getString(R.string.cache_name) + "/cameraCahce"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Starts the screen from any Activity without extras; the form then loads its saved state
     * through the presenter.
     */
    public static void starMe(Activity act) {
        Intent intent = new Intent(act, ShopActivateActivity.class);
        act.startActivity(intent);
    }

}
