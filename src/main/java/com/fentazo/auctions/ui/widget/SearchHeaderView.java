/*
 * Header bar with a title and a "clear" label inflated from a layout. XML attributes set the title
 * and whether "clear" is visible, and a tap on "clear" is passed to an optional listener.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;

public class SearchHeaderView extends RelativeLayout {

    private TextView mClearTextView;
    private TextView mTitleTextView;

    /**
     * May be null; it is checked at tap time, so it can be set after construction.
     */
    private OnClearClickListener mOnClearClickListener;

    public SearchHeaderView(Context context) {
        this(context, null, 0);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The views must be inflated before the attributes are applied, because obtainAttributes
        // writes to them.
        initViews();
        this.obtainAttributes(context, attrs);
    }

    /**
     * Same effect as setOnClearClickListener; both assign the one listener field.
     */
    public void setClearClickListener(OnClearClickListener onClearClickListener) {
        mOnClearClickListener = onClearClickListener;
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {

        // Without attrs (code construction), no click handler is attached and the clear label
        // keeps its layout visibility.
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchHeaderView, 0, 0);

            try {
                // Index 0 is "show clear" and defaults to false, so the label is hidden unless the
                // attribute is set. Index 1 is the title.
                boolean showClear = a.getBoolean(0, false);
                String title = a.getString(1);

                mClearTextView.setVisibility(showClear ? VISIBLE : GONE);
                mClearTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOnClearClickListener != null) {
                            mOnClearClickListener.onClearClick(SearchHeaderView.this);
                        }
                    }
                });

                // A missing title keeps the layout's own text.
                if(title != null) {
                    this.mTitleTextView.setText(title);
                }
            }
            finally {
                a.recycle();
            }
        }
    }

    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        mOnClearClickListener = onClearClickListener;
    }

    private void initViews() {

        // Passing this as the root attaches the inflated views directly to the header.
        inflate(getContext(), R.layout.view_search_header, this);

        this.mTitleTextView = (TextView) findViewById(R.id.lblTitle);
        this.mClearTextView = (TextView)findViewById(R.id.lblClear);

    }

    /**
     * Receives the header whose clear label was tapped.
     */
    public interface OnClearClickListener {
        void onClearClick(View searchHeaderView);
    }
}
