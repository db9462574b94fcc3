/*
 * Base fragment for MVP screens. It wraps the subclass layout from initView in a FrameLayout and
 * stacks overlays on it: an optional status-bar strip, a centred page spinner, and error and empty
 * layouts that are inflated on first use. Lifecycle callbacks drive the presenter, calling its
 * onCreate after the activity is created and its onDestroy before super.onDestroy. After the
 * presenter starts, the subclass hooks getIntentData, bindData and setListener run in that order.
 * The IBaseView error, empty and loading methods switch those overlays on and off. Runtime
 * permissions go through a queue, so only one explanation dialog is on screen at a time, and
 * results are reported through passPermission and failPermission.
 */
package com.eldatia.mobile_mall.basic_mvp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.Monitor.Monitor;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BasicFragment extends Fragment implements IBaseView, View.OnClickListener {
    // 请求码
    private static final int REQUEST_CODE = 100;
    protected TextView txt_network_error;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private Dialog mLoadingDialog;
    /**
     * 全屏loading
     */
    private ProgressBar mPageLoadingView;
    protected TextView mReloadTxt;
    private View mContentLayout;
    /**
     * Root view returned by onCreateView. Each overlay is added to it after the content, so later
     * children draw on top of earlier ones.
     */
    private FrameLayout mContainerView;
    private View mErrorLayout;
    private View mEmptyLayout;

    protected int mStatusBarColor;
    protected boolean isTransparentBar; //判断是否是状态栏透明
    private IntentFilter intentFilter;
    /**
     * Set in onActivityCreated and read by isFragmentCreated together with a context check.
     */
    private boolean mFragmentCreated;
    protected boolean mIsVisible;

    /**
     * Permissions waiting for an explanation dialog. requestNeedPermissions fills it, and
     * showTipDialog takes one entry per dialog.
     */
    Queue<Pair<String, Integer>> mPermissionQueue = new LinkedList<>();
    /**
     * Permissions whose explanation message is empty. They skip the dialog and are requested
     * directly the next time onRequestPermissionsResult runs.
     */
    private Queue<Pair<String, Integer>> mNeedIgnore = new LinkedList<>();
    /**
     * Set when the user taps agree, so the dismiss listener does not count that dismissal as a
     * refusal.
     */
    private boolean isClickOk;
    /**
     * True while a permission explanation dialog is on screen.
     */
    private boolean isTipShowing;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the view check, so isFragmentCreated reflects the lifecycle even when no view
        // was created.
        mFragmentCreated = true;
        // Without a view, none of the presenter or subclass setup runs.
        if (getView() == null) {
            return;
        }
        if (getPresenter() != null) {
            getPresenter().onCreate();
        }
        // The host activity's intent is passed before bindData, so a subclass can read extras
        // there and use them while binding.
        getIntentData(getActivity().getIntent());
        bindData();
        setListener();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Final, so every subclass gets the same wrapper around its initView layout.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContainerView = new FrameLayout(getContext());

        mContentLayout = initView();

        mContainerView.addView(mContentLayout);
        // When isTransparentBar() is true, setTransparent() sets the field and the default strip
        // colour, replacing any colour set earlier. A subclass can instead call
        // setTransparent(color) from initView to get the strip with its own colour.
        if (isTransparentBar()) {
            setTransparent();
        }
        if (isTransparentBar) {
            //增加状态栏
            int statusBarHeight = AppTools.getStatusHeight(getContext());
            View statusBarView = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            statusBarView.setBackgroundColor(mStatusBarColor);
            getContentLayout().addView(statusBarView, layoutParams);
            // initView must return a view whose layout params are MarginLayoutParams or absent.
            // When they are absent, addView gives it FrameLayout's default params, which are
            // margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
            params.topMargin = statusBarHeight;
        }

        // Added last, so the spinner sits above the content and the status strip. It starts
        // INVISIBLE.
        addLoading();
        return mContainerView;

    }

    /**
     * add加载动画
     */
    private void addLoading() {
        // A square of UIHelper.dip2px(30) pixels per side, centred in the container.
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(UIHelper.dip2px(30), UIHelper.dip2px(30));
        loadingParams.gravity = Gravity.CENTER;
        mPageLoadingView = new ProgressBar(getContext());
        mPageLoadingView.setBackgroundResource(R.drawable.load_more_logo);
        final Drawable mDrawable = getResources().getDrawable(R.drawable.update_loading_progressbar_anim);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mPageLoadingView.setIndeterminateDrawable(mDrawable);
        mPageLoadingView.setVisibility(View.INVISIBLE);
        getContentLayout().addView(mPageLoadingView, loadingParams);
    }

    /**
     * 子类初始化布局
     *
     * @return
     */
    public abstract View initView();

    /**
     * 子类数据绑定
     */
    public abstract void bindData();

    /**
     * 子类设置各种监听器
     */
    public abstract void setListener();

    /**
     * 子类点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    public FrameLayout getContentLayout() {
        return mContainerView;
    }

    /**
     * fragment 请求刷新
     */
    public void refreshData() {

    }

    /**
     * 重新获取数据
     */
    public void reloadData() {
        // The isAdded check stops reloads once the fragment is detached. Otherwise the error
        // overlay is hidden and the subclass override of reloadDataIfNetworkError refetches.
        if (isAdded()) {
            hideLoadErrorView();
            reloadDataIfNetworkError();
        }
    }

    /**
     * Empty hook. It is called by reloadData and by the reload button on the error layout.
     */
    public void reloadDataIfNetworkError() {
    }

    /**
     * 查询有没有请求过接口拿过数据
     */
    public void hasContentWhenNetWorkError(boolean isHasContent) {
        // If content is already on screen, the error layout stays hidden and the old data remains
        // visible. With no content, the full error layout appears.
        if (!isHasContent) {
            onNetworkError();
        }
    }

    /**
     * Inflated once with the container supplying layout params, then attached by hand, so it
     * stacks above everything added before it.
     */
    private void initEmptyLayout() {
        if (mEmptyLayout == null && getContext() != null) {
            mEmptyLayout = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_empty_product, getContentLayout(), false);
            getContentLayout().addView(mEmptyLayout);
        }
    }

    /**
     * 显示空的view
     */
    public void showEmptyLayout(boolean isShow){
        // Inflation is skipped while the fragment has no context. mEmptyLayout then stays null and
        // the call does nothing.
        initEmptyLayout();
        if (mEmptyLayout == null) {
            return;
        }
        mEmptyLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 显示全屏loading
     */
    @Override
    public void showPageLoadingView() {
        // The error overlay is hidden first, so the spinner never shows on top of it.
        hideLoadErrorView();
        // Only INVISIBLE is switched to VISIBLE. A spinner set to GONE elsewhere stays hidden.
        if (mPageLoadingView != null && View.INVISIBLE == mPageLoadingView.getVisibility()) {
            mPageLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏全屏loading
     */
    @Override
    public void hidePageLoadingView() {
        if (mPageLoadingView != null && View.VISIBLE == mPageLoadingView.getVisibility()) {
            mPageLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void close() {

    }

    /**
     * 消除其他页面的交互
     */
    public void showTopTipView() {

    }

    /**
     * 允许其他页面的交互
     */
    public void hideTopTipView() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNetworkWithDataError() {
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy, while the fragment is still intact.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        super.onDestroy();
    }

    public abstract BasePresenter getPresenter();

    @Override
    public void hideLoadErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError() {
        onNetworkError();
    }

    @Override
    public void onServerError(int statusCode, String responseString) {
        onNetworkError();
    }

    @Override
    public void onNetworkError() {
        // The error layout is created on first use. Without a context it stays null and nothing is
        // shown.
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        } else {
            initErrorLayout();
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoadingDialog() {
        // Because it is created lazily, the dialog is tied to the activity present at the first
        // call.
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        // The spinner inside the dialog follows the dialog: VISIBLE while it is shown, INVISIBLE
        // after dismissal.
        ProgressBar load = mLoadingDialog.findViewById(R.id.load);
        load.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar load = mLoadingDialog.findViewById(R.id.load);
            load.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    public void refreshLocation(AMapLocation aMapLocation) {

    }

    public Dialog createProgressDialog() {
        // Also stores the dialog in mLoadingDialog, so calling this directly replaces the cached
        // one. Touches outside do not cancel it, and a dimAmount of 0 leaves the screen behind
        // undimmed.
        mLoadingDialog = new Dialog(getActivity(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams localLayoutParams = mLoadingDialog.getWindow().getAttributes();
        localLayoutParams.dimAmount = 0.00F;
        mLoadingDialog.getWindow().setAttributes(localLayoutParams);
        return mLoadingDialog;
    }

    /**
     * 显示错误错误view
     */
    private void initErrorLayout() {
        // Follows the same lazy pattern as the empty layout. The top margin is forced to 0, so the
        // overlay starts at the top of the container.
        if (mErrorLayout == null && getContext() != null) {
            mErrorLayout = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_network_error, getContentLayout(), false);
            getContentLayout().addView(mErrorLayout);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mErrorLayout.getLayoutParams();
            params.topMargin = 0;
            mReloadTxt = (TextView) mErrorLayout.findViewById(R.id.txt_reload);
            txt_network_error = mErrorLayout.findViewById(R.id.txt_network_error);
            // Default reload action: hide the error and refetch. showErrorTextOnly replaces this
            // listener.
            mReloadTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideLoadErrorView();
                    reloadDataIfNetworkError();
                }
            });
        }
    }

    @Override
    public void showEmpty(String msg) {
        // Reuses the error layout as an empty state. onNetworkError creates it if needed and makes
        // it visible before its views are changed below.
        onNetworkError();
        mErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        // The layout gets a transparent background and is not clickable, so the content behind
        // shows through and taps on the background are not consumed by it.
        mErrorLayout.setClickable(false);
        mReloadTxt.setVisibility(View.GONE);
        // The two hint views are hidden only when a message is given. With an empty message they
        // are left as they are.
        if (!StringUtils.isEmpty(msg)) {
            mErrorLayout.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mErrorLayout.findViewById(R.id.tv_gogo).setVisibility(View.GONE);
        }
        txt_network_error.setText(msg);
        // Removes any icon drawn beside the message.
        txt_network_error.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void showErrorTextOnly(String msg) {
        onNetworkError();
        mErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        mErrorLayout.setClickable(false);
        // Unlike showEmpty, this keeps the reload button visible.
        mReloadTxt.setVisibility(View.VISIBLE);
        txt_network_error.setText(msg);
        if (!StringUtils.isEmpty(msg)) {
            mErrorLayout.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mErrorLayout.findViewById(R.id.tv_gogo).setVisibility(View.GONE);
        }
        txt_network_error.setCompoundDrawables(null, null, null, null);
        // Replaces the default reload listener, so a retry also shows the page spinner while data
        // reloads.
        mReloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLoadErrorView();
                showPageLoadingView();
                reloadDataIfNetworkError();
            }
        });
    }

    /**
     * 判断Tab页面是否已经显示在用户面前
     *
     * @param isVisibleToUser
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // onVisible runs only while the fragment is added, but onInvisible runs on every false
        // hint. mIsVisible follows the hint in both cases.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            if (isAdded()) {
                onVisible();
            }
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    /**
     * Tab显示给用户时调用
     */
    public void onVisible() {
    }

    /**
     * Tab隐藏不显示给用户时调用
     */
    public void onInvisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every hide or show change is reported to Monitor.getInstance().
        Monitor.getInstance().onFragmentHiddenChanged(this, hidden);
    }

    //判断是否是透明状态栏
    public boolean isTransparentBar() {
        return false;
    }


    /**
     * 是否设置状态栏黑色字体图标
     */
    public boolean isTransparentDarkBar() {
        return false;
    }


    /**
     * 设置状态栏透明
     */
    public void setTransparent() {
        // Applies a fixed default colour to the status-bar strip built in onCreateView.
        isTransparentBar = true;
        setTransparent(0xfffafafa);
    }

    /**
     * 设置状态栏透明
     */
    public void setTransparent(int color) {
        // Takes effect only if called before onCreateView builds the strip, for example from
        // initView.
        isTransparentBar = true;
        mStatusBarColor = color;
    }

    // View为内置的fitsSystemWindow属性赋值,可动态改变paddingTop
    public void setTopPadding(View view) {
        if (view == null) {
            return;
        }
        // Only views without top padding are changed, so a second call does not add the status-bar
        // height again.
        if (Build.VERSION.SDK_INT >= 19 && view.getPaddingTop() <= 0) {
            view.setPadding(view.getPaddingLeft(), AppTools.getStatusHeight(getContext()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    // 给View的高度赋值
    public void setViewHeight(View view) {
        if (view == null) {
            return;
        }
        // Heights of 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) all pass this check and are
        // replaced by the status-bar height. A fixed positive height is left unchanged.
        if (Build.VERSION.SDK_INT >= 19 && view.getLayoutParams() != null && view.getLayoutParams().height <= 0) {
            view.getLayoutParams().height = +AppTools.getStatusHeight(getContext());
            view.requestLayout();
        }
    }

    // 给View的高度赋值
    public void addViewHeight(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19 && view.getLayoutParams() != null) {
            // Adds to the current height, so each call grows the view again. For example, 120px
            // with a 60px status bar becomes 180px.
            view.getLayoutParams().height = view.getLayoutParams().height + AppTools.getStatusHeight(getContext());
            view.requestLayout();
        }
    }

    public String getStringById(int res) {
        String msg = getResources().getString(res);
        // Turns a null result into an empty string.
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void closeRefresh(Object refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        // Callers must pass a PullToRefreshRecyclerView, because any other non-null type throws
        // ClassCastException. Both the pull-up and pull-down refresh states are ended.
        PullToRefreshRecyclerView mPullRefresh = (PullToRefreshRecyclerView) refreshLayout;
        mPullRefresh.onPullUpRefreshComplete();
        mPullRefresh.onPullDownRefreshComplete();
    }

    /**
     * 为了解决fragment在被回收的情况下getcontext为空
     *
     * @return
     */
    public boolean isFragmentCreated() {
        // True only after onActivityCreated and while a context is attached, so callers can skip
        // work once the fragment has been recycled.
        return mFragmentCreated && (getContext() != null);
    }

    public void setRefreshEnable(boolean enable) {

    }

    //********************************************-权限相关-*****************************************************//

    /**
     * 请求权限
     *
     * @param permission
     */
    public void requestNeedPermissions(String permission) {
        // When AppTools.isMarshmallowOrHigher() is false, the permission is reported as granted
        // without being checked.
        if (AppTools.isMarshmallowOrHigher()) {
            if (TextUtils.isEmpty(permission)) return;
            // Missing permissions are queued and shown one dialog at a time. For example, if
            // CAMERA and then both location permissions are requested in a row, the dialog opens
            // for CAMERA. The others wait in the queue because isTipShowing is set or the queue
            // already holds more than one entry.
            if (PermissionManager.getInstance().lacksPermissions(permission)) {
                mPermissionQueue.offer(new Pair<String, Integer>(permission, REQUEST_CODE));
                showTipDialog(false);
            } else {
                passPermission(permission);
            }
        } else {
            passPermission(permission);
        }
    }

    /**
     * 判断是否缺少权限
     *
     * @param per
     */
    public void requestNeedPermissions(String[] per) {
        if (AppTools.isMarshmallowOrHigher()) {
            // An empty array does nothing. Each entry then goes through the single-permission
            // path, so queueing behaves as if they were requested one by one.
            if (ListUtils.isEmpty(per)) return;
            for (String permission : per) {
                requestNeedPermissions(permission);
            }
        } else {
            // On older versions, each entry is reported as granted.
            for (String permission : per) {
                passPermission(permission);
            }
        }
    }

    protected String getPermissionMessage(String permission) {
        // Both location permissions share one message, and any other permission gets generic text.
        // A subclass override that returns an empty message sends the permission to mNeedIgnore
        // instead of a dialog.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "示例商城需要获取您的位置信息，以为您精准匹配周边商家、商品、服务、库存、信息内容等。";
            case Manifest.permission.CAMERA:
                return "示例商城需要访问您的相机，以便您正常使用扫码、拍摄等服务";
            default:
                return "使用功能需要权限";
        }
    }

    /**
     * 获取到权限的操作
     *
     * @param pass
     */
    public void passPermission(String pass) {

    }

    public void failPermission(String fail) {

    }

    /**
     * 权限检查后续过程
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When mNeedIgnore is empty, the next queued explanation dialog opens. Otherwise every
        // ignored permission is requested now, and the dialog queue continues when that request's
        // result arrives.
        if (mNeedIgnore.size() <= 0) {
            showTipDialog(true);
        } else {
            Pair<String, Integer> needIgnore = mNeedIgnore.poll();
            while (needIgnore != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{needIgnore.first}, needIgnore.second);
                }
                needIgnore = mNeedIgnore.poll();
            }
        }
        // permissions and grantResults are parallel arrays. Each granted entry goes to
        // passPermission, and each denied one goes to failPermission with a toast.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                passPermission(permission);
            } else {
                failPermission(permission);
                PermissionManager.getInstance().toastTip(getContext(), permission);
                if ((getActivity() != null && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]))) {
                    // 用户勾选了不再询问，提示用户手动打开权限
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    // The settings screen opens only if some activity resolves the intent, and it
                    // is started with the same request code.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(intent, requestCode);
                    }
                }
            }
        }
    }

    /**
     * 弹出权限提示框
     */
    private void showTipDialog(boolean isAll) {
        // No dialog opens while another is showing. With isAll false, a dialog opens only when the
        // queue holds exactly the entry just added.
        if (isTipShowing || (mPermissionQueue.size() != 1 && !isAll)) return;
        // The entry is removed before the context check, so without a context it is dropped with
        // no dialog and no failPermission call.
        Pair<String, Integer> poll = mPermissionQueue.poll();
        if (poll == null || TextUtils.isEmpty(poll.first)) return;
        if (getContext() == null) return;
        final String permessage = getPermissionMessage(poll.first);
        if (TextUtils.isEmpty(permessage)) {
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above the entry goes to mNeedIgnore and is requested directly on
                // the next onRequestPermissionsResult. Below 23 it is dropped.
                mNeedIgnore.offer(poll);
            }
            return;
        }
        final TipDialog dialog = new TipDialog(getContext());
        dialog.setTitleText("使用权限提示");
        dialog.setMessage(permessage);
        dialog.setLeftBtnText("不同意");
        dialog.setRightBtnText("同意");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only dismisses the dialog. The refusal is reported from the dismiss
                // listener.
                isClickOk = false;
                dialog.dismiss();
            }
        }).setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // isClickOk is set only on API 23 and above. Below that, agreeing is handled
                    // like a refusal by the dismiss listener, and failPermission runs.
                    isClickOk = true;
                    requestPermissions(new String[]{poll.first}, poll.second);
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal other than "agree" counts as a refusal. The next queued dialog
                // then opens.
                isTipShowing = false;
                if (isClickOk) {
                    // Reset, so the next dialog counts its dismissal as a refusal unless agree is
                    // tapped.
                    isClickOk = false;
                    return;
                }
                failPermission(poll.first);
                showTipDialog(true);
            }
        });
        // Set just before show, so a request arriving while the dialog is up is queued instead of
        // opening a second dialog.
        isTipShowing = true;
        dialog.show();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKey() {
        // peekDecorView returns null until the window's decor exists, and then nothing is hidden.
        View currentFocus = getActivity().getWindow().peekDecorView();
        if (currentFocus != null) {
            InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Empty hook, called from onActivityCreated with the host activity's intent before bindData.
     */
    public void getIntentData(Intent intent) {

    }
}
