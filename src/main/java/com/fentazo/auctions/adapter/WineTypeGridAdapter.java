/*
 * Backs a grid of category entries, one cell per entry with its name. Each cell is coloured dark
 * red with white text when the entry reports itself checked, and white with black text otherwise.
 * The adapter only reads the checked flag and never sets it. getSelectedWineTypes gathers the
 * checked entries in list order.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;

import java.util.ArrayList;
import java.util.List;

public class WineTypeGridAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, which is kept as the
     * caller's list rather than copied.
     */
    private List<CategorySummaryEntry> mWineTypes = new ArrayList<CategorySummaryEntry>();
    private Context mContext = null;

    public WineTypeGridAdapter(Context context, List<CategorySummaryEntry> wineTypes) {
        mWineTypes = wineTypes;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mWineTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mWineTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_item_winetype, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.lblWineType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // populate wine types
        CategorySummaryEntry entry = mWineTypes.get(position);
        holder.titleTextView.setText(entry.getName());


        // Both branches set background and text colour, so a recycled cell never keeps the
        // previous entry's checked colours.
        if (entry.isChecked()) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_red));
            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    /**
     * Returns a new list in grid order, empty when nothing is checked.
     */
    public ArrayList<CategorySummaryEntry> getSelectedWineTypes() {
        ArrayList<CategorySummaryEntry> selectedTypes = new ArrayList<CategorySummaryEntry>();

        for (CategorySummaryEntry entry : mWineTypes) {
            if (entry.isChecked()) {
                selectedTypes.add(entry);
            }
        }

        return selectedTypes;
    }

    /**
     * Returns the live list itself, so changes made through it appear in the grid on the next
     * refresh.
     */
    public List<CategorySummaryEntry> getWineTypes() {
        return mWineTypes;
    }

    static class ViewHolder {
        TextView titleTextView;
    }
}
