// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.view.View;

/**
 * Told which banner page (index into the data list) was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
