/*
 * Implements the browse screen of the menu drawer, which hosts the category list and routes its
 * callbacks to other screens. Clicking a category opens the two-pane catalog of upcoming lots
 * filtered to that category. An auction opens its lots, view bids opens the user's bids for that
 * auction, and a lot opens the single-pane item review. Several of the callbacks do nothing here.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;

import com.fentazo.auctions.CategoryQueryFragment;
import com.fentazo.auctions.ClassicAuctionQueryFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.util.ArrayList;

public class BrowseActivity extends MenuDrawerActivity implements ClassicAuctionQueryFragment.Callbacks,
                                                               CategoryQueryFragment.Callbacks,
                                                               LotQueryFragment.Callbacks {


    @Override
    protected boolean shouldOverlayMenuDrawer () {
        // The drawer overlays the content unless the resource flag selects a static sidebar.
        return !getResources().getBoolean(R.bool.home_menu_static_sidebar);
    }

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption () {
        return MenuDrawerOption.BROWSE;
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title_browse);

        FragmentManager fm = getSupportFragmentManager();
        // Adds the category list only to an empty container, so the fragment that the
        // FragmentManager restores after recreation is not added a second time.
        if (fm.findFragmentById(R.id.fragment) == null) {
            Fragment catFrag = CategoryQueryFragment.createInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment, catFrag);
            ft.commit();
        }
    }

    /**
     * Query errors and empty lists cause no action on this screen.
     */
    public void onCategoryQueryError (Exception error) {
        // nothing to do
    }

    public void onCategoryListEmpty () {
    }

    public void onCategoryClick (int position,
                                 CategorySummaryEntry category, SparseBooleanArray checked) {
        // Builds the upcoming-lots URL with a single-category filter, so the catalog shows only
        // the lots of the clicked category.
        AuctionsApiUrlParamBuilder paramBuilder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs
                .getUpcomingLotsURL(), true);
        ArrayList<CategorySummaryEntry> catArray = new ArrayList<>();
        catArray.add(category);
        paramBuilder.setCategories(catArray);

        Intent catIntent = new Intent(this, CatalogTwoPaneActivity.class);
        catIntent.putExtra(CatalogTwoPaneActivity.ARG_TITLE, category.getName());

        // The build rules decide whether the results list shows a header.
        if ( DefaultBuildRules.getInstance().showsHeaderForPastAuctionLots() )
        {
            catIntent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_MODE, LotQueryFragment.MODE_AUCTION_RESULTS_WITH_HEADER);
        }
        else
        {
            catIntent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_MODE, LotQueryFragment.MODE_AUCTION_RESULTS);
        }
        // Marks the catalog as a browse listing and passes the filtered URL that the catalog
        // loads.
        catIntent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_TYPE,
                           CatalogTwoPaneActivity.LotsType.BROWSE.getValue());
        catIntent.putExtra(CatalogTwoPaneActivity.ARG_LOTS_URL, paramBuilder.build());
        startActivity(catIntent);
    }


    /**
     * The navigation callbacks below are required by the interface but need no action on this
     * screen.
     */
    public void onUpcomingAuctionsClick () {

    }

    @Override
    public void onSeePastSalesClick () {

    }

    @Override
    public void onLearnAboutUsClick () {
    }

    @Override
    public void onClassicAuctionItemClick (AuctionSummaryEntry auction) {
        Intent auctionLotsIntent = new Intent(this, AuctionLotsActivity.class);
        auctionLotsIntent.putExtra(AuctionLotsActivity.ARG_AUCTION, auction);
        startActivity(auctionLotsIntent);
    }

    @Override
    protected int getContentView () {
        return R.layout.activity_browse;
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry auction)
    {
        final Intent intent = new Intent(BrowseActivity.this, UserAuctionBidsActivity.class);
        // The bids screen reads the auction under this literal key, so the two screens must use
        // the same string.
        intent.putExtra("key_auction", auction);
        startActivity(intent);

    }

    @Override
    public void onJoinLiveAuctionClick(AuctionSummaryEntry auction)
    {

    }

    /*****************************************
     * LotQueryFragment Callback implementations
     *****************************************/
    public void onLotItemClick (int position, AuctionLotSummaryEntry lotItem) {
        // A null lot item is ignored rather than opening an empty review screen.
        if (lotItem != null) {
            Intent itemReviewSinglePaneIntent =
                    new Intent(this, ItemReviewSinglePaneActivity.class);
            itemReviewSinglePaneIntent
                    .putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
            itemReviewSinglePaneIntent.putExtra(LotItemReviewFragment.ARG_LOT_ITEM, lotItem);
            startActivity(itemReviewSinglePaneIntent);
        }
    }

}
