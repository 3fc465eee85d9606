/*
 * Gathers independent static helpers: platform version checks, unit and density conversions, text
 * and span formatting, keyboard, network and cache-directory queries, server URL selection, and
 * toolbar tinting from the branding color. The only calls between them are colorizeToolbar using
 * changeDrawableTint and setOverflowButtonColor. The class keeps no state beyond its log tag, so
 * the methods can be called in any order.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class Utils {

    public static final String TAG = Utils.class.getSimpleName();

    /**
     * JELLY_BEAN_MR1 is API level 17. The method returns true on that level and on every later
     * one.
     */
    public static boolean isJellyBean17() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBean() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

    @Deprecated
    public static boolean isICS() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Deprecated
    public static boolean isGingerbread() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isTestBuild() {
        return false;
    }

    public static int convertDpToPx(int dip) {
        // Multiplies by the screen density and truncates toward zero. At density 1.5, 10 dp gives
        // 15 px and 3 dp gives 4.5, which becomes 4.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, the last one
     * included. On an IOException it returns the text read up to that point. The finally block
     * always closes the input stream.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String getEncryptionKey() {
        byte[] decode = Base64.decode("abcdef".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(decode).replaceAll("\\n", "");
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // With no focused view, getCurrentFocus returns null. The resulting exception is
            // caught and only logged, so the call silently does nothing.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e(TAG, "Failed to hide the softKeyboard: " + e);
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e(TAG, "Failed to hide the softKeyboard: " + e);
        }
    }

    /**
     * Prefers external cache storage and falls back to the internal cache directory. It returns
     * null only if both lookups return null.
     */
    public static File getCameraCacheDir(Context context) {
        File loc = context.getExternalCacheDir();
        if (null != loc) {
            return loc;
        }
        loc = context.getCacheDir();
        if (null != loc) {
            return loc;
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network, for example in airplane mode, counts as unavailable.
        return null != ni && ni.isConnected();
    }

    public static ImageView.ScaleType getThumbnailScaleType(boolean inGrid) {
        // Grid cells show the whole image scaled down to fit. Other layouts fill the view and crop
        // the edges.
        return inGrid ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP;
    }

    public static String toSentenceCase(String str) {
        String retVal = str;
        if (!TextUtils.isEmpty(str)) {
            // Upper-cases the first character and lower-cases the rest using the default locale,
            // so "hELLO wORLD" becomes "Hello world". Null and empty input are returned unchanged.
            retVal = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }

        return retVal;
    }

    public static CharSequence makeBoldTextUpToColon(String inputText) {
        CharSequence result = inputText;

        if (!TextUtils.isEmpty(inputText)) {
            if (inputText.contains(":")) {
                // Only the first colon counts, and the bold span includes it. For "Lot: 12"
                // characters 0 to 4 ("Lot:") turn bold. Text without a colon comes back as the
                // same plain String.
                int endIndex = inputText.indexOf(":");
                SpannableStringBuilder str = new SpannableStringBuilder(inputText);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = str;
            }
        }

        return result;
    }

    public static boolean equals(String strFirst, String strSecond) {
        boolean result = false;
        // Two nulls give false here, unlike TextUtils.equals, which treats them as equal.
        if (strFirst != null && strSecond != null) {
            if (strFirst.equals(strSecond)) {
                result = true;
            }
        }

        return result;
    }

    public static Drawable changeDrawableTint(Drawable inputDrawable, int color) {
        // The tint is applied to the wrapped drawable that is returned, so callers must use the
        // return value rather than the drawable they passed in.
        Drawable drawable = DrawableCompat.wrap(inputDrawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        return drawable;
    }

    @Nullable
    public static String getEstimateValueText(AuctionLotSummaryEntry item) {
        CurrencyValue low = item.getEstimateLow();
        CurrencyValue high = item.getEstimateHigh();
        // A missing high estimate falls back to the low one, so a single figure is formatted as a
        // range with equal ends. A missing low estimate yields an empty string whatever the high
        // value is.
        if (high == null) {
            high = low;
        }

        if (low == null) {
            return "";
        }
        // Auctions with percentage bidding use PercentageUtils' format. All others use
        // DefaultBuildRules' estimate format.
        return item.getAuction().isPercentageBidding()
                ? PercentageUtils.getEstimateString(low, high)
                : DefaultBuildRules.getInstance().getEstimateString(low, high);
    }

    /**
     * Colors the title, subtitle, overflow button and action items with the branding
     * navigation-bar text color. The activity must already have a toolbar, which is dereferenced
     * without a check.
     */
    public static void colorizeToolbar(BaseActivity activity) {
        int toolbarIconsColor = BaseApplication.getAppInstance().getBrandingController().getColorManager().getNavigationBarTextColor();
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);

        Toolbar toolbar = activity.getToolbar();
        toolbar.setTitleTextColor(toolbarIconsColor);
        toolbar.setSubtitleTextColor(toolbarIconsColor);

        setOverflowButtonColor(activity, colorFilter);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);

            // Only ActionMenuView children hold menu items. Other toolbar children, such as the
            // title views, were colored above.
            if (v instanceof ActionMenuView) {
                final ActionMenuView actionMenuView = (ActionMenuView) v;

                for (int j = 0; j < actionMenuView.getMenu().size(); j++) {
                    final MenuItem menuItem = actionMenuView.getMenu().getItem(j);

                    final Drawable drawable = menuItem.getIcon();

                    if (drawable != null) {
                        // Items with an icon get a tinted copy of that icon.
                        menuItem.setIcon(changeDrawableTint(drawable, toolbarIconsColor));
                    } else {

                        // Text-only items are recolored in a posted runnable so their
                        // ActionMenuItemView children exist by the time it runs. Each icon-less
                        // item posts its own runnable, and every one of them sets the color on all
                        // ActionMenuItemView children.
                        actionMenuView.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                                    final View innerView = actionMenuView.getChildAt(j);
                                    if (innerView instanceof ActionMenuItemView) {
                                        ActionMenuItemView itemView = (ActionMenuItemView) innerView;

                                        SpannableString s = new SpannableString(menuItem.getTitle().toString());
                                        s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, s.length(), 0);

                                        itemView.setTextColor(toolbarIconsColor);
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Colorize the overflow button color
     *
     * @param activity        current activity
     * @param colorFilterMenu colorfilter
     */
    private static void setOverflowButtonColor(final Activity activity, final PorterDuffColorFilter colorFilterMenu) {
        // The overflow button is found by its AppCompat content description. This runs once after
        // the next layout pass, when the button has been added to the view tree.
        final String overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description);
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ArrayList<View> outViews = new ArrayList<View>();
                // Removing the listener first makes it a one-shot, so later layout passes do not
                // search the views again.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (outViews.isEmpty()) {
                    return;
                }
                // Only the first match is tinted, and it is cast to ImageView. If no view matches,
                // nothing is colored.
                ImageView overflow = (ImageView) outViews.get(0);
                overflow.setColorFilter(colorFilterMenu);
            }
        });
    }

    public static boolean isEmpty(@Nullable final CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static void setCommodityTypeString(Context context, String commodityType, TextView commodityTypeText) {
        SpannableString commodityTypeSpannableString = new SpannableString("");
        int color = Color.WHITE;
        // The type is compared case-sensitively and must not be null, because equals is called on
        // it. An unknown type leaves empty text and a white bullet.
        if (commodityType.equals("gold")) {
            commodityTypeSpannableString = new SpannableString(context.getString(R.string.commodity_type_gold));
            color = context.getResources().getColor(R.color.commodity_type_gold);
        }
        if (commodityType.equals("palladium")) {
            commodityTypeSpannableString = new SpannableString(context.getString(R.string.commodity_type_palladium));
            color = context.getResources().getColor(R.color.commodity_type_palladium);
        }
        if (commodityType.equals("silver")) {
            commodityTypeSpannableString = new SpannableString(context.getString(R.string.commodity_type_silver));
            color = context.getResources().getColor(R.color.commodity_type_silver);
        }
        if (commodityType.equals("platinum")) {
            commodityTypeSpannableString = new SpannableString(context.getString(R.string.commodity_type_platinum));
            color = context.getResources().getColor(R.color.commodity_type_platinum);
        }
        commodityTypeText.setText(commodityTypeSpannableString);

        Drawable icon = context.getResources().getDrawable(R.drawable.shape_bullet);
        // SRC_ATOP paints the chosen color over the bullet's opaque pixels and keeps its shape.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        commodityTypeText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // The compound drawable padding is given in pixels, so the gap does not scale with screen
        // density.
        commodityTypeText.setCompoundDrawablePadding(10);

    }

    /**
     * Click listener empty class.
     */
    public static class CustomClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the underline that ClickableSpan draws by default. All other text styling
            // stays unchanged.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Convert HTML tag in a string to HTML spanned
     *
     * @param htmlString input html
     */
    public static Spanned convertHtmlString(String htmlString) {
        Spanned result;
        // On Android N and later the compact mode is passed explicitly. Older releases only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT);
        } else {
            result = Html.fromHtml(htmlString);
        }

        return result;
    }

    /**
     * Returns server url which depends on cluster number and flag for automated testing
     */
    public static String getServerUrl() {
        // A "tenant.staticPagesUrl" system property points the app at another pages host, like
        // TenantBuildRules' "tenant.serverUrl" for the REST server.
        final String staticPagesUrl = System.getProperty("tenant.staticPagesUrl");
        // A non-null system property overrides everything below, including the cluster number and
        // the automation flag.
        if (staticPagesUrl != null) {
            return staticPagesUrl;
        }
        boolean automatedStaticPages = AuthController.getInstance().isAutomatedStaticPages();
        String url = automatedStaticPages ? "http://app-pages-v2-automation.static-host.example" : "http://app-pages.static-host.example/";
        int clusterNumber = TenantBuildRules.getInstance().getClusterNumber();
        // Cluster 4 swaps to its own pair of hosts, again chosen by the automation flag. Every
        // other cluster number keeps the default pair.
        if (clusterNumber == 4) {
            if (automatedStaticPages) {
                url = "http://app-pages4-v2-automation.static-host.example";
            } else {
                url = "http://app-pages4.static-host.example/";
            }
        }
        return url;
    }

    /**
     * Convert centimetres to inches
     */
    public static float convertCentimetresToInches(float cm) {
        // 10 cm gives 3.937 inches.
        float result = .3937f * cm;
        return result;
    }

    /**
     * Convert inches to centimetres
     */
    public static float convertInchesToCentimetres(float inches) {
        // 2 inches gives 5.08 cm. Converting there and back need not return exactly the starting
        // value because of float rounding.
        float result = inches * 2.54f;
        return result;
    }
}
