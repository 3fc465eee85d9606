/*
 * Sets a fixed title and fills the agreement's text view from the ARG_NDA_TEXT string extra.
 */
package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fentazo.auctions.R;

/**
 * Shows the text of a lot's non-disclosure agreement, passed as ARG_NDA_TEXT, for the user to read
 * before agreeing to it on the lot screen.
 */
public class NdaActivity extends ToolbarActivity {

    public static final String ARG_NDA_TEXT = NdaActivity.class.getName() + ".ndaText";

    @Override
    protected int getContentView() {
        return R.layout.activity_nda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nda_title);

        TextView ndaText = (TextView) findViewById(R.id.lblNdaText);
        // A missing extra leaves the text view empty.
        ndaText.setText(getIntent().getStringExtra(ARG_NDA_TEXT));
    }
}
