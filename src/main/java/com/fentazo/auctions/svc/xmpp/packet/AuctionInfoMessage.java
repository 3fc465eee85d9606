/*
 * Holds an auction's state as sent by the server (start time, prices, winner and status) as a
 * Smack extension, and converts it to an Android Bundle. The start time arrives as text and is
 * parsed by setRawStartTime. computeLocalStartTime then maps it onto the device clock and stores
 * the result, which getBundle reads. So computeLocalStartTime must run before getBundle, or the
 * Bundle carries a local start time of 0.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import android.os.Bundle;
import android.text.TextUtils;

import org.jivesoftware.smack.packet.PacketExtension;

public class AuctionInfoMessage implements PacketExtension {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/auction-info";
    public static final String ELEMENT        = "auction";

    public static final String EXTRA_STARTING_PRICE                 = "com.fentazo.auctions.startingPrice";
    public static final String EXTRA_WINNING_PRICE                  = "com.fentazo.auctions.winningPrice";
    public static final String EXTRA_WINNER                         = "com.fentazo.auctions.winner";
    public static final String EXTRA_STATUS                         = "com.fentazo.auctions.status";
    public static final String EXTRA_LOCAL_START_TIME               = "com.fentazo.auctions.localStartTime";

    /**
     * Wire values for the auction phase; compare them with getStatus, since setStatus stores any
     * string unchecked.
     */
    public static final String STATUS_WAITING_USERS       = "WAITING";
    public static final String STATUS_ABOUT_TO_START      = "STARTING";
    public static final String STATUS_ONGOING             = "ONGOING";
    public static final String STATUS_DONE                = "CLOSED";

    /**
     * Server start time as parsed, or -1 when the raw string was blank.
     */
    private long startTime;
    private String startingPrice;
    private String winningPrice;
    private String winner;
    private String status;

    /**
     * Device-clock start time in milliseconds, set only by computeLocalStartTime and 0 until then.
     */
    private long localStartTime;

    public AuctionInfoMessage() {
    }

    /**
     * The time argument must be non-null because it is trimmed first. Non-numeric text such as
     * "abc" throws NumberFormatException from Long.valueOf and leaves the previous value in place.
     */
    public void setRawStartTime(String time) throws NumberFormatException
    {
        if (TextUtils.isEmpty(time.trim())) {
            startTime = -1;
        } else {
            // Parsed from the trimmed string, so surrounding whitespace such as " 5 " is accepted.
            startTime = Long.valueOf(time.trim());
        }
    }

    public long getRawStartTime()
    {
        return startTime;
    }

    /**
     * Returns the same stored value as getRawStartTime.
     */
    public long getStartTime()
    {
        return startTime;
    }

    public void setStartingPrice(String startingPrice)
    {
        this.startingPrice = startingPrice;
    }

    public String getStartingPrice()
    {
        return startingPrice;
    }

    public void setWinningPrice(String winningPrice)
    {
        this.winningPrice = winningPrice;
    }

    public String getWinningPrice()
    {
        return winningPrice;
    }

    public void setWinner(String winner)
    {
        this.winner = winner;
    }

    public String getWinner()
    {
        return winner;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Example: startTime 1000 and serverTime 990 give a 10-second lead, so the result is the
     * current millisecond clock plus 10000. A start already past on the server gives a negative
     * lead and a result before now.
     */
    public long computeLocalStartTime(long serverTime)
    {
        // server times are in seconds, local time in milliseconds
        long timePassedServerSide = startTime - serverTime;
        localStartTime = System.currentTimeMillis() + timePassedServerSide * 1000;

        return localStartTime;
    }

    /**
     * A null argument yields a new Bundle; otherwise values go into the given one. Only the
     * converted localStartTime is written, never the raw startTime.
     */
    public Bundle getBundle(Bundle data)
    {
        if(data == null)
            data = new Bundle();

        data.putLong(EXTRA_LOCAL_START_TIME, localStartTime);
        data.putString(EXTRA_STARTING_PRICE, startingPrice);
        data.putString(EXTRA_WINNER, winner);
        data.putString(EXTRA_WINNING_PRICE, winningPrice);
        data.putString(EXTRA_STATUS, status);

        return data;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String toXML() {
        return "<TODO></TODO>";
    }

}
