/*
 * Converts between full state or province names and their abbreviations, using two parallel
 * string-array resources where the name at index i pairs with the abbreviation at index i. The
 * constructor flag selects the Canadian arrays, and the one-argument constructor selects the other
 * pair. Both lookups reload the arrays on every call and compare without regard to case.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.fentazo.auctions.R;

public class StateAbbreviationConverter {
    private boolean mIsUsingCanadaStates;
    private Context mContext;

    public StateAbbreviationConverter(Context context, boolean isCanadian) {
        mIsUsingCanadaStates = isCanadian;
        mContext = context;
    }

    public StateAbbreviationConverter(Context context) {
        mIsUsingCanadaStates = false;
        mContext = context;
    }

    public String getAbbreviation(String state) {
        return findAbbreviation(state);
    }

    public String getState(String abbreviation) {
        return findState(abbreviation);
    }

    private String findAbbreviation(String state) {
        int stateId = mIsUsingCanadaStates ? R.array.states_canada : R.array.states;
        int stateAbbreviationsId = mIsUsingCanadaStates ?
                R.array.states_canada_abbreviations :
                R.array.states_abbreviations;
        final String[] states = mContext.getResources().getStringArray(stateId);
        final String[] abbrevs = mContext.getResources().getStringArray(stateAbbreviationsId);

        // Linear scan that returns the abbreviation at the matching index, or null when nothing
        // matches. A null state also gives null, because equalsIgnoreCase is false for null.
        for (int i = 0; i < states.length; i++) {
            if (states[i].equalsIgnoreCase(state)) {
                return abbrevs[i];
            }
        }
        return null;
    }

    private String findState(String abbreviation) {
        int stateId = mIsUsingCanadaStates ? R.array.states_canada : R.array.states;
        int stateAbbreviationsId = mIsUsingCanadaStates ?
                R.array.states_canada_abbreviations :
                R.array.states_abbreviations;
        final String[] states = mContext.getResources().getStringArray(stateId);
        final String[] abbrevs = mContext.getResources().getStringArray(stateAbbreviationsId);
        // Mirrors the scan above but searches the abbreviation array, so the two arrays must keep
        // the same length and order.
        for (int i = 0; i < abbrevs.length; i++) {
            if (abbrevs[i].equalsIgnoreCase(abbreviation)) {
                return states[i];
            }
        }
        return null;
    }

}
