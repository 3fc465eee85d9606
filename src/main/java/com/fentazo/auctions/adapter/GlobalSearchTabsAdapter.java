/*
 * Provides a two-tab pager of LotQueryFragments for a global lot search, with tab 0 for upcoming
 * lots and tab 1 for past lots. The constructor builds both fragments up front, each with a URL
 * that getUrl makes from the search terms, and then adds the upper-cased tab titles.
 * instantiateItem reapplies the stored terms' URL to whichever fragment the pager returns.
 * setSearchTerm pushes a new term's URLs into the held fragments and refreshes each one.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalSearchTabsAdapter extends FragmentPagerAdapter {

    private static final int INDEX_TAB_UPCOMING = 0;
    private static final int INDEX_TAB_PAST = 1;

    /**
     * Titles are indexed by tab position, in the order the constructor adds them.
     */
    private List<String> mTitles = new ArrayList<String>();
    private List<LotQueryFragment> mItems = new ArrayList<LotQueryFragment>();

    private String mSearchTerms;
    private boolean mIsFiltered;

    /**
     * Creates the upcoming and past search tabs for the given search terms.
     * @param manager
     */
    public GlobalSearchTabsAdapter(Context context, FragmentManager manager, String searchTerms, boolean isFiltered) {
        super(manager);
        mSearchTerms = searchTerms;
        mIsFiltered = isFiltered;
        mItems.clear();

        fillFragmentItemList();

        mTitles.add(context.getString(R.string.watched_lots_upcoming).toUpperCase());
        mTitles.add(context.getString(R.string.watched_lots_past).toUpperCase());
    }

    public int getCount() {
        // Fixed at two; fillFragmentItemList relies on this to build exactly one fragment per tab.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position < mTitles.size() ? mTitles.get(position) : "no title");
    }

    @Override
    public Fragment getItem(int position) {

        return mItems.get(position);
    }

    public LotQueryFragment getUpcomingLotQueryFragment() {
        return mItems.get(INDEX_TAB_UPCOMING);
    }

    public LotQueryFragment getPastLotQueryFragment() {
        return mItems.get(INDEX_TAB_PAST);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment already attached to the FragmentManager instead of
        // one from mItems, so its base URL is set again here.
        LotQueryFragment lotQueryFragment = (LotQueryFragment) super.instantiateItem(container, position);
        // position == 0 selects the upcoming URL, matching INDEX_TAB_UPCOMING.
        lotQueryFragment.setBaseUrl(getUrl(mSearchTerms, position == 0), mSearchTerms, false);
        return lotQueryFragment;
    }

    public void setSearchTerm(String searchTerm) {
        // Walks mItems in tab order, so the first fragment gets the upcoming URL and the second
        // gets the past URL.
        int count = 0;
        for (LotQueryFragment fragment : mItems) {
            fragment.setBaseUrl(getUrl(searchTerm, count == 0), searchTerm, false);
            fragment.refresh();
            count ++;
        }
    }

    private void fillFragmentItemList() {
        for (int i = 0; i < getCount(); i ++) {
            LotQueryFragment lotQueryFragment = generateLotQueryFragment(i);
            // The terms and filter flag are set on top of the URL already passed to
            // createInstance.
            lotQueryFragment.setSearchTerms(mSearchTerms, mIsFiltered);
            mItems.add(lotQueryFragment);
        }
    }

    private LotQueryFragment generateLotQueryFragment(int position) {
        if (position == INDEX_TAB_UPCOMING) {
            return LotQueryFragment.createInstance(getUrl(mSearchTerms, true), LotQueryFragment.MODE_AUCTION_SEARCH_LOTS, mSearchTerms);
        } else if (position == INDEX_TAB_PAST){
            return LotQueryFragment.createInstance(getUrl(mSearchTerms, false), LotQueryFragment.MODE_AUCTION_SEARCH_PAST_LOTS, mSearchTerms);
        }
        // Only indexes 0 and 1 produce a fragment.
        return null;
    }

    private String getUrl(String query, boolean isUpcoming) {
        String url = isUpcoming ? AuctionsApiURLs.getUpcomingLotsURL() : AuctionsApiURLs.getPastLotsURL();
        // The fieldsets come from the build rules, so both tabs request the same fields and differ
        // only in their base URL.
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(url, true);
        builder.setSearchQuery(query);
        builder.setFieldset(Arrays.asList(DefaultBuildRules.getInstance().getGlobalSearchFieldsets()));

        return builder.build();
    }
}
