/*
 * Draws a square view holding a stroked ring and a filled disc inside it, both centred at half of
 * mSize. Size, colours, stroke width and gap start from resource defaults, may be overridden by
 * XML attributes in the attribute constructors, and can be changed later by setters. onMeasure and
 * onDraw both read these fields, so the drawn geometry follows mSize rather than the size the
 * parent grants.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentazo.auctions.R;

/**
 * Custom view which draw border and inside fill background color
 */
public class CircleSelectionView extends View {

    private int mStrokeColor = getResources().getColor(R.color.theme_color);   // border color
    /**
     * These two defaults are plain pixel counts, while values from XML attributes arrive already
     * converted to pixels.
     */
    private int mStrokeWidth = 2; // width of the border

    private int mFillColor = getResources().getColor(R.color.transparent); // color of the circle fill   

    private int mCircleGap = 4; // gap between border & circle

    private int mSize = getResources().getDimensionPixelSize(R.dimen.circle_view_size); // size of the view
    /**
     * The radius starts here from the default size and is recomputed from mSize on each draw, so
     * changes from attributes or setSize are followed.
     */
    private int mRadius = mSize / 2;


    public CircleSelectionView(Context context) {
        super(context);
        init();
    }

    public CircleSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleView, defStyleAttr, 0
        );
        // Attributes are read by index into R.styleable.CircleView, and each one falls back to the
        // field's current default when it is absent.
        mStrokeColor = a.getColor(3, mStrokeColor);
        mStrokeWidth = a.getDimensionPixelSize(4, mStrokeWidth);
        mFillColor = a.getColor(2, mFillColor);
        mCircleGap = a.getDimensionPixelSize(0, mCircleGap);
        mSize = a.getDimensionPixelSize(1, mSize);
        a.recycle();

        init();
    }

    public CircleSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        setSaveEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw outer border
        int xpos = mSize / 2;
        int ypos = mSize / 2;
        mRadius = mSize / 2;
        // The stroke straddles its circle path. With mSize 40 and stroke 2, the border path has
        // radius 18 and the ring spans 17 to 19; with gap 4, the fill disc radius is 40/2 - 4 - 2
        // = 14.
        canvas.drawCircle(xpos, ypos, mRadius - mStrokeWidth, getStroke());

        //draw inside fill color
        canvas.drawCircle(xpos, ypos, mRadius - mCircleGap - mStrokeWidth, getFill());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored, and the view always asks for mSize by mSize.
        setMeasuredDimension(mSize, mSize);
    }

    /**
     * Both paint helpers build a new Paint on each draw from the current fields.
     */
    private Paint getStroke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private Paint getFill() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mFillColor);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    // Getter & Setter

    public int getSize() {
        return mSize;
    }

    /**
     * Setters other than setFillColor neither invalidate nor request layout, so the new value
     * shows on the next draw or measure pass.
     */
    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it before redrawing.
     */
    public void setFillColor(int colorResId) {
        this.mFillColor = getResources().getColor(colorResId);
        invalidate();
    }

    public int getCircleGap() {
        return mCircleGap;
    }

    public void setCircleGap(int mCircleGap) {
        this.mCircleGap = mCircleGap;
    }
}
