// Stand-in for com.commonsware.cwac.endless.EndlessAdapter (CWAC EndlessAdapter, not served by
// Maven Central), written from the app's use: wraps a ListAdapter and, while appending is on,
// adds one "pending" row (inflated from the given layout) after the wrapped rows. When that row is
// shown, cacheInBackground() runs (on a worker thread, or inline after setRunInBackground(false)),
// then appendCachedData() on the main thread; a false result or an exception ends appending.
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Wraps a list adapter and adds a loading row whose display starts the next page load; here loads
 * run on a shared cached thread pool and are dropped when appending was stopped or restarted
 * meanwhile, where the library runs them as an AsyncTask.
 */
public abstract class EndlessAdapter extends BaseAdapter {

    private static final String TAG = "EndlessAdapter";
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final ListAdapter wrapped;
    private final int pendingResource;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View pendingView;
    private boolean keepOnAppending = true;
    private boolean runInBackground = true;
    /** True from the moment a load starts until appending is restarted or the wrapped data changes. */
    private boolean loadStarted;
    /** Bumped by stop/restart so a background load that finishes late is ignored. */
    private int generation;

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loadStarted = false;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                loadStarted = false;
                notifyDataSetInvalidated();
            }
        });
    }

    protected abstract boolean cacheInBackground() throws Exception;

    protected abstract void appendCachedData();

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void stopAppending() {
        generation++;
        loadStarted = false;
        if (keepOnAppending) {
            keepOnAppending = false;
            notifyDataSetChanged();
        }
    }

    public void restartAppending() {
        generation++;
        loadStarted = false;
        if (!keepOnAppending) {
            keepOnAppending = true;
            notifyDataSetChanged();
        }
    }

    private boolean isPendingPosition(int position) {
        return keepOnAppending && position == wrapped.getCount();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPendingPosition(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingPosition(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingPosition(position) ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingPosition(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingPosition(position)) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
        }
        if (!loadStarted) {
            loadStarted = true;
            startLoad();
        }
        return pendingView;
    }

    private void startLoad() {
        final int startedIn = generation;
        if (!runInBackground) {
            finishLoad(startedIn, runCache());
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final boolean more = runCache();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishLoad(startedIn, more);
                    }
                });
            }
        });
    }

    /**
     * The library hands such an exception to an overridable onException(pendingView, e), whose
     * result decides whether appending goes on; this stub has no such hook, so a failure is only
     * logged and always ends appending.
     */
    private boolean runCache() {
        try {
            return cacheInBackground();
        } catch (Exception e) {
            Log.w(TAG, "cacheInBackground failed", e);
            return false;
        }
    }

    private void finishLoad(int startedIn, boolean more) {
        if (startedIn != generation) {
            return;
        }
        appendCachedData();
        if (!more) {
            stopAppending();
        }
    }
}
