/*
 * Draws everything itself: onMeasure fixes the height, onTouchEvent moves a float handle offset,
 * and onDraw paints the track, fill, handle and text from that offset and the enabled and
 * confirmed flags. The drag state lives in mDragging, mHandleOffset and mConfirmed. Touches are
 * refused while the control is disabled or confirmed, so a confirmed control stays still until
 * dismissSlide resets it. A release short of the threshold runs a ValueAnimator back to 0, and
 * that animator is cancelled when a new drag starts, when the slide is dismissed and when the view
 * is detached.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;

/**
 * "Slide to confirm" control. While enabled it shows the background text on the track and a handle
 * at its start; dragging the handle fills the track up to the handle with the foreground colour and
 * text, and releasing it at the end confirms the action. Released earlier, the handle slides back.
 * A confirmed slide stays filled until {@link #dismissSlide()}. While disabled the whole track shows
 * the foreground text, in the slider colour when the foreground is active and in the theme colour
 * otherwise.
 */
public class SlideActionView extends View {

    /**
     * onSlideStarted comes on touch down on the handle, then onSlideConfirmed or onSlideStopped
     * when the drag ends or setEnabled(false) cuts it short; dismissSlide during a drag ends it
     * with neither call.
     */
    public interface Listener {
        void onSlideConfirmed();

        void onSlideStarted();

        void onSlideStopped();
    }

    /**
     * Share of the travel the handle must reach for a release to count as confirmed.
     */
    private static final float CONFIRM_THRESHOLD = 0.9f;
    private static final long RETURN_ANIMATION_MS = 200;

    /**
     * Sizes in dp and text sizes in sp, turned into pixels with the display density or the scaled
     * density where they are used.
     */
    private static final int HEIGHT_DIPS = 56;
    private static final int CORNER_DIPS = 4;
    private static final int HANDLE_MARGIN_DIPS = 4;
    private static final int TEXT_PADDING_DIPS = 12;
    private static final int MAIN_TEXT_SIZE_SP = 16;
    private static final int DESCRIPTION_TEXT_SIZE_SP = 12;

    private Listener mListener;

    private String mForegroundText;
    private String mBackgroundText;
    private String mBackgroundDescription;

    private boolean mActiveForeground;

    /**
     * Track colour, DKGRAY until setColorTheme; the slider and arrow colours are read from the
     * branding ColorManager at construction.
     */
    private int mThemeColor;
    private int mSliderColor;
    private int mArrowColor;

    /**
     * Distance in pixels the handle has been moved from its start.
     */
    private float mHandleOffset;
    /**
     * Touch x and offset at touch down; each move sets the offset to the down offset plus the
     * finger's travel, so the handle keeps the point where it was grabbed.
     */
    private float mTouchDownX;
    private float mTouchDownOffset;
    private boolean mDragging;
    private boolean mConfirmed;
    /**
     * Non-null only while a slide back may be running; cancelReturnAnimation cancels it and sets
     * it back to null.
     */
    private ValueAnimator mReturnAnimator;

    private final float mDensity;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescriptionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw for every rectangle and for the arrow, so these shapes are not allocated on
     * each frame.
     */
    private final RectF mRect = new RectF();
    private final Path mArrowPath = new Path();

    public SlideActionView(Context context) {
        this(context, null);
    }

    public SlideActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Density converts the dp sizes; scaledDensity also follows the user's font size, so the
        // text sizes use it.
        mDensity = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        mSliderColor = colorManager.getSliderThemeColor();
        mArrowColor = colorManager.getSliderArrowColor();
        mThemeColor = Color.DKGRAY;

        mMainTextPaint.setColor(Color.WHITE);
        mMainTextPaint.setTextAlign(Paint.Align.CENTER);
        mMainTextPaint.setTextSize(MAIN_TEXT_SIZE_SP * scaledDensity);
        mMainTextPaint.setFakeBoldText(true);

        mDescriptionTextPaint.setColor(Color.WHITE);
        mDescriptionTextPaint.setTextAlign(Paint.Align.CENTER);
        mDescriptionTextPaint.setTextSize(DESCRIPTION_TEXT_SIZE_SP * scaledDensity);

        // The arrow is a stroked chevron 3dp wide with rounded ends and joins.
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(3 * mDensity);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Colour, given as a colour resource, of the track and of an inactive foreground.
     */
    public void setColorTheme(int colorRes) {
        mThemeColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /**
     * Text shown over the filled part of the track.
     */
    public void setForegroundText(String text) {
        mForegroundText = text;
        invalidate();
    }

    /**
     * Text shown on the empty track, on one line.
     */
    public void setBackgroundText(String text) {
        setBackgroundText(text, null);
    }

    /**
     * Text shown on the empty track, with a smaller second line when the description is not empty.
     */
    public void setBackgroundText(String text, String description) {
        mBackgroundText = text;
        mBackgroundDescription = description;
        invalidate();
    }

    /**
     * Whether the foreground of a disabled control is drawn in the slider colour (true) or in the
     * theme colour (false).
     */
    public void setActiveForeground(boolean active) {
        mActiveForeground = active;
        invalidate();
    }

    /**
     * Puts the handle back at its start and ends any drag or confirmed state.
     */
    public void dismissSlide() {
        // Cancelling the animation first stops a slide back still running from moving the handle
        // after the reset; no listener is called.
        cancelReturnAnimation();
        mDragging = false;
        mConfirmed = false;
        mHandleOffset = 0;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only a drag in progress is ended here; a confirmed state stays, and drawing a disabled
        // control shows the full foreground anyway.
        if (!enabled && mDragging) {
            // A drag cut short by disabling counts as a stop, not a confirmation.
            mDragging = false;
            // The handle jumps back to the start without the animation.
            mHandleOffset = 0;
            if (mListener != null) {
                mListener.onSlideStopped();
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for 56dp plus vertical padding but gives
        // way to an exact or smaller limit: at density 2 with no padding it wants 112px.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (HEIGHT_DIPS * mDensity) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float getHandleSize() {
        // Square handle as tall as the content height less a margin above and below: a 112px-tall
        // view at density 2 gives 112 − 16 = 96px.
        return getHeight() - getPaddingTop() - getPaddingBottom() - 2 * HANDLE_MARGIN_DIPS * mDensity;
    }

    /**
     * How far the handle can travel, in pixels.
     */
    private float getMaxOffset() {
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Track width less the handle and its two side margins, never below 0: a 400px track with
        // a 96px handle at density 2 gives 400 − 96 − 16 = 288px.
        return Math.max(0, trackWidth - getHandleSize() - 2 * HANDLE_MARGIN_DIPS * mDensity);
    }

    private float getHandleLeft() {
        return getPaddingLeft() + HANDLE_MARGIN_DIPS * mDensity + mHandleOffset;
    }

    private boolean isOnHandle(float x, float y) {
        float left = getHandleLeft();
        // The hit box covers the handle's width and the full content height, not only the handle's
        // square.
        return x >= left && x <= left + getHandleSize()
                && y >= getPaddingTop() && y <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!isEnabled() || mConfirmed) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts off the handle is refused, so tapping or dragging the track
                // does nothing.
                if (!isOnHandle(event.getX(), event.getY())) {
                    return false;
                }
                cancelReturnAnimation();
                mDragging = true;
                mTouchDownX = event.getX();
                // Keeping the offset at touch down lets a grab that catches a slide back continue
                // from where the handle was.
                mTouchDownOffset = mHandleOffset;
                // Keeps a scrolling parent from taking the horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onSlideStarted();
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return false;
                }
                // The offset is clamped to the range 0 to max: with a max of 288, starting from 0
                // and the finger 300px to the right of the down point, the handle stops at 288.
                mHandleOffset = Math.max(0, Math.min(getMaxOffset(),
                        mTouchDownOffset + event.getX() - mTouchDownX));
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                float maxOffset = getMaxOffset();
                // Only ACTION_UP can confirm; CANCEL always slides back. With a max of 288 the
                // threshold is 259.2px, so a release at 260 snaps to 288 and confirms, while one
                // at 250 slides back. A max of 0, when the track is no wider than the handle,
                // never confirms.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && maxOffset > 0
                        && mHandleOffset >= maxOffset * CONFIRM_THRESHOLD) {
                    // Snaps to the end so the fill covers the whole track.
                    mHandleOffset = maxOffset;
                    mConfirmed = true;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSlideConfirmed();
                    }
                } else {
                    animateHandleBack();
                    if (mListener != null) {
                        mListener.onSlideStopped();
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer going down, get the default View handling.
        return super.onTouchEvent(event);
    }

    private void animateHandleBack() {
        cancelReturnAnimation();
        // Animates from the current offset down to 0 over RETURN_ANIMATION_MS, redrawing on each
        // frame.
        mReturnAnimator = ValueAnimator.ofFloat(mHandleOffset, 0);
        mReturnAnimator.setDuration(RETURN_ANIMATION_MS);
        mReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHandleOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mReturnAnimator.start();
    }

    private void cancelReturnAnimation() {
        if (mReturnAnimator != null) {
            mReturnAnimator.cancel();
            mReturnAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the animation from updating a view that has left the window.
        cancelReturnAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float corner = CORNER_DIPS * mDensity;
        final float left = getPaddingLeft();
        final float top = getPaddingTop();
        final float right = getWidth() - getPaddingRight();
        final float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no content area.
        if (right <= left || bottom <= top) {
            return;
        }

        // Track
        mTrackPaint.setColor(mThemeColor);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, corner, corner, mTrackPaint);

        // Disabled or confirmed: the whole track is filled and only the foreground text is drawn;
        // a confirmed control always uses the slider colour, a disabled one only when the
        // foreground is active.
        if (!isEnabled() || mConfirmed) {
            // The whole track is the foreground.
            mFillPaint.setColor(mConfirmed || mActiveForeground ? mSliderColor : mThemeColor);
            canvas.drawRoundRect(mRect, corner, corner, mFillPaint);
            drawCenteredText(canvas, mForegroundText, null, left, right, top, bottom);
            return;
        }

        drawCenteredText(canvas, mBackgroundText, mBackgroundDescription, left, right, top, bottom);

        final float margin = HANDLE_MARGIN_DIPS * mDensity;
        final float handleSize = getHandleSize();
        final float handleLeft = getHandleLeft();
        // The fill ends one margin past the handle's right edge, so the handle always sits inside
        // the filled part.
        final float fillRight = handleLeft + handleSize + margin;

        // The part the handle has uncovered shows the foreground, with its text clipped to it.
        if (mHandleOffset > 0) {
            mFillPaint.setColor(mSliderColor);
            mRect.set(left, top, fillRight, bottom);
            canvas.drawRoundRect(mRect, corner, corner, mFillPaint);

            // The text is centred on the full track, not on the fill, so the uncovered part shows
            // the foreground text in its final place instead of moving it with the handle.
            canvas.save();
            canvas.clipRect(left, top, fillRight, bottom);
            drawCenteredText(canvas, mForegroundText, null, left, right, top, bottom);
            canvas.restore();
        }

        // Handle with an arrow pointing in the slide direction.
        mFillPaint.setColor(mSliderColor);
        mRect.set(handleLeft, top + margin, handleLeft + handleSize, top + margin + handleSize);
        canvas.drawRoundRect(mRect, corner, corner, mFillPaint);

        final float cx = mRect.centerX();
        final float cy = mRect.centerY();
        // Right-pointing chevron with arms one sixth of the handle size: with a 96px handle it
        // runs from 16px left of and 32px above the centre, to 16px right of the centre, and back
        // to 32px below.
        final float arm = handleSize / 6;
        mArrowPath.reset();
        mArrowPath.moveTo(cx - arm, cy - 2 * arm);
        mArrowPath.lineTo(cx + arm, cy);
        mArrowPath.lineTo(cx - arm, cy + 2 * arm);
        mArrowPaint.setColor(mArrowColor);
        canvas.drawPath(mArrowPath, mArrowPaint);
    }

    /**
     * Draws one or two centred lines (the second smaller) between the given bounds, leaving room
     * for the handle on the left.
     */
    private void drawCenteredText(Canvas canvas, String main, String description,
                                  float left, float right, float top, float bottom) {
        if (TextUtils.isEmpty(main)) {
            return;
        }
        final float padding = TEXT_PADDING_DIPS * mDensity;
        // While the handle is shown the text starts after the handle's width plus padding;
        // otherwise it gets padding alone on the left.
        final float textLeft = left + (isEnabled() && !mConfirmed ? getHandleSize() + padding : padding);
        final float textRight = right - padding;
        final float cx = (textLeft + textRight) / 2;
        // Room for the text, never negative; each line is cut with an ellipsis at its end to fit.
        final float available = Math.max(0, textRight - textLeft);

        String mainLine = TextUtils.ellipsize(main, new android.text.TextPaint(mMainTextPaint),
                available, TextUtils.TruncateAt.END).toString();

        Paint.FontMetrics mainMetrics = mMainTextPaint.getFontMetrics();
        float mainHeight = mainMetrics.descent - mainMetrics.ascent;

        if (TextUtils.isEmpty(description)) {
            // Ascent is negative, so subtracting half of ascent plus descent puts the line's
            // visual middle on the vertical centre.
            float baseline = (top + bottom) / 2 - (mainMetrics.ascent + mainMetrics.descent) / 2;
            canvas.drawText(mainLine, cx, baseline, mMainTextPaint);
            return;
        }

        String descriptionLine = TextUtils.ellipsize(description,
                new android.text.TextPaint(mDescriptionTextPaint), available,
                TextUtils.TruncateAt.END).toString();
        Paint.FontMetrics descriptionMetrics = mDescriptionTextPaint.getFontMetrics();
        float descriptionHeight = descriptionMetrics.descent - descriptionMetrics.ascent;

        // The two lines form one block centred vertically; each baseline is its line's top minus
        // that line's ascent.
        float blockTop = (top + bottom) / 2 - (mainHeight + descriptionHeight) / 2;
        canvas.drawText(mainLine, cx, blockTop - mainMetrics.ascent, mMainTextPaint);
        canvas.drawText(descriptionLine, cx, blockTop + mainHeight - descriptionMetrics.ascent,
                mDescriptionTextPaint);
    }
}
