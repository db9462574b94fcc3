/*
 * Plays a single video over a cover image, with a loading indicator, a play/pause button, a back
 * button and a MediaController. The constructor's init wires all listeners and sets the path, but
 * playback begins only from the button, the seek bar, or start() after userPlay was set. Two flags
 * drive the UI: userPlay records that playback was requested, and mPrepared records that the
 * player reported ready. The cover is hidden only when both are true; otherwise the loading view
 * shows. Play state changes and back or expand taps are reported to the PlayViewActionListener, if
 * one is set.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.IPlayVideoController;
import com.bigkoo.convenientbanner.PlayViewActionListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;

public class PlayVideoView extends FrameLayout implements IPlayVideoController {

    private TextView mTvVideoBack;
    private PLVideoView mVideoView;
    private View loadingView;
    private SimpleDraweeView mCoverView;
    private String mVideoPath;
    private String mCoverPath;
    private ImageView mPauseAndStart;
    private PlayViewActionListener mPlayViewActionListener;
    /**
     * Starting offset from the constructor. It is scaled by 1000 into the start-position option.
     */
    private long startPos;
    private MediaController mMediaController;
    /**
     * Set when playback is requested by the button, the seek bar or setUserPlay. It is cleared on
     * user pause and on completion. start() does nothing while it is false.
     */
    private boolean userPlay;
    private boolean isExpand;
    private boolean mSurfaceDestroyed;
    /**
     * Set once in onPrepared and never cleared. It decides whether the cover can be hidden or the
     * loading view must show instead.
     */
    private boolean mPrepared;

    public PlayVideoView(Context context, String videoPath, String coverPath, long startPos, boolean isExpand) {
        super(context);
        this.mVideoPath = videoPath;
        this.mCoverPath = coverPath;
        this.startPos = startPos;
        this.isExpand = isExpand;
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.pl_video_view, this);
        setBackgroundColor(Color.BLACK);
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.loading);
        mVideoView.setBufferingIndicator(loadingView);
        mCoverView = (SimpleDraweeView) findViewById(R.id.cover_view);

        // The cover image is requested as a square whose sides both equal the display width.
        FrescoUtils.showThumbQiNiuPx(mCoverPath, mCoverView, UIHelper.getDisplayWidth(), UIHelper.getDisplayWidth());
        mVideoView.setCoverView(mCoverView);
        mTvVideoBack = (TextView) findViewById(R.id.video_back);
        mTvVideoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.clickBack();
                }
            }
        });
        mPauseAndStart = (ImageView) findViewById(R.id.puse_and_start);
        mPauseAndStart.setOnClickListener(mPauseAndStartListener);
        // Player options: the integer values 0, 10000 and 0, plus the start offset converted to an
        // int. For example, startPos 12 gives a start-position of 12000.
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("start-position", (int) (startPos * 1000));

        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(1);
        // Set some listeners
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                // Readiness hides the loading view but leaves the cover alone. The cover is
                // removed only by a later start or button tap.
                mPrepared = true;
                loadingView.setVisibility(GONE);
            }
        });
        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Info code 3 also hides the loading view, the same as when the player becomes
                // prepared.
                if (what == 3) {
                    loadingView.setVisibility(GONE);
                }
            }
        });

        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.setLooping(false);
        mMediaController = (MediaController) findViewById(R.id.media_controller);
        mMediaController.setIsExpand(isExpand);
        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                // The play button is hidden with the controls only after the player has left IDLE
                // and been prepared. Before that it stays visible so the user can start playback.
                if (mVideoView.getPlayerState() != PlayerState.IDLE && mPrepared) {
                    mPauseAndStart.setVisibility(INVISIBLE);
                }
                mTvVideoBack.setVisibility(INVISIBLE);
            }
        });
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                mPauseAndStart.setVisibility(VISIBLE);
                if (isExpand) {
                    mTvVideoBack.setVisibility(VISIBLE);
                }
            }
        });
        mMediaController.setSeekBarChangeListener(new MediaController.SeekBarChangeListener() {
            @Override
            public void seekBarChange() {
                // Seeking while stopped starts playback and marks it as user-requested, so later
                // start() calls resume it.
                if (!mVideoView.isPlaying()) {
                    userPlay = true;
                    mPauseAndStart.setSelected(true);
                    mVideoView.start();

                }
            }
        });
        mVideoView.setMediaController(mMediaController);

        mMediaController.setOnActionListener(new MediaController.ActionListener() {
            @Override
            public void onClickExpand() {
                if (mPlayViewActionListener != null) {
                    // The host gets this view, the path, the current position and the play state,
                    // so it can continue playback at that point in another place.
                    mPlayViewActionListener.clickExpand(PlayVideoView.this, mVideoPath, mVideoView.getCurrentPosition(), mVideoView.isPlaying());
                }
            }
        });

        mVideoView.getSurfaceView().getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // When the surface comes back after being destroyed and playback was never
                // requested, the cover and play button are shown again.
                if (mSurfaceDestroyed) {
                    mSurfaceDestroyed = false;
                    if (!userPlay) {
                        mCoverView.setVisibility(VISIBLE);
                        mPauseAndStart.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                mSurfaceDestroyed = true;
            }
        });
    }

    @Override
    public void pause() {
        // userPlay is left unchanged here, so a following start() resumes playback only if the
        // user had started it before.
        mVideoView.pause();
        mPauseAndStart.setSelected(false);
        if (mPlayViewActionListener != null) {
            mPlayViewActionListener.playState(false);
        }
    }

    @Override
    public void start() {
        // Resuming has effect only after a user request. If the player is not ready yet, the
        // loading view shows and the cover stays up.
        if (userPlay) {
            mVideoView.start();
            mPauseAndStart.setSelected(true);
            if (mPlayViewActionListener != null) {
                mPlayViewActionListener.playState(true);
            }
            if (mPrepared) {
                mCoverView.setVisibility(GONE);
            } else {
                loadingView.setVisibility(VISIBLE);
            }
        }
    }


    public boolean isUserPlay() {
        return userPlay;
    }

    public void setUserPlay(boolean userPlay) {
        this.userPlay = userPlay;
    }

    @Override
    public void stopPlayback() {
        mVideoView.stopPlayback();
    }

    @Override
    public void setPlayAndPauseListener(PlayViewActionListener playViewActionListener) {
        this.mPlayViewActionListener = playViewActionListener;
    }

    @Override
    public void getStartPos() {
        mVideoView.getCurrentPosition();
    }

    public void upDateUI() {
        FrescoUtils.showThumbQiNiuPx(mCoverPath, mCoverView, UIHelper.getDisplayWidth(), UIHelper.getDisplayWidth());
    }

    public void setCoverViewParams(LayoutParams params) {
        mCoverView.setLayoutParams(params);
    }

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Code -3 is logged and answered with false. Every other code returns true.
            switch (errorCode) {
                // IO 错误
                case -3:
                    Log.d("play", "IO Error!");
                    return false;
            }
            return true;
        }
    };
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            mPauseAndStart.setVisibility(VISIBLE);
            mPauseAndStart.setSelected(false);
            userPlay = false;
            // Resets to the stopped state at the beginning: the button shows "play" again,
            // userPlay is cleared, and the path is reloaded and seeked to 0 so the next start
            // begins from the start.
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.seekTo(0);
        }
    };
    private OnClickListener mPauseAndStartListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's selected state stands for "playing". A tap flips it, pauses or starts
            // the player, and updates userPlay to match.
            if (mPauseAndStart.isSelected()) {
                mPauseAndStart.setSelected(false);
                mVideoView.pause();
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.playState(false);
                }
                userPlay = false;
                loadingView.setVisibility(View.GONE);
            } else {
                mPauseAndStart.setSelected(true);
                mVideoView.start();
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.playState(true);
                }
                mMediaController.show();
                userPlay = true;
                // Before preparation only the loading view appears; after it, the cover is removed
                // so the video shows.
                if (!mPrepared) {
                    loadingView.setVisibility(VISIBLE);
                }
                if (mPrepared) {
                    mCoverView.setVisibility(GONE);
                }
            }
        }
    };

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        // Expanded mode is passed to the controller, and the back button becomes visible only
        // while expanded.
        isExpand = expand;
        mMediaController.setIsExpand(isExpand);
        if (isExpand) {
            mTvVideoBack.setVisibility(VISIBLE);
        } else {
            mTvVideoBack.setVisibility(INVISIBLE);
        }
    }
}
