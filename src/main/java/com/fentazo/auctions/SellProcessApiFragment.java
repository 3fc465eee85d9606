package com.fentazo.auctions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.ImageResponse;
import com.fentazo.auctions.svc.node.NewImageRecord;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

public class SellProcessApiFragment extends Fragment
{
    static public interface SellProcessApiCallbacks
    {
        public void onUploadStarted(File aFile);
        public void onUploadProgressUpdate(File aFile, long aCurrentProgressBytes, long aTotalSizeBytes);
        public void onUploadFinished(File aFile, String aImageID);
        public void onUploadError(File pFile, Exception error);

        public void onConsignmentSuccess();
        public void onConsignmentError(Exception error);
    }

    public static SellProcessApiFragment createInstance()
    {
        SellProcessApiFragment retval = new SellProcessApiFragment();
        return retval;
    }

    public static final String TAG = SellProcessApiFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int NUM_ALLOWED_ACTIVE_THREADS = 3;

    /**
     * This fragment is currently uploading one or more images to the server. Please monitor
     * the progress of the upload using the callback interface.
     */
    public static final int STATUS_UPLOADING_IMAGES = 1;

    /**
     * This fragment is currently uploading a consignment to the server. Please monitor
     * the progress of this upload by registering for event bus notifications.
     */
    public static final int STATUS_UPLOADING_ITEM = 2;

    /**
     * There was an error uploading some kind of resource to the server.
     */
    public static final int STATUS_UPLOAD_ERROR = -1;

    private int mStatus;
    private Exception mLastUploadError;
    private ExecutorService mExecutorService;
    private Handler mHandler;

    private SellProcessApiCallbacks mCallbacks;
    private ConcurrentLinkedQueue<File> mUploadsInQueue;
    private ConcurrentLinkedQueue<File> mUploadsInProgress;
    private ConcurrentHashMap<File, String> mCompletedUploads;
    private OkHttpClient mClient;
    private boolean mIsDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the executor, queues and results across activity recreation
        // such as rotation; onAttach then rebinds the callbacks to the new activity.
        setRetainInstance(true);
        mHandler = new Handler();

        mUploadsInQueue = new ConcurrentLinkedQueue<>();
        mUploadsInProgress = new ConcurrentLinkedQueue<>();
        mCompletedUploads = new ConcurrentHashMap<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The pool is made here and not in onCreate, so uploadImage must not be called before the
        // activity is created. With a retained fragment this runs again on each recreation,
        // keeping the earlier pool.
        if(mExecutorService == null)
        {
            mExecutorService = Executors.newFixedThreadPool(NUM_ALLOWED_ACTIVE_THREADS);
        }
        mClient = ((BaseApplication)getActivity().getApplication()).getClient();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Log.d(TAG, "onAttach()");

        // Callbacks are optional; an activity that does not implement the interface still gets
        // uploads, only without notifications.
        if(activity instanceof SellProcessApiCallbacks)
        {
            mCallbacks = (SellProcessApiCallbacks) activity;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.d(TAG, "onDetach()");

        mCallbacks = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mIsDestroyed = true;
        EventBus.getDefault().unregister(this);

        Log.i(TAG, "onDestroy() - killing executor service");
        // shutdown lets queued and running tasks finish; their results are then dropped by the
        // mIsDestroyed checks.
        mExecutorService.shutdown();
    }

    /** Gets the current upload status of this manager: {@link #STATUS_UPLOADING_IMAGES} while
     * images are queued or uploading, otherwise 0 (idle).
     *
     * @return the current status
     */
    public int getStatus()
    {
        // Counts queued and in-progress files only; errors and mStatus are not reflected in the
        // value returned.
        int anOutstandingUploadCount = mUploadsInProgress.size() + mUploadsInQueue.size();

        if(anOutstandingUploadCount > 0)
        {
            return STATUS_UPLOADING_IMAGES;
        }

        return 0;
    }

    /**
     * Uploads an image to the server.
     */
    public void uploadImage(File aFile)
    {
        // Duplicate submissions of a file already queued or uploading are ignored. A completed
        // file can be submitted again.
        if(mUploadsInQueue.contains(aFile) || mUploadsInProgress.contains(aFile))
        {
            return;
        }
        else
        {
            mUploadsInQueue.add(aFile);
            mStatus = STATUS_UPLOADING_IMAGES;
        }

        mExecutorService.submit(new UploadImageTask(aFile));
    }

    /**
     * Deletes a cached image file
     * @param aFile
     */
    public void deleteImage(File aFile)
    {
        synchronized (SellProcessApiFragment.class)
        {
            //remove from our lists, if applicable
            if(mUploadsInQueue.contains(aFile)) mUploadsInQueue.remove(aFile);
            if(mCompletedUploads.containsKey(aFile)) mCompletedUploads.remove(aFile);
        }

        if(aFile.delete())
        {
            Log.i(TAG, "Deleted local image " + aFile);
        }
        else
        {
            Log.w(TAG, "Failed to delete local image " + aFile);
        }
    }

    /** Uploads a new consignment to the server.
     *
     * @param aConsignment the new consignment. If you have newly captured images, you must upload them
     *  and pass in the corresponding imageIDs to the other side. Use the {@link #uploadImage(File)} to
     *  do an asynchronous upload of each image file.
     * @return true if no image uploads are queued or in progress, so the consignment upload was started.
     */
    public boolean consignItem(ConsignmentRecord aConsignment)
    {
        Log.i(TAG, "consignItem");

        // Returns false while any image is still outstanding, so the caller must wait for every
        // upload to finish before consigning.
        if(mUploadsInQueue.size() != 0 || mUploadsInProgress.size() != 0)
        {
            //the consignment is rejected while images are still outstanding; this is an issue
            //when a user takes a photo and then right away clicks complete.
            return false;
        }
        else
        {
            //do the consignment upload on the bid controller
            BaseApplication.getAppInstance().getBidController().consignItem(aConsignment);
            // The outcome of the consignment arrives through the event bus methods below, not
            // through a return value.
            mStatus = STATUS_UPLOADING_ITEM;
            return true;
        }
    }

    public void onEventMainThread(ConsignItemSuccessEvent anEvent)
    {
        if(mCallbacks != null)
        {
            mCallbacks.onConsignmentSuccess();
        }
    }

    public void onEventMainThread(ConsignItemErrorEvent anEvent)
    {
        if(mCallbacks != null)
        {
            mCallbacks.onConsignmentError((Exception) anEvent.getError());
        }
    }

    private void postUploadStarted(final File aImageFile)
    {
        // After onDestroy nothing is posted to the main thread, so no callback arrives after the
        // fragment is gone.
        if(mIsDestroyed)
        {
            Log.w(TAG, "Fragment destroyed. Dropping result on the floor.");
            return;
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The callback is checked on the main thread at run time because the activity may
                // detach between posting and running.
                if (mCallbacks != null)
                {
                    mCallbacks.onUploadStarted(aImageFile);
                }
            }
        });
    }

    private void postUploadProgress(final File aImageFile,
                                    final long aCurrentProgressBytes,
                                    final long aTotalSizeBytes)
    {
        if(mIsDestroyed)
        {
            Log.w(TAG, "Fragment destroyed. Dropping result on the floor.");
            return;
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCallbacks != null)
                {
                    mCallbacks.onUploadProgressUpdate(aImageFile, aCurrentProgressBytes, aTotalSizeBytes);
                }
            }
        });
    }


    private void postUploadComplete(final File aImageFile, final String anImageID)
    {
        //if our image queue is empty and no uploads are in progress, then update the status
        if(mUploadsInQueue.size() == 0 && mUploadsInProgress.size() <= 1)
        {
            mStatus = 0;
        }

        if(mIsDestroyed)
        {
            Log.w(TAG, "Fragment destroyed. Dropping result on the floor.");
            return;
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCallbacks != null)
                {
                    mCallbacks.onUploadFinished(aImageFile, anImageID);
                }
            }
        });
    }

    private void postUploadError(final File aImageFile, final Exception error)
    {
        // Set even if the fragment is destroyed, so the status stays readable after the callback
        // is dropped.
        mStatus = STATUS_UPLOAD_ERROR;

        if(mIsDestroyed)
        {
            Log.w(TAG, "Fragment destroyed. Dropping result on the floor.");
            return;
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCallbacks != null)
                {
                    mCallbacks.onUploadError(aImageFile, error);
                }
            }
        });
    }

    /** Runnable to perform the upload of a file to the server.
     */
    class UploadImageTask implements Runnable
    {
        private File mImageFile;
        public UploadImageTask(File pImageFile)
        {
            super();
            mImageFile = pImageFile;
        }

        @Override
        public void run()
        {
            int statusCode;

            // Moving the file from queue to in-progress inside the class-level lock keeps it in
            // exactly one list, so getStatus and consignItem never see it as absent while it is
            // still outstanding.
            synchronized (SellProcessApiFragment.class)
            {
                // deleteImage removes a queued file under the same lock, so a task for a file
                // deleted before it started ends here without uploading.
                if (!mUploadsInQueue.contains(mImageFile))
                {
                    //this image has been removed from the queue
                    Log.i(TAG, String.format("Image has been removed. Ignoring it. (%s)", mImageFile));
                    return;
                }

                Log.i(TAG, "Processing " + mImageFile);
                mUploadsInProgress.add(mImageFile);
                mUploadsInQueue.remove(mImageFile);
            }

            try
            {
                postUploadStarted(mImageFile);

                File aCompressedImage = compressAndDownsizeImage(mImageFile, 1024 * 1024);
                RawHttpRequest aRequest = new RawHttpRequest(
                        mClient, AuctionsApiURLs.getImageURL());
                aRequest.post()
                        .acceptsJson()
                        .bearerToken(AuthController.getInstance().getAuthToken())
                            .part("image[]", aCompressedImage, "image/jpeg");

                statusCode = aRequest.code();
                InputStream anInput = aRequest.stream();
                //handle the response
                ImageResponse aResponse = (ImageResponse) JsonParser.getInstance().fromJson(
                        anInput,
                        ImageResponse.class);

                // The server error in the body is checked before the status code, so a reported
                // error surfaces as a ServerException rather than a generic IOException.
                if(aResponse.hasError())
                {
                    //throw the exception
                    throw ServerException.createInstance(aResponse.getError());
                }
                //check the status code of the response
                if(statusCode != 200 && statusCode != 201)
                {
                    throw new IOException("non-OK response received!");
                }
                else
                {
                    //post the result back on the main thread
                    NewImageRecord record = aResponse.response.get(0);
                    //synchronously add uploads to completed list to ensure that we don't attempt
                    //a consignment upload when an image is actually saved. (Tiny race condition
                    //exists between the postUploadComplete and setting the status)
                    synchronized (SellProcessApiFragment.class)
                    {
                        mCompletedUploads.put(mImageFile, record.getImageID());
                    }
                    postUploadComplete(mImageFile, record.getImageID());
                }
            }
            catch(JsonParser.JsonParsingException jsonParsing)
            {
                Log.e(TAG, "Unknown Response from Server for file : " + mImageFile + " = " + jsonParsing);
                mLastUploadError = jsonParsing;
                 postUploadError(mImageFile, jsonParsing);
            }
            catch(Exception anError)
            {
                Log.e(TAG, "An error occurred while trying to upload file : " + mImageFile + " = " + anError);
                mLastUploadError = anError;
                postUploadError(mImageFile, anError);
            }
            finally
            {
                // Always leaves the in-progress list, on success or failure, so consignItem is not
                // blocked forever by a failed upload.
                synchronized (SellProcessApiFragment.class)
                {
                    mUploadsInProgress.remove(mImageFile);
                }
            }
        }
    }

    /** Downsamples the specified image so neither side exceeds 2000 pixels, applies the EXIF
     *  rotation and writes it as a JPEG into the cache directory.
     *
     * @param pFile
     * @param aTargetAllocation
     *  desired target size in bytes (currently not used)
     * @return the compressed file
     */
    private synchronized File compressAndDownsizeImage(final File pFile, final long aTargetAllocation) throws IOException
    {
        Log.i(TAG, "compressing : " + pFile + " (size=" + pFile.length() + ")");

        Bitmap aBitmap = null;
        int aDownsizedFactor = 1;
        int anOrientation = 0;

        ExifInterface aMetadata = null;

        try
        {
            aMetadata = new ExifInterface(pFile.getAbsolutePath());
            anOrientation = aMetadata.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        }
        catch (IOException e)
        {
            Log.e(TAG, "unable to read EXIF data", e);
        }

        Log.d(TAG, "orientation Tag = " + anOrientation);

        BitmapFactory.Options aDecodeOptions = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels, so the sample size is
        // chosen before the full bitmap is loaded.
        aDecodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFile.getAbsolutePath(), aDecodeOptions);

        int aWidth = aDecodeOptions.outWidth, aHeight = aDecodeOptions.outHeight;

        final int MAX_IMAGE_DIMENSION_SIZE = 2000;
        // Halves both sides until neither exceeds 2000, doubling the sample size each time.
        // Example: 4032x3024 needs two halvings (2016, then 1008 and 756), so inSampleSize is 4.
        // Decoding with the result then yields about 1008x756.
        while (aHeight > MAX_IMAGE_DIMENSION_SIZE || aWidth > MAX_IMAGE_DIMENSION_SIZE)
        {
            aDownsizedFactor *= 2;
            aHeight /= 2;
            aWidth /= 2;
        }

        aDecodeOptions.inJustDecodeBounds = false;
        aDecodeOptions.inSampleSize = aDownsizedFactor;

        aBitmap = BitmapFactory.decodeFile(pFile.getAbsolutePath(), aDecodeOptions);
        // With no EXIF data anOrientation stays 0, and the default of 1 maps to 0 degrees; in both
        // cases rotateBitmap gives back the same bitmap and nothing is recycled.
        if(anOrientation != 0)
        {
            int aRotationAmount = convertExifOrientationToDegrees(anOrientation);
            Bitmap aNewBitmap = rotateBitmap(aBitmap, aRotationAmount);

            // rotateBitmap can return its input unchanged, so the source is recycled only when a
            // new bitmap was made; recycling a shared instance would break the returned one.
            if(aNewBitmap != aBitmap)
            {
                //free the bitmap's resources
                aBitmap.recycle();
            }

            aBitmap = aNewBitmap;
        }

        // The output name is the source name plus ".compressed", so compressing the same file
        // twice overwrites the earlier output.
        File aFile = new File(requireContext().getCacheDir() + "/consignmentImageDir", pFile.getName() + ".compressed");

        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(aFile));
        aBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();

        Log.i(TAG, "compressed : " + pFile + " at sample size=" + aDownsizedFactor + " size=" + aFile.length());

        return aFile;
    }

    /** Helper method to turn an input stream into a string.
     * @param is
     *  input stream to read from
     * @return
     *  string representation of the input stream
     */
    private String convertStreamToString(InputStream is)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Rotate an image if required.
     *
     * @param img           The image bitmap
     * @param rotationAngle the angle to rotate the image to.
     * @return The resulted Bitmap after manipulation
     */
    private Bitmap rotateBitmap(Bitmap img, int rotationAngle)
    {
        // Returns the same instance for 0 degrees; callers compare references to decide whether to
        // recycle.
        if(rotationAngle == 0)
        {
            return img;
        }

        Bitmap rotatedImg;
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationAngle);
        rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

        Log.i(TAG, String.format("rotating images by %d degrees", rotationAngle));

        return rotatedImg;
    }

    /**
     * Converts the ExifInterface orientation to degrees
     */
    private int convertExifOrientationToDegrees(int anOrientation)
    {
        if(anOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        }
        else if(anOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        }
        else if(anOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }

        // Flip and transpose orientations and unknown values give 0, so such images are left
        // unrotated.
        return 0;
    }
}
