/*
 * Decides whether a lot's bid widget is shown and applies that choice to the view. The public
 * changeVisibility picks one of four handlers from the widget's mode and from whether the lot is
 * timed or live. Each handler computes a flag and passes it to one of two private appliers, which
 * set VISIBLE or GONE and trim group bidding. The handler then returns the same flag to the
 * caller.
 */
package com.fentazo.auctions.util;

import android.view.View;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;

public class AbsenteeBidViewHelper {

    /**
     * Returns whether the widget ended up visible. A null entry or view returns false without
     * touching the view, and a mode outside the three cases below also falls through to false and
     * leaves the view as it was.
     */
    public boolean changeVisibility(AuctionLotDetailEntry detailEntry, AbsenteeBidView view) {
        if (detailEntry == null || view == null) return false;
        
        switch (view.getMode()) {
            case PREMIUM_ABSENTEE_BID:
            case ABSENTEE_BID:
                if (detailEntry.isTimedAuction()) {
                    return timedAuctionHandler(detailEntry, view);                    
                } else {
                    return liveAuctionHandler(detailEntry,view);
                }
            case PROXY_BID:
                if (detailEntry.isTimedAuction()) {
                    return timedAuctionProxyHandler(detailEntry, view);
                } else {
                    return liveAuctionProxyHandler(detailEntry,view);
                }     
        }
        
        return false;
    }    
    
    private boolean timedAuctionHandler(
            AuctionLotDetailEntry details, AbsenteeBidView view) {
        boolean isVisible = false;
        // Timed auctions also need the parent auction to have started. Otherwise the checks match
        // the live handler, and the lot's own bidding-available flag makes the final call.
        if (details.isBiddingEnabled() && details.isActive() && details.isAuctionLotInProgress() && details.getAuction().isStarted()) {            
            isVisible = details.isBiddingAvailable();
        }

        changeVisibility(isVisible, view);
        return isVisible;
    }

    private boolean liveAuctionHandler(AuctionLotDetailEntry details,
                                       AbsenteeBidView view) {
        boolean isVisible = false;
        // Any failed check leaves isVisible false, so the widget is set to GONE rather than left
        // in its previous state.
        if (details.isBiddingEnabled() && details.isActive() && details.isAuctionLotInProgress()) {
            isVisible = details.isBiddingAvailable();
        }
        
        changeVisibility(isVisible, view);
        return isVisible;
    }

    private boolean timedAuctionProxyHandler(
            AuctionLotDetailEntry details, AbsenteeBidView view) {
        boolean isVisible = false;
    
        // Proxy visibility depends on the auction offering proxy bids and on the tenant build
        // enabling them, not on the lot being active or in progress.
        if (details.getAuction().isProxyBiddingAvailable() 
                && TenantBuildRules.getInstance().isProxyBiddingEnabled()) {
            isVisible = details.isBiddingAvailable();
        }

        changeProxyVisibility(isVisible, view);                
        return isVisible;
    }

    /**
     * Same rule as the timed proxy case, so live and timed proxy lots are treated identically.
     */
    private boolean liveAuctionProxyHandler(AuctionLotDetailEntry details,
                                            AbsenteeBidView view) {
        boolean isVisible = false;
        if (details.getAuction().isProxyBiddingAvailable() 
                && TenantBuildRules.getInstance().isProxyBiddingEnabled()) {
            isVisible = details.isBiddingAvailable();
        }
        
        changeProxyVisibility(isVisible, view);        
        return isVisible;
    }

    private void changeVisibility(boolean isVisible, AbsenteeBidView view) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Group bidding is trimmed only when the tenant build disables it, whatever the
        // visibility.
        if (!TenantBuildRules.getInstance().isGroupBiddingEnabled()) {
            view.hideGroupBidding();
        }
    }

    private void changeProxyVisibility(boolean isVisible, AbsenteeBidView view) {
        
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // Unlike the absentee path, proxy mode hides group bidding regardless of build rules.
            view.hideGroupBidding();
        }
    }
}
