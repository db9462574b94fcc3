/*
 * Shows a category screen: a left-hand list of top-level categories beside an embedded child
 * CategoryFragment that displays the chosen category, with message, scan and search entries in the
 * header. initView builds the views and adds the child fragment. bindData prepares an empty list
 * and adapter, then asks the presenter for data, which comes back through setDataForLeftCategory.
 * Tapping a list item centres it, marks it selected and passes its id to the child fragment.
 * Scanning parses the scanned text as URL parameters and routes to agent binding, a pickup page, a
 * warehouse page or a plain web page. A logged-out pickup scan is cached and finished in
 * onActivityResult.
 */
package com.eldatia.mobile_mall.module.home.fragment;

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
import com.eldatia.mobile_mall.module.home.adapter.LeftTypeListAdapter;
import com.eldatia.mobile_mall.module.home.presenter.MainCategoryPresenter;
import com.eldatia.mobile_mall.module.home.view.IMainCategoryView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.category_entity.CategoryBean;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  区域 分类
 */
public class MainCategoryFragment extends BasicFragment implements IMainCategoryView {

    /**
     * Kept hidden by the layout until setDataForLeftCategory receives a non-empty list.
     */
    private LinearLayout mLinearContainer;
    private TextView mImgMsg, mImgScan;// 分别是 消息、二维码
    private ListView mListView;
    /**
     * Backs mLeftAdapter; it is cleared and refilled in place rather than replaced.
     */
    List<CategoryBean> mDatas;
    private LeftTypeListAdapter mLeftAdapter;

    /**
     * Child fragment added in initView; it receives the id of the selected category.
     */
    private CategoryFragment mCategoryFragment;
    private TextView mTvSearch;

    /**
     * Created lazily by getPresenter and used by the delayed load and the network retry.
     */
    MainCategoryPresenter mPresenter;

    private CircleView mViewDot;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_tab_category, null);
        mLinearContainer = (LinearLayout) Utils.findViewById(view, R.id.preson_normal_ly_zichan);
        mListView = (ListView) Utils.findViewById(view, R.id.listview);

        // commitAllowingStateLoss does not throw if state was already saved, but the child may not
        // be attached yet when data arrives, which is why setDataForLeftCategory checks isAdded.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mCategoryFragment = new CategoryFragment()).commitAllowingStateLoss();

        mImgMsg = (TextView) view.findViewById(R.id.img_message);
        mImgScan = (TextView) view.findViewById(R.id.img_scan);
        mViewDot = (CircleView) view.findViewById(R.id.view_dot);
        mViewDot.setCircleColor(0xffde3428);
        mTvSearch = (TextView) view.findViewById(R.id.tv_global_search);
        return view;
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MainCategoryPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        mLeftAdapter = new LeftTypeListAdapter(getContext(), mDatas, R.layout.item_listview_left_type);
        // The load is posted with a 10 ms delay, so it runs after bindData returns; mPresenter
        // must already be set by then.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getLeftData();
            }
        }, 10);
    }

    @Override
    public void setListener() {
        mImgMsg.setOnClickListener(this);
        mImgScan.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CategoryBean categoryBean = (CategoryBean) adapterView.getItemAtPosition(position);
                // Tapping the current selection returns early, so no reload and no duplicate
                // record event.
                if (mLeftAdapter.getPosition() == position) {
                    return;
                }
                // 将点击项滚动到可见区域的中间
                int step = (mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1) / 2;
                // Animates the scroll where the API is available; otherwise it jumps straight
                // there with setSelection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mListView.smoothScrollToPositionFromTop(position - step + 1, 0);
                } else {
                    mListView.setSelection(position - step + 1);
                }
                mLeftAdapter.setPositon(position);
                mCategoryFragment.setCategoryData(categoryBean.getCategoryId());
                // Logs an enter event carrying the category name and its id prefixed with "C:".
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("9.1", categoryBean.getCategoryName(), "C:" + categoryBean.getCategoryId()));
            }
        });
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_message:
                // The message center needs a logged-in user; otherwise the login screen opens
                // instead.
                if(UserOperation.getInstance().isUserLogin()){
                    MessageCenterActivity.startMe(getActivity());
                }else{
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.img_scan:
                // The camera permission is requested first; the scanner itself is opened in
                // passPermission.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.tv_global_search:
                GlobalSearchActivity.startMe(getContext());
                break;
        }
    }

    @Override
    public void setDataForLeftCategory(List<CategoryBean> categoryBeanList) {
        // A null or empty list is handled as a network error, and reloadDataIfNetworkError retries
        // getLeftData.
        if (ListUtils.isEmpty(categoryBeanList)) {
            onNetworkError();
        } else {
            mLinearContainer.setVisibility(View.VISIBLE);
            mDatas.clear();
            mDatas.addAll(categoryBeanList);
            // The adapter is attached only here, so the list shows nothing until the first
            // successful load.
            mListView.setAdapter(mLeftAdapter);
            if (!ListUtils.isEmpty(categoryBeanList)) {
                CategoryBean categoryBean = categoryBeanList.get(0);
                // The first category is shown by default, but only if the child fragment is
                // already attached.
                if (mCategoryFragment != null && mCategoryFragment.isAdded()) {
                    mCategoryFragment.setCategoryData(categoryBean.getCategoryId());
                }
            }
        }
    }

    @Override
    public void showUnreadDot() {
        mViewDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume from the static unread count; showUnreadDot can also show the
        // dot between resumes.
        if(SobotUtils.UNREAD_COUNT>0){//未读消息，则有1个红点
            mViewDot.setVisibility(View.VISIBLE);
        }else{
            mViewDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void passPermission(String permission) {
        CaptureActivity.startMe(getActivity(), new CaptureActivity.CaptureCallback() {
            @Override
            public void onCallback(String result) {

                LogUtil.d("zdl_reult", result);
                // The raw scan result is treated as a URL and split into its query parameters.
                Map<String, String> parmaters = StringUtils.getUrlParams(result);
                boolean hasAction = false;
                // Looks only for action=qrCode and stops at the first match.
                for (Map.Entry<String, String> entry : parmaters.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("action".equals(key)) {
                        if ("qrCode".equals(value)) {
                            // 该二维码是用来添加代理商扫码的
                            hasAction = true;
                            break;
                        }
                    }
                }
                // With that action, the userId, code and warehouseId checks run independently, so
                // one code holding several keys can start several activities.
                if (hasAction) {

                    if (parmaters.containsKey("userId")) {
                        String agentUserId = parmaters.get("userId");
                        if (!TextUtils.isEmpty(agentUserId)) {
                            // Stores the agent id, then starts MainActivity with index 0.
                            EventManager.setScanAgentUser(agentUserId);
                            MainActivity.startMe(getContext(), 0);
                        }
                    }

                    if (parmaters.containsKey("code") && !TextUtils.isEmpty(parmaters.get("code"))) {

                        if ((UserOperation.getInstance().isUserLogin())) {
                            // The session id is appended with "&" only when the URL's host is
                            // recognised by UrlUtil.isOwnHost.
                            ShowHtml5Activity.startMe(getActivity(), "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                        } else {
                            // The scan is kept so the pickup page can be opened after login
                            // returns with SCAN_FLAG.
                            mCacheResult = result;
                            LoginActivity.startMeForResult(MainCategoryFragment.this, SCAN_FLAG);
                        }
                    }

                    if (parmaters.containsKey("warehouseId")) {
                        String warehouseId = parmaters.get("warehouseId");
                        if (!TextUtils.isEmpty(warehouseId)) {
                            WarehouseV2Activity.startMe(getActivity(), warehouseId);
                        }
                    }
                } else {
                    // Any other non-empty scan opens as a web page with an empty title.
                    if (!TextUtils.isEmpty(result)) {
                        ShowHtml5Activity.startMe(getActivity(), "", result);
                    }
                }
            }
        });
    }


    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the same presenter call that bindData schedules.
        mPresenter.getLeftData();
    }


    @Override
    public boolean isTransparentDarkBar() {
        return true;
    }

    /**
     * Request code used for the login launch; onActivityResult matches on it.
     */
    public final int SCAN_FLAG = 0x888;
    private String mCacheResult = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_FLAG) {
            // Rebuilds the pickup URL from the cached scan with the same host check, then clears
            // the cache so it is not reused.
            ShowHtml5Activity.startMe(getActivity(), "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
            mCacheResult = "";
        }
    }
}
