/*
 * Extends the default lot review screen with watch-item and follow-artist buttons whose labels,
 * icons and colours track the lot's watched state and its primary artist's watched state. updateUI
 * wires both buttons to this fragment's onClick, hides the follow button when the lot has no
 * primary artist, and paints both buttons. onClick toggles watching. watchItem and unwatchItem
 * first go through isRegistered, which asks unregistered users to log in. After a toggle succeeds,
 * the stored entry's flag is flipped and the button repainted, so the next tap reads the new
 * state.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

public class LotItemReviewFragmentPremiumImpl extends LotItemReviewFragmentDefaultImpl {



    @Override
    public void updateUI(AuctionLotDetailEntry entry) {
        // The base update runs first, so the calls below paint the buttons last.
        super.updateUI(entry);

        View watchItemButton = getView().findViewById(R.id.btnWatch);
        // Clicks from both buttons come back to onClick below, which dispatches on the view id.
        watchItemButton.setOnClickListener(this);
        updateWatchItemButton(entry.isActive());

        View btnFollow = getView().findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(this);

        // The entry is kept so that onClick, watchItem and unwatchItem can read and flip its
        // watched flag later.
        mAuctionLotSummaryEntry = entry;
        boolean watchArtist = false;

        // A missing artist leaves watchArtist false and hides the follow button. An artist marked
        // watched puts the button in its following state.
        ArtistSummaryEntry artistEntry = mAuctionLotDetailEntry.getPrimaryArtist();
        if (artistEntry != null && artistEntry.isWatched()) {
            watchArtist = true;
        }
        if (artistEntry == null) {
            btnFollow.setVisibility(View.GONE);
        }

        updateWatchArtistButtonState((TextView) getView().findViewById(R.id.lblFollow), watchArtist);

        // This call runs after the earlier one, so the watched flag decides how the button finally
        // looks.
        updateWatchItemButton(mAuctionLotSummaryEntry.isWatched());

        // The title comes from a string resource formatted with the lot's identity.
        getActivity().setTitle(getString(R.string.bid_lots_number, entry.getLotIdentity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWatch:
                // The current flag selects the action, so each tap toggles: a watched lot is
                // unwatched and an unwatched lot is watched.
                if (mAuctionLotSummaryEntry.isWatched()) {
                    unwatchItem();
                } else {
                    watchItem();
                }
                break;

            case R.id.btnFollow:
                watchArtistClicked();
                break;

            default:
                // Any other view id goes to the default implementation's handler.
                super.onClick(v);
        }
    }

    @Override
    protected void updateWatchArtistButtonState(TextView labelView, boolean watch) {
        super.updateWatchArtistButtonState(labelView, watch);

        ColorManager cm = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        // The label is looked up by id in the fragment's view rather than taken from the labelView
        // argument.
        TextView followLabel = (TextView) getView().findViewById(R.id.lblFollow);
        followLabel.setText(getString(watch ? R.string.btnFollowStateFollowing : R.string.btnFollow));
        ImageView followIcon = (ImageView) getView().findViewById(R.id.imgFollowArtist);

        // When the brand's singular artist title equals make, ignoring case, the make icon
        // replaces the artist icon for both states. Otherwise both states use the active artist
        // icon.
        BrandedString brandArtistSingular = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        Drawable followedIcon = ContextCompat.getDrawable(
                getContext(),
                R.drawable.ic_artist_active
        );
        Drawable unfollowedIcon = ContextCompat.getDrawable(
                getContext(),
                R.drawable.ic_artist_active
        );
        if (brandArtistSingular!=null && brandArtistSingular.getSingular().equalsIgnoreCase("make")) {

            followedIcon = ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.ic_make_follow
            );
            unfollowedIcon = ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.ic_make_follow
            );
        }

        // The icon colour carries the state: MULTIPLY tints it with the brand's watch star colour
        // when followed, or with a light grey when not.
        if (watch) {
            followIcon.setColorFilter(cm.getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        } else {
            followIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_f6), PorterDuff.Mode.MULTIPLY);
        }

        followIcon.setImageDrawable(watch ? followedIcon : unfollowedIcon);

        // The label uses the same star colour when followed and a darker grey otherwise.
        followLabel.setTextColor(watch ? cm.getWatchStarColor() : ContextCompat.getColor(getContext(), R.color.grey_55));
    }

    @Override
    public void updateWatchItemButton(boolean watched) {
        super.updateWatchItemButton(watched);
        ColorManager cm = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        TextView watchLabel = (TextView) getView().findViewById(R.id.lblWatch);

        watchLabel.setText(getString(watched ? R.string.btnWatchStateWatching : R.string.btnWatch));
        watchLabel.setTextColor(watched ? cm.getWatchStarColor() : ContextCompat.getColor(getContext(), R.color.grey_55));
        ImageView watchIcon = (ImageView) getView().findViewById(R.id.imgWatch);
        Drawable watchedIcon = ContextCompat.getDrawable(
                getContext(),
                R.drawable.ic_watched_white
        );

        // Only the watched icon is tinted. The unwatched icon keeps its own colours.
        watchedIcon.setColorFilter(cm.getWatchStarColor(), PorterDuff.Mode.MULTIPLY);

        Drawable unwatchedIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_watch);
        watchIcon.setImageDrawable(watched ? watchedIcon : unwatchedIcon);
    }


    @Override
    public void watchItem() {
        // Nothing changes unless the user is registered. The super call runs before the local flag
        // flips and the button is repainted.
        if (isRegistered()) {
            super.watchItem();
            mAuctionLotSummaryEntry.setItemIsWatched(true);

            updateWatchItemButton(true);
        }

    }

    @Override
    public void unwatchItem() {
        if (isRegistered()) {
            super.unwatchItem();
            mAuctionLotSummaryEntry.setItemIsWatched(false);
            updateWatchItemButton(false);
        }
    }

    /**
     * Returns the registration state at call time. An unregistered user with network gets a login
     * dialog, but the method still returns false at once, so the tap that opened the dialog does
     * nothing and the user must tap again after logging in. Without network, no dialog is shown.
     */
    private boolean isRegistered() {
        boolean hasNetwork = Utils.isNetworkAvailable(getContext());
        if (!AuthController.getInstance().isRegistered() && hasNetwork) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(getString(R.string.dialog_login_required_to_watch))
                    .setPositiveButton(R.string.btnLogin, (dialog, which) -> {
                        // With the Auth0 feature on and the user still unregistered, the login
                        // intent from the app's auth login is started. Otherwise AuthActivity
                        // opens for a result, flagged to return to this caller.
                        if (TenantBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                            startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity()));
                        } else {
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(intent, 123);
                        }

                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }

        return AuthController.getInstance().isRegistered();
    }


}
