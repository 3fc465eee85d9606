/*
 * Supplies the app's logo images, either from bundled drawables or from branding graphics cached
 * as PNG files in the app's private files directory. When built with a branding response, each
 * logo kind gets a lazily created inner target that owns a fixed file name and an image URI.
 * prefetchLogoImages fills those files by downloading through Picasso or, when a URI is empty, by
 * decoding the matching bundled drawable. Views read the files through the file getters
 * afterwards, so a prefetch has to finish before the files hold an image.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * This class controls the app icons, including the main logo.
 * This class is set to be overridden by the {@link BrandingResponse}.
 * Default values will be used if {@link BrandingResponse} is not present.
 * </p>
 */
public class IconManager extends Manager {

    /**
     * Null when built without a branding response; its presence decides between bundled resources
     * and cached files throughout the class.
     */
    private Graphics mGraphics;

    private Context mContext;

    /**
     * Each target is created on first need and then reused, so each logo kind keeps one file and
     * one pending load.
     */
    private LogoTarget mLogoTarget;
    private LogoTarget mSplashScreenLogoTarget;
    private LogoTarget loginLogoTarget;

    public IconManager(Context context, BrandingResponse brandingResponse) {
        super(context, brandingResponse);

        mGraphics = brandingResponse.getGraphics();
        mContext = context;
    }

    public IconManager(Context context) {
        super(context, null);

        mContext = context;
    }

    public Drawable getBrandedIcon(Drawable icon, @ColorInt int color) {
        // SRC_IN keeps the icon's shape and replaces its colours with the given one; the passed
        // drawable itself is changed and returned.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return icon;
    }

    public boolean isUsingResources() {
        return mGraphics == null;
    }

    public Graphics getGraphics() {
        return mGraphics;
    }

    /**
     * The target is created only when graphics exist, so callers check isUsingResources first, as
     * the logo binding adapters do.
     */
    public File getLogoFile() {
        initLogoTarget();
        return mLogoTarget.getFile();
    }

    public File getSplashScreenLogoFile() {
        initSplashScreenLogoTarget();
        return mSplashScreenLogoTarget.getFile();
    }

    public File getLoginLogoFile() {
        initLoginLogoTarget();
        return loginLogoTarget.getFile();
    }

    private void initLogoTarget() {
        if (mGraphics == null) {
            return;
        }
        if (mLogoTarget == null) {
            mLogoTarget = new LogoTarget(mContext, mGraphics.getLogo3x(), "logo");
        }
    }

    private void initSplashScreenLogoTarget() {
        if (mGraphics == null) {
            return;
        }
        if (mSplashScreenLogoTarget == null) {
            mSplashScreenLogoTarget = new LogoTarget(mContext, mGraphics.getSplashScreenLogo3x(), "logo_big");
        }
    }

    private void initLoginLogoTarget() {
        if (mGraphics == null) {
            return;
        }
        if (loginLogoTarget == null) {
            loginLogoTarget = new LogoTarget(mContext, mGraphics.getLogoLogin(), "logo_login");
        }
    }

    /**
     * Without graphics the callback gets onError at once and nothing is written. Otherwise all
     * three targets start with the same callback, which can be called several times: onSuccess for
     * the splash and login logos but never for the main logo, and onError for each failed download
     * or write.
     */
    public void prefetchLogoImages(IconManagerCallback iconManagerCallback) {

        if (mGraphics == null) {
            if (iconManagerCallback != null) {
                iconManagerCallback.onError();
            }
            return;
        }

        initLogoTarget();
        initSplashScreenLogoTarget();
        initLoginLogoTarget();

        mLogoTarget.tryToPrefetch(iconManagerCallback);
        mSplashScreenLogoTarget.tryToPrefetch(iconManagerCallback);
        loginLogoTarget.tryToPrefetch(iconManagerCallback);
    }

    public interface IconManagerCallback {
        void onSuccess();

        void onError();
    }

    private class LogoTarget implements Target {
        private Context mContext;
        private String mFileName;
        private String mImageUri;
        private File mFile;

        private IconManagerCallback mIconManagerCallback;

        /**
         * The file path is fixed here as the files directory plus fileName and ".png", so "logo"
         * gives .../files/logo.png.
         */
        LogoTarget(Context context, String imageUri, String fileName) {
            mContext = context;
            mFileName = fileName;
            mFile = new File(mContext.getFilesDir() + "/" + this.mFileName + ".png");
            mImageUri = imageUri;
        }

        void tryToPrefetch(IconManagerCallback iconManagerCallback) {
            mIconManagerCallback = iconManagerCallback;
            // With no URI, the bundled drawable matching the file name is decoded and written
            // synchronously on the calling thread; an unknown name falls back to the big logo.
            if (mImageUri == null || mImageUri.isEmpty()) {
                int resource;
                switch (mFileName) {
                    case "logo":
                        resource = R.drawable.logo;
                        break;
                    case "logo_big":
                        resource = R.drawable.logo_big;
                        break;
                    case "logo_login":
                        resource = R.drawable.logo_login;
                        break;
                    default:
                        resource = R.drawable.logo_big;
                        break;
                }
                Bitmap defaultImageDrawable = BitmapFactory.decodeResource(mContext.getResources(), resource);
                saveBitmapToFile(defaultImageDrawable);
                return;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The Picasso request is started on the main thread with this object as target;
            // Picasso keeps targets weakly, so the IconManager fields keep it reachable until
            // onBitmapLoaded or onBitmapFailed runs.
            mainHandler.post(() -> ImageLoaderWrapper.getImageLoader().getPicassoInstance().load(mImageUri).into(this));
        }

        File getFile() {
            return mFile;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            saveBitmapToFile(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (mIconManagerCallback != null) {
                mIconManagerCallback.onError();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        private void saveBitmapToFile(Bitmap bitmap) {
            try {
                // createNewFile does nothing when the file already exists, and the stream then
                // overwrites its content, so a later prefetch replaces the cached logo.
                mFile.createNewFile();
                FileOutputStream logoOutStream = new FileOutputStream(mFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, logoOutStream);
                logoOutStream.close();
                if (mIconManagerCallback != null && !mFileName.equals("logo")) {
                    mIconManagerCallback.onSuccess();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mIconManagerCallback != null) {
                    mIconManagerCallback.onError();
                }
            }
        }
    }
}
