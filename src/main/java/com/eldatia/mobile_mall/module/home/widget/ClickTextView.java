/*
 * Text view that reports taps on its right compound drawable to a ClickRightDrawable callback,
 * through a touch listener that every constructor installs on the view itself.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickTextView extends TextView implements View.OnTouchListener {

    public ClickTextView(Context context) {
        super(context);
        init();
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is checked, and index 2 of getCompoundDrawables is the right drawable.
        // Example: with width 300, paddingRight 10, a 24px drawable and 6px drawable padding,
        // totalPaddingRight is 40, so x strictly between 260 and 290 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null){
            // 判断是否在 Right Drawable 被点击到了
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable){
                if (mClickRightDrawable != null){
                    mClickRightDrawable.onClickRightDrawable();
                    // Returning true consumes the up event, so the normal click handling does not
                    // also fire; with no callback set, false lets the text view handle it.
                    return true;
                }
            }
        }
        return false;
    }

    private ClickRightDrawable mClickRightDrawable;

    public void setOnClickRightDrawable(ClickRightDrawable onClickListener){
        this.mClickRightDrawable = onClickListener;
    }

    public interface ClickRightDrawable {

        void onClickRightDrawable();
    }
}
