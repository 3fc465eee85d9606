/*
 * Holds one threshold and its list of increment steps, both kept as the strings given, with no
 * parsing.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One row of a bid increment table: from the threshold value upward, bids rise by the steps in
 * turn.
 */
public class BidTableEntry {
    private String value;
    /**
     * The caller's list itself is stored and returned, so later changes to it show here.
     */
    private List<String> steps;

    public BidTableEntry(String value, List<String> steps) {
        this.value = value;
        this.steps = steps;
    }

    /**
     * The threshold amount this row starts at.
     */
    public String getValue() {
        return value;
    }

    public List<String> getSteps() {
        return steps;
    }
}
