// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player;

/**
 * Told when playback reached the end.
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
