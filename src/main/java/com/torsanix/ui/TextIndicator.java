/*
 * Lays out tab child views in a row, marks the chosen tab as selected and draws an underline as
 * wide as the selected tab's text. The underline's horizontal position is a fraction of the tab
 * slot width set by scroll(), so it can follow a pager swipe mid-page. Tab clicks move the
 * underline, select the tab and notify the listener. The tab count is read once after inflation,
 * so tabs must be declared in the layout.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextIndicator extends LinearLayout {

    private static final int COLOR_TEXT_NORMAL = 0x77333333;

    private static final int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFf00000;

    private static final int COLOR_INDICATOR_COLOR = 0xFFDE3428;

    private int mPosition;

    private int mTabCount;

    private int mIndicatorColor=COLOR_INDICATOR_COLOR;

    /**
     * Paint for the underline; it uses a fixed 9px stroke width, while mIndicatorHeight sets only
     * its distance from the bottom edge.
     */
    private Paint mPaint=new Paint();

    private static final int INDICATOR_HEIGHT = 1;

    private int mIndicatorHeight;

    private OnItemClickListener mListener;

    private int mTabWidth;

    private float mTranslationX;

    private boolean mIsNeedIndicator=true;

    public TextIndicator(Context context){
        this(context,null);
    }

    public TextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(9.0f);
        mIndicatorHeight=(int) (INDICATOR_HEIGHT*getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Later child additions or removals do not update this count.
        mTabCount=getChildCount();
        setItemClickEvent();
        selectedItem(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mTabCount!=0)
            mTabWidth=w/mTabCount;
    }

    public void setIndicatorColor(int indicatorColor){
        this.mIndicatorColor=indicatorColor;
        mPaint.setColor(mIndicatorColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIsNeedIndicator) {
            canvas.save();
            float textWidth = getTextWidth();
            // Centres the line inside one tab slot using integer-divided slot width. Example:
            // width 1080 with 3 tabs gives slots of 360, and text width 120 gives (360 - 120) / 2
            // = 120.
            float translationX = getWidth() / mTabCount * (0) + (getWidth() / mTabCount - textWidth) / 2;
            // With position 1 and offset 0.5, mTranslationX is 360 * 1.5 = 540, so the line runs
            // from x 660 to 780.
            canvas.translate(mTranslationX+translationX, getHeight()-mIndicatorHeight);
            canvas.drawLine(0, 0, textWidth, 0, mPaint);
            canvas.restore();
        }
    }

    /**
     * 指示器的滚动
     * @param position
     * @param offset
     */
    public void scroll(int position, float offset) {
        // offset is the fraction, from 0 to 1, of the way toward the next tab.
        mTranslationX=getWidth()/mTabCount*(position+offset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void selectedItem(int position){
        // All children are cleared first so only one stays selected. For an out-of-range position
        // nothing is selected, yet mPosition still takes the value.
        resetStates();
        mPosition=position;
        setSelectItemState(position);
    }

    protected void setSelectItemState(int position) {
        View view = getChildAt(position);
        if (view != null) {
            view.setSelected(true);
        }
    }

    private void resetStates(){
        for(int index=0;index<getChildCount();index++){
            View view = getChildAt(index);
            view.setSelected(false);
        }
    }

    private void setItemClickEvent(){
        int count=getChildCount();
        for(int index=0;index<count;index++){
            final int j=index;
            View view = getChildAt(index);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, clicks do nothing, not even moving the underline.
                    if (mListener != null) {
                        scroll(j, 0f);
                        selectedItem(j);
                        mListener.onItemClick(j);
                    }
                }
            });
        }
    }

    public void setSelectView(int position){
        scroll(position, 0f);
        selectedItem(position);
    }

    public float getTextWidth() {
        // The underline width comes from the selected child's text, so each tab child is cast to
        // TextView.
        TextView textView = (TextView) getChildAt(mPosition);
        String text = textView.getText().toString();
        return textView.getPaint().measureText(text);
    }

    public interface OnItemClickListener{
         void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mListener=onItemClickListener;
    }

    public boolean ismIsNeedIndicator() {
        return mIsNeedIndicator;
    }

    public void setmIsNeedIndicator(boolean mIsNeedIndicator) {
        this.mIsNeedIndicator = mIsNeedIndicator;
    }

    public int getPosition(){
        return mPosition;
    }

    /**
     * Replaces the click handlers with ones that only notify the listener, leaving selection and
     * underline movement to the caller, for example through setSelectView.
     */
    public void clearItemClickAction() {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final int j = index;
            View view = getChildAt(index);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(j);
                    }
                }
            });
        }
    }

    public void setText(int position, String txt) {
        View view = getChildAt(position);
        // Children that are not TextViews are left unchanged.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(txt);
        }
    }
}
