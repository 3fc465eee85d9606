/*
 * Draws a horizontal color gradient and covers its right part with a white rectangle to show how
 * much of the current period is left. onSizeChanged renders the gradient once into a bitmap the
 * size of the padded area. onDraw copies that bitmap onto the canvas and, when less than a full
 * period is left, paints the white cover from the computed left edge. setTimerPeriod and
 * setTimeLeft only store values.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * This view displays a gradient bar with a white overlay indicating the time left in the current timer period.
 * The display only changes when new data is supplied to the view; it does not update on its own.
 */
public class AuctionTimerView extends View {

    public static final String TAG = AuctionTimerView.class.getSimpleName();

    private Paint mTimerPaint;

    private Bitmap mGradientBitmap;

    private RectF mBoundingRectF;

    /**
     * Length of one timer period in milliseconds; setTimeLeft divides by it.
     */
    private long mTimerPeriod = 30000L; /* In milliseconds */
    /**
     * Fraction of the period left, from 0 to 1; at 1 no white cover is drawn.
     */
    private float mPercentLeft = 1;

    public AuctionTimerView(Context context) {
        super(context);
        init();
    }

    public AuctionTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTimerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimerPaint.setStyle(Paint.Style.FILL);
        mTimerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        Log.i(TAG, "onSizeChanged: " + w + "x" + h);

        int paddingLR = getPaddingLeft() + getPaddingRight();
        int paddingTB = getPaddingTop() + getPaddingBottom();
        int newW = w - paddingLR;
        int newH = h - paddingTB;

        mBoundingRectF = new RectF();
        mBoundingRectF.left = getPaddingLeft();
        mBoundingRectF.top = getPaddingTop();
        mBoundingRectF.right = mBoundingRectF.left + newW - getPaddingRight();
        mBoundingRectF.bottom = mBoundingRectF.top + newH - getPaddingBottom();

        // The gradient is rebuilt into a new bitmap on every size change, so each draw only copies
        // the bitmap. The first pair of colors blends between 0.333 and 0.444 of the width and
        // stays flat before that. The second pair blends along a diagonal from 0.444 to 0.611 of
        // the width and stays flat after it.
        mGradientBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mGradientBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setShader(new LinearGradient((int) (0.33333334f * newW), 0, (int) (0.44444445f * newW), 0,
                0xFFD30000, 0xFFFA6900, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, (int) (0.44444445f * newW), newH, paint);
        paint.setShader(new LinearGradient((int) (0.44444445f * newW), 0, (int) (0.6111111f * newW), newH,
                0xFFFA6900, 0xFF8FBE00, Shader.TileMode.CLAMP));
        canvas.drawRect((int) (0.44444445f * newW), 0, newW, newH, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mGradientBitmap, 0, 0, null);
        // For example, a right edge of 300 with mPercentLeft 0.4 puts the cover's left edge at
        // 120, so the span from 120 to 300 turns white.
        if (mPercentLeft < 1f) {
            mBoundingRectF.left = (int) (mPercentLeft * mBoundingRectF.right);
            canvas.drawRect(mBoundingRectF, mTimerPaint);
        }
    }

    public void setTimerPeriod(long period) {
        mTimerPeriod = period;
    }

    /**
     * The remainder wraps times longer than one period. With a 30000 ms period, 12000 gives 0.4
     * and 45000 gives 0.5. Exactly 30000 gives 0, which is turned into 1 so a full period shows a
     * full bar; 0 ms stays 0.
     */
    public void setTimeLeft(long timeInMs) {
        float percent = (timeInMs / (float) mTimerPeriod) % 1.0f;
        mPercentLeft = (percent == 0f && timeInMs > 0) ? 1f : percent;
    }

}
