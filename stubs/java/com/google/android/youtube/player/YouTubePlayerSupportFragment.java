// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
// Player API, not served by any Maven repository). There is no YouTube service on this host: the
// fragment shows a black player surface and keeps the cued video ids (the first one is the
// surface's content description); nothing is fetched or played.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener pendingListener;
    private StandInPlayer player;
    private FrameLayout surface;

    /**
     * The listener is answered on the main thread once the fragment has a view (at the latest
     * from onStart). A null or empty key fails with INVALID_DEVELOPER_KEY.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.pendingListener = listener;
        if (isAdded()) {
            deliverInitialization();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        if (player != null) {
            player.showCued();
        }
        return surface;
    }

    @Override
    public void onStart() {
        super.onStart();
        deliverInitialization();
    }

    @Override
    public void onDestroyView() {
        surface = null;
        super.onDestroyView();
    }

    private void deliverInitialization() {
        final YouTubePlayer.OnInitializedListener listener = pendingListener;
        if (listener == null || getView() == null) {
            return;
        }
        pendingListener = null;
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(developerKey)) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
                    return;
                }
                // wasRestored is true here whenever this fragment instance already made a player,
                // such as on a second initialize; the library sets it when the player comes back
                // from saved state, which this stub never keeps.
                boolean wasRestored = player != null;
                if (player == null) {
                    player = new StandInPlayer();
                }
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, wasRestored);
            }
        });
    }

    private final class StandInPlayer implements YouTubePlayer {
        private final List<String> cued = new ArrayList<String>();
        private OnFullscreenListener fullscreenListener;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void cueVideos(List<String> videoIds) {
            cued.clear();
            if (videoIds != null) {
                cued.addAll(videoIds);
            }
            showCued();
        }

        void showCued() {
            if (surface != null) {
                surface.setContentDescription(cued.isEmpty() ? null : cued.get(0));
            }
        }
    }
}
