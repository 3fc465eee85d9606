/*
 * On first creation it puts a CountryFragment in the slot. When the fragment reports a selection,
 * it returns the country's name and code as the result and closes.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fentazo.auctions.CountryFragment;
import com.fentazo.auctions.R;

/**
 * Country picker started for a result by the address forms. The picked country comes back with
 * RESULT_OK under "key_country_name" and "key_country_code".
 */
public class SelectCountryActivity extends ToolbarActivity implements CountryFragment.Callbacks {

    public static final String KEY_COUNTRY_NAME = "key_country_name";
    public static final String KEY_COUNTRY_CODE = "key_country_code";

    @Override
    protected int getContentView() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_country_title);

        // After a restore the fragment manager already holds the list.
        if (savedInstanceState == null) {
            onReplaceFragment(new CountryFragment(), false);
        }
    }

    @Override
    public void onCountrySelected(String countryName, String countryCode) {
        // Backing out without a pick leaves no data and the platform's default RESULT_CANCELED.
        Intent data = new Intent();
        data.putExtra(KEY_COUNTRY_NAME, countryName);
        data.putExtra(KEY_COUNTRY_CODE, countryCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
