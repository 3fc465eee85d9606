package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.List;

public class DocumentListAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView title;
        TextView description;
    }

    private List<DocumentEntry> mDocumentEntryList;
    private Context mContext;
    private boolean mIsExpanded;

    /**
     * itemList must not be null, because getCount() calls size() on it directly.
     */
    public DocumentListAdapter(Context context, List<DocumentEntry> itemList, boolean isExpanded) {
        mDocumentEntryList = itemList;
        mContext = context;
        mIsExpanded = isExpanded;
    }

    @Override
    public int getCount() {
        return mDocumentEntryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocumentEntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder = new ViewHolder();

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // create a new view
            int id = R.layout.row_document_item;
            // The layout is picked per tenant only when a row is inflated, so every row of one
            // adapter uses the same layout.
            if (TenantBuildRules.getInstance().isRealEstateHybrid()) {
                id = R.layout.row_document_hybrid_item;
            }
            convertView = layoutInflater.inflate(id, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.description = (TextView) convertView.findViewById(R.id.lblDescription);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        DocumentEntry item = (DocumentEntry) getItem(position);

        holder.title.setText(item.getName());
        holder.description.setText(item.getDescription());

        // mIsExpanded is fixed for the adapter's lifetime, so a recycled row never needs its line
        // limit undone.
        if (!mIsExpanded)
            holder.description.setMaxLines(1);

        return convertView;
    }


}
