// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, a jar
// that no Maven repository serves). See YouTubePlayerSupportFragment for the player behind it.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideos(List<String> videoIds);

    /**
     * Empty here; the library's Provider declares initialize(String, OnInitializedListener).
     */
    interface Provider {
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
