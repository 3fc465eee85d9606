/*
 * Fills its bounds with a solid four-sided shape whose left edge runs diagonally instead of
 * vertically. The constructor sets the color, fill style and slant direction on one Paint and
 * converts the fixed slant width from dp to pixels once. draw rebuilds the outline from the
 * current bounds on every call.
 */
package com.fentazo.auctions.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.fentazo.auctions.util.Utils;

/**
 * Custom Drawable to make rectangle showing one slanted edge. 
 * Use SlantedRectangleDrawable(int, SlantType) to create up or downward slant.
 *
 */
public class SlantedRectangleDrawable extends Drawable {
    
    private static final int OFFSET_SLANT = 16;
    
    public enum SlantType { SLANT_UPWARDS, SLANT_DOWNWARDS };
    
    private Paint mPaint;
    private SlantType mType;
    private int mLeftOffset;
    
    public SlantedRectangleDrawable(int color) {
        this(color, SlantType.SLANT_UPWARDS);
    }
    
    public SlantedRectangleDrawable(int color, SlantType type) {
        mType				= type;
        mPaint 				= new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mLeftOffset         = Utils.convertDpToPx(OFFSET_SLANT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds 		= getBounds();
        Path wallPath 		= new Path();
		// Example: with bounds left 0 and right 200, and an offset that converts to 32 px, the
		// diagonal runs between x 0 on one horizontal edge and x 32 on the other.
		float endpoint		= bounds.left + mLeftOffset;

        // When the bounds are narrower than the offset, the endpoint collapses onto the left edge
        // and the shape is drawn as a plain rectangle.
        if(endpoint > bounds.right){
            endpoint = bounds.left;
        }
		
		if(mType == SlantType.SLANT_UPWARDS){
            
			wallPath.moveTo(bounds.left, bounds.bottom);
			wallPath.lineTo(endpoint, bounds.top);
			wallPath.lineTo(bounds.right, bounds.top);
			wallPath.lineTo(bounds.right, bounds.bottom);
			wallPath.lineTo(bounds.left, bounds.bottom);
		} else if(mType == SlantType.SLANT_DOWNWARDS) {
            wallPath.moveTo(bounds.left, bounds.top);
            wallPath.lineTo(endpoint, bounds.bottom);
			wallPath.lineTo(bounds.right, bounds.bottom);
			wallPath.lineTo(bounds.right, bounds.top);
			wallPath.lineTo(bounds.left, bounds.top);
        }
        
        wallPath.close();
        canvas.drawPath(wallPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
    
    public int getLeftOffset(){
        return mLeftOffset;
    }
}
