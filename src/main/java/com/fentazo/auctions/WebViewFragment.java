/*
 * Shows a web page in a JavaScript-enabled WebView and keeps navigation inside it only for the
 * internal host and its subdomains. createInstance and updateArgumentsForUrl turn a page
 * definition into the URL argument, resolving relative ones against the server URL. onCreateView
 * then either restores saved WebView state or loads that URL. The WebViewClient shows and hides a
 * progress container, replaces the page with a connectivity error view when loading fails, sends
 * other links to external activities, and reports page start and finish to a host that implements
 * Listener. Back presses walk the WebView history.
 */
package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Locale;

/**
 * This fragment opens a WebView that can load any URL specified as argument.
 *
 */
public class WebViewFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * isInternalHost compares link hosts against this value; an exact match or any subdomain of it
     * counts as internal.
     */
    private static final String INTERNAL_SERVER_HOST = "pagesvendor.example";

    public static final String PROD_PAGES_SERVER =
        "http://app-pages.pagesvendor.example/";

    public static final String UAT_PAGES_SERVER =
        "http://uat-app-pages.pagesvendor.example/";

    public static final String PROD_AUTOMATION_PAGES_SERVER =
        "http://app-pages-v2-automation.pagesvendor.example";

    public static final String UAT_AUTOMATION_PAGES_SERVER =
        "http://uat-app-pages-v2-automation.pagesvendor.example";

    // Cluster 4 URLs
    public static final String CLUSTER4_PROD_PAGES_SERVER =
        "http://app-pages4.pagesvendor.example/";

    public static final String CLUSTER4_UAT_PAGES_SERVER =
        "http://uat4-app-pages.pagesvendor.example/";

    public static final String CLUSTER4_PROD_AUTOMATION_PAGES_SERVER =
        "http://app-pages4-v2-automation.pagesvendor.example";

    public static final String CLUSTER4_UAT_AUTOMATION_PAGES_SERVER =
        "http://uat4-app-pages-v2-automation.pagesvendor.example";

    public static final String TAG = "WebViewFragment";

    /**
     * Optional: a host activity that does not implement this gets no page callbacks, and the
     * fragment still works.
     */
    public interface Listener {
        void onWebViewPageStarted(String url);

        void onWebViewPageFinished(String url);
    }

    /**
     * Constant string for the necessary bundle argument to create an instance
     * of {@link WebViewFragment}
     */
    public static final String ARG_URL = TAG + ".url";

    private WebView mWebView;

    /*
     * Views
     */
    private EmptyViewLayout mEmptyViewLayout;

    private View mProgressContainer;

    private Listener mListener;

    /**
     * Forwards load progress to the host activity, skipping updates once detached, when
     * getActivity returns null.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Activity activity = getActivity();
            if (activity != null) {
                activity.setProgress(newProgress * 1000);
            }
        }
    };

    public static WebViewFragment createInstance(String pageDefinition) {

        // A null definition fails at creation instead of later inside prepareBundleArguments.
        if(pageDefinition == null) {
            throw new NullPointerException("A path or URL must be provided to initialize the fragment");
        }

        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = prepareBundleArguments(pageDefinition);
        fragment.setArguments(arguments);

        return fragment;
    }

    @NonNull
    private static Bundle prepareBundleArguments(String pageDefinition) {
        String path = pageDefinition;
        // Any definition starting with "http", including "https", is used as is. Otherwise, for
        // example, "terms.html" becomes the server URL followed by "demotenant/terms.html".
        if(!pageDefinition.startsWith("http")) {

            // if relative, determine full URL
            TenantBuildRules.getInstance().getClusterNumber();

            // relative pages are resolved against the asset path of the base URL
            path = Utils.getServerUrl() + "demotenant/" + pageDefinition;
        }

        Bundle arguments = new Bundle();
        arguments.putString(WebViewFragment.ARG_URL, path);
        return arguments;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        Bundle arguments = getArguments();
        String url = "";
        if (arguments != null) {
            url = arguments.getString(ARG_URL);
        }
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // Restoring saved state brings back the WebView's page and history instead of reloading
        // the argument URL.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            LogUtil.LOGD(TAG, "Loading url: " + url);
            mWebView.loadUrl(url);
        }
        mProgressContainer = view.findViewById(R.id.containerProgress);
        mEmptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
        // The error view doubles as a retry button, handled in onClick.
        mEmptyViewLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof Listener) {
            mListener = (Listener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView state into the same bundle that onCreateView restores from.
        mWebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyViewLayout) {
            EmptyViewLayout.Helper.hide(mEmptyViewLayout);
            // Retry reloads getOriginalUrl, the URL that started the current load, and shows the
            // WebView again after onReceivedError hid it.
            mWebView.loadUrl(mWebView.getOriginalUrl());
            mWebView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only the arguments change here; the new URL is loaded the next time onCreateView runs
     * without saved state.
     */
    public void updateArgumentsForUrl(String pageDefinition){

        Bundle arguments = prepareBundleArguments(pageDefinition);
        setArguments(arguments);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Log.e(TAG, "Error : " + errorCode + " : " + description);
            // On a failed load, both the page and the progress container are hidden so only the
            // connectivity error shows until the user taps it.
            mWebView.setVisibility(View.GONE);
            mProgressContainer.setVisibility(View.GONE);

            EmptyViewLayout.Helper.displayConnectivityError(mEmptyViewLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(mListener != null) {
                mListener.onWebViewPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress container that shouldOverrideUrlLoading shows for internal links is
            // hidden once the page finishes.
            mProgressContainer.setVisibility(View.GONE);

            if(mListener != null) {
                mListener.onWebViewPageFinished(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // A URI without a host, such as a mailto: link, is treated as external.
            boolean internalLink = host != null ? isInternalHost(host) : false;
            if (internalLink) {
                // Returning false lets the WebView load internal links itself, with progress shown
                // until onPageFinished.
                mProgressContainer.setVisibility(View.VISIBLE);
                return false;
            }

            Intent externalIntent = new Intent(Intent.ACTION_VIEW, uri);
            // External links open only if some activity can handle them; true is returned either
            // way, so the WebView never navigates to them itself.
            if (ShareUtils.isIntentAvailable(getActivity(), externalIntent)) {
                startActivity(externalIntent);
                return true;
            }

            return true;
        }
    };

    private static boolean isInternalHost(String host) {
        // Lower-casing with Locale.US avoids locale-specific case rules. The "." prefix means a
        // real subdomain matches, while a host that merely ends in the same letters without the
        // dot does not.
        String normalized = host.toLowerCase(Locale.US);
        return normalized.equals(INTERNAL_SERVER_HOST)
                || normalized.endsWith("." + INTERNAL_SERVER_HOST);
    }

    public boolean handleBackButton(){
        // Returns true when the press was used to go back in the page history, and false so the
        // caller can handle it otherwise.
        if(mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "WebViewFragment";
    }
}
