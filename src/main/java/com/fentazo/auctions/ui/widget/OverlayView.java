/*
 * Draws a label over an item image: a single text view sits in a relative layout and, unless
 * centering is on, a translucent band is painted behind it across the full width. By default the
 * text spans the full width at the bottom. onDraw reads the centering flag and the shared
 * layout-params field. It either moves the text to the middle or draws a band as tall as the text.
 * The setters only change the text view or the band paint, and clearState rebuilds the text view
 * so the widget can be reused for another item.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;

public class OverlayView extends RelativeLayout {

    private int mBackgroundColorResId;

    /**
     * Band paint: initViews gives it grey at alpha 150 of 255, and later colour setters replace
     * both the colour and the alpha.
     */
    private Paint mPaint;
    private boolean isRotated = false;
    private TextView mMainTextView;
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * False draws the band under bottom-aligned text; true centres the text and draws no band.
     */
    private boolean mIsCentered;

    /**
     * setTextSize only takes effect above this length: "1,250.00" (8 chars) gets the new size,
     * while "Sold" keeps the default.
     */
    private static final int MAX_TEXT_LENGTH = 7;

    public OverlayView(Context context) {
        this(context, null, 0);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        mLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.initViews();
    }

    /**
     * Builds a new text view that spans the full width at the bottom, with its text centred and
     * sized from the dimension resource, then resets the band paint. It runs at construction and
     * from clearState, which removes the old child first so only one text view exists.
     */
    private void initViews() {

        mMainTextView = new TextView(getContext());
        mLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // -1 is RelativeLayout.TRUE, which switches the rule on.
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        mMainTextView.setLayoutParams(mLayoutParams);
        mMainTextView.setGravity(Gravity.CENTER);
        mMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.overlayview_fontsize));

        addView(mMainTextView);

        // Paint.setColor also sets alpha from the colour, so setAlpha must come after it.
        this.mPaint.setColor(getResources().getColor(R.color.grey_b2));
        this.mPaint.setAlpha(150);
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        mBackgroundColorResId = backgroundColorResId;
        this.setBackgroundColor(getResources().getColor(mBackgroundColorResId));
    }

    /**
     * Takes a resolved colour int, not a resource id, and its alpha replaces the 150 set in
     * initViews.
     */
    public void setOverlayBarColor(int color) {
        mPaint.setColor(color);
    }

    public void setOverlayBarColorResId(int overlayBarColorResId) {
        this.mPaint.setColor(getResources().getColor(overlayBarColorResId));
    }

    public void setTextColorResId(int color) {
        mMainTextView.setTextColor(getResources().getColor(color));
    }

    public void rotateTextView() {
        isRotated = true;
    }

    public void setTextResource(int textResource) {
        mMainTextView.setText(this.getResources().getString(textResource));
    }

    public void setText(String text) {
        mMainTextView.setText(text);
    }

    /**
     * The length check reads the text already set, so call setText before this.
     */
    public void setTextSize(float textSize){
        if (mMainTextView.length() > MAX_TEXT_LENGTH) {
            mMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTextTypeface(Typeface tf, int style) {
        mMainTextView.setTypeface(tf, style);
    }

    public void setCentered(boolean centered) {
        mIsCentered = centered;
    }

    /**
     * Makes the text wrap its content and align to the right edge; gravity positions the text
     * inside that view.
     */
    public void setTextGravity(int gravity) {
        mLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mMainTextView.setLayoutParams(mLayoutParams);
        mMainTextView.setGravity(gravity);
    }

    public void setTextBackground(int drawable) {
        mMainTextView.setBackgroundResource(drawable);
    }

    public void setTextPadding(int padding) {
        mMainTextView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centred mode moves the text to the middle by replacing its layout params during the
        // draw, and paints no band.
        if (mIsCentered) {
            mLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mMainTextView.setLayoutParams(mLayoutParams);
        } else {
            // Stroke width equals the text height, and the line runs half that height above the
            // bottom. With a view 300 tall and text 40 tall, y=280, so the band covers 260–300,
            // exactly behind the text.
            this.mPaint.setStrokeWidth(mMainTextView.getHeight());
            canvas.drawLine(0, getHeight() - mMainTextView.getHeight()/2.0f, getWidth(), getHeight() - mMainTextView.getHeight()/2.0f, mPaint);
        }
        // Children are drawn after onDraw, so the text appears on top of the band.
        super.onDraw(canvas);
    }

    private float getAngle() {
        double o1 = getHeight();
        double h = getWidth();
        return 360 - (float) (Math.atan(o1/h) * 180 / Math.PI);
    }

    /**
     * Returns the widget to a neutral state: both flags off, transparent background, a new text
     * view (dropping its colour, typeface, padding, gravity and background), and a transparent
     * band that overrides the grey set by initViews.
     */
    public void clearState() {
        isRotated = false;
        mIsCentered = false;
        setBackgroundColorResId(R.color.transparent);
        this.removeView(mMainTextView);
        this.initViews();
        setOverlayBarColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }
}
