// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
