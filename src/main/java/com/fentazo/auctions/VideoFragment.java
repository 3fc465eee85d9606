/*
 * Plays a live OpenTok stream for the session described by its VideoMetaData argument, switching
 * between a progress bar, the video and an error panel with a reconnect button. onCreateView
 * installs a custom audio device, then builds and connects a session. Session callbacks subscribe
 * to each received stream, and subscriber callbacks decide which view is shown. Three flags track
 * connecting, connected and disconnecting so lifecycle calls do not start overlapping connects:
 * onResume reconnects when needed, and onStop and onDestroy disconnect. The subscriber's view is
 * attached half a second after a resume or a subscriber connect.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CustomAudioDevice;
import com.fentazo.auctions.util.LogUtil;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

public class VideoFragment extends BaseFragment implements Session.SessionListener, SubscriberKit.SubscriberListener,
                                                            View.OnClickListener {

    private static final String TAG = "com.fentazo.auctions.VideoFragment";
    /**
     * The bundle key is built from TAG, so it cannot collide with keys of other fragments sharing
     * the bundle.
     */
    public static final String ARG_VIDEO_META_DATA = TAG + ".videoMetaData";

    private VideoMetaData mVideoMetaData;

    private Session mSession;
    private Subscriber mSubscriber;

    private RelativeLayout mVideoContainer;
    private LinearLayout mErrorContainer;
    private ProgressBar mProgressBar;
    private Button mReconnectButton;

    private Handler mHandler;

    /**
     * These flags are written by connectSession, disconnectSession and the session callbacks.
     * mIsSessionConnecting blocks a second connect until onConnected, onDisconnected or onError
     * clears it.
     */
    private boolean mIsSessionConnected = false;
    private boolean mIsSessionConnecting = false;
    private boolean mIsSessionDisconnecting = false;

    @Deprecated
    public VideoFragment() {
        // Use factory method
    }

    public static VideoFragment newInstance(VideoMetaData videoMetaData) {
        VideoFragment fragment = new VideoFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO_META_DATA, videoMetaData);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        Bundle arguments = getArguments();
        // Without arguments there is no api key, session id or token to connect with, so creation
        // fails before any session is built.
        if (arguments == null) {
            throw new RuntimeException("You cannot create VideoFragment without Video meta data");
        }
        mVideoMetaData = arguments.getParcelable(ARG_VIDEO_META_DATA);

        mVideoContainer = view.findViewById(R.id.videoContainer);
        mErrorContainer = view.findViewById(R.id.errorContainer);
        mProgressBar = view.findViewById(R.id.progressBar);
        mReconnectButton = view.findViewById(R.id.btnReconnect);
        mReconnectButton.setOnClickListener(this);

        /* Prepare resources */
        mHandler = new Handler();
        // The custom audio device is installed before createSession builds the session.
        AudioDeviceManager.setAudioDevice(new CustomAudioDevice(getContext()));
        createSession();
        // The progress bar stays up until attachSubscriberView hides it, or until an error view
        // replaces it.
        showProgressBar(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSession.onResume();
        // Example: onStop sets mIsSessionDisconnecting to true, so returning to the fragment
        // reconnects even if onDisconnected has not yet cleared mIsSessionConnected.
        if (!mIsSessionConnected || mIsSessionDisconnecting){
            connectSession();
        }
        // Shows progress again and re-attaches any existing subscriber view after the delay.
        reloadInterface();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSession.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This sets mIsSessionDisconnecting, which onResume reads to decide on a reconnect.
        disconnectSession();
    }

    @Override
    public void onDestroy() {
        disconnectSession();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnReconnect) {
            showErrorView(false);
            // Reconnect builds a fresh session instead of reusing mSession; connectSession still
            // skips the connect while mIsSessionConnecting is true.
            createSession();
        }
    }

    /*---------- OpenTok Listeners  -----------*/

    @Override
    public void onConnected(Session session) {
        LogUtil.LOGD(TAG, "Connected to session" + session.getSessionId());
        // Clearing the connecting flag lets a later connectSession go through again.
        mIsSessionConnected = true;
        mIsSessionConnecting = false;
    }

    @Override
    public void onDisconnected(Session session) {
        LogUtil.LOGD(TAG, "Disconnected from session" + session.getSessionId());
        mIsSessionConnected = false;
        mIsSessionConnecting = false;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        /* Create subscriber*/
        mSubscriber = new Subscriber.Builder(getContext(), stream).build();
        mSession.subscribe(mSubscriber);
        mSubscriber.setSubscriberListener(this);
        LogUtil.LOGD(TAG, "Stream received " + stream.getName());
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Unsubscribes the most recently created subscriber and returns to the progress view.
        mSession.unsubscribe(mSubscriber);
        showProgressBar(true);
        LogUtil.LOGD(TAG, "Stream dropped from session" + session.getSessionId());
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        LogUtil.LOGD(TAG, opentokError.getMessage());
        // Clearing the connecting flag here is what lets the reconnect button or onResume start a
        // new connect after a failure.
        mIsSessionConnecting = false;
        showErrorView(true);
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        // Once the subscriber connects, reloadInterface schedules attaching its video view.
        reloadInterface();
        LogUtil.LOGD(TAG, "OnConnected to stream " + subscriberKit.getSession().getSessionId());
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        LogUtil.LOGD(TAG, "Disconnected from stream");
        showProgressBar(true);
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        LogUtil.LOGD(TAG, opentokError.getMessage());
        showErrorView(true);
    }

    /*---------- Methods  -----------*/

    private void createSession() {
        // Builds a session from the metadata's api_key and session_id with connection events
        // suppressed, and registers this fragment for its callbacks before connecting.
        mSession = new Session.Builder(getContext(), mVideoMetaData.api_key, mVideoMetaData.session_id)
                .connectionEventsSuppressed(true)
                .build();
        mSession.setSessionListener(this);
        connectSession();
    }

    private void connectSession() {
        // A connect already in flight makes repeat calls from onResume or createSession no-ops.
        if (mIsSessionConnecting) {
            return;
        }
        showProgressBar(true);
        mIsSessionConnecting = true;
        // Clearing the disconnecting flag marks this connect as superseding any earlier
        // disconnect.
        mIsSessionDisconnecting = false;
        mSession.connect(mVideoMetaData.token);
    }

    private void disconnectSession() {
        // mSession is null only if onCreateView never ran, for example when the fragment is
        // destroyed before its view is created.
        if (mSession == null)
            return;
        mIsSessionDisconnecting = true;
        mSession.disconnect();
    }

    private void reloadInterface() {
        showProgressBar(true);
        // The runnable checks mSubscriber when it runs, 500 ms later, so a stream received during
        // the delay is still attached; with no subscriber the progress bar stays visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    attachSubscriberView();
                }
            }
        }, 500);
    }


    private void attachSubscriberView() {
        // Clearing the container first means repeated calls leave exactly one subscriber view in
        // it.
        mVideoContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoContainer.addView(mSubscriber.getView(), layoutParams);
        showProgressBar(false);
    }

    /*---------- UI Helpers -----------*/

    private void showProgressBar(boolean isVisible) {
        // Progress and video are mutually exclusive: passing true shows only the progress bar, and
        // false shows only the video container.
        mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mVideoContainer.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    private void showErrorView(boolean isVisible) {
        // Example: true calls showProgressBar(false), so the progress bar is hidden, the video
        // container is visible and the error panel is visible; false shows only the progress bar.
        showProgressBar(!isVisible);
        mErrorContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
