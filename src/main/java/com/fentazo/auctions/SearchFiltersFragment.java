/*
 * Abstract base for search-filter screens, holding the current SearchFilterParameters and a
 * callback for picking a category. Subclasses show the parameters in updateUI. createInstance
 * chooses the concrete subclass by reflection and stores the parameters in the fragment's
 * arguments under ARG_PARAMS. Android keeps fragment arguments when it recreates the fragment.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.View;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.SearchFilterParameters;

/**
 * Base filters fragment holding the search filter parameters.
 *
 * Factory:
 * To create specific implementation of fragment use static {@link #createInstance(SearchFilterParameters)} method.
 */
public abstract class SearchFiltersFragment extends BaseFragment {

    protected static final String TAG = "SearchFiltersFragment";
    /**
     * Evaluates to "SearchFiltersFragment.params" because it is built from TAG.
     */
    public static final String ARG_PARAMS = TAG + ".params";

    /**
     * Left for subclasses to assign and call; the base class never reads it.
     */
    protected Callbacks mCallback;
    protected SearchFilterParameters mFilterParams;

    public interface Callbacks {
        void onChooseCategoryClick(SearchFilterParameters params);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    public static SearchFiltersFragment createInstance(SearchFilterParameters params) {
        SearchFiltersFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        // putParcelable requires SearchFilterParameters to be Parcelable; the bundle then travels
        // with the fragment through recreation.
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);

        return fragment;
    }

    public void setParameters(SearchFilterParameters params) {
        this.mFilterParams = params;
        // getView() is null before the view is created or after it is destroyed, so updateUI
        // implementations must accept a null view.
        updateUI(getView());
    }

    public SearchFilterParameters getParameters() {
        return this.mFilterParams;
    }

    protected abstract void updateUI(View view);

    /**
     * Loads the branding implementation if it is present, otherwise falls back to the default one.
     */
    private static SearchFiltersFragment createFragmentInstance() {
        String fragmentClassName = "com.fentazo.auctions.branding.SearchFiltersFragmentBrandImpl";
        SearchFiltersFragment fragment;
        try {
            // Class.forName throws ClassNotFoundException when the branding class is not packaged,
            // and newInstance needs a public no-argument constructor; either failure lands in the
            // first catch.
            fragment = (SearchFiltersFragment) Class.forName(fragmentClassName).newInstance();
            if (fragment != null) {
                return fragment;
            }
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard product impl");
            // For example, a build without the branding class ends up here and gets
            // SearchFiltersFragmentDefaultImpl.
            return new SearchFiltersFragmentDefaultImpl();
        } catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard product impl");
            new SearchFiltersFragmentDefaultImpl();
            throw e;
        }
        LogUtil.LOGD(TAG, "Using standard product impl");
        fragment = new SearchFiltersFragmentDefaultImpl();
        return fragment;
    }
}
