/*
 * Forwards each finished edit to one listener through afterTextChanged; the before and during
 * callbacks are left empty, so the listener never learns what changed or where.
 */
package com.fentazo.auctions.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that tells its listener about any change of the text.
 */
public class SimpleTextWatcher implements TextWatcher {

    public interface Listener {
        void onWatchedTextChanged();
    }

    private final Listener mListener;

    public SimpleTextWatcher(Listener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener from the constructor must be non-null, since it is called here without a
        // check.
        mListener.onWatchedTextChanged();
    }
}
