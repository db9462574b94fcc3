/*
 * Bottom-anchored dialog that lets the user pick either a province, city and area from three
 * linked wheels, or one string from a single wheel, depending on which constructor is used. In
 * place mode the provinces come from the constructor list; if that list is empty, a POST request
 * is sent and its result arrives through the EventBus subscribers, which cache it and call
 * bindData. bindData installs the province adapter and listeners. A province change rebuilds the
 * city and area wheels, and a city change rebuilds the area wheel. The scrolling flags hold these
 * rebuilds back until a drag finishes, and the confirm button reports the current indices and
 * beans to the listener.
 */
package com.eldatia.mobile_mall.module.account.address_mag.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.ui.loadingindicatorview.AVLoadingIndicatorView;
import com.torsanix.ui.wheel.AbstractWheel;
import com.torsanix.ui.wheel.OnWheelChangedListener;
import com.torsanix.ui.wheel.OnWheelScrollListener;
import com.torsanix.ui.wheel.WheelVerticalView;
import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSelectDialog extends Dialog{
    /**
     * True between scroll start and scroll finish on the province wheel; change listeners check it
     * so child wheels are rebuilt only once the drag ends.
     */
    private boolean isProvinceScrolling = false;
    private boolean isCityScrolling = false;
    private ProvincesAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private AreasAdapter mAreaAdapter;
    private DateAdapter mDateAdapter;
    public String mProvinceCode = "";
    public String mCityCode = "";
    public String mAreaCode = "";
    private List<PlaceInfoBean.ProvinceInfo> mProvinceList = new ArrayList<>();
    /**
     * Items for single-list mode, shown on the city wheel; the confirm button returns the entry at
     * that wheel's current index.
     */
    private List<String> mData = new ArrayList<>();
    private onAreaChangeListener mCallBack;
    private onDateListener mDateBack;
    private AbstractWheel mCityWheel;
    private AbstractWheel mProvinceWheel, mAreaWheel;
    private AVLoadingIndicatorView mLoadingView;
    private PlaceModel placeModel;
    /**
     * Default indices used by bindData; a defProvince of -1 selects the first province instead,
     * while the three-argument constructor leaves all three at 0.
     */
    private int defProvince;
    private int defcity;
    private int defArea;

    private String mCurrentItem;

    /**
     * Place mode without explicit defaults, so bindData takes the defProvince branch with province
     * 0, city 0 and area 0.
     */
    public AreaSelectDialog(Context context, List<PlaceInfoBean.ProvinceInfo> datas, onAreaChangeListener listener) {
        super(context, R.style.CitySelectDialogStyle);
        mCallBack = listener;
        mProvinceList = datas;
        initDialog();
    }

    public AreaSelectDialog(Context context, int defProvince, int defcity, int defArea, List<PlaceInfoBean.ProvinceInfo> datas, onAreaChangeListener listener) {
        super(context, R.style.CitySelectDialogStyle);
        mCallBack = listener;
        this.defArea = defArea;
        this.defcity = defcity;
        this.defProvince = defProvince;
        mProvinceList = datas;
        initDialog();
    }


    /**
     * Single-list mode: goes through initData rather than initDialog, so it does not register with
     * EventBus, does not look up the loading view, and leaves mCallBack null.
     */
    public AreaSelectDialog(Context context, String currentItem, List<String> dataLists, onDateListener listener) {
        super(context, R.style.CitySelectDialogStyle);
        mDateBack = listener;
        mData = dataLists;
        mCurrentItem = currentItem;
        initData();
    }

    /**
     * Lays out single-list mode: same layout and bottom, full-width window as place mode, but the
     * province and area wheels are hidden and only the city wheel is filled.
     */
    private void initData(){
        setContentView(R.layout.dialog_area_choose);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UIHelper.getDisplayWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        mAreaWheel = findViewById(R.id.wheel_area);
        mProvinceWheel = findViewById(R.id.wheel_province);
        mAreaWheel.setVisibility(View.GONE);
        mProvinceWheel.setVisibility(View.GONE);

        mCityWheel = findViewById(R.id.wheel_city);

        findViewById(R.id.tvok_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDateBack != null) {
                    // The wheel index maps directly onto mData, because updateDate built the
                    // adapter from that same list.
                    mDateBack.onDateSet(mData.get(mCityWheel.getCurrentItem()));
                }
                dismiss();
            }
        });

        findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Always starts on the first entry; the wheel is filled once and is not rebuilt
        // afterwards.
        updateDate(mCityWheel, mData, 0);
    }

    /**
     * Stores new default indices, then either requests the region list or binds at once if
     * provinces are already loaded; mLoadingView must exist, so this belongs to place mode.
     */
    public void setDefaultSelection(int defProvince, int defcity, int defArea) {
        this.defArea = defArea;
        this.defcity = defcity;
        this.defProvince = defProvince;
        if (ListUtils.isEmpty(mProvinceList)) {
            mLoadingView.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            RestUtils.post(getContext(), "https://mall.example/apis/v1/location/getRegionList", map, new HttpResponseHandler(PlaceInfoBean.class, "tag_get_city_info", getContext()));
        } else {
            bindData();
        }
    }

    /**
     * Registers with EventBus before the request is sent, so the tagged response can reach this
     * instance; the owner is expected to call onDestroy later to unregister.
     */
    private void initDialog() {
        placeModel=new PlaceModel();
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_area_choose);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UIHelper.getDisplayWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        mLoadingView = findViewById(R.id.img_loading);

        mAreaWheel = findViewById(R.id.wheel_area);
        mProvinceWheel = findViewById(R.id.wheel_province);
        mCityWheel = findViewById(R.id.wheel_city);

        findViewById(R.id.tvok_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any out-of-range index, such as a province with no cities or a city with no
                // areas, throws here; the error is logged, the callback is skipped and the dialog
                // still dismisses.
                try {
                    mCallBack.onPlaceSet(mProvinceList.get(mProvinceWheel.getCurrentItem()),
                            mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(mCityWheel.getCurrentItem()),
                            mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(mCityWheel.getCurrentItem()).getAreaList().get(mAreaWheel.getCurrentItem()),
                            mProvinceWheel.getCurrentItem(),
                            mCityWheel.getCurrentItem(),
                            mAreaWheel.getCurrentItem()
                    );

                }catch (Exception e){
                    e.printStackTrace();
                }

                dismiss();
            }
        });

        findViewById(R.id.tvcancel_dg_areachose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getProvinceCityInfo();
    }

    /**
     * Updates the city wheel
     */
    private void updateCities(AbstractWheel city,List<PlaceInfoBean.CityInfo> citys, int index) {
        // A new adapter is built on every call, so the wheel always shows the list passed in, and
        // the given index becomes the selection.
        mCityAdapter = new CityAdapter(getContext(),citys);
        mCityAdapter.setItemResource(R.layout.item_arealist);
        mCityAdapter.setItemTextResource(R.id.tv_item_arealist);
        city.setViewAdapter(mCityAdapter);
        city.setCurrentItem(index);
        // On a change that is not part of a drag, the area wheel is refilled with the areas of the
        // newly selected city in the current province, starting at the first area.
        mCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!isCityScrolling) {
                    updateAreas(mAreaWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(newValue).getAreaList(), 0);
                }
            }
        });
        mCityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isCityScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isCityScrolling = false;
                // The city index is checked against the current province's city list before use,
                // because that list may have been swapped by a province change; nothing is rebuilt
                // while the province wheel is still scrolling.
                if (!isProvinceScrolling && mCityWheel.getCurrentItem() < mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().size()) {
                    updateAreas(mAreaWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(mCityWheel.getCurrentItem()).getAreaList(), 0);
                }
            }
        });

    }
    /**
     * Replaces the area wheel's adapter with one over the given areas and selects index; the
     * parameter name aside, the list holds areas.
     */
    private void updateAreas(AbstractWheel area,List<PlaceInfoBean.AreaInfo> citys, int index) {
        mAreaAdapter = new AreasAdapter(getContext(),citys);
        mAreaAdapter.setItemResource(R.layout.item_arealist);
        mAreaAdapter.setItemTextResource(R.id.tv_item_arealist);
        area.setViewAdapter(mAreaAdapter);
        area.setCurrentItem(index);
    }

    /**
     * Single-list counterpart of updateAreas, using DateAdapter and its larger text size.
     */
    private void updateDate(AbstractWheel area,List<String> datas, int index) {
        mDateAdapter = new DateAdapter(getContext(),datas);
        mDateAdapter.setItemResource(R.layout.item_arealist);
        mDateAdapter.setItemTextResource(R.id.tv_item_arealist);
        area.setViewAdapter(mDateAdapter);
        area.setCurrentItem(index);
    }

    /**
     * Not a Dialog lifecycle callback; the owner must call it so the EventBus subscription does
     * not outlive the dialog.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void bindData(){
        // When no list was supplied, the cached region data from PlaceModel is used; if the cache
        // is empty too, mProvinceList stays as it was.
        if (ListUtils.isEmpty(mProvinceList)) {
            PlaceInfoBean placeInfoBean = placeModel.getCacheCities();
            if (placeInfoBean != null) {
                mProvinceList = placeInfoBean.getData();
            }
        }
        mLoadingView.setVisibility(View.GONE);
        mProvinceAdapter = new ProvincesAdapter(getContext());
        mProvinceAdapter.setItemResource(R.layout.item_arealist);
        mProvinceAdapter.setItemTextResource(R.id.tv_item_arealist);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);
        // 添加change事件
        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // A non-drag province change refills the city wheel for the new province, then the
                // area wheel from that province's first city; an empty city list makes get(0)
                // throw here.
                if (!isProvinceScrolling) {
                    updateCities(mCityWheel, mProvinceList.get(newValue).getCityList(), 0);
                    updateAreas(mAreaWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(0).getAreaList(), 0);
                }
            }
        });
        // 添加滚动事件
        mProvinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isProvinceScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {

                // The rebuild is posted to run 100 ms later and reads the province index at that
                // moment; failures such as an empty city list are caught and logged.
                isProvinceScrolling = false;
                mProvinceWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            updateCities(mCityWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList(), 0);
                            updateAreas(mAreaWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(0).getAreaList(), 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 100);

            }
        });

        // Example: with defaults 2, 5, 1 and province 2 holding 4 cities, the province wheel is
        // set to 2 and the city wheel is built with index 5; the area rebuild is skipped because 4
        // > 5 is false.
        if (defProvince!=-1) {
            mProvinceWheel.setCurrentItem(defProvince);
            if (mProvinceList.size()>defProvince) {
                updateCities(mCityWheel, mProvinceList.get(defProvince).getCityList(), defcity);
                if (mProvinceList.get(defProvince).getCityList().size()>defcity) {
                    updateAreas(mAreaWheel, mProvinceList.get(defProvince).getCityList().get(defcity).getAreaList(), defArea);
                }
            }
        }else {
            // Without a default province, the first province's cities and the first city's areas
            // are shown; an empty province or city list is caught and logged.
            try{
                updateCities(mCityWheel, mProvinceList.get(0).getCityList(), 0);
                updateAreas(mAreaWheel, mProvinceList.get(mProvinceWheel.getCurrentItem()).getCityList().get(0).getAreaList(), 0);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Decides the data source during setup: an empty list shows the loading view and sends the
     * request, and a non-empty list is bound at once.
     */
    private void getProvinceCityInfo() {
        if (ListUtils.isEmpty(mProvinceList)) {
            mLoadingView.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            RestUtils.post(getContext(), "https://mall.example/apis/v1/location/getRegionList", map, new HttpResponseHandler(PlaceInfoBean.class, "tag_get_city_info", getContext()));
        } else {
            bindData();
        }
    }

    /**
     * Shares its tag with onGetCityInfoError, and the two methods differ only in parameter type.
     */
    @Subscriber(tag = "tag_get_city_info")
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        // Only a bean whose result is exactly "000" is cached and bound; any other result leaves
        // the loading view visible and the wheels empty.
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            // The data is cached before binding, so later dialogs whose list is empty can recover
            // it in bindData.
            placeModel.cacheCities(placeInfoBean);
            bindData();
        }
    }

    @Subscriber(tag = "tag_get_city_info")
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        // A failed request shows a toast and closes the dialog, so the user never sees empty
        // wheels.
        if (errorEntity != null) {
            ToastUtils.show(getContext(), "网络请求失败，请重试");
            dismiss();
        }
    }

    /**
     * Receives the chosen beans along with their wheel indices; the indices can later be passed
     * back as defaults to the six-argument constructor or to setDefaultSelection.
     */
    public interface onAreaChangeListener {
        void onPlaceSet(PlaceInfoBean.ProvinceInfo provinceInfo, PlaceInfoBean.CityInfo cityInfo, PlaceInfoBean.AreaInfo areaInfo, int provinceIndex, int cityIndex, int areaIndex);
    }

    /**
     * The province adapter
     */
    private class ProvincesAdapter extends AbstractWheelTextAdapter {
        /**
         * Reads mProvinceList on each call rather than keeping a copy, so it follows the list that
         * bindData may have replaced from the cache.
         */
        protected ProvincesAdapter(Context context) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(28.0F));
        }

        @Override
        public int getItemsCount() {
            return mProvinceList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mProvinceList.get(index).getProvinceName();
        }
    }

    /**
     * The city adapter
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        // city data
        private List<PlaceInfoBean.CityInfo> citydata;

        /**
         * Constructor
         */
        protected CityAdapter(Context context, List<PlaceInfoBean.CityInfo> data) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(28.0F));
            this.citydata = data;
        }

        @Override
        public int getItemsCount() {
            // The count follows the list given at construction; each province switch builds a new
            // CityAdapter instead of changing this one.
            return citydata.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return citydata.get(index).getCityName();
        }
    }
    /**
     * The area adapter
     */
    private class AreasAdapter extends AbstractWheelTextAdapter {
        // area data
        private List<PlaceInfoBean.AreaInfo> citydata;

        /**
         * Constructor
         */
        protected AreasAdapter(Context context, List<PlaceInfoBean.AreaInfo> data) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(28.0F));
            this.citydata = data;
        }

        @Override
        public int getItemsCount() {
            // Counts the areas of the one city this adapter was built for.
            return citydata.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return citydata.get(index).getAreaName();
        }
    }

    /**
     * Plain string adapter for single-list mode; its text is larger than in the place adapters (32
     * against 28 before px2sp conversion).
     */
    private class DateAdapter extends AbstractWheelTextAdapter {
        // date items
        private List<String> date;

        /**
         * Constructor
         */
        protected DateAdapter(Context context, List<String> data) {
            super(context);
            setTextTypeface(Typeface.SANS_SERIF);
            setTextSize(UIHelper.px2sp(32.0F));
            this.date = data;
        }

        @Override
        public int getItemsCount() {
            return date.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return date.get(index);
        }
    }
    /**
     * Called from the confirm button in single-list mode with the selected string, just before the
     * dialog dismisses.
     */
    public interface onDateListener {
        void onDateSet(String data);
    }
}
