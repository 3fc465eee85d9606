/*
 * Shows a list of document entries with an optional title bar and view-all button, either
 * collapsed to at most three rows or expanded. Tenant build rules, read once in the constructor,
 * pick the layout and decide whether the title is wired; XML attributes set the title and the
 * mode. setDocumentList builds a fresh adapter, forwards row clicks to the selection listener and,
 * when collapsed, sizes the list to its rows. Listeners are read when events fire, so they can be
 * set before or after the list.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.DocumentListAdapter;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.List;

public class DocumentView extends LinearLayout {

    private String mTitle;
    private boolean mHasExpandedRows = true;

    private boolean isRealEstateHybrid;
    private boolean isFeatureDocumentRepository;

    // UI References
    private RelativeLayout mTitleLayout;
    private TextView mTitleTextView;
    private Button mViewButton;
    private ListView mDocumentListView;

    private OnViewAllClickListener mOnViewAllClickListener;
    private OnDocumentSelectedListener mOnDocumentSelectedListener;

    private DocumentListAdapter mDocumentListAdapter;

    public DocumentView(Context context) {
        this(context, null, 0);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        isRealEstateHybrid = TenantBuildRules.getInstance().isRealEstateHybrid();
        isFeatureDocumentRepository = TenantBuildRules.getInstance().isFeatureDocumentRepository();

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DocumentView);

        // Styleable index 1 selects expanded rows, defaulting to true, and index 0 holds the
        // title.
        mHasExpandedRows = a.getBoolean(1, true);
        mTitle = a.getString(0);

        // The plain layout is used only when neither tenant flag is set; any other combination
        // inflates the hybrid layout.
        inflate(context, !isRealEstateHybrid && !isFeatureDocumentRepository ? R.layout.view_document : R.layout.view_document_hybrid, this);

        if (!isRealEstateHybrid) {
            mTitleTextView = (TextView) findViewById(R.id.lblTitle);
            mTitleLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
            mViewButton = (Button) findViewById(R.id.btnView);

            // The title views are looked up whenever the tenant is not real-estate hybrid, even
            // when the hybrid layout was inflated, so this check guards layouts that lack them.
            if (null != mViewButton && null != mTitleTextView) {
                mViewButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnViewAllClickListener) {
                            mOnViewAllClickListener.onViewAllClick(v);
                        }
                    }
                });

                mTitleTextView.setText(mTitle);
            }
        }

        mDocumentListView = (ListView) findViewById(R.id.documentList);
    }

    public void setDocumentList(List<DocumentEntry> documentEntryList) {

        // A null list is ignored, leaving any earlier adapter in place.
        if (null == documentEntryList)
            return;

        // if not in full view mode and there are more than three items,
        // show only the first three
        if (!mHasExpandedRows && documentEntryList.size() > 3) {
            // subList returns a view backed by the caller's list, not a copy.
            documentEntryList = documentEntryList.subList(0, 3);
        }

        mDocumentListAdapter = new DocumentListAdapter(getContext(), documentEntryList, mHasExpandedRows);
        mDocumentListView.setAdapter(mDocumentListAdapter);

        mDocumentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mOnDocumentSelectedListener) {
                    // The entry is fetched from the adapter by position, so it matches the
                    // possibly trimmed list.
                    mOnDocumentSelectedListener.onDocumentSelected((DocumentEntry) mDocumentListAdapter.getItem(position));
                }
            }
        });

        if (!mHasExpandedRows) {
            // size the list to fit all its rows
            setListViewHeightBasedOnChildren(mDocumentListView);
            mDocumentListView.setClickable(false);
        } else {
            // expanded row view
            // hide title
            if (mTitleLayout != null) {
                mTitleLayout.setVisibility(GONE);
            }
        }
    }

    public void setOnViewAllClickListener(OnViewAllClickListener mOnViewAllClickListener) {
        this.mOnViewAllClickListener = mOnViewAllClickListener;
    }

    public void setOnDocumentSelectedListener(OnDocumentSelectedListener mOnDocumentSelectedListener) {
        this.mOnDocumentSelectedListener = mOnDocumentSelectedListener;
    }

    public interface OnViewAllClickListener {
        void onViewAllClick(View view);
    }

    public interface OnDocumentSelectedListener {
        void onDocumentSelected(DocumentEntry documentEntry);
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights so it shows every row
     * without scrolling. It does nothing without an adapter and assumes the list already has
     * layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.UNSPECIFIED);

        // An empty adapter leaves the total, and so the list height, at 0.
        int totalHeight = 0;
        View view = null;
        int itemCount = listAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // Each previous row is passed back as the convert view, so the adapter can reuse one
            // view for all measurements.
            view = listAdapter.getView(i, view, listView);

            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The height spec is unspecified, so each row reports its natural height.
            view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

}
