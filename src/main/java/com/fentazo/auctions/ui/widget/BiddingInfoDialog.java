/*
 * Shows a dialog describing bidding for one auction. It includes an optional two-column grid of
 * metal spot prices and a description in which the terms-and-conditions phrase opens a web page.
 * create stores the auction in the fragment's arguments. onCreateDialog inflates the layout with
 * the alert-dialog theme, fills it through updateView, and wraps it in an AlertDialog with a close
 * button.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.MetalPricesAdapter;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.Utils;

public final class BiddingInfoDialog extends DialogFragment {

    /**
     * Argument key for the parcelled auction; create writes it and updateView reads it.
     */
    private static final String KEY_AUCTION = "key_auction";

    /**
     * Passing the auction through arguments rather than a field lets the framework restore it when
     * the fragment is recreated.
     */
    public static BiddingInfoDialog create(AuctionSummaryEntry auction) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AUCTION, auction);
        BiddingInfoDialog dialog = new BiddingInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wrapping the activity in the alert-dialog theme makes the inflated view and the builder
        // use the same styling.
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppTheme_AlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_bidding_info_dialog, null);
        updateView(view);
        // A null listener on the negative button only dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.btnClose, null)
                .create();
    }

    private void updateView(View root) {
        AuctionSummaryEntry auction = getArguments().getParcelable(KEY_AUCTION);

        // The price header and grid keep their layout visibility unless the auction has spot
        // prices.
        if (auction.hasSpotPrices()) {
            root.findViewById(R.id.metalHeader).setVisibility(View.VISIBLE);
            RecyclerView metalsList = (RecyclerView) root.findViewById(R.id.metalsList);
            metalsList.setVisibility(View.VISIBLE);
            metalsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            metalsList.setAdapter(new MetalPricesAdapter(auction));
        }

        TextView descriptionTextView = (TextView) root.findViewById(R.id.infoDescription);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionTextView.setText(prepareDescriptionText(auction));
    }

    /**
     * Builds the description with the terms phrase and the auction title filled in, then finds the
     * phrase in it to attach the spans. For example, if the text is "Read Terms now" and the
     * phrase is "Terms", start is 5 and end is 10. The spans rely on the phrase appearing in the
     * formatted text.
     */
    private SpannableString prepareDescriptionText(AuctionSummaryEntry auction) {
        String termsAndConditions = getString(R.string.terms_and_conditions);
        String text = getString(R.string.bidding_info_description, termsAndConditions, auction.getTitle());
        SpannableString spannableText = new SpannableString(text);
        int start = text.indexOf(termsAndConditions);
        int end = start + termsAndConditions.length();

        spannableText.setSpan(new Utils.CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colors the same character range as the link.
        spannableText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.blue_light)),
                start, end,
                0
        );

        return spannableText;
    }
}
