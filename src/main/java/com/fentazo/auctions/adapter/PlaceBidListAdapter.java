/*
 * Shows the bid amounts a bidder can choose from, one amount string per row, highlighting the row
 * at the selected position. Each amount is formatted as a percentage when the auction uses
 * percentage bidding and otherwise as a price in the auction's currency code. The selected
 * position is only read in getView, and setSelectedPricePosition does not redraw anything, so the
 * list must be refreshed for a new highlight to appear.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.PercentageUtils;

import java.util.List;

public class PlaceBidListAdapter extends BaseAdapter
{
    private Context mContext;
    private AuctionSummaryEntry mAuctionSummaryEntry;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int mSelectedPricePosition = -1;

    private List<String> mAmounts;

    public PlaceBidListAdapter(Context context, AuctionSummaryEntry summaryEntry, List<String> newAmounts)
    {
        mContext = context;
        // The list is kept as passed in, so later changes by the caller change the row count and
        // the rows shown.
        mAmounts = newAmounts;
        mAuctionSummaryEntry = summaryEntry;
    }

    @Override
    public int getCount()
    {
        return mAmounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mAmounts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are plain positions, so an id does not follow its amount if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View listItemView;

        if (convertView == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItemView = inflater.inflate(R.layout.row_placebid_amount, parent, false);
            holder.mTextView = (TextView) listItemView.findViewById(R.id.lblText);
            listItemView.setTag(holder);
        }
        else
        {
            listItemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }


        // Both branches set background and text colours, so a recycled row that was highlighted
        // loses the highlight when bound to another position.
        if (position == mSelectedPricePosition)
        {
            holder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_de));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.theme_color_placebid_price_text));
        }
        else
        {
            holder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_f6));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.grey_66));
        }

        if (mAmounts.size() > 0)
        {
            String amountWithCurrencyCode = getAmount(mAuctionSummaryEntry, position);
            holder.mTextView.setText(amountWithCurrencyCode);
        }

        return listItemView;
    }

    public int getSelectedPricePosition()
    {
        return mSelectedPricePosition;
    }

    public void setSelectedPricePosition(int selectedPricePosition)
    {
        mSelectedPricePosition = selectedPricePosition;
    }

    private class ViewHolder
    {
        RelativeLayout mRelativeLayout;
        TextView mTextView;
    }

    /**
     * Chooses the formatter by the auction's bidding mode: with percentage bidding the raw string
     * is formatted as a percentage, otherwise it is wrapped with the auction's currency code in a
     * CurrencyValue and formatted as a price.
     */
    private String getAmount(AuctionSummaryEntry auctionSummaryEntry, int position)
    {
        if(auctionSummaryEntry.isPercentageBidding())
        {
            return PercentageUtils.getPercentageString(
                    mAmounts.get(position));
        }

        return CurrencyUtils.formatPriceString(
                new CurrencyValue(mAmounts.get(position),
                        mAuctionSummaryEntry.getCurrencyCode()));

    }
}
