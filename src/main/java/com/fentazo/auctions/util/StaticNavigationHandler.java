/*
 * Static helpers that open fixed screens and dialogs from any Context, keeping no state between
 * calls. Two of them open WebViewActivity on a named page with the menu drawer turned off. Three
 * show AlertDialogs about bidder registration: the register dialog starts
 * BidderRegistrationActivity for a given auction, and the pending dialog links back to the
 * about-us page.
 */
package com.fentazo.auctions.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.WebViewActivity;

public class StaticNavigationHandler {

    public static void showHowBiddingWorksView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        // The ARG_PAGE string is the only value that differs from showAboutUsView.
        intent.putExtra(WebViewActivity.ARG_PAGE, "how-bidding-works");
        context.startActivity(intent);
    }

    public static void showAboutUsView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        intent.putExtra(WebViewActivity.ARG_PAGE, "about-us");
        context.startActivity(intent);
    }

    public static void showRegisterToBidDialog(final Context context, final AuctionSummaryEntry auctionSummaryEntry) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.error_title_unknown)
                .setMessage(R.string.dialog_not_registered)
                .setPositiveButton(R.string.btn_register_to_bid, (dialog, which) -> {
                    // Register passes the auction summary under LiveAuctionService.AUCTION_KEY,
                    // plus a registrationType of 1; Cancel only dismisses the dialog.
                    Intent intent = new Intent(context, BidderRegistrationActivity.class);
                    intent.putExtra(LiveAuctionService.AUCTION_KEY, auctionSummaryEntry);
                    intent.putExtra("registrationType", 1);
                    context.startActivity(intent);
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    public static void showDeclinedRegistrationDialog(Context context) {
        // The title goes through Html.fromHtml so markup in the string resource is rendered
        // instead of shown literally, and the message fills its format argument with the app name.
        new AlertDialog.Builder(context)
                .setTitle(Html.fromHtml(context.getResources().getString(R.string.registration_declined_title)))
                .setMessage(context.getString(R.string.registration_declined_dialog_message, context.getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null)
                .show();
    }

    /**
     * Contact Us reuses the about-us web page rather than opening a separate contact screen.
     */
    public static void showPendingRegistrationDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(Html.fromHtml(context.getResources().getString(R.string.registration_pending_msg)))
                .setMessage(context.getString(R.string.registration_pending_dialog_message, context.getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null)
                .setPositiveButton(R.string.btnContactUs, (dialog, which) -> showAboutUsView(context))
                .show();
    }
}
