/*
 * Shows the documents attached to an auction lot and opens a chosen one in an outside viewer. The
 * lot comes from the fragment arguments, and its document list is shown in a DocumentView.
 * Selecting a document sends its URL to the lot controller, and the answer comes back later as an
 * EventBus event. A success event asks the user to confirm and then opens the returned URL with
 * ACTION_VIEW, while an error event shows an error crouton. The fragment is registered on the bus
 * only between onStart and onStop, so replies that arrive outside that time are not delivered
 * here.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.event.GetDocumentUrlErrorEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.ui.widget.DocumentView;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Shows documents of a given lot.
 */
public class DocumentFragment extends BaseFragment {

    /**
     * Bundle key holding the lot whose documents are listed.
     */
    public static final String ARG_LOT_DETAILS = DocumentFragment.class.getName() + ".lotDetails";

    private AuctionLotSummaryEntry mLotDetails;

    public DocumentFragment() {
        // Required empty public constructor
    }

    public static DocumentFragment newInstance(AuctionLotSummaryEntry lotEntry) {
        DocumentFragment fragment = new DocumentFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_LOT_DETAILS, lotEntry);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document, container, false);

        final Bundle args = getArguments();
        // Without arguments no lot is read and the document view keeps its layout defaults.
        if (args != null) {
            mLotDetails = args.getParcelable(ARG_LOT_DETAILS);
            initDocumentView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop keep the handlers below from running while
        // the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it shows UI for a failed URL lookup.
     */
    public void onEventMainThread(GetDocumentUrlErrorEvent event) {
        ClientErrorWrapper.showErrorCrouton(getActivity(), event.getError());
    }

    public void onEventMainThread(final GetDocumentUrlSuccessEvent event) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setMessage(getString(R.string.alert_download_documents))
                .setPositiveButton(getString(R.string.btnOK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the URL from the success event, not the document's own
                                // URL, so the link the service returned is the one that gets
                                // viewed.
                                intent.setData(Uri.parse(event.getDocumentUrlEntry().getResponse().getUrl()));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog documentDialog = alertDialogBuilder.create();
        documentDialog.show();
    }

    private void initDocumentView(View rootView) {
        DocumentView documentView = (DocumentView) rootView.findViewById(R.id.documentView);
        ArrayList<DocumentEntry> entries = mLotDetails.getDocumentRepository();
        // The view is hidden only when the lot has no document list at all; an empty list still
        // shows it.
        documentView.setVisibility(entries != null ? View.VISIBLE : View.GONE);
        documentView.setDocumentList(entries);
        documentView.setOnDocumentSelectedListener(new DocumentView.OnDocumentSelectedListener() {
            @Override
            public void onDocumentSelected(DocumentEntry documentEntry) {
                downloadDocumentUrl(documentEntry);
            }
        });
    }

    /**
     * Uses the document's main URL if it is non-empty and falls back to its S3 URL; if both are
     * missing or empty, an alert is shown and no request is made.
     */
    private void downloadDocumentUrl(DocumentEntry documentEntry) {
        String downloadUrl = documentEntry.getUrl();
        if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = documentEntry.getS3Url();
        }

        if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl)) {
            // Starts an asynchronous lookup whose result arrives as GetDocumentUrlSuccessEvent or
            // GetDocumentUrlErrorEvent.
            getLotController().getDocumentUrl(downloadUrl);
        } else {
            // No URL to download.
            CroutonWrapper.showAlert(getActivity(), getString(R.string.no_url_to_download));
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

}
