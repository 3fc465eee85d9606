package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fentazo.auctions.R;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

public class EndlessLoaderAdapter extends EndlessAdapter implements StickyGridHeadersBaseAdapter {

    private ListAdapter mListAdapter;

    /**
     * Constructor wrapping a supplied adapter and showing a loading row at its end.
     *
     * @param context
     * @param adapter which will be automatically refreshed when scrolled down to the bottom
     */
    public EndlessLoaderAdapter(Context context,ListAdapter adapter) {
        super(context, adapter, R.layout.row_loading);
        // Loading runs on the calling thread; the wrapped adapter already holds the data, so there
        // is no background step.
        setRunInBackground(false);
        mListAdapter = adapter;
    }


    @Override
    protected boolean cacheInBackground() throws Exception {
        // Always reporting more data keeps the loading row appended after the wrapped adapter's
        // items.
        return true;
    }

    @Override
    protected void appendCachedData() {
        // the data is already populated in the wrapped adapter
    }

    @Override
    public int getCountForHeader(int header) {
        // Sticky header calls are passed on only when the wrapped adapter supports them; otherwise
        // the grid sees zero headers and null header views.
        if(mListAdapter instanceof StickyGridHeadersBaseAdapter){
            return ((StickyGridHeadersBaseAdapter) mListAdapter).getCountForHeader(header);
        }
        return 0;
    }

    @Override
    public int getNumHeaders(){
        if(mListAdapter instanceof StickyGridHeadersBaseAdapter){
            return ((StickyGridHeadersBaseAdapter) mListAdapter).getNumHeaders();
        }
        return 0;
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent){
        if(mListAdapter instanceof StickyGridHeadersBaseAdapter){
            return ((StickyGridHeadersBaseAdapter) mListAdapter).getHeaderView(header,convertView,parent);
        }
        return null;
    }

}
