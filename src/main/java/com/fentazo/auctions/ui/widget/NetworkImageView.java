package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <p>
 * This class is used to load images from a URL into the view.
 * </p>
 * <p>
 * You can also get notified of the status of the calls by implementing the {@link Listener} interface on the target
 * object and setting it to this view using {@link #setListener(Listener)}
 * </p>
 * <p>
 * By default the image will be resized to the same image view measured size, if necessary {@link #setDefaultImageResId(int)}
 * and {@link #setErrorImageResId(int)} can be use to show default and error placeholders.
 * </p>
 */
public class NetworkImageView extends ImageView {

    /**
     * A value of 0 means no placeholder or error image; only positive ids are applied.
     */
    private int mDefaultImageId;
    private int mErrorImageId;
    private int mLocalImageResourceId;
    private ScaleType mImageScaleType;
    private String mUrl;
    private Listener mListener;
    private PhotoViewAttacher mPhotoViewAttacher;

    public interface Listener {
        void onImageRequestStarted(NetworkImageView networkImageView);

        void onImageRequestSuccess(NetworkImageView networkImageView, Drawable drawable);

        void onImageRequestError(NetworkImageView networkImageView);
    }

    private Callback mCallback = new Callback() {
        @Override
        public void onSuccess() {
            onRequestSuccess();
        }

        @Override
        public void onError(Exception e) {
            onRequestError();
        }
    };

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Records the scale type from XML so it can be restored after loaded images replace the
        // placeholder.
        mImageScaleType = getScaleType();
    }

    /**
     * Sets the URL of the image that should be loaded into this view.
     * <p>
     * NOTE: If applicable, {@link #setDefaultImageResId(int)} and {@link #setErrorImageResId(int)} should be called
     * prior to calling this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     */
    public void setImageUrl(String url, ImageLoaderWrapper imageLoader) {
        setImageUrl(url, imageLoader, 0, 0, mImageScaleType);
    }

    /**
     * Sets the URL of the image that should be loaded into this view.
     * <p>
     * NOTE: If applicable, {@link #setDefaultImageResId(int)} and {@link #setErrorImageResId(int)} should be called
     * prior to calling this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     */
    public void setImageUrl(String url, ImageLoaderWrapper imageLoader, int width, int height, ScaleType scaleType) {
        mUrl = url;

        // A null URL cancels any pending load for this view and leaves the current image in place.
        if (mUrl == null) {
            //Stops any request in case is still running
            imageLoader.cancelRequest(this);
            return;
        }

        onRequestStart();
        RequestCreator requestCreator = imageLoader.load(url);
        requestCreator.noFade();

        if (mDefaultImageId > 0) {
            requestCreator.placeholder(mDefaultImageId);
        }
        if (mErrorImageId > 0) {
            requestCreator.error(mErrorImageId);
        }
        // Fit the image to the view unless explicit dimensions are given
        if (width == 0 && height == 0 && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            requestCreator.fit();
        } else if (width > 0 && height > 0) {
            requestCreator.resize(width, height);
        }

        // Apply cropping or insets
        if (ScaleType.CENTER_CROP.equals(scaleType)) {
            requestCreator.centerCrop();
        } else if (ScaleType.CENTER_INSIDE.equals(scaleType) || ScaleType.FIT_CENTER.equals(scaleType)) {
            requestCreator.centerInside();
        }

        requestCreator.into(this, mCallback);
    }

    /**
     * Sets the image from a local drawable resource
     *
     * @param resId resource id of locally stored image
     */
    @Deprecated
    public void setLocalImageResource(int resId) {
        mLocalImageResourceId = resId;

        //set the image resource locally through setImageResource
        setImageResource(resId);
    }

    /**
     * Set the default drawable to be shown while loading
     *
     * @param resId resource id.
     */
    public void setDefaultImageResId(int resId) {
        mDefaultImageId = resId;
    }

    /**
     * Set a default error image resource for media loading errors
     *
     * @param resId The resource ID of the image to be used as an error.
     */
    public void setErrorImageResId(int resId) {
        mErrorImageId = resId;
    }

    /**
     * Set the given listener for this NetworkImageView
     *
     * @param listener the listener notified about request status
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listener so a request that finishes after detach does not call it.
        mListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        mImageScaleType = scaleType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mPhotoViewAttacher != null) {
            mPhotoViewAttacher.update();
        }
        if (mImageScaleType != null) {
            // Restores the saved scale type after any placeholder changed it.
            setScaleType(mImageScaleType);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mPhotoViewAttacher != null) {
            mPhotoViewAttacher.update();
        }

        // Showing the placeholder switches to center-inside without touching the saved scale type,
        // so a later image gets the original back.
        if (resId == mDefaultImageId) {
            super.setScaleType(ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mPhotoViewAttacher != null) {
            mPhotoViewAttacher.update();
        }
        if (mImageScaleType != null) {
            setScaleType(mImageScaleType);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mPhotoViewAttacher != null) {
            mPhotoViewAttacher.update();
        }
        if (mImageScaleType != null) {
            setScaleType(mImageScaleType);
        }
    }

    private void onRequestStart() {
        if (mListener != null) {
            mListener.onImageRequestStarted(this);
        }
        // This placeholder switches to fit-center without touching the saved scale type.
        if (mDefaultImageId == R.drawable.ic_placeholder) {
            super.setScaleType(ScaleType.FIT_CENTER);
        }
    }

    private void onRequestError() {
        if (mListener != null) {
            mListener.onImageRequestError(this);
        }
    }

    private void onRequestSuccess() {
        if (mListener != null) {
            mListener.onImageRequestSuccess(this, getDrawable());
        }
    }

    /**
     * Enables PhotoView capabilities, like pinch to zoom
     *
     * @param enabled true if pinch to zoom should be enabled
     */
    public void setPinchToZoomEnabled(final boolean enabled) {
        // Turning zoom off cleans up the attacher before dropping it, and turning it on twice
        // keeps the same attacher.
        if (enabled) {
            if (mPhotoViewAttacher == null) {
                mPhotoViewAttacher = new PhotoViewAttacher(this);
            }
        } else {
            if (mPhotoViewAttacher != null) {
                mPhotoViewAttacher.cleanup();
            }
            mPhotoViewAttacher = null;
        }
    }
}
