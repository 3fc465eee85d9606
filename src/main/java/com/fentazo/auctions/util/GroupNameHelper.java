/*
 * Chooses a name for a new group from the names of the existing entries. With no entries it gives
 * "A". Otherwise it sorts the entries and first tries to reuse a letter missing between two
 * neighbouring names. Failing that, it steps the last name's final letter forward and repeats it
 * across the whole name. Sorting happens in place on the list passed to setGroupEntries, so the
 * caller's list is reordered.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.GroupEntry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GroupNameHelper {
    private List<GroupEntry> groupEntries = new LinkedList<>();

    public String getName() {
        if (groupEntries.size() == 0) {
            return "A";
        }
        // The last entry after sorting supplies the base name for the increment below.
        Collections.sort(groupEntries, new GroupEntry.GroupEntryComparator());
        String holeName = findHoleInEntryList();
        if (holeName != null) {
            return holeName;
        }

        char[] chars = groupEntries.get(groupEntries.size() - 1).getName().toCharArray();
        char lastSymbol = chars[chars.length - 1];
        int increment = 1;
        lastSymbol += increment;
        // Past 'Z' the letter wraps to 'A' and the name grows by one, e.g. "Z": 'Z'+1 is '[',
        // minus 'Z' gives 1, plus 'A'-1 gives 'A', so the result is "AA"; "AA" then gives "BB".
        if (lastSymbol > 'Z') {
            lastSymbol = (char) (lastSymbol - 'Z');
            lastSymbol = (char) (lastSymbol + 'A' - 1);
            chars = new char[chars.length + 1];
        }

        for (int i = 0; i < chars.length; i++) {
            chars[i] = lastSymbol;
        }

        return new String(chars);
    }

    private String findHoleInEntryList() {
        Collections.sort(groupEntries, new GroupEntry.GroupEntryComparator());
        GroupEntry last = null;
        for (GroupEntry groupEntry : groupEntries) {
            if (last != null) {
                String holeName = checkHoleBetweenTwoGroupEntries(last, groupEntry);
                if (holeName != null) {
                    return holeName;
                }
            }
            last = groupEntry;
        }
        return null;
    }

    private String checkHoleBetweenTwoGroupEntries(GroupEntry l, GroupEntry r) {
        char lChar = l.getName().charAt(l.getName().length() - 1);
        char rChar = r.getName().charAt(r.getName().length() - 1);

        // Only the final letters are compared, so the names' lengths play no part in finding a
        // gap.
        int dist = Math.abs(rChar - lChar);

        // A distance of 1 means the letters are adjacent and leave no gap; for "A" and "D" the
        // distance is 3, ch is 'A'+2 = 'C', and the result is "C".
        if (dist > 1 && dist < 25) {
            char ch = (char) (lChar + (dist - 1));
            if (ch >= 'Z') {
                ch = (char) (ch - 'Z');
                ch = (char) (ch + 'A' - 1);
            }

            // The filled name takes its length from the left entry.
            char[] chars = l.getName().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = ch;
            }

            return new String(chars);
        }
        return null;
    }

    /**
     * The list is kept by reference, not copied, and getName sorts it in place.
     */
    public void setGroupEntries(List<GroupEntry> groupEntries) {
        this.groupEntries = groupEntries;
    }
}
