package com.torsanix.ui.wheel;

/**
 * Hears a wheel start and stop scrolling.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
