/*
 * A sell-process step that shows one static image inside a scroll view and moves on when the image
 * is tapped. It keeps no fields of its own, so both record hooks do nothing. The record passed to
 * createInstance is stored under the parent's ARG_CONSIGNMENT_RECORD key.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fentazo.auctions.util.ConsignmentRecordWrapper;

public class SellProcessStep2Fragment extends SellProcessFragment {

    public static final String TAG = "SellProcessStep2Fragment";

    public static SellProcessStep2Fragment createInstance(ConsignmentRecordWrapper record) {
        SellProcessStep2Fragment fragment = new SellProcessStep2Fragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_CONSIGNMENT_RECORD, record);
        fragment.setArguments(arguments);
        return fragment;
    }

    public SellProcessStep2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        // Full width with wrapped height lets a tall image extend past the screen and scroll, and
        // CENTER draws it unscaled.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.departments);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image is the one way this step advances itself.
                goToNextPage();
            }
        });
        scrollView.addView(imageView);
        return scrollView;
    }

    @Override
    protected void updateUI(View layout, ConsignmentRecordWrapper consignmentRecord) {
        // Nothing to do
    }

    @Override
    protected void updateRecord() {
        // Nothing to do
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "SellProcessStep2";
    }
}
