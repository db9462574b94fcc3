package com.eldatia.mobile_mall.Monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the view a touch lands on and reports it to the registered listener. The hit view is the
 * innermost visible, clickable view whose on-screen bounds hold the touch point.
 */
public class TouchHandle {
    private OnViewClickListener mListener;

    public interface OnViewClickListener {
        void onButtonTouch(MotionEvent event, View view);
    }

    public void registerViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Called with every touch the activity dispatches; reports the touched clickable view, if any.
     */
    public void eventViewHit(Activity activity, MotionEvent event) {
        if (mListener == null || activity == null || event == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        View hit = findClickableView(decorView, (int) event.getRawX(), (int) event.getRawY());
        if (hit != null) {
            mListener.onButtonTouch(event, hit);
        }
    }

    private View findClickableView(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !isInside(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Later children are drawn on top, so they are asked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findClickableView(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private boolean isInside(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
