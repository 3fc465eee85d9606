/*
 * A HeaderGridView whose context is wrapped with the ScrollTheme style before construction, so the
 * theme attributes it reads resolve against that style. The shorter constructors pass null
 * attributes and style 0.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.fentazo.auctions.R;

public class ThemedGridView extends HeaderGridView {
    public ThemedGridView(Context context) {
        this(context, null, 0);
    }
    
    public ThemedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ThemedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, R.style.ScrollTheme), attrs, defStyle);
    }
}
