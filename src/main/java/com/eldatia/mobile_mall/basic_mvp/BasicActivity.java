/*
 * Base class for the app's screens: it wraps the platform activity lifecycle, lays shared overlay
 * views over each screen's own layout, and turns presenter callbacks into visible states. In
 * onCreate it installs a view factory, registers with ActivityManager, starts the presenter and
 * reads the launch Intent. When the layout is set through setContentView, initBase runs the
 * subclass hooks initView, bindData and setListener in that order. Loading, error, empty and
 * network-tip views are created on first use and added to the same content FrameLayout, so they
 * draw above the screen. Runtime permissions pass one at a time through mPermissionQueue, with an
 * explanation dialog before each system request.
 */
package com.eldatia.mobile_mall.basic_mvp;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.eldatia.mobile_mall.Monitor.Monitor;
import com.eldatia.mobile_mall.Monitor.trackView.TrackImageView;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginFirstActivity;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 说明： APP中Activity的基类， 以后所有的Activity都只要继承这个基类， 实现所以的父类的抽象方法， 使用里面封装的方法。
 * <p>
 */
public abstract class BasicActivity extends AppCompatActivity implements IBaseView,
    View.OnClickListener {

    /**
     * Request code used when the single-permission requestNeedPermissions queues an entry; the
     * array overload with a code uses the caller's code instead.
     */
    private static final int REQUEST_CODE = 100;
    private View mEmptyLayoutLl;
    /**
     * First child of the content FrameLayout, which is the screen's own layout; set in initBase
     * and searched first by findViewById.
     */
    private View mContentView;
    private TextView mReloadTxt, txt_network_error;
    private Dialog mLoadingDialog;
    private ProgressBar mPageLoadingView;
    private FrameLayout mContentLayout;
    private NetworkChangeReceive networkChangeReceive;
    private IntentFilter intentFilter;
    private View mErrorLayout, mPartErrorView;
    private FragmentManager fragmentManager;

    /**
     * 是否透明状态栏
     */
    private boolean mStatusBarTransparent = false;


    /**
     * Fill colour for the status bar strip that initBase adds; the strip is added only when this
     * is greater than zero and the bar is translucent.
     */
    protected int mStatusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Clears the saved fragment state before super.onCreate, so the fragment manager does not
        // restore old fragments from this bundle.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Must run before super.onCreate, where AppCompat installs its own inflater factory,
        // because a LayoutInflater takes only one factory.
        this.setOurFactory();
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        keepFontSize();


        // Subclasses build their first fragments only on a fresh start, not when the activity is
        // rebuilt from a saved bundle.
        if (savedInstanceState == null) {
            firstCreateFragment();
        }

        if (getPresenter() != null) {
            getPresenter().onCreate();
        }
        // The analytics calls and the connectivity receiver are set up only after the user has
        // agreed to the privacy policy; onDestroy unregisters the receiver only if it was
        // registered here.
        if (ConfigOperation.getInstance().getAgreePrivacyPilicy()) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkChangeReceive = new NetworkChangeReceive();
            registerReceiver(networkChangeReceive, intentFilter);
        }
        if (getIntent() != null) {
            getDataFromIntent(getIntent());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initBase();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initBase();
    }

    public void setContent(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * Runs after each setContentView. The screen's layout is child 0 at this point; overlays added
     * later sit above it. ButterKnife binding happens before initView so that subclasses can use
     * bound fields there.
     */
    private void initBase() {
        mContentView = getContentLayout().getChildAt(0);

        // Adds a coloured view as tall as the status bar and pushes the screen's layout down by
        // the same height, so content does not sit under a translucent bar.
        if (mStatusBarTransparent && mStatusBarColor > 0) {
            View view = new View(this);
            int statusHeight = AppTools.getStatusHeight(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                statusHeight);
            view.setBackgroundColor(mStatusBarColor);
            getContentLayout().addView(
                view,
                layoutParams
            );

            // Assumes the layout's params are MarginLayoutParams; the content FrameLayout gives
            // them FrameLayout params, which qualify.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            lp.topMargin = statusHeight;
        }
        addLoading();
        ButterKnife.bind(this);
        initView();
        bindData();
        setListener();
        // Any layout with a view whose id is back gets standard back behaviour without wiring it
        // in the subclass.
        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    /**
     * A 30dp by 30dp spinner centred over the page. It starts INVISIBLE and only
     * show/hidePageLoadingView toggle it.
     */
    private void addLoading() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIHelper.dip2px(30),
            UIHelper.dip2px(30));
        lp.gravity = Gravity.CENTER;
        mPageLoadingView = new ProgressBar(this);
        mPageLoadingView.setBackgroundResource(R.drawable.load_more_logo);
        Drawable animDrawable = getResources().getDrawable(R.drawable.update_loading_progressbar_anim);
        animDrawable.setBounds(0, 0, animDrawable.getMinimumWidth(), animDrawable.getMinimumHeight());
        mPageLoadingView.setIndeterminateDrawable(animDrawable);
        mPageLoadingView.setVisibility(View.INVISIBLE);
        getContentLayout().addView(mPageLoadingView, lp);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (android.R.id.content == id) {
            return super.findViewById(android.R.id.content);
        }

        View v = mContentView.findViewById(id);
        if (v == null) {
            return super.findViewById(id);
        }
        return (T) v;
    }

    public void setContent(View view) {
        setContentView(view);
    }

    public FrameLayout getContentLayout() {
        if (mContentLayout == null) {
            mContentLayout = super.findViewById(android.R.id.content);
        }
        return mContentLayout;
    }

    @Override
    public void showPageLoadingView() {
        // The spinner only moves between INVISIBLE and VISIBLE; if some other code sets it to
        // GONE, neither method changes it.
        if (mPageLoadingView != null && View.INVISIBLE == mPageLoadingView.getVisibility()) {
            mPageLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePageLoadingView() {
        if (mPageLoadingView != null && View.VISIBLE == mPageLoadingView.getVisibility()) {
            mPageLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call builds a new dialog and replaces mLoadingDialog. A dimAmount of 0 leaves the
     * screen behind the dialog undimmed, and touches outside it do not dismiss it.
     */
    public Dialog createProgressDialog() {
        mLoadingDialog = new Dialog(this, R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.dimAmount = 0f;
        mLoadingDialog.getWindow().setAttributes(params);
        return mLoadingDialog;
    }

    public Dialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        return mLoadingDialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ConfigOperation.getInstance().getAgreePrivacyPilicy()) {
            MobclickAgent.onPause(this);
        }
        // When isForeground(this) returns false, a toast reminds the user that the app keeps
        // running in the background.
        if (!ActivityManager.getInstance().isForeground(this)) {
            showToast("应用仍在后台运行，如需退出，请先进入示例商城应用，按手机“返回键”退出。");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ConfigOperation.getInstance().getAgreePrivacyPilicy()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void hideLoadErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (mPartErrorView != null) {
            mPartErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError() {
        onNetworkError();
    }

    @Override
    public void onServerError(int errCode, String errMsg) {
        onNetworkError();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Shows the full-page error layout and creates it on first use. showEmpty and
     * showErrorTextOnly call this first because they read the views it creates.
     */
    @Override
    public void onNetworkError() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        } else {
            initErrorLayout();
            if (mErrorLayout == null) {
                return;
            }
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout is inflated against the content FrameLayout to get FrameLayout params, then added
     * on top. It is offset below a 44dp header plus the status bar when that bar is translucent.
     * For example, 72px bar + 132px (44dp at density 3) = a 204px top margin.
     */
    private void initErrorLayout() {
        if (mErrorLayout == null) {
            mErrorLayout = LayoutInflater.from(this).inflate(R.layout.layout_network_error,
                getContentLayout(),
                false);
            getContentLayout().addView(mErrorLayout);
            int statusHeight = AppTools.getStatusHeight(this);
            int topFix = (mStatusBarTransparent ? (statusHeight) : 0) + UIHelper.dip2px(44);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mErrorLayout.getLayoutParams();
            lp.topMargin = topFix;
            mReloadTxt = (TextView) mErrorLayout.findViewById(R.id.txt_reload);
            txt_network_error = (TextView) mErrorLayout.findViewById(R.id.txt_network_error);
            // Reload hides both error views before asking the subclass to load again, so the page
            // does not keep showing the error while the load runs.
            mReloadTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideLoadErrorView();
                    BasicActivity.this.reloadDataIfNetworkError();
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg, 3000);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoadingDialog() {
        // Showing or dismissing a dialog on a finishing or destroyed activity is skipped.
        if (isActivityDestroy()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        ProgressBar load = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
        load.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on isFinishing
     * alone.
     */
    public boolean isActivityDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing()) {
                return true;
            }
        } else {
            if (isDestroyed() || isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideLoadingDialog() {
        if (isActivityDestroy()) {
            return;
        }
        // The dialog's spinner is hidden before dismissing, and showLoadingDialog makes it visible
        // again before the next show.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar load = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
            load.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    public FragmentManager getBaseFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    public FragmentTransaction getFragmentTransaction() {
        return getBaseFragmentManager().beginTransaction();
    }

    /**
     * With isBack the replacement goes onto the back stack, so pressing back restores the previous
     * fragment. commit runs the change asynchronously.
     */
    public void replaceFragment(int containerId, BasicFragment e, boolean isBack) {
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.replace(containerId, e);
        if (isBack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Subclass hook, called from onCreate only when there is no saved state.
     */
    public void firstCreateFragment() {

    }

    public abstract void initView();

    public abstract void bindData();

    public abstract void setListener();

    public abstract BasePresenter getPresenter();

    /**
     * The presenter is stopped and RestUtils requests cancelled only when a presenter exists.
     * OkRestUtils requests are cancelled in every case.
     */
    @Override
    protected void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().onDestroy();
            RestUtils.cancelRequestHandleByContext(this);
        }
        ActivityManager.getInstance().removeActivity(this);
        if (null != networkChangeReceive) unregisterReceiver(networkChangeReceive);
        OkRestUtils.cancelRequestHandleByContext(this);
        super.onDestroy();
    }

    @Override
    public void onNetworkWithDataError() {
    }

    /**
     * With no data on screen, a network error turns into the full-page error. With data, the
     * screen stays as it is.
     */
    @Override
    public void hasContentWhenNetWorkError(boolean isHasData) {
        if (!isHasData) {
            onNetworkError();
        }
    }

    @Override
    public void hideTopTipView() {
        if (mPartErrorView != null) {
            mPartErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * bringToFront keeps the top tip above overlays added after it, such as the error layout.
     */
    @Override
    public void showTopTipView() {
        if (mPartErrorView != null) {
            mPartErrorView.bringToFront();
            mPartErrorView.setVisibility(View.VISIBLE);
        } else {
            initTopNetTip();
            if (mPartErrorView == null) {
                return;
            }
            mPartErrorView.bringToFront();
            mPartErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same top offset as the error layout. Tapping the tip opens the system settings
     * screen and hides the tip.
     */
    private void initTopNetTip() {
        if (mPartErrorView != null) {
            return;
        }
        mPartErrorView = LayoutInflater.from(this).inflate(R.layout.layout_top_net_error,
            getContentLayout(), false);
        getContentLayout().addView(mPartErrorView);
        int statusHeight = AppTools.getStatusHeight(this);
        int topFix = (mStatusBarTransparent ? (statusHeight) : 0) + UIHelper.dip2px(44);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPartErrorView.getLayoutParams();
        lp.topMargin = topFix;
        mPartErrorView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent setting = new Intent("android.settings.SETTINGS");
                    startActivity(setting);
                    mPartErrorView.setVisibility(View.GONE);
                }
            }
        );
    }

    /**
     * 当网络错误时，重新加载数据后，子类重写这个方法
     */
    public void reloadDataIfNetworkError() {

    }

    /**
     * Updates a header TextView with id title if the layout has one, and always sets the activity
     * title. setPageTitle sets only the latter.
     */
    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) titleView.setText(title);
        super.setTitle(title);
    }

    public void setPageTitle(String pageTitle) {
        super.setTitle(pageTitle);
    }

    /**
     * 设置back键
     *
     * @param imageId
     */
    public void setBackImageResource(int imageId) {
        ImageView img = (ImageView) this.findViewById(R.id.back);
        if (img != null) {
            img.setImageResource(imageId);
        }
    }

    /**
     * Returns null when the layout has no view with this id.
     */
    public TextView getTopRightTv() {
        return (TextView) this.findViewById(R.id.forgetZhifu);
    }

    /**
     * 在onCreate中用启动的Intent调用，子类重写以读取传递的数据
     *
     * @param data
     */

    public void getDataFromIntent(Intent data) {
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public void finish() {
        // Hides the keyboard first, so it does not stay open over the next screen.
        hideSoftKey();
        super.finish();
    }

    public void hideSoftKey() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Only receives touches that no view consumed. With a focused view, the touch only hides the
     * keyboard, and the result of that call becomes the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Monitor sees every touch before normal dispatch and cannot stop it.
        Monitor.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * From Marshmallow on, a missing permission is queued with REQUEST_CODE 100 and a tip dialog
     * is offered; a permission already held goes straight to the one-argument passPermission.
     * Older versions grant at install time, so every permission passes at once.
     */
    public void requestNeedPermissions(String permission) {

        if (AppTools.isMarshmallowOrHigher()) {
            if (TextUtils.isEmpty(permission)) {
                return;
            }

            if (PermissionManager.getInstance().lacksPermissions(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mPermissionQueue.offer(new Pair<>(permission, REQUEST_CODE));
                    showTipDialog(false);
                }
            } else {
                passPermission(permission);
            }
        } else {
            passPermission(permission);
        }
    }

    /**
     * Entries whose getPermissionMessage is empty; onRequestPermissionsResult requests them
     * directly, with no tip dialog.
     */
    private Queue<Pair<String, Integer>> mNeedIgnore = new LinkedList<>();
    /**
     * Set when the user taps agree, so that the dismiss listener can tell an agree from a refusal.
     */
    private boolean isClickOk = false;
    /**
     * True while a polled entry is being handled. It keeps later entries waiting in
     * mPermissionQueue.
     */
    private boolean isTipShowing = false;

    private void showTipDialog(boolean isShow) {
        // A dialog opens here only when this entry is the sole one in the queue and no earlier
        // entry is still being handled. Otherwise the entry waits until showTipDialog(true) is
        // called from a permission result or a refused dialog.
        if ((mPermissionQueue.size() == 1 && !isTipShowing) || isShow) {
            // Example: for CAMERA then ACCESS_FINE_LOCATION, CAMERA is polled and shown. The
            // location entry then sits alone in the queue, but isTipShowing is true, so it waits.
            // It is polled after the camera request's system result, or after a refusal.
            final Pair<String, Integer> permission = mPermissionQueue.poll();
            // Polling an empty queue resets isTipShowing to false, which lets the next offered
            // entry open a dialog again.
            isTipShowing = permission != null;
            if (permission != null && !TextUtils.isEmpty(permission.first)) {

                // An entry with no message shows no dialog and is handed to mNeedIgnore.
                // isTipShowing is cleared, but the queue does not advance here.
                if (TextUtils.isEmpty(getPermissionMessage(permission.first))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mNeedIgnore.offer(permission);
                    }
                    isTipShowing = false;
                    return;
                }

                final TipDialog dialog = new TipDialog(this);
                dialog.setTitleText("使用权限提示");
                dialog.setMessage(getPermissionMessage(permission.first));
                dialog.setLeftBtnText("不同意");
                dialog.setRightBtnText("同意");
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击了取消按钮，标记为 false,会走onDismiss
                        isClickOk = false;
                        dialog.dismiss();
                    }
                }).setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //点击了确定按钮，标记为 true，走系统请求权限方法，onDismiss中不会回调失败
                            isClickOk = true;
                            // The entry's own request code goes to the system, so
                            // onRequestPermissionsResult can pass it on to the code-aware hooks.
                            requestPermissions(new String[]{permission.first}, permission.second);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isClickOk) {
                            //点了确定按钮
                            isClickOk = false;
                        } else {//点了取消按钮或者弹窗右上按钮
                            // A refusal reports only through the one-argument failPermission, then
                            // moves on to the next queued entry.
                            failPermission(permission.first);
                            showTipDialog(true);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Unknown permissions get a generic message. Both location permissions share one text. The
     * argument must not be null, because a switch on a null String throws.
     */
    protected String getPermissionMessage(String requestPermission) {
        String permissionMessage = "使用功能需要权限";
        switch (requestPermission) {
            case Manifest.permission.CAMERA:
                permissionMessage = "示例商城需要访问您的相机，以便您正常使用扫码、拍摄等服务";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionMessage = "示例商城需要获取您的位置信息，以为您精准匹配周边商家、商品、服务、库存、信息内容等。";
                break;
        }
        return permissionMessage;
    }

    /**
     * Each entry goes through the single-permission path, so each queued one uses REQUEST_CODE
     * 100.
     */
    public void requestNeedPermissions(String[] permissions) {
        if (AppTools.isMarshmallowOrHigher()) {
            if (ListUtils.isEmpty(permissions)) {
                return;
            }

            for (String permission : permissions) {
                requestNeedPermissions(permission);
            }
        } else {
            for (String permission : permissions) {
                passPermission(permission);
            }
        }
    }

    /**
     * 申请权限
     *
     * @param permissions 申请的权限数组
     * @param requestCode 申请权限码
     */
    public void requestNeedPermissions(String[] permissions, int requestCode) {
        // Same flow as the single-permission method, but it keeps the caller's requestCode.
        // Permissions already held go to the two-argument passPermission only.
        if (AppTools.isMarshmallowOrHigher()) {
            if (ListUtils.isEmpty(permissions)) {
                return;
            }

            for (String permission : permissions) {
                if (PermissionManager.getInstance().lacksPermission(permission)) {
                    mPermissionQueue.offer(new Pair<>(permission, requestCode));
                    showTipDialog(false);
                } else {
                    passPermission(permission, requestCode);
                }
            }
        } else {
            for (String permission : permissions) {
                passPermission(permission, requestCode);
            }
        }
    }

    /**
     * 权限申请结果监听
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Without ignored entries, the next queued tip dialog is opened. Otherwise every ignored
        // entry is requested now, and the tip queue does not advance in this call.
        if (mNeedIgnore.size() <= 0) {
            showTipDialog(true);
        } else {
            Pair<String, Integer> poll = mNeedIgnore.poll();
            while (poll != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{poll.first}, poll.second);
                }
                poll = mNeedIgnore.poll();
            }
        }

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Each result reaches both overloads of the pass or fail hooks, so subclasses can
            // override whichever one they use.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                passPermission(permission);
                passPermission(permission, requestCode);
            } else {
                failPermission(permission);
                failPermission(permission, requestCode);
                PermissionManager.getInstance().toastTip(this, permission);
                // After a denial, when the system says no rationale should be shown, the app's
                // details settings page is opened with the same requestCode, if a settings
                // activity can handle the Intent.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, requestCode);
                    }
                }
            }
        }
    }

    /**
     * 权限通过
     *
     * @param permission 通过的权限
     */
    public void passPermission(String permission) {

    }

    /**
     * 权限不通过
     *
     * @param permission 不通过的权限
     */
    public void failPermission(String permission) {

    }

    /**
     * Code-aware hook, called for permissions that are already held and for granted results from
     * the system.
     */
    public void passPermission(String permission, int requestCode) {

    }

    public void failPermission(String permission, int requestCode) {

    }

    /**
     * Permissions waiting for their tip dialog, each paired with the request code to use. The
     * permission methods above and showTipDialog share this queue.
     */
    Queue<Pair<String, Integer>> mPermissionQueue = new LinkedList<>();

    /**
     * Each call forces fontScale to 1.0 on the returned Resources, so sp sizes ignore the system
     * font-size setting. Errors from updateConfiguration are swallowed and the Resources are
     * returned anyway.
     */
    @Override
    public Resources getResources() {

        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1.0f;

        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Applies a default Configuration once during onCreate, after super.onCreate.
     */
    private void keepFontSize() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Turns an empty string resource into "".
     */
    public String getStringById(int resId) {
        String tmp = getResources().getString(resId);
        return TextUtils.isEmpty(tmp) ? "" : tmp;
    }

    /**
     * Creates the empty-state layout only when it must become visible. Any visibility other than
     * GONE, INVISIBLE included, creates it.
     */
    public void showEmptyLayout(int visibility) {
        if (mEmptyLayoutLl != null) {
            mEmptyLayoutLl.setVisibility(visibility);
        } else {
            // 尚未创建且要隐藏时无需创建
            if (visibility == View.GONE) {
                return;
            }
            initEmptyLayout();
            if (mEmptyLayoutLl == null) {
                return;
            }
            mEmptyLayoutLl.setVisibility(visibility);
        }
    }

    private void initEmptyLayout() {
        if (mEmptyLayoutLl == null) {
            mEmptyLayoutLl = LayoutInflater.from(this).inflate(R.layout.layout_empty_product,
                getContentLayout(), false);
            getContentLayout().addView(mEmptyLayoutLl);
        }
    }

    /**
     * Reuses the error layout as a passive empty state: transparent, not clickable, with no reload
     * button and no icon. The extra tip texts are hidden only when msg is not empty.
     */
    @Override
    public void showEmpty(String msg) {
        onNetworkError();
        mErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        mErrorLayout.setClickable(false);
        mReloadTxt.setVisibility(View.GONE);
        txt_network_error.setText(msg);
        if (!StringUtils.isEmpty(msg)) {
            mErrorLayout.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mErrorLayout.findViewById(R.id.tv_gogo).setVisibility(View.GONE);
        }
        txt_network_error.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Same as showEmpty, except the reload button stays visible, so the user can retry.
     */
    @Override
    public void showErrorTextOnly(String msg) {
        onNetworkError();
        mErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        mErrorLayout.setClickable(false);
        mReloadTxt.setVisibility(View.VISIBLE);
        txt_network_error.setText(msg);
        if (!StringUtils.isEmpty(msg)) {
            mErrorLayout.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mErrorLayout.findViewById(R.id.tv_gogo).setVisibility(View.GONE);
        }
        txt_network_error.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Inner class, so it reaches the activity's system services and views. A usable network hides
     * the top tip and an absent one shows it, and then subclasses are told through networkChange.
     */
    class NetworkChangeReceive extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                hideTopTipView();
                networkChange(true);
            } else {
                showTopTipView();
                networkChange(false);
            }
        }
    }

    /**
     * 网络改变通知子类，如果子类需要判断网络状态做处理需要重写这个方法
     *
     * @param isNetWorkAvaiable 网络是否可用
     */
    public void networkChange(boolean isNetWorkAvaiable) {
    }

    /**
     * Plain ImageView tags and the full SimpleDraweeView class name are inflated as tracking
     * subclasses. Every other tag goes to the AppCompat delegate, so AppCompat widget substitution
     * still applies.
     */
    private void setOurFactory() {
        LayoutInflaterFactory factory = new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                switch (name) {
                    case "ImageView":
                        return new TrackImageView(context, attrs);
                    case "com.facebook.drawee.view.SimpleDraweeView":
                        return new TrackSimpleDraweeView(context, attrs);
                }
                return getDelegate().createView(parent, name, context, attrs);
            }
        };
        LayoutInflaterCompat.setFactory(LayoutInflater.from(this), factory);
    }

    /**
     * One map per activity; getParams_2 returns this same instance, so callers change it in place.
     */
    protected Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams_2() {
        return params;
    }

    /**
     * 当想实现半透时可以调用此方法
     */
    public void setStatusBarTransparent(boolean darkBar) {
        // Below KitKat nothing happens. Otherwise mStatusBarTransparent becomes true, which moves
        // the error and top-tip layouts down by the status bar height. It also affects initBase,
        // so it must be called before setContentView to take effect there.
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mStatusBarTransparent = true;
            setStatusDarkBar(darkBar);
        }
    }

    /**
     * 当需要将整个view(根布局)都延伸到状态栏下面时可以调用此方法(例如想在根布局的任意位置显示【bar】,一个view,一个TextView...),
     * 则使用此方法;
     * <p>
     * 颜色值为浅灰色,黑色字体;
     */
    public void setTransparent() {
        // Uses a light grey colour with the dark-mode flag on.
        setTransparent(0xfffafafa, true);
    }

    /**
     * 当需要将整个view(根布局)都延伸到状态栏下面时可以调用此方法(例如想在根布局的任意位置显示【bar】,一个view,一个TextView...)
     * <p>
     * api<19(4.4)无法实现需求;
     *
     * @param isDarkMode 设置StatusBar的模式;暗黑模式->true;高亮模式->false;
     */
    public void setTransparent(int color, boolean isDarkMode) {
        // From Lollipop on, the bar is coloured directly and the translucent flag is cleared.
        // Older versions fall back to a translucent bar, where the stored colour is only used by
        // initBase.
        mStatusBarColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            setStatusDarkBar(isDarkMode);
        } else {
            setStatusBarTransparent(isDarkMode);
        }
    }

    /**
     * 当view被延伸到状态栏下面后,如果此view的padding-top没有预留statusbar的高度(padding-top<=0),
     * 则调用此方法把view的padding-top设为statusbar的高度;
     *
     * @param view
     */
    public void setViewTopPadding(View view) {
        // Leaves a view alone if it already has a top padding. Otherwise it sets the padding to
        // the status bar height and keeps the other three sides.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getPaddingTop() <= 0) {
                view.setPadding(view.getPaddingLeft(), AppTools.getStatusHeight(this),
                    view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * Adds to the current margin, so each call pushes the view down by another status bar height.
     * Views whose params have no margins are left as they are.
     */
    public void addMarginTopStatusBar(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += AppTools.getStatusHeight(this);
            }
        }
    }

    /**
     * DeviceUtils handles the bar mode first. From Marshmallow on, setSystemUiVisibility replaces
     * all flags: darkBar=true sets LIGHT_STATUS_BAR, which draws dark icons on a light bar.
     */
    public void setStatusDarkBar(boolean darkBar) {
        DeviceUtils.setStatusBarDarkMode(this, darkBar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();

            if (darkBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * @param newIntent 需要跳转的意图
     * @param mContext  跳转的上下文对象
     */
    public static void startActivityNeedLogin(Intent newIntent, Context mContext) {
        // When no user is logged in, the Intent is sent to LoginFirstActivity and the original
        // target's class name is stored under className. The Intent must name an explicit
        // component, since getComponent is read with no null check, and the caller's Intent is
        // modified in place.
        if (!UserOperation.getInstance().isUserLogin()) {
            ComponentName componentName = new ComponentName(mContext, LoginFirstActivity.class);
            newIntent.putExtra("className", newIntent.getComponent().getClassName());
            newIntent.setComponent(componentName);
            mContext.startActivity(newIntent);
        } else {
            mContext.startActivity(newIntent);
        }
    }
}
