/*
 * Holds a single Picasso instance for the app and offers helpers to load images into views. init
 * must run before getImageLoader, which returns null until then. It builds Picasso with logging
 * off and also installs it as Picasso's global singleton. displayImage shrinks the decoded image
 * to the view's size only when the view has fixed dimensions, and then follows the view's
 * center-crop or center-inside scale type.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoaderWrapper {
    public static final String TAG = ImageLoaderWrapper.class.getSimpleName();

    private Picasso mPicassoInstance;
    private static ImageLoaderWrapper sInstance;

    public static ImageLoaderWrapper getImageLoader() {
        return sInstance;
    }

    public static void init(Context context) {
        // Each call builds a new Picasso and sets it as the global singleton, which Picasso
        // rejects with an exception once a singleton already exists, so this can run only once per
        // process.
        sInstance = new ImageLoaderWrapper(context);
    }

    private ImageLoaderWrapper(final Context context) {
        mPicassoInstance = new Picasso.Builder(context)
                .build();
        mPicassoInstance.setLoggingEnabled(false);
        Picasso.setSingletonInstance(mPicassoInstance);
    }

    public RequestCreator load(String path) {
        return mPicassoInstance.load(path);
    }

    public RequestCreator load(File file) {
        return mPicassoInstance.load(file);
    }

    public void cancelRequest(ImageView imageView) {
        mPicassoInstance.cancelRequest(imageView);
    }

    /**
     * Resizing to the view is on by default.
     */
    public void displayImage(final File file, final ImageView imageView) {
        displayImage(file, imageView, true);
    }

    public void displayImage(final File file, final ImageView imageView, final boolean transformBitmap) {
        RequestCreator requestCreator = load(file);
        boolean fitted = false;
        if (transformBitmap) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // fit needs a known target size; with no layout params or wrap_content the size
            // depends on the image itself, so the full image is loaded instead.
            if (params == null || params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                Log.w(TAG, "Unable to fit image. Full image will be loaded!");
            } else {
                requestCreator.fit();
                fitted = true;
            }
        }

        // centerCrop and centerInside are applied only after fit, because they need the target
        // size that fit supplies.
        if (fitted) {
            ImageView.ScaleType scaleType = imageView.getScaleType();
            if (ImageView.ScaleType.CENTER_CROP.equals(scaleType)) {
                requestCreator.centerCrop();
            } else if (ImageView.ScaleType.CENTER_INSIDE.equals(scaleType)) {
                requestCreator.centerInside();
            }
        }

        requestCreator.into(imageView);
    }

    public Picasso getPicassoInstance() {
        return mPicassoInstance;
    }
}
