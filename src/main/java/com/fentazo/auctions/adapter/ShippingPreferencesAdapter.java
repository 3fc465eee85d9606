/*
 * Lists auction summaries, each with its title, lot count and start date, and the shipping option
 * the user chose for that auction. The choice comes from the user's registration for the auction's
 * id. Its stored method key is turned into a display label through two parallel string-array
 * resources, where the labels are shifted one place against the keys and slot 0 of the labels is
 * the fallback.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;

public class ShippingPreferencesAdapter extends BaseAuctionSummaryAdapter {

    private Context mContext;

    public ShippingPreferencesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but for a recycled view it is replaced by the one
        // stored in the tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_item_shipping_preference, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.date = (TextView) convertView.findViewById(R.id.lblEventDate);
            holder.shippingOption = (TextView) convertView.findViewById(R.id.lblShippingOption);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items come from the base adapter and are assumed to be AuctionSummaryEntry instances;
        // any other type throws ClassCastException here.
        AuctionSummaryEntry entry = (AuctionSummaryEntry) getItem(position);

        holder.title.setText(entry.getTitle());

        String dateStr = DateUtils.convertDateToFullString(entry.getStartTime());
        holder.date.setText(String.format(
                mContext.getString(R.string.classic_auction_info_lot_count_and_date),
                entry.getLotCount(),
                dateStr));

        // set shipping option
        RegistrationEntry regEntry = BaseApplication.getAppInstance().getUserController().getAuctionRegistration(entry.getId());
        // Auctions the user is not registered for show an empty shipping line. Setting it
        // explicitly stops a recycled row from showing another auction's option.
        if (regEntry != null) {
            String method = regEntry.getShippingMethod();
            holder.shippingOption.setText(getTextBasedOnShippingMethod(method));
        } else {
            holder.shippingOption.setText("");
        }

        return convertView;
    }

    static class ViewHolder {

        TextView title;
        TextView date;
        TextView shippingOption;

    }

    /**
     * Matches method against the key array and returns the label one position further on in the
     * label array. For example, a method equal to the second key gives index 2 and returns
     * optionsArray[2]. The label array must be at least one longer than the key array, or a match
     * on the last key overruns it.
     */
    private String getTextBasedOnShippingMethod(String method) {

        String returned = null;

        int index = 0;

        String[] optionsArray = (mContext.getResources().getStringArray(
                R.array.shipping_options_array));

        for(String key : mContext.getResources().getStringArray(R.array.shipping_options_fields_array)) {

            index++;

            // add index because there was an array with empty string at index 0
            if (key.equals(method)) {
                returned = optionsArray[index];

                break;
            }
        }

        // something went wrong
        if (returned == null) {
            // A null or unknown method never equals any key, so it gets the label at slot 0.
            returned = optionsArray[0];
        }

        return returned;
    }

}
