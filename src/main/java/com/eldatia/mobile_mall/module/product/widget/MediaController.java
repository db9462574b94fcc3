/*
 * Draws a half-transparent control bar at the bottom edge of the video, built entirely in code by
 * init. show makes it visible, starts a progress loop that reposts itself every half second while
 * shown and not dragged, and schedules the auto-hide; hide cancels both and notifies the hidden
 * listener. The seek bar works in thousandths of the duration, and dragging stops the loop and the
 * auto-hide until release, when the seek happens. The player arrives through setMediaPlayer; until
 * then the controls change nothing.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * Control bar of the product video: play/pause, elapsed time, seek bar, duration and the expand
 * button, along the bottom edge. It hides itself three seconds after it was shown.
 */
public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Auto-hide delay in milliseconds, used by every show call made from inside this class.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Period in milliseconds of the progress loop while the bar is visible.
     */
    private static final int PROGRESS_INTERVAL = 500;

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface SeekBarChangeListener {
        /** Called after the user moved the seek bar. */
        void seekBarChange();
    }

    public interface ActionListener {
        void onClickExpand();
    }

    private android.widget.MediaController.MediaPlayerControl mPlayer;
    private LinearLayout mBar;
    private ImageView mPauseButton;
    private ImageView mExpandButton;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private SeekBar mSeekBar;
    private boolean mShowing;
    private boolean mDragging;
    private boolean mIsExpand;
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    private SeekBarChangeListener mSeekBarChangeListener;
    private ActionListener mActionListener;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Stops rescheduling itself once the bar is hidden or the user drags; show posts it again.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mShowing && !mDragging) {
                updateProgress();
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 8 dp converted to pixels, e.g. 16 at density 2.0; half of it is used above, below and
        // beside the time labels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x80000000);
        mBar.setPadding(pad, pad / 2, pad, pad / 2);

        mPauseButton = new ImageView(context);
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
                // Tapping play or pause also restarts the three-second hide timer.
                show(DEFAULT_TIMEOUT);
            }
        });
        mBar.addView(mPauseButton);

        mCurrentTime = newTimeView(context, pad);
        mBar.addView(mCurrentTime);

        mSeekBar = new SeekBar(context);
        // Progress runs 0 to 1000, thousandths of the duration.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Only the label follows the thumb; the seek waits for release. The long
                    // product avoids int overflow: duration 200000 ms at progress 250 gives 50000
                    // ms, shown as 00:50.
                    long position = mPlayer.getDuration() * (long) progress / 1000L;
                    mCurrentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // The bar must not fade out under the user's finger.
                removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mPlayer != null) {
                    // One seek on release, then the listener, then show restarts both the hide
                    // timer and the progress loop that dragging stopped.
                    mPlayer.seekTo((int) (mPlayer.getDuration() * (long) seekBar.getProgress() / 1000L));
                }
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.seekBarChange();
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mEndTime = newTimeView(context, pad);
        mBar.addView(mEndTime);

        mExpandButton = new ImageView(context);
        mExpandButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mExpandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onClickExpand();
                }
            }
        });
        mBar.addView(mExpandButton);

        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts hidden, matching mShowing false, so the first show makes it visible and calls the
        // shown listener.
        mBar.setVisibility(GONE);
    }

    private static TextView newTimeView(Context context, int pad) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setPadding(pad / 2, 0, pad / 2, 0);
        tv.setText("00:00");
        return tv;
    }

    /**
     * mm:ss, or h:mm:ss from one hour on.
     */
    static String formatTime(long millis) {
        // Negative input is clamped to 0; e.g. 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
        long total = Math.max(millis, 0) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * In the expanded (full-screen) player the expand button is hidden.
     */
    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
        mExpandButton.setVisibility(isExpand ? GONE : VISIBLE);
    }

    public void setOnShownListener(OnShownListener listener) {
        mShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mHiddenListener = listener;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        mSeekBarChangeListener = listener;
    }

    public void setOnActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    private void togglePause() {
        // Without a player the tap does nothing.
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        // The icon shows pause while playing and play otherwise, including when no player is set.
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // With an unknown or zero duration the thumb stays put; e.g. position 30000 of 120000
        // gives progress 250.
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        // Buffer percentage 0 to 100 is scaled by 10 to the bar's 0 to 1000 range.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrentTime.setText(formatTime(position));
        mEndTime.setText(formatTime(duration));
        updatePausePlay();
    }

    // ---- IMediaController ----

    @Override
    public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
        // Only the icon is updated here; progress starts with the next show.
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bar; a timeout of 0 keeps it until hide() is called.
     */
    public void show(int timeout) {
        // The shown listener fires only on the hidden-to-shown change, but each call reposts the
        // loop and resets the timer; removing callbacks first keeps a single pending copy of each.
        if (!mShowing) {
            mShowing = true;
            mBar.setVisibility(VISIBLE);
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        // A timeout of 0 or less leaves the bar up until hide is called.
        if (timeout > 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        // Repeated calls do nothing, so the hidden listener fires once per hide.
        if (!mShowing) {
            return;
        }
        mShowing = false;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
        mBar.setVisibility(GONE);
        if (mHiddenListener != null) {
            mHiddenListener.onHidden();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child controls follow the container so a disabled bar ignores taps and drags.
        mPauseButton.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
        mExpandButton.setEnabled(enabled);
    }
}
