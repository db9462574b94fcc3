// Stand-in for the outside library com.lee.pullrefresh.ui: only the members this app calls, written from its callers.
package com.lee.pullrefresh.ui;

/**
 * The header or footer shown while pulling, refreshing or loading.
 */
public interface ILoadingLayout {
    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    void setState(State state);

    State getState();
}
