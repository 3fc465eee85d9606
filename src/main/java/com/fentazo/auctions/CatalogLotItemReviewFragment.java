/*
 * Shows the catalog details of one auction lot and keeps that screen in step with load events.
 * loadPage stores the requested URL, shows the progress bar and asks the lot controller for
 * details. A response event for that same URL replaces mAuctionLotDetailEntry and runs updateUI.
 * updateUI fills the title, description, artist and field rows, the estimate or sale result, the
 * lot number, the thumbnail strip and the large image, then cross-fades the details in over the
 * progress bar. Clicks on watch, share, the large image and the thumbnails act on the loaded entry
 * and on mSelectedImagePos.
 */
package com.fentazo.auctions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.squareup.picasso.RequestCreator;

public class CatalogLotItemReviewFragment extends LotItemReviewBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "CatalogLotItemReviewFragment";

    /**
     * Error and retry view. It is hidden whenever a request starts, and a click on it calls
     * refresh.
     */
    private EmptyViewLayout mEmptyViewLayout;
    /**
     * URL of the latest loadPage call. While it is null, both event handlers drop every event, and
     * any event carrying another URL is dropped too.
     */
    private String mRequestedUrl;
    /**
     * List position of the image shown large. It starts at 0, which matches updateUI showing
     * images[0] first, and it is passed to the full-screen viewer.
     */
    private int mSelectedImagePos;

    /**
     * Only the URL goes into the arguments. The upcoming flag is not stored by this factory.
     */
    public static CatalogLotItemReviewFragment createInstance(String url) {
        CatalogLotItemReviewFragment f = new CatalogLotItemReviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    /**
     * Stores the detail URL and, only when the summary has an auction, whether that auction is
     * upcoming. Without an auction no flag is written.
     */
    public static CatalogLotItemReviewFragment createInstance(AuctionLotSummaryEntry summary) {
        CatalogLotItemReviewFragment f = new CatalogLotItemReviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, summary.getDetailUrl());
        AuctionSummaryEntry auction = summary.getAuction();
        if (auction != null) {
            auction.getStartTime();
            boolean isUpcomingItem = auction.isUpcoming();
            args.putBoolean(ARG_IS_UPCOMING_ITEM, isUpcomingItem);
        }
        f.setArguments(args);
        return f;
    }

    /**
     * Upcoming lots report the current-lot screen name; every other lot reports the past-lot name.
     */
    @Override
    protected String getAnalyticsScreenName() {
        String screenName;
        if (mIsLotUpcoming) {
            screenName = "AuctionLotDetailsScreen";
        } else {
            screenName = "PastAuctionLotDetailsScreen";
        }
        return screenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_item_review_catalog, container, false);

        View btnWatch = v.findViewById(R.id.btnWatch);
        btnWatch.setOnClickListener(this);

        View btnWatchArtist = v.findViewById(R.id.btnWatchArtist);
        btnWatchArtist.setOnClickListener(this);

        View btnShare = v.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        View detail = v.findViewById(R.id.imgDetail);
        detail.setOnClickListener(this);

        ListView listThumbnails = (ListView)v.findViewById(R.id.listThumbnails);
        listThumbnails.setOnItemClickListener(this);

        mEmptyViewLayout = (EmptyViewLayout) v.findViewById(R.id.emptyViewLayout);
        mEmptyViewLayout.setOnClickListener(this);

        View containDetails = v.findViewById(R.id.containerDetails);
        // INVISIBLE rather than GONE keeps the layout space, so the later fade-in via
        // showFragmentContent does not shift other views.
        containDetails.setVisibility(View.INVISIBLE);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The artist button and any unknown id both go to the base class
        // handler.
        switch  (v.getId()) {
            case R.id.btnWatch: {
                // The button is redrawn before the watch or unwatch call, so it shows the new
                // state at once.
                if (isLotItemWatched()) {
                    updateWatchLotButtonState(getView(), false);
                    unwatchItem();
                } else {
                    updateWatchLotButtonState(getView(), true);
                    watchItem();
                }
                break;
            }

            case R.id.imgDetail : {
                // Acts only when the lot has at least one image.
                LotImageRecord[] images = mAuctionLotDetailEntry.getImages();
                if (images != null && images.length > 0) {
                    ImageView iv = (ImageView)v;

                    // The callback fires only once a drawable is in the view, so the full-screen
                    // viewer opens on a loaded image at mSelectedImagePos.
                    if (mCallbacks != null && iv.getDrawable() != null) {
                        mCallbacks.onItemThumbnailClick(mAuctionLotDetailEntry.getImages(), iv, mSelectedImagePos);
                    }

                    // The analytics event is tracked whenever images exist, even when no callback
                    // is set or no drawable has loaded yet.
                    AnalyticsUtils
                        .getInstance()
                        .trackEvent(
                            "UI",
                            "ButtonClick",
                            "ViewImageFullscreen",
                            null);
                }

                break;
            }

            case R.id.emptyViewLayout :
                refresh();
                break;

            case R.id.btnShare :
                shareLotItem();
                break;

            case R.id.btnWatchArtist : {
                super.onClick(v);
                break;
            }

            default:
                super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's LotImageRecord for that row.
        LotImageRecord record = (LotImageRecord) parent.getItemAtPosition(position);
        if (record != null) {
            // The large image switches first, and then the position is remembered for the
            // full-screen viewer.
            setLotSelectedImage(getView(), record);
            mSelectedImagePos = position;
        }
    }

    @Override
    protected void updateUI() {
        View v = getView();
        // A response can arrive after the view is gone, and then there is nothing to fill.
        if (v == null) {
            return;
        }

        String title = mAuctionLotDetailEntry.getTitle();
        String productionDate =  mAuctionLotDetailEntry.getProductionDateString();
        // When the title is null, the title label keeps whatever it showed before.
        if (title != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(productionDate)) {
                Resources r = getResources();
                // The formatted resource contains both the title and the date. Each is found with
                // indexOf so that it can get its own text style. For example, a result of "Vase,
                // 1920" gives a title span of 0 to 4 and a date span of 6 to 10.
                String extendedTitle = r.getString(R.string.lot_title_extended, title, productionDate);
                sb.append(extendedTitle);

                int titleStart = extendedTitle.indexOf(title);
                int titleEnd = titleStart + title.length();
                CharacterStyle spanTitle = new TextAppearanceSpan(getActivity(),
                        R.style.AppTheme_AuctionLotDetailsTitle);
                sb.setSpan(spanTitle, titleStart, titleEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                int productionDateStart = extendedTitle.indexOf(productionDate);
                int productionDateEnd = productionDateStart + productionDate.length();
                CharacterStyle spanProductionDate = new TextAppearanceSpan(getActivity(),
                        R.style.AppTheme_AuctionLotDetailsProduced);
                sb.setSpan(spanProductionDate, productionDateStart, productionDateEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            } else {
                sb.append(title);
                CharacterStyle spanTitle = new TextAppearanceSpan(getActivity(),
                        R.style.AppTheme_AuctionLotDetailsTitle);
                sb.setSpan(spanTitle, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            TextView lblTitle = (TextView) v.findViewById(R.id.lblTitle);
            // The spans built above are kept, and the title text is shown as plain text.
            lblTitle.setText(sb);
        }

        String description = mAuctionLotDetailEntry.getDetails();

        View header = v.findViewById(R.id.lblDescriptionHeader);
        TextView lblDescription = (TextView) v.findViewById(R.id.lblDescription);

        if (!TextUtils.isEmpty(description)) {
            // The header is null-checked because the layout in use may not contain it, while
            // lblDescription is used directly.
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }

            lblDescription.setText(description);
            lblDescription.setVisibility(View.VISIBLE);
        } else {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            lblDescription.setVisibility(View.GONE);
        }

        String artistName = mAuctionLotDetailEntry.getArtistName();

        TextView lblArtistTitle = (TextView) v.findViewById(R.id.lblTitleArtist);
        // Both the artist title and the artist container are hidden when the name is empty.
        if (TextUtils.isEmpty(artistName)) {
            lblArtistTitle.setVisibility(View.GONE);
        } else {
            lblArtistTitle.setText(artistName);
            lblArtistTitle.setVisibility(View.VISIBLE);
        }

        View artistContainer = v.findViewById(R.id.containerArtist);

        if (!TextUtils.isEmpty(artistName)) {
            artistContainer.setVisibility(View.VISIBLE);
            updateLotField(v, R.id.lblArtistHeader, R.id.lblArtist, artistName);
        } else {
            artistContainer.setVisibility(View.GONE);
        }

        // Each call passes a header id, a value id and one field of the entry to the base class
        // helper.
        updateLotField(v, R.id.lblPrinterHeader, R.id.lblPrinter, mAuctionLotDetailEntry.getPrinter());
        updateLotField(v, R.id.lblProvenanceHeader, R.id.lblProvenance, mAuctionLotDetailEntry.getProvenance());
        updateLotField(v, R.id.lblSizeHeader, R.id.lblSize, mAuctionLotDetailEntry.getDimensions());
        updateLotField(v, R.id.lblExhibitedHeader, R.id.lblExhibited, mAuctionLotDetailEntry.getExhibited());
        updateLotField(v, R.id.lblLiteratureHeader, R.id.lblLiterature, mAuctionLotDetailEntry.getLiterature());
        updateLotField(v, R.id.lblConditionHeader, R.id.lblCondition, mAuctionLotDetailEntry.getCondition());

        CurrencyValue estimateLow = mAuctionLotDetailEntry.getEstimateLow();
        CurrencyValue estimateHigh = mAuctionLotDetailEntry.getEstimateHigh();

        // The result may be null, which the past-lot branch checks before showing an original
        // estimate.
        String estimate = DefaultBuildRules.getInstance().getEstimateString(estimateLow, estimateHigh);

        TextView lblValue = (TextView) v.findViewById(R.id.lblValue);
        TextView lblOriginalEstimate = (TextView) v.findViewById(R.id.lblOriginalEstimate);

        SpannableStringBuilder sb = new SpannableStringBuilder();

        String text;
        int labelStart;
        int labelEnd;

        int valueStart;
        int valueEnd;

        // For upcoming lots, the label is appended to an empty builder, so labelStart is 0. The
        // value is located by indexOf on the whole text. For example, an 8-character label gives a
        // label span of 0 to 8, and the value starts at 8.
        if (mIsLotUpcoming) {
            text = getString(R.string.details_estimate_label);
            sb.append(text);
            labelStart = sb.toString().indexOf(text);
            labelEnd = labelStart + text.length();

            text = getString(R.string.details_estimate_value, estimate);
            sb.append(text);
            valueStart = sb.toString().indexOf(text);
            valueEnd = valueStart + text.length();

            CharacterStyle spanLabel = new TextAppearanceSpan(getActivity(),
                    R.style.AppTheme_AuctionLotValueLabel);
            sb.setSpan(spanLabel, labelStart, labelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            CharacterStyle spanValue = new TextAppearanceSpan(getActivity(),
                    R.style.AppTheme_AuctionLotValueDetails);
            sb.setSpan(spanValue, valueStart, valueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // A white colour span covers the whole text, on top of the label and value styles.
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
            sb.setSpan(whiteSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            lblValue.setText(sb);
            lblValue.setVisibility(View.VISIBLE);
            lblOriginalEstimate.setVisibility(View.GONE);

        } else {
            String value;
            CurrencyValue soldPrice = mAuctionLotDetailEntry.getSoldPrice();
            // A non-null sold price shows the sold-for label and price. Otherwise the
            // failed-to-sell label and value are shown.
            if (soldPrice != null) {
                text = getString(R.string.details_sold_for_label);
                sb.append(text);
                labelStart = sb.toString().indexOf(text);
                labelEnd = labelStart + text.length();

                value = CurrencyUtils.getSimpleCurrencyString(soldPrice);
                text = getString(R.string.details_sold_for_value, value);
                sb.append(text);
            } else {
                text = getString(R.string.details_failed_to_sell_label);
                sb.append(text);
                labelStart = sb.toString().indexOf(text);
                labelEnd = labelStart + text.length();

                text = getString(R.string.details_failed_to_sell_value);
                sb.append(text);

            }

            // text holds the value appended last in either branch, so the value span is computed
            // once for both.
            valueStart = sb.toString().indexOf(text);
            valueEnd = valueStart + text.length();

            CharacterStyle spanLabel = new TextAppearanceSpan(getActivity(),
                    R.style.AppTheme_AuctionLotValueLabel);
            sb.setSpan(spanLabel, labelStart, labelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            CharacterStyle spanValue = new TextAppearanceSpan(getActivity(),
                    R.style.AppTheme_AuctionLotValueDetails);
            sb.setSpan(spanValue, valueStart, valueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            lblValue.setText(sb);
            lblValue.setVisibility(View.VISIBLE);

            // When the estimate is null, this code does not change the original-estimate label.
            if (estimate != null) {
                lblOriginalEstimate.setText(getString(R.string.details_original_estimate, estimate));
                lblOriginalEstimate.setVisibility(View.VISIBLE);
            }
        }


        String lotNum = mAuctionLotDetailEntry.getLotIdentity();
        // The lot number is written only when the entry has an identity and the layout has the
        // label.
        if (lotNum != null) {
            lotNum = getString(R.string.lot_number, lotNum);
            TextView lblLotNumber = (TextView)v.findViewById(R.id.lblLotNumber);
            if (lblLotNumber != null) {
                lblLotNumber.setText(lotNum);
            }

        }

        ListView listThumbnails = (ListView)v.findViewById(R.id.listThumbnails);
        LotImageRecord[] images = mAuctionLotDetailEntry.getImages();
        // A missing image array is treated like an empty one. A single image needs no strip
        // because it is already the large image.
        if (images == null || images.length <= 1) {
            listThumbnails.setAdapter(null);
            listThumbnails.setVisibility(View.GONE);
        } else {
            ThumbnailsAdapter adapter = new ThumbnailsAdapter();
            adapter.setImages(images);
            listThumbnails.setAdapter(adapter);
            listThumbnails.setVisibility(View.VISIBLE);
        }

        // The large image starts on the first image. With no images, setLotSelectedImage shows the
        // no-picture icon.
        LotImageRecord initialImage = null;
        if (images != null && images.length > 0) {
            initialImage = images[0];
        }

        setLotSelectedImage(v, initialImage);

        // Both buttons are redrawn from the base class watch checks, so they match the newly
        // loaded entry.
        updateWatchLotButtonState(v, isLotItemWatched());
        updateWatchArtistButtonState(v, isArtistWatched());

        showFragmentContent();
    }

    @Override
    protected void onLotDetailRequestStart() {
        // Any earlier error view is hidden while the new request runs.
        mEmptyViewLayout.setVisibility(View.GONE);

        View pb = getView().findViewById(R.id.progressBar);
        // Any view animation is cleared before the bar is shown again. replaceView restores its
        // alpha to 1 when it fades it out.
        pb.clearAnimation();
        pb.setVisibility(View.VISIBLE);

    }

    /**
     * Fades the details container in and the progress bar out.
     */
    protected void showFragmentContent() {
        View v = getView();
        View progressBar = v.findViewById(R.id.progressBar);
        View fragmentView = v.findViewById(R.id.containerDetails);

        replaceView(fragmentView, progressBar);
    }


    /**
     * The outgoing view fades over 0 to 400 ms. The incoming view starts at alpha 0 and fades over
     * 400 to 800 ms because of its start delay, so the two never overlap.
     */
    private void replaceView(final View fadeInContainer, final View fadeOutContainer) {
        fadeInContainer.setAlpha(0.0f);
        fadeInContainer.setVisibility(View.VISIBLE);

        fadeInContainer.animate().setStartDelay(400).setDuration(400).alpha(1f).start();

        fadeOutContainer.animate().setDuration(400).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished view becomes GONE with its alpha back at 1, so setting it VISIBLE
                // later shows it fully opaque.
                fadeOutContainer.setVisibility(View.GONE);
                fadeOutContainer.setAlpha(1.0f);
            }
        }).start();
    }

    /**
     * With a record, Picasso loads its detail URL into the view with a placeholder and MATRIX
     * scaling. With null, a grey background and a centered no-picture icon are shown.
     */
    private void setLotSelectedImage(View view, LotImageRecord selectedImage) {
        NetworkImageView iv = (NetworkImageView) view.findViewById(R.id.imgDetail);

        if (selectedImage != null) {
            iv.setScaleType(ImageView.ScaleType.MATRIX);
            RequestCreator creator = ImageLoaderWrapper.getImageLoader().load(selectedImage.getDetailUrl());
            creator.placeholder(R.drawable.ic_placeholder);

            creator.into(iv);

        } else {
            int color = getResources().getColor(R.color.grey_b2);
            iv.setBackgroundColor(color);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(R.drawable.icon_no_pic);
        }
    }

    @Override
    protected void updateWatchLotButtonState(View v, boolean watchState) {
        // The watch state sets both the label and the left drawable. A 0 for the other three
        // positions means no drawable there.
        Button btnWatch = (Button) v.findViewById(R.id.btnWatch);
        if (watchState) {
            btnWatch.setText(R.string.btnWatchStateWatching);
            btnWatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_watched, 0, 0, 0);
        } else {
            btnWatch.setText(R.string.btnWatch);
            btnWatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_watch, 0, 0, 0);
        }
    }

    @Override
    protected void updateWatchArtistButtonState(View v, boolean isWatched) {
        // Same pattern as the lot button, but with the follow label and the artist icons.
        TextView btn = (TextView)v.findViewById(R.id.btnWatchArtist);

        if (isWatched) {
            btn.setText(R.string.btnFollowStateFollowing);
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_watched_artist, 0, 0, 0);

        } else {
            btn.setText(R.string.btnFollow);
            btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_watch_artist, 0, 0, 0);
        }
    }

    @Override
    protected void loadPage(String url) {
        // The URL is stored before the request is sent, so the response handlers can match it, and
        // the progress bar shows before loading begins.
        mRequestedUrl = url;
        onLotDetailRequestStart();
        getLotController().loadLotDetails(url);
    }

    /**
     * By the event bus naming convention, this handler is delivered on the main thread. The entry
     * is replaced before updateUI reads it, and callbacks are told afterwards.
     */
    public void onEventMainThread(LotDetailsResponseEvent event) {
        if (mRequestedUrl == null || !mRequestedUrl.equals(event.getUrl())) {
            return;
        }
        mAuctionLotDetailEntry = event.getLotDetailEntry();
        updateUI();
        if (mCallbacks != null) {
            mCallbacks.onLotDetailResponse(mAuctionLotDetailEntry);
        }
    }

    /**
     * The empty view offers to try again (a click on it refreshes).
     */
    public void onEventMainThread(LotDetailsErrorEvent event) {
        if (mRequestedUrl == null || !mRequestedUrl.equals(event.getUrl())) {
            return;
        }
        // The progress bar is hidden and the unknown-error state replaces it.
        getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
        EmptyViewLayout.Helper.displayUnknownError(mEmptyViewLayout);
        if (mCallbacks != null) {
            // An error that is not an Exception is wrapped in a new Exception, so the callback
            // always receives an Exception.
            mCallbacks.onLotDetailErrorResponse(event.getError() instanceof Exception
                    ? (Exception) event.getError() : new Exception(event.getError()));
        }
    }

    /**
     * A static nested class, so it holds no reference to the fragment. It only shows the images
     * passed to setImages.
     */
    static class ThumbnailsAdapter extends BaseAdapter {
        private LotImageRecord[] mImages;

        public ThumbnailsAdapter() {
        }

        public void setImages(LotImageRecord[] images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            // Reports 0 rows until images are set or when they are null.
            return mImages != null ? mImages.length : 0;
        }

        @Override
        public LotImageRecord getItem(int position) {
            // There is no bounds check. Positions come from the list within getCount.
            return mImages[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the adapter exposes no row ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new square view is built only when none is given.
            NetworkImageView iv = (NetworkImageView)convertView;
            if (iv == null) {
                iv = new NetworkImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                int widthHeight;
                // The side length is the thumbnail dimension minus the parent's left and right
                // padding. For example, 100 px with 8 px padding on each side gives an 84 by 84 px
                // thumbnail.
                widthHeight = parent.getResources().getDimensionPixelSize(R.dimen.details_catalog_mode_thumbnails) - parent.getPaddingLeft() - parent.getPaddingRight();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(widthHeight, widthHeight);
                iv.setLayoutParams(params);
            }

            LotImageRecord item = getItem(position);
            String url = item.getDetailUrl();
            // The URL is set on every call because a recycled view may still show another row's
            // image.
            iv.setImageUrl(url, ImageLoaderWrapper.getImageLoader());
            return iv;
        }
    }
}
