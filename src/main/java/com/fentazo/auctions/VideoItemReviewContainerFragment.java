/*
 * Builds a live-sale lot screen from three parts: a child lot-review fragment, an optional child
 * VideoFragment, and a room info panel with the lot's number, watch state, estimate, title and
 * dimensions. The video metadata and the first lot come from the arguments. While the fragment is
 * started, lot messages from the live sales event bus replace the lot, rebuild the review fragment
 * and redraw the panel. Callers toggle the video with showVideo and hideVideo, which add or remove
 * the VideoFragment under its class-name tag.
 */
package com.fentazo.auctions;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

public class VideoItemReviewContainerFragment extends BaseFragment {

    private static final String TAG = "com.fentazo.auctions.VideoItemReviewContainerFragment";
    /**
     * Both argument keys are prefixed with TAG, keeping them distinct from keys in other
     * fragments' bundles.
     */
    private static final String ARG_VIDEO_META_DATA = TAG + ".videoMetaData";
    private static final String ARG_AUCTION_LOT = TAG + ".auctionLot";

    private AuctionLotDetailEntry mAuctionLot;
    private VideoMetaData mVideoMetaData;

    private FrameLayout mVideoContainer;

    private ConstraintLayout roomInfoContainer;
    private TextView lblCurrentLotNumber;
    private ImageView indicatorWatch;
    private TextView lblLotEstimate;
    private TextView lblLotTitle;
    private TextView lblLotDimensions;


    public static VideoItemReviewContainerFragment newInstance(VideoMetaData videoMetaData, AuctionLotDetailEntry auctionLot) {
        VideoItemReviewContainerFragment fragment = new VideoItemReviewContainerFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO_META_DATA, videoMetaData);
        args.putParcelable(ARG_AUCTION_LOT, auctionLot);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_item_review_container, container, false);
        Bundle arguments = getArguments();
        // Arguments are expected to come from newInstance, which always stores both values.
        mVideoMetaData = arguments.getParcelable(ARG_VIDEO_META_DATA);
        mAuctionLot = arguments.getParcelable(ARG_AUCTION_LOT);

        mVideoContainer = view.findViewById(R.id.containerVideo);
        roomInfoContainer = view.findViewById(R.id.containerRoomInfo);
        lblCurrentLotNumber = view.findViewById(R.id.lblLotNumber);
        indicatorWatch = view.findViewById(R.id.indicatorWatch);
        lblLotEstimate = view.findViewById(R.id.lblLotEstimate);
        lblLotTitle = view.findViewById(R.id.lblLotTitle);
        lblLotDimensions = view.findViewById(R.id.lblLotDimensions);

        // The review fragment and the panel start from the argument lot; updateRoomInfoUI leaves
        // the panel untouched when that lot is null.
        replaceFragments();
        updateRoomInfoUI(mAuctionLot);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits lot events to the started
        // period, when the views exist.
        BaseApplication.get(getActivity()).getLiveSalesEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApplication.get(getActivity()).getLiveSalesEventBus().unregister(this);
    }

    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        // The lot inside each live message becomes the current lot, rebuilding both the review
        // fragment and the panel.
        updateAuctionLotDetailEntry(event.getLotMessage().getItem());
    }

    public void updateRoomInfoVisibility(int visible) {
        roomInfoContainer.setVisibility(visible);
    }

    public void hideVideo() {
        showVideo(null, false);
    }

    public void showVideo(VideoMetaData videoMetaData) {
        showVideo(videoMetaData, true);
    }

    /**
     * The metadata is stored even when hiding, so hideVideo leaves mVideoMetaData null. Showing
     * with null metadata makes the container visible but commits an empty transaction.
     */
    public void showVideo(VideoMetaData videoMetaData, boolean isVisible) {
        mVideoMetaData = videoMetaData;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mVideoContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            // This lookup uses the same class-name tag passed to replace below, so it finds the
            // video fragment added by an earlier showVideo.
            Fragment videoFragment = getChildFragmentManager().findFragmentByTag(VideoFragment.class.getName());
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
        } else {
            if (mVideoMetaData != null) {
                // Replace discards any previous child in the container, so each call creates a new
                // VideoFragment and therefore a new session.
                transaction.replace(R.id.containerVideo, VideoFragment.newInstance(mVideoMetaData),
                        VideoFragment.class.getName());
            }
        }
        transaction.commit();
    }

    public boolean isVideoVisible() {
        // Returns false before onCreateView has run, while the container is still null.
        return mVideoContainer != null && mVideoContainer.getVisibility() == View.VISIBLE;
    }

    public void updateAuctionLotDetailEntry(AuctionLotDetailEntry auctionLotDetailEntry) {
        this.mAuctionLot = auctionLotDetailEntry;
        replaceFragments();
        updateRoomInfoUI(mAuctionLot);
    }

    public void updateRoomInfoUI(AuctionLotDetailEntry lot) {
        if (lot == null) {
            return;
        }

        Resources resources = getActivity().getResources();
        boolean isPremiumLayout =
                TenantBuildRules.getInstance().hasPremiumLayout();

        // Premium layouts use a different lot-number format string; both are filled with the lot
        // number.
        lblCurrentLotNumber.setText(String.format(resources.getString(isPremiumLayout? R.string.lot_number_premium: R.string.lot_number),
                lot.getLotNumber()));

        if (lot.isWatched()) {
            indicatorWatch.setVisibility(View.VISIBLE);
            // Tinted with the branding watch-star colour; SRC_ATOP keeps the icon's shape while
            // replacing its colour.
            indicatorWatch.setColorFilter(
                    BaseApplication.getAppInstance().getBrandingController().getColorManager().getWatchStarColor(),
                    PorterDuff.Mode.SRC_ATOP
                    );
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the other labels do not
            // shift when watch state changes.
            indicatorWatch.setVisibility(View.INVISIBLE);
        }

        if (isPremiumLayout) {
            lblLotEstimate.setText(String.format(resources.getString(R.string.details_estimate_value_premium),
                    Utils.getEstimateValueText(lot)));
        } else {
            // Non-premium layouts hide the estimate but keep its space in the layout.
            lblLotEstimate.setVisibility(View.INVISIBLE);

        }
        lblLotTitle.setText(lot.getTitle());
        lblLotDimensions.setText(lot.getDimensions());
    }

    public void replaceFragments() {

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each call swaps in a new LotItemReviewFragment for the current lot instead of updating
        // the existing one.
        fragmentTransaction.replace(R.id.containerItemReview, LotItemReviewFragment.createInstance(mAuctionLot, false, true));
        fragmentTransaction.commit();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
}
