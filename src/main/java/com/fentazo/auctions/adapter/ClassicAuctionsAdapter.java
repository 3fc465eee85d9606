/*
 * Factory and shared contract for the classic auctions list adapter. createAdapterInstance tries
 * to build the brand-specific class by name through a constructor taking a Context; when that
 * class or constructor is missing or construction fails reflectively, it uses the premium
 * implementation if TenantBuildRules reports a premium layout and the default one otherwise.
 * Whichever adapter results then gets setContext and setMode, even after a constructor that
 * already took the Context. Row actions are reported through the listener given to setListener.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.View;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ClassicAuctionsAdapter extends BaseAuctionSummaryAdapter
        implements View.OnClickListener {

    public static final String TAG = ClassicAuctionsAdapter.class.getSimpleName();
    /**
     * Key for passing the mode, formed from the simple class name plus ".mode".
     */
    public static final String ARG_MODE = TAG + ".mode";

    /**
     * Values for setMode; createInstance without a mode passes MODE_DEFAULT.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_MY_BIDS = 2;

    protected int mMode;

    public static ClassicAuctionsAdapter createInstance(Context context) {
        return createAdapterInstance(context, MODE_DEFAULT);
    }

    public static ClassicAuctionsAdapter createInstance(Context context, int mode) {
        return createAdapterInstance(context, mode);
    }

    private static ClassicAuctionsAdapter createAdapterInstance(Context context, int mode) {
        ClassicAuctionsAdapter adapter = null;

        try {
            Class<?> adapterClass = Class
                    .forName("com.fentazo.auctions.branding.ClassicAuctionsAdapterBrandImpl");
            Constructor<?> c = adapterClass.getConstructor(Context.class);
            // A brand constructor that throws surfaces as InvocationTargetException and is handled
            // below like the other reflective failures.
            adapter = (ClassicAuctionsAdapter) c.newInstance(context);

        } catch (ClassNotFoundException e) {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            // The premium implementation takes the Context in its constructor and the default one
            // does not; both get setContext afterwards anyway.
            adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                    context) : new ClassicAuctionsAdapterDefaultImpl();
        } catch (InstantiationException e) {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                    context) : new ClassicAuctionsAdapterDefaultImpl();
        } catch (IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                    context) : new ClassicAuctionsAdapterDefaultImpl();
        } catch (NoSuchMethodException e) {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                    context) : new ClassicAuctionsAdapterDefaultImpl();
        } catch (InvocationTargetException e) {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                    context) : new ClassicAuctionsAdapterDefaultImpl();
        } finally {
            // Assigns the fallback whenever the try leaves without an adapter.
            if (adapter == null) {
                LogUtil.LOGD(TAG, "Using standard adapter impl");
                adapter = TenantBuildRules.getInstance().hasPremiumLayout() ? new ClassicAuctionsAdapterPremiumImpl(
                        context) : new ClassicAuctionsAdapterDefaultImpl();
            }
        }
        adapter.setContext(context);
        adapter.setMode(mode);

        return adapter;
    }

    public void setListener(OnClassicAuctionClickListener listener) {
        mListener = listener;
    }

    /**
     * Null until setListener is called.
     */
    protected OnClassicAuctionClickListener mListener;

    /**
     * Callbacks for the row actions, each given the entry of the row acted on.
     */
    public interface OnClassicAuctionClickListener {

        public void onViewBidsClick(AuctionSummaryEntry item);

        public void onAddToCalendarClick(AuctionSummaryEntry item);

        public void onJoinLiveAuctionClick(AuctionSummaryEntry item);

        public void onViewLotsClick(AuctionSummaryEntry item);
    }

    public abstract void setContext(Context context);

    public abstract void setMode(int mode);
}
