/*
 * Process-wide store of the latest real-time auction events, with one bounded list per event type,
 * reached through the lazily created getInstance singleton. Each setter first removes saved
 * entries with the same key, drops the oldest entry when the list is full, then appends. A list
 * therefore holds at most CACHE_SIZE entries in arrival order, one per key, and each single-value
 * getter returns the newest entry or null. A lot-end event also clears timed bids and outbids for
 * that lot.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimedResponseCache {

    private List<RTAuctionLotGroupExtendedEndTime> mRTAuctionLotGroupExtendedEndTimeList = new ArrayList<RTAuctionLotGroupExtendedEndTime>();
    private List<RTAuctionLotEnd> mRTAuctionLotEndList = new ArrayList<RTAuctionLotEnd>();
    private List<RTAuctionEnd> mRTAuctionEndList = new ArrayList<RTAuctionEnd>();
    private List<RTTimedBid> mRTTimedBidList = new ArrayList<RTTimedBid>();
    private List<RTOutbid> mRTOutbidList = new ArrayList<RTOutbid>();

    /**
     * Plain flag stored alongside the cached events; no event setter or getter reads it, and flush
     * leaves it unchanged.
     */
    private boolean isServiceStarted;
    /**
     * A full list of 30 distinct keys that gets a new key drops index 0 and stays at 30. If the
     * new object replaced a saved entry, the list shrinks to 29 first and nothing is evicted.
     */
    private static final int CACHE_SIZE = 30;
    private static TimedResponseCache instance;

    private TimedResponseCache() {

    }

    public static synchronized TimedResponseCache getInstance() {
        if (instance == null) {
            instance = new TimedResponseCache();
        }
        return instance;
    }

    public RTAuctionLotGroupExtendedEndTime getRTAuctionLotGroupExtendedEndTime() {
        if (mRTAuctionLotGroupExtendedEndTimeList.size() == 0) {
            return null;
        } else {
            // The last element is the newest because setters always append at the end.
            return mRTAuctionLotGroupExtendedEndTimeList.get(mRTAuctionLotGroupExtendedEndTimeList.size() - 1);
        }
    }

    public void setRTAuctionLotGroupExtendedEndTime(RTAuctionLotGroupExtendedEndTime object) {
        // Extended end times are deduplicated on getId.
        Iterator<RTAuctionLotGroupExtendedEndTime> iter = mRTAuctionLotGroupExtendedEndTimeList.iterator();
        while (iter.hasNext()) {
            RTAuctionLotGroupExtendedEndTime objectSaved = iter.next();
            if (objectSaved.getId().equals(object.getId())) {
                iter.remove();
            }
        }
        if (mRTAuctionLotGroupExtendedEndTimeList.size() == CACHE_SIZE) {
            mRTAuctionLotGroupExtendedEndTimeList.remove(0);
        }
        mRTAuctionLotGroupExtendedEndTimeList.add(object);
    }

    public RTAuctionLotEnd getRTAuctionLotEnd() {
        if (mRTAuctionLotEndList.size() == 0) {
            return null;
        } else {
            return mRTAuctionLotEndList.get(mRTAuctionLotEndList.size() - 1);
        }
    }

    public void setRTAuctionLotEnd(RTAuctionLotEnd object) {
        // Lot-end entries are keyed on getRowId. That same row id is matched against each cached
        // timed bid's and outbid's lot id, so no bid or outbid for a lot remains once its end
        // arrives.
        Iterator<RTAuctionLotEnd> iterLTAuctionLotEnd = mRTAuctionLotEndList.iterator();
        while (iterLTAuctionLotEnd.hasNext()) {
            RTAuctionLotEnd objectSaved = iterLTAuctionLotEnd.next();
            if (objectSaved.getRowId().equals(object.getRowId())) {
                iterLTAuctionLotEnd.remove();
            }
        }

        Iterator<RTTimedBid> iterLTRTTimedBid = mRTTimedBidList.iterator();
        while (iterLTRTTimedBid.hasNext()) {
            RTTimedBid objectSaved = iterLTRTTimedBid.next();
            if (objectSaved.getAuctionLot().getId().equals(object.getRowId())) {
                iterLTRTTimedBid.remove();
            }
        }

        Iterator<RTOutbid> iterLTRTOutbid = mRTOutbidList.iterator();
        while (iterLTRTOutbid.hasNext()) {
            RTOutbid objectSaved = iterLTRTOutbid.next();
            if (objectSaved.getAuctionLot().getId().equals(object.getRowId())) {
                iterLTRTOutbid.remove();
            }
        }

        if (mRTAuctionLotEndList.size() == CACHE_SIZE) {
            mRTAuctionLotEndList.remove(0);
        }
        mRTAuctionLotEndList.add(object);
    }
    public RTAuctionEnd getRTAuctionEnd() {
        if (mRTAuctionEndList.size() == 0) {
            return null;
        } else {
            return mRTAuctionEndList.get(mRTAuctionEndList.size() - 1);
        }
    }
    public void setRTAuctionEnd(RTAuctionEnd object) {

        Iterator<RTAuctionEnd> iterLTAuctionEnd = mRTAuctionEndList.iterator();
        while (iterLTAuctionEnd.hasNext()) {
            RTAuctionEnd objectSaved = iterLTAuctionEnd.next();

            // Null entries are dropped during the scan, while entries with a null id are kept and
            // never matched.
            if (objectSaved != null) {
                if (objectSaved.getId() != null) {
                    if (objectSaved.getId().equals(object.getId())) {
                        iterLTAuctionEnd.remove();
                    }
                }
            } else {
                iterLTAuctionEnd.remove();
            }
        }
        if (mRTAuctionEndList.size() == CACHE_SIZE) {
            mRTAuctionEndList.remove(0);
        }
        mRTAuctionEndList.add(object);
    }

    public RTTimedBid getRTTimedBid() {
        if (mRTTimedBidList.size() == 0) {
            return null;
        } else {
            return mRTTimedBidList.get(mRTTimedBidList.size() - 1);
        }
    }
    public final void setRTTimedBid(RTTimedBid object) {

        // Timed bids are keyed on their lot's id rather than their own, so each lot keeps only its
        // latest bid; the comparison goes through Utils.equals.
        String auctionLotId = object.getAuctionLot().getId();

        Iterator<RTTimedBid> iterLTTimedBid = mRTTimedBidList.iterator();
        while (iterLTTimedBid.hasNext()) {
            RTTimedBid objectSaved = iterLTTimedBid.next();

            if (Utils.equals(objectSaved.getAuctionLot().getId(), auctionLotId)) {
                iterLTTimedBid.remove();
            }
        }
        if (mRTTimedBidList.size() == CACHE_SIZE) {
            mRTTimedBidList.remove(0);
        }
        mRTTimedBidList.add(object);
    }

    public RTOutbid getRTOutbid() {
        if (mRTOutbidList.size() == 0) {
            return null;
        } else {
            return mRTOutbidList.get(mRTOutbidList.size() - 1);
        }
    }
    public void setRTOutbid(RTOutbid object) {
        Iterator<RTOutbid> outbidIterator = mRTOutbidList.iterator();
        while (outbidIterator.hasNext()) {
            RTOutbid objectSaved = outbidIterator.next();
            // Outbids are keyed on their own getId, not on the lot id.
            if (objectSaved.getId().equals(object.getId())) {
                outbidIterator.remove();
            }
        }
        if (mRTOutbidList.size() == CACHE_SIZE) {
            mRTOutbidList.remove(0);
        }
        mRTOutbidList.add(object);
    }

    /**
     * Each list getter returns the live backing list, not a copy, so changes made through it alter
     * the cache directly.
     */
    public List<RTAuctionLotGroupExtendedEndTime> getRTAuctionLotGroupExtendedEndTimeList() {
        return mRTAuctionLotGroupExtendedEndTimeList;
    }

    public List<RTAuctionLotEnd> getRTAuctionLotEndList() {
        return mRTAuctionLotEndList;
    }

    public List<RTAuctionEnd> getRTAuctionEndList() {
        return mRTAuctionEndList;
    }

    public List<RTTimedBid> getRTTimedBidList() {
        return mRTTimedBidList;
    }

    public List<RTOutbid> getRTOutbidList() {
        return mRTOutbidList;
    }

    public boolean isServiceStarted() {
        return isServiceStarted;
    }

    public void setServiceStarted(boolean isServiceStarted) {
        this.isServiceStarted = isServiceStarted;
    }

    public void flush() {
        mRTAuctionEndList.clear();
        mRTAuctionLotEndList.clear();
        mRTAuctionLotGroupExtendedEndTimeList.clear();
        mRTOutbidList.clear();
        mRTTimedBidList.clear();
    }
}
