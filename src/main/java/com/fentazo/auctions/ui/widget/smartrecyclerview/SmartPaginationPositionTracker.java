package com.fentazo.auctions.ui.widget.smartrecyclerview;

/**
 * <p>
 * Class which is responsible for handling the states of the recycler view at hand
 * while user scroll is ongoing. Also track the position that we need to handle the pop ups when the position
 * disappear for left or right
 * </p>
 */

public class SmartPaginationPositionTracker implements SmartPaginationLayoutManager.OnScrollStateChangedListener {

    /**
     * The -1 sentinel disables both popups. While it is set, every onMoving call reports "not
     * visible" for both sides.
     */
    private static final int NO_POSITION_TO_TRACK = -1;
    private PositionTrackerListener mPositionTrackerListener;
    private int mPositionToTrack = NO_POSITION_TO_TRACK;
    private SmartPaginationLayoutManager mLayoutManager;

    /**
     * Constructor that receives an instance of the desired layout manager
     * @param smartPaginationLayoutManager - instance of the desired layout manager
     */
    public SmartPaginationPositionTracker(SmartPaginationLayoutManager smartPaginationLayoutManager) {
        mLayoutManager = smartPaginationLayoutManager;
        // Constructing a tracker takes over the manager's only scroll-state slot, replacing any
        // earlier listener.
        mLayoutManager.setOnScrollStateChangedListener(this); //When this class creates a new tracker, will set itself as listener
    }

    /**
     * When the recycler was stopped
     */
    @Override
    public void onIdle() {
        //If no listener has been registered stop processing
        if(mPositionTrackerListener == null) return;

        //Send the First Current Position Visible
        mPositionTrackerListener.onStoppedAtPosition(mLayoutManager.findFirstVisibleItemPosition());

    }


    /**
     * When the recycler was scrolled.
     */
    @Override
    public void onMoving() {
        //If there is no track listener skip it
        if(mPositionTrackerListener == null) return;

        //If the position to track has been set and the first visible item position
        // is greater than the position to track, call listener on left visibility changed
        if(mPositionToTrack != NO_POSITION_TO_TRACK && mLayoutManager.findFirstCompletelyVisibleItemPosition() > mPositionToTrack) {
            // Uses completely visible positions. A tracked item that is only partly cut off at the
            // start edge already counts as scrolled past. For example, with the tracked item at 5
            // and the first fully visible item at 6, the left popup is shown.
            mPositionTrackerListener.onLeftItemVisibilityChanged(true);
        } else {
            mPositionTrackerListener.onLeftItemVisibilityChanged(false);
        }

        //If the position to track has been set and the last visible item position
        //is less than the position to track, call listener on right visibility changed
        if(mPositionToTrack != NO_POSITION_TO_TRACK && mLayoutManager.findLastCompletelyVisibleItemPosition() < mPositionToTrack) {
            // Mirrors the left check at the end edge. With the tracked item at 30 and the last
            // fully visible item at 25, the right popup is shown.
            mPositionTrackerListener.onRightItemVisibilityChanged(true);
        } else {
            mPositionTrackerListener.onRightItemVisibilityChanged(false);
        }
    }


    /**
     * Listener for the position to track
     */
    public interface PositionTrackerListener{
        //When the view was stopped, send the position of the first visible item in order to
        //check if the data of this position is already loaded, otherwise will request for it.
        void onStoppedAtPosition(int position);
        //When the view was move, send if the left item to track is visible to update
        // the action button
        void onLeftItemVisibilityChanged(boolean isVisible);
        //When the view was move, send if the right item to track is visible to update
        // the action button
        void onRightItemVisibilityChanged(boolean isVisible);
    }

    /**
     * Set the position that we need to set listeners to handle the left right pop ups
     * @param position : desired position
     */
    public void setPositionToTrack(int position){
        mPositionToTrack = position;
    }


    /**
     * Set a listener to the tracker
     * @param trackerListener - listener to track the updates
     */
    public void setTrackerListener(PositionTrackerListener trackerListener) {
        mPositionTrackerListener = trackerListener;
    }
}
