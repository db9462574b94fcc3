// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player;

/**
 * Told about playback events (what = 3: first frame rendered, 701/702: buffering start/end).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
