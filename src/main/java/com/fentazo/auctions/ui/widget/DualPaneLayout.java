package com.fentazo.auctions.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout that arranges its children in a horizontal row similar to a LinearLayout with a fixed width. If there
 * is space available, the second children of this layout is always on the right.
 * <p><CODE>
 * <com.fentazo.auctions.ui.widget.DualPaneLayout
 * android:layout_width="fill_parent"
 * android:layout_height="fill_parent">
 * <p/>
 * <LinearLayout
 * android:id="@+id/left"
 * android:layout_width="200dp"
 * android:layout_height="fill_parent">
 * <p/>
 * </LinearLayout>
 * <p/>
 * <LinearLayout
 * android:id="@+id/right"
 * android:layout_width="fill_parent"
 * android:layout_height="fill_parent">
 * <p/>
 * </LinearLayout>
 * <p/>
 * </com.fentazo.auctions.ui.widget.DualPaneLayout>
 * <p/>
 * </CODE></p>
 */
public class DualPaneLayout extends LinearLayout {

    /**
     * Pane animation length in milliseconds.
     */
    private static final int DURATION = 300;

    public static final int STATE_RIGHT_PANE_OPEN = 1;
    public static final int STATE_RIGHT_PANE_CLOSED = 0;

    private View mLeft;
    private View mRight;
    private int mLeftWidth;
    private AnimatorSet mAnimatorSet;
    private OnRightPaneStateChangedListener mListener;

    public DualPaneLayout(Context context) {
        super(context);
        init();
    }

    public DualPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DualPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Hardware layers are used only while animating and are dropped here. The listener
            // reports the state derived from the final widths.
            @Override
            public void onAnimationEnd(Animator animation) {
                mLeft.setLayerType(View.LAYER_TYPE_NONE, null);
                mRight.setLayerType(View.LAYER_TYPE_NONE, null);

                if (null != mListener) {
                    if (isRightPaneVisible()) {
                        mListener.onRightPaneStateChanged(STATE_RIGHT_PANE_OPEN);
                    } else {
                        mListener.onRightPaneStateChanged(STATE_RIGHT_PANE_CLOSED);
                    }
                }
            }
            
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
            
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
        });
    }

    /**
     * The XML width of the first child is kept as the target left-pane width, and the left pane
     * starts full-width, which means the right pane starts closed. At least two children are
     * required.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeft = getChildAt(0);
        mRight = getChildAt(1);
        mLeftWidth = mLeft.getLayoutParams().width;
        mLeft.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isRightPaneVisible = isRightPaneVisible();
        return ss;
    }

    /**
     * The right pane is restored only through showRight(false), which does nothing, so the saved
     * open state is not reapplied.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (ss.isRightPaneVisible) {
            showRight(false);
        }
    }

    /**
     * Returns left pane.
     */
    public View getLeftView() {
        return mLeft;
    }

    /**
     * Returns right pane.
     */
    public View getRightView() {
        return mRight;
    }

    /**
     * Sets the width of left pane.
     */
    public void setLeftWidth(int width) {
        mLeft.getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * Shows right pane with animation.
     */
    public void showRight() {
        showRight(true);
    }

    /**
     * Shows right pane with animation when animate is true; otherwise does nothing.
     */
    public void showRight(boolean animate) {
        if (animate) {
            showRightImpl();
        }
    }
    
    /**
     * Any running animation is cancelled first so the two animations never fight over width and
     * translation.
     */
    private void showRightImpl() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mRight.clearAnimation();

        mLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        int width = getWidth();
        int rightPaneWidth = width - mLeftWidth;

        // The right pane gets the space left beside the left pane. Example: 1000 px total with a
        // 300 px left pane gives 700 px.
        mRight.getLayoutParams().width = rightPaneWidth; //space left beside the left pane
        mRight.setTranslationX(width); //start the animation from outside the screen
        requestLayout();

        // The "leftWidth" property is driven through setLeftWidth, which must stay public with an
        // int parameter for ObjectAnimator to find it.
        ObjectAnimator leftPaneAnim = ObjectAnimator.ofInt(this, "leftWidth", mLeft.getWidth(), mLeftWidth).setDuration(DURATION);
        ObjectAnimator rightPaneAnim = ObjectAnimator.ofFloat(mRight, "translationX", mRight.getTranslationX(), 0).setDuration(DURATION);

        resetAnimatorSet();
        mAnimatorSet.playTogether(leftPaneAnim, rightPaneAnim);
        mAnimatorSet.start();
    }

    /**
     * Hides right pane.
     */
    public void hideRight() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mRight.clearAnimation();

        mLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Closing grows the left pane back to the full width while sliding the right pane off to
        // the right.
        ObjectAnimator leftPaneAnim = ObjectAnimator.ofInt(this, "leftWidth", mLeft.getWidth(), getWidth()).setDuration(DURATION);
        ObjectAnimator rightPaneAnim = ObjectAnimator.ofFloat(mRight, "translationX", 0, getWidth()).setDuration(DURATION);

        resetAnimatorSet();
        mAnimatorSet.playTogether(leftPaneAnim, rightPaneAnim);
        mAnimatorSet.start();
    }

    /**
     * Replaces the animator set with an empty one that keeps the same listeners.
     */
    private void resetAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        for (Animator.AnimatorListener l : mAnimatorSet.getListeners()) {
            set.addListener(l);
        }
        mAnimatorSet = set;
    }

    /**
     * Checks if right pane is visible or not. Note: even if right pane is not visible, it
     * will still be measured and laid out.
     */
    public boolean isRightPaneVisible() {
        LayoutParams lp = (LayoutParams) mLeft.getLayoutParams();
        return lp.width != LayoutParams.MATCH_PARENT && lp.width < getWidth();
    }

    /**
     * Sets listener for pane state changes.
     */
    public void setListener(OnRightPaneStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Listener for right pane state changes.
     */
    public interface OnRightPaneStateChangedListener {
        void onRightPaneStateChanged(int newState);
    }

    /**
     * Only the right-pane flag is saved, as a single byte. The read order must match
     * writeToParcel.
     */
    static class SavedState extends BaseSavedState {
        private boolean isRightPaneVisible;

        SavedState(Parcel in) {
            super(in);
            isRightPaneVisible = in.readByte() != 0;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (isRightPaneVisible ? 1 : 0));
        }

        @Override
        public String toString() {
            return "DualPaneLayout.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " isRightPaneVisible=" + isRightPaneVisible + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
