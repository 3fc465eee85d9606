/*
 * Hosts one item review fragment, either for a lot or for the flash auction sample, chosen from
 * the intent extras in this order: flash type first, then a lot summary, then a detail URL. The
 * layout is inflated through data binding so the color manager styles it. Because mBinding is read
 * right after super.onCreate, the base class must have called useDataBinding by then. Watching a
 * lot refreshes the menu. A condition report request either goes through the base class or opens a
 * request form on the back stack, which onCloseConditionReport pops.
 */
package com.fentazo.auctions.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.ConditionReportRequestFragment;
import com.fentazo.auctions.FlashAuctionItemReviewFragment;
import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityItemReviewBinding;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;

/**
 * The lot screen on its own: one lot item review fragment (or the flash auction sample when the
 * item type says so) in R.id.fragment. The lot comes from the extras as a summary entry
 * (LotItemReviewFragment.ARG_LOT_ITEM) or, from a notification, as its detail URL
 * (LotItemReviewFragment.ARG_URL). Back returns the lot as last shown, so the list that opened it
 * can update its row.
 */
public class ItemReviewSinglePaneActivity extends ItemReviewBaseActivity
        implements ConditionReportRequestFragment.ConditionReportCallbacks {

    private ActivityItemReviewBinding mBinding;

    @Override
    protected int getContentView() {
        return R.layout.activity_item_review;
    }

    @Override
    protected boolean useDataBinding(ViewGroup parent) {
        // The last argument attaches the inflated layout to parent directly.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_item_review, parent, true);
        mBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The live-now badge belongs to the auction screens; the lot screen shows its own status.
        mBinding.liveNowClickableBadge.getRoot().setVisibility(View.GONE);

        // After a restore the fragment manager already holds the fragment.
        if (savedInstanceState == null) {
            onReplaceFragment(createFragment(), false);
        }
    }

    private Fragment createFragment() {
        if (ARG_ITEM_TYPE_FLASH_AUCTION.equals(getIntent().getStringExtra(ARG_ITEM_TYPE))) {
            return new FlashAuctionItemReviewFragment();
        }
        // A summary entry wins over a URL. ARG_IS_PAST defaults to false, so a lot opened without
        // it is shown as not past.
        AuctionLotSummaryEntry lot = getIntent().getParcelableExtra(LotItemReviewFragment.ARG_LOT_ITEM);
        if (lot != null) {
            return LotItemReviewFragment.createInstance(lot,
                    getIntent().getBooleanExtra(LotItemReviewFragment.ARG_IS_PAST, false));
        }
        // Here the fragment is given the lot's detail URL; a missing URL reaches it as null.
        return LotItemReviewFragment.createInstance(getIntent().getStringExtra(LotItemReviewFragment.ARG_URL));
    }

    @Override
    protected boolean isTopLevel() {
        // Always false, so the lot screen navigates up instead of acting as a top-level screen.
        return false;
    }

    @Override
    protected boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_review_menu, menu);
        return true;
    }

    @Override
    public LotItemReviewFragment getLotItemReviewFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Null while the condition report form or the flash auction fragment sits in the
        // container, so callers must handle a missing lot fragment.
        return f instanceof LotItemReviewFragment ? (LotItemReviewFragment) f : null;
    }

    /**
     * The lot as the screen last loaded it (watched flag and bid included), or null before it has
     * loaded.
     */
    @Override
    public AuctionLotSummaryEntry getAuctionLotSummaryEntry() {
        LotItemReviewFragment f = getLotItemReviewFragment();
        return f != null ? f.getItem() : null;
    }

    @Override
    public void onWatchLot(AuctionLotSummaryEntry item, boolean isWatching) {
        // The action bar star follows the lot's new state.
        invalidateOptionsMenu();
    }

    /**
     * Auctions with a condition report address get an e-mail to it; for the others the user asks
     * through the request form, which closes back to the lot.
     */
    @Override
    public void onRequestConditionReportClick(AuctionLotDetailEntry item) {
        AuctionSummaryEntry auction = item.getAuction();
        if (auction != null && auction.getContactConditionReportEmail() != null) {
            super.onRequestConditionReportClick(item);
        } else {
            // The form replaces the lot fragment; onCloseConditionReport pops the back stack to
            // bring the lot back.
            onReplaceFragment(ConditionReportRequestFragment.newInstance(item), true);
        }
    }

    @Override
    public void onCloseConditionReport() {
        // Pops the most recent back stack entry, which is the request form added above.
        getSupportFragmentManager().popBackStack();
    }
}
