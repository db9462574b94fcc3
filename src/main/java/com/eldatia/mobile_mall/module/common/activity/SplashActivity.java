/*
 * Launch screen that puts a privacy-consent dialog and an app signature check before a cached
 * splash advert, then moves on to the main screen. After consent, or if it was given before,
 * checkSign either shows a reinstall dialog or loads cached settings and home data, initialises
 * the application and calls showAd. showAd displays the cached advert only when its image is
 * already cached and then starts a countdown; otherwise it runs a short countdown. When the
 * countdown ends, the frame is tapped or the image fails, mIsFirst picks goHome or goGuide.
 * Tapping the advert instead opens the main screen with the advert's data.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.PreparationOperation;
import com.eldatia.mobile_mall.dialog.PrivacyPolicyDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.common.presenter.SplashPresenter;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.model.HomeV3Model;
import com.eldatia.mobile_mall.utils.SignCheck;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;

public class SplashActivity extends BasicActivity {

    private SimpleDraweeView mAdvertImage;


    /**
     * Current countdown, replaced on each start call; the click handlers and getTimer cancel it so
     * it cannot navigate after the user has already left.
     */
    CountDownTimer mTimer;
    /**
     * When true, the guide screen is chosen over the home screen; bindData sets it to false, so
     * showAd takes its advert path.
     */
    private boolean mIsFirst;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private TextView mTvTime;
    private SignCheck mSignCheck;
    private FrameLayout mFrameArea;
    private ShareModel mShareModel;

    private SplashPresenter mPresenter;

    /**
     * Cancels the countdown and closes the screen, but only once a countdown has been started;
     * with no timer it does nothing.
     */
    public void getTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher start that lands on top of an existing task would stack a second splash
        // screen, so in that case the screen closes at once.
        if (!isTaskRoot()) {   //SplashActivity是否是当前task的根节点,不是则退出！（SplashActivity要保证是根节点）
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContent(R.layout.activity_splash);
        // Nothing beyond the layout proceeds until consent: showPrivacyDialog leads to checkSign,
        // which drives the rest of start-up.
        showPrivacyDialog();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // A launch with a data URI records the sharing user id from its userId query parameter. An
        // empty value or the literal text "null" is stored as an empty id, so no earlier id is
        // kept.
        if (intent != null && intent.getData() != null) {
            mShareModel = new ShareModel();
            String userId = getIntent().getData().getQueryParameter("userId");
            if (!TextUtils.isEmpty(userId) && !"null".equals(userId)) {
                mShareModel.cacheShareInfoUserId(userId);
            } else {
                mShareModel.cacheShareInfoUserId("");
            }
        }
    }

    @Override
    public void initView() {
        mAdvertImage = (SimpleDraweeView) findViewById(R.id.advert_image);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mFrameArea = (FrameLayout) findViewById(R.id.frame_area);

    }

    @Override
    public void bindData() {
        setPageTitle("启动页");
        mIsFirst = false;
        // The advert stays hidden and unclickable until showAd has a cached image and Fresco has
        // set it.
        mAdvertImage.setVisibility(View.INVISIBLE);
        mAdvertImage.setClickable(false);
    }

    private void showAd() {
        if (!mIsFirst) {
            // The advert is shown only when a cached splash entry has a picture URL and that
            // picture is already in the image cache, so start-up never waits on a download; every
            // other case runs a short countdown instead.
            final ActivityBeanData.SplashInfo bean = new PreparationOperation().getFromCacheWithoutKey();

            if (bean != null && !TextUtils.isEmpty(bean.getPicUrl())) {

                Utils.hasAsyCache(bean.getPicUrl(), new Utils.IHasCache() {
                    @Override
                    public void hasCache(boolean has) {
                        if (has) {

                            // The tag carries the advert entry to the click listener, which passes
                            // it to MainActivity.
                            mAdvertImage.setTag(bean);
                            mFrameArea.setVisibility(View.VISIBLE);
                            mAdvertImage.setVisibility(View.VISIBLE);


                            // Asks Fresco to decode the picture at the display's width and height.
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(bean.getPicUrl()))
                                    .setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), UIHelper.getDisplayHeight()))
                                    .build();
                            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest)
                                    .setAutoPlayAnimations(true)
                                    .setOldController(mAdvertImage.getController());
                            AbstractDraweeController draweeController = draweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                    // The 3100 ms countdown begins only once the image is set; its
                                    // first tick, at about 3100 ms left, reads 3100/1000 + 1 = 4
                                    // seconds.
                                    start(3100);
                                    mAdvertImage.setClickable(true);
                                    mTvTime.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    // A failed image load skips the countdown and leaves at once.
                                    if (!mIsFirst) {
                                        goHome();
                                    } else {
                                        goGuide();
                                    }
                                }
                            }).build();

                            mAdvertImage.setController(draweeController);

                            // The tracking view subclass records the picture URL as its element
                            // name.
                            if (mAdvertImage instanceof TrackSimpleDraweeView) {
                                ((TrackSimpleDraweeView) mAdvertImage).setElementName(bean.getPicUrl());
                            }
                        } else {
                            // An uncached picture gets only a 200 ms countdown rather than a wait
                            // for the download.
                            start(200);
                        }
                    }
                });


            } else {
                start(300);
            }
        } else {
            start(300);
        }

    }

    private void showPrivacyDialog() {
        // Consent is read from the stored configuration. The dialog is created once and reused,
        // and its confirm callback is the only way forward from it.
        if (!ConfigOperation.getInstance().getAgreePrivacyPilicy()) {
            if (privacyPolicyDialog == null) {
                privacyPolicyDialog = new PrivacyPolicyDialog(this);
            }
            privacyPolicyDialog.setCallback(new PrivacyPolicyDialog.Callback() {
                @Override
                public void onConfirmPrivacy() {
                    checkSign();
                }
            });
            privacyPolicyDialog.show();
        } else {
            checkSign();
        }

    }

    @Override
    public void setListener() {
        mAdvertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first stops the countdown from also navigating after this tap has
                // already opened the main screen.
                if (null != mTimer) {
                    mTimer.cancel();
                }
                MainActivity.startMe(SplashActivity.this, (ActivityBeanData.SplashInfo) mAdvertImage.getTag());
                finish();
            }
        });
        mFrameArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTimer) {
                    mTimer.cancel();
                }
                if (!mIsFirst) {//正常进入
                    goHome();
                } else {
                    goGuide();
                }
            }
        });
    }

    private void checkSign() {
        if (mSignCheck == null) {
            // The expected certificate fingerprint is fixed here; a mismatch shows the reinstall
            // dialog and start-up goes no further.
            mSignCheck = new SignCheck(SplashActivity.this, "5B:1E:E5:32:61:7E:25:10:74:8B:C5:3B:9B:01:DF:0B:CA:A5:04:B8");
        }
        if (!mSignCheck.check()) {
            onShowInvalidateApkDialog();
        } else {
            // Settings and cached home data are loaded, and the application is initialised, before
            // showAd decides what to show.
            mPresenter.getCacheSetting();
            ActivityBeanData.ActivityBean cacheHomeInfo = new HomeV3Model().getCacheHomeInfo();
            ((MallApplication) getApplication()).setActivityBean(cacheHomeInfo);
            ApplicationHelper.getInstance().initApplication(MallApplication.context);
            showAd();
        }
    }

    /**
     * 显示伪造的apk对话框
     */
    public void onShowInvalidateApkDialog() {
        // The dialog cannot be dismissed by touching outside it. Its single button opens a browser
        // chooser on a fixed web address and closes this screen 2000 ms later, leaving time for
        // the chooser to start.
        final TipDialog tipDialog = TipDialog.createTipDialog(this, "温馨提示",
                "您好，您当前安装的APP非官方渠道的安装包，请在正规应用市场渠道上安装对应的安装包！");
        tipDialog.setSingleBtnText("前往安装").setOnSingleBtnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.eldatia.mobile_mall");
                        intent.setData(contentUrl);
                        startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 2000L);
                    }
                });
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SplashPresenter(this, this);
        }
        return mPresenter;
    }

    protected void goHome() {
        MainActivity.startMe(this);
        // The fade-in and scale-out animations replace the default transition into the main
        // screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_scale_out);
        finish();
    }

    protected void goGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * 开始倒计时
     */
    private void start(long time) {
        // Ticks once per second and the label rounds up: with 1500 ms left it shows 1500/1000 + 1
        // = 2 seconds. onFinish sets the label to 1 before navigating.
        mTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                mTvTime.setText((millisUntilFinished / 1000 + 1) + "秒跳过");
            }

            public void onFinish() {
                mTvTime.setText("1秒跳过");
                if (!mIsFirst) {
                    goHome();
                } else {
                    goGuide();
                }
            }
        };
        mTimer.start();

    }

    @Override
    public void networkChange(boolean isConnected) {
        // Connectivity changes only hide the top tip view here; nothing is reloaded.
        hideTopTipView();
    }

}
