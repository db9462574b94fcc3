/*
 * The contract for a pass that scans a Spannable shown in a TextView, adds spans to it, and sends
 * clicks to a listener.
 */
package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.text.Spannable;
import android.util.SparseArray;
import android.widget.TextView;

public interface Resolver {
    void resolve(TextView textView, Spannable sp, SparseArray<Object> imageSpans, RichTexts.RichTextClickListener listener);
}
