package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * When this ImageView is scaled to a size (for example: 1024x1024), the image will have the same aspect ratio as the original one (like design where image takes up the full size of a container)
 */
public class CenterCropScaledImageView extends ImageView {

	public CenterCropScaledImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public CenterCropScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public CenterCropScaledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Scales the drawable so its shorter side fills the padded frame and centres the longer side,
	 * recomputing the matrix each time the frame changes. With no drawable the frame is set
	 * unchanged.
	 */
	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		if(getDrawable() == null) {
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

		// Example: a 100x200 image in a 300x300 frame gives scale 3, height 600 and dy (300 - 600)
		// / 2 = -150. A square image takes the else branch.
		if (imageWidth < imageHeight) {
			scale = (float) fillWidth / imageWidth;
			dy = (fillHeight - imageHeight * scale) * 0.5f;

		} else {
			scale = (float) fillHeight / imageHeight;
			dx = (fillWidth - imageWidth * scale) * 0.5f;
		}

		Matrix matrix = getImageMatrix();
		matrix.setScale(scale, scale, 0, 0);
		// Offsets are rounded to whole pixels so the image does not sit on a fractional position.
		matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
		setImageMatrix(matrix);

		return super.setFrame(left, top, right, bottom);
	}
}
