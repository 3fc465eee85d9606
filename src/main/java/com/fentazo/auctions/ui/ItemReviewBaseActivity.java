/*
 * Base activity for lot review screens that links the action bar (watch, refresh, share, search)
 * and the callbacks of a LotItemReviewFragment to other activities. Subclasses supply the fragment
 * through getLotItemReviewFragment and can override getAuctionLotSummaryEntry, getAuction and the
 * empty hooks. Watch toggles act on the fragment and update the icon before the request finishes;
 * error and detail callbacks then rebuild the menu from the fragment's state. A bid click goes
 * from placeBidClick through sign-in and auction registration checks to
 * checkForUserRegistrationStatus, which opens the bid form for a result. onActivityResult matches
 * the two request codes to push login or bid outcomes back into the fragment.
 */
package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fentazo.auctions.FlashAuctionItemReviewFragment;
import com.fentazo.auctions.LotDescriptionFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.Lot360ImagesRecord;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Common functionality for any activity that contains a LotItemReviewFragment,
 * meant to encapsulate logic for watching, bidding, searching, etc.
 * Derived classes need to specify how to retrieve a reference to
 * the fragment instance.
 */
public abstract class ItemReviewBaseActivity extends MenuDrawerActivity implements LotItemReviewFragment.ItemReviewCallbacks {
    /**
     * TAG is the canonical class name. The keys below are built by appending to it with no
     * separator, for example TAG followed directly by "LotItemReviewFragment".
     */
    public static final String TAG = ItemReviewBaseActivity.class.getCanonicalName();
    public static final String ARG_ITEM_TYPE = TAG + ".ItemType";
    public static final String ARG_ITEM_TYPE_LOT = TAG + LotItemReviewFragment.class.getSimpleName();
    public static final String ARG_ITEM_TYPE_FLASH_AUCTION = TAG + FlashAuctionItemReviewFragment.TAG;

    /**
     * Request codes let onActivityResult tell a bid-form result from a login result, so the two
     * values must stay distinct.
     */
    public static final int ARG_PLACEBID_REQUEST = 122;
    public static final int ARG_AUTH_REQUEST = 123;

    protected SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it is called ahead of
        // super.onCreate and any layout a superclass or subclass sets.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // pass data back to previous activity so that it can update appropriately
        Bundle b = new Bundle();
        // getAuctionLotSummaryEntry returns null here unless a subclass overrides it, in which
        // case the caller receives a null extra.
        b.putParcelable(
                LotItemReviewFragment.ARG_AUCTION_LOT_SUMMARY_ENTRY,
                getAuctionLotSummaryEntry());
        // Reuses the launching intent, so the result keeps the original extras and adds the
        // updated entry. setResult must come before super.onBackPressed finishes the activity, or
        // the result is not delivered.
        Intent i = getIntent();
        i.putExtras(b);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    /**
     * Reads the watched state from the fragment. With no fragment, the icon keeps whatever the
     * menu resource set.
     */
    protected void initWatchActionBarItem(MenuItem item) {

        LotItemReviewFragment watchFragment = getLotItemReviewFragment();
        if (watchFragment != null) {
            boolean isWatched = watchFragment.isLotItemWatched();
            setActionBarItemWatchIcon(item, isWatched);
        }
    }

    private void setActionBarItemWatchIcon(final MenuItem item, boolean isWatch) {
        // The white theme gets the dark icon variants for contrast, which gives four combinations
        // of theme and watched state.
        boolean useLightTheme = BaseApplication.getAppInstance().getBrandingController().getColorManager().isUsingWhiteTheme();
        if (isWatch) {
            item.setIcon(useLightTheme ? R.drawable.icon_menu_watched_dark : R.drawable.icon_menu_watched);
        } else {
            item.setIcon(useLightTheme ? R.drawable.icon_menu_watch_dark : R.drawable.icon_menu_watch);
        }
    }

    /**
     * Override to assign additional items to the menu.
     *
     * @param menu
     * @return Returns false to stop processing.
     */
    protected boolean createOptionsMenu(Menu menu) {
        // The default of false makes onCreateOptionsMenu skip all setup and return false, so the
        // menu is not shown. Subclasses must inflate their menu here and return true.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false from onCreateOptionsMenu tells the framework not to display the menu.
        if (!createOptionsMenu(menu)) {
            return false;
        }
        MenuItem watchItem = menu.findItem(R.id.menu_watch);
        if (watchItem != null) {
            initWatchActionBarItem(watchItem);
        }

        //show or hide the share action bar item based on build rule configuration
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            // Share and search are mutually exclusive: enabling share hides the search item. The
            // search view below is still wired even when its item is hidden.
            boolean isEnabled = DefaultBuildRules.getInstance().isShareActionBarItemEnabled();
            if (isEnabled) {
                shareItem.setVisible(true);
                MenuItem searchItem = menu.findItem(R.id.menu_search);
                if (searchItem != null) {
                    searchItem.setVisible(false);
                }
            } else {
                shareItem.setVisible(false);
            }
        }

        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchViewMenu = menu.findItem(R.id.menu_search);

        if (searchViewMenu != null) {
            // Assumes the search item's action view is a support SearchView; any other view type
            // fails this cast.
            mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenu);
            mSearchView.setQueryHint(getResources().getString(R.string
                    .actionbar_search_hint));

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Collapses the search view before launching results, so the action bar is
                    // collapsed when the user returns. The current auction (null by default) and
                    // the query go along as extras.
                    searchViewMenu.collapseActionView();
                    Intent intent = new Intent(ItemReviewBaseActivity.this, CatalogResultsActivity.class);
                    intent.putExtra(CatalogBaseActivity.ARG_AUCTION, ItemReviewBaseActivity.this.getAuction());
                    intent.putExtra(CatalogResultsActivity.ARG_SEARCH_QUERY, query);
                    startActivity(intent);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Forwards the iconified state as the isCollapsed flag of the hook.
                    onSearchViewQueryTextChange(
                            ItemReviewBaseActivity.this.mSearchView.isIconified(), newText);
                    return false;
                }
            });

            // Losing focus is treated as closing search and gaining focus as opening it. Because
            // the click listener below also calls onSearchClick, overrides should tolerate being
            // called more than once.
            mSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    onSearchViewClose();
                } else {
                    onSearchClick();
                }
            });

            mSearchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchClick();
                }
            });
        }
        // Returning true shows the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The fragment is fetched once and may be null; every branch that uses it checks first.
        LotItemReviewFragment watchFragment = getLotItemReviewFragment();

        switch (item.getItemId()) {
            case R.id.menu_search:
                // Let the system handle showing the searchview
                AnalyticsUtils.getInstance().trackEvent(
                        "UI", "ActionBar", "Search", null);
                // Returning false leaves the event unconsumed, so the framework expands the search
                // action view itself.
                return false;
            case R.id.menu_watch:
                if (watchFragment != null) {
                    // Check if user is registered or not
                    boolean isRegistered = AuthController.getInstance().isRegistered();
                    // Keep track of status of the network
                    boolean networkAvailable = Utils.isNetworkAvailable(this);

                    // Three outcomes: signed in with a network toggles the watch; a network
                    // without sign-in offers login; no network shows an error. A signed-out user
                    // without a network sees the network error, not the login prompt.
                    if (isRegistered && networkAvailable) {
                        // user is logged in. allow action
                        onLotWatchStatusChanged(item, !watchFragment.isLotItemWatched());
                        // In the base implementation this still reads the state from before the
                        // toggle, because onLotWatchStatusChanged only changes the icon.
                        if (watchFragment.isLotItemWatched()) {
                            watchFragment.unwatchItem();
                            AnalyticsUtils.getInstance().trackUnwatchLotEvent();
                        } else {
                            AuctionLotDetailEntry lotItem = watchFragment.getItem();
                            if (lotItem != null) {
                                // The success message is shown before watchItem runs, so it
                                // appears whatever the request's outcome. The title is parsed as
                                // HTML.
                                CroutonWrapper.showText(ItemReviewBaseActivity.this,
                                        getString(R.string.details_watch_item_success,
                                                Html.fromHtml(lotItem.getTitle())));
                            }
                            watchFragment.watchItem();
                            AnalyticsUtils.getInstance().trackWatchLotEvent();
                        }
                    } else if (networkAvailable) {
                        // user is not logged in. ask them
                        new AlertDialog.Builder(ItemReviewBaseActivity.this)
                                .setTitle(R.string.error_title_unknown)
                                .setMessage(getString(R.string.dialog_login_required_to_watch))
                                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same branch as startAuthActivity. The Auth0 path uses
                                        // startActivity, so onActivityResult never sees
                                        // ARG_AUTH_REQUEST for it.
                                        if (TenantBuildRules.getInstance().isFeatureAuth0Login()
                                                && !AuthController.getInstance().isRegistered()) {
                                            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock()
                                                    .newIntent(ItemReviewBaseActivity.this));
                                        } else {
                                            final Intent intent = new Intent(ItemReviewBaseActivity.this, AuthActivity.class);
                                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                                            startActivityForResult(intent, ARG_AUTH_REQUEST);
                                        }
                                    }
                                })
                                .setNeutralButton(R.string.btnCancel, null)
                                .show();
                    } else {
                        // no network. show error dialog
                        CroutonWrapper.showAlert(this, R.string.error_no_network);
                    }
                }
                break;
            case R.id.menu_refresh:
                watchFragment = getLotItemReviewFragment();
                if (watchFragment != null) {
                    watchFragment.refresh();
                }
                AnalyticsUtils.getInstance().trackEvent(
                        "UI", "ActionBar", "Refresh", null);
                break;

            case R.id.menu_share:
                if (null != watchFragment) {
                    watchFragment.shareLotItem();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Watch, refresh and share are reported as handled even when no fragment exists.
        return true;
    }

    @Override
    public void onWatchLotError(Exception ex) {
        // Rebuilding the menu calls initWatchActionBarItem again, which resets the watch icon to
        // the fragment's actual state and undoes the change made in onOptionsItemSelected.
        CroutonWrapper.showAlert(this, R.string.details_watch_item_error);
        invalidateOptionsMenu();
    }

    @Override
    public void onWatchArtistError(Exception ex) {
        // by default, do nothing. this may be overridden by subclasses to take other action
    }

    @Override
    public void onItemThumbnailClick(LotImageRecord[] records, ImageView thumb, int initialIndex) {
        // Copies the array into an ArrayList so the records can travel as a single intent extra.
        ArrayList<LotImageRecord> listLotRecords = new ArrayList<>(records.length);
        for (LotImageRecord r : records) {
            listLotRecords.add(r);
        }
        final Intent i = new Intent(this, ImageReviewActivity.class);
        i.putExtra(ImageReviewActivity.ARG_IMAGE_RECORDS, listLotRecords);
        i.putExtra(ImageReviewActivity.ARG_SELECTED_IMAGE_POS, initialIndex);

        // place image information into extras
        int leftPos, topPos, width, height;
        int[] location = new int[2];
        thumb.getLocationOnScreen(location);
        leftPos = location[0];
        width = thumb.getWidth();
        Drawable drawable = thumb.getDrawable();
        int oldHeight = thumb.getHeight();
        // The height is the thumbnail width scaled by the drawable's aspect ratio. For example, a
        // 300 px wide view showing a 600x800 drawable gives 300/600*800 = 400.
        height = (int) (width / (float) drawable.getIntrinsicWidth() * (float) drawable.getIntrinsicHeight());
        // Shifts the top up by the height gained. With an old height of 300 and a new height of
        // 400, the top moves 100 px above the view's screen Y.
        topPos = location[1] - (height - oldHeight);
        // These literal keys must match the ones ImageReviewActivity reads.
        i.putExtra("com.fentazo.auctions.leftPos", leftPos);
        i.putExtra("com.fentazo.auctions.topPos", topPos);
        i.putExtra("com.fentazo.auctions.width", width);
        i.putExtra("com.fentazo.auctions.height", height);
        startActivity(i);
        // Disables the default window animation. The target gets the thumbnail's screen bounds
        // through the four extras above.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onDescriptionClick(View view, AuctionLotDetailEntry item) {
        // A null item means there is nothing to describe, so no dialog is shown.
        if (item == null) {
            return;
        }

        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Only the view's on-screen Y position is handed to the description dialog.
        int originY = location[1];

        FragmentManager fm = getSupportFragmentManager();
        LotDescriptionFragment.newInstance(item, originY)
                .show(fm, "dialog");
    }

    @Override
    public void onLotDetailResponse(AuctionLotDetailEntry result) {
        // Both success and error rebuild the menu, so the watch icon reflects whatever the
        // fragment now holds.
        invalidateOptionsMenu();
    }

    @Override
    public void onLotDetailErrorResponse(Exception ex) {
        invalidateOptionsMenu();
    }

    @Override
    public void onPlaceBidClick(AuctionLotDetailEntry item, boolean retryOnAuthenticate) {
        // The regular and proxy callbacks differ only in the isProxy flag. Passing a detail entry
        // where placeBidClick takes a summary entry relies on AuctionLotDetailEntry being a
        // subtype of it.
        placeBidClick(item, retryOnAuthenticate, false);
    }

    @Override
    public void onPlaceProxyBidClick(AuctionLotDetailEntry item, boolean retryOnAuthenticate) {
        placeBidClick(item, retryOnAuthenticate, true);
    }

    @Override
    public void onShowGroupDetailsClick(final AuctionLotDetailEntry item) {
        // Looks up the bid's group in the first registration the user profile returns for the
        // lot's auction.
        String groupId = item.getBidEntry().getGroupId();
        GroupEntry group = getUserController().getUserProfile().getRegistrations(
                item.getAuction().getId())[0].
                getEitherOr().getGroup(groupId);

        final GroupEntry selectedGroup;
        // When the profile has no such group, a placeholder GroupEntry is built from the group id.
        if (group == null) {
            selectedGroup = new GroupEntry(groupId, "1", 1);
        } else {
            selectedGroup = group;
        }


        Intent intent = new Intent(this, GroupDetailsActivity.class);
        // Literal keys that GroupDetailsActivity must read under the same names.
        intent.putExtra("com.fentazo.auctions.ui.auctionLotSummaryEntry", item);
        intent.putExtra("com.fentazo.auctions.ui.selectedGroupEntry", selectedGroup);
        startActivity(intent);
    }

    @Override
    public void on360ImageDisplayClick(final AuctionLotDetailEntry item, int selectedImagePosition) {
        // The 360 records are copied into an ArrayList because putParcelableArrayListExtra only
        // accepts an ArrayList of Parcelable items.
        Lot360ImagesRecord[] images = item.get360ImagesRecords();
        ArrayList<Lot360ImagesRecord> listImages = new ArrayList<Lot360ImagesRecord>(images.length);
        Collections.addAll(listImages, images);

        final Intent i = new Intent(this, Lot360ImagesRecordsActivity.class);
        i.putParcelableArrayListExtra(Lot360ImagesRecordsActivity.ARG_360_IMAGE_RECORDS, listImages);
        i.putExtra(Lot360ImagesRecordsActivity.ARG_SELECTED_360_IMAGE_RECORDS_POSITION, selectedImagePosition);
        startActivity(i);
    }

    @Override
    public void onRequestConditionReportClick(final AuctionLotDetailEntry item) {
        AuctionSummaryEntry auction = item.getAuction();
        String email = auction.getContactConditionReportEmail();
        String auctionName = auction.getTitle();
        String recipient = email;
        String lotNumber = item.getLotNumber();

        // Without a condition-report address for the auction, no email is started.
        if (recipient == null) {
            return;
        }

        EmailUtil.sendEmail(
                this,
                recipient,
                getString(R.string.request_condition_report_email_subject_format, lotNumber,
                        auctionName),
                getString(R.string.request_condition_report_email_text_format, lotNumber,
                        auctionName),
                "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base classes and fragments still receive the result.
        super.onActivityResult(requestCode, resultCode, data);
        LotItemReviewFragment lotFragment = getLotItemReviewFragment();
        // After a successful login, the fragment redraws with its current item, which can now
        // reflect the signed-in state. Then the userLoggedIn hook runs.
        if (requestCode == ARG_AUTH_REQUEST && resultCode == RESULT_OK) {
            if (lotFragment != null) {
                lotFragment.updateUI(lotFragment.getItem());
            }
            userLoggedIn();
        } else if (requestCode == ARG_PLACEBID_REQUEST && resultCode == RESULT_OK) {
            // The bid screen returns an updated lot summary, which replaces the fragment's item.
            AuctionLotSummaryEntry resultItem = data.getParcelableExtra(PlaceBidBaseActivity.ARG_LOT_SUMMARY);

            if (lotFragment != null) {
                lotFragment.setItem(resultItem);
            }
        }

    }

    /**
     * The user has logged in after requesting to login. Apps can provide custom
     * actions as they see appropriate
     */
    protected void userLoggedIn() {
        // Nothing to do
    }

    /**
     * NONE, APPROVED and PENDING all open the bid form, and DECLINED shows the contact dialog. Any
     * state not listed does nothing.
     */
    protected void checkForUserRegistrationStatus(RegistrationEntry.PendingRegistrationState registrationStatus, boolean isProxy) {
        switch (registrationStatus) {
            case NONE:
            case APPROVED:
            case PENDING:
                Intent placeBid = new Intent(this, PlaceBidActivity.class);
                // Prefers the fragment's loaded detail item and falls back to the activity's
                // summary entry, which may be null.
                if (getLotItemReviewFragment() != null && getLotItemReviewFragment().getItem() != null) {
                    placeBid.putExtra("auction_info", getLotItemReviewFragment().getItem());
                } else {
                    placeBid.putExtra("auction_info",
                            getAuctionLotSummaryEntry());
                }
                // bid form mode: 2 for a proxy bid, 1 for a regular bid
                placeBid.putExtra(".mode", isProxy ? 2 : 1);
                startActivityForResult(placeBid, ARG_PLACEBID_REQUEST);
                break;
            case DECLINED:
                showDeclinedRegistrationDialog();
                break;
        }
    }

    protected void showDeclinedRegistrationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.registration_declined_title)
                .setMessage(getString(R.string.registration_declined_dialog_message, getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null);
        // Button layout: with a phone and an email, call is positive and email is negative; with
        // only one contact, it becomes the positive button; with neither, only OK is shown.
        boolean showCallButton = TenantBuildRules.getInstance().getContactPhoneNumber() != null;
        boolean showEmailButton = TenantBuildRules.getInstance().getContactEmailAddress() != null;
        final DialogInterface.OnClickListener callPhoneListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callContactUsNumber();
            }
        };

        final DialogInterface.OnClickListener contactEmailListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendContactUsEmail();
            }
        };

        if (showCallButton || showEmailButton) {
            builder.setPositiveButton(showCallButton ? R.string.registration_contact_us : R.string.registration_contact_us_email,
                    showCallButton ? callPhoneListener : contactEmailListener);
            if (showCallButton && showEmailButton) {
                builder.setNegativeButton(R.string.registration_contact_us_email, contactEmailListener);
            }
        }
        builder.show();
    }

    protected void callContactUsNumber() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        callIntent.setData(Uri.parse("tel:"
                + TenantBuildRules.getInstance().getContactPhoneNumber()));
        startActivity(callIntent);
    }

    protected void sendContactUsEmail() {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TenantBuildRules.getInstance()
                .getContactEmailAddress()});
        startActivity(Intent.createChooser(mailIntent,
                getString(R.string.send_email_title)));
    }

    /**
     * May return null; every caller in this class checks for null before using it.
     */
    public abstract LotItemReviewFragment getLotItemReviewFragment();

    /**
     * Defaults to null and is used for the back-press result and as the bid form's fallback item.
     */
    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {
        return null;
    }

    /**
     * Defaults to null and is passed as the auction extra when a search is submitted.
     */
    protected AuctionSummaryEntry getAuction() {
        return null;
    }

    protected void onSearchClick() {
    }

    protected void onSearchViewQueryTextChange(boolean isCollapsed, String text) {
    }

    protected void onSearchViewClose() {
    }

    /**
     * The base behaviour only swaps the icon; overrides that skip the super call leave the icon
     * unchanged.
     */
    protected void onLotWatchStatusChanged(MenuItem item, boolean isWatch) {
        setActionBarItemWatchIcon(item, isWatch);
    }

    /**
     * Only the AuthActivity branch starts for a result, so only that branch reaches
     * onActivityResult and triggers userLoggedIn.
     */
    protected void startAuthActivity() {
        if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(this));
        } else {
            final Intent intent = new Intent(ItemReviewBaseActivity.this, AuthActivity.class);
            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
            startActivityForResult(intent, ARG_AUTH_REQUEST);
        }
    }

    /**
     * Signed-out users are sent to login. For signed-in users, the bypass rule forces APPROVED, an
     * unregistered user either goes through unified registration (NONE) or to the registration
     * form, and a registered user's stored state decides.
     */
    protected void placeBidClick(AuctionLotSummaryEntry item, boolean retryOnAuthenticate, boolean isProxy) {
        if (AuthController.getInstance().isRegistered()) {
            String auctionId = item.getAuction().getId();
            UserController userCtrl = this.getUserController();
            // The registration state is read even when the bypass rule makes it irrelevant.
            boolean isRegistered = userCtrl.isRegisteredToAuction(auctionId);

            if (DefaultBuildRules.getInstance().isBypassingBidderRegistration()) {
                checkForUserRegistrationStatus(RegistrationEntry.PendingRegistrationState.APPROVED, isProxy);
            } else if (!isRegistered) {
                if (TenantBuildRules.getInstance().useUnifiedRegistration()) {
                    checkForUserRegistrationStatus(RegistrationEntry.PendingRegistrationState.NONE, isProxy);
                } else {
                    // user not registered. Open up registration form
                    Intent registerIntent = new Intent(this, BidderRegistrationActivity.class);
                    registerIntent.putExtra(
                            LiveAuctionService.AUCTION_KEY,
                            item.getAuction());
                    registerIntent.putExtra("registrationType", 0);
                    // Registration starts with startActivity, not for a result, so nothing here
                    // resumes the bid once registration finishes.
                    startActivity(registerIntent);
                    AnalyticsUtils.getInstance().trackEvent(
                            "App", "ItemDetails", "RegisterToBid", null);
                }
            } else {
                checkForUserRegistrationStatus(
                        userCtrl.getAuctionRegistration(auctionId).getPendingRegistrationState(), isProxy);
            }

        } else {
            // When retryOnAuthenticate is true, the login screen opens directly and the
            // confirmation dialog is skipped.
            if (retryOnAuthenticate) {
                startAuthActivity();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error_title_unknown)
                        .setMessage(R.string.dialog_login_required_placebid)
                        .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startAuthActivity();
                            }
                        })
                        .setNeutralButton(R.string.btnCancel, null)
                        .show();
            }
        }
    }

}
