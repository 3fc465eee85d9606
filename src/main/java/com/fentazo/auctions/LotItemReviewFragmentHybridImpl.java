/*
 * Shows the full detail page for one auction lot, building on the default lot review fragment with
 * its own data-bound layout. onCreateView restores the lot state from saved state or from the
 * arguments, wires the click handlers and hides the page; onResume then calls loadPage. loadPage
 * either queries the auction's lots or loads the lot details from the stored URL. A lot query that
 * returns exactly one lot supplies the detail URL for a second load, and updateUI fills every
 * field and reveals the page. Opening documents requires registration and, when the lot has NDA
 * text, a signed NDA, whose confirmation comes back through the NDA event handlers.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.FragmentItemReviewHybridBinding;
import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.MapActivity;
import com.fentazo.auctions.ui.NdaActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shares state such as mUrl, mAuctionLotSummaryEntry and mAuctionLotDetailEntry with
 * LotItemReviewFragmentDefaultImpl, and passes unhandled clicks to it.
 */
public class LotItemReviewFragmentHybridImpl extends LotItemReviewFragmentDefaultImpl {

    private Button mMakeAnOfferBtn;
    private TextView mOpenDocumentListBtn;
    private TextView mOpenMapBtn;
    /**
     * Hidden by setupDocuments when the loaded lot has no documents.
     */
    private View mDocumentViewContainer;
    private View mMapViewContainer;

    /**
     * When non-null, the lot is found by querying this auction's lots instead of loading a known
     * detail URL.
     */
    private AuctionSummaryEntry   mAuctionSummaryEntry;
    private TextView mDescriptionTextView;

    public LotItemReviewFragmentHybridImpl() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentItemReviewHybridBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review_hybrid, container, false);
        binding.setColorManager(colorManager);
        View v = binding.getRoot();

        // Restore description fragment arguments for possible app restart after process killed
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // Saved state wins over the arguments, so a restored fragment reads the values it saved
        // rather than the ones it was first created with.
        if (bundle != null) {
            mUrl = bundle.getString(ARG_URL);
            mAuctionLotSummaryEntry = bundle.getParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY);
            mAuctionSummaryEntry = bundle.getParcelable(ARG_AUCTION_SUMMARY_ENTRY);
            // The upcoming flag is read only when a lot summary is present; otherwise
            // mIsLotUpcoming keeps its current value.
            if (mAuctionLotSummaryEntry != null) {
                mIsLotActive = mAuctionLotSummaryEntry.isActive();

                mIsLotUpcoming = bundle.getBoolean(ARG_IS_UPCOMING_ITEM);
            }
            mIsReloadingBlocked = bundle.getBoolean(ARG_IS_RELOADING_BLOCKED);

            mIsOnMainBiddingRoomScreen = bundle.getBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT);
        }

        // The fieldset parameters are added to the URL only on first creation, and a URL restored
        // from saved state is used as it was stored.
        if (savedInstanceState == null) {
            reformatDetailsUrl();
        }

        mImagesPager = (ViewPager) v.findViewById(R.id.viewPager);
        // Keeps the image indicator in step with the page the user swipes to.
        mImagesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                setSelectedImageIndicator(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Hide Facebook share icon for users not logged in via Facebook
        View facebookShareIcon = v.findViewById(R.id.btnShareViaFacebook);
        // The separator is looked up by resource name at runtime, and the null check covers
        // layouts that lack it.
        if (facebookShareIcon != null && !AuthController.getInstance().isFacebookUser()) {
            facebookShareIcon.setVisibility(View.GONE);

            View facebookSeparator = v.findViewById(getResources().getIdentifier("facebookSeparator", "id", getActivity().getPackageName()));
            if (facebookSeparator != null) {
                facebookSeparator.setVisibility(View.GONE);
            }
        }

        // Each share button is optional in the layout, and every one that exists routes to
        // onClick, which hands these IDs on to super.onClick.
        View btnShare = v.findViewById(R.id.btnShare);
        if(btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        btnShare = v.findViewById(R.id.btnShareViaEmail);
        if(btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        btnShare = v.findViewById(R.id.btnShareViaFacebook);
        if(btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        btnShare = v.findViewById(R.id.btnShareViaGooglePlus);
        if(btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        btnShare = v.findViewById(R.id.btnShareViaTwitter);
        if(btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        View shareLabel = v.findViewById(R.id.lblShare);
        // The share label and its container stay visible only for upcoming lots.
        if(shareLabel != null && !mIsLotUpcoming) {
            shareLabel.setVisibility(View.GONE);
        }

        View shareLabelContainer = v.findViewById(R.id.containerSharing);
        if(shareLabelContainer != null && !mIsLotUpcoming) {
            shareLabelContainer.setVisibility(View.GONE);
        }

        View btnReadMore = v.findViewById(R.id.lblReadMore);
        if(btnReadMore != null)
            btnReadMore.setOnClickListener(this);

        configureAbsenteeBidView();

        // Initially we hide screen page until all data loaded (to avoid invalid screen displaying)
        v.setVisibility(View.INVISIBLE);

        initViewPagerLayoutTransitions();

        // Unlike the share buttons, these two views are used without a null check, so the layout
        // must contain btnOpen and btnMap.
        mOpenDocumentListBtn = (TextView) v.findViewById(R.id.btnOpen);
        mOpenDocumentListBtn.setOnClickListener(this);

        mOpenMapBtn = (TextView) v.findViewById(R.id.btnMap);
        mOpenMapBtn.setOnClickListener(this);

        mDocumentViewContainer = v.findViewById(R.id.containerDocumentRepositoryView);
        mMapViewContainer = v.findViewById(R.id.containerAddressView);

        setupWatchArtistButton(v);
        showMakeAnOfferButton();

        showContactUsButtons(v);

        biddingRoomFooterText = (TextView) v.findViewById(R.id.biddingRoomFooterText);
        updateBiddingRoomFooterText();

        commentsView = (ConstraintLayout) v.findViewById(R.id.layoutComments);
        setupComments(commentsView);

        updateRefreshMenuItem();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAuctionSummaryEntry != null) {
            // query the auction's lots to find the lot to show
            loadPage(null);
        } else {
            // load lot details from the stored URL
            loadPage(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // The IDs handled here take precedence over the base class, and any other ID falls through
        // to super.onClick.
        switch (v.getId()) {
            case R.id.btnOpen:
                // This relies on mAuctionLotDetailEntry being loaded, which the hidden page
                // ensures until updateUI runs. The gates are checked in order: an unregistered
                // user sees the login dialog, then a lot with NDA text that is not yet signed for
                // this lot id gets the NDA dialog, and only then are the documents opened.
                String ndaText = mAuctionLotDetailEntry.getNda();
                if (!AuthController.getInstance().isRegistered()) {
                    showLoginDialog();
                } else if (!TextUtils.isEmpty(ndaText)
                        && !BaseApplication.getAppInstance().getUserController().isNdaSigned(mAuctionLotDetailEntry.getId())) {
                    showNdaDialog();
                } else {
                    showDocuments();
                }
                break;

            case R.id.btnMap:
                Intent showMapIntent = new Intent(getActivity(), MapActivity.class);
                // The lot's address object travels to the map screen as an extra.
                showMapIntent.putExtra(MapActivity.ARG_LOT_ADDRESS, mAuctionLotDetailEntry.getAddress());
                startActivity(showMapIntent);
                break;

            // A click on read more does nothing here and does not reach super.onClick.
            case R.id.lblReadMore:
                break;

            case R.id.lblDescription:
                if (mCallbacks != null) {
                    mCallbacks.onDescriptionClick(findViewById(R.id.lblDescription), mAuctionLotDetailEntry);
                }
                break;

            case R.id.btnOffer:
                // The make-an-offer email goes to the tenant's client address, passing the lot
                // title and an empty string along with the chooser header.
                String clientEmail = TenantBuildRules.getInstance().getClientEmail();
                EmailUtil.sendEmail(getActivity(), clientEmail,
                        mAuctionLotDetailEntry.getTitle(), "", getString(R.string.make_an_offer_chooser_header));
                break;

            case R.id.btnWatchArtist:
                watchArtistClicked();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void updateUI(AuctionLotDetailEntry lotDetailEntry) {

        View view = getView();
        // Nothing happens if the view is not created yet or no entry arrived.
        if (view == null
                || lotDetailEntry == null) {
            return;
        }

        // The field setup runs first and showFragmentContent comes last, so the page is revealed
        // only after it is filled. setupDocuments, setupYoutubeVideos and setupAddress read
        // mAuctionLotDetailEntry rather than the parameter, so that field must already hold this
        // entry when updateUI is called.
        setupTitle(lotDetailEntry, view);

        setupLotUpdate(lotDetailEntry, view);

        TextView watchArtistBtn = (TextView) view.findViewById(R.id.btnWatchArtist);
        updateWatchArtistButtonState(watchArtistBtn, isArtistWatched);

        setupArtistView(lotDetailEntry, view);

        updateLotField(view, R.id.lblPrinterHeader, R.id.lblPrinter, lotDetailEntry.getPrinter());

        setupDescription(lotDetailEntry, view);

        String lotLocation = lotDetailEntry.getLotLocation();
        // The header text is passed through transformToHybridText only when a location exists,
        // before updateLotField receives the value.
        if (lotLocation != null) {
            TextView lblLotLocationHeader = (TextView) view.findViewById(R.id.lblLotLocationHeader);
            lblLotLocationHeader.setText(BrandingController.transformToHybridText(lblLotLocationHeader.getText().toString()));
            updateLotField(view, R.id.lblLotLocationHeader, R.id.lblLotLocation, lotLocation);
        } else {
            updateLotField(view, R.id.lblLotLocationHeader, R.id.lblLotLocation, null);
        }

        updateLotField(view, R.id.lblSizeHeader, R.id.lblSize, lotDetailEntry.getDimensions());

        int quantity = lotDetailEntry.getQuantity();
        // A quantity is shown only above one: 1 becomes null for the field, and 3 becomes "3".
        String quantityStr = (quantity > 1) ? String.valueOf(quantity) : null;
        updateLotField(view, R.id.lblQuantityHeader, R.id.lblQuantity, quantityStr);

        updateLotField(view, R.id.lblMediumHeader, R.id.lblMedium, lotDetailEntry.getMedium());
        updateLotField(view, R.id.lblProvenanceHeader, R.id.lblProvenance, lotDetailEntry.getProvenance());
        updateLotField(view, R.id.lblExhibitedHeader, R.id.lblExhibited, lotDetailEntry.getExhibited());
        updateLotField(view, R.id.lblLiteratureHeader, R.id.lblLiterature, lotDetailEntry.getLiterature());
        updateLotField(view, R.id.lblConditionHeader, R.id.lblCondition, lotDetailEntry.getCondition());
        updateLotField(view, R.id.lblRatingHeader, R.id.lblRating, lotDetailEntry.getRating());

        setupCategories(lotDetailEntry, view);

        updateLotField(view, R.id.lblSignatureHeader, R.id.lblSignature, lotDetailEntry.getSignature());

        updateBidLabels(lotDetailEntry);

        setupLotImages(lotDetailEntry, view);

        setupLotNumber(lotDetailEntry, view);

        setupDocuments();

        setupYoutubeVideos();

        setupAddress(view);

        showFragmentContent();

        updateRefreshMenuItem();
    }

    public void setupAddress(View view) {

        // Reads the stored detail entry rather than a parameter.
        AuctionLotAddressEntry lotAddressEntry = mAuctionLotDetailEntry.getAddress();
        View mapSection = view.findViewById(R.id.containerAddressView);
        // The map section is hidden when there is no address or both address lines are empty.
        if (lotAddressEntry == null || (TextUtils.isEmpty(lotAddressEntry.getAddressLineOne()) && TextUtils.isEmpty(lotAddressEntry.getAddressLineTwo()))) {
            mapSection.setVisibility(View.GONE);
        } else {
            // The label combines line one and the city, so line one "A" and city "B" display as
            // "A, B"; line two only takes part in the visibility check.
            String address = String.format("%1$s, %2$s",
                    mAuctionLotDetailEntry.getAddress().getAddressLineOne(),
                    mAuctionLotDetailEntry.getAddress().getCity());
            TextView lblAddress = (TextView) view.findViewById(R.id.lblAddress);
            lblAddress.setText(address);
            if (address == null || TextUtils.isEmpty(address)) {
                mapSection.setVisibility(View.GONE);
            }
        }
    }

    public void setupYoutubeVideos() {
        List<YoutubeVideoEntry> videos = mAuctionLotDetailEntry.getYoutubeVideos();
        // A null or empty video list hides the player container.
        if ((videos == null || videos.isEmpty())) {
            findViewById(R.id.youtubePlayerContainer).setVisibility(View.GONE);
        }else {
            // A child YoutubeFragment gets its own copy of the list, and commitAllowingStateLoss
            // avoids the exception a plain commit throws after the state has been saved.
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.youtubePlayerContainer, YoutubeFragment.newInstance(new ArrayList<>(videos)));
            t.commitAllowingStateLoss();
        }
    }

    public void setupDocuments() {
        List<?> documents = mAuctionLotDetailEntry.getDocumentRepository();
        // The container stays as inflated when documents exist; it is only ever hidden here.
        if (documents == null || documents.isEmpty()) {
            mDocumentViewContainer.setVisibility(View.GONE);
        }
    }

    public void setupLotNumber(AuctionLotDetailEntry lotDetailEntry, View view) {
        String lotNumberString = lotDetailEntry.getLotIdentity();
        // A null lot identity leaves both the label and the subtitle untouched.
        if (lotNumberString != null) {
            lotNumberString = getString(R.string.lot_number, lotNumberString);

            TextView tvLotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
            // Layouts without a lot number label show the formatted number as the action bar
            // subtitle instead.
            if (tvLotNumber != null) {
                tvLotNumber.setText(lotNumberString);
            } else {
                getSupportActionBar().setSubtitle(lotNumberString);
            }
        }
    }

    public void setupLotImages(AuctionLotDetailEntry lotDetailEntry, View view) {
        populateImagesPager(view, lotDetailEntry.getImages());
    }

    public void setupCategories(AuctionLotDetailEntry lotDetailEntry, View view) {
        ArrayList<CategorySummaryEntry> categories = lotDetailEntry.getCategories();
        // Names are joined with ", " and the trailing separator is trimmed: "Prints" and "Maps"
        // build "Prints, Maps, " and then become "Prints, Maps".
        if (categories != null && categories.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CategorySummaryEntry category: categories) {
                sb.append(category.getName());
                sb.append(", ");
            }
            sb.delete(sb.length() - 2, sb.length());
            updateLotField(view, R.id.lblCategoriesHeader, R.id.lblCategories, sb.toString());
        } else {
            updateLotField(view, R.id.lblCategoriesHeader, R.id.lblCategories, null);
        }
    }

    public void setupArtistView(AuctionLotDetailEntry lotDetailEntry, View view) {
        updateLotField(view, R.id.lblArtistHeader, R.id.lblArtist, lotDetailEntry.getArtistName());

        TextView artistHeader = (TextView) view.findViewById(R.id.lblArtistHeader);
        BrandedString artistTitle = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        // When branding configures a title for artists, its singular form replaces the header text
        // that updateLotField just handled.
        if (artistTitle != null) {
            artistHeader.setText(artistTitle.getSingular());
        }
    }

    public void setupDescription(AuctionLotDetailEntry lotDetailEntry, View view) {
        View descriptionHeader = view.findViewById(R.id.lblDescriptionHeader);
        TextView description = (TextView) view.findViewById(R.id.lblDescription);
        View readMoreButton = view.findViewById(R.id.lblReadMore);

        String descriptionText = lotDetailEntry.getDetails();
        // An empty or null description hides the header, the text and read more together.
        if (!TextUtils.isEmpty(descriptionText)) {
            descriptionHeader.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            // Links in the description open in an in-app web view
            setHtmlDescription(description, descriptionText);

            // Read more is switched on only when the text is cut off; when it is not, its
            // visibility is left unchanged here.
            if (TextViewUtils.isTextViewEllipsized(description)) {
                view.findViewById(R.id.lblReadMore).setVisibility(View.VISIBLE);
            }

        } else {
            descriptionHeader.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            readMoreButton.setVisibility(View.GONE);
        }
    }

    public void setupLotUpdate(AuctionLotDetailEntry lotDetailEntry, View view) {
        String lotUpdate = lotDetailEntry.getChangelog();
        // As with the lot location, the header is run through transformToHybridText only when a
        // changelog exists.
        if (lotUpdate != null) {
            TextView lblLotUpdateHeader = (TextView) view.findViewById(R.id.lblLotUpdateHeader);
            lblLotUpdateHeader.setText(BrandingController.transformToHybridText(lblLotUpdateHeader.getText().toString()));
            updateLotField(view, R.id.lblLotUpdateHeader, R.id.lblLotUpdate, lotUpdate);
        } else {
            updateLotField(view, R.id.lblLotUpdateHeader, R.id.lblLotUpdate, null);
        }
    }

    public void setupTitle(AuctionLotDetailEntry lotDetailEntry, View view) {
        String title = lotDetailEntry.getTitle();
        TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        // A null title leaves the label's existing text in place.
        if (title != null) {
            strBuilder.append(title);
            lblTitle.setText(strBuilder);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ConfirmNdaSuccessEvent event) {
        // Recording the signature for this lot id lets the next document click skip the NDA
        // dialog, and the document list then opens directly.
        BaseApplication.getAppInstance().getUserController().ndaSigned(mAuctionLotDetailEntry.getId());
        showDocuments();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ConfirmNdaErrorEvent event) {
        String message = event.getThrowable().getMessage();
        // The server's error message is matched against a fixed phrase. If the user had already
        // signed the NDA, this is treated as success and the signature is recorded locally. A
        // throwable with a null message is treated as a failure.
        if (message != null && message.contains("already signed the NDA")) {
            BaseApplication.getAppInstance().getUserController().ndaSigned(mAuctionLotDetailEntry.getId());
            showDocuments();
        } else {
            // The server's message is replaced by a localized generic error before it is shown.
            Throwable t = new Throwable(getString(R.string.error_failed_confirming_nda));
            ClientErrorWrapper.showErrorCrouton(getActivity(), t);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LotQueryResponseEvent event) {
        // The lot list is copied, and the page acts only when exactly one lot matches and no URL
        // is known. Zero or several lots, or a URL already set, leave the page waiting.
        List<AuctionLotSummaryEntry> auctionLotList = new ArrayList<>(event.getLots());
        if (auctionLotList.size() == 1 && mUrl == null) {
            mAuctionLotSummaryEntry = auctionLotList.get(0);
            mUrl = mAuctionLotSummaryEntry.getDetailUrl();
            // The new detail URL gets the same fieldset parameters as one passed in as an argument
            // before it is loaded.
            reformatDetailsUrl();
            loadPage(mUrl);
        }
    }

    @Override
    protected void loadPage(String url) {
        final LotController lotController = getLotController();
        // Trace: onResume with an auction calls loadPage(null), which queries the auction's lots.
        // With only a URL, the details load directly. Once a lot summary and a URL both exist, a
        // duplicate pending request for the same URL is skipped.
        if (mAuctionLotSummaryEntry == null || url == null) {

            if (mAuctionSummaryEntry != null) {
                lotController.getLots(mAuctionSummaryEntry.getLotUrl(), false);
            } else if (url != null) {
                lotController.loadLotDetails(url);
            }

        } else {
            if (lotController.isRequestPending(url)) {
                return;
            }
            lotController.loadLotDetails(url);
        }
    }

    /**
     * Rebuilds mUrl through AuctionsApiUrlParamBuilder, adding the tenant's item review fieldsets
     * when they are configured. A null URL is left as it is.
     */
    private void reformatDetailsUrl() {

        if (mUrl != null) {
            AuctionsApiUrlParamBuilder urlParamBuilder = new AuctionsApiUrlParamBuilder(mUrl);
            Fieldset[] customFieldsets = TenantBuildRules.getInstance().getItemReviewFieldsets();
            if (customFieldsets != null) {
                urlParamBuilder.setFieldset(Arrays.asList(customFieldsets));
            }
            mUrl = urlParamBuilder.build();
        }
    }

    /**
     * Three choices: the neutral button shows the NDA text, Yes asks the lot controller to sign it
     * and shows a toast while the result comes back as a ConfirmNda event, and No only closes the
     * dialog.
     */
    private void showNdaDialog() {
        String title = getString(com.fentazo.auctions.R.string.error_title_unknown);
        String message = getString(com.fentazo.auctions.R.string.do_you_agree_nda);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.btn_shownda, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent ndaIntent = new Intent(getActivity(), NdaActivity.class);
                        ndaIntent.putExtra(NdaActivity.ARG_NDA_TEXT, mAuctionLotDetailEntry.getNda());
                        startActivity(ndaIntent);
                    }
                })
                .setPositiveButton(R.string.btnYes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLotController().signNda(mAuctionLotDetailEntry.getId());
                        showToast(getString(R.string.confirming_nda));
                    }
                })
                .setNegativeButton(R.string.btnNo, null)
                .show();
    }

    /**
     * Reached when an unregistered user taps the documents button.
     */
    private void showLoginDialog() {
        String title = getString(com.fentazo.auctions.R.string.error_title_unknown);
        String message = getString(R.string.dialog_login_required_to_watch);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the Auth0 login feature enabled and the user still unregistered,
                        // the lock screen's intent is started. Otherwise AuthActivity is started
                        // for a result and asked to return to this caller.
                        boolean authLock = TenantBuildRules.getInstance().isFeatureAuth0Login();
                        if (authLock && !AuthController.getInstance().isRegistered()) {
                            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity()));
                        } else {
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(intent, 123);
                        }
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    /**
     * The whole lot detail entry is passed to the document screen as an extra.
     */
    private void showDocuments() {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        intent.putExtra(DocumentActivity.ARG_LOT_DETAILS, mAuctionLotDetailEntry);
        startActivity(intent);
    }
}
