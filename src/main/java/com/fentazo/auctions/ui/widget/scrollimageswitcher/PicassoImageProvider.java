package com.fentazo.auctions.ui.widget.scrollimageswitcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoUtil;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Image provider for the ScrollImageSwitcher.
 */

public class PicassoImageProvider
        implements ScrollImageSwitcher.ImageProvider {

	private static final String TAG = "PicassoImageProvider";

	/**
	 * Singleton instance of the provider.
	 */
	private static PicassoImageProvider sInstance;

	/**
	 * Half of the VM's maximum heap is offered to the image memory cache.
	 */
	private static final float MEMORY_CACHE_FACTOR = 0.5f;

	/**
	 * Minimal memory cache size (44MB) for the cache to count as sufficient.
	 */
	private static final long MINIMAL_CACHE_SIZE_MB = 44 * 1024 * 1024;

	/**
	 * Optimal memory cache size, 2 times the minimum cache size (88MB).
	 */
	private static final long OPTIMAL_CACHE_SIZE_MB = 2 * MINIMAL_CACHE_SIZE_MB;

	/**
	 * Instance of Picasso used to load images.
	 */
	private Picasso mPicasso;

	/**
	 * List of image URL's to load.
	 */
	private String[] mImageUrls;

	/**
	 * The tag assigned to all preparation requests, used to cancel them together.
	 */
	private static final String PICASSO_IMAGE_PREPARATION_TAG = TAG + ".imagePreparation";

	/**
	 * <code>true</code> if we are currently preparing images.
	 */
	private boolean mIsPreparingImages = false;

	/**
	 * Listener for notification when the image provider has filled the cache with initial image
	 * data and it is ready to use.
	 */
	private PicassoImageProviderListener mListener;

	/**
	 * Flag set when cache size is sufficient.
	 */
	private boolean mIsCacheSufficient;

	/**
	 * Flag set when cache size is ample.
	 */
	private boolean mIsCacheAmple;

	/**
	 * Targets of requests still loading, held here so they stay reachable until the load ends.
	 */
	private final Set<Target> mActiveTargets = new HashSet<Target>();

	/**
	 * Private constructor for singleton pattern.
	 */
	private PicassoImageProvider() {
	}

	/**
	 * Classic Singleton pattern.
	 *
	 * @return The provider Singleton.
	 */
	public static synchronized PicassoImageProvider getInstance() {
		if (sInstance == null) {
			sInstance = new PicassoImageProvider();
		}

		return sInstance;
	}

	/**
	 * Initializes the Picasso instance based on the available memory.
	 *
	 * @param context The source application context.
	 */
	public void init(
			Context context) {
		// maxMemory is in bytes; casting to int caps it at about 2GB.
		int memoryClass = ((int) Runtime.getRuntime().maxMemory());
		int cacheMemoryClass = (int) (memoryClass * MEMORY_CACHE_FACTOR);
		Picasso.Builder builder = new Picasso.Builder(context);

		// With a 256MB heap the cache budget is 128MB, which is both sufficient (over 44MB) and
		// ample (over 88MB).
		mIsCacheSufficient = (cacheMemoryClass > MINIMAL_CACHE_SIZE_MB);
		mIsCacheAmple = (cacheMemoryClass > OPTIMAL_CACHE_SIZE_MB);

		// Only an ample budget replaces Picasso's default memory cache with one of that size.
		if (mIsCacheAmple) {
			LruCache cache = new LruCache(cacheMemoryClass);
			builder.memoryCache(cache);
		}

		mPicasso = builder.build();
	}

	/**
	 * Sets the image URL's to load by this provider.
	 *
	 * @param imageUrls The list of image URL's to load.
	 */
	public void setImageUrls(String[] imageUrls) {
		mImageUrls = imageUrls;
	}

	/**
	 * Sets the listener used to notify completion of the initial image preparation.
	 *
	 * @param listener The listener instance.
	 */
	public void setListener(PicassoImageProviderListener listener) {
		mListener = listener;
	}

	@Override
	public int getImageCount() {
		return mImageUrls != null ? mImageUrls.length : 0;
	}

	@Override
	public void provideImage(
			ScrollImageSwitcher imageSwitcher,
			int index,
			boolean forwardDirection) {
		RequestCreator request =
				mPicasso
						.load(mImageUrls[index])
						.noFade();

		// When the memory cache is large, loads skip the disk cache and rely on memory and
		// network.
		if (mIsCacheAmple) {
			request.networkPolicy(NetworkPolicy.NO_CACHE);
		}

		// Warms up 8 images ahead in the scroll direction and 2 behind it.
		int imagesBackward = forwardDirection ? 2 : 8;
		int imagesForward = !forwardDirection ? 2 : 8;
		warmUpImages(index, imagesBackward, imagesForward);

		// Warm-up fetches are queued before the visible image request.
		ImageProviderTarget target = new ImageProviderTarget(imageSwitcher);
		mActiveTargets.add(target);
		request.into(target);
	}

	private void warmUpImages(
			int index,
			int backward,
			int forward) {
		int imageCount = getImageCount();

		// The loop covers -backward up to forward minus one, so with 2 and 8 it fetches offsets -2
		// to 7.
		for (int imageOffset = backward * -1; imageOffset < forward; imageOffset++) {
			int nextImageIndex = index + imageOffset;

			// wrap around, also when the offset exceeds the image count
			nextImageIndex = ((nextImageIndex % imageCount) + imageCount) % imageCount;

			mPicasso.load(mImageUrls[nextImageIndex]).fetch();
		}
	}

	/**
	 * Prepares the images in the cache to ensure that the first <code>imageCount</code> are loaded
	 * and cached. The <code>mListener</code> listener will be notified once preparation is
	 * completed.
	 *
	 * @param imageCount The number of images to prepare and cache.
	 */
	public void prepareImages(int imageCount) {
		// Does nothing while a preparation runs or when there are no URLs.
		if (mIsPreparingImages || (getImageCount() == 0)) {
			return;
		}

		mIsPreparingImages = true;
		int lastImageIndex = getImageCount();
		// Clamped to the URL count; a count of 0 or less still prepares index 0 before finishing.
		int numberOfImagesToLoad = imageCount > lastImageIndex ? lastImageIndex : imageCount;
		prepareImage(0, numberOfImagesToLoad - 1);
	}

	/**
	 * @return <code>true</code> if we are currently preparing images.
	 */
	public boolean isPreparingImages() {
		return mIsPreparingImages;
	}

	/**
	 * Cancels preparation of the images.
	 */
	public void cancelImagePreparation() {
		if (!mIsPreparingImages) {
			return;
		}

		mIsPreparingImages = false;
		mPicasso.cancelTag(PICASSO_IMAGE_PREPARATION_TAG);
	}

	/**
	 * Private implementation to prepare the image at the given <code>index</code>. Call is repeated
	 * until all images in the set have been prepared.
	 *
	 * @param index     The image index to prepare.
	 * @param lastIndex The index of the last image to prepare.
	 */
	private void prepareImage(
			final int index,
			final int lastIndex) {
		// Images load one at a time, each starting when the previous fetch ends.
		if (getImageCount() <= 0) {
			return;
		}

		mPicasso
				.load(mImageUrls[index])
				.tag(PICASSO_IMAGE_PREPARATION_TAG)
				.fetch(new Callback() {
					@Override
					public void onSuccess() {
						prepareNext();
					}

					@Override
					public void onError(Exception e) {
						// A failed fetch still moves on, so one bad URL does not stall
						// preparation.
						prepareNext();
					}

					private void prepareNext() {
						// Stops the chain if cancelImagePreparation ran while this fetch was in
						// flight.
						if (!mIsPreparingImages) {
							return;
						}

						int nextIndex = index + 1;

						if ((nextIndex >= 0) && (nextIndex <= lastIndex)) {
							prepareImage(nextIndex, lastIndex);
						} else {
							if (mListener != null) {
								mListener.onImagesPrepared();
							}

							// The listener is notified before the flag clears, so
							// isPreparingImages is still true inside onImagesPrepared.
							mIsPreparingImages = false;
						}
					}
				});
	}

	/**
	 * @return <code>true</code> if the memory cache is larger than the minimal cache size.
	 */
	public boolean isCacheSufficient() {
		return mIsCacheSufficient;
	}

	/**
	 * Flushes the underlying cache in the Picasso instance.
	 */
	public void flush() {
		PicassoUtil.clearCache(mPicasso);
	}

	/**
	 * Target for handling the requests.
	 */
	private class ImageProviderTarget
			implements Target {

		/**
		 * The switcher to set images on add.
		 */
		private final ScrollImageSwitcher mScrollImageSwitcher;

		/**
		 * The switcher's context.
		 */
		private final Context mContext;

		/**
		 * Constructor for the target.
		 *
		 * @param scrollImageSwitcher The switcher to set images on add.
		 */
		private ImageProviderTarget(ScrollImageSwitcher scrollImageSwitcher) {
			mScrollImageSwitcher = scrollImageSwitcher;
			mContext = mScrollImageSwitcher.getContext();
		}

		@Override
		public void onBitmapLoaded(
				Bitmap bitmap,
				Picasso.LoadedFrom loadedFrom) {
			// Each loaded bitmap replaces the switcher's current image; failures leave the old
			// image showing.
			mActiveTargets.remove(this);
			mScrollImageSwitcher.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			mActiveTargets.remove(this);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			// Not used
		}
	}

	public interface PicassoImageProviderListener {
		void onImagesPrepared();
	}
}
