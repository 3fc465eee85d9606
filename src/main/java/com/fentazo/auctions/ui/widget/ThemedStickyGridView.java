/*
 * A StickyGridHeadersGridView in which each constructor funnels into the three-argument one. That
 * constructor wraps the incoming context in a ContextThemeWrapper using ScrollTheme, so the grid's
 * styling resolves against that theme.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.fentazo.auctions.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ThemedStickyGridView extends StickyGridHeadersGridView {
    public ThemedStickyGridView(Context context) {
        this(context, null, 0);
    }
    
    public ThemedStickyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ThemedStickyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, R.style.ScrollTheme), attrs, defStyle);
    }
}
