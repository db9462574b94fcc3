// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player;

/**
 * Told about a playback error (-3: I/O error); returns whether it was handled.
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
