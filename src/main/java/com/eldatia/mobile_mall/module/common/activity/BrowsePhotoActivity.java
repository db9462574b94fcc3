/*
 * A pager for browsing a list of images, with an optional video on the first page. The startMe
 * helpers pass the photo list and start position, plus either a flag that wraps paths into
 * big-image URLs or a video path, start offset and play flag. When a video path is given, page 0
 * shows a PlayVideoView in a square holder instead of an image. Selecting page 0 starts the video
 * and any other page pauses it. Expanding requests landscape, and the configuration change then
 * moves the video between the square holder and the full-screen container. Lifecycle callbacks
 * pause playback and restore it, and the screen is kept on only while it plays.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.PlayViewActionListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.product.widget.PlayVideoView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.ui.CustPhotoView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片浏览界面
 */
public class BrowsePhotoActivity extends Activity {
    /**
     * Paths or URLs shown in order; with a video, entry 0 is also passed to the video view.
     */
    private List<String> mPhotos;
    private TextView mTvShowNum;
    private ImageView mIvBack;
    private ViewPager mPager;
    /**
     * Full-screen host that holds the video while in landscape.
     */
    private FrameLayout mFrameFullContainer;
    private int mPosition;
    /**
     * When true, each path is wrapped by UrlUtil at big-image size before loading; the default is
     * true.
     */
    private boolean mIsNeedJoin = true;
    private PlayVideoView mVideoView;
    private String videoPath;
    /**
     * Offset taken from the intent and divided by 1000 before use, so 12500 becomes 12.
     */
    private long startPos;
    private boolean isPlay;
    /**
     * Updated by the video's playState callback.
     */
    private boolean mIsVideoPlaying;
    /**
     * Snapshot of mIsVideoPlaying taken in onPause, so onResume restarts the video only if it was
     * playing.
     */
    private boolean mResumeVideo;
    /**
     * Square holder shown as page 0 while in portrait.
     */
    private FrameLayout mFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        initView();

    }

    private void initView() {
        mFrameFullContainer = (FrameLayout) findViewById(R.id.frame_container);
        mTvShowNum = (TextView) findViewById(R.id.tv_show_num);
        // May be null; the counter text is set only for a non-empty list.
        mPhotos = getIntent().getStringArrayListExtra("photos");
        mPosition = getIntent().getIntExtra("position", 0);
        mIsNeedJoin = getIntent().getBooleanExtra("isNeedJoin", true);
        if (!ListUtils.isEmpty(mPhotos)) {
            // Position 2 of 5 photos shows "3/5".
            mTvShowNum.setText(getSpanString(mPosition + 1, mPhotos.size()));
        }
        videoPath = getIntent().getStringExtra("videoPath");
        startPos = getIntent().getLongExtra("startPos", 0);
        isPlay = getIntent().getBooleanExtra("isPlay", false);
        if(!TextUtils.isEmpty(videoPath)) {
            // Reads entry 0 of mPhotos, so a video needs a non-empty photo list.
            mVideoView = new PlayVideoView(BrowsePhotoActivity.this, videoPath, mPhotos.get(0), (startPos / 1000), false);
            mVideoView.setUserPlay(isPlay);
            if(Build.VERSION.SDK_INT >= 21) {
                // Same transition name the startMe overloads give the shared element, so on API
                // 21+ the video view is the transition target.
                mVideoView.setTransitionName(getString(R.string.product_img_transition));
            }
            mFrameLayout = new FrameLayout(this);
            // A square whose side is the display width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIHelper.getDisplayWidth(), UIHelper.getDisplayWidth());
            params.gravity = Gravity.CENTER;
            mFrameLayout.addView(mVideoView, params);

            mVideoView.setPlayAndPauseListener(new PlayViewActionListener() {
                @Override
                public void playState(boolean isPlaying) {
                    mIsVideoPlaying = isPlaying;
                    if (isPlaying) {
                        // Keeps the screen awake only while the video plays.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }

                @Override
                public void clickExpand(View view, String videoPath, long startPos, boolean isPlay) {
                    // Requests the orientation opposite to the current expand state, then flips
                    // the flag; onConfigurationChanged moves the view.
                    setFullScreen(!mVideoView.isExpand());
                    mVideoView.setExpand(!mVideoView.isExpand());
                }

                @Override
                public void clickBack() {
                    setFullScreen(false);
                    mVideoView.setExpand(false);
                }
            });

            // Autostarts only when opening on the video page with the play flag set, because
            // setCurrentItem runs before the page listener is added.
            if(mPosition == 0 && isPlay) {
                mVideoView.start();
            }
        }

        mIvBack = (ImageView) findViewById(R.id.back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.pager);
        // 15dp gap between pages, converted to pixels by screen density.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos != null ? mPhotos.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // With a video, page 0 returns the holder and never shows photo 0 as an image;
                // without one it falls through to a normal image page.
                if(position == 0) {
                    if(mFrameLayout != null) {
                        container.addView(mFrameLayout);
                        return mFrameLayout;
                    }
                }
                // Inflated with no parent and added to the container below.
                View view = LayoutInflater.from(BrowsePhotoActivity.this).inflate(R.layout.layout_load_image, null);
                final ProgressBar loadView = (ProgressBar) view.findViewById(R.id.img_page_loading);
                final TextView reLoad = (TextView) view.findViewById(R.id.tv_reload);
                final CustPhotoView imageView = (CustPhotoView) view.findViewById(R.id.iv_photo);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.enable();
                imageView.setmLoadProgressListener(new CustPhotoView.LoadProgressListener() {
                    @Override
                    public void loadStart() {
                        loadView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void loadComplte() {
                        // The spinner shows on loadStart and hides again on success or failure.
                        loadView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void loadFail() {
                        loadView.setVisibility(View.INVISIBLE);
                        // Failure also shows the reload text, which retries the same URI.
                        reLoad.setVisibility(View.VISIBLE);
                    }

                });
                if (mIsNeedJoin) {
                    imageView.setImageUri(UrlUtil.wrapImageByType(mPhotos.get(position), UrlUtil.TARGET_BIG));
                } else {
                    imageView.setImageUri(mPhotos.get(position));
                }

                // Tapping the image closes the viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                reLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides itself before retrying; loadFail shows it again if the retry also
                        // fails.
                        reLoad.setVisibility(View.GONE);
                        if (mIsNeedJoin) {
                            imageView.setImageUri(UrlUtil.wrapImageByType(mPhotos.get(position), UrlUtil.TARGET_BIG));
                        } else {
                            imageView.setImageUri(mPhotos.get(position));
                        }
                    }
                });

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are whole views, so isViewFromObject compares the view with the returned
                // object by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Runs before the listener is attached, so the first selection triggers no onPageSelected.
        mPager.setCurrentItem(mPosition);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 starts the video whatever the original play flag was.
                mTvShowNum.setText(getSpanString(position + 1, mPhotos.size()));
                if(position == 0 && mVideoView != null) {
                    mVideoView.start();
                } else if(mVideoView != null) {
                    mVideoView.pause();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resources configuration, not newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            initHalfFullState(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            initHalfFullState(false);
        }
    }

    /**
     * In landscape it sets immersive full-screen flags on KitKat and above, then moves the video
     * from the square holder into the full-screen container filling it. In portrait it restores
     * the system UI and puts the video back as a display-width square.
     */
    private void initHalfFullState(boolean is) {
        if(is) {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            // 显示自定义全屏
            mFrameLayout.removeView(mVideoView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mFrameFullContainer.addView(mVideoView, params);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mFrameFullContainer.removeView(mVideoView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIHelper.getDisplayWidth(), UIHelper.getDisplayWidth());
            params.gravity = Gravity.CENTER;
            mFrameLayout.addView(mVideoView, params);
        }
    }

    /**
     * Requests the orientation only if it differs, so the same request is not made twice.
     */
    protected void setFullScreen(boolean isFull){
        if(isFull) {
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation for leaving.
        overridePendingTransition(0, 0);
        // Saved before pausing, because pausing would report the video as stopped.
        mResumeVideo = mIsVideoPlaying;
        if(mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mVideoView != null && mResumeVideo) {
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pages are detached before the video is stopped.
        if (mPager != null) {
            mPager.removeAllViews();
        }
        if(mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    private SpannableString getSpanString(int clickIndex, int size) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(clickIndex)).append("/").append(String.valueOf(size));
        SpannableString spannableString = new SpannableString(sb.toString());
        // Enlarges only the digits of the current index by 1.45; for "12/20" that is characters 0
        // to 2.
        spannableString.setSpan(new RelativeSizeSpan(1.45f), 0, String.valueOf(clickIndex).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//放大当前序号的字体
        return spannableString;
    }

    @Override
    public void onBackPressed() {
        // When the video is expanded, back returns it to portrait first instead of closing.
        if(mVideoView != null && mVideoView.isExpand()) {
            setFullScreen(false);
            mVideoView.setExpand(false);
        } else {
            finish();
        }
    }

    /**
     * 跳转界面
     *
     * @param photos   地址
     * @param position 当前
     */
    public static void startMe(Context context, ArrayList<String> photos, int position) {
        // No wrap flag is passed, so paths are wrapped by default.
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * 跳转界面
     *
     * @param photos     地址
     * @param isNeedJoin 是否需要包装图片地址
     */
    public static void startMe(Context context, ArrayList<String> photos, boolean isNeedJoin) {
        // No position is passed, so browsing starts at page 0.
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("isNeedJoin", isNeedJoin);
        context.startActivity(intent);
    }

    public static void startMe(Activity context, View shared, ArrayList<String> photos, int position){
        // Shared-element launch using the same transition name the video view uses.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shared, context.getString(R.string.product_img_transition));
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * 跳转界面
     */
    public static void startMe(Activity context, View shared, ArrayList<String> photos, int position, String videoPath, long startPos, boolean isPlay) {
        // Video variant; startPos is in milliseconds, as the divide by 1000 in initView shows.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shared, context.getString(R.string.product_img_transition));
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("startPos", startPos);
        intent.putExtra("isPlay", isPlay);
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }
}
