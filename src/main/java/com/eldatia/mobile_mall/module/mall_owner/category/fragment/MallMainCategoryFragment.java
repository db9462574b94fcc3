/*
 * Two-pane category screen for a mall owner: a left list of top-level categories and a child
 * MallCategoryFragment on the right. After a short post, the presenter loads categories and
 * delivers them to setDataForCategory. That method fills the left list and pushes the first
 * category to the right pane. Tapping another left item scrolls it toward the middle and pushes it
 * across. The toolbar opens messages (login required), global search, or the QR scanner. Scanner
 * results are routed by their URL parameters. A login that a scanned pickup code needs is handled
 * by caching the result and finishing in onActivityResult.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.CircleView;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.mall_owner.category.adapter.MallLeftCategoryListAdapter;
import com.eldatia.mobile_mall.module.mall_owner.category.presenter.MallMainCategoryPresenter;
import com.eldatia.mobile_mall.module.mall_owner.category.view.IMallCategoryView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MallMainCategoryFragment extends BasicFragment implements IMallCategoryView {

    /**
     * Container for the category panes; hidden when the loaded list is empty.
     */
    private LinearLayout mLinearContainer;
    private ListView mListView;
    private MallLeftCategoryListAdapter mLeftAdapter;
    private MallCategoryFragment mMallCategoryFragment;
    View mViewEmpty;
    private TextView mTvEmptyTip;
    private TextView mImgMsg;
    private TextView mImgScan;
    private CircleView mViewDot;
    private TextView mTvSearch;

    @Override
    public View initView() {
        View mainView = View.inflate(getContext(), R.layout.fragment_tab_category, null);
        //一级分类列表
        mLinearContainer = (LinearLayout) Utils.findViewById(mainView, R.id.preson_normal_ly_zichan);
        mListView = (ListView) Utils.findViewById(mainView, R.id.listview);
        //空视图
        mViewEmpty = Utils.findViewById(mainView, R.id.pro_empty);
        mTvEmptyTip = (TextView) Utils.findViewById(mainView, R.id.txt_empty_tip);
        //二级分类fragment
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mMallCategoryFragment = new MallCategoryFragment()).commitAllowingStateLoss();


        mImgMsg = (TextView) mainView.findViewById(R.id.img_message);
        mImgScan = (TextView) mainView.findViewById(R.id.img_scan);
        mViewDot = (CircleView) mainView.findViewById(R.id.view_dot);
        // ARGB colour for the unread-message dot.
        mViewDot.setCircleColor(0xffde3428);
        mTvSearch = (TextView) mainView.findViewById(R.id.tv_global_search);
        return mainView;
    }

    MallMainCategoryPresenter mPresenter;

    @Override
    public BasePresenter getPresenter() {
        // The presenter is made lazily here. bindData's runnable and reloadDataIfNetworkError use
        // the mPresenter field directly, so they depend on this having run first.
        if (mPresenter == null) {
            mPresenter = new MallMainCategoryPresenter(getContext(), this);
        }
        return mPresenter;
    }

    List<O2oCategoryBean.CategoryItems> mDatas;

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // The left adapter shares mDatas, so setDataForCategory only needs to refill that list and
        // re-set the adapter.
        mLeftAdapter = new MallLeftCategoryListAdapter(getContext(), mDatas, R.layout.item_listview_left_type);
        // The first load is posted with a 10 ms delay on the list's message queue, so it runs
        // after the current setup has returned.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getCategoryData();
            }
        }, 10);

    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                O2oCategoryBean.CategoryItems dataBean = (O2oCategoryBean.CategoryItems) parent.getItemAtPosition(position);
                // Tapping the item that is already selected returns early, so the right pane is
                // not rebuilt.
                if (mLeftAdapter.getPosition() == position) {
                    return;
                }

                // 移动点击项至中心
                int visibleChildCount = (mListView.getLastVisiblePosition() - mListView
                        .getFirstVisiblePosition()) + 1;
                // The tapped row is moved near the centre. For example, with rows 0 to 9 visible,
                // there are 10 visible rows; a tap on row 12 puts row 12 - 5 + 1 = 8 at the top,
                // so row 12 lands mid-screen. The scroll is smooth on API 11 and above and instant
                // below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mListView.smoothScrollToPositionFromTop(position - visibleChildCount / 2 + 1, 0);
                } else {
                    mListView.setSelection(position - visibleChildCount / 2 + 1);
                }

                // The selected position is stored in the adapter before the right pane gets the
                // new category.
                mLeftAdapter.setPositon(position);
                mMallCategoryFragment.setCategoryData(dataBean);
            }
        });

        mImgMsg.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_message://消息
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.img_scan://扫一扫
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.tv_global_search: // 全局搜索
                GlobalSearchActivity.startMeFromMallOwner(getContext(),7,GlobalSearchActivity.TYPE_SHANPU);
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A retry after a network error fetches the categories again.
        mPresenter.getCategoryData();
    }

    @Override
    public void setDataForCategory(List<O2oCategoryBean.CategoryItems> list, String tips) {
        if (list == null || list.size() != 0) {
            if (list == null) {
                onNetworkError();
                return;
            }

            mLinearContainer.setVisibility(View.VISIBLE);
            mDatas.clear();
            mDatas.addAll(list);
            mListView.setAdapter(mLeftAdapter);

            if (!ListUtils.isEmpty(list)) {
                O2oCategoryBean.CategoryItems dataBean = list.get(0);
                // If the child fragment is not attached yet, neither the right pane nor the left
                // selection is set here.
                if (mMallCategoryFragment != null && mMallCategoryFragment.isAdded()) {
                    mMallCategoryFragment.setCategoryData(dataBean);
                    mLeftAdapter.setPositon(0);
                }
            }


            return;
        } else {
            mLinearContainer.setVisibility(View.GONE);
            mViewEmpty.setVisibility(View.VISIBLE);
            if (tips.length() > 0) {
                mTvEmptyTip.setText(tips);
            }
            mDatas.clear();
            mDatas.addAll(list);
            mListView.setAdapter(mLeftAdapter);
            // A new, empty category bean is pushed to reset the right pane.
            mMallCategoryFragment.setCategoryData(new O2oCategoryBean.CategoryItems());

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //未读消息
        if (SobotUtils.UNREAD_COUNT > 0) {
            // On each resume the dot is set from the shared unread count; showUnreadDot below can
            // only turn it on.
            mViewDot.setVisibility(View.VISIBLE);
        } else {
            mViewDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnreadDot() {
        mViewDot.setVisibility(View.VISIBLE);
    }

    /**
     * Request code for the login screen started when a scanned pickup code needs a session.
     */
    public final int SCAN_FLAG = 0x888;

    /**
     * 相机权限通过后打开二维码扫描
     */
    @Override
    public void passPermission(String permission) {
        // Each scan result is parsed as URL query parameters. Only action=qrCode marks it as an
        // app code; any other non-empty result is opened as a web page.
        CaptureActivity.startMe(getActivity(), new CaptureActivity.CaptureCallback() {
            @Override
            public void onCallback(String result) {
                LogUtil.d("zdl_reult", result);
                Map<String, String> paramsMap = StringUtils.getUrlParams(result);
                boolean isScanCode = false;
                //是否是扫码code
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("action".equals(key)) {
                        if ("qrCode".equals(value)) {
                            isScanCode = true;
                            break;
                        }
                    }
                }

                // The userId, code and warehouseId checks are independent, so one code that
                // carries several of them can start several screens.
                if (isScanCode) {
                    if (paramsMap.containsKey("userId")) {
                        String userId = paramsMap.get("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            // The scanned user id is stored as the agent user before the main
                            // activity is started.
                            EventManager.setScanAgentUser(userId);
                            MainActivity.startMe(getContext(),0);
                        }
                    }
                    if (paramsMap.containsKey("code") && !TextUtils.isEmpty(paramsMap.get("code"))) {//二维码扫描
                        if (UserOperation.getInstance().isUserLogin()) {
                            // The result already holds query parameters, so the session id is
                            // appended with "&". It is only added when UrlUtil.isOwnHost accepts
                            // the URL.
                            ShowHtml5Activity.startMe(getActivity(), "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId="
                                    + UserOperation.getInstance().getSessionId() : ""));
                        } else {
                            // Without a login, the result is kept and the login screen is started
                            // for SCAN_FLAG; onActivityResult opens the page afterwards.
                            mCacheResult = result;
                            LoginActivity.startMeForResult(MallMainCategoryFragment.this, SCAN_FLAG);
                        }
                    }
                    if (paramsMap.containsKey("warehouseId")) {
                        String warehouseId = paramsMap.get("warehouseId");
                        if (!TextUtils.isEmpty(warehouseId)) {
                            WarehouseV2Activity.startMe(getActivity(), warehouseId);
                        }
                    }
                } else {//h5链接地址
                    if (!TextUtils.isEmpty(result)) {
                        ShowHtml5Activity.startMe(getActivity(), "", result);
                    }
                }
            }
        });
    }

    /**
     * Scan result waiting for login to finish; an empty string when none is pending.
     */
    private String mCacheResult = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For SCAN_FLAG, the cached result is opened as the pickup-code page, with the session id
        // added for own-host URLs. The cache is then cleared so it is not reused.
        if (requestCode == SCAN_FLAG) {
            ShowHtml5Activity.startMe(getActivity(), "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
            mCacheResult = "";
        }
    }
}
