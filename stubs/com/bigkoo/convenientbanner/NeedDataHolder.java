// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * A holder whose page view depends on the page's data and on the banner's video path (set with
 * ConvenientBanner.setVideoPath); the banner uses this createView instead of the plain one.
 */
public interface NeedDataHolder<T> extends Holder<T> {
    View createView(Context context, int position, T data, String videoPath);
}
