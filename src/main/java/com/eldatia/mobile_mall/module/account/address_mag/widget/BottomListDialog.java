/*
 * A dialog pinned to the bottom of the screen, full width and half the display height, that lets
 * the user pick a province, then a city, then an area from a cached place tree. Each level is a
 * ListView page in a ViewPager, with a sliding tab strip above it. Construction registers with the
 * event bus. It then binds from the cache at once, or posts a region request whose reply arrives
 * through the two tagged subscriber methods. Choosing a level rebuilds the pages after it, and
 * choosing an area hands the three titles to the SelectAction. onDestroy is the only place the
 * dialog unregisters from the bus.
 */
package com.eldatia.mobile_mall.module.account.address_mag.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.AreaAdapter;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.CityAdapter;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.ProvinceAdapter;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.ProvinceCityAreaAdapter;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.ui.SlidingTabLayout;
import com.torsanix.ui.loadingindicatorview.AVLoadingIndicatorView;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomListDialog extends Dialog {
    /**
     * mViews and mTitleArray are kept parallel: index 0 is the province page, 1 the city page and
     * 2 the area page. The page at index i has the tab title at index i, so both lists grow from
     * one to three entries together.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    private List<String> mTitleArray = new ArrayList<>();

    private ProvinceCityAreaAdapter mAdapter;
    private ViewPager mProvinceCityAreaViewPager;
    private ImageView mCloseImg;
    private AVLoadingIndicatorView mLoadingView;
    private SlidingTabLayout mSlidingTabSlidingTabLayout;
    private SelectAction mSelectAction;
    private static final String TAG_GET_CITY_INFO = "tag_get_city_info";
    /**
     * These are the codes of the last chosen province, city and area, read by the caller. Each
     * stays empty until its level has been picked.
     */
    public String mProvinceCode = "";
    public String mCityCode = "";
    public String mAreaCode = "";
    private PlaceModel placeModel;

    public BottomListDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        initDialog();
    }

    public interface SelectAction {
        public void onSelectedFinish(List<String> titles);
    }

    private void initDialog() {
        placeModel = new PlaceModel();
        // Registration happens before getProvinceCityInfo posts the request at the end of
        // initDialog, so the tagged reply has a subscriber to reach.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_bttom_list);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer division gives half the display height, for example 1920 px becomes 960 px. The
        // width spans the whole display.
        params.height = (UIHelper.getDisplayHeight()) / 2;
        params.width = UIHelper.getDisplayWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        mCloseImg = (ImageView) findViewById(R.id.img_close);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.img_loading);
        mSlidingTabSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.layout_sliding_tab);
        mProvinceCityAreaViewPager = (ViewPager) findViewById(R.id.pager_province_city_area);

        mCloseImg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loading comes last because both branches touch the views found above: the loading
        // indicator, the tab layout and the pager.
        getProvinceCityInfo();
    }

    public void setSelectAction(SelectAction action) {
        mSelectAction = action;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the pager with only the province page and a placeholder title. It runs once, either
     * from the cache or from a successful reply, and hides the loading indicator when done.
     */
    private void bindData() {
        mSlidingTabSlidingTabLayout.setCustomTabView(R.layout.layout_place_indicator_tv, 0);
        mSlidingTabSlidingTabLayout.setSelectedIndicatorColors(0xFFF75B47);
        mViews.add(generateProvince());
        mTitleArray.add("请选择");

        mAdapter = new ProvinceCityAreaAdapter(getContext(), mViews);
        mAdapter.setPageTitleList(mTitleArray);
        mProvinceCityAreaViewPager.setAdapter(mAdapter);
        mSlidingTabSlidingTabLayout.setViewPager(mProvinceCityAreaViewPager);
        mLoadingView.setVisibility(View.GONE);
    }

    private View generateProvince() {
        // The province list is read from the same cached tree that generateCity and generateArea
        // index by list position, so their positions line up.
        final List<PlaceInfoBean.ProvinceInfo> provinceInfoList = placeModel.getCacheCities().getData();
        ListView listView = new ListView(getContext());

        listView.setDivider(getContext().getResources().getDrawable(R.color.c_d6d7dc));
        listView.setDividerHeight(UIHelper.dip2px(0.5f));
        listView.setSelector(R.drawable.item_list_selector);

        final ProvinceAdapter adapter = new ProvinceAdapter(getContext(), provinceInfoList, R.layout.item_single_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
                // The city page is built for this province position, which generateCity captures
                // for its own area lookups.
                ListView cityListView = generateCity(position);
                mProvinceCode = provinceInfoList.get(position).getProvinceId();
                mTitleArray.set(0, provinceInfoList.get(position).getProvinceName());
                // On the first pick, mViews holds one page, so a city page and a placeholder title
                // are added. If an area page already exists (size 3), the city slot is replaced
                // and the stale area page is removed below, leaving two pages.
                if (mViews.size() > 1) {
                    mViews.set(1, cityListView);
                    mTitleArray.set(1, "请选择");
                } else {
                    mViews.add(cityListView);
                    mTitleArray.add("请选择");
                }
                if (mViews.size() > 2) {
                    mViews.remove(2);
                    mTitleArray.remove(2);
                }

                mAdapter.setPageTitleList(mTitleArray);
                mAdapter.notifyDataSetChanged();
                // The view moves to the city page. The tab strip is then re-attached so it picks
                // up the changed page count and titles.
                mProvinceCityAreaViewPager.setCurrentItem(1, true);
                mSlidingTabSlidingTabLayout.setViewPager(mProvinceCityAreaViewPager);
            }
        });
        return listView;
    }

    /**
     * position is the province index, kept final so the city click handler can pass it to
     * generateArea.
     */
    private ListView generateCity(final int position) {
        ListView listView = new ListView(getContext());
        final List<PlaceInfoBean.CityInfo> cityList = placeModel.getCacheCities().getData().get(position).getCityList();
        listView.setDivider(getContext().getResources().getDrawable(R.color.c_d6d7dc));
        listView.setDividerHeight(UIHelper.dip2px(0.5f));
        listView.setSelector(R.drawable.item_list_selector);

        final CityAdapter adapter = new CityAdapter(getContext(), cityList, R.layout.item_single_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter.setSelected(pos);
                adapter.notifyDataSetChanged();
                ListView areaListView = generateArea(position, pos);
                // When a city is picked for the first time, mViews has two pages and the area page
                // is appended. On a later pick, the area page in slot 2 is replaced. The title
                // list follows the same size check below.
                if (mViews.size() > 2) {
                    mViews.set(2, areaListView);
                } else {
                    mViews.add(areaListView);
                }
                mCityCode = cityList.get(pos).getCityId();
                mTitleArray.set(1, cityList.get(pos).getCityName());
                if (mTitleArray.size() > 2) {
                    mTitleArray.set(2, "请选择");
                } else {
                    mTitleArray.add("请选择");
                }
                mAdapter.setPageTitleList(mTitleArray);
                mAdapter.notifyDataSetChanged();
                mProvinceCityAreaViewPager.setCurrentItem(2, true);
                mSlidingTabSlidingTabLayout.setViewPager(mProvinceCityAreaViewPager);
            }
        });
        return listView;
    }

    /**
     * Both arguments are list positions, the province index and the city index within that
     * province, not codes.
     */
    private ListView generateArea(int provinceId, int cityId) {
        final List<PlaceInfoBean.AreaInfo> areaList = placeModel.getCacheCities().getData().get(provinceId)
                .getCityList().get(cityId).getAreaList();
        ListView listView = new ListView(getContext());

        listView.setDivider(getContext().getResources().getDrawable(R.color.c_d6d7dc));
        listView.setDividerHeight(UIHelper.dip2px(0.5f));
        listView.setSelector(R.drawable.item_list_selector);

        final AreaAdapter adapter = new AreaAdapter(getContext(), areaList, R.layout.item_single_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
                mAreaCode = areaList.get(position).getAreaId();

                // With no SelectAction set, only mAreaCode is updated and the dialog stays open.
                // The area title in slot 2 is also written only in this branch.
                if (mSelectAction != null) {
                    dismiss();
                    mTitleArray.set(2, areaList.get(position).getAreaName());
                    mSelectAction.onSelectedFinish(mTitleArray);
                }
            }
        });
        return listView;
    }

    private void getProvinceCityInfo() {
        mLoadingView.setVisibility(View.VISIBLE);
        // A cached tree with non-null data is bound straight away, with no network call.
        if (placeModel.getCacheCities() != null && placeModel.getCacheCities().getData() != null) {
            bindData();
        } else {
            // The request carries an empty parameter map. Its reply is delivered on the event bus
            // under TAG_GET_CITY_INFO.
            HashMap<String, String> params = new HashMap<String, String>();
            RestUtils.post(getContext(), "https://api.shop.example/mobile-mall/apis/v1/location/getRegionList", params,
                    new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, getContext()));
        }
    }

    /**
     * Only a reply whose result equals "000" is cached and bound. For any other result nothing
     * changes, and the loading indicator stays visible.
     */
    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            placeModel.cacheCities(placeInfoBean);
            bindData();
        }
    }

    /**
     * Shares its tag with onGetCityInfo but takes an ErrorEntity, so it receives the failure case.
     * It shows a toast and closes the dialog.
     */
    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        if (errorEntity != null) {
            ToastUtils.show(getContext(), "网络请求失败，请重试");
            dismiss();
        }
    }
}
