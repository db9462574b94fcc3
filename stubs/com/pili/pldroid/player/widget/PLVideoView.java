// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;

/**
 * A video view over android.widget.VideoView: plays a path or URL, shows a buffering indicator
 * while loading, hides a cover view once the first frame shows, and reports to the PL listeners.
 */
public class PLVideoView extends FrameLayout {
    private static final int ERROR_CODE_IO_ERROR = -3;

    private final VideoView mVideoView;
    private View mBufferingIndicator;
    private View mCoverView;
    private AVOptions mOptions = new AVOptions();
    private PlayerState mState = PlayerState.IDLE;
    private boolean mLooping;
    private long mPrepareStart;
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Playback runs on Android's VideoView and MediaPlayer rather than on PLDroidPlayer's own
        // player, so the formats and streams that play are those the platform player supports.
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(mLooping);
                mState = PlayerState.PREPARED;
                showBuffering(false);
                // Of the options only start-position is read; other AVOptions keys that
                // PLDroidPlayer honours, such as decoding or live-stream settings, have no effect
                // here.
                int startPosition = mOptions.getInteger("start-position", 0);
                if (startPosition > 0) {
                    mVideoView.seekTo(startPosition);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (System.currentTimeMillis() - mPrepareStart));
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showBuffering(false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mCoverView != null) {
                    mCoverView.setVisibility(GONE);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mState = PlayerState.ERROR;
                showBuffering(false);
                // Apart from I/O errors, the listener gets Android's MediaPlayer error codes, not
                // PLDroidPlayer's own negative error codes.
                int code = extra == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_IO ? ERROR_CODE_IO_ERROR : what;
                // When no listener returns true, VideoView goes on to show its own error dialog,
                // which PLDroidPlayer does not do.
                return mOnErrorListener != null && mOnErrorListener.onError(code);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mState = PlayerState.COMPLETED;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
    }

    private void showBuffering(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options == null ? new AVOptions() : options;
    }

    /** Only the default fitting of VideoView is offered; the ratio mode is kept for reference. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mVideoView.setKeepScreenOn(screenOn);
    }

    public void setVideoPath(String path) {
        mState = PlayerState.PREPARING;
        mPrepareStart = System.currentTimeMillis();
        mVideoView.setVideoPath(path);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Hands the player to a controller that implements IMediaController. */
    public void setMediaController(View controller) {
        if (controller instanceof IMediaController) {
            ((IMediaController) controller).setMediaPlayer(mVideoView);
        }
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public SurfaceView getSurfaceView() {
        return mVideoView;
    }

    public void start() {
        mVideoView.start();
        mState = PlayerState.PLAYING;
    }

    public void pause() {
        mVideoView.pause();
        if (mState == PlayerState.PLAYING) {
            mState = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
        mState = PlayerState.IDLE;
    }

    public void seekTo(long position) {
        mVideoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }
}
