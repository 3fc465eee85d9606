/*
 * Builds lot list adapters. It first tries a brand-specific class loaded by name through
 * reflection, and falls back to a default implementation when that class is missing or cannot be
 * instantiated. Each builder sets the context on the adapter it ends up with. The four-argument
 * createAdapterInstance picks a builder by mode, then sets the fragment manager, auction summary
 * and mode. The two image modes get the images adapter with its header row, the simple-headers
 * mode gets the headers adapter, and any other mode gets the plain list adapter.
 */
package com.fentazo.auctions.adapter.lots;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.LogUtil;

public class LotListAdapterFactory {
    public static final String TAG = LotListAdapterFactory.class.getName();
    public static LotListRecyclerAdapter createAdapterInstance(Context context, int mode) {
        LotListRecyclerAdapter adapter = null;
        try {
            // Class.newInstance calls the no-argument constructor, so a brand class needs an
            // accessible one; otherwise InstantiationException or IllegalAccessException sends
            // control to the fallback below.
            adapter = (LotListRecyclerAdapter) Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterBrandImpl").newInstance();
            if(adapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                adapter = new LotListRecyclerAdapterDefaultImpl();
            }
        }catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotListRecyclerAdapterDefaultImpl();
        }catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotListRecyclerAdapterDefaultImpl();
            throw e;
        }finally {
            // Runs on success and on every caught failure, so whichever adapter was built gets its
            // context and mode.
            adapter.setContext(context);
            adapter.setMode(mode);
        }

        return adapter;
    }

    public static LotListRecyclerAdapter createAdapterInstance(Context context, boolean showLotsInfo) {
        return createAdapterInstance(context, 1);
    }

    public static LotListRecyclerAdapter createImagesAdapterInstance(Context context) {
        LotListRecyclerAdapter adapter = null;
        try {
            adapter = (LotListRecyclerAdapter) Class.forName("com.fentazo.auctions.branding.LotImagesRecyclerAdapterBrandImpl").newInstance();
            if(adapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                adapter = new LotImagesRecyclerAdapterDefaultImpl();
            }
        }catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotImagesRecyclerAdapterDefaultImpl();
        }catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotImagesRecyclerAdapterDefaultImpl();
            throw e;
        }finally {
            // Unlike the mode-taking builder, this one sets only the context; the four-argument
            // overload sets the mode afterwards.
            adapter.setContext(context);
        }

        return adapter;
    }

    public static LotListRecyclerAdapter createAdapterWithSimpleHeadersInstance(Context context) {
        LotListRecyclerAdapter adapter = null;
        try {
            adapter = (LotListRecyclerAdapter) Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterHeadersBrandImpl").newInstance();
            if(adapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                adapter = new LotListRecyclerAdapterHeadersImpl();
            }
        }catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotListRecyclerAdapterHeadersImpl();
        }catch (Throwable e) {
            LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
            adapter = new LotListRecyclerAdapterHeadersImpl();
            throw e;
        }finally {
            adapter.setContext(context);
        }

        return adapter;
    }

    public static LotListRecyclerAdapter createAdapterInstance(Context context, FragmentManager fm, AuctionSummaryEntry summaryEntry, int mode) {
        LotListRecyclerAdapter adapter;
        switch (mode) {
            case LotListRecyclerAdapter.MODE_IMAGES_WITH_AUCTION_HEADER:
            case LotListRecyclerAdapter.MODE_SEARCH_RESULTS_GRID:
                adapter = createImagesAdapterInstance(context);
                break;
            case LotListRecyclerAdapter.MODE_LOTS_WITH_SIMPLE_AUCTION_HEADERS:
                adapter = createAdapterWithSimpleHeadersInstance(context);
                break;
            default:
                adapter = createAdapterInstance(context, mode);
                break;
        }
        // Set after construction on every path. Setting the mode here repeats what the plain list
        // builder already did, and the images adapter reads it when binding its header row.
        adapter.setFragmentManager(fm);
        adapter.setAuctionSummaryEntry(summaryEntry);
        adapter.setMode(mode);
        return adapter;
    }
}
