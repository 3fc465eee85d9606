/*
 * Embeds a YouTube player that cues a list of videos passed in as fragment arguments, and puts the
 * activity back to sensor-driven orientation when the player leaves fullscreen. newInstance stores
 * the entries in the argument bundle, and onCreate reads them back and starts player
 * initialization with the API key string resource, handing them to InitializedCallback. Once the
 * player is ready, the callback cues the extracted video ids and forwards each fullscreen change
 * as a FullscreenStateChangedMessage on the default EventBus. The fragment receives that message
 * only between onStart and onStop, while it is registered.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class YoutubeFragment extends YouTubePlayerSupportFragment {
	private static final String ARG_VIDEOS = YoutubeFragment.class.getName() + "vids";
	
	public static YoutubeFragment newInstance(ArrayList<YoutubeVideoEntry> videos) {
		YoutubeFragment frag = new YoutubeFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_VIDEOS, videos);
		frag.setArguments(args);
		// A retained instance keeps this same fragment object across configuration changes such as
		// rotation, so onCreate, and with it player initialization, does not run again for the new
		// activity.
		frag.setRetainInstance(true);
		
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is tied to the started state, so onEventMainThread only runs while the
		// fragment is started. It is undone in onStop so the bus does not keep a reference to this
		// fragment.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	private void init() {
		ArrayList<YoutubeVideoEntry> videos = getArguments().getParcelableArrayList(ARG_VIDEOS);
		
		// Initialization is asynchronous, and the result arrives later through the callback, which
		// holds the entries rather than a reference to the fragment.
		initialize(getString(R.string.google_api_key), new InitializedCallback(videos));
	}
	
	/**
	 * EventBus matches this method by its parameter type and calls it on the main thread. Leaving
	 * fullscreen hands orientation back to the device sensor; entering fullscreen changes nothing
	 * here.
	 */
	public void onEventMainThread(FullscreenStateChangedMessage message) {
		if (!message.isFullscreen()) {
			Activity a = getActivity();
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
	
	/**
	 * Static, so it keeps no reference to the fragment and talks back to it only through the event
	 * bus.
	 */
	private static final class InitializedCallback implements OnInitializedListener {
		private final ArrayList<YoutubeVideoEntry> entries;
		private final OnFullscreenListener listener = new OnFullscreenListener() {
			
			@Override
			public void onFullscreen(boolean isFullscreen) {
				// the fragment reacts to this message to restore the orientation
				FullscreenStateChangedMessage message = new FullscreenStateChangedMessage(isFullscreen);
				EventBus.getDefault().post(message);
			}
		};

		private InitializedCallback(ArrayList<YoutubeVideoEntry> entries) {
			this.entries = entries;
		}

		@Override
		public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
			
		}

		@Override
		public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
			// When the player restored its own state, its queue is already set, so cueing again is
			// skipped.
			if (wasRestored) {
				return;
			}
			
			ArrayList<String> rawIds = new ArrayList<String>(entries.size());
			
			for (YoutubeVideoEntry entry : entries) {
				rawIds.add(entry.getVideoId());
			}
			
			ArrayList<String> videoIds = new ArrayList<String>(entries.size());
			
			// An entry may hold a full watch URL or a bare id; for "watch?v=abc" the part after
			// "v=" gives "abc". Anything from "&" on, such as "&t=5", is dropped from the id.
			for (String videoId : rawIds) {
				String id;
				if (videoId.contains("v=")) {
					id = videoId.split("v=")[1].split("&")[0];
				} else {
					id = videoId;
				}
				
				videoIds.add(id);
			}
			
			// Cueing loads the list into the player without starting playback.
			player.setOnFullscreenListener(listener);
			player.cueVideos(videoIds);
		}
	}
	
	/**
	 * Event payload carrying the new fullscreen flag. Because it is private, only this class can
	 * post or subscribe to it.
	 */
	private static final class FullscreenStateChangedMessage {
		private final boolean isFullscreen;
		private FullscreenStateChangedMessage(boolean isFullscreen) {
			this.isFullscreen = isFullscreen;
		}
		private boolean isFullscreen() {
			return this.isFullscreen;
		}
		
		@Override
		public final String toString() {
			StringBuilder s = new StringBuilder();
			
			s.append("FullscreenStateChangedMessage{");
			s.append("isFullscreen=" + this.isFullscreen);
			s.append('}');
			
			return s.toString();
		}
	}
}
