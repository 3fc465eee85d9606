/*
 * Shows a fast-scrolling, alphabetically sorted list of countries built from the device's
 * available locales, and passes the tapped country's name and code to the host activity.
 * onActivityCreated builds the list by keeping locales with a two-letter country code, dropping
 * duplicate codes and sorting by display name. The same sorted list backs the adapter's strings
 * and the click lookup, so list positions map straight to Country entries. The adapter's section
 * index groups rows by the upper-cased first letter of each name for the fast-scroll thumb.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CountryFragment extends ListFragment {
    private static final String TAG = "CountryFragment";

    public interface Callbacks {
        public void onCountrySelected(String countryName, String countryCode);
    }

    private Callbacks mCallback;
    private ArrayList<Country> countries;

    public CountryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsUtils.getInstance().trackView(TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callbacks, or this cast throws ClassCastException.
        mCallback = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach is ignored instead of reaching a detached
        // activity.
        mCallback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        countries = new ArrayList<Country>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getCountry();
            String name = locale.getDisplayCountry();
            LogUtil.LOGD(TAG, "country : %s (%s)", name, code);

            Country country = new Country(code, name);
            // Countries are equal by code alone, so for en_US and es_US only the first locale seen
            // supplies the US name. Locales with no country have an empty code and fail the length
            // test.
            if (code.length() == 2 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        // String.compareTo orders by character code, not by locale collation, so a name starting
        // with an accented capital sorts after names starting with Z.
        Collections.sort(countries, (lhs, rhs) -> lhs.name.compareTo(rhs.name));
        String[] countryNames = new String[countries.size()];
        for (int i = 0; i < countryNames.length; i++) {
            countryNames[i] = countries.get(i).name;
        }
        setListAdapter(new CountriesAdapter(getActivity(),
                android.R.layout.simple_list_item_1, countryNames));
        setListShown(true);
        getListView().setFastScrollEnabled(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Valid because the adapter's names were copied from countries in the same order.
        Country country = countries.get(position);

        if (mCallback != null) {
            mCallback.onCountrySelected(country.name, country.code);
        }
    }

    /**
     * Returns the display name, in the default locale's language, of the first available locale
     * whose country equals the code. Returns an empty string when none matches.
     */
    public static String getCountryForCode(String countryCode) {
        for (Locale loc : Locale.getAvailableLocales()) {
            if (loc.getCountry().equals(countryCode)) {
                return loc.getDisplayCountry();
            }
        }
        return "";
    }

    /**
     * Identity is the country code. hashCode agrees with equals, so contains and any hash-based
     * collection treat entries with the same code as one.
     */
    static class Country {
        public String code;
        public String name;

        Country(String code, String name) {
            this.code = code;
            this.name = name;
        }


        @Override
        public String toString() {
            return String.format("%s (%s)", name, code);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Country country = (Country) o;
            if (!code.equals(country.code))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }
    }

    class CountriesAdapter extends ArrayAdapter<String> implements SectionIndexer {

        /**
         * Maps each section letter to the first row it starts. Insertion follows the sorted list,
         * so key order equals section order.
         */
        LinkedHashMap<String, Integer> mAlphabetIndex;

        CountriesAdapter(Context context, int resource,  String[] values) {
            super(context, resource, values);
        }

        @Override
        public Object[] getSections() {
            // Built on the first call and cached. The other two SectionIndexer methods read this
            // map and assume it already exists.
            if (mAlphabetIndex == null) {
                mAlphabetIndex = new LinkedHashMap<>();

                for (int i = 0; i < countries.size(); i++) {
                    // For example, Albania, Algeria and Belgium give A→0 and B→2.
                    String ch = countries.get(i).name.substring(0, 1);
                    ch = ch.toUpperCase(Locale.US);

                    if (!mAlphabetIndex.containsKey(ch)) {
                        mAlphabetIndex.put(ch, i);
                    }
                }
            }

            return mAlphabetIndex.keySet().toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            int index = 0;
            // Walks the keys up to the requested section index. With A→0 and B→2, section 1
            // returns 2; an index past the end returns 0.
            for (String sectionTitle : mAlphabetIndex.keySet()) {
                if (index == sectionIndex) {
                    return mAlphabetIndex.get(sectionTitle);
                }
                index++;
            }

            return 0;
        }

        /**
         * Returns the index of the section containing the position, e.g. with A→0, B→3,
         * position 1 gives 0. Positions in the last section give the last index. Assumes
         * getSections has already built the index.
         */
        @Override
        public int getSectionForPosition(int position) {
            int index = 0;
            for (String sectionTitle : mAlphabetIndex.keySet()) {
                if (mAlphabetIndex.get(sectionTitle) > position) {
                    return Math.max(index - 1, 0);
                }
                index++;
            }

            return Math.max(index - 1, 0);
        }

    }

}
