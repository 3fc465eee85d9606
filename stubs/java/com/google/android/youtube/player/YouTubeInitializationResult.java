// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API, not served by any Maven repository): why a player could not be initialised.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * The library's enum has many more results, SUCCESS among them.
     */
    INVALID_DEVELOPER_KEY
}
