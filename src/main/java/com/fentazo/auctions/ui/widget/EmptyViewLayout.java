/*
 * Builds a vertical, centered empty-state panel by inflating view_empty_layout through data
 * binding, holding an indicator icon, a headline, an explanation, an action button and a
 * background image. Both text lines pass through branding transforms, artist-title substitution
 * and then hybrid text, before they are shown. The static Helper presets fill the panel for one
 * empty case each, picking a grey or normal icon from the tenant's blank-background rule, setting
 * texts and button label, showing the panel and recording an EmptyViewType. That stored type is
 * read when the action button is tapped to choose an analytics event. Taps reach a caller only
 * after setOnClickListener, which also shows or hides the button.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandedString;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.databinding.ViewEmptyLayoutBinding;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.ProcessedAppImageCache;
import com.fentazo.auctions.util.TenantBuildRules;

import java.io.File;

/**
 * A simple widgetized layout container that represents zero results found messaging to a user.
 * It consists of an icon (might be image or vector), two blocks of text and an optional action button.
 * <p/>
 * This is meant to be used anywhere a list is empty.
 *
 */
public class EmptyViewLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Names the empty case on display; each Helper preset sets one value, and trackButtonAction
     * reads it after a button tap, where only ZeroAuctions fires an event.
     */
    public enum EmptyViewType{
        Connectivity,
        Unknown,
        EmptySearch,
        ZeroLot,
        ZeroWonLots,
        ZeroLostLots,
        ZeroAuctions,
        NoPlacedBids,
        ZeroFavArtists,
        NoPastAuctions,
        NoPastBids,
        NoCalendarEvents,
        NoCategories
    }

    private TextView mMessageText;
    private TextView mExplanationText;
    private ImageView mIndicatorImage;
    private Button mActionBtn;
    private ImageView mBackgroundImage;
    /**
     * Stays Unknown until a Helper preset or setEmptyViewType changes it, so taps before that fire
     * no analytics event.
     */
    private EmptyViewType emptyViewType = EmptyViewType.Unknown;

    /**
     * Caller's listener, set only through the overridden setOnClickListener; while it is null,
     * button taps do nothing.
     */
    private OnClickListener mClickListener;


    public EmptyViewLayout(Context context) {
        // Passes null attributes so both constructors share the same inflation, styling and
        // background setup.
        this(context, null);
    }
    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Both managers are handed to the binding so the inflated layout can take its colors and
        // icons from the branding configuration.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this LinearLayout; the
        // child views are then looked up from the binding's root.
        ViewEmptyLayoutBinding viewEmptyLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.view_empty_layout, this, true);
        viewEmptyLayoutBinding.setColorManager(colorManager);
        viewEmptyLayoutBinding.setIconManager(iconManager);
        View rootView = viewEmptyLayoutBinding.getRoot();

        mMessageText = (TextView) rootView.findViewById(R.id.lblAction);
        mExplanationText = (TextView) rootView.findViewById(R.id.lblExplanation);
        mIndicatorImage = (ImageView) rootView.findViewById(R.id.imgIndicator);
        mActionBtn = (Button) rootView.findViewById(R.id.btnAction);
        mBackgroundImage = (ImageView) rootView.findViewById(R.id.imgBackground);
        // With the blank-background rule on, the background image is removed from layout and both
        // text lines switch to grey_88 in place of the layout's own colors.
        if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
            mBackgroundImage.setVisibility(GONE);
            mMessageText.setTextColor(getContext().getResources().getColor(R.color.grey_88));
            mExplanationText.setTextColor(getContext().getResources().getColor(R.color.grey_88));
        }

        // Runs after the tenant check, so an image may still be loaded into the background view
        // even when it was just set to GONE.
        setBackgroundImageBlur(true);
    }


    @Override
    public void onClick(View v) {
        // Registered only on the action button; the listener receives this whole layout as the
        // view, not the button, and analytics are tracked only after it returns.
        if(mClickListener != null) {
            mClickListener.onClick(this);
            trackButtonAction();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
        mActionBtn.setOnClickListener(this);
        setActionable(l != null);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in the centered column;
     * setButtonVisible does the same thing.
     */
    public void setActionable(boolean actionable) {
        if (actionable) {
            mActionBtn.setVisibility(View.VISIBLE);
        } else {
            mActionBtn.setVisibility(View.GONE);
        }
    }

    public void setIconResource(int iconResourceId) {
        // Only the grey artist icon is checked: when the branded singular artist title is "make",
        // ignoring case, it is swapped for ico_nodata_make; every other id, including the non-grey
        // artist icon, is shown unchanged.
        if (iconResourceId == R.drawable.ico_nodata_artist_grey) {
            BrandedString titleForArtist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
            if (titleForArtist != null && titleForArtist.getSingular().equalsIgnoreCase("make")) {
                iconResourceId = R.drawable.ico_nodata_make;
            }
        }
        mIndicatorImage.setImageResource(iconResourceId);
    }

    /**
     * Loads the given image file into the indicator image view.
     */
    public void setIconFile(File imageFile) {
        ImageLoaderWrapper.getImageLoader()
                .load(imageFile)
                .into(mIndicatorImage);
    }

    public void setIconBitmap(Bitmap bitmap) {
        mIndicatorImage.setImageBitmap(bitmap);
    }

    public void setMessageText(int resId) {
        // Resolves the string before branding, so resId must be a valid string resource; getString
        // throws Resources.NotFoundException otherwise, which also applies to a zero id coming
        // from setInfo.
        String text=getResources().getString(resId);
        setActionText(text);
    }

    /**
     * Writes the headline text view, not the button; the button label is set only through
     * setButtonText.
     */
    public void setActionText(String text){
        BrandedString titleForArtist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        // Artist wording is replaced only when a branded artist title is configured; the hybrid
        // transform on the next step is always applied.
        if(titleForArtist != null) {
            text = BrandingController.transformArtistText(text, titleForArtist);
        }
        mMessageText.setText(BrandingController.transformToHybridText(text));
    }

    public void setExplanationText(int resId) {
        // Same path as setMessageText: resolve the resource, then apply artist substitution and
        // the hybrid transform in the String overload.
        String text=getResources().getString(resId);
        setExplanationText(text);
    }

    public void setExplanationText(String text) {
        BrandedString titleForArtist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
        if(titleForArtist != null) {
            text = BrandingController.transformArtistText(text, titleForArtist);
        }
        mExplanationText.setText(BrandingController.transformToHybridText(text));
    }

    /**
     * Clears only the two text lines; icon, button, background and the stored EmptyViewType keep
     * their values.
     */
    public void resetView() {
        mExplanationText.setText("");
        mMessageText.setText("");
    }

    /**
     * Sets icon and both texts only; button label, button visibility, panel visibility and
     * EmptyViewType are left unchanged, so a caller must show the panel itself.
     */
    public void setInfo(EmptyResultsInfo info) {
        setIconResource(info.getIndicatorImageResId());
        setMessageText(info.getMessageTextResId());
        setExplanationText(info.getExplanationTextResId());
    }

    public void setButtonText(int textResourceId) {
        // Only the hybrid transform is applied here; unlike the two text lines, the button label
        // gets no artist-title substitution.
        String text = getResources().getString(textResourceId);
        mActionBtn.setText(BrandingController.transformToHybridText(text));
    }

    public void setButtonVisible(boolean visible) {
        mActionBtn.setVisibility(visible? VISIBLE : GONE);
    }

    public void setEmptyViewType(EmptyViewType emptyViewType) {
        this.emptyViewType = emptyViewType;
    }

    public EmptyViewType getEmptyViewType() {
        return emptyViewType;
    }

    /**
     * Sets the background image, using the processed (blurred) image when blur is requested and
     * no solid empty background color is configured.
     */
    private void setBackgroundImageBlur(boolean blurred) {
        // The solid_empty_background_color bool resource selects bundled drawables over the cached
        // processed image.
        boolean appUsesResources = getResources().getBoolean(R.bool.solid_empty_background_color);
        // Worked cases: blurred with no solid color uses the cached processed file, blurred with a
        // solid color uses empty_background, unblurred uses empty_background or background by the
        // same flag. The constructor always passes true, so only the first two cases occur from
        // it.
        if (blurred && !appUsesResources) {
            File image = ProcessedAppImageCache.getProcessedImageFile(getContext(), ProcessedAppImageCache.IMAGE_BG_EMPTY);
            // When no processed file is cached, nothing is set and the view keeps whatever
            // drawable the layout gave it.
            if (image != null) {
                ImageLoaderWrapper.getImageLoader().displayImage(image, mBackgroundImage, true);
            }
        } else {
            if (appUsesResources) {
                mBackgroundImage.setImageResource(R.drawable.empty_background);
            } else {
                mBackgroundImage.setImageResource(R.drawable.background);
            }
        }
    }

    private void trackButtonAction() {
        // Only ZeroAuctions tracks an event; every other type falls through the switch with no
        // call.
        switch (emptyViewType) {
            case ZeroAuctions:
                AnalyticsUtils.getInstance().trackViewPastSaleEvent("UserEvent");
                break;
        }
    }

    /**
     * Static presets for each empty case. Every display method makes the layout VISIBLE and
     * records its type; most set a button label but leave button visibility to setOnClickListener.
     * Only hide accepts a null layout; the display methods call straight into it.
     */
    public static class Helper {

        public static void hide(EmptyViewLayout layout) {
            if (layout != null) {
                layout.setVisibility(GONE);
            }
        }

        public static void displayConnectivityError(EmptyViewLayout layout) {
            // The grey icon variant pairs with the grey text and hidden background that the
            // constructor applies under the same tenant rule.
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_connection_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_connection);
            }
            layout.setMessageText(R.string.empty_error_connection);
            layout.setExplanationText(R.string.empty_error_connection_issue);
            layout.setButtonText(R.string.empty_error_connection_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.Connectivity);
        }

        public static void displayUnknownError(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_oops_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_oops);
            }
            layout.setMessageText(R.string.empty_error_unknown);
            layout.setExplanationText(R.string.empty_error_unknown_more);
            layout.setButtonText(R.string.empty_error_unknown_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.Unknown);
        }

        /**
         * Sets no button label, so the button keeps whatever label and visibility it had before.
         */
        public static void displayEmptySearchResults(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_search_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_search);
            }
            layout.setMessageText(R.string.empty_zero_search_results);
            layout.setExplanationText(R.string.empty_zero_search_results_more);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.EmptySearch);
        }

        public static void displayZeroLotItems(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_gears);
            }
            layout.setMessageText(R.string.empty_zero_lots);
            layout.setExplanationText(R.string.empty_zero_lots_more);
            layout.setButtonText(R.string.empty_zero_lots_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.ZeroLot);
        }

        public static void displayZeroWonLotItems(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_gears);
            }
            layout.setMessageText(R.string.empty_zero_won_lots);
            layout.setExplanationText(R.string.empty_zero_won_lots_more);
            layout.setButtonText(R.string.empty_zero_won_lots_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.ZeroWonLots);
        }

        public static void displayZeroLostLotItems(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_gears);
            }
            layout.setMessageText(R.string.empty_zero_lost_lots);
            layout.setExplanationText(R.string.empty_zero_lost_lots_more);
            layout.setButtonText(R.string.empty_zero_lost_lots_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.ZeroLostLots);
        }

        public static void displayZeroAuctions(EmptyViewLayout layout) {
            // Ignores the blank-background rule; the icon comes from branding instead of a grey or
            // normal pair.
            IconManager iconManager = BaseApplication.getAppInstance().getBrandingController().getIconManager();
            // use the branded logo file when one is available, otherwise the bundled logo
            if (iconManager != null && !iconManager.isUsingResources() && iconManager.getLogoFile() != null) {
                layout.setIconFile(iconManager.getLogoFile());
            } else {
                layout.setIconResource(R.drawable.logo_empty);
            }
            layout.setMessageText(R.string.empty_zero_auctions);
            layout.setExplanationText(R.string.empty_zero_auctions_more);
            layout.setButtonText(R.string.empty_zero_auctions_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.ZeroAuctions);
        }

        public static void displayNoPlacedBids(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_bids_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_bids);
            }
            layout.setMessageText(R.string.empty_no_placed_bids);
            layout.setExplanationText(R.string.empty_no_placed_bids_more);
            layout.setButtonText(R.string.empty_no_placed_bids_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.NoPlacedBids);
        }

        /**
         * In the grey branch, setIconResource may swap the artist icon for the make icon; the
         * non-grey branch shows ico_nodata_artist unchanged.
         */
        public static void displayZeroFavArtists(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_artist_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_artist);
            }
            layout.setMessageText(R.string.empty_zero_fav_artists);
            BrandedString titleForArtist = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getTitleForArtist();
            // Repeats the "make" test from setIconResource so the explanation names makes rather
            // than artists for that branding.
            if (titleForArtist != null && titleForArtist.getSingular().equalsIgnoreCase("make")) {
                layout.setExplanationText(R.string.empty_zero_fav_makes_more);
            } else {
                layout.setExplanationText(R.string.empty_zero_fav_artists_more);
            }
            // Sets the button label and shows the panel; button visibility still follows
            // setOnClickListener.
            layout.setButtonText(R.string.empty_zero_fav_artists_button);            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.ZeroFavArtists);
        }

        public static void displayNoPastAuctions(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_past_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_past);
            }
            layout.setMessageText(R.string.empty_no_past_auctions);
            layout.setExplanationText(R.string.empty_no_past_auctions_more);
            layout.setButtonText(R.string.empty_no_past_auctions_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.NoPastAuctions);
        }

        public static void displayNoPastBids(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_pastbids_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_pastbids);
            }
            layout.setMessageText(R.string.empty_no_past_bids);
            layout.setExplanationText(R.string.empty_no_past_bids_more);
            layout.setButtonText(R.string.empty_no_past_bids_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.NoPastBids);
        }

        public static void displayNoCalendarEvents(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_calendar_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_calendar);
            }
            layout.setMessageText(R.string.empty_no_calendar_events);
            layout.setExplanationText(R.string.empty_no_calendar_events_more);
            layout.setButtonText(R.string.empty_no_calendar_events_button);
            layout.setVisibility(VISIBLE);
            layout.setEmptyViewType(EmptyViewType.NoCalendarEvents);
        }

        /**
         * The only preset that hides the button explicitly; a later setOnClickListener with a
         * listener shows it again.
         */
        public static void displayNoCategories(EmptyViewLayout layout) {
            if (TenantBuildRules.getInstance().isBlankBackgroundForEmptyScreenEnabled()){
                layout.setIconResource(R.drawable.ico_nodata_gears_grey);
            } else {
                layout.setIconResource(R.drawable.ico_nodata_gears);
            }
            layout.setMessageText(R.string.empty_no_categories);
            layout.setExplanationText(R.string.empty_no_categories_more);
            layout.setVisibility(VISIBLE);
            // Runs after setVisibility, so the panel is shown with the button already removed from
            // the column.
            layout.setActionable(false);
            layout.setEmptyViewType(EmptyViewType.NoCategories);
        }
    }
}
