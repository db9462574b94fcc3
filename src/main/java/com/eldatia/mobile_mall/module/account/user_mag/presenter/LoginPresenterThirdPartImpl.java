/*
 * Handles WeChat and QQ sign-in through ShareSDK. A click authorizes the chosen platform and asks
 * for the user profile; the platform listener hands the profile to checkBinding. checkBinding
 * posts the profile with a channel type to the third-party login service, and the reply comes back
 * as an EventBus event under its own tag. A successful reply stores the user through UserOperation
 * and closes the view. mIsDestroyed, set in onDestroy, keeps the clicks and the posted runnables
 * from touching the view once the screen is gone, and checkBinding fills the shared profile
 * fields.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.DeferredHandler;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.UserDataBean;
import com.torsanix.model.user_entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 登录模块-第三方登录(微信、QQ)
 */

public final class LoginPresenterThirdPartImpl extends SendCodePersenter<ILoginView> {

    /**
     * The profile handling and the dialog hiding run as runnables posted here, not directly inside
     * the ShareSDK callbacks.
     */
    private final DeferredHandler mHandler = new DeferredHandler();
    private static final String TAG_THIRDLOGIN_ACTION = "tag_thirdlogin_action";
    // 性别，1-男,0-女
    private int mSex = 1;
    /**
     * Checked by the click methods and by every posted runnable, since nothing here removes the
     * platform listener when the presenter is destroyed.
     */
    private boolean mIsDestroyed;
    private String mAccessToken;
    private String mUsrId;
    private String mUsrNickName;
    private String mUsrIconUrl;
    private String mUnionId;
    private ILoginView mViewCallback;

    public LoginPresenterThirdPartImpl(Context context, ILoginView viewCallback) {
        super(context, viewCallback);
        this.context = context;
        mViewCallback = viewCallback;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mIsDestroyed = true;
    }

    public void clickWXLogin() {
        if (mIsDestroyed)
            return;

        // Only WeChat is checked for an installed client; QQ goes straight to authorize.
        if (!isApkInstalled(context, "com.tencent.mm")) {
            Utils.showToast("未安装微信客户端");
        } else {
            authorize(new Wechat());
        }
    }
    public void clickQQLogin() {
        if (mIsDestroyed)
            return;

        authorize(new QQ());
    }

    private void authorize(Platform plat) {
        mViewCallback.showLoadingDialog();
        // MobSDK is initialised on every authorize call, just before the platform is used.
        MobSDK.init(context);
        // Clears the stored authorization so the user authorizes again instead of reusing a cached
        // account.
        plat.removeAccount(true);
        plat.setPlatformActionListener(myPlatformActionListener);
        plat.SSOSetting(false);
        // Asks for the user profile; the result comes back to myPlatformActionListener with
        // ACTION_USER_INFOR.
        plat.showUser(null);
    }

    private final PlatformActionListener myPlatformActionListener = new PlatformActionListener() {

        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
            // Only the user-info action goes on; the keys of the returned map are only logged, and
            // checkBinding reads the profile from the platform's PlatformDb.
            if (action == Platform.ACTION_USER_INFOR) {
                for (String key : res.keySet()) {
                    Log.w("key", key);
                }
                checkBinding(platform);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // For any failing action this hides the dialog through the posted runnable and shows a
            // toast.
            hideLoadingDlg();
            Utils.showToast("授权失败");
            t.printStackTrace();

        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancel of the user-info action hides the dialog, and shows the toast only while
            // the presenter is alive.
            if (action == Platform.ACTION_USER_INFOR) {
                hideLoadingDlg();
                if(!mIsDestroyed && mViewCallback != null)
                    Utils.showToast("授权失败");
            }
        }
    };

    private void checkBinding(final Platform platform) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Does nothing if the presenter was destroyed before the runnable ran.
                if(mIsDestroyed || mViewCallback == null)
                    return;

                mViewCallback.showLoadingDialog();
                PlatformDb platdb = platform.getDb();
                mAccessToken = platdb.getToken();
                mUsrId = platdb.getUserId();
                mUnionId = platdb.get("unionid");
                mUsrNickName = platdb.getUserName();
                mUsrIconUrl = platdb.getUserIcon();
                String gender = platdb.getUserGender();
                // Maps the gender to mSex: "m" gives 1, "f" gives 0, and an empty or any other
                // value gives -1.
                if (TextUtils.isEmpty(gender))
                    mSex = -1;
                else if (gender.equals("m"))
                    mSex = 1;
                else if (gender.equals("f"))
                    mSex = 0;
                else
                    mSex = -1;

                //channelType 1:qq，2:wechat
                String channelType = null;
                // Wechat sends channelType "2" and QQ sends "1"; any other platform would leave a
                // null value in the map.
                if (platform instanceof Wechat) {
                    channelType = "2";
                } else if (platform instanceof QQ) {
                    channelType = "1";
                }
                Map<String, String> map = new HashMap<>();
                map.put("channelType", channelType);
                map.put("uuid", mUsrId);
                map.put("nickname", mUsrNickName);
                map.put("avatarImg", mUsrIconUrl);
                // Sends the platform user id as uuid, with the nickname and avatar; onEvent or
                // onLoginErrorEvent handles the reply under TAG_THIRDLOGIN_ACTION.
                RestUtils.post(context, "https://app.shop.example/app-user/apis/v2/users/mobile/thirdParty/app/login", map, generateHandler(UserDataBean.class,
                        TAG_THIRDLOGIN_ACTION, LoginPresenterThirdPartImpl.this.context));

                Log.w("", "cur time:" + System.currentTimeMillis());
                Log.w("", "expire time:" + platdb.getExpiresTime());
                Log.w("", "expire in:" + platdb.getExpiresIn());
                Log.w("", "mUsrId:" + mUsrId);
                Log.w("", "mUsrNickName:" + mUsrNickName);
                Log.w("", "mUsrIconUrl:" + mUsrIconUrl);
                Log.w("", "gender:" + gender);
            }
        });
    }

    private void hideLoadingDlg() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if(!mIsDestroyed && mViewCallback != null)
                    mViewCallback.hideLoadingDialog();
            }
        });
    }


    /**
     * getPackageInfo throws when the package is missing, so any exception is read as not
     * installed.
     */
    private static boolean isApkInstalled(Context c, String pkgName) {
        boolean ret = false;
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = c.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            pkgInfo = null;
        }

        ret = (pkgInfo != null);
        return ret;
    }

    @Subscriber(tag = TAG_THIRDLOGIN_ACTION)
    public void onEvent(UserDataBean dataBean) {
        mViewCallback.hideLoadingDialog();
        UserEntity userBean = dataBean.getData();
        // Only result "000" stores the user and closes the view; other results just hide the
        // dialog.
        if (userBean != null && "000".equals(userBean.getResult())) {

            UserOperation.getInstance().onUpgrade();
            UserOperation.getInstance().setVersionCode();
            UserOperation.getInstance().setUserInfo(userBean);

            mViewCallback.close();
        }

    }

    @Subscriber(tag = TAG_THIRDLOGIN_ACTION)
    public void onLoginErrorEvent(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }
}
