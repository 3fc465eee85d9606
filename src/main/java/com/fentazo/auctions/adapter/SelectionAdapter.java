/*
 * Presents a list of strings as a single-choice RecyclerView where only the selected row's circle
 * is filled. The selection is a single index; a row click stores the row's position and then
 * refreshes every row so that onBindViewHolder repaints each circle from that index.
 * setSelectedItem and getSelectedItem read and write the same index by value.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.ui.widget.CircleSelectionView;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {

    private ArrayList<String> items;
    /**
     * Starts at 0, so the first item counts as selected until a row is clicked or setSelectedItem
     * finds a match; on an empty list getSelectedItem then throws.
     */
    private int selectedItemIndex = 0;
    Context context;


    public SelectionAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_select, parent, false);
        final SelectionViewHolder viewHolder = new SelectionViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing.
                if (selectedItemIndex != viewHolder.getAdapterPosition()) {
                    selectedItemIndex = viewHolder.getAdapterPosition();
                    // Fills the clicked row right away; notifyDataSetChanged then rebinds every
                    // row, which clears the previously selected circle.
                    viewHolder.circleView.setFillColor(R.color.theme_color);
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        holder.tvName.setText(items.get(position));
        holder.circleView.setFillColor(position == selectedItemIndex ? R.color.theme_color : R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * =============================================
     * HELPER METHODS
     * =============================================
     */

    public String getSelectedItem() {
        return items.get(selectedItemIndex);
    }

    /**
     * Compares ignoring case, and the last match wins, so for items ["A", "b", "B"] and "b" the
     * index becomes 2. With no match the index is left as it was. No notify is sent, so visible
     * rows keep their fill until they are rebound.
     */
    public void setSelectedItem(String selected){
       for(int i = 0; i < items.size(); i++){
           if(items.get(i).equalsIgnoreCase(selected)){
               selectedItemIndex = i;
           }
       }

    }
    class SelectionViewHolder extends RecyclerView.ViewHolder {

        private CircleSelectionView circleView;
        private TextView tvName;

        public SelectionViewHolder(View view) {
            super(view);
            circleView = (CircleSelectionView) view.findViewById(R.id.circle_view);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
