/*
 * Helpers for TextViews. They detect whether laid-out text was cut with an ellipsis, turn HTML
 * into text whose links call a supplied handler instead of opening the URL, and tint compound
 * drawables.
 */
package com.fentazo.auctions.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java9.util.function.Function;

public class TextViewUtils {
    public static boolean isTextViewEllipsized(TextView view) {
        // Returns false for a null view, no ellipsize mode, marquee scrolling, or a view not yet
        // laid out (null Layout); otherwise returns true as soon as any line reports ellipsized
        // characters.
        if (view != null
                && view.getEllipsize() != null
                && !TextUtils.TruncateAt.MARQUEE.equals(view.getEllipsize())) {
            Layout layout = view.getLayout();
            if (layout != null) {
                boolean ellipsed = false;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    ellipsed = layout.getEllipsisCount(i) > 0;
                    if (ellipsed) {
                        break;
                    }
                }
                return ellipsed;
            }
        }
        return false;
    }

    public static void setTextViewHTMLLinks(TextView view, String html, Function<String, Void> handler) {
        // Newlines become line breaks first, because Html.fromHtml collapses raw newlines into
        // spaces.
        Spanned spanned = Html.fromHtml(html.replace("\n", "<br />"));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, handler);
        }
        view.setText(strBuilder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final Function<String, Void> handler) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                handler.apply(span.getURL());
            }
        };
        // The ClickableSpan takes the URLSpan's exact range and flags. Removing the URLSpan means
        // a tap runs only the handler, which receives the original href.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN keeps each drawable's shape and alpha but swaps its color; the loop
                // covers the left, top, right and bottom slots and skips empty ones.
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
