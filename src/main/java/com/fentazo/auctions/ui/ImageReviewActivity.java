/*
 * Full-screen pager over a lot's images, with a caption and a position label kept in step with the
 * current page. The image list comes from the intent and is never null afterwards, so the adapter
 * and the label code can call size() on it. On a fresh start the pager jumps to the requested
 * image and, when the caller passed the thumbnail's size, grows from the thumbnail's place to full
 * screen. After a restore the pager keeps its own page and no animation runs. Closing skips the
 * window animation.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.util.ArrayList;

/**
 * Full-screen, zoomable pager over a lot's images (ARG_IMAGE_RECORDS), opened at
 * ARG_SELECTED_IMAGE_POS. The thumbnail's screen bounds, passed in the leftPos/topPos/width/height
 * extras, are where the pager grows from when the screen opens.
 */
public class ImageReviewActivity extends BaseActivity {

    public static final String ARG_IMAGE_RECORDS = ImageReviewActivity.class.getName() + ".imageRecords";
    public static final String ARG_SELECTED_IMAGE_POS = ImageReviewActivity.class.getName() + ".selectedImagePos";

    /**
     * These keys carry the thumbnail's left, top, width and height in screen pixels, the same unit
     * as the display metrics they are scaled against.
     */
    private static final String EXTRA_LEFT = "com.fentazo.auctions.leftPos";
    private static final String EXTRA_TOP = "com.fentazo.auctions.topPos";
    private static final String EXTRA_WIDTH = "com.fentazo.auctions.width";
    private static final String EXTRA_HEIGHT = "com.fentazo.auctions.height";

    /**
     * The duration is in milliseconds, as ViewPropertyAnimator.setDuration takes it.
     */
    private static final int ZOOM_DURATION = 300;

    private ArrayList<LotImageRecord> mImages;
    private ViewPager mPager;
    private TextView mCaption;
    private TextView mPosition;

    @Override
    protected int getContentView() {
        return R.layout.activity_image_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImages = getIntent().getParcelableArrayListExtra(ARG_IMAGE_RECORDS);
        if (mImages == null) {
            // An absent extra yields an empty pager, so getCount and showImageInfo can always call
            // size().
            mImages = new ArrayList<>();
        }

        mCaption = (TextView) findViewById(R.id.lblImageCaption);
        mPosition = (TextView) findViewById(R.id.lblImagePosition);
        mPager = (ViewPager) findViewById(R.id.imagePager);
        mPager.setAdapter(new ImagesAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showImageInfo(position);
            }
        });

        int selected = getIntent().getIntExtra(ARG_SELECTED_IMAGE_POS, 0);
        if (savedInstanceState == null) {
            // false jumps without the page scroll, so the zoom starts on the chosen image;
            // ViewPager clamps an index outside the list to the nearest end.
            mPager.setCurrentItem(selected, false);
            zoomFromThumbnail();
        }
        // The labels are set directly rather than left to the page change listener, so they are
        // right both after a restore and when the start page did not change.
        showImageInfo(mPager.getCurrentItem());

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showImageInfo(int position) {
        // This guards an empty list, where the pager reports page 0 with nothing in it.
        if (position < 0 || position >= mImages.size()) {
            mCaption.setText(null);
            mPosition.setText(null);
            return;
        }
        mCaption.setText(mImages.get(position).getCaption());
        // Positions are shown counting from 1: on the second page of a five-image list the format
        // receives 2 and 5.
        mPosition.setText(getString(R.string.image_review_position, position + 1, mImages.size()));
    }

    /**
     * Starts the pager at the thumbnail's bounds and animates it to full screen. Without bounds
     * the pager just shows.
     */
    private void zoomFromThumbnail() {
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // With the pivot at the top-left corner, scaling keeps that corner in place, so the
        // translation alone puts it on the thumbnail's top-left.
        mPager.setPivotX(0);
        mPager.setPivotY(0);
        // Example: a 270 px wide thumbnail on a 1080 px wide display starts at scale 0.25 and
        // animates to 1. The scale is taken against the whole display, so it expects the pager to
        // fill the screen.
        mPager.setScaleX(width / (float) metrics.widthPixels);
        mPager.setScaleY(height / (float) metrics.heightPixels);
        mPager.setTranslationX(getIntent().getIntExtra(EXTRA_LEFT, 0));
        mPager.setTranslationY(getIntent().getIntExtra(EXTRA_TOP, 0));
        // Every property returns to its neutral value, leaving the pager at full size with no
        // transform left over.
        mPager.animate().setDuration(ZOOM_DURATION).scaleX(1f).scaleY(1f).translationX(0).translationY(0).start();
    }

    @Override
    public void finish() {
        super.finish();
        // The screen closes as it opened, without the window animation.
        overridePendingTransition(0, 0);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a new image view, and destroyItem removes it when the pager drops
            // that page, so only the pages near the current one are kept.
            NetworkImageView image = new NetworkImageView(container.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPinchToZoomEnabled(true);
            image.setImageUrl(mImages.get(position).getDetailUrl(), ImageLoaderWrapper.getImageLoader());
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
