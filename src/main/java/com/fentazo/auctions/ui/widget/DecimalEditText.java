/*
 * Holds the parsed numeric value of the field and converts it between centimetres and inches on
 * request. The text watcher re-parses user edits, and the converting getter changes both the
 * stored value and its unit. The formatted getter records its output so that, once placed back
 * into the field, it is not re-parsed.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fentazo.auctions.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalEditText extends EditText {

    /**
     * -1 marks a missing or unparseable value; mIsInches records the unit of mDecimalValue and
     * starts as centimetres.
     */
    private float mDecimalValue = -1.0f;
    private boolean mIsInches = false;
    private String mConvertedStringValue = null;

    public DecimalEditText(Context context) {
        this(context, null, 0);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(mConvertedStringValue)) {
                    try {
                        // A comma is accepted as the decimal separator. Unparseable input marks
                        // the value as unparsed.
                        mDecimalValue = Float.valueOf(s.toString().replace(",", "."));
                    } catch (NumberFormatException e) {
                        mDecimalValue = -1.0f;
                    }
                }
            }
        });
    }

    public float getConvertedDecimalValue(boolean isInches) {

        // Parses lazily when no value is stored; empty or unparseable text returns -1.
        if (mDecimalValue == -1.0f) {
            String originalStringValue = getText().toString();

            try {
                mDecimalValue = Float.valueOf(originalStringValue.replace(",", "."));
            } catch (NumberFormatException e) {

                return -1.0f;
            }
        }

        // This is true exactly when the stored unit differs from the requested one. Example: text
        // 10 held as centimetres and asked for in inches is converted once, and a second call
        // asking for inches returns the stored result unchanged.
        if ((!mIsInches || !isInches) && (mIsInches || isInches)) {

            mDecimalValue = isInches ? Utils.convertCentimetresToInches(mDecimalValue) : Utils.convertInchesToCentimetres(mDecimalValue);
            mIsInches = isInches;
        }

        return mDecimalValue;
    }

    public String getConvertedDecimalValueAsFormattedText(boolean isInches) {

        float val = getConvertedDecimalValue(isInches);

        if (val == -1.0f)
            return "";

        // US symbols give a dot separator whatever the device locale, and #.## prints at most two
        // decimals with trailing zeros dropped, so 2.0 becomes 2.
        mConvertedStringValue = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(val);

        return mConvertedStringValue;
    }
}
