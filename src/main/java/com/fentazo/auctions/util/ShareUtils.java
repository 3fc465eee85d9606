/*
 * Builds share text for an auction or a lot and hands it to the share target picked by one of the
 * SHARE_TYPE constants. launchShare resolves a title, a link and a body, using tenant text from
 * DefaultBuildRules whenever that returns non-null, and then calls one of the launch methods. Each
 * launch method wraps an Intent in a chooser and starts it from the given Activity. The link comes
 * from the tenant build rules, then the branding response, then a fixed app download link, in that
 * order of preference.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ShareUtils {

    public static final String TAG = "ShareUtils";

    public static final int SHARE_TYPE_GENERIC = 0;
    public static final int SHARE_TYPE_EMAIL = 1;
    public static final int SHARE_TYPE_TWITTER = 2;
    public static final int SHARE_TYPE_GOOGLE_PLUS = 3;
    public static final int SHARE_TYPE_FACEBOOK = 4;

    public static void launchShare(Resources res, Activity activity, int shareType,
                                   AuctionSummaryEntry auctionSummaryEntry,
                                   AuctionLotDetailEntry auctionLotDetailEntry) {

        // get title
        String title = auctionLotDetailEntry != null
                ? auctionLotDetailEntry.getTitle()
                : auctionSummaryEntry.getTitle();

        String appName = res.getString(R.string.app_name);
        BrandingResponse brandingResponse = BaseApplication.getAppInstance().getBrandingController().getBrandingResponse();
        String shareLotUrl = TenantBuildRules.getInstance().getShareLotUrl();

        // A non-empty tenant share URL is used as is. Otherwise, when both a branding response and
        // a lot entry exist, share_link is filled with the web module URL and the lot id. Failing
        // that, the app download link for the fixed package name is used.
        String url = !TextUtils.isEmpty(shareLotUrl) ?
                shareLotUrl :
                (brandingResponse != null && auctionLotDetailEntry != null)
                ? String.format(res.getString(R.string.share_link), brandingResponse.getWebmoduleUrl(),
                auctionLotDetailEntry.getId())
                : String.format(res.getString(R.string.app_download_link_prefix),
                "com.fentazo.auctions.the33auction");

        // Keeps at most 20 title characters, trimmed, then adds an ellipsis: "Antique Oak Dining
        // Table Set" becomes "Antique Oak Dining T...". "Lamp" becomes "Lamp..." because the
        // ellipsis is added even when nothing was cut.
        String shortFormTitle = title.substring(0, Math.min(20, title.length())).trim() + "...";
        String customBody = DefaultBuildRules.getInstance().getCustomShareText(res, shareType, auctionSummaryEntry, auctionLotDetailEntry, title);
        String body = customBody != null ? customBody : res.getString(R.string.details_sharing_body_generic,
                appName,
                title,
                url);

        // When no link is available nothing is launched and the click is only logged; the bodies
        // above are already built by this point.
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "Ignoring Share Click -- Disabled for demo (no URL supplied)");
            return;
        }

        if (shareType == SHARE_TYPE_EMAIL) {
            // Unless custom text was supplied, the email body ignores the resolved url and always
            // links to the app download page.
            String emailBody = customBody != null ? customBody : res.getString(R.string.details_sharing_body_personal,
                    appName,
                    title,
                    appName,
                    String.format(res.getString(R.string.app_download_link_prefix),
                            "com.fentazo.auctions.the33auction"));
            launchEmailIntent(activity, res.getString(R.string.details_sharing_subject, appName), emailBody);
        } else if (shareType == SHARE_TYPE_TWITTER) {
            // Twitter has its own short custom-text hook, which gets the shortened title instead
            // of the full one.
            String shortCustomBody = DefaultBuildRules.getInstance().getCustomShareShortFormText(res, shareType,
                    auctionSummaryEntry, auctionLotDetailEntry, shortFormTitle);

            String shortBody = shortCustomBody != null ? shortCustomBody : res.getString(R.string.details_sharing_body_twitter,
                    appName,
                    shortFormTitle);
            launchTwitterIntent(activity, shortBody, url);
        } else if (shareType == SHARE_TYPE_GOOGLE_PLUS) {
            launchGooglePlusIntent(activity, body);
        }
        else if (shareType == SHARE_TYPE_FACEBOOK) {
            // Facebook sharing is not handled here
        } else {
            launchGenericShareIntent(activity, body);
        }
    }

    /**
     * Returns true when at least one activity accepts the intent with the default category, so a
     * caller can check before calling startActivity.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void launchGenericShareIntent(Activity activity, String body) {
        launchGenericShareIntent(activity, "text/plain", body);
    }

    private static void launchGenericShareIntent(Activity activity, String type, String body) {
        // A null body becomes an empty string so the shared text is never null; the chooser offers
        // any app that accepts the MIME type.
        body = body != null ? body : "";

        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(activity);
        shareIntentBuilder.setText(body).setType(type);

        Intent shareIntent = shareIntentBuilder.createChooserIntent();
        activity.startActivity(shareIntent);
    }

    public static void launchEmailIntent(Activity activity, String subject, String emailBody) {
        ShareCompat.IntentBuilder emailShareBuilder = ShareCompat.IntentBuilder.from(activity);

        if (subject != null) {
            emailShareBuilder.setSubject(subject);
        }

        if (emailBody != null) {
            emailShareBuilder.setText(emailBody);
        }
        // The message/rfc822 type narrows the chooser toward email clients; subject and text are
        // set only when non-null.
        emailShareBuilder.setType("message/rfc822");

        Intent shareIntent = emailShareBuilder.createChooserIntent();
        activity.startActivity(shareIntent);
    }

    /**
     * Builds a tweet web-intent URL with text and url query parameters. Each value is URL-encoded
     * so that spaces and ampersands can't break the query: "Hi & bye" becomes "Hi+%26+bye". If
     * encoding fails, a warning is logged and the URI is parsed from whatever was appended.
     */
    public static void launchTwitterIntent(Activity activity, String body, String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://twitter.com/intent/tweet?text=");

        try {
            sb.append(URLEncoder.encode(body, "UTF-8"));
            sb.append("&url=");
            sb.append(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "Unable to encode share body text:" + e);
        }

        Uri uri = Uri.parse(sb.toString());

        Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
        Intent shareChooser = Intent.createChooser(shareIntent, "Share Via Twitter");

        activity.startActivity(shareChooser);
    }

    public static void launchGooglePlusIntent(Activity activity,
                                              String body) throws ActivityNotFoundException {
        // setPackage limits the receiver to the Google+ app; ActivityNotFoundException is declared
        // so that callers can deal with that app being absent.
        body = body != null ? body : "";

        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);
        intentBuilder.setText(body).setType("text/plain");

        Intent shareIntent = intentBuilder.getIntent();
        shareIntent = shareIntent.setPackage("com.google.android.apps.plus");

        Intent strictestShare = Intent.createChooser(shareIntent, "Share via Google Plus");
        activity.startActivity(strictestShare);
    }


}
