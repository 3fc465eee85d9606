/*
 * Shows a lot's description in a frameless full-screen dialog, rendered as HTML or shown as plain
 * text depending on a tenant build rule, and the close button dismisses the dialog.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.TenantBuildRules;

public class LotDescriptionFragment extends DialogFragment implements View.OnClickListener
{
    public static final String             TAG           = "LotDescriptionFragment";
    /**
     * Argument key for the lot. Both newInstance variants store the lot under it.
     */
    public static final String             ARG_LOT_DETAIL = TAG + ".lotDetail";
    /**
     * Argument key for the top offset. onCreate reads -1 when the offset was not stored.
     */
    public static final String             ARG_ANIM_TOP_POS = "com.fentazo.auctions.topPos";


    private AuctionLotSummaryEntry mLotDetail;
    private int mAnimTopOffset;

    /**
     * Stores no offset, so onCreate sets mAnimTopOffset to -1.
     */
    public static LotDescriptionFragment newInstance(AuctionLotDetailEntry lotDetail)
    {
        LotDescriptionFragment fragment = new LotDescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOT_DETAIL, lotDetail);
        fragment.setArguments(args);
        return fragment;
    }

    public static LotDescriptionFragment newInstance(AuctionLotSummaryEntry lotDetail, int topOffset)
    {
        LotDescriptionFragment fragment = new LotDescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOT_DETAIL, lotDetail);
        args.putInt(ARG_ANIM_TOP_POS,topOffset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, both fields keep their defaults: no lot and an offset of 0.
        Bundle args = getArguments();
        if (args != null)
        {
            mLotDetail = args.getParcelable(ARG_LOT_DETAIL);
            mAnimTopOffset = args.getInt(ARG_ANIM_TOP_POS,-1);
        }

        // Uses a frameless style with the app theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_description, container, false);

        // When there is no lot, this view keeps whatever text the layout gives it.
        TextView descriptionTextView = (TextView) view.findViewById(R.id.lblDescription);
        view.findViewById(R.id.btnClose).setOnClickListener(this);

        // Set the text content
        if (mLotDetail != null)
        {
            String description = mLotDetail.getDescription();

            // The tenant rule decides whether the description is markup to render or text to show
            // as it is.
            if (TenantBuildRules.getInstance().hasHtmlLotDescriptions())
            {
                descriptionTextView.setText(Html.fromHtml(description));
            }
            else
            {
                descriptionTextView.setText(description);
            }
        }

        return view;
    }

    @Override
    public void onClick(View view)
    {
        // Any click dismisses the dialog. Within this class, only the close button uses this
        // listener.
        dismiss();
    }
}
