// Stand-in for the outside library cn.iwgang.countdownview: only the members this app calls, written from its callers.
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Counts down from a number of milliseconds and draws the remaining time as "HH:MM:SS" (whole
 * days are available from getDay, shown by subclasses); calls OnCountdownEndListener at zero.
 */
public class CountdownView extends View {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;
    private long mRemainTime;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The text size is fixed at 13sp, the colour at dark grey, and attrs go unread. The library
     * takes its look, such as text size, colour, backgrounds and suffixes, from the layout's
     * attributes.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(0xFF333333);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts counting down from millisecond; a value of 0 or less ends at once. */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            if (mOnCountdownEndListener != null) {
                mOnCountdownEndListener.onEnd(this);
            }
            return;
        }
        mTimer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateShow(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Shows the given remaining time without starting the countdown. */
    public void updateShow(long ms) {
        mRemainTime = Math.max(0, ms);
        // For example, 90061000 ms gives 90061 s, which is day 1, 1 hour, 1 minute and 1 second.
        // This stub draws only "01:01:01", because timeText leaves out the days.
        long seconds = mRemainTime / 1000;
        mDay = (int) (seconds / 86400);
        mHour = (int) (seconds % 86400 / 3600);
        mMinute = (int) (seconds % 3600 / 60);
        mSecond = (int) (seconds % 60);
        invalidate();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    public int getDay() {
        return mDay;
    }

    private String timeText() {
        return String.format("%02d:%02d:%02d", mHour, mMinute, mSecond);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int width = (int) Math.ceil(mPaint.measureText("00:00:00")) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getPaddingTop() - fm.ascent;
        canvas.drawText(timeText(), getMeasuredWidth() / 2f, baseline, mPaint);
    }
}
