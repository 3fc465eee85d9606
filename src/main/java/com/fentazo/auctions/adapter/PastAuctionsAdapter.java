/*
 * Chooses the past-auctions list adapter at runtime: createInstance tries to load a branding
 * implementation by class name and construct it with the Context, and falls back to
 * PastAuctionsAdapterDefaultImpl when that class is absent or cannot be built. The chosen adapter
 * then has setContext called on it before it is returned.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

import com.fentazo.auctions.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class PastAuctionsAdapter extends BaseAuctionSummaryAdapter
{
    public static final String TAG = PastAuctionsAdapter.class.getSimpleName();

    public static PastAuctionsAdapter createInstance(Context context)
    {
        return createAdapterInstance(context);
    }

    public abstract void setContext(Context context);

    private static PastAuctionsAdapter createAdapterInstance(Context context)
    {
        PastAuctionsAdapter adapter = null;

        try
        {
            // The brand class is looked up by name at runtime, so a build that does not include it
            // gets the default adapter.
            String adapterImpl = "com.fentazo.auctions.branding.PastAuctionsAdapterBrandImpl";
            Class<?> handlerClass = Class.forName(adapterImpl);

            if (handlerClass != null)
            {
                // A brand adapter needs a public constructor taking a Context; without one,
                // NoSuchMethodException selects the default.
                Constructor<?> constructor = handlerClass.getConstructor(Context.class);
                adapter = (PastAuctionsAdapter) constructor.newInstance(context);
            }
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | NoSuchMethodException | InvocationTargetException e)
        {
            LogUtil.LOGD(TAG, "Using standard adapter impl");
            adapter = new PastAuctionsAdapterDefaultImpl();
        }
        finally
        {
            // Also supplies the default adapter on any path that leaves the variable unset.
            if (adapter == null)
            {
                LogUtil.LOGD(TAG, "Using standard adapter impl");
                adapter = new PastAuctionsAdapterDefaultImpl();
            }
        }

        // Runs for a brand adapter too, even though its constructor already received the context.
        adapter.setContext(context);

        return adapter;
    }
}
