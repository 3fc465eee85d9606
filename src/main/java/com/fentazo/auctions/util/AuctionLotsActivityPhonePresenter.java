/*
 * Creates the phone presenter for the auction lots screen. It first tries a brand-specific
 * subclass loaded by reflection. If that cannot be used for any reason, it falls back to the
 * premium or default implementation according to the tenant build rules. The fallback choice is
 * made the same way on every failure path. Subclasses share the base presenter's state plus the
 * currently shown lot summary and the options menu.
 */
package com.fentazo.auctions.util;

import android.view.Menu;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Phone presenter. Each Tenant may define own presenter impl to customize layout
 * for specific auction type.
 *
 * The presenter class is looked up by name as
 * <code>
 *     {@code com.fentazo.auctions.branding.AuctionLotsActivityPhonePresenterBrandImpl}
 * </code>
 *
 * You can reuse the default layout by calling
 * <code>
 *     AuctionLotsActivityPhonePresenter.instantiateDefault()
 * </code>
 */
public abstract class AuctionLotsActivityPhonePresenter extends AuctionLotsActivityBasePresenter {

    protected static final String TAG = "AuctionLotsActivityPhonePresenter";

    /**
     * Set through setAuctionLotSummaryEntry; null until then.
     */
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    protected Menu menu;

    /**
     * Protected, but the brand class is found with getConstructor, which only sees public
     * constructors, so a brand subclass must declare its own public two-argument constructor.
     */
    protected AuctionLotsActivityPhonePresenter(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        super(activity, auction);
    }

    public static AuctionLotsActivityPhonePresenter instantiate(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        return createPresenterInstance(activity, auction);
    }

    /**
     * Skips the reflective lookup and the premium check entirely, giving the default layout.
     */
    public static AuctionLotsActivityPhonePresenter instantiateDefault(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        return new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
    }

    private static  AuctionLotsActivityPhonePresenter createPresenterInstance(AuctionLotsActivity activity, AuctionSummaryEntry auction) {
        AuctionLotsActivityPhonePresenter presenter = null;
        try {
            String className = "com.fentazo.auctions.branding.AuctionLotsActivityPhonePresenterBrandImpl";
            // The brand class needs a public constructor taking exactly these two types in this
            // order; any other signature raises NoSuchMethodException and falls back.
            Class<?>[] argsType = new Class<?>[]{AuctionLotsActivity.class, AuctionSummaryEntry.class};
            Constructor<?> c = Class.forName(className).getConstructor(argsType);

            // Running the constructor also runs the base presenter's init, so an exception thrown
            // there arrives as InvocationTargetException and falls back. A brand class that does
            // not extend this one fails the cast and is caught by the Throwable clause.
            presenter = (AuctionLotsActivityPhonePresenter) c.newInstance(new Object[]{activity, auction});
        } catch (ClassNotFoundException e) {
            // The fallback logs at debug level and picks premium when the tenant build asks for a
            // premium layout, otherwise default; every catch below repeats this choice.
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        } catch (InstantiationException e) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        } catch (IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        } catch (NoSuchMethodException e) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        } catch (InvocationTargetException e) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        } catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        }

        // Same fallback as the catch clauses.
        if (presenter == null) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            return TenantBuildRules.getInstance().hasPremiumLayout()
                   ? new AuctionLotsActivityPhonePresenterPremiumImpl(activity, auction)
                   : new AuctionLotsActivityPhonePresenterDefaultImpl(activity, auction);
        }

        return presenter;
    }

    public void setAuctionLotSummaryEntry(AuctionLotSummaryEntry itemSummary) {
        mAuctionLotSummaryEntry = itemSummary;
    }
}
