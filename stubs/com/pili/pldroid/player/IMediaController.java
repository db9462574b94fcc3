// Stand-in for the outside library com.pili.pldroid.player: only the members this app calls, written from its callers.
package com.pili.pldroid.player;

import android.widget.MediaController;

/**
 * A playback control view given to PLVideoView.setMediaController; when it implements this, the
 * video view hands it the player to drive.
 */
public interface IMediaController {
    void setMediaPlayer(MediaController.MediaPlayerControl player);
}
