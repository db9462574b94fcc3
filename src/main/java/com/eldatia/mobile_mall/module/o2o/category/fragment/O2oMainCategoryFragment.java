/*
 * Shows the local-service category screen: a left ListView of top-level categories drives a child
 * O2oCategoryFragment that shows the chosen category's content. bindData creates the adapter and
 * asks O2oMainCategoryPresenter for data. The presenter answers through setDataForCategory, which
 * refills the shared mDatas list, attaches the adapter and pushes the first category to the child.
 * The header's message, scan and search views open other screens. A scan that needs login parks
 * the scanned text in mCacheResult until onActivityResult picks it up.
 */
package com.eldatia.mobile_mall.module.o2o.category.fragment;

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
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfGoPayActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.o2o.category.adapter.O2oCategoryLeftListAdapter;
import com.eldatia.mobile_mall.module.o2o.category.presenter.O2oMainCategoryPresenter;
import com.eldatia.mobile_mall.module.o2o.category.view.Io2oCategoryView;
import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class O2oMainCategoryFragment extends BasicFragment implements
        Io2oCategoryView {

    private TextView mTvSearch;
    private LinearLayout mLinearContainer;
    private ListView mListView;
    private O2oCategoryLeftListAdapter mLeftAdapter;
    View mViewEmpty;
    private TextView mTvEmptyTip;
    private TextView mImgMsg;
    private TextView mImgScan;
    O2oMainCategoryPresenter mPresenter;
    /**
     * Child fragment added in initView; every category selection, including the blank placeholder,
     * is pushed to it through setCategoryData.
     */
    private O2oCategoryFragment mO2oCategoryFragment;
    private CircleView mViewDot;

    /**
     * Same list instance the left adapter reads, so setDataForCategory refills it in place rather
     * than replacing it.
     */
    List<O2oCategoryBean.CategoryItems> mDatas;
    /**
     * Scanned text kept while the user logs in; onActivityResult reads it and then resets it to
     * empty.
     */
    private String mCacheResult = "";
    /**
     * Request code shared by the login started from a scan and by onActivityResult, which uses it
     * to recognise that return.
     */
    public final int SCAN_FLAG = 2184;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_tab_category,
                null);
        mLinearContainer = (LinearLayout) Utils.findViewById(view,
                R.id.preson_normal_ly_zichan);
        mListView = (ListView) Utils.findViewById(view, R.id.listview);
        mViewEmpty = Utils.findViewById(view, R.id.pro_empty);
        mTvEmptyTip = (TextView) Utils.findViewById(view, R.id.txt_empty_tip);
        mO2oCategoryFragment = new O2oCategoryFragment();
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mO2oCategoryFragment).commitAllowingStateLoss();
        mImgMsg = (TextView) view.findViewById(R.id.img_message);
        mImgScan = (TextView) view.findViewById(R.id.img_scan);
        mViewDot = (CircleView) view.findViewById(R.id.view_dot);
        mViewDot.setCircleColor(0xffde3428);
        mTvSearch = (TextView) view.findViewById(R.id.tv_global_search);
        return view;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so bindData's delayed fetch and reloadDataIfNetworkError can use
        // mPresenter once this has been called.
        if (null == mPresenter) {
            mPresenter = new O2oMainCategoryPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // The adapter is not attached here; setDataForCategory sets it on the list after data
        // arrives.
        mLeftAdapter = new O2oCategoryLeftListAdapter(getContext(), mDatas,
                R.layout.item_listview_left_type);
        // The first fetch runs 10 ms later on the list's message queue, not during bindData
        // itself.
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                O2oCategoryBean.CategoryItems item = (O2oCategoryBean.CategoryItems) parent.getItemAtPosition(position);
                // Tapping the row that is already selected does nothing, so the child is not
                // reloaded.
                if (mLeftAdapter.getPosition() != position) {
                    // Centres the tapped row: with rows 3 to 9 visible, itemNums is 7, and tapping
                    // row 10 scrolls row 10 - 3 + 1 = 8 to the top, leaving row 10 near the
                    // middle.
                    int itemNums = mListView.getLastVisiblePosition()
                            - mListView.getFirstVisiblePosition() + 1;
                    if (Build.VERSION.SDK_INT >= 11) {
                        mListView.smoothScrollToPositionFromTop(
                                position - itemNums / 2 + 1, 0);
                    } else {
                        mListView.setSelection(position - itemNums / 2 + 1);
                    }
                    // Marks the new row in the adapter, which the check above compares against on
                    // the next tap.
                    mLeftAdapter.setPositon(position);
                    mO2oCategoryFragment.setCategoryData(item);
                }
            }

        });
        mImgMsg.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_message:
                // Messages need a logged-in user; otherwise the login screen opens instead.
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.img_scan:
                // Scanning starts only through passPermission, once the camera permission is
                // granted.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.tv_global_search:
                GlobalO2oSearchActivity.startMe(getContext(), GlobalO2oSearchActivity.TYPE_SHANPIN);
                break;
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getCategoryData();
    }

    @Override
    public void setDataForCategory(List<O2oCategoryBean.CategoryItems> datas, String message) {
        // An empty but non-null list means no categories: the empty view is shown, the list is
        // cleared, and the child gets a blank CategoryItems so it drops the previous category.
        if (null != datas && datas.size() == 0) {
            mLinearContainer.setVisibility(View.GONE);
            mViewEmpty.setVisibility(View.VISIBLE);
            // message is dereferenced here, so callers pass "" rather than null; an empty message
            // keeps the layout's default tip.
            if (message.length() > 0) {
                mTvEmptyTip.setText(message);
            }
            mDatas.clear();
            mDatas.addAll(datas);
            mListView.setAdapter(mLeftAdapter);
            O2oCategoryBean.CategoryItems tmp = new O2oCategoryBean.CategoryItems();
            mO2oCategoryFragment.setCategoryData(tmp);
            return;
        }
        // A null list is treated as a network failure.
        if (null == datas) {
            onNetworkError();
            return;
        }
        mLinearContainer.setVisibility(View.VISIBLE);
        mDatas.clear();
        mDatas.addAll(datas);
        mListView.setAdapter(mLeftAdapter);
        if (!ListUtils.isEmpty(datas)) {
            O2oCategoryBean.CategoryItems item = datas.get(0);
            // The first category is pushed, and row 0 highlighted, only while the child fragment
            // is attached.
            if (null != mO2oCategoryFragment && mO2oCategoryFragment.isAdded()) {
                mO2oCategoryFragment.setCategoryData(item);
                mLeftAdapter.setPositon(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // UNREAD_COUNT is read on every resume, so the dot also hides once nothing is unread;
        // showUnreadDot only ever turns it on.
        if (SobotUtils.UNREAD_COUNT > 0) {
            mViewDot.setVisibility(View.VISIBLE);
        } else {
            mViewDot.setVisibility(View.GONE);
        }
    }


    @Override
    public void showUnreadDot() {
        mViewDot.setVisibility(View.VISIBLE);
    }


    @Override
    public void passPermission(String permissionName) {
        // The callback gets the decoded text. It counts as one of the app's own codes only when
        // its URL parameters include action=qrCode; each check below is independent, so one code
        // can open several screens.
        CaptureActivity.startMe(getActivity(), new CaptureActivity.CaptureCallback() {
            @Override
            public void onCallback(String result) {
                LogUtil.d("zdl_reult", result);
                Map<String, String> maps = StringUtils.getUrlParams(result);
                boolean isOurs = false;
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("action".equals(key) && "qrCode".equals(value)) {
                        isOurs = true;
                        break;
                    }
                }
                if (isOurs) {
                    if (maps.containsKey("userId")) {  //代理用户
                        String userId = maps.get("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            EventManager.setScanAgentUser(userId);
                            MainActivity.startMe(getContext(), 0);
                        }

                    }
                    if (maps.containsKey("code") && !TextUtils.isEmpty(maps.get("code"))) {//用户领取商品
                        if (UserOperation.getInstance().isUserLogin()) {
                            // The session id is appended as an extra query parameter only when
                            // UrlUtil.isOwnHost accepts the URL.
                            ShowHtml5Activity.startMe(getActivity(), "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                        } else {
                            // Not logged in: keep the text and open login for a result;
                            // onActivityResult completes the step.
                            mCacheResult = result;
                            LoginActivity.startMeForResult(O2oMainCategoryFragment.this, SCAN_FLAG);
                        }
                    }
                    if (maps.containsKey("warehouseId")) {//仓库入口
                        String warehouseId = maps.get("warehouseId");
                        if (!TextUtils.isEmpty(warehouseId)) {
                            WarehouseV2Activity.startMe(getActivity(), warehouseId);
                        }
                    }

                    // Requires both the text "order_pay" anywhere in the scanned string and an
                    // orderCode parameter.
                    if (result.contains("order_pay") && maps.containsKey("orderCode")) {
                        BehalfGoPayActivity.startMe(getActivity(), maps.get("orderCode"));
                    }

                } else {
                    // Any other non-empty text is opened as a web page with no title.
                    if (!TextUtils.isEmpty(result)) {
                        ShowHtml5Activity.startMe(getActivity(), "", result);
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for SCAN_FLAG whatever resultCode is, building the pickup page URL from
        // mCacheResult the same way as the logged-in scan path.
        if (requestCode == SCAN_FLAG) {
            ShowHtml5Activity.startMe(getActivity(), "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&" + "sessionId=" + UserOperation.getInstance().getSessionId() : ""));
            mCacheResult = "";
        }
    }
}
