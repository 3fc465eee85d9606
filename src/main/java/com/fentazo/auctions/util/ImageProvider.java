/*
 * Lets the user pick an image, or an image or PDF, from other apps, or take a photo with a camera
 * app, and delivers the chosen content as a local file. Building a chooser intent also creates an
 * empty file in a cache subdirectory and records its path, and the camera app is told to write
 * into it through a FileProvider URI. handleImageIntentResult must be called with the activity
 * result later. With no data URI it returns that recorded camera file. With a URI it copies the
 * picked content into a new cache file and deletes the unused camera file. On cancel it deletes
 * the camera file. deleteConsignmentImagesTempFiles clears the files left in the cache
 * subdirectory.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fentazo.auctions.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class ImageProvider {

    /**
     * Name of the cache subdirectory that holds both camera output files and copies of picked
     * content.
     */
    public static final String CONSIGNMENT_IMAGE_DIR = "consignmentImageDir";

    protected static final String CONTENT_PHOTOS_URI_PREFIX =
            "content://com.google.android.apps.photos.contentprovider";

    private final Context mContext;
    /**
     * Absolute path of the latest camera output file; each new chooser intent overwrites it, and
     * it is cleared only after a successful delete.
     */
    private String mPendingImageFilePath;
    private ImageProviderListener mImageProviderListener;

    public ImageProvider(final Context context) {
        mContext = context;
    }

    public void setImageProviderListener(final ImageProviderListener imageProviderListener) {
        mImageProviderListener = imageProviderListener;
    }

    public Intent createImageIntentRequest() {
        Intent intent = Intent.createChooser(
                new Intent().setType("image/*").setAction(Intent.ACTION_PICK),
                mContext.getString(R.string.pick_image));

        // The camera option is added as an extra initial intent so it appears next to the pickers,
        // and it is left out when no camera app exists or the file cannot be created.
        Intent additionalIntent = createCaptureImageIntent();
        if(additionalIntent != null) {
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{additionalIntent});
        }

        return intent;
    }

    public Intent getFileChooserIntent(){
        String[] mimeTypes = {"image/*", "application/pdf"};

        Intent pdfIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pdfIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        pdfIntent.setType("*/*");
        pdfIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        Intent intent = Intent.createChooser(pdfIntent, mContext.getString(R.string.pick_image));
        Intent additionalIntent = createCaptureImageIntent();
        if(additionalIntent != null) {
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[]{additionalIntent});
        }

        return intent;
    }

    public void handleImageIntentResult(final int resultCode, final Intent data) {
        // Without a listener the result is treated like a cancel and the camera file is removed.
        if (resultCode == Activity.RESULT_OK && mImageProviderListener != null) {
            File result = null;
            // Camera apps that write to EXTRA_OUTPUT usually return no data URI, so the recorded
            // path is used; the file is not checked for content here.
            if (data == null || data.getData() == null) {
                if (mPendingImageFilePath != null) {
                    result = new File(mPendingImageFilePath);
                }
            } else{
                // when getting picture from gallery
                result = getGalleryImageFile(data.getData());
                deletePendingImageFile();
            }

            // result stays null when the copy fails or no camera file was recorded, and the
            // listener is then not called.
            if(result != null){
                mImageProviderListener.onImageFileProvided(result);
            }

        } else {
            deletePendingImageFile();
        }
    }

    private Intent createCaptureImageIntent() {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        ComponentName activityForIntent = captureImageIntent.resolveActivity(mContext.getPackageManager());
        if (activityForIntent == null) {
            return null;
        }

        try {
            File imageFile = createPendingImageFile();
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is declared and configured to share this cache path.
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.fentazo.auctions.the33auction.provider", imageFile);
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            captureImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Permission is also granted straight to the resolved camera package, because the URI
            // travels in an extra and is launched through the chooser.
            mContext.grantUriPermission(activityForIntent.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return captureImageIntent;
        } catch (IOException e) {
            return null;
        }
    }

    private File getGalleryImageFile(final Uri uri) {
        File consignmentImageDir = new File(mContext.getCacheDir(), CONSIGNMENT_IMAGE_DIR);

        if (!consignmentImageDir.exists()) {
            consignmentImageDir.mkdir();
        }

        // The file extension comes from the MIME subtype, e.g. "image/png" gives "png";
        // requireNonNull throws NullPointerException when the resolver reports no type.
        String imageType = Objects.requireNonNull(mContext.getContentResolver().getType(uri)).split("/")[1];
        // The file is named by the current time in milliseconds, e.g. "1700000000000.png".
        File destinationFile = new File(consignmentImageDir, System.currentTimeMillis() + "." + imageType);

        // try-with-resources closes both streams, including when the copy fails.
        try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(destinationFile)) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            return destinationFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    private File createPendingImageFile() throws IOException {
        File consignmentImageDir = new File(mContext.getCacheDir(), CONSIGNMENT_IMAGE_DIR);
        if (!consignmentImageDir.exists()) {
            consignmentImageDir.mkdir();
        }

        // createTempFile puts random characters between the timestamp prefix and ".jpg", so two
        // calls in the same millisecond still get distinct files.
        File imageFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", consignmentImageDir);
        mPendingImageFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    private void deletePendingImageFile() {
        if (mPendingImageFilePath == null) {
            return;
        }

        // If deletion fails the path is kept, so a later call tries again.
        if (new File(mPendingImageFilePath).delete()) {
            mPendingImageFilePath = null;
        }
    }

    private File saveBitmapToFile(Bitmap bitmap) {
        try {
            File file = new File("temp.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes each entry in the cache subdirectory; list returns null on an I/O error, and nothing
     * is deleted then.
     */
    public static void deleteConsignmentImagesTempFiles(Context context) {
        File cacheDir = new File(context.getCacheDir(), CONSIGNMENT_IMAGE_DIR);

        if (cacheDir.isDirectory()) {
            String[] children = cacheDir.list();
            if(children != null) {
                for (String child : children) {
                    new File(cacheDir, child).delete();
                }
            }
        }
    }

    /**
     * Callback that receives the local file produced by handleImageIntentResult.
     */
    public interface ImageProviderListener {
        void onImageFileProvided(File file);
    }
}
