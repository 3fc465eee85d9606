/*
 * Shows a bid history as rows of time, message and an optional amount. Each single addItem inserts
 * at the top, so the newest event comes first, while addItems appends a batch at the end. Events
 * are HistoryEvent objects that can be parcelled, and getItems exposes the live list so callers
 * can save it and later hand it back through addItems. Cancelled events are drawn struck through.
 * Ids let callers remove one event or check whether the starting-price or place-your-bids event is
 * already present.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class BidHistoryAdapter extends BaseAdapter {

    private ArrayList<HistoryEvent> mMessages;
    private LayoutInflater mInflater;

    /**
     * Fixed ids for system events, matched by hasStartingPriceEvent and hasPlaceYourBidsEvent.
     */
    public static final String STARTING_PRICE_EVENT_ID = "askingprice";
    public static final String PLACE_YOUR_BIDS_EVENT_ID = "placeyourbids";
    public static final String LOT_IS_PASSED_EVENT_ID = "lotispassed";
    
    /**
     * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
     * adding a field means changing both methods the same way.
     */
    public static class HistoryEvent implements Parcelable {
        Date date;
        String id;
        String message;
        String amount;
        boolean isCancelled;

        public HistoryEvent() {
            super();
        }

        public HistoryEvent(Parcel in) {
            // The date goes through Java serialization, so a null date comes back as null.
            this.date = (Date) in.readSerializable();
            this.id = in.readString();
            this.message = in.readString();
            this.amount = in.readString();
            // The flag travels as one byte: 1 for cancelled and 0 otherwise.
            this.isCancelled = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.date);
            dest.writeString(this.id);
            dest.writeString(this.message);
            dest.writeString(this.amount);
            dest.writeByte(isCancelled ? (byte) 1 : (byte) 0);
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setCancelled(boolean isCancelled) {
            this.isCancelled = isCancelled;
        }

        /**
         * Lets Parcel and Bundle rebuild single HistoryEvent objects and arrays of them.
         */
        public static final Parcelable.Creator<HistoryEvent> CREATOR = new Parcelable.Creator<HistoryEvent>() {
            @Override
            public HistoryEvent createFromParcel(Parcel source) {
                return new HistoryEvent(source);
            }

            @Override
            public HistoryEvent[] newArray(int size) {
                return new HistoryEvent[size];
            }
        };
    }

    static class ViewHolder {

        TextView time;
        TextView message;
        TextView amount;
    }

    public BidHistoryAdapter(Context context) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMessages = new ArrayList<HistoryEvent>();
    }

    public void addItem(Date time, String message, String amount) {
        // Events added through these overloads count as valid, so they are never shown struck
        // through.
        addItem(time, null, message, amount, true);
    }

    public void addItem(Date time, String id, String message, String amount) {
        addItem(time, id, message, amount, true);
    }

    public void addItem(Date time, String id, String message, String amount, boolean isValid) {
        HistoryEvent event = new HistoryEvent();
        event.date = time;
        event.message = message;
        event.amount = amount;
        event.id = id;
        // The flag is stored inverted: isValid false becomes isCancelled true.
        event.isCancelled = !isValid;
        // Index 0 puts the newest event at the top, and earlier rows shift down by one.
        mMessages.add(0, event);
    }

    /**
     * Only the first event with a matching id is removed, and events with a null id never match.
     * The list view is notified even when nothing was removed.
     */
    public void removeItem(String id) {
        Iterator<HistoryEvent> iterator = mMessages.iterator();
        while (iterator.hasNext()) {
            HistoryEvent event = iterator.next();
            if (event.getId() != null && event.getId().equals(id)) {
                iterator.remove();
                break;
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public HistoryEvent getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_bid_history, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.lblTime);
            holder.message = (TextView) convertView.findViewById(R.id.lblMessage);
            holder.amount = (TextView) convertView.findViewById(R.id.lblAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryEvent event = getItem(position);

        // Recycled rows reuse their TextViews, so the time is cleared for an event without a date
        // instead of showing the previous row's text.
        if (event.getDate() != null) {
            String time = DateUtils.convertDateToTime(event.getDate());
            holder.time.setText(time);
        } else {
            holder.time.setText("");
        }

        // The strike-through bit is set with OR and cleared with AND-NOT, which leaves the other
        // paint flags in place.
        if (event.isCancelled()) {
            holder.message.setPaintFlags(holder.message.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.time.setPaintFlags(holder.message.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.amount.setPaintFlags(holder.message.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.message.setPaintFlags(holder.message.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));

            holder.amount.setPaintFlags(holder.message.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));

            holder.time.setPaintFlags(holder.message.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        holder.message.setText(event.getMessage());

        // With no amount the view is GONE and frees its space; it is made visible again for rows
        // that have an amount.
        if (event.getAmount() != null) {
            holder.amount.setText(event.getAmount());
            holder.amount.setVisibility(View.VISIBLE);
        } else {
            holder.amount.setVisibility(View.GONE);
        }

        // Alternating rows: even positions get no background and odd ones grey, so rows 0, 2 and 4
        // are plain and rows 1, 3 and 5 shaded.
        if (position % 2 == 0) {
            convertView.setBackground(null);
        } else {
            convertView.setBackgroundResource(R.color.grey_cc);
        }

        return convertView;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in the adapter.
     */
    public ArrayList<HistoryEvent> getItems() {
        return mMessages;
    }

    /**
     * Append items
     * @param historyEvents
     */
    public void addItems(ArrayList<HistoryEvent> historyEvents) {
        // Appends at the end, unlike addItem, and does not notify the list view.
        mMessages.addAll(historyEvents);
    }
    
    public boolean hasStartingPriceEvent() {
        // Linear scan by id. A null id is handled because the constant is the receiver of equals.
        for(HistoryEvent event : mMessages) {
            if(STARTING_PRICE_EVENT_ID.equals(event.getId())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasPlaceYourBidsEvent() {
        for(HistoryEvent event : mMessages) {
            if(PLACE_YOUR_BIDS_EVENT_ID.equals(event.getId())) {
                return true;
            }
        }
        return false;
    }
}
