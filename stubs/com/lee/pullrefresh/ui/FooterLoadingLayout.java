// Stand-in for the outside library com.lee.pullrefresh.ui: only the members this app calls, written from its callers.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "load more" row under a list.
 */
public class FooterLoadingLayout extends LoadingLayout {
    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
