/*
 * Shows saved searches in a RecyclerView, one row per entry with its name and search term, and
 * reports a tapped row's entry to a single listener. The adapter keeps the listener and hands it
 * to each view holder on every bind. The holder remembers the entry it last bound so that a click
 * can report it. Items can be replaced wholesale with a full refresh or removed one at a time with
 * a row-removal notification.
 */
package com.fentazo.auctions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.SavedSearchEntry;

import java.util.List;

public class SavedSearchesAdapter extends RecyclerView.Adapter<SavedSearchesAdapter.SavedSearchEntryViewHolder> {

    /**
     * Kept as the caller's list, not a copy, so removeItemAt also removes the entry from the list
     * the caller passed in.
     */
    private List<SavedSearchEntry> mItems;
    /**
     * Reaches rows only through onBindViewHolder, so a listener set after rows are bound takes
     * effect as each row is rebound.
     */
    private SavedSearchesAdapter.OnItemClickListener mOnItemClickListener;

    public SavedSearchesAdapter(List<SavedSearchEntry> items) {
        mItems = items;
    }

    public interface OnItemClickListener {
        void onSavedSearchEntryItemClicked(SavedSearchEntry item);
    }

    @Override
    public SavedSearchesAdapter.SavedSearchEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_saved_search_entry, parent, false);
        return new SavedSearchEntryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SavedSearchEntryViewHolder holder, int position) {
        holder.bind(mItems.get(position));
        // Holders are recycled, so the listener is reassigned on every bind rather than once at
        // creation.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // Gives the same count as size(); mItems must not be null, because isEmpty() is called on
        // it.
        return mItems.isEmpty() ? 0 : mItems.size();
    }

    class SavedSearchEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mOnItemClickListener;

        TextView nameTextView;
        TextView searchParametersTextView;

        /**
         * The entry shown in this row, replaced on each bind and passed to the listener on click.
         */
        private SavedSearchEntry mSavedSearchEntry;

        SavedSearchEntryViewHolder(View itemView) {
            super(itemView);

            //clicks
            itemView.setOnClickListener(this);

            //view
            nameTextView = (TextView) itemView.findViewById(R.id.lblSavedSearchEntryName);
            searchParametersTextView = (TextView) itemView.findViewById(R.id.lblSavedSearchEntrySearchParameters);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void bind(SavedSearchEntry savedSearchEntry) {
            mSavedSearchEntry = savedSearchEntry;

            String name = savedSearchEntry.getName();
            nameTextView.setText(name);

            searchParametersTextView.setText(savedSearchEntry.getSearchTerm());
        }

        @Override
        public void onClick(View v) {
            // Clicks made before any listener is set are ignored.
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onSavedSearchEntryItemClicked(mSavedSearchEntry);
            }
        }
    }

    public void setOnItemClickListener(SavedSearchesAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void setItems(List<SavedSearchEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<SavedSearchEntry> getItems() {
        return mItems;
    }

    /**
     * Removes the entry from the shared list and animates only that row out; an out-of-range
     * position makes List.remove throw IndexOutOfBoundsException.
     */
    public SavedSearchEntry removeItemAt(int position) {
        SavedSearchEntry entry = mItems.remove(position);
        notifyItemRemoved(position);
        return entry;
    }
}
