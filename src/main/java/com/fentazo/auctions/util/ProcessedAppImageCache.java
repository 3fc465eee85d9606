package com.fentazo.auctions.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.fentazo.auctions.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Used for pre-blurring images and caching them for use later.
 * 
 * Limitations: Can only handle images from app resources
 */
public class ProcessedAppImageCache {
	
	// Image ids accepted by the methods below
	public static final int IMAGE_BG_LOGIN = 1;
	public static final int IMAGE_BG_EMPTY = 2;
	
	// Log tag
	public static final String TAG = "ProcessedAppImageCache";
	
	/* Given the imageId (see IMAGE_BG_LOGIN), return the
	 * File of where the associated processed image 
	 * should be or is cached 
	 * 
	 * Return <code>null</code> is the imageId is not recognized
	 * 
	 */
	public static File getProcessedImageFile(Context context, int imageId) {
		File imgPath = context.getCacheDir();
		File processedImgFile = null;
		
		switch (imageId) {
			case IMAGE_BG_LOGIN:
				processedImgFile = new File(imgPath, "blurredBgLogin");
				break;
			case IMAGE_BG_EMPTY:
				processedImgFile = new File(imgPath, "blurredBgEmpty");
				break;
		}
		
		return processedImgFile;
	}
	
	
	/**
	 * Answers whether or not this image has been processed i.e. already cached.
	 * Will also answer false if the given imageId is not recognized. 
	 */
	public static boolean hasImageBeenProcessed(Context context, int imageId) {
		// A zero-length file counts as not processed, so a write that was cut off is treated as
		// missing.
		File imgFile = ProcessedAppImageCache.getProcessedImageFile(context, imageId);
		return (
			imgFile != null &&
			imgFile.exists() &&
			imgFile.length() > 0
		);
	}
	
	
	/* Check if an image should be processed for caching */
	public static boolean shouldImageBeProcessed(Context context, int imageId) {
		Drawable drawable = null;
		
		switch (imageId) {
			case IMAGE_BG_LOGIN:
			case IMAGE_BG_EMPTY:
				// Each image id listed here must also be mapped in getRawResourceId, or a resource
				// id of 0 is passed to getDrawable.
				drawable = context.getResources().getDrawable(getRawResourceId(imageId));
				break;
		}
		
		return (drawable != null);
	}
	
	/* Launch a background thread to load a raw resource then blur and cache it
	 */
	public static void processAppImage(final Context context, final int imageId) {
		// Determine the minimum resolution
		// This will also cap out the maximum pre-blur downsizing factor we can use.
		// If device res is smaller, then don't bother with a sample size.
		// Using screen rez instead of the background image size should be fine.
		final int minRez = Math.min(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		
		// We can cache this resource
		File blurredImgFile = ProcessedAppImageCache.getProcessedImageFile(context, imageId);
		// These final copies let the anonymous task below capture the values.
		final File finalImg = blurredImgFile;
		final Context finalContext = context;
		
		// Launch a separate thread so we're not blocked by this processing
		AsyncTask<Void, Void, Void> processTask = new  AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... arg0) {
				BitmapFactory.Options options;
				Bitmap cachedImage = null;
				Bitmap sourceBitmap = null;
				
				try {
					// Load the resource
					// We will then downsize the image, and then we'll blur it
					// We'll avoid the full-source peak by using an inSampleSize factor
					options = new BitmapFactory.Options();
					// The first decode only reads the image bounds into options and allocates no
					// pixels, so the size is known before any full bitmap is loaded.
					options.inJustDecodeBounds = true;
					
					int rawResId = getRawResourceId(imageId);
					BitmapFactory.decodeResource(finalContext.getResources(), rawResId, options);
					
					int imgWidth = options.outWidth;
					int imgHeight = options.outHeight;
					// The sample factor stops at 8: the check runs before each halving, so once
					// factor reaches 8 the next pass breaks. The blur radius shrinks by the same
					// factor so the blur looks the same after downsizing; with a 4000x3000 image
					// and a 1080 minimum, the loop runs until factor is 8 and the blur becomes 2.
					int blurFactor = 16;
					int factor = 1;
					
					while (imgWidth > minRez || imgHeight > minRez) {
						if (factor > 4) {
							break;
						}
						imgWidth /= 2;
						imgHeight /= 2;
						factor *= 2;
					}
					
					blurFactor = blurFactor / factor;
					// This must be cleared before the second decode, or it would again return no
					// bitmap.
					options.inJustDecodeBounds = false;
					options.inSampleSize = factor;
					
					sourceBitmap = BitmapFactory.decodeResource(finalContext.getResources(), rawResId, options);
					// The decode returns null if the resource cannot be decoded; in that case
					// nothing is written and the cache file stays absent or unchanged.
					if (sourceBitmap == null) {
						return null;
					}
					
					// Blur the decoded bitmap
					cachedImage = ImageBlurUtils.blurBitmap(finalContext, sourceBitmap, blurFactor);
					
					
					// Make a file reference for the final version of the image					
					FileOutputStream out = new FileOutputStream(finalImg);
					// PNG is lossless, so the quality value of 90 has no effect on the output.
					cachedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
					Log.i(TAG, "Cached Blurred copy of image : " + finalImg.getAbsolutePath());
					
				} catch (FileNotFoundException e) {
					Log.e(TAG, "File not found: " + e.getMessage());
					
				} catch (IOException e) {
					Log.e(TAG, "Error accessing file: " + e.getMessage());
				
				} catch (OutOfMemoryError e) {
					// Serious exception
					// Clean up what we can manually and hope it will still be okay...
					Log.e(TAG, "Out of memory Error. Try our best to clean up...");
					if (cachedImage != null && !cachedImage.isRecycled()) {
						cachedImage.recycle();
					}
					if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
						sourceBitmap.recycle();
					}
				}
				
				return null;
			}
		};
		
		// Start the task
		processTask.execute();
	}
	
	
	/*
	 * Return a Resource ID for an image recognized by given ImageId
	 * 
	 * Return 0 if the imageId if not recognized
	 */
	public static int getRawResourceId(int imageId) {
		// 0 is never a valid resource id, so callers can use it to tell that the image id was not
		// recognised.
		int rawResId = 0;
		
		switch (imageId) {
			case IMAGE_BG_LOGIN:
				rawResId = R.drawable.bg_login;
				break;
			case IMAGE_BG_EMPTY:
				rawResId = R.drawable.background;
				break;
		}
		
		return rawResId;
	}

}
