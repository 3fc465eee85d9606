/*
 * Lists auction summaries as calendar rows grouped by start year, with a non-clickable year header
 * before each group. refreshHeaders, run on every data-change notification, records the list
 * positions of the headers; getCount adds their number to the entry count, getItem maps a list
 * position back to an entry index through offsetPosition, and getView picks the header or regular
 * row by getItemViewType. Groups break when consecutive entries differ in year, so entries are
 * expected in start-time order, each with a start time. setContext builds all of this state, so it
 * must run first when the no-argument constructor is used.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public class CalendarAdapterDefaultImpl extends CalendarAdapter {

    public static final String TAG = CalendarAdapterDefaultImpl.class.getSimpleName();

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected DateFormat mTimeFormat;
    protected Calendar mCalendar;
    /**
     * Four-digit year; it both decides where groups break and provides the header label.
     */
    private DateFormat mHeaderDateFormat;

    /**
     * List positions, not entry indexes, of header rows, inserted in increasing order;
     * offsetPosition relies on that order to stop early.
     */
    private LinkedHashSet<Integer> mHeaderPositions;

    public CalendarAdapterDefaultImpl() {}

    public CalendarAdapterDefaultImpl(Context context) {
        setContext(context);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        mCalendar = Calendar.getInstance();
        mHeaderDateFormat = new SimpleDateFormat("yyyy");
        mHeaderPositions = new LinkedHashSet<Integer>();
    }

    /**
     * For a header position this yields the entry before the header, or index -1 for the first
     * header, so it is meant for regular rows.
     */
    @Override
    public Object getItem(int position) {
        return super.getItem(offsetPosition(position));
    }

    @Override
    public int getCount() {
        // Each header adds one row: two entries in one year and one in the next give headers at 0
        // and 3 and a count of 3 + 2 = 5.
        return super.getCount() + mHeaderPositions.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Headers are recomputed before observers are told, so the getCount and view-type calls
        // they trigger already see the new layout.
        refreshHeaders();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        refreshHeaders();
        super.notifyDataSetInvalidated();
    }

    private static final int TYPE_REGULAR = 0;
    private static final int TYPE_HEADER = 1;

    @Override
    public int getItemViewType(int position) {
        return mHeaderPositions.contains(position) ? TYPE_HEADER : TYPE_REGULAR;
    }

    /**
     * Subtracts the number of headers at or before the position: with headers at 0 and 3, position
     * 4 maps to entry 2 and position 1 to entry 0. The null check covers calls made before
     * setContext creates the set.
     */
    private int offsetPosition(int position) {
        if (mHeaderPositions == null) {
            return position;
        }

        int offset = 0;
        int headerPosition;
        Iterator<Integer> iterator = mHeaderPositions.iterator();
        while (iterator.hasNext()) {
            headerPosition = iterator.next();
            if (headerPosition <= position) {
                offset++;
            } else {
                break;
            }
        }
        return position - offset;
    }

    /**
     * The first entry always gets a header at 0; a later year change at entry index pos is stored
     * at pos plus the headers already added, turning it into a list position, so entries in years
     * A, B and C give headers at 0, 1 + 1 = 2 and 2 + 2 = 4.
     */
    private void refreshHeaders() {
        mHeaderPositions.clear();

        int pos = 0;
        String yearPart = null;

        for (Iterator<AuctionSummaryEntry> i = iterator(); i.hasNext(); pos++) {
            AuctionSummaryEntry item = i.next();
            Date startTime = item.getStartTime();
            String curYearPart = mHeaderDateFormat.format(startTime);
            if (yearPart == null) {
                mHeaderPositions.add(pos);
            } else if (!yearPart.equals(curYearPart)) {
                mHeaderPositions.add(pos + mHeaderPositions.size());
            }

            yearPart = curYearPart;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled, so the list does not treat them as clickable.
        return getItemViewType(position) == TYPE_REGULAR;
    }

    /**
     * Labels a header with the year of the row right after it: header 3 reads entry
     * offsetPosition(4) = 2. A recycled convertView here is always a header row because the list
     * keeps the two view types apart.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_calendar_header, parent, false);
        }

        final TextView headerLabel = (TextView) convertView.findViewById(R.id.lblHeader);

        // add 1 because we changed the scope of the adapter from position, position value in the list adapter.
        // that doesn't include the header positions
        final AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position + 1);
        final Date startDate = item.getStartTime();

        headerLabel.setText(mHeaderDateFormat.format(startDate));

        return convertView;
    }

    /**
     * The layout may lack some of these views, which is why getRegularView checks each for null
     * before use.
     */
    static class ViewHolder {
        TextView calendarTimeOfDay;
        TextView auctionTitle;
        TextView auctionViewingInfo;
        TextView auctionInfo;
        TextView auctionLocation;
        ImageView auctionType;
        View timedAuctionBadge;
        TextView timeLeft;
    }

    public View getRegularView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_calendar_event, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.auctionTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.auctionViewingInfo = (TextView) convertView.findViewById(R.id.lblViewingInfo);
            holder.auctionInfo = (TextView) convertView.findViewById(R.id.lblInfo);
            holder.auctionLocation = (TextView) convertView.findViewById(R.id.lblLocation);
            holder.auctionType = (ImageView) convertView.findViewById(R.id.imgAuctionType);
            holder.timedAuctionBadge = convertView.findViewById(R.id.timedAuctionBadge);
            holder.timeLeft = (TextView) convertView.findViewById(R.id.lblTimeLeft);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        final AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);
        final String title = item.getTitle();
        holder.auctionTitle.setText(title);

        // The plural form and the format argument both come from the lot count; the text then goes
        // through BrandingController.transformToHybridText.
        String viewingInfo = mContext.getResources().getQuantityString(R.plurals.auction_lot_count,
                item.getLotCount(), item.getLotCount());

        viewingInfo = String.format(viewingInfo);

        viewingInfo = BrandingController.transformToHybridText(viewingInfo);

        holder.auctionViewingInfo.setText(viewingInfo);

        final String location = item.getLocationName();

        // Short time of day, shared by the info line and the time-of-day view.
        final String time = mTimeFormat.format(item.getStartTime().getTime());

        if (holder.auctionInfo != null) {
            // Reads as the time, then " - " and the location when there is one, upper-cased in the
            // default locale.
            StringBuilder sb = new StringBuilder();
            sb.append(time);

            if (!TextUtils.isEmpty(location)) {
            sb.append(" - ");
                sb.append(location);
            }

            holder.auctionInfo.setText(sb.toString().toUpperCase(Locale.getDefault()));
        }

        if (holder.auctionLocation != null) {
            if (!(TextUtils.isEmpty(location))) {
                holder.auctionLocation.setText(location);
                holder.auctionLocation.setVisibility(View.VISIBLE);
            } else {
                holder.auctionLocation.setVisibility(View.GONE);
            }
        }

        if (holder.calendarTimeOfDay != null) {
            holder.calendarTimeOfDay.setText(time);
        }

        if (holder.auctionType != null) {

            // Auction Type (Timed)
            if (item.isLiveAuction()) { // Live auction
                holder.auctionType.setImageResource(R.drawable.live);
            } else if (item.isTimedAuction()) { // Timed auction
                holder.auctionType.setImageResource(R.drawable.timed);
            } else {
                holder.auctionType.setVisibility(View.GONE);
            }
        }

        // The badge shows the start date and, unless start and end fall on the same day, the date
        // shifted by the duration after a divider.
        if (holder.timedAuctionBadge != null) {
            final View badgeDateFrom = holder.timedAuctionBadge.findViewById(R.id.badgeDateFrom);
            final View badgeDateTo = holder.timedAuctionBadge.findViewById(R.id.badgeDateTo);
            final View badgeDivider = holder.timedAuctionBadge.findViewById(R.id.badgeDivider);

            // Start
            fillBadgeView(item, badgeDateFrom, 0);

            // Duration
            final long duration = item.getDurationInMillis();

            fillBadgeView(item, badgeDateTo, duration);

            // Both are made visible first because a recycled row may still have them hidden from
            // an earlier same-day entry.
            badgeDateTo.setVisibility(View.VISIBLE);
            badgeDivider.setVisibility(View.VISIBLE);

            if (item.isTheSameDay()) {
                badgeDateTo.setVisibility(View.GONE);
                badgeDivider.setVisibility(View.GONE);
            }

            // Timed auctions swap the info line for a time-left label counted to start plus
            // duration; others show the info line instead.
            if (item.isTimedAuction()) {
                holder.timeLeft.setVisibility(View.VISIBLE);
                holder.auctionInfo.setVisibility(View.GONE);
                final String timeLeft = DateUtils.convertDateToTimeLeftString(new Date(item
                        .getStartTime().getTime() + item.getDurationInMillis()));
                holder.timeLeft.setText(String.format(
                        mContext.getString(R.string.item_review_time_left), timeLeft));
            } else { // live auction
                // Start
                fillBadgeView(item, badgeDateFrom, 0);

                holder.timeLeft.setVisibility(View.GONE);
                holder.auctionInfo.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Shows the short weekday name, the day of month and the short month name, names upper-cased,
     * for the start time moved forward by timeShift milliseconds, using a new Calendar in the
     * default time zone and locale.
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View badge, long timeShift) {
        final TextView dayOfWeekLabel = (TextView) badge.findViewById(R.id.lblDateDayOfWeek);
        final TextView dayOfMonthLabel = (TextView) badge.findViewById(R.id.lblDateDayOfMonth);
        final TextView monthLabel = (TextView) badge.findViewById(R.id.lblMonth);

        final Date startDate = item.getStartTime();
        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(startDate.getTime() + timeShift);

        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        final String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                Locale.getDefault()).toUpperCase();
        final String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                Locale.getDefault()).toUpperCase();

        dayOfWeekLabel.setText(dayOfWeek);
        monthLabel.setText(month);
        dayOfMonthLabel.setText(String.valueOf(dayOfMonth));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == TYPE_HEADER ? getHeaderView(position, convertView,
                parent) : getRegularView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE_REGULAR and TYPE_HEADER, so the list recycles each kind only
        // into rows of the same kind.
        return 2;
    }
}
