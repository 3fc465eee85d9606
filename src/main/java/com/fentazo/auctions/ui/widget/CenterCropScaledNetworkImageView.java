/*
 * Scales the network-loaded drawable with an image matrix so that it fills the padded frame along
 * one axis and is centred along the other. The constructors switch the view to MATRIX scale type,
 * and setFrame recomputes the matrix on each frame change before passing the frame to the
 * superclass. A null drawable or any other scale type skips the matrix work.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterCropScaledNetworkImageView extends NetworkImageView {

    public CenterCropScaledNetworkImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledNetworkImageView(Context context, AttributeSet attrs,
                                            int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if(getDrawable() == null || getScaleType() != ScaleType.MATRIX) {
            return super.setFrame(left, top, right, bottom);
        }

        Drawable drawable = getDrawable();

        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();

        int fillWidth = right - left - getPaddingLeft() - getPaddingRight();
        int fillHeight = bottom - top - getPaddingTop() - getPaddingBottom();

        float dx = 0;
        float dy = 0;
        float scale;

        // Portrait images are scaled to the padded width and centred vertically; square and
        // landscape images are scaled to the padded height and centred horizontally. Example: a
        // 200x400 image in a 300x300 frame gives scale 1.5 and a height of 600, so dy is (300 -
        // 600) * 0.5 = -150.
        if (imageWidth < imageHeight) {
            scale = (float) fillWidth / imageWidth;
            dy = (fillHeight - imageHeight * scale) * 0.5f;

        } else {
            scale = (float) fillHeight / imageHeight;
            dx = (fillWidth - imageWidth * scale) * 0.5f;
        }

        Matrix matrix = getImageMatrix();
        // setScale replaces the whole matrix, so repeated layouts don't stack earlier scales.
        matrix.setScale(scale, scale, 0, 0);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        setImageMatrix(matrix);

        return super.setFrame(left, top, right, bottom);
    }

}
