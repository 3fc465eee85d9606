/*
 * Builds the list of selectable bid amounts, as strings, from a bid-increment table.
 * parseBidTableEntryArray walks the entries in order and treats each entry's value as the start of
 * a range. That range ends at the next entry's value, or just above the configured maximum bid for
 * the last entry. getValuesFromBidTableEntry steps through each range using the entry's increments
 * and keeps only the amounts allowed against the current bid or starting price. The amounts from
 * all ranges are concatenated in table order.
 */
package com.fentazo.auctions.util;

import android.support.annotation.Nullable;

import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BidTableEntryParserUtil {
    //limit the maximum amount of possible bids
    private static final int MAX_BIDS_COUNT_ABOVE_CURRENT = 8000;

    /**
     * Entries are expected in ascending value order. A range whose upper bound is not above its
     * start yields nothing, because the loop condition fails at once.
     */
    static List<String> parseBidTableEntryArray(String currentBid, CurrencyValue startingPrice, BidTableEntry[] fromEntries,
                                                boolean allowLowerBids, boolean isLiveAuction) {
        String startingAmount = null;
        if (startingPrice != null && !Utils.isEmpty(startingPrice.getValue())) {
            startingAmount = startingPrice.getValue();
            // When the starting price does not exceed the current bid, it is dropped and the current
            // bid becomes the floor.
            if (!allowLowerBids && !Utils.isEmpty(currentBid)) {
                // Both strings must parse as floats or NumberFormatException is thrown. For
                // example, starting 100 with current bid 120 drops the starting amount, so the
                // current bid alone sets the floor.
                float startingAmountValue = Float.valueOf(startingAmount);
                float currentAmount = Float.valueOf(currentBid);
                if (!(startingAmountValue > currentAmount)) {
                    startingAmount = null;
                }
            }
        }
        List<String> allAmounts = new ArrayList<>();
        for (int i = 0; i < fromEntries.length; i++) {
            BidTableEntry entry = fromEntries[i];
            BigDecimal lowerBidAmount = new BigDecimal(entry.getValue());
            BigDecimal upperBidAmount;
            if (i < fromEntries.length - 1) {
                BidTableEntry nextEntry = fromEntries[i + 1];
                upperBidAmount = new BigDecimal(nextEntry.getValue());
            } else {
                // Using maximum + 1 as the exclusive bound keeps the maximum itself: with a
                // maximum of 10000, the amount 10000 is still below 10001.
                upperBidAmount = DefaultBuildRules.getInstance().getMaximumBidAmount().add(new BigDecimal(1));
            }

            List<String> amountsFromRange = getValuesFromBidTableEntry(currentBid, startingAmount,
                    entry.getSteps(),
                    lowerBidAmount, upperBidAmount, allowLowerBids, isLiveAuction);
            allAmounts.addAll(amountsFromRange);
        }

        return allAmounts;
    }

    private static List<String> getValuesFromBidTableEntry(@Nullable String currentBid, @Nullable String startingAmount,
                                                           List<String> possibleIncrements,
                                                           BigDecimal lowerBidAmount, BigDecimal upperBidAmount,
                                                           boolean allowLowerBids, boolean isLiveAuction) {

        if (Utils.isEmpty(startingAmount)) {
            // With no starting price, amounts from zero up qualify.
            startingAmount = "0.00";//initial Value
        }
        boolean hasCurrentBid =  !Utils.isEmpty(currentBid);
        // The comparison floor is the current bid when one exists, otherwise the starting amount.
        BigDecimal minimumAmount = new BigDecimal(hasCurrentBid ? currentBid : startingAmount);
        Iterator<String> stepsIterator = possibleIncrements.iterator();

        // A range that begins at zero starts at its first step, so zero is never offered. This
        // consumes that step: with steps [5,10] the amounts go 5, then 15.
        if (lowerBidAmount.compareTo(BigDecimal.ZERO) == 0) {
            String stepString = stepsIterator.next();
            BigDecimal step = new BigDecimal(stepString);

            lowerBidAmount = lowerBidAmount.add(step);
        }

        boolean bidAmountAboveMinimumAmount = false;
        int counter = 0;
        List<String> values = new ArrayList<>();

        // The upper bound is exclusive. counter only grows once an amount has exceeded the floor,
        // so amounts below the current bid do not use up the 8000 cap.
        while (lowerBidAmount.compareTo(upperBidAmount) < 0 && counter < MAX_BIDS_COUNT_ABOVE_CURRENT) {
            // With lower bids allowed, amounts are checked only against the starting amount, and
            // the current bid is ignored. For live auctions, the tenant flag admits every amount
            // in the range.
            if (allowLowerBids) {
                if ( lowerBidAmount.compareTo(new BigDecimal(startingAmount)) >= 0 ||
                        (isLiveAuction && TenantBuildRules.getInstance().isBlockAbsenteeBidsBelowStartingPrice())) {
                    values.add(String.valueOf(lowerBidAmount));
                }
            } else {
                // With a current bid, the amount must be strictly above it; for example, current
                // 100 with step 10 first offers 110. Without one, the starting amount itself
                // qualifies. Because of ternary precedence, the live-auction flag applies only in
                // the no-current-bid branch.
                if (hasCurrentBid ?    lowerBidAmount.compareTo(minimumAmount) > 0 :
                        lowerBidAmount.compareTo(minimumAmount) >= 0 ||
                                (isLiveAuction && TenantBuildRules.getInstance().isBlockAbsenteeBidsBelowStartingPrice())) {
                    values.add(String.valueOf(lowerBidAmount));
                    bidAmountAboveMinimumAmount = true;
                }
            }
            if (lowerBidAmount.compareTo(minimumAmount) > 0) {
                bidAmountAboveMinimumAmount = true;
            }

            // cycle through the steps again once they are used up
            if (!stepsIterator.hasNext()) {
                stepsIterator = possibleIncrements.iterator();
            }
            String stepString = stepsIterator.next();

            BigDecimal step = new BigDecimal(stepString);
            lowerBidAmount = lowerBidAmount.add(step);

            if (bidAmountAboveMinimumAmount) {
                counter++;
            }
        }

        return values;
    }
}
