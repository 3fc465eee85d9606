package com.fentazo.auctions.ui.widget.scrollimageswitcher;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;

import com.fentazo.auctions.util.Utils;

/**
 * A custom extension of the ImageSwitcher used to show a list of images and switch between them
 * by scrolling.
 */
public class ScrollImageSwitcher
        extends ImageSwitcher {
    private int mCurrentPosition = 0;
    private GestureDetectorCompat mGestureDetector;
    private ImageProvider mImageProvider;

    public ScrollImageSwitcher(Context context) {
        super(context);
        initGestureDetectors(context);
    }

    public ScrollImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetectors(context);
    }

    private void initGestureDetectors(Context context) {
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            private int mScrollStartPosition;
            private long mScrollStartTime;

            private final float SWITCH_DISTANCE = Utils
                    .convertDpToPx(20);

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                // A new down time marks a new gesture, so the starting image is recorded once per
                // drag.
                if (event1.getDownTime() != mScrollStartTime) {
                    mScrollStartTime = event1.getDownTime();
                    mScrollStartPosition = mCurrentPosition;
                }

                // Adding 1000 switch distances keeps the value positive so the int cast rounds
                // down instead of toward zero, and half a distance rounds to the nearest step.
                // With a 20px step, a 25px left drag gives (25+10+20000)/20-1000 = 1 step forward.
                int newPosition = (int) (((event1.getX() - event2.getX()) + SWITCH_DISTANCE / 2 + 1000 * SWITCH_DISTANCE) / SWITCH_DISTANCE - 1000 + mScrollStartPosition);

                int imageCount = mImageProvider != null ? mImageProvider.getImageCount() : 0;
                if (imageCount > 0) {
                    // Adding imageCount*1000 keeps the modulo non-negative for backward drags.
                    // Zero images are skipped above to avoid dividing by zero.
                    newPosition = (newPosition + (imageCount * 1000)) % imageCount;
                    if (newPosition != mCurrentPosition) {
                        switchTo(newPosition);
                    }
                }

                return super.onScroll(event1, event2, distanceX, distanceY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setImageProvider(ImageProvider imageProvider) {
        mImageProvider = imageProvider;
    }

    /**
     * Switches to the specified image in the cycle.
     *
     * @param requestedIndex The desired image.
     */
    public void switchTo(int requestedIndex) {
        if (mImageProvider == null) {
            return;
        }

        int imageCount = mImageProvider.getImageCount();
        float delta = requestedIndex - mCurrentPosition;

        // Forward when the jump is shorter than half the set in the same sign. For 10 images, from
        // 9 to 0 the delta is -9, below -5, so it counts as forward.
        boolean forwardDirection = delta < Math.copySign(imageCount / 2, delta);
        mCurrentPosition = requestedIndex;

        // Only one wrap is applied, so indices more than one set out of range stay invalid.
        if (mCurrentPosition < 0) {
            mCurrentPosition = imageCount + mCurrentPosition;
        } else if (mCurrentPosition >= imageCount) {
            mCurrentPosition -= imageCount;
        }

        mImageProvider.provideImage(this, mCurrentPosition, forwardDirection);
    }

    /**
     * Interface for providing images to the switcher.
     */
    public interface ImageProvider {
        /**
         * @return The number of images in the set.
         */
        int getImageCount();

        /**
         * Loads the image at the specified index and adds to the image switcher.
         *
         * @param imageSwitcher     The switcher to add the images to.
         * @param index             The index of the image to load.
         * @param forwardDirection  <code>true</code> if loading direction is forward
         */
        void provideImage(ScrollImageSwitcher imageSwitcher, int index, boolean forwardDirection);
    }
}
