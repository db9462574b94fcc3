/*
 * A full-screen product video player. It reads the video path, cover path, start position and play
 * flag from the intent, builds a PlayVideoView and places it at the bottom of the frame container.
 * The window is kept awake only while the view reports playing. Playback follows the lifecycle:
 * paused in onPause, started in onResume, stopped in onDestroy. When the video path is empty no
 * view is created, and every lifecycle hook skips playback.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bigkoo.convenientbanner.PlayViewActionListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.widget.PlayVideoView;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * @Description 全屏播放商品视频
 */
public class PlayVideoActivity extends AppCompatActivity {
    private TextView mIvBack;
    private TextView mTvTitle;
    private String videoPath;
    private String coverPath;
    /**
     * Read as given and passed on divided by 1000 with integer division, so 12500 becomes 12.
     */
    private long startPos;
    private boolean isPlay;

    private PlayVideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        mIvBack = (TextView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        coverPath = getIntent().getStringExtra("coverView");
        videoPath = getIntent().getStringExtra("videoPath");
        startPos = getIntent().getLongExtra("startPos", 0L);
        isPlay = getIntent().getBooleanExtra("isPlay", false);
        // Without a video path, mVideoView stays null, and the null checks below rely on that.
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoView = new PlayVideoView(this, videoPath, coverPath,
                    startPos / 1000, true);
            int displayHeight = UIHelper.getDisplayHeight();
            // The cover is a centred square whose side is the display height; a 1920px-tall
            // display gives 1920x1920.
            FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(displayHeight, displayHeight);
            videoLp.gravity = Gravity.CENTER;
            mVideoView.setCoverViewParams(videoLp);

            FrameLayout frameContainer = (FrameLayout) findViewById(R.id.frame_container);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 means the video is drawn beneath any children already in the frame
            // container.
            frameContainer.addView(mVideoView, 0, fp);

            mVideoView.setUserPlay(isPlay);
            // setTransitionName only exists from Lollipop on, so older devices skip the
            // shared-element name.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mVideoView.setTransitionName(getString(R.string.product_img_transition));
            mVideoView.setPlayAndPauseListener(new PlayViewActionListener() {
                @Override
                public void playState(boolean isPlay) {
                    if (isPlay) {//播放中保持屏幕唤醒
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }

                @Override
                public void clickExpand(View v, String videoPath, long startPos, boolean isPlay) {
                    onBackPressed();
                }
                @Override
                public void clickBack() {

                }
            });
        }

    }

    @Override
    protected void onPause() {
        // Suppresses the window animation for the transition in progress before playback pauses.
        overridePendingTransition(0,0);
        if (mVideoView!=null){
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            // Runs on every resume, including the first after onCreate.
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView!=null){
            // Playback is stopped before the activity is torn down.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * The extra keys must match those read in onCreate; "coverView" carries the cover path, not a
     * view.
     */
    public static void startMe(Activity context, View view, String videoPath, String coverView, long startPos, boolean isPlay) {
        ActivityOptionsCompat.makeSceneTransitionAnimation(
                context, view, context.getString(R.string.product_img_transition));

        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("coverView", coverView);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("startPos", startPos);
        intent.putExtra("isPlay", isPlay);
        ActivityCompat.startActivity(context, intent, null);
    }
}
