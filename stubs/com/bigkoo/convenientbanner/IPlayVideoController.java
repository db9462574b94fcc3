// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

/**
 * A page view that plays a video; the banner drives it through startPlay, pausePlay and stopPlay.
 */
public interface IPlayVideoController {
    void pause();

    void start();

    void stopPlayback();

    void setPlayAndPauseListener(PlayViewActionListener playViewActionListener);

    void getStartPos();
}
