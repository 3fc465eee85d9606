/*
 * Hosts two children, a content view and an overlay that slides vertically over it, and moves the
 * overlay between an open offset of 0 and a closed offset of minus the view height plus the top
 * padding. Vertical touch drags are caught in onInterceptTouchEvent and then followed in
 * onTouchEvent, moving the overlay within that range. On release the overlay settles open or
 * closed, driven by a Scroller that a posted runnable steps. mOverlayOffsetPosition is the shared
 * position that touch handling, layout and animation write, and offsetOverlay turns it into a
 * child position and an overlay state. A separate animator fades the content in or out to match.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fentazo.auctions.R;

public class AuctionHistoryRootView extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
    public static final boolean DEBUG = true;
    public static final String TAG = AuctionHistoryRootView.class.getSimpleName();
    /**
     * State codes are only compared for equality, so their numeric order carries no meaning.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_CLOSING = 1;

    public static final int STATE_OPENING = 3;

    public static final int STATE_OPENED = 4;
    /**
     * Serves two purposes: it is the velocity unit (1000 ms, so pixels per second) and the scroll
     * duration in milliseconds.
     */
    private static final int DURATION_DRAG = 1000;
    private View mContent;
    private View mOverlay;
    private float mInitialX;
    private float mInitialY;
    private float mLastX;
    private float mLastY;
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    /**
     * Starts at 0, which is STATE_CLOSED, before any layout or touch has set it.
     */
    private int mOverlayState;
    /**
     * Reset to the top padding on every layout. The overlay's top edge sits at the slide offset
     * plus this value.
     */
    private int mOverlayOpenOffsetPosition = 0;
    /**
     * Set to minus the view height in onSizeChanged and added to the open offset wherever the
     * closed position is needed.
     */
    private int mOverlayClosedOffsetPosition;
    /**
     * Current slide offset. 0 is fully open, minus the height plus the top padding is fully
     * closed, and values between are mid-drag or mid-animation positions.
     */
    private int mOverlayOffsetPosition;
    /**
     * Guards the first-layout placement so later layouts keep the current offset instead of
     * snapping closed again.
     */
    private boolean mIsInitialized = false;
    private boolean mIsDragging = false;
    private ValueAnimator mContentFadeAnimator;
    private Scroller mScroller;
    /**
     * Steps the scroll animation one frame at a time by re-posting itself until the Scroller
     * reaches its target.
     */
    private Runnable mDraggingRunnable = new Runnable() {
        @Override
        public void run() {
            postAnimationInvalidate();
        }
    };

    public AuctionHistoryRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The fade runs from fully shown to hidden over 400 ms by default. The fade-in and
        // fade-out methods replace its values before each start.
        mContentFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mContentFadeAnimator.addUpdateListener(this);
        mContentFadeAnimator.setDuration(400);
    }

    public AuctionHistoryRootView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children are looked up by id, and layout, touch and fade code dereference them
        // without checks.
        mContent = findViewById(R.id.content);
        mOverlay = findViewById(R.id.overlay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the view fills whatever the parent offers,
        // and measures each child within the padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (DEBUG) {
            Log.d(TAG, "onLayout()");
        }

        // Recomputed on each layout so a padding change moves the open position.
        mOverlayOpenOffsetPosition = getPaddingTop();

        int right = getPaddingLeft() + mContent.getMeasuredWidth();
        int bottom = getPaddingTop() + mContent.getMeasuredHeight();

        mContent.layout(getPaddingLeft(), getPaddingTop(), right, bottom);

        right = getPaddingLeft() + mOverlay.getMeasuredWidth();
        bottom = getPaddingTop() + mOverlay.getMeasuredHeight();

        // The overlay is first laid out at the open position. offsetOverlay below then shifts it
        // to the stored offset, so a relayout keeps the slide position.
        mOverlay.layout(getPaddingLeft(), mOverlayOpenOffsetPosition, right, bottom);

        if (!mIsInitialized) {
            // onSizeChanged has already set the closed offset to minus the height, so the max
            // yields getHeight(). With height 800 and padding 40 the start offset is -760, the
            // closed position.
            mOverlayOffsetPosition = Math.max(getHeight(), mOverlayClosedOffsetPosition) * -1 + mOverlayOpenOffsetPosition;
            mIsInitialized = true;
        }
        offsetOverlay(mOverlayOffsetPosition);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mOverlayClosedOffsetPosition = -h;
    }

    private void setOverlayState(int newState) {
        if (DEBUG) {
            logOverlayState(newState);
        }

        mOverlayState = newState;

        // When open the overlay covers the content, so the content is removed from layout. Closing
        // and closed show it again, while dragging and opening leave visibility to the fade
        // animator.
        if (mOverlayState == STATE_OPENED) {
            mContent.setVisibility(GONE);
        } else if (mOverlayState == STATE_CLOSING || mOverlayState == STATE_CLOSED) {
            mContent.setVisibility(VISIBLE);
        }
    }

    private void logOverlayState(int state) {
        StringBuilder sb = new StringBuilder();
        sb.append("[OverlayState] newState=");
        switch (state) {
            case STATE_CLOSED:
                sb.append("STATE_CLOSED");
                break;
            case STATE_CLOSING:
                sb.append("STATE_CLOSING");
                break;
            case STATE_DRAGGING:
                sb.append("STATE_DRAGGING");
                break;
            case STATE_OPENING:
                sb.append("STATE_OPENING");
                break;
            case STATE_OPENED:
                sb.append("STATE_OPENED");
                break;
            default:
                sb.append("UNKNOWN");
                break;
        }

        Log.d(TAG, sb.toString());
    }

    public boolean isOverlayClosed() {
        return mOverlayState == STATE_CLOSED;
    }

    public boolean isOverlayOpened() {
        return mOverlayState == STATE_OPENED;
    }

    public boolean isOverlayAnimating() {
        return mOverlayState == STATE_OPENING || mOverlayState == STATE_CLOSING;
    }

    private void offsetOverlay(int offsetY) {
        // The state changes only at the two ends of the range. Offsets in between keep whatever
        // state was last set.
        if (offsetY == 0) {
            setOverlayState(STATE_OPENED);
        } else if (offsetY <= -getHeight() + mOverlayOpenOffsetPosition) {
            setOverlayState(STATE_CLOSED);
        }

        // offsetTopAndBottom shifts by a delta, so subtracting the current top turns the absolute
        // target into one. A target of -760 with padding 40 and a current top of 40 shifts by
        // -760.
        mOverlay.offsetTopAndBottom(offsetY + mOverlayOpenOffsetPosition - mOverlay.getTop());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action;
        final boolean tryDrag;
        final float dx;
        final float dy;
        final float x;
        final float y;
        boolean handled = true;
        // The superclass call keeps its default handling, but its result does not gate the quick
        // return or the final result. Interception therefore happens once a drag has started.
        super.onInterceptTouchEvent(ev);

        action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (DEBUG) {
            logTouchEvent("onInterceptTouchEvent", ev);
        } // DEBUG

        if (action != MotionEvent.ACTION_DOWN && mIsDragging && handled) {
            return true;
        } // quick return if dragging

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();

                dx = x - mLastX;
                dy = y - mLastY;

                final float adx = Math.abs(dx);
                final float ady = Math.abs(dy);

                // A drag needs vertical travel beyond the slop and more vertical than horizontal
                // travel, so horizontal gestures stay with the children. mLastX and mLastY move to
                // the current point so the overlay follows only travel made after interception.
                if (ady > mTouchSlop && ady > adx) {
                    tryDrag = allowDrag(ev);
                    if (tryDrag) {
                        Log.i(TAG, "INTERCEPT ACTION_MOVE allow DRAGGING");
                        mLastX = x;
                        mLastY = y;
                        mIsDragging = true;
                    }
                } // if

                break;
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();

                mInitialX = x;
                mInitialY = y;

                mLastX = x;
                mLastY = y;

                // allowDrag is true only when closed or opened, so a touch during an open or close
                // animation lets it run on.
                tryDrag = allowDrag(ev);
                if (tryDrag) {
                    Log.i(TAG, "allowDragging!");
                    stopAnimations();
                    mIsDragging = false;
                } // if
                break;
            case MotionEvent.ACTION_UP:
                // fallthrough
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "stopDragging!INTERCEPT");

                if (mIsDragging) {
                    // The threshold is halfway between the closed and open offsets. With height
                    // 800 and padding 40 it is -380, and offsets below it close.
                    final float snapThreshold = (mOverlayClosedOffsetPosition + mOverlayOpenOffsetPosition) / 2.0f;
                    if (mOverlayOffsetPosition < snapThreshold) {
                        closeOverlay(true);
                    } else {
                        openOverlay(true);
                    } // if-else
                } // if

                break;
            default:
                break;
        } // switch


        // The tracker is fed from both intercept and touch handling, so the release velocity
        // covers moves seen before the drag was caught.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } // if
        mVelocityTracker.addMovement(ev);

        return mIsDragging && handled;
    }

    private void logTouchEvent(String prefix, MotionEvent ev) {
        StringBuilder sb = new StringBuilder();
        sb.append("[TouchEvent]");
        if (prefix != null) {
            sb.append(prefix);
        } // if

        sb.append(" action=").append(ev.getAction() & MotionEvent.ACTION_MASK)
                .append(" x=").append(ev.getX())
                .append(" y=").append(ev.getY());

        Log.d(TAG, sb.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        float y;
        float dx;
        float dy;
        final int action;
        boolean tryDrag;

        action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } // if
        mVelocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    x = ev.getX();
                    y = ev.getY();

                    dx = x - mLastX;
                    dy = y - mLastY;

                    // mLastX and mLastY still hold the touch-down point here, because they only
                    // change once a drag begins.
                    tryDrag = Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx);
                    if (tryDrag) {
                        tryDrag = allowDrag(ev);
                        if (tryDrag) {
                            // Rewinds to the touch-down point so the first step moves the overlay
                            // by the whole distance travelled, slop included.
                            mLastX = mInitialX;
                            mLastY = mInitialY;
                            mIsDragging = true;
                        } // if
                    } // if
                } // if

                if (mIsDragging) {
                    y = ev.getY();
                    dy = y - mLastY;
                    mLastY = y;

                    // The new offset is clamped between the closed offset and 0. From -100 a dy of
                    // +150 gives min(50, 0) = 0, fully open, and with height 800 and padding 40
                    // the floor is -760.
                    mOverlayOffsetPosition = (int) (Math.max(Math.min(mOverlayOffsetPosition + dy, 0),
                            -getHeight() + mOverlayOpenOffsetPosition));

                    if (DEBUG) {
                        Log.d(TAG, "mOverlayOffsetPos=" + mOverlayOffsetPosition);
                    } // DEBUG

                    offsetOverlay(mOverlayOffsetPosition);
                } // if

                break;
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();

                mInitialX = x;
                mInitialY = y;

                mLastX = x;
                mLastY = y;

                tryDrag = allowDrag(ev);
                if (tryDrag) {
                    stopAnimations();
                    mIsDragging = false;
                } // if

                // A touch-down on the content area while closed starts fading the content out. It
                // also jumps the overlay down by the content height as a peek, which the release
                // settles like a drag.
                tryDrag = allowPeek(ev);
                if (tryDrag) {
                    mIsDragging = true;
                    startAnimatingContentFadeOut();
                    // With height 800, padding 40 and a content height of 200 the peek offset is
                    // -800 + 40 + 200 = -560.
                    mOverlayOffsetPosition = mOverlayClosedOffsetPosition + mOverlayOpenOffsetPosition + mContent.getHeight();
                    offsetOverlay(mOverlayOffsetPosition);
                } // if
                break;
            case MotionEvent.ACTION_UP:
                // fallthrough
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // Velocity comes out in pixels per second. A positive value means the finger
                    // was moving down, which opens; zero or upward motion closes.
                    mVelocityTracker.computeCurrentVelocity(DURATION_DRAG);
                    int velocityY = (int) mVelocityTracker.getYVelocity();

                    animateOffsetTo(velocityY > 0 ? 0 : mOverlayClosedOffsetPosition + mOverlayOpenOffsetPosition);
                } // if
                // Cleared on every up or cancel, so each gesture must pass the slop test again.
                mIsDragging = false;
                break;
            default:
                break;
        } // switch

        return true;
    }

    /**
     * Stops the stepping runnable, the fade and the scroller together, so no earlier animation
     * writes the offset or alpha after a new touch or animation starts.
     */
    private void stopAnimations() {
        removeCallbacks(mDraggingRunnable);
        mContentFadeAnimator.cancel();
        mScroller.abortAnimation();
    }

    /**
     * Recycles the velocity tracker. Both touch methods obtain a fresh one on their next event.
     */
    private void stopDragging() {
        mIsDragging = false;

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The event is not consulted. Only the overlay state decides.
     */
    private boolean allowDrag(MotionEvent ev) {
        return isOverlayClosed() || isOverlayOpened();
    }

    /**
     * A peek needs the overlay closed and the touch's y, in this view's coordinates, within the
     * content's measured height.
     */
    private boolean allowPeek(MotionEvent ev) {
        final float y;
        boolean result;
        y = ev.getY();
        result = isOverlayClosed();
        result = result && y <= mContent.getMeasuredHeight();
        return result;
    }

    private void startAnimatingContentFadeIn() {
        mContentFadeAnimator.setFloatValues(0.0f, 1.0f);
        mContentFadeAnimator.start();
    }

    private void startAnimatingContentFadeOut() {
        mContentFadeAnimator.setFloatValues(1.0f, 0.0f);
        mContentFadeAnimator.start();
    }

    /**
     * A negative distance moves the overlay up, so it counts as closing and fades the content in.
     * Any other distance counts as opening and fades it out. The posted runnable then steps the
     * scroller.
     */
    private void animateOffsetTo(int position) {
        stopDragging();
        stopAnimations();

        int start = mOverlayOffsetPosition;
        int distance = position - start;

        if (distance == 0) {
            if (position == mOverlayOpenOffsetPosition) {
                setOverlayState(STATE_OPENED);
            } else {
                setOverlayState(STATE_CLOSED);
            }
        } // if

        if (distance < 0) {
            setOverlayState(STATE_CLOSING);
            mScroller.startScroll(0, start, 0, distance, DURATION_DRAG);
            startAnimatingContentFadeIn();
        } else {
            setOverlayState(STATE_OPENING);
            mScroller.startScroll(0, start, 0, distance, DURATION_DRAG);
            startAnimatingContentFadeOut();
        } // if-else

        Log.i(TAG, "starting runnable...");
        post(mDraggingRunnable);
    }

    private void postAnimationInvalidate() {
        // computeScrollOffset turns false once the scroll has finished or been aborted, and the
        // runnable then completes. Otherwise it re-posts every 16 ms until the current Y reaches
        // the final Y.
        if (mScroller.computeScrollOffset()) {
            int oldY, currY;
            oldY = mOverlayOffsetPosition;
            currY = mScroller.getCurrY();
            mOverlayOffsetPosition = currY;

            if (oldY != currY) {
                offsetOverlay(currY);
            } // if

            if (currY != mScroller.getFinalY()) {
                postDelayed(mDraggingRunnable, 16);
                return;
            } // if
        } // if

        Log.i(TAG, "stopping runnable...");
        removeCallbacks(mDraggingRunnable);
        completeAnimation();
    }

    private void completeAnimation() {
        mScroller.abortAnimation();
        // Any offset at or above the open offset of 0 counts as opened here. Everything below it
        // counts as closed.
        if (mOverlayOffsetPosition >= 0) {
            setOverlayState(STATE_OPENED);
        } else {
            setOverlayState(STATE_CLOSED);
        } // if-else
    }

    /**
     * The closed offset is minus the height plus the top padding, the same floor the drag clamp
     * uses.
     */
    public void closeOverlay(boolean withAnimation) {
        final int offset;
        offset = mOverlayClosedOffsetPosition + mOverlayOpenOffsetPosition;
        if (withAnimation) {
            animateOffsetTo(offset);
        } else {
            offsetOverlay(offset);
        } // if-else
    }

    /**
     * The non-animated path moves the overlay at once, and offsetOverlay marks it opened because
     * the offset is 0.
     */
    public void openOverlay(boolean withAnimation) {
        if (withAnimation) {
            animateOffsetTo(0);
        } else {
            offsetOverlay(0);
            invalidate();
        } // if-else
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each fade frame sets the content alpha. At exactly 0 the content is removed from layout
        // and touch, and any higher value shows it again, which can override the visibility that
        // setOverlayState chose.
        if (animation == mContentFadeAnimator) {
            float value = (float) animation.getAnimatedValue();
            mContent.setAlpha(value);
            if (value == 0.0f) {
                mContent.setVisibility(View.GONE);
            } else if (value > 0.0f) {
                mContent.setVisibility(View.VISIBLE);
            }
        }

    }
}
