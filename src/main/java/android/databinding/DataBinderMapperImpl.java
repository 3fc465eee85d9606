/*
 * Maps layout resource ids and view tags to binding objects for the Android data binding
 * framework. getDataBinder takes an inflated root view plus the layout id it came from, checks
 * that the view's tag names that same layout, and returns a new binding wrapped around the view;
 * the array overload does the same for the one layout here whose binding takes several root views.
 * getLayoutId goes the other way, from a tag string back to a layout id, so a tag read from a view
 * can yield the id that getDataBinder expects for it. convertBrIdToString turns a numeric
 * binding-property id into its name through a fixed table. No state is kept, so every call works
 * only from its arguments and these constants.
 */
package android.databinding;

import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityBrandingBinding;
import com.fentazo.auctions.databinding.ActivityItemReviewBinding;
import com.fentazo.auctions.databinding.ActivityLiveSaleBinding;
import com.fentazo.auctions.databinding.ActivityLotResultsBinding;
import com.fentazo.auctions.databinding.ActivityLotsBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerDefaultBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerPremiumBinding;
import com.fentazo.auctions.databinding.ActivityOverlayJumpToLotBinding;
import com.fentazo.auctions.databinding.ActivitySellprocessBinding;
import com.fentazo.auctions.databinding.ActivitySplashscreenBinding;
import com.fentazo.auctions.databinding.ActivityToolbarBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionPastBidsBinding;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.databinding.FragmentAddSavedSearchBinding;
import com.fentazo.auctions.databinding.FragmentBidderRegistrationBinding;
import com.fentazo.auctions.databinding.FragmentChangePasswordBinding;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoBinding;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoPremiumBinding;
import com.fentazo.auctions.databinding.FragmentCommentsBinding;
import com.fentazo.auctions.databinding.FragmentCreditCardRegBinding;
import com.fentazo.auctions.databinding.FragmentEditCardBinding;
import com.fentazo.auctions.databinding.FragmentEditShippingAddressBinding;
import com.fentazo.auctions.databinding.FragmentFiltersBinding;
import com.fentazo.auctions.databinding.FragmentGlobalRegistrationBinding;
import com.fentazo.auctions.databinding.FragmentGroupselectBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewHybridBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewPremiumBinding;
import com.fentazo.auctions.databinding.FragmentPlacebidV2Binding;
import com.fentazo.auctions.databinding.FragmentPostCommentBinding;
import com.fentazo.auctions.databinding.FragmentRegisterBindingImpl;
import com.fentazo.auctions.databinding.FragmentRegisterBindingLandImpl;
import com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationSecondStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationSuccessBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationSuccessNormalBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationThirdStepBinding;
import com.fentazo.auctions.databinding.FragmentResetPasswordBinding;
import com.fentazo.auctions.databinding.FragmentSavedSearchesBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessDetailsBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesGenericBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessIntroBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessNoaccessBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessResultsBinding;
import com.fentazo.auctions.databinding.FragmentSigninBinding;
import com.fentazo.auctions.databinding.FragmentSigninV2Binding;
import com.fentazo.auctions.databinding.FragmentUserAccountInfoBinding;
import com.fentazo.auctions.databinding.FragmentUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.FragmentUserprofileBinding;
import com.fentazo.auctions.databinding.LayoutAddCreditCardBinding;
import com.fentazo.auctions.databinding.LayoutBidLotListItemBinding;
import com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding;
import com.fentazo.auctions.databinding.LayoutConsignmentStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutCreditCardItemBinding;
import com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepHeaderItemBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutResetPasswordBinding;
import com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding;
import com.fentazo.auctions.databinding.MenuDrawerBinding;
import com.fentazo.auctions.databinding.MenuDrawerPremiumBinding;
import com.fentazo.auctions.databinding.RowCalendarEventBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemPremiumBinding;
import com.fentazo.auctions.databinding.RowHybridLotItemBinding;
import com.fentazo.auctions.databinding.RowItemShippingPreferenceBinding;
import com.fentazo.auctions.databinding.RowLotItemBinding;
import com.fentazo.auctions.databinding.RowPastAuctionItemBinding;
import com.fentazo.auctions.databinding.ViewAddressFieldsBinding;
import com.fentazo.auctions.databinding.ViewAuctionLiveNowBinding;
import com.fentazo.auctions.databinding.ViewAuctioninfoFooterBinding;
import com.fentazo.auctions.databinding.ViewBidderRegistrationAddcardBinding;
import com.fentazo.auctions.databinding.ViewEmptyLayoutBinding;
import com.fentazo.auctions.databinding.ViewFilterViewmodeBinding;
import com.fentazo.auctions.databinding.ViewGroupdetailsLotlistRowBinding;
import com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding;
import com.fentazo.auctions.databinding.ViewItemArtistBinding;
import com.fentazo.auctions.databinding.ViewItemArtistPremiumBinding;
import com.fentazo.auctions.databinding.ViewItemCreditcardBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidPremiumBinding;
import com.fentazo.auctions.databinding.ViewLiveNowBinding;
import com.fentazo.auctions.databinding.ViewMaxSpendableBinding;
import com.fentazo.auctions.databinding.ViewOverlayJumpToLotBinding;
import com.fentazo.auctions.databinding.ViewPreferredPaymentMethodBinding;
import com.fentazo.auctions.databinding.ViewProfileBinding;
import com.fentazo.auctions.databinding.ViewRegisterBinding;
import com.fentazo.auctions.databinding.ViewSellprocessContactBinding;
import com.fentazo.auctions.databinding.ViewSellprocessDescriptionBinding;
import com.fentazo.auctions.databinding.ViewSellprocessDimensionsBinding;
import com.fentazo.auctions.databinding.ViewSigninBinding;
import com.fentazo.auctions.databinding.ViewSigninV2Binding;
import com.fentazo.auctions.databinding.ViewTimeLeftBinding;

/**
 * Extends the data binding library's DataBinderMapper and overrides its four lookups; it declares
 * no fields, so each result depends only on the arguments and on the constants in R and in the key
 * table below.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Needs no setup: nothing is cached or loaded, so any instance gives the same answers and
     * creating one has no side effect.
     */
    public DataBinderMapperImpl() {
    }

    /**
     * Builds the binding for one inflated root view. The caller supplies the layout id it
     * inflated, and the view's tag must name that same layout, so a view is never paired with
     * another layout's binding class. There are three outcomes: a new binding for a listed id with
     * a matching tag, an exception for a listed id whose view has no tag or a different one, and
     * null for an id no case lists.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Java requires every case label to be a compile-time constant, which the R.layout fields
        // here are; two labels with the same value would not compile. The order of the cases has
        // no effect on which one runs, because only the id selects a case.
        switch(layoutId) {
                // Each case body sits in its own braces so that every case can declare its own
                // local named tag; without the braces the repeated declarations of tag in one
                // switch would not compile.
                case R.layout.activity_branding:
                    {
                        // Only the tag of the view passed in is read; no child or parent of it is
                        // examined, so the caller must pass the root view that carries the
                        // layout's tag.
                        final Object tag = view.getTag();
                        // A missing tag is reported with a plain RuntimeException, apart from the
                        // IllegalArgumentException used when a tag is present but wrong, so the
                        // two failures differ by type and by message.
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        // The comparison is exact and is made by the tag object's own equals. A
                        // String tag 'layout/activity_branding_0' succeeds;
                        // 'layout/activity_branding_1', or the same text in other letter case,
                        // fails and falls through to the throw below.
                        if(tag.equals("layout/activity_branding_0")) {
                            // A fresh binding is created on each successful call; nothing here
                            // remembers an earlier binding made for the same view.
                            return new ActivityBrandingBinding(bindingComponent, view);
                        }
                        // The received tag is appended to the message, so a view tagged
                        // 'layout/activity_lots_0' but passed with the activity_branding id
                        // produces a message ending in 'Received: layout/activity_lots_0', which
                        // shows both halves of the mismatched pair.
                        throw new IllegalArgumentException("The tag for activity_branding is invalid. Received: " + tag);
                    }
                // Example: a view whose tag is 'layout/activity_item_review_0', passed with
                // R.layout.activity_item_review, reaches this case, passes both checks and comes
                // back wrapped in an ActivityItemReviewBinding.
                case R.layout.activity_item_review:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_item_review_0")) {
                            return new ActivityItemReviewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_item_review is invalid. Received: " + tag);
                    }
                // A live sale root passed with the id of some other layout is not redirected here:
                // the switch picks the case by id alone, so the tag check in that other case fails
                // and throws.
                case R.layout.activity_live_sale:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_live_sale_0")) {
                            return new ActivityLiveSaleBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_live_sale is invalid. Received: " + tag);
                    }
                // The tag 'layout/activity_lots_0' starts the same way as this layout's tag but is
                // not equal to it, so a lots view passed with this id is rejected; matching is
                // never done by prefix.
                case R.layout.activity_lot_results:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_lot_results_0")) {
                            return new ActivityLotResultsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_lot_results is invalid. Received: " + tag);
                    }
                // The id decides which case runs and the tag only confirms it: a view tagged
                // 'layout/activity_lots_0' passed with R.layout.activity_lots yields an
                // ActivityLotsBinding, and the same view with any other listed id throws.
                case R.layout.activity_lots:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_lots_0")) {
                            return new ActivityLotsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_lots is invalid. Received: " + tag);
                    }
                // The default and premium drawer activity layouts have separate ids, tags and
                // binding classes; which one is built is settled before this method runs, by the
                // id the caller passes.
                case R.layout.activity_menudrawer_default:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_menudrawer_default_0")) {
                            return new ActivityMenudrawerDefaultBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_menudrawer_default is invalid. Received: " + tag);
                    }
                // Example: a view from the premium drawer layout passed with the default layout's
                // id fails in the case above, and the message quotes its tag
                // 'layout/activity_menudrawer_premium_0'.
                case R.layout.activity_menudrawer_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_menudrawer_premium_0")) {
                            return new ActivityMenudrawerPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_menudrawer_premium is invalid. Received: " + tag);
                    }
                // This activity layout and view_overlay_jump_to_lot further down are distinct
                // entries with different tags, so a view from one cannot be bound under the
                // other's id.
                case R.layout.activity_overlay_jump_to_lot:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_overlay_jump_to_lot_0")) {
                            return new ActivityOverlayJumpToLotBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_overlay_jump_to_lot is invalid. Received: " + tag);
                    }
                // Only the tag text is checked, not the view's class; any view whose tag equals
                // 'layout/activity_sellprocess_0' is handed to the ActivitySellprocessBinding
                // constructor.
                case R.layout.activity_sellprocess:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_sellprocess_0")) {
                            return new ActivitySellprocessBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_sellprocess is invalid. Received: " + tag);
                    }
                // A tag that is not a String, such as an Integer, is not null and so passes the
                // first check, but its equals cannot match the string, so this case throws
                // IllegalArgumentException.
                case R.layout.activity_splashscreen:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_splashscreen_0")) {
                            return new ActivitySplashscreenBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_splashscreen is invalid. Received: " + tag);
                    }
                // Every case ends in return or throw, so control never falls through into the next
                // case, and a failed tag check leaves the switch at once without trying later
                // cases.
                case R.layout.activity_toolbar:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_toolbar_0")) {
                            return new ActivityToolbarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_toolbar is invalid. Received: " + tag);
                    }
                // activity_user_auction_bids and fragment_user_auction_bids each have their own
                // case; the id passed picks one, and the tag must carry that same layout name.
                case R.layout.activity_user_auction_bids:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_user_auction_bids_0")) {
                            return new ActivityUserAuctionBidsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_user_auction_bids is invalid. Received: " + tag);
                    }
                // Example: tag 'layout/activity_user_auction_past_bids_0' passed with
                // R.layout.activity_user_auction_bids is not equal to
                // 'layout/activity_user_auction_bids_0', so the previous case throws and this one
                // is never reached.
                case R.layout.activity_user_auction_past_bids:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_user_auction_past_bids_0")) {
                            return new ActivityUserAuctionPastBidsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_user_auction_past_bids is invalid. Received: " + tag);
                    }
                // A layout added to this mapper needs a case here with its tag and binding class
                // and a matching entry in getLayoutId; without the case, this method returns null
                // for the new id instead of a binding.
                case R.layout.activity_watch_lot_list:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/activity_watch_lot_list_0")) {
                            return new ActivityWatchLotListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_watch_lot_list is invalid. Received: " + tag);
                    }
                // The RuntimeException for a missing tag is unchecked, so callers are not forced
                // to catch it; an untagged view makes the call fail at run time rather than return
                // null.
                case R.layout.fragment_add_saved_search:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_add_saved_search_0")) {
                            return new FragmentAddSavedSearchBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_add_saved_search is invalid. Received: " + tag);
                    }
                // Example: id R.layout.fragment_bidder_registration with a view tagged
                // 'layout/fragment_bidder_registration_0' returns a
                // FragmentBidderRegistrationBinding; the same view with a null tag throws before
                // any binding is created.
                case R.layout.fragment_bidder_registration:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_bidder_registration_0")) {
                            return new FragmentBidderRegistrationBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_bidder_registration is invalid. Received: " + tag);
                    }
                // fragment_change_password, fragment_reset_password and layout_reset_password are
                // three separate cases with their own tags, so a view from one of them is refused
                // by the other two.
                case R.layout.fragment_change_password:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_change_password_0")) {
                            return new FragmentChangePasswordBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                    }
                // The plain and premium classic auction info layouts differ only by the '_premium'
                // part of the tag; since the match is exact,
                // 'layout/fragment_classic_auction_info_premium_0' never satisfies this case.
                case R.layout.fragment_classic_auction_info:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_classic_auction_info_0")) {
                            return new FragmentClassicAuctionInfoBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_classic_auction_info is invalid. Received: " + tag);
                    }
                // Which of the two auction info binding classes a caller gets is fixed entirely by
                // the id passed in; this case builds only the premium one.
                case R.layout.fragment_classic_auction_info_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_classic_auction_info_premium_0")) {
                            return new FragmentClassicAuctionInfoPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_classic_auction_info_premium is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/fragment_comments_0' passed with
                // R.layout.fragment_post_comment is rejected by the post comment case, whose
                // message reports the received comments tag.
                case R.layout.fragment_comments:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_comments_0")) {
                            return new FragmentCommentsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_comments is invalid. Received: " + tag);
                    }
                // The throw comes before construction, so FragmentCreditCardRegBinding is only
                // ever built for a view whose tag has already been checked.
                case R.layout.fragment_credit_card_reg:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_credit_card_reg_0")) {
                            return new FragmentCreditCardRegBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_credit_card_reg is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/view_item_creditcard_0' passed with
                // R.layout.fragment_edit_card throws here; the names share a card theme but their
                // tags differ.
                case R.layout.fragment_edit_card:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_edit_card_0")) {
                            return new FragmentEditCardBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_edit_card is invalid. Received: " + tag);
                    }
                // fragment_edit_shipping_address and layout_edit_shipping_address further down are
                // separate ids with separate tags; the part of a tag before the slash marks the
                // resource folder, as the 'layout-land/' tag under fragment_register shows.
                case R.layout.fragment_edit_shipping_address:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_edit_shipping_address_0")) {
                            return new FragmentEditShippingAddressBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_edit_shipping_address is invalid. Received: " + tag);
                    }
                // Example: R.layout.fragment_filters with tag 'layout/fragment_filters_0' returns
                // a FragmentFiltersBinding; with tag 'layout/view_filter_viewmode_0' it throws
                // IllegalArgumentException naming fragment_filters.
                case R.layout.fragment_filters:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_filters_0")) {
                            return new FragmentFiltersBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_filters is invalid. Received: " + tag);
                    }
                // Example: a view whose tag was cleared to null before this call throws 'view must
                // have a tag' here, even though the id is a listed one.
                case R.layout.fragment_global_registration:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_global_registration_0")) {
                            return new FragmentGlobalRegistrationBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_global_registration is invalid. Received: " + tag);
                    }
                // The binding receives the same DataBindingComponent the caller passed, unchanged;
                // this method neither creates nor checks it.
                case R.layout.fragment_groupselect:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_groupselect_0")) {
                            return new FragmentGroupselectBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_groupselect is invalid. Received: " + tag);
                    }
                // The plain, hybrid and premium item layouts each get their own case and binding
                // class; the tag suffixes '_hybrid' and '_premium' keep them apart under exact
                // matching.
                case R.layout.fragment_item_review:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_item_review_0")) {
                            return new FragmentItemReviewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_item_review is invalid. Received: " + tag);
                    }
                case R.layout.fragment_item_review_hybrid:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_item_review_hybrid_0")) {
                            return new FragmentItemReviewHybridBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_item_review_hybrid is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/fragment_item_review_hybrid_0' passed with this
                // premium id fails, and the message names fragment_item_review_premium as the
                // layout whose tag was expected.
                case R.layout.fragment_item_review_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_item_review_premium_0")) {
                            return new FragmentItemReviewPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_item_review_premium is invalid. Received: " + tag);
                    }
                // The tag includes the 'v2' part of the layout name, so only
                // 'layout/fragment_placebid_v2_0' is accepted; a tag without it belongs to no case
                // here.
                case R.layout.fragment_placebid_v2:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_placebid_v2_0")) {
                            return new FragmentPlacebidV2Binding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_placebid_v2 is invalid. Received: " + tag);
                    }
                // Example: the id R.layout.fragment_post_comment with a view tagged
                // 'layout/fragment_post_comment_0' yields a FragmentPostCommentBinding wrapping
                // that view.
                case R.layout.fragment_post_comment:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_post_comment_0")) {
                            return new FragmentPostCommentBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_post_comment is invalid. Received: " + tag);
                    }
                // This is the one case with two accepted tags, one per resource folder, because
                // the same layout id has a landscape variant with its own binding class. Here the
                // tag, not the id, decides which class is built.
                case R.layout.fragment_register:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        // Example: a view from the landscape folder carries
                        // 'layout-land/fragment_register_0' and gets
                        // FragmentRegisterBindingLandImpl; the two tags are distinct strings, so
                        // swapping the order of these checks would change no result.
                        if(tag.equals("layout-land/fragment_register_0")) {
                            return new FragmentRegisterBindingLandImpl(bindingComponent, view);
                        }
                        // The default folder's tag builds FragmentRegisterBindingImpl; both
                        // classes come back through the ViewDataBinding return type, so the caller
                        // sees the same declared type whichever folder was used.
                        if(tag.equals("layout/fragment_register_0")) {
                            return new FragmentRegisterBindingImpl(bindingComponent, view);
                        }
                        // A tag matching neither folder, including one from a different layout,
                        // ends here; the message names fragment_register without saying which of
                        // the two tags was expected.
                        throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
                    }
                // fragment_register_to_bid_second_step and fragment_registration_second_step look
                // alike but are separate ids with separate tags, and each case accepts only its
                // own.
                case R.layout.fragment_register_to_bid_second_step:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_register_to_bid_second_step_0")) {
                            return new FragmentRegisterToBidSecondStepBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_register_to_bid_second_step is invalid. Received: " + tag);
                    }
                // The first, second and third registration step layouts are independent cases;
                // nothing here enforces any order in which their bindings are created.
                case R.layout.fragment_registration_first_step:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_registration_first_step_0")) {
                            return new FragmentRegistrationFirstStepBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_registration_first_step is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/fragment_registration_first_step_0' passed with
                // this second step id throws IllegalArgumentException quoting the first step tag.
                case R.layout.fragment_registration_second_step:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_registration_second_step_0")) {
                            return new FragmentRegistrationSecondStepBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_registration_second_step is invalid. Received: " + tag);
                    }
                // fragment_registration_success and fragment_registration_success_normal differ by
                // the '_normal' suffix; the shorter tag does not equal the longer one, so each
                // view binds only under its own id.
                case R.layout.fragment_registration_success:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_registration_success_0")) {
                            return new FragmentRegistrationSuccessBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_registration_success is invalid. Received: " + tag);
                    }
                case R.layout.fragment_registration_success_normal:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_registration_success_normal_0")) {
                            return new FragmentRegistrationSuccessNormalBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_registration_success_normal is invalid. Received: " + tag);
                    }
                // Example: R.layout.fragment_registration_third_step with tag
                // 'layout/fragment_registration_third_step_0' returns a
                // FragmentRegistrationThirdStepBinding.
                case R.layout.fragment_registration_third_step:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_registration_third_step_0")) {
                            return new FragmentRegistrationThirdStepBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_registration_third_step is invalid. Received: " + tag);
                    }
                case R.layout.fragment_reset_password:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_reset_password_0")) {
                            return new FragmentResetPasswordBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
                    }
                // fragment_saved_searches and fragment_add_saved_search have unrelated ids, and
                // neither tag is a prefix-free variant of the other, so each case accepts only its
                // own exact string.
                case R.layout.fragment_saved_searches:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_saved_searches_0")) {
                            return new FragmentSavedSearchesBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_saved_searches is invalid. Received: " + tag);
                    }
                // The sell process fragments for details, images, images_generic, intro, noaccess
                // and results are each one case with one tag; which binding is built follows only
                // from the id given.
                case R.layout.fragment_sellprocess_details:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_details_0")) {
                            return new FragmentSellprocessDetailsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_details is invalid. Received: " + tag);
                    }
                case R.layout.fragment_sellprocess_images:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_images_0")) {
                            return new FragmentSellprocessImagesBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_images is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/fragment_sellprocess_images_0' passed with
                // R.layout.fragment_sellprocess_images_generic is refused, because its tag lacks
                // the '_generic' part.
                case R.layout.fragment_sellprocess_images_generic:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_images_generic_0")) {
                            return new FragmentSellprocessImagesGenericBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_images_generic is invalid. Received: " + tag);
                    }
                case R.layout.fragment_sellprocess_intro:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_intro_0")) {
                            return new FragmentSellprocessIntroBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_intro is invalid. Received: " + tag);
                    }
                // Example: a view with no tag passed with R.layout.fragment_sellprocess_noaccess
                // throws RuntimeException rather than IllegalArgumentException, since the null
                // check runs first.
                case R.layout.fragment_sellprocess_noaccess:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_noaccess_0")) {
                            return new FragmentSellprocessNoaccessBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_noaccess is invalid. Received: " + tag);
                    }
                case R.layout.fragment_sellprocess_results:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_sellprocess_results_0")) {
                            return new FragmentSellprocessResultsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_sellprocess_results is invalid. Received: " + tag);
                    }
                // fragment_signin, fragment_signin_v2, view_signin and view_signin_v2 are four
                // separate cases; the '_v2' inside the tag and the folder-relative layout name
                // keep each of them apart.
                case R.layout.fragment_signin:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_signin_0")) {
                            return new FragmentSigninBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_signin is invalid. Received: " + tag);
                    }
                case R.layout.fragment_signin_v2:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_signin_v2_0")) {
                            return new FragmentSigninV2Binding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_signin_v2 is invalid. Received: " + tag);
                    }
                // fragment_user_account_info and layout_user_account_info share most of their name
                // yet have different tags, 'layout/fragment_user_account_info_0' and
                // 'layout/layout_user_account_info_0'.
                case R.layout.fragment_user_account_info:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_user_account_info_0")) {
                            return new FragmentUserAccountInfoBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_user_account_info is invalid. Received: " + tag);
                    }
                case R.layout.fragment_user_auction_bids:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_user_auction_bids_0")) {
                            return new FragmentUserAuctionBidsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_user_auction_bids is invalid. Received: " + tag);
                    }
                // Example: R.layout.fragment_userprofile paired with a view tagged
                // 'layout/view_profile_0' throws, since the tag names a different layout.
                case R.layout.fragment_userprofile:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/fragment_userprofile_0")) {
                            return new FragmentUserprofileBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_userprofile is invalid. Received: " + tag);
                    }
                // For layouts whose own names begin with 'layout_', the tag repeats the word, as
                // in 'layout/layout_add_credit_card_0': the first part is the folder, the second
                // the layout name.
                case R.layout.layout_add_credit_card:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_add_credit_card_0")) {
                            return new LayoutAddCreditCardBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_add_credit_card is invalid. Received: " + tag);
                    }
                case R.layout.layout_bid_lot_list_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_bid_lot_list_item_0")) {
                            return new LayoutBidLotListItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_bid_lot_list_item is invalid. Received: " + tag);
                    }
                // The single step item layout and the steps header layout in the next case are
                // separate, so an item view cannot be bound as the whole header or the other way
                // round.
                case R.layout.layout_consignment_step_header_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_consignment_step_header_item_0")) {
                            return new LayoutConsignmentStepHeaderItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_consignment_step_header_item is invalid. Received: " + tag);
                    }
                case R.layout.layout_consignment_steps_header:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_consignment_steps_header_0")) {
                            return new LayoutConsignmentStepsHeaderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_consignment_steps_header is invalid. Received: " + tag);
                    }
                case R.layout.layout_credit_card_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_credit_card_item_0")) {
                            return new LayoutCreditCardItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_credit_card_item is invalid. Received: " + tag);
                    }
                case R.layout.layout_edit_shipping_address:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_edit_shipping_address_0")) {
                            return new LayoutEditShippingAddressBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_edit_shipping_address is invalid. Received: " + tag);
                    }
                // Example: tag 'layout/layout_registration_steps_header_0' passed with
                // R.layout.layout_registration_step_header_item throws here, since 'steps_header'
                // is not 'step_header_item'.
                case R.layout.layout_registration_step_header_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_registration_step_header_item_0")) {
                            return new LayoutRegistrationStepHeaderItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_registration_step_header_item is invalid. Received: " + tag);
                    }
                case R.layout.layout_registration_steps_header:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_registration_steps_header_0")) {
                            return new LayoutRegistrationStepsHeaderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_registration_steps_header is invalid. Received: " + tag);
                    }
                case R.layout.layout_reset_password:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_reset_password_0")) {
                            return new LayoutResetPasswordBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_reset_password is invalid. Received: " + tag);
                    }
                case R.layout.layout_user_account_info:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/layout_user_account_info_0")) {
                            return new LayoutUserAccountInfoBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_user_account_info is invalid. Received: " + tag);
                    }
                // menu_drawer and menu_drawer_premium are separate from the activity_menudrawer
                // layouts earlier; their names and tags differ, so each binding class pairs with
                // exactly one tag.
                case R.layout.menu_drawer:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/menu_drawer_0")) {
                            return new MenuDrawerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for menu_drawer is invalid. Received: " + tag);
                    }
                case R.layout.menu_drawer_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/menu_drawer_premium_0")) {
                            return new MenuDrawerPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for menu_drawer_premium is invalid. Received: " + tag);
                    }
                case R.layout.row_calendar_event:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_calendar_event_0")) {
                            return new RowCalendarEventBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_calendar_event is invalid. Received: " + tag);
                    }
                // Row layouts are bound one view at a time exactly like activity layouts; this
                // method makes no distinction between a list row and any other root view.
                case R.layout.row_classicauction_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_classicauction_item_0")) {
                            return new RowClassicauctionItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_classicauction_item is invalid. Received: " + tag);
                    }
                case R.layout.row_classicauction_item_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_classicauction_item_premium_0")) {
                            return new RowClassicauctionItemPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_classicauction_item_premium is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/row_lot_item_0' passed with
                // R.layout.row_hybrid_lot_item throws, while the same view passed with
                // R.layout.row_lot_item yields a RowLotItemBinding.
                case R.layout.row_hybrid_lot_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_hybrid_lot_item_0")) {
                            return new RowHybridLotItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_hybrid_lot_item is invalid. Received: " + tag);
                    }
                case R.layout.row_item_shipping_preference:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_item_shipping_preference_0")) {
                            return new RowItemShippingPreferenceBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_item_shipping_preference is invalid. Received: " + tag);
                    }
                case R.layout.row_lot_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_lot_item_0")) {
                            return new RowLotItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_lot_item is invalid. Received: " + tag);
                    }
                // Example: the id R.layout.row_past_auction_item with tag
                // 'layout/row_past_auction_item_0' returns a RowPastAuctionItemBinding for that
                // row view.
                case R.layout.row_past_auction_item:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/row_past_auction_item_0")) {
                            return new RowPastAuctionItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for row_past_auction_item is invalid. Received: " + tag);
                    }
                case R.layout.view_address_fields:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_address_fields_0")) {
                            return new ViewAddressFieldsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_address_fields is invalid. Received: " + tag);
                    }
                // view_auction_live_now and view_live_now further down are separate cases;
                // 'layout/view_live_now_0' does not equal this case's tag, so neither view binds
                // under the other id.
                case R.layout.view_auction_live_now:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_auction_live_now_0")) {
                            return new ViewAuctionLiveNowBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_auction_live_now is invalid. Received: " + tag);
                    }
                case R.layout.view_auctioninfo_footer:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_auctioninfo_footer_0")) {
                            return new ViewAuctioninfoFooterBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_auctioninfo_footer is invalid. Received: " + tag);
                    }
                case R.layout.view_bidder_registration_addcard:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_bidder_registration_addcard_0")) {
                            return new ViewBidderRegistrationAddcardBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_bidder_registration_addcard is invalid. Received: " + tag);
                    }
                // A layout named as empty still needs its tag; an untagged view passed with this
                // id throws the RuntimeException like any other case.
                case R.layout.view_empty_layout:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_empty_layout_0")) {
                            return new ViewEmptyLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_empty_layout is invalid. Received: " + tag);
                    }
                case R.layout.view_filter_viewmode:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_filter_viewmode_0")) {
                            return new ViewFilterViewmodeBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_filter_viewmode is invalid. Received: " + tag);
                    }
                case R.layout.view_groupdetails_lotlist_row:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_groupdetails_lotlist_row_0")) {
                            return new ViewGroupdetailsLotlistRowBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_groupdetails_lotlist_row is invalid. Received: " + tag);
                    }
                case R.layout.view_identification_references:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_identification_references_0")) {
                            return new ViewIdentificationReferencesBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_identification_references is invalid. Received: " + tag);
                    }
                // The plain artist layout is bound from a single view; its premium counterpart in
                // the next case is built from an array instead.
                case R.layout.view_item_artist:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_item_artist_0")) {
                            return new ViewItemArtistBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_item_artist is invalid. Received: " + tag);
                    }
                // This layout's binding class is built from an array of root views, so the
                // single-view path wraps the one view in an array before calling it; the tag is
                // checked on that view only.
                case R.layout.view_item_artist_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_item_artist_premium_0")) {
                            // Example: a view tagged 'layout/view_item_artist_premium_0' becomes
                            // the only element of the new array, giving the same binding as the
                            // array overload below with a one-element array, except that the array
                            // overload skips the tag check.
                            return new ViewItemArtistPremiumBinding(bindingComponent, new View[]{view});
                        }
                        throw new IllegalArgumentException("The tag for view_item_artist_premium is invalid. Received: " + tag);
                    }
                case R.layout.view_item_creditcard:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_item_creditcard_0")) {
                            return new ViewItemCreditcardBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_item_creditcard is invalid. Received: " + tag);
                    }
                // The plain and premium place bid views each have a case of their own; this one
                // builds ViewItemPlacebidBinding only for tag 'layout/view_item_placebid_0'.
                case R.layout.view_item_placebid:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_item_placebid_0")) {
                            return new ViewItemPlacebidBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_item_placebid is invalid. Received: " + tag);
                    }
                case R.layout.view_item_placebid_premium:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_item_placebid_premium_0")) {
                            return new ViewItemPlacebidPremiumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_item_placebid_premium is invalid. Received: " + tag);
                    }
                case R.layout.view_live_now:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_live_now_0")) {
                            return new ViewLiveNowBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_live_now is invalid. Received: " + tag);
                    }
                case R.layout.view_max_spendable:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_max_spendable_0")) {
                            return new ViewMaxSpendableBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_max_spendable is invalid. Received: " + tag);
                    }
                // Example: a view tagged 'layout/activity_overlay_jump_to_lot_0' passed with
                // R.layout.view_overlay_jump_to_lot throws, naming view_overlay_jump_to_lot in the
                // message.
                case R.layout.view_overlay_jump_to_lot:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_overlay_jump_to_lot_0")) {
                            return new ViewOverlayJumpToLotBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_overlay_jump_to_lot is invalid. Received: " + tag);
                    }
                case R.layout.view_preferred_payment_method:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_preferred_payment_method_0")) {
                            return new ViewPreferredPaymentMethodBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_preferred_payment_method is invalid. Received: " + tag);
                    }
                case R.layout.view_profile:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_profile_0")) {
                            return new ViewProfileBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_profile is invalid. Received: " + tag);
                    }
                // view_register accepts a single tag, unlike fragment_register above, so a
                // 'layout-land/' tag for this layout would be rejected here.
                case R.layout.view_register:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_register_0")) {
                            return new ViewRegisterBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_register is invalid. Received: " + tag);
                    }
                case R.layout.view_sellprocess_contact:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_sellprocess_contact_0")) {
                            return new ViewSellprocessContactBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_sellprocess_contact is invalid. Received: " + tag);
                    }
                case R.layout.view_sellprocess_description:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_sellprocess_description_0")) {
                            return new ViewSellprocessDescriptionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_sellprocess_description is invalid. Received: " + tag);
                    }
                case R.layout.view_sellprocess_dimensions:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_sellprocess_dimensions_0")) {
                            return new ViewSellprocessDimensionsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_sellprocess_dimensions is invalid. Received: " + tag);
                    }
                // Example: R.layout.view_signin with tag 'layout/view_signin_v2_0' throws, because
                // the '_v2' tag belongs to the next case.
                case R.layout.view_signin:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_signin_0")) {
                            return new ViewSigninBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_signin is invalid. Received: " + tag);
                    }
                case R.layout.view_signin_v2:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_signin_v2_0")) {
                            return new ViewSigninV2Binding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_signin_v2 is invalid. Received: " + tag);
                    }
                // This is the last case; an id that matches none of the labels skips every case
                // body and reaches the return below.
                case R.layout.view_time_left:
                    {
                        final Object tag = view.getTag();
                        if(tag == null) {
                            throw new RuntimeException("view must have a tag");
                        }
                        if(tag.equals("layout/view_time_left_0")) {
                            return new ViewTimeLeftBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for view_time_left is invalid. Received: " + tag);
                    }
        }
        // Null is returned only for an id that matches no case; a listed id with a bad or missing
        // tag has already thrown, so null never signals a tag problem.
        return null;
    }

    /**
     * Handles a binding built from several root views. Only view_item_artist_premium is supported:
     * every other id returns null, and for that id the array goes straight to the binding
     * constructor with no tag check, so the caller must make sure the views came from that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Example: passing R.layout.view_item_artist with an array returns null here even though
        // the single-view method accepts that id, because only the premium artist layout is listed
        // in this method.
        if(layoutId != R.layout.view_item_artist_premium) {
            return null;
        }
        // The array is passed on as given; an empty array or null elements are not checked here
        // and are left to the binding's constructor.
        return new ViewItemArtistPremiumBinding(bindingComponent, views);
    }

    /**
     * Runs the tag check in reverse: given the text of a root view's tag, it returns the layout id
     * that text names, or 0 when the text is null or unknown. 0 can mean no layout because Android
     * resource ids are never 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Switching on a null String throws NullPointerException in Java, so null is answered with
        // 0 before the switch.
        if (tag == null) {
            return 0;
        }
        // A switch on a String matches by hashCode and then equals, so the order of the cases has
        // no effect on the result; each string may appear only once as a label.
        switch(tag) {
            // Example: 'layout/fragment_item_review_0' returns R.layout.fragment_item_review, the
            // same id under which getDataBinder expects that tag, so the two methods agree on each
            // pair.
            case "layout/fragment_item_review_0":
                return R.layout.fragment_item_review;
            case "layout/view_register_0":
                return R.layout.view_register;
            case "layout/activity_overlay_jump_to_lot_0":
                return R.layout.activity_overlay_jump_to_lot;
            case "layout/row_past_auction_item_0":
                return R.layout.row_past_auction_item;
            case "layout/view_sellprocess_dimensions_0":
                return R.layout.view_sellprocess_dimensions;
            case "layout/layout_consignment_step_header_item_0":
                return R.layout.layout_consignment_step_header_item;
            case "layout/fragment_register_to_bid_second_step_0":
                return R.layout.fragment_register_to_bid_second_step;
            case "layout/fragment_placebid_v2_0":
                return R.layout.fragment_placebid_v2;
            case "layout/fragment_item_review_premium_0":
                return R.layout.fragment_item_review_premium;
            case "layout/fragment_sellprocess_details_0":
                return R.layout.fragment_sellprocess_details;
            case "layout/fragment_bidder_registration_0":
                return R.layout.fragment_bidder_registration;
            case "layout/row_lot_item_0":
                return R.layout.row_lot_item;
            case "layout/view_profile_0":
                return R.layout.view_profile;
            case "layout/fragment_sellprocess_results_0":
                return R.layout.fragment_sellprocess_results;
            case "layout/layout_registration_step_header_item_0":
                return R.layout.layout_registration_step_header_item;
            case "layout/view_address_fields_0":
                return R.layout.view_address_fields;
            case "layout/fragment_change_password_0":
                return R.layout.fragment_change_password;
            case "layout/fragment_reset_password_0":
                return R.layout.fragment_reset_password;
            case "layout/layout_user_account_info_0":
                return R.layout.layout_user_account_info;
            case "layout/activity_splashscreen_0":
                return R.layout.activity_splashscreen;
            case "layout/activity_live_sale_0":
                return R.layout.activity_live_sale;
            case "layout/layout_reset_password_0":
                return R.layout.layout_reset_password;
            case "layout/fragment_classic_auction_info_premium_0":
                return R.layout.fragment_classic_auction_info_premium;
            case "layout/activity_lot_results_0":
                return R.layout.activity_lot_results;
            case "layout/fragment_classic_auction_info_0":
                return R.layout.fragment_classic_auction_info;
            case "layout/row_hybrid_lot_item_0":
                return R.layout.row_hybrid_lot_item;
            case "layout/row_item_shipping_preference_0":
                return R.layout.row_item_shipping_preference;
            case "layout/fragment_registration_first_step_0":
                return R.layout.fragment_registration_first_step;
            case "layout/activity_watch_lot_list_0":
                return R.layout.activity_watch_lot_list;
            // Both fragment_register tags map to this one id, here and at the 'layout-land/' case
            // further down; getDataBinder then reads the tag again to choose between the two
            // binding classes.
            case "layout/fragment_register_0":
                return R.layout.fragment_register;
            case "layout/activity_user_auction_bids_0":
                return R.layout.activity_user_auction_bids;
            case "layout/menu_drawer_0":
                return R.layout.menu_drawer;
            case "layout/fragment_post_comment_0":
                return R.layout.fragment_post_comment;
            case "layout/fragment_edit_shipping_address_0":
                return R.layout.fragment_edit_shipping_address;
            case "layout/fragment_add_saved_search_0":
                return R.layout.fragment_add_saved_search;
            case "layout/fragment_item_review_hybrid_0":
                return R.layout.fragment_item_review_hybrid;
            case "layout/fragment_saved_searches_0":
                return R.layout.fragment_saved_searches;
            case "layout/row_classicauction_item_premium_0":
                return R.layout.row_classicauction_item_premium;
            case "layout/fragment_sellprocess_noaccess_0":
                return R.layout.fragment_sellprocess_noaccess;
            case "layout/fragment_signin_v2_0":
                return R.layout.fragment_signin_v2;
            // Example: 'layout-land/fragment_register_0' returns R.layout.fragment_register; the
            // folder is not part of the id, so it can be recovered only from the tag.
            case "layout-land/fragment_register_0":
                return R.layout.fragment_register;
            case "layout/activity_sellprocess_0":
                return R.layout.activity_sellprocess;
            case "layout/fragment_registration_success_0":
                return R.layout.fragment_registration_success;
            case "layout/fragment_user_account_info_0":
                return R.layout.fragment_user_account_info;
            case "layout/view_empty_layout_0":
                return R.layout.view_empty_layout;
            case "layout/fragment_registration_third_step_0":
                return R.layout.fragment_registration_third_step;
            case "layout/view_signin_v2_0":
                return R.layout.view_signin_v2;
            case "layout/view_groupdetails_lotlist_row_0":
                return R.layout.view_groupdetails_lotlist_row;
            case "layout/layout_bid_lot_list_item_0":
                return R.layout.layout_bid_lot_list_item;
            case "layout/view_sellprocess_contact_0":
                return R.layout.view_sellprocess_contact;
            case "layout/activity_lots_0":
                return R.layout.activity_lots;
            case "layout/view_auctioninfo_footer_0":
                return R.layout.view_auctioninfo_footer;
            case "layout/layout_registration_steps_header_0":
                return R.layout.layout_registration_steps_header;
            case "layout/view_auction_live_now_0":
                return R.layout.view_auction_live_now;
            case "layout/view_item_creditcard_0":
                return R.layout.view_item_creditcard;
            case "layout/activity_item_review_0":
                return R.layout.activity_item_review;
            // The premium artist tag maps to its id as usual; the array form of that binding
            // matters only when a binding is built, not in this lookup.
            case "layout/view_item_artist_premium_0":
                return R.layout.view_item_artist_premium;
            case "layout/fragment_sellprocess_images_0":
                return R.layout.fragment_sellprocess_images;
            case "layout/view_bidder_registration_addcard_0":
                return R.layout.view_bidder_registration_addcard;
            case "layout/view_item_artist_0":
                return R.layout.view_item_artist;
            case "layout/menu_drawer_premium_0":
                return R.layout.menu_drawer_premium;
            case "layout/view_overlay_jump_to_lot_0":
                return R.layout.view_overlay_jump_to_lot;
            case "layout/activity_toolbar_0":
                return R.layout.activity_toolbar;
            case "layout/activity_branding_0":
                return R.layout.activity_branding;
            case "layout/fragment_sellprocess_images_generic_0":
                return R.layout.fragment_sellprocess_images_generic;
            case "layout/fragment_groupselect_0":
                return R.layout.fragment_groupselect;
            case "layout/fragment_registration_second_step_0":
                return R.layout.fragment_registration_second_step;
            case "layout/fragment_userprofile_0":
                return R.layout.fragment_userprofile;
            case "layout/view_live_now_0":
                return R.layout.view_live_now;
            case "layout/layout_edit_shipping_address_0":
                return R.layout.layout_edit_shipping_address;
            case "layout/view_sellprocess_description_0":
                return R.layout.view_sellprocess_description;
            case "layout/fragment_registration_success_normal_0":
                return R.layout.fragment_registration_success_normal;
            case "layout/view_signin_0":
                return R.layout.view_signin;
            case "layout/fragment_user_auction_bids_0":
                return R.layout.fragment_user_auction_bids;
            case "layout/activity_menudrawer_default_0":
                return R.layout.activity_menudrawer_default;
            case "layout/view_filter_viewmode_0":
                return R.layout.view_filter_viewmode;
            case "layout/activity_user_auction_past_bids_0":
                return R.layout.activity_user_auction_past_bids;
            case "layout/view_identification_references_0":
                return R.layout.view_identification_references;
            case "layout/view_time_left_0":
                return R.layout.view_time_left;
            case "layout/row_classicauction_item_0":
                return R.layout.row_classicauction_item;
            case "layout/fragment_credit_card_reg_0":
                return R.layout.fragment_credit_card_reg;
            case "layout/layout_credit_card_item_0":
                return R.layout.layout_credit_card_item;
            case "layout/row_calendar_event_0":
                return R.layout.row_calendar_event;
            case "layout/activity_menudrawer_premium_0":
                return R.layout.activity_menudrawer_premium;
            case "layout/fragment_global_registration_0":
                return R.layout.fragment_global_registration;
            case "layout/view_max_spendable_0":
                return R.layout.view_max_spendable;
            case "layout/view_item_placebid_premium_0":
                return R.layout.view_item_placebid_premium;
            case "layout/layout_add_credit_card_0":
                return R.layout.layout_add_credit_card;
            case "layout/fragment_sellprocess_intro_0":
                return R.layout.fragment_sellprocess_intro;
            case "layout/view_preferred_payment_method_0":
                return R.layout.view_preferred_payment_method;
            case "layout/view_item_placebid_0":
                return R.layout.view_item_placebid;
            case "layout/fragment_edit_card_0":
                return R.layout.fragment_edit_card;
            case "layout/fragment_comments_0":
                return R.layout.fragment_comments;
            case "layout/fragment_filters_0":
                return R.layout.fragment_filters;
            case "layout/fragment_signin_0":
                return R.layout.fragment_signin;
            case "layout/layout_consignment_steps_header_0":
                return R.layout.layout_consignment_steps_header;
            // An unlisted tag, including a listed name with a different number at the end such as
            // 'layout/view_profile_1', breaks out here and reaches the return of 0 below.
            default:
                break;
        }
        // 0 is the shared result for unknown and null tags, so a caller cannot tell the two apart
        // from the return value.
        return 0;
    }

    /**
     * Turns a numeric binding-property id into its name by direct array indexing. Example: 0 gives
     * '_all', 5 gives 'brandingViewModel' and 19 gives 'viewModel'; 20 or any negative number
     * gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Both ends are checked, so an out-of-range id returns null instead of throwing
        // ArrayIndexOutOfBoundsException; the upper limit follows the table's length, so a longer
        // table widens the valid range by itself.
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The id is the position in sKeys, so the array's order is part of the contract: inserting
        // a name in the middle shifts every later id onto a different name.
        return InnerBrLookup.sKeys[localId];
    }

    /**
     * Keeps the table in a nested class so that, under Java's class initialisation rules, the
     * array is built on the first read of sKeys rather than when the mapper class itself loads.
     */
    private static class InnerBrLookup {
        /**
         * Entry 0 is '_all' and the remaining names follow in alphabetical order, each index being
         * the id that convertBrIdToString receives. Example: index 9 is 'dealersLicenseState' and
         * index 10 is 'driversLicenseState'.
         */
        static String[] sKeys = new String[]{
            "_all",
            "bankAddress",
            "bankContactName",
            "bankName",
            "bankPhone",
            "brandingViewModel",
            "buttonVisible",
            "colorManager",
            "configurationManager",
            "dealersLicenseState",
            "driversLicenseState",
            "editMode",
            "iconManager",
            "info",
            "passportCountry",
            "progressVisible",
            "requestedBiddingLimit",
            "resalePermit",
            "tenantBuildRules",
            "viewModel"};
    }
}
