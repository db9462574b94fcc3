/*
 * Fires a ClickableSpan only on a quick tap. A touch down on a span records the time, and a touch
 * up on a span within 500 ms calls that span's onClick. Touches that miss every span clear the
 * selection and fall through to LinkMovementMethod's default handling.
 */
package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class RTMovementMethod extends LinkMovementMethod {

    /**
     * Milliseconds, compared against the gap between System.currentTimeMillis readings at down and
     * at up.
     */
    private static final long DELAY_TIME = 500;
    /**
     * Set only by a down on a span, so a down that misses every span leaves the time of an earlier
     * down in place.
     */
    private long mLastTouchTime;
    private static LinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // These steps turn view coordinates into layout coordinates: padding is removed, then
            // scrolled content is added back.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Returns every clickable span that covers the character under the finger. Only the
            // first one is clicked.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                // Only a quick tap (down followed by up within DELAY_TIME) triggers the click
                if (action == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - mLastTouchTime) < DELAY_TIME) {
                        // The span is looked up again on up, so a press that slides onto another
                        // span clicks the span under the finger at release.
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLastTouchTime = System.currentTimeMillis();
                }
                // Consuming the event keeps the superclass from also firing its own click on the
                // span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new RTMovementMethod();

        return sInstance;
    }
}
