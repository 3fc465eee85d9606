/*
 * Reads the record list and position from the intent, picks one record after a bounds check, and
 * gives its frame URLs to the shared PicassoImageProvider, which is then handed to the
 * ScrollImageSwitcher. The progress view stays visible until the provider calls onImagesPrepared,
 * which hides it and shows the first frame. A record with no frames hides the progress at once.
 * onDestroy detaches this activity from the provider, then stops and flushes it, because
 * getInstance returns one provider that is shared beyond this screen.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.Lot360ImagesRecord;
import com.fentazo.auctions.ui.widget.scrollimageswitcher.PicassoImageProvider;
import com.fentazo.auctions.ui.widget.scrollimageswitcher.ScrollImageSwitcher;
import com.fentazo.auctions.util.BaseActivity;

import java.util.ArrayList;

/**
 * 360-degree viewer of a lot: the frames of the chosen view (ARG_360_IMAGE_RECORDS at
 * ARG_SELECTED_360_IMAGE_RECORDS_POSITION) turn the object as the user drags across it. The frames
 * are fetched ahead into the image cache first, with a progress indicator, so turning is smooth.
 */
public class Lot360ImagesRecordsActivity extends BaseActivity
        implements PicassoImageProvider.PicassoImageProviderListener {

    public static final String ARG_360_IMAGE_RECORDS = Lot360ImagesRecordsActivity.class.getName() + ".records";
    public static final String ARG_SELECTED_360_IMAGE_RECORDS_POSITION =
            Lot360ImagesRecordsActivity.class.getName() + ".selectedPosition";

    /**
     * How many frames are cached before the viewer is shown.
     */
    private static final int PREPARED_FRAME_COUNT = 8;

    private ScrollImageSwitcher mImageSwitcher;
    private View mProgress;
    private PicassoImageProvider mImageProvider;

    @Override
    protected int getContentView() {
        return R.layout.activity_lot_360_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Lot360ImagesRecord> records = getIntent().getParcelableArrayListExtra(ARG_360_IMAGE_RECORDS);
        int position = getIntent().getIntExtra(ARG_SELECTED_360_IMAGE_RECORDS_POSITION, 0);
        // A missing list or an out-of-range position, such as 5 in a list of 3, leaves record
        // null. The caption is then cleared and the provider gets an empty URL array.
        Lot360ImagesRecord record = records != null && position >= 0 && position < records.size()
                ? records.get(position) : null;

        mProgress = findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.lblCaption)).setText(record != null ? record.getCaption() : null);

        mImageSwitcher = (ScrollImageSwitcher) findViewById(R.id.imageSwitcher);
        // Every view the switcher creates scales its frame to fit whole inside it.
        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView frame = new ImageView(Lot360ImagesRecordsActivity.this);
                frame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return frame;
            }
        });

        mImageProvider = PicassoImageProvider.getInstance();
        // The application context is passed, so the shared provider is never given this activity
        // itself.
        mImageProvider.init(getApplicationContext());
        mImageProvider.setImageUrls(record != null && record.getFrames() != null ? record.getFrames() : new String[0]);
        // The listener is set before prepareImages runs, so the prepared callback reaches this
        // activity.
        mImageProvider.setListener(this);
        mImageSwitcher.setImageProvider(mImageProvider);

        // prepareImages is skipped when there are no frames, so no prepared callback can hide the
        // progress; it is hidden here instead.
        if (mImageProvider.getImageCount() == 0) {
            mProgress.setVisibility(View.GONE);
        } else {
            mImageProvider.prepareImages(PREPARED_FRAME_COUNT);
        }

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onImagesPrepared() {
        // Runs once the first frames are cached. Frame 0 is the starting angle of the turn.
        mProgress.setVisibility(View.GONE);
        mImageSwitcher.switchTo(0);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first, so a preparation that ends during teardown cannot reach
        // this activity's views. Pending work is then cancelled and the cache flushed.
        mImageProvider.setListener(null);
        mImageProvider.cancelImagePreparation();
        mImageProvider.flush();
        super.onDestroy();
    }
}
