// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player;

/**
 * Told when the video is ready to play, with the time preparing took in ms.
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
