/*
 * Drives the consign flow as a chain of steps in the R.id.fragment container, and goToNextStep
 * picks the next step from the type of fragment shown there. One ConsignmentRecordWrapper is
 * shared with every step. It survives recreation through the saved state, together with the
 * pending photo slot, the submitting flag and the paths of failed uploads. The upload callbacks
 * store each returned image id and, once submitting has begun, call consignIfUploaded again so
 * that the last finished upload sends the consignment. The consignment result either clears the
 * back stack and shows the results, or ends the progress and shows the error.
 */
package com.fentazo.auctions.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.SellProcessApiFragment;
import com.fentazo.auctions.SellProcessDetailsFragment;
import com.fentazo.auctions.SellProcessImagesBaseFragment;
import com.fentazo.auctions.SellProcessIntroFragment;
import com.fentazo.auctions.SellProcessListener;
import com.fentazo.auctions.SellProcessNotLoggedInFragment;
import com.fentazo.auctions.SellProcessResultsFragment;
import com.fentazo.auctions.SellProcessStep2Fragment;
import com.fentazo.auctions.databinding.ActivitySellprocessBinding;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageProvider;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sell (consign) an item: intro, departments, details, photos, then the results. A user who is not
 * signed in gets the sign-in prompt first. Photos are taken or picked through {@link ImageProvider}
 * and uploaded at once by the retained {@link SellProcessApiFragment}; Next on the photo step sends
 * the consignment when every photo has its image id.
 */
public class SellProcessActivity extends MenuDrawerActivity implements SellProcessListener,
        SellProcessApiFragment.SellProcessApiCallbacks, ImageProvider.ImageProviderListener {

    /**
     * Keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_CONSIGNMENT_RECORD = "SellProcessActivity.consignmentRecord";
    private static final String STATE_PHOTO_INDEX = "SellProcessActivity.photoIndex";
    private static final String STATE_SUBMITTING = "SellProcessActivity.submitting";
    private static final String STATE_FAILED_UPLOADS = "SellProcessActivity.failedUploads";
    /**
     * Request code that routes onActivityResult to the ImageProvider.
     */
    private static final int REQUEST_IMAGE = 1;

    /**
     * Record given to every step fragment; steps report their edits through
     * onConsignmentRecordUpdate, and it holds the photo slots with their image ids that
     * consignIfUploaded checks.
     */
    private ConsignmentRecordWrapper mConsignmentRecord;
    /**
     * Found again by tag after recreation, so only one instance is ever added to the fragment
     * manager.
     */
    private SellProcessApiFragment mApiFragment;
    private ImageProvider mImageProvider;
    /** The photo slot the image request was made for. */
    private int mPhotoIndex = -1;
    /** Photos whose upload failed; they are sent again when the consignment is sent. */
    private final List<File> mFailedUploads = new ArrayList<>();
    /**
     * True from submitConsignment until consignment success, consignment error or a failed upload;
     * the upload and consignment callbacks act on results only while it is set, and a restored
     * true shows the progress dialog again.
     */
    private boolean mIsSubmitting;
    /**
     * Created on first show and reused; dismissed in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.SELL;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sellprocess;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        // Inflates the sell layout through data binding straight into the given parent.
        DataBindingUtil.<ActivitySellprocessBinding>inflate(getLayoutInflater(),
                R.layout.activity_sellprocess, parent, true);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_sell);

        // A restored activity keeps its record, photo slot, submitting flag and failed uploads;
        // the framework restores the fragments, so no step is shown again further down.
        if (savedInstanceState != null) {
            mConsignmentRecord = savedInstanceState.getParcelable(STATE_CONSIGNMENT_RECORD);
            mPhotoIndex = savedInstanceState.getInt(STATE_PHOTO_INDEX, -1);
            mIsSubmitting = savedInstanceState.getBoolean(STATE_SUBMITTING);
            // Failed uploads are stored as path strings; a missing list leaves mFailedUploads
            // empty.
            ArrayList<String> failedUploads = savedInstanceState.getStringArrayList(STATE_FAILED_UPLOADS);
            if (failedUploads != null) {
                for (String path : failedUploads) {
                    mFailedUploads.add(new File(path));
                }
            }
        } else {
            // A first start begins with an empty record.
            mConsignmentRecord = new ConsignmentRecordWrapper();
            // Photos left from an earlier flow are no longer needed.
            ImageProvider.deleteConsignmentImagesTempFiles(this);
        }

        mImageProvider = new ImageProvider(this);
        mImageProvider.setImageProviderListener(this);

        // The API fragment is added only when none with its tag exists, so a recreated activity
        // keeps using the one already there.
        FragmentManager fm = getSupportFragmentManager();
        mApiFragment = (SellProcessApiFragment) fm.findFragmentByTag(SellProcessApiFragment.TAG);
        if (mApiFragment == null) {
            mApiFragment = SellProcessApiFragment.createInstance();
            fm.beginTransaction().add(mApiFragment, SellProcessApiFragment.TAG).commit();
        }

        // Only a first start chooses the entry: a registered user gets the intro, others the
        // not-logged-in dialog, which onResumeFragments swaps for the intro after sign-in.
        if (savedInstanceState == null) {
            if (AuthController.getInstance().isRegistered()) {
                showIntro();
            } else {
                new SellProcessNotLoggedInFragment().show(fm, SellProcessNotLoggedInFragment.TAG);
            }
        }

        // Runs on every create, so a registered user's profile is requested whenever none is
        // loaded yet; onUserProfileAvailable passes it on to the details step.
        if (AuthController.getInstance().isRegistered() && getUserProfile() == null) {
            getUserController().refreshUserProfile();
        }
        // A recreation in the middle of sending shows the dialog again until a callback ends it.
        if (mIsSubmitting) {
            showProgress();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Back from signing in: the flow starts.
        DialogFragment notLoggedIn = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(SellProcessNotLoggedInFragment.TAG);
        // Both checks are needed: the dialog still being present with the user signed in means
        // sign-in just finished; the dialog is dismissed, so the intro is shown only once.
        if (notLoggedIn != null && AuthController.getInstance().isRegistered()) {
            notLoggedIn.dismiss();
            showIntro();
            if (getUserProfile() == null) {
                getUserController().refreshUserProfile();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CONSIGNMENT_RECORD, mConsignmentRecord);
        outState.putInt(STATE_PHOTO_INDEX, mPhotoIndex);
        outState.putBoolean(STATE_SUBMITTING, mIsSubmitting);
        // File paths are stored as strings and rebuilt into File objects in onCreate.
        ArrayList<String> failedUploads = new ArrayList<>();
        for (File file : mFailedUploads) {
            failedUploads.add(file.getPath());
        }
        outState.putStringArrayList(STATE_FAILED_UPLOADS, failedUploads);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void onUserProfileAvailable(CustomerDetailRecord profile) {
        super.onUserProfileAvailable(profile);
        // Only the details step shows the profile, so a profile arriving during another step goes
        // no further.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current instanceof SellProcessDetailsFragment) {
            ((SellProcessDetailsFragment) current).setUserDetails(profile);
        }
    }

    private void showIntro() {
        // The intro is shown as a dialog outside R.id.fragment, so while it is up the container is
        // empty, which goToNextStep treats as leaving the intro.
        SellProcessIntroFragment.createInstance(mConsignmentRecord)
                .show(getSupportFragmentManager(), SellProcessIntroFragment.TAG);
    }

    @Override
    public void onConsignmentRecordUpdate(ConsignmentRecord record) {
        // Steps report their edits here; this wrapper's record is what consignIfUploaded sends.
        mConsignmentRecord.syncConsignmentRecord(record);
    }

    @Override
    public void goToNextStep() {
        // The step order is decided here from the fragment now shown: empty (intro) to departments
        // or details, departments to details, details to photos, photos to sending.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current == null) {
            // After the intro: the departments when the tenant has categories, else the details.
            if (DefaultBuildRules.getInstance().hasCategories()) {
                onReplaceFragment(SellProcessStep2Fragment.createInstance(mConsignmentRecord), false);
            } else {
                onReplaceFragment(SellProcessDetailsFragment.createInstance(mConsignmentRecord, getUserProfile()), false);
            }
        } else if (current instanceof SellProcessStep2Fragment) {
            onReplaceFragment(SellProcessDetailsFragment.createInstance(mConsignmentRecord, getUserProfile()), true);
        } else if (current instanceof SellProcessDetailsFragment) {
            // A missing field is shown by the step itself, which stays.
            if (((SellProcessDetailsFragment) current).validate()) {
                onReplaceFragment(SellProcessImagesBaseFragment.createInstance(mConsignmentRecord), true);
            }
        } else if (current instanceof SellProcessImagesBaseFragment) {
            // Next on the photo step starts sending instead of moving on.
            submitConsignment();
        }
    }

    @Override
    public void takePhoto(int index) {
        // The slot is remembered so the file that arrives later in onImageFileProvided goes into
        // it; it is saved across recreation because the camera or picker may outlive this activity
        // instance.
        mPhotoIndex = index;
        startActivityForResult(mImageProvider.createImageIntentRequest(), REQUEST_IMAGE);
    }

    @Override
    public void reviewPhoto(int index, int x, int y, int width, int height) {
        LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record = mConsignmentRecord.getImage(index);
        // Nothing to show for an empty slot.
        if (record == null) {
            return;
        }
        // The local file becomes a one-image list with its URL in both image fields; the view's
        // on-screen bounds go along as extras, and the window transition is turned off.
        String url = Uri.fromFile(record.file).toString();
        ArrayList<LotImageRecord> images = new ArrayList<>();
        images.add(new LotImageRecord(index, null, url, url));

        Intent intent = new Intent(this, ImageReviewActivity.class);
        intent.putExtra(ImageReviewActivity.ARG_IMAGE_RECORDS, images);
        intent.putExtra(ImageReviewActivity.ARG_SELECTED_IMAGE_POS, 0);
        intent.putExtra("com.fentazo.auctions.leftPos", x);
        intent.putExtra("com.fentazo.auctions.topPos", y);
        intent.putExtra("com.fentazo.auctions.width", width);
        intent.putExtra("com.fentazo.auctions.height", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image request goes to the provider, which delivers the file through
        // onImageFileProvided.
        if (requestCode == REQUEST_IMAGE) {
            mImageProvider.handleImageIntentResult(resultCode, data);
        }
    }

    @Override
    public void onImageFileProvided(File file) {
        // No slot was requested, so the file has nowhere to go.
        if (mPhotoIndex == -1) {
            return;
        }
        // A new photo for a filled slot replaces the earlier one.
        LocalConsignmentImagesDelegate.LocalConsignmentImageRecord previous = mConsignmentRecord.getImage(mPhotoIndex);
        mConsignmentRecord.putImage(mPhotoIndex, file);
        // The earlier file is dropped from the retry list and deleted through the API fragment
        // only when it differs from the new one; getting the same file back keeps everything as it
        // is.
        if (previous != null && !previous.file.equals(file)) {
            mFailedUploads.remove(previous.file);
            mApiFragment.deleteImage(previous.file);
        }

        // Every new photo starts uploading at once; onUploadFinished stores its image id.
        mApiFragment.uploadImage(file);

        // The photo step is refreshed only when it is the one on screen.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (current instanceof SellProcessImagesBaseFragment) {
            ((SellProcessImagesBaseFragment) current).setPhotos(mConsignmentRecord.getImages());
        }
    }

    /**
     * Sends the failed photos again and the consignment once every photo has its image id; the
     * last upload to finish sends it otherwise.
     */
    private void submitConsignment() {
        // Set first, so that from here on the upload callbacks try to send the consignment.
        mIsSubmitting = true;
        showProgress();
        // Failed uploads are started again and the list emptied; a retry that fails again is put
        // back by onUploadError, which also ends the sending.
        for (File file : mFailedUploads) {
            mApiFragment.uploadImage(file);
        }
        mFailedUploads.clear();
        // With every id already present the consignment goes out now; otherwise a later
        // onUploadFinished sends it.
        consignIfUploaded();
    }

    private void consignIfUploaded() {
        if (!mConsignmentRecord.areImagesUploaded()) {
            return;
        }
        // False while an upload is still outstanding; its callback comes back here.
        mApiFragment.consignItem(mConsignmentRecord.getConsignmentRecord());
    }

    private void showProgress() {
        // Built once and not cancelable, so the dialog stays until a callback calls
        // stopSubmitting.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.sellprocess_progress_submitting));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shared end of every sending path: consignment success, consignment error and a failed
     * upload.
     */
    private void stopSubmitting() {
        mIsSubmitting = false;
        hideProgress();
    }

    @Override
    public void onUploadStarted(File aFile) {
    }

    @Override
    public void onUploadProgressUpdate(File aFile, long aCurrentProgressBytes, long aTotalSizeBytes) {
    }

    @Override
    public void onUploadFinished(File aFile, String aImageID) {
        // The id goes into the matching slot; a file no longer in any slot, because it was
        // replaced meanwhile, is ignored.
        LocalConsignmentImagesDelegate.LocalConsignmentImageRecord record = mConsignmentRecord.getImage(aFile);
        if (record != null) {
            record.imageID = aImageID;
        }
        // Outside sending the id is only stored; during sending each finished upload checks
        // whether it was the last one missing.
        if (mIsSubmitting) {
            consignIfUploaded();
        }
    }

    @Override
    public void onUploadError(File pFile, Exception error) {
        // A replaced photo's upload no longer matters.
        if (mConsignmentRecord.getImage(pFile) == null) {
            return;
        }
        // The file is kept for the next submit; during sending the attempt ends at once rather
        // than waiting for the other uploads.
        mFailedUploads.add(pFile);
        if (mIsSubmitting) {
            stopSubmitting();
            ClientErrorWrapper.showErrorDialog(this, error);
        }
    }

    @Override
    public void onConsignmentSuccess() {
        // A result that arrives after sending has ended, for example after an upload error stopped
        // it, is ignored.
        if (!mIsSubmitting) {
            return;
        }
        stopSubmitting();

        // Tracks the photo count and the description length; a null or empty description counts as
        // 0.
        String description = mConsignmentRecord.getDescription();
        AnalyticsUtils.getInstance().trackConsignment(mConsignmentRecord.numOfImages(),
                TextUtils.isEmpty(description) ? 0 : description.length());

        // The steps are done: the results replace them, and Back leaves the flow.
        FragmentManager fm = getSupportFragmentManager();
        // Popping inclusively from null empties the whole back stack before the results replace
        // the current step.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        onReplaceFragment(SellProcessResultsFragment.newInstance(mConsignmentRecord), false);
    }

    @Override
    public void onConsignmentError(Exception error) {
        if (!mIsSubmitting) {
            return;
        }
        stopSubmitting();
        ClientErrorWrapper.showErrorDialog(this, error);
    }
}
