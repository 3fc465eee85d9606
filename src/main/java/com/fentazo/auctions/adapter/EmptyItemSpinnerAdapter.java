/*
 * Wraps another SpinnerAdapter and puts a placeholder row labelled with the supplied default text
 * first, shifting every wrapped item down by one. Each position-based method treats 0 and -1 as
 * the placeholder and passes position-1 to the wrapped adapter for everything else. Observers,
 * stable ids, view type count and emptiness go straight to the wrapped adapter. The wrapped
 * adapter's views are cast to TextView and recoloured, so it must return TextView rows. The
 * placeholder is inflated anew on every call and drawn in grey, both in the closed spinner and in
 * its dropdown.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;

/*
 * Wraps around an existing SpinnerAdapter and adds a "Nothing Selected" item
 * at the first position.
 * 
 */
public class EmptyItemSpinnerAdapter implements SpinnerAdapter {

    private SpinnerAdapter adapter;
    private String mDefaultValue;

    public EmptyItemSpinnerAdapter(SpinnerAdapter spinnerAdapter, String defaultValue) {
        adapter = spinnerAdapter;
        mDefaultValue = defaultValue;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        // Position -1 is handled like 0, so a spinner with no selection also shows the
        // placeholder.
        if(position == 0 || position == -1) {
            return getNothingSelectedDropdownView(parent);
        } else {
            // With three wrapped items the count is 4, and dropdown position 2 shows wrapped index
            // 1.
            TextView dropView = (TextView) adapter.getDropDownView(position-1, view, parent);
            dropView.setTextColor(parent.getResources().getColor(R.color.black));
            dropView.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));

            return dropView;
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering on the wrapped adapter lets its notifyDataSetChanged reach the spinner
        // directly, since the wrapper keeps no data of its own.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1; // Add 1 for the "Nothing Selected" item
    }

    @Override
    public Object getItem(int position) {
        if(position == 0 || position == -1) {
            return null;
        } else {
            return adapter.getItem(position-1);
        }
    }

    @Override
    public long getItemId(int position) {
        if(position == 0 || position == -1) {
            // The placeholder reports id -1, so code reading the selected id can tell it apart
            // from a real item's id.
            return -1;
        } else {
            return adapter.getItemId(position-1);
        }
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(position == 0 || position == -1) {
            return getNothingSelectedView(parent);
        } else {
            TextView view = (TextView) adapter.getView(position-1, convertView, parent);
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            // Drops the left padding and keeps the other three sides, lining the text up with the
            // placeholder view, which does the same.
            view.setPadding(0, paddingTop, paddingRight, view.getPaddingBottom());
            view.setTextColor(parent.getResources().getColor(R.color.black));
            return view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 || position == -1) {
            // IGNORE_ITEM_VIEW_TYPE keeps the placeholder out of view recycling, so its grey view
            // is never passed as convertView to the wrapped adapter.
            return IGNORE_ITEM_VIEW_TYPE;
        } else {
            return adapter.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        // Reports the wrapped adapter's emptiness, so the spinner counts as empty when there are
        // no real items even though getCount returns 1.
        return adapter.isEmpty();
    }

    /**
     * Protected so a subclass can supply a different placeholder; a new view is built on every
     * call and no view is reused.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // dropdown views are constructed from the android.R resources instead

        TextView nothingSelectedView = (TextView) inflater.inflate(
                android.R.layout.simple_spinner_dropdown_item, parent, false);
        nothingSelectedView.setText(mDefaultValue);
        nothingSelectedView.setTextColor(parent.getResources().getColor(R.color.grey_cc));
        nothingSelectedView.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));

        return nothingSelectedView;
    }

    /**
     * Builds the placeholder for the closed spinner from the app's own empty-row layout, with the
     * same grey text as the dropdown version.
     */
    protected View getNothingSelectedView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView nothingSelectedView = (TextView) inflater.inflate(
                R.layout.view_empty_row_spinner, parent, false);
        nothingSelectedView.setText(mDefaultValue);


        int paddingTop = nothingSelectedView.getPaddingTop();
        int paddingRight = nothingSelectedView.getPaddingRight();
        nothingSelectedView.setPadding(0, paddingTop, paddingRight, nothingSelectedView.getBottom());
        nothingSelectedView.setTextColor(parent.getResources().getColor(R.color.grey_cc));
        nothingSelectedView.setBackgroundColor(parent.getResources().getColor(R.color.background_base_color));

        return nothingSelectedView;
    }
}
