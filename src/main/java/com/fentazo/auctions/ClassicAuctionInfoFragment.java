package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Classic auction information shared fragment abstraction class.
 *
 */
public abstract class ClassicAuctionInfoFragment extends BaseDialogFragment {

    public static final String TAG = "ClassicAuctionInfoFragment";
    
    public static final String ARG_AUCTION_SUMMARY = TAG + ".auctionSummary";
    
	/**
	 * Arguments are attached to whichever implementation createFragmentInstance picks.
	 */
	public static ClassicAuctionInfoFragment createInstance(AuctionSummaryEntry auctionSummaryEntry) {
	    
	    ClassicAuctionInfoFragment fragment = createFragmentInstance();
	    
	    Bundle args = new Bundle();
	    args.putParcelable(ARG_AUCTION_SUMMARY, auctionSummaryEntry);
	    fragment.setArguments(args);
	    
	    return fragment;	    
	}

    /**
     * If existent, creates the classic auction information fragment
     * brand implementation. Otherwise it will get the standard implementation,
     * which is {@link ClassicAuctionInfoFragmentPremiumImpl} for premium layouts
     * and {@link ClassicAuctionInfoFragmentDefaultImpl} otherwise.
     */
    private static ClassicAuctionInfoFragment createFragmentInstance() {
        
        // A brand-specific implementation is loaded by name when present; its absence or failure
        // to instantiate falls through to the standard one.
        try {
            
            Class<?> impl = Class.forName("com.fentazo.auctions.branding.ClassicAuctionInfoFragmentBrandImpl");
            ClassicAuctionInfoFragment fragment = (ClassicAuctionInfoFragment) impl.newInstance();
            
            if (fragment != null) {
                return fragment;
            }
            
        } catch (ClassNotFoundException e) {
            // fall back to the standard implementation below
        } catch (java.lang.InstantiationException e) {
            // fall back to the standard implementation below
        } catch (IllegalAccessException e) {
            // fall back to the standard implementation below
        } catch (Throwable t) {
            // For any other Throwable a standard instance is built and discarded, and the original
            // error is rethrown, so callers still see the failure.
            LogUtil.LOGD(TAG, "Using standard product impl");
            if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                new ClassicAuctionInfoFragmentPremiumImpl();
            } else {
                new ClassicAuctionInfoFragmentDefaultImpl();
            }
            throw t;
        }
        
        LogUtil.LOGD(TAG, "Using standard product impl");
        
        // Premium layouts get the premium implementation; every other tenant gets the default one.
        return TenantBuildRules.getInstance().hasPremiumLayout() ? 
                new ClassicAuctionInfoFragmentPremiumImpl(): new ClassicAuctionInfoFragmentDefaultImpl();
    }
    
    /**
     * Callback interface to host activity, used for communication
     * between the information screen and the activity which hosts it.
     */
    public interface Callbacks {
        
        void onContactUsButtonClicked();
        
        void onJoinNowButtonClicked();
        
        void onViewLotsButtonClicked();

        void onContactUsEmailButtonClicked();

        void onTermsAndServiceButtonClicked();

        void onRegisterToBidButtonClicked();

    }
    
    /**
     * Executed to inform the fragment that it should refresh
     * itself's state.
     */
    public void refreshState() {
        
    }
    
    public void refresh() {
    	
    }
}
