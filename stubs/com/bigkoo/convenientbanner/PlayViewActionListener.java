// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.view.View;

/**
 * Reports what happens on a video page of the banner.
 */
public interface PlayViewActionListener {
    void playState(boolean isPlaying);

    void clickExpand(View view, String videoPath, long pos, boolean isPlaying);

    void clickBack();
}
