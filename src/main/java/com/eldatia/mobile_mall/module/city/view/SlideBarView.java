/*
 * Draws a vertical column of index entries, one per equal-height row, and turns touches on it into
 * callbacks naming the touched entry. dispatchTouchEvent maps the touch y to a row index, stores
 * it in choose and calls invalidate, and onDraw then highlights that row. The first two entries
 * act as one group: ifFirst tracks it, both are highlighted together, and they are reported as
 * their joined text. The listener receives showBg true while the finger is down and false on
 * release.
 */
package com.eldatia.mobile_mall.module.city.view;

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

public class SlideBarView extends View {
	
    private OnTouchLetterChangeListener listenner;
    private List<String> mLetters;
    private Paint paint = new Paint();
    private boolean showBg = false;
    /**
     * Index of the highlighted row, or -1 for none; touch handling sets it and release resets it
     * to -1.
     */
    private int choose = -1;
    /**
     * True while the selection is in the combined group of entries 0 and 1, which makes onDraw
     * highlight both of them.
     */
    private boolean ifFirst = false;

 
    public SlideBarView(Context context,List<String> mLetters){
        super(context);
        this.mLetters = mLetters;
    }
    
    public SlideBarView(Context context,AttributeSet attrs){
        super(context,attrs);
        // A view inflated from layout starts with no entries, so onDraw draws nothing and touches
        // select nothing.
        this.mLetters = Collections.emptyList();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

		int width = getWidth();
        int height = getHeight();

        // Integer row height, e.g. 520 px over 26 entries gives 20 px. Nothing is drawn until
        // mLetters holds at least one entry.
        if (mLetters.isEmpty()) {
            return;
        }
        int singleHeight = height / mLetters.size();
        for(int i = 0; i < mLetters.size(); i++){
        	paint.setColor(getResources().getColor(R.color.city_letter_color));//设置颜色
            paint.setAntiAlias(true);
            paint.setTextSize(UIHelper.dip2px(11));
            // The selected row gets the selected colour and fake bold, but the ifFirst check below
            // then sets the colour of rows 0 and 1 again, so their colour depends only on ifFirst.
            if(i == choose){
            	paint.setColor(getResources().getColor(R.color.city_letter_selected_color));
                paint.setFakeBoldText(true);
            }
            if(i == 0||i==1){
            	if(ifFirst){
            		paint.setColor(getResources().getColor(R.color.city_letter_selected_color));
            		paint.setFakeBoldText(true);
            	}else{
            		paint.setColor(getResources().getColor(R.color.city_letter_color));//设置颜色
            		paint.setAntiAlias(true);
            	}
            }
            

            // Text is centred horizontally and its baseline sits at the bottom of row i; for
            // example, row 2 with 20 px rows is drawn at y=60.
            float xPos = width / 2 - paint.measureText(mLetters.get(i)) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(mLetters.get(i), xPos, yPos, paint);
            // Resetting clears fake bold and colour, so a highlighted row's style does not carry
            // into the next row.
            paint.reset();
        }

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y= event.getY();
        final int oldChoose = choose;
        final OnTouchLetterChangeListener listener=listenner;
        // This is the row under the finger: with height 520 and 26 entries, y=150 gives 150/520*26
        // = 7.5, truncated to 7. Touches past either edge can give an index outside 0..size-1,
        // which the range checks below ignore.
        final int c = (int) (y/getHeight()*mLetters.size());

        switch(action){
        case MotionEvent.ACTION_DOWN:
            showBg = true;
            // Nothing is selected or redrawn unless a listener is set and the row differs from the
            // current selection.
            if(oldChoose != c && listener != null){
            	if(c >= 0 && c < mLetters.size()){
            		// Rows 0 and 1 both select row 0 and report the two entries joined; for
            		// example, entries "A" and "B" report "AB".
            		if(c == 0||c==1){
            			choose = 0;
            			ifFirst = true;
            		}else{
            			choose = c;
            			ifFirst = false;
            		}
                	
            		if(c == 0||c==1){
            			listener.onTouchLetterChange(showBg, mLetters.get(0).concat(mLetters.get(1)));
            		}else{
                		listener.onTouchLetterChange(showBg, mLetters.get(c));
            		}
                    invalidate();
                }
            }

            break;

        case MotionEvent.ACTION_MOVE:
            if(oldChoose != c && listener != null){
            	if(c >= 0 && c < mLetters.size()){
            		// Unlike ACTION_DOWN, choose keeps the raw row here, so moving between rows 0
            		// and 1 fires the listener again with the same joined text.
            		choose = c;
            		if(c == 0||c==1){
            			ifFirst = true;
            			listener.onTouchLetterChange(showBg, mLetters.get(0).concat(mLetters.get(1)));
            		}else{
            			listener.onTouchLetterChange(showBg, mLetters.get(c));
            			ifFirst = false;
            		}
                    invalidate();
            	}
            }

            break;

        case MotionEvent.ACTION_UP:
            showBg = false;
            // On release the last selection is reported once more with showBg false. The group
            // test uses the release row c, while the single-entry report uses choose.
            if(listener != null && choose != -1){
            	if(choose < mLetters.size()){
            		if(c == 0||c==1){
            			listener.onTouchLetterChange(showBg, mLetters.get(0).concat(mLetters.get(1)));
            			ifFirst = true;
            		}else{
            			listener.onTouchLetterChange(showBg, mLetters.get(choose));
            			ifFirst = false;
            		}
            	}
            }
            // Selection and group flag are cleared after the report, so the redraw shows no
            // highlight.
            choose = -1;
            invalidate();
            ifFirst = false;
            break;
        }
        // Returning true consumes every event, so this view receives the whole gesture.
        return true;
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listenner){
        this.listenner = listenner;
    }

    public interface OnTouchLetterChangeListener{
    	/**
    	 * showBg is true for reports during a press and false for the release report; s is either
    	 * one entry or entries 0 and 1 joined.
    	 */
    	void onTouchLetterChange(boolean showBg, String s);
    }
	
}
