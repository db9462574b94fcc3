/*
 * Shows a millisecond countdown as unpadded hour:minute:second text. It has two forms: a plain
 * remaining-time label, and a group-buy line that colors the missing people count. Both setters
 * reuse one builder and one color span, and each call clears the builder so its text replaces the
 * previous text.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTimeTextView extends AppCompatTextView {
    SpannableStringBuilder spannableString = new SpannableStringBuilder();
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFC2849);

    public MyTimeTextView(Context context) {
        super(context);
    }

    public MyTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(long time) {
        // Example: 3,725,000 ms gives hour 1, min 2, second 5, which displays as "1:2:5". There is
        // no zero padding, and hours are not wrapped at 24.
        int hour = (int) (time / (1000 * 60 * 60));
        int min = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((time % (1000 * 60)) / 1000);
        // Deleting from 0 to length empties the shared builder in place, so the text from an
        // earlier call never carries over.
        spannableString.delete(0, spannableString.length());
        spannableString.append("剩余").append(String.valueOf(hour)).append(":").append(String.valueOf(min))
                .append(":").append(String.valueOf(second));
        setText(spannableString);
    }

    public void setTimeTwo(String peopleNum ,long time) {
        int hour = (int) (time / (1000 * 60 * 60));
        int min = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((time % (1000 * 60)) / 1000);
        spannableString.delete(0, spannableString.length());
        spannableString.append("还差").append(peopleNum).append("人，").append(String.valueOf(hour)).append(":").append(String.valueOf(min))
                       .append(":").append(String.valueOf(second)).append("后结束");
        // The range 2 to 2 + peopleNum.length() covers exactly peopleNum, which follows the
        // two-character prefix. Re-setting the same span object moves it rather than adding a
        // second one.
        spannableString.setSpan(colorSpan , 2 ,  2 + peopleNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }
}
