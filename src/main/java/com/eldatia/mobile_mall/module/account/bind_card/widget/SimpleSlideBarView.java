/*
 * A vertical index bar that draws a list of strings in equal-height rows and reports which row the
 * finger is over. onDraw splits the height evenly among the letters and highlights the row at
 * index choose. dispatchTouchEvent maps the touch y to a row, updates choose, and notifies the
 * listener on a down, on a move into a new row, and on the up. choose is the state shared by
 * drawing and touch handling. It returns to -1 on the up, so no row stays highlighted.
 */
package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.util.Collections;
import java.util.List;

public class SimpleSlideBarView extends View {


    /**
     * Never null from either constructor. The XML constructor sets an empty list, so that bar
     * draws nothing and reports nothing.
     */
    private List<String> mLetters;
    private Paint paint = new Paint();
    /**
     * Reported to the listener: true while a finger is down, false on the up.
     */
    private boolean showBg = false;
    /**
     * -1 means no row is selected. Otherwise it is an index into mLetters.
     */
    private int choose = -1;
    private boolean ifFirst = false;
    private OnTouchLetterChangeListener listenner;


    public SimpleSlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLetters = Collections.emptyList();
    }


    /**
     * Only this constructor supplies letters; with an empty list nothing is drawn or reported.
     */
    public SimpleSlideBarView(Context context, List<String> letters) {
        super(context);
        mLetters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取当前视图的宽度
        int width = getWidth();
        //获取当前视图的高度
        int height = getHeight();
        if (mLetters.isEmpty()) {
            return;
        }
        //获取字符单位高度
        int singleHeight = height / mLetters.size();


        // Example: with height 540 and 27 letters, each row is 20 px. The integer division drops
        // any remainder, leaving those spare pixels below the last row.
        for (int i = 0; i < mLetters.size(); i++) {
            // Colour, size and antialiasing are set again on every pass because paint.reset() at
            // the end of the loop clears them.
            paint.setColor(getResources().getColor(R.color.city_letter_color));
            paint.setAntiAlias(true);
            paint.setTextSize(UIHelper.dip2px(12));

            //把选中的字符标记一下
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.city_letter_selected_color));
                paint.setFakeBoldText(true);
            }


            //计算字符展示的位置
            float xPosition = width / 2 - paint.measureText(mLetters.get(i)) / 2;
            // This is the baseline at the bottom of row i. With 20 px rows, row 0 draws at 20 and
            // row 2 at 60.
            float yPosition = (float) (singleHeight * i + singleHeight);

            canvas.drawText(mLetters.get(i), xPosition, yPosition, paint);
            //重置画笔
            paint.reset();


        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        //手离开当前屏幕的时候就改变字体颜色，恢复原来的颜色，把选中的字符什么的也重置
        final float y = event.getY();
        final int oldChoose = choose;
        // Example: y = 250 in a 540 px bar with 27 letters gives 250 / 540 * 27 = 12.5, truncated
        // to row 12. Rows outside 0..size-1 are dropped by the range checks below.
        int c = (int) (y / getHeight() * mLetters.size());

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // When no listener is set, choose is not updated either, so touching the bar
                // highlights nothing.
                if (oldChoose != c && listenner != null) {
                    if (c >= 0 && c < mLetters.size()) {
                        choose = c;
                        listenner.onTouchLetterChange(showBg, mLetters.get(c));
                        invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Repeats only when the finger crosses into a different row, so moving within one
                // row sends no further callbacks.
                if (oldChoose != c && listenner != null) {
                    if (c >= 0 && c < mLetters.size()) {
                        choose = c;
                        listenner.onTouchLetterChange(showBg, mLetters.get(c));
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                showBg = false;
                if (listenner != null) {
                    // On the up the last chosen letter is reported again, this time with showBg
                    // false.
                    if (choose != -1 && choose < mLetters.size()) {
                        listenner.onTouchLetterChange(showBg, mLetters.get(choose));
                    }
                }
                // Reset on every up, even when no listener is set.
                choose = -1;
                invalidate();
                break;
        }
        // Returning true consumes every touch event, so the bar keeps receiving the whole gesture.
        return true;
    }

    //界面回调
    public interface OnTouchLetterChangeListener {
        void onTouchLetterChange(boolean showBg, String s);
    }

    //设置监听的方法
    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listenner) {
        // Setting null stops both the callbacks and any change to the selection.
        this.listenner = listenner;
    }
}
