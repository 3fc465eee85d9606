/*
 * Holds three resource ids for an empty-results message: a headline text, an explanation text and
 * an indicator image. EmptyViewLayout.setInfo reads all three to fill its icon and two text lines,
 * and each id can be replaced afterwards through its setter.
 */
package com.fentazo.auctions.ui.widget;

/**
 * Meta data about a message that indicates we have no results to show. Wraps
 * up some layout configurations
 *
 */
public class EmptyResultsInfo {

    /**
     * Exposed as getMessageTextResId, and setInfo passes it to EmptyViewLayout.setMessageText, so
     * it becomes the headline line rather than the button label.
     */
    private int mActionTextResId;
    private int mExplanationTextResId;
    private int mIndicatorImageResId;

    public EmptyResultsInfo(int actionTextResId, int explanationTextResId, int indicatorImageResId) {
        mActionTextResId = actionTextResId;
        mExplanationTextResId = explanationTextResId;
        mIndicatorImageResId = indicatorImageResId;
    }

    public int getMessageTextResId() {
        return mActionTextResId;
    }

    public void setMessageText(int actionTextResId) {
        mActionTextResId = actionTextResId;
    }

    public int getExplanationTextResId() {
        return mExplanationTextResId;
    }

    public void setExplanationText(int explanationTextResId) {
        mExplanationTextResId = explanationTextResId;
    }

    public int getIndicatorImageResId() {
        return mIndicatorImageResId;
    }

    public void setIndicatorImage(int indicatorImageResId) {
        mIndicatorImageResId = indicatorImageResId;
    }
}
