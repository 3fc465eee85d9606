/*
 * Builds the review screen for one sample flash auction lot, entirely from fixed values, in a
 * single pass through onCreateView. It fills in the title, a one-page image pager, the value range
 * and a description. It turns the action button into an entry point that opens a dialog listing
 * test accounts. It hides the artist, provenance, size, exhibition, literature and condition
 * sections. No fields are kept between calls, so each new view is built from scratch.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.util.BaseFragment;

/**
 * Fragment showing the review screen of a sample flash auction lot.
 */
public class FlashAuctionItemReviewFragment extends BaseFragment {
    public static final String TAG = "FlashAuctionItemReviewFragment";

    /*
     * Life cycle
     */

    public FlashAuctionItemReviewFragment() {
        // empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View v = inflater.inflate(R.layout.fragment_item_review, container, false);

        Button btn = (Button) v.findViewById(R.id.btnAction);
        // The null check lets the same code run against a layout that has no btnAction view; in
        // that case the screen simply has no action button.
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("Join the Flash Auction");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // present test account picker
                    String items[] = new String[]{"dummy1", "dummy2", "dummy3"};
                    // The activity is the dialog's context, so this runs only while the fragment
                    // is attached. The items map to indices 0 to 2 in the order listed, which is
                    // the value that arrives as which in the handler below.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Choose Test Account")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });
        }

        ((TextView) v.findViewById(R.id.lblTitle)).setText("6 Bottles of Dominus 1983");
        ((ViewPager) v.findViewById(R.id.viewPager)).setAdapter(new PagerAdapter() {
            // Removes the page that instantiateItem added; the object is the ImageView itself, so
            // the cast holds.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // A single page means the pager shows one image and nothing to swipe to.
                return 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call builds a new ImageView, adds it to the container and returns it as the
                // page key. isViewFromObject can then match pages by identity.
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(R.drawable.wine);
                container.addView(iv);
                return iv;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ((TextView) v.findViewById(R.id.lblValue)).setText("$2000 - $3000");

        // description
        View headerDesc = v.findViewById(R.id.lblDescriptionHeader);
        // The header and description views are used without null checks, so the layout must
        // contain them; only the read-more link is optional.
        TextView desc = (TextView) v.findViewById(R.id.lblDescription);
        View descReadMore = v.findViewById(R.id.lblReadMore);
        headerDesc.setVisibility(View.VISIBLE);
        desc.setText("6 Bottles of Dominus in excellent condition");
        desc.setVisibility(View.VISIBLE);
        if (descReadMore != null) {
            descReadMore.setVisibility(View.VISIBLE);
        }

        // hide artist
        ((TextView) v.findViewById(R.id.lblTitleArtist)).setVisibility(View.GONE);
        // The label and its container are both hidden, so no empty space is left where the artist
        // block was.
        v.findViewById(R.id.containerArtist).setVisibility(View.GONE);

        // hide provenance
        View headerProv = v.findViewById(R.id.lblProvenanceHeader);
        TextView prov = (TextView) v.findViewById(R.id.lblProvenance);
        // Each hidden section sets both its header and its body to GONE, so no header is left
        // without content and no layout space is kept.
        headerProv.setVisibility(View.GONE);
        prov.setVisibility(View.GONE);

        // hide size
        View headerSize = v.findViewById(R.id.lblSizeHeader);
        TextView size = (TextView) v.findViewById(R.id.lblSize);
        headerSize.setVisibility(View.GONE);
        size.setVisibility(View.GONE);

        // hide exhibitions
        View headerExh = v.findViewById(R.id.lblExhibitedHeader);
        TextView exh = (TextView) v.findViewById(R.id.lblExhibited);
        headerExh.setVisibility(View.GONE);
        exh.setVisibility(View.GONE);

        // hide literature
        View headerLit = v.findViewById(R.id.lblLiteratureHeader);
        TextView lit = (TextView) v.findViewById(R.id.lblLiterature);
        headerLit.setVisibility(View.GONE);
        lit.setVisibility(View.GONE);

        // hide condition
        View headerCond = v.findViewById(R.id.lblConditionHeader);
        TextView cond = (TextView) v.findViewById(R.id.lblCondition);
        headerCond.setVisibility(View.GONE);
        cond.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the base class; nothing here depends on the activity.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "FlashAuctionItemReview";
    }

}
