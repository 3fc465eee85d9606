/*
 * Lists an auction's metal spot prices in a RecyclerView, one row per metal showing its commodity
 * name followed by a colon and its price. The metal list is taken from the auction once in the
 * constructor, so the row count is that list's size, and the same auction is handed to every row
 * so prices are formatted for it.
 */
package com.fentazo.auctions.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.Metal;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.Utils;

import java.util.List;

public final class MetalPricesAdapter extends RecyclerView.Adapter<MetalPricesAdapter.ViewHolder>
{
    private final List<Metal> metals;
    private final AuctionSummaryEntry auction;

    public MetalPricesAdapter(final AuctionSummaryEntry auction)
    {
        this.auction = auction;
        this.metals = auction.getSpotPrices();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bidding_info_dialog_item_metal, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        holder.bind(metals.get(position), auction);
    }

    @Override
    public int getItemCount()
    {
        return metals.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView name;
        private final TextView price;

        public ViewHolder(final View view)
        {
            super(view);

            name = view.findViewById(R.id.metalName);
            price = view.findViewById(R.id.metalPrice);
        }

        /**
         * The commodity name goes through Utils.toSentenceCase before the colon is added; the
         * price formatter receives the auction together with the metal's spot price.
         */
        private void bind(final Metal metal, final AuctionSummaryEntry auction)
        {
            name.setText(String.format("%s:", Utils.toSentenceCase(metal.getCommodityType())));
            price.setText(CurrencyUtils.getSimpleCurrencyString(metal.getSpotPrice(), auction));
        }
    }

}
