package com.torsanix.androideventbus;

/**
 * The thread a subscriber method runs on.
 */
public enum ThreadMode {
    /** On the main thread, through a Handler of the main Looper. */
    MAIN,
    /** On the thread that posted the event. */
    POST,
    /** On a background thread. */
    ASYNC
}
