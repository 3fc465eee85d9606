/*
 * Lists saved credit cards in rows that show the card's image, its info text and a radio button
 * marking the preferred card, and forwards taps to an optional OnCreditCardSelectedListener.
 * Checking a radio button clears the preferred flag on every entry, sets it on the tapped entry
 * and calls notifyDataSetChanged. Each redrawn row's button then reflects isPreferred, so only one
 * appears checked. Row views are inflated through data binding with the app's ColorManager and
 * reused through a ViewHolder stored as the view tag.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewItemCreditcardBinding;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CreditCardImageFactory;

import java.util.ArrayList;
import java.util.List;

/**
*  Adapter for the credit card list
 *
 */
public class CreditCardListAdapter extends BaseAdapter {

    private List<CreditCardEntry> mItems = new ArrayList<CreditCardEntry>();
    private Context mContext;
    private OnCreditCardSelectedListener mOnCreditCardSelectedListener;

    /**
     * onCreditCardChecked fires after a card becomes preferred through its radio button;
     * onCreditCardSelected fires when the row container is tapped and leaves the preferred flag
     * unchanged.
     */
    public interface OnCreditCardSelectedListener {
        void onCreditCardSelected(CreditCardEntry creditCard);

        void onCreditCardChecked(CreditCardEntry creditCard);
    }

    /**
     * The list is held by reference, so the setPreferred calls made here change the caller's own
     * entries.
     */
    public CreditCardListAdapter(Context context, List<CreditCardEntry> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag holds no ViewHolder, so it is handled like a missing view
        // and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
            ViewItemCreditcardBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_item_creditcard, parent, false);
            binding.setColorManager(colorManager);
            convertView = binding.getRoot();
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.account_info_c_card);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.account_info_c_card_radiobtn);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.account_info_edit_c_card_info_layout);
            viewHolder.cardImg = (ImageView) convertView.findViewById(R.id.account_info_c_card_img);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final CreditCardEntry item = mItems.get(position);

        // Listeners are set again on every bind because a recycled row may have shown another
        // entry; each closure captures the entry for this position.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton btn = (RadioButton) view;
                // The click has already toggled the button, so isChecked is true here; clicking an
                // already checked radio button leaves it checked and runs this branch again.
                if (btn.isChecked()) {
                    uncheckAll();
                    btn.setChecked(true);
                    item.setPreferred(true);
                    notifyDataSetChanged();
                    if (null != mOnCreditCardSelectedListener)
                        mOnCreditCardSelectedListener.onCreditCardChecked(item);
                }
            }
        });

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnCreditCardSelectedListener)
                    mOnCreditCardSelectedListener.onCreditCardSelected(item);
            }
        });

        CreditCardImageFactory.setCreditCardImage(item, viewHolder.cardImg);
        // setChecked does not trigger an OnClickListener, so rebinding the row never fires the
        // checked callback.
        viewHolder.radioButton.setChecked(item.isPreferred());
        viewHolder.textView.setText(mItems.get(position).getCardInfo());
        return convertView;
    }

    public void setOnCreditCardSelectedListener(OnCreditCardSelectedListener listener) {
        mOnCreditCardSelectedListener = listener;
    }

    /**
     * Clears the flag on the data entries only; the visible buttons catch up on the
     * notifyDataSetChanged redraw.
     */
    private void uncheckAll() {
        for (CreditCardEntry item : mItems) {
            item.setPreferred(false);
        }
    }

    public class ViewHolder {
        TextView textView;
        RadioButton radioButton;
        RelativeLayout container;
        ImageView cardImg;
    }
}
