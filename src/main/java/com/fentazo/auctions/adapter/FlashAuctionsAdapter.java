/*
 * Shows a list of MockupItem offers, each row with a title, a fixed estimate text, a cycling
 * thumbnail and status labels chosen from the item's starting-soon and live flags. Offers are
 * added one at a time or in bulk, skipping any already present, and can be cleared. None of these
 * calls notifyDataSetChanged, so the caller must call it after changing the list. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.MockupItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FlashAuctionsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MockupItem> mOffers;

    /**
     * Thumbnails are picked by row position from these four drawables, not from the offer itself.
     */
    private int[] mMockupImages = {R.drawable.mock_conseillante, R.drawable.mock_brion, R.drawable.mock_lafite, R.drawable.mock_schrader};



    public FlashAuctionsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mOffers = new ArrayList<MockupItem>();
    }

    @Override
    public Object getItem(int position) {
        return mOffers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return mOffers.size();
    }

    public void addOffer(MockupItem offer){
        // Duplicates are found with contains, which relies on MockupItem.equals and scans the
        // whole list, so adding n offers one by one takes on the order of n² comparisons.
        if (!mOffers.contains(offer)) {
            mOffers.add(offer);
        }
    }

    /**
     * Keeps the collection's iteration order, and an entry equal to an earlier one in the same
     * collection is dropped as well.
     */
    public void addOffers(Collection<MockupItem> offers) {
        for(MockupItem item:offers) {
            addOffer(item);
        }
    }

    public void clear() {
        mOffers.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            // create a new view
            convertView = mInflater.inflate(R.layout.row_flashauction_item, parent, false);

            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgThumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.offerPricing = (TextView) convertView.findViewById(R.id.lblEstimate);
            holder.liveNowFlag = (TextView) convertView.findViewById(R.id.lblLiveNow);
            holder.currentBid = (TextView) convertView.findViewById(R.id.lblCurrentBid);
            holder.startingTime = (TextView) convertView.findViewById(R.id.lblStartingTime);
            holder.eventDate = (TextView) convertView.findViewById(R.id.lblEventDate);

            // hang onto this holder for future recyclings
            convertView.setTag(holder);
        } else {

            // skip all the expensive inflation/findViewById and just get the holder you already made
            holder = (ViewHolder) convertView.getTag();
        }

        MockupItem offer = (MockupItem)getItem(position);

        // With a null title the view's text is left as it was, so a recycled row keeps its earlier
        // text.
        if(offer.getTitle() != null)
            holder.title.setText(offer.getTitle());

        // The estimate is the same text on every row, whatever the offer.
        SpannableStringBuilder estimateBuilder = new SpannableStringBuilder("Estimate:");
        estimateBuilder.append(" ");
        estimateBuilder.append("$10,000 - $20,000");
        holder.offerPricing.setText(estimateBuilder);

        // Starting soon takes priority over live: an offer with both flags set shows only the
        // starting time.
        if(offer.isStartingSoon()){
            holder.liveNowFlag.setVisibility(View.GONE);
            holder.currentBid.setVisibility(View.GONE);
            holder.startingTime.setVisibility(View.VISIBLE);
        }else if(offer.isStartingSoon() == false && offer.isLive() == false){
            holder.liveNowFlag.setVisibility(View.GONE);
            holder.currentBid.setVisibility(View.GONE);
            holder.startingTime.setVisibility(View.GONE);
        }else{
            // Reached only when the offer is live and not starting soon, so the live flag and
            // current bid are shown.
            holder.liveNowFlag.setVisibility(View.VISIBLE);
            holder.currentBid.setVisibility(View.VISIBLE);
            holder.startingTime.setVisibility(View.GONE);
        }

        // Cycles through the drawables by position; for example, position 5 gives 5 % 4 = 1, the
        // second image, the same as position 1.
        int x = position % mMockupImages.length;
        holder.thumbnail.setImageResource(mMockupImages[x]);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView offerPricing;
        TextView liveNowFlag;
        TextView eventTime;
        TextView startingTime;
        TextView eventDate;
        TextView currentBid;
        ImageView thumbnail;
    }


}
