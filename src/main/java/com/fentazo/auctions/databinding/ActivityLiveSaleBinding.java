/*
 * Connects the views of the activity_live_sale layout to two variables, a ColorManager and a
 * TenantBuildRules, and paints colors onto them. Construction finds each view, then marks
 * everything dirty so the first pass of executeBindings paints every view. Each setter stores its
 * value, sets a bit in mDirtyFlags under a lock and requests a rebind. executeBindings later takes
 * and clears those bits and updates only the views whose inputs changed. The white-slider flag
 * from TenantBuildRules picks which ColorManager color fills the message popup layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AuctionLotInfoFooterView;
import com.fentazo.auctions.ui.widget.AuctionMessagePopupView;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.SlideActionView;
import com.fentazo.auctions.util.TenantBuildRules;

public class ActivityLiveSaleBinding extends ViewDataBinding {

  @NonNull
  public final AuctionLotInfoFooterView auctionInfoFooterView;

  @NonNull
  public final Button btnHalfIncrement;

  @NonNull
  public final Button btnLoginToBid;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final Button btnRegisterToBid;

  @NonNull
  public final FrameLayout containerLiveSaleItemReview;

  @NonNull
  public final FrameLayout containerLiveSaleItemReviewPremium;

  @NonNull
  public final FrameLayout containerProgress;

  @NonNull
  public final LinearLayout containerReconnect;

  @NonNull
  public final LinearLayout containerSlider;

  @NonNull
  public final LinearLayout containerTimelinePaddle;

  @NonNull
  public final ImageView imgSpectatorStatus;

  @NonNull
  public final TextView lblInfo;

  @NonNull
  public final TextView lblPaddle;
  /**
   * Bit 0x1 means the ColorManager changed, 0x2 the TenantBuildRules changed, and 0x4 means
   * invalidateAll. Bits 0x8 and 0x10 are set only in executeBindings' local copy. Starting at -1
   * makes every bit set until the constructor's invalidateAll replaces it with 0x4.
   */
  private long mDirtyFlags = -1;

  /**
   * May be null; executeBindings then skips every color read and leaves each color at 0.
   */
  @Nullable
  private ColorManager mColorManager;

  /**
   * When null, the white-slider flag reads as false, so the popup layout takes the brand dark
   * color.
   */
  @Nullable
  private TenantBuildRules mTenantBuildRules;

  /**
   * Stays private because no public accessor is needed beyond getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AuctionMessagePopupView messagePopupView;

  @NonNull
  public final LinearLayout messagePopupViewLayout;

  @NonNull
  private final View themeBackgroundView;

  @NonNull
  public final BrandedProgressBar progressBarReconnecting;

  @NonNull
  public final ScrollView scrollItemReview;

  @NonNull
  public final SlideActionView slideActionView;

  @NonNull
  public final FixedSlidingTabLayout slidingTabs;

  @NonNull
  public final View underlinePaddle;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPager viewPagerLots;

  /**
   * Null because the layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots 11 to 24 of the bindings array. Views in slots 0 to 10 are found by
    // their layout tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imgSpectatorStatus, 11);
    sViewsWithIds.put(R.id.viewPager, 12);
    sViewsWithIds.put(R.id.viewPagerLots, 13);
    sViewsWithIds.put(R.id.messagePopupView, 14);
    sViewsWithIds.put(R.id.auctionInfoFooterView, 15);
    sViewsWithIds.put(R.id.containerSlider, 16);
    sViewsWithIds.put(R.id.btnHalfIncrement, 17);
    sViewsWithIds.put(R.id.slideActionView, 18);
    sViewsWithIds.put(R.id.containerReconnect, 19);
    sViewsWithIds.put(R.id.progressBarReconnecting, 20);
    sViewsWithIds.put(R.id.scrollItemReview, 21);
    sViewsWithIds.put(R.id.containerLiveSaleItemReview, 22);
    sViewsWithIds.put(R.id.containerLiveSaleItemReviewPremium, 23);
    sViewsWithIds.put(R.id.containerProgress, 24);
  }

  public ActivityLiveSaleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Yields 25 slots, one per view index that is used, with the root at index 0.
    final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
    this.auctionInfoFooterView = (AuctionLotInfoFooterView) bindings[15];
    this.btnHalfIncrement = (Button) bindings[17];
    this.btnLoginToBid = (Button) bindings[10];
    // Each view found by tag has its tag cleared so it no longer carries the layout binding tag.
    // Views found by id in slots 11 to 24 keep their tags.
    this.btnLoginToBid.setTag(null);
    this.btnReconnect = (Button) bindings[8];
    this.btnReconnect.setTag(null);
    this.btnRegisterToBid = (Button) bindings[9];
    this.btnRegisterToBid.setTag(null);
    this.containerLiveSaleItemReview = (FrameLayout) bindings[22];
    this.containerLiveSaleItemReviewPremium = (FrameLayout) bindings[23];
    this.containerProgress = (FrameLayout) bindings[24];
    this.containerReconnect = (LinearLayout) bindings[19];
    this.containerSlider = (LinearLayout) bindings[16];
    this.containerTimelinePaddle = (LinearLayout) bindings[2];
    this.containerTimelinePaddle.setTag(null);
    this.imgSpectatorStatus = (ImageView) bindings[11];
    this.lblInfo = (TextView) bindings[7];
    this.lblInfo.setTag(null);
    this.lblPaddle = (TextView) bindings[3];
    this.lblPaddle.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.themeBackgroundView = (View) bindings[6];
    this.themeBackgroundView.setTag(null);
    this.messagePopupView = (AuctionMessagePopupView) bindings[14];
    this.messagePopupViewLayout = (LinearLayout) bindings[5];
    this.messagePopupViewLayout.setTag(null);
    this.progressBarReconnecting = (BrandedProgressBar) bindings[20];
    this.scrollItemReview = (ScrollView) bindings[21];
    this.slideActionView = (SlideActionView) bindings[18];
    this.slidingTabs = (FixedSlidingTabLayout) bindings[1];
    this.slidingTabs.setTag(null);
    this.underlinePaddle = (View) bindings[4];
    this.underlinePaddle.setTag(null);
    this.viewPager = (ViewPager) bindings[12];
    this.viewPagerLots = (ViewPager) bindings[13];
    // Ties this binding to the root view before the first rebind is requested.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits, not ORs them. 0x4 is in both the 0x5 and 0x7 masks, so the
        // next pass recolors every bound view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until executeBindings runs, and again after any setter.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only ids 7 and 18 are accepted. A value of the wrong type throws ClassCastException from the
    // cast.
    if (7 == variableId) {
      setColorManager((ColorManager) variable);
    }
    else if (18 == variableId) {
      setTenantBuildRules((TenantBuildRules) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  public void setColorManager(@Nullable ColorManager ColorManager) {
    // The field is written before the dirty bit is set, so a pass that sees bit 0x1 reads the new
    // manager.
    this.mColorManager = ColorManager;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Id 7 matches the id that setVariable routes here.
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Nullable
  public ColorManager getColorManager() {
    return mColorManager;
  }
  public void setTenantBuildRules(@Nullable TenantBuildRules TenantBuildRules) {
    this.mTenantBuildRules = TenantBuildRules;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  @Nullable
  public TenantBuildRules getTenantBuildRules() {
    return mTenantBuildRules;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags in one locked step means a setter called during this pass
    // schedules a new pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Local copies keep one pass consistent even if a setter replaces the fields meanwhile.
    final ColorManager colorManager = mColorManager;
    final TenantBuildRules tenantBuildRules = mTenantBuildRules;

    int colorManagerToolbarColor = 0;
    int colorManagerPaddleColor = 0;
    int colorManagerLabelInfoBiddingRoomTextColor = 0;
    int colorManagerThemeColor = 0;
    int colorManagerLabelTextColor = 0;
    int colorManagerWhiteSliderBackgroundColorTenantBuildRulesIsUsingWhiteThemeSliderColorManagerBackgroundColorColorManagerBrandDarkColor = 0;
    boolean tenantBuildRulesIsUsingWhiteThemeSlider = false;
    int colorManagerWhiteSliderBackgroundColor = 0;
    int colorManagerBrandDarkColor = 0;

    // Runs when the ColorManager changed (0x1) or on invalidateAll (0x4). A TenantBuildRules
    // change alone (0x2) skips these reads.
    if ((dirtyFlags & 0x5L) != 0) {



        if (colorManager != null) {
          // read ColorManager.toolbarColor
          colorManagerToolbarColor = colorManager.getToolbarColor();
          // read ColorManager.paddleColor
          colorManagerPaddleColor = colorManager.getPaddleColor();
          // read ColorManager.labelInfoBiddingRoomTextColor
          colorManagerLabelInfoBiddingRoomTextColor = colorManager.getLabelInfoBiddingRoomTextColor();
          // read ColorManager.themeColor
          colorManagerThemeColor = colorManager.getThemeColor();
          // read ColorManager.labelTextColor
          colorManagerLabelTextColor = colorManager.getLabelTextColor();
        }
    }
    // Any of the three bits can change the popup color. For example, flags 0x2 with the
    // white-slider flag true gives a local value of 0x12.
    if ((dirtyFlags & 0x7L) != 0) {



        if (tenantBuildRules != null) {
          // read TenantBuildRules.usingWhiteThemeSlider
          tenantBuildRulesIsUsingWhiteThemeSlider = tenantBuildRules.isUsingWhiteThemeSlider();
        }
      // 0x10 selects the white slider color, 0x8 the brand dark color
      if((dirtyFlags & 0x7L) != 0) {
        // Marks only the color branch that is needed, so the other getter is never called.
        if(tenantBuildRulesIsUsingWhiteThemeSlider) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
    }

    // Either branch bit is set here whenever the 0x7 block ran.
    if ((dirtyFlags & 0x18L) != 0) {

        if ((dirtyFlags & 0x10L) != 0 && colorManager != null) {
          // read ColorManager.whiteSliderBackgroundColor
          colorManagerWhiteSliderBackgroundColor = colorManager.getWhiteSliderBackgroundColor();
        }
        if ((dirtyFlags & 0x8L) != 0 && colorManager != null) {
          // read ColorManager.brandDarkColor
          colorManagerBrandDarkColor = colorManager.getBrandDarkColor();
        }
    // Picks between the two colors just read. The unused one stays 0.
    if((dirtyFlags & 0x7L) != 0) {
        if(tenantBuildRulesIsUsingWhiteThemeSlider) {
            colorManagerWhiteSliderBackgroundColorTenantBuildRulesIsUsingWhiteThemeSliderColorManagerBackgroundColorColorManagerBrandDarkColor = colorManagerWhiteSliderBackgroundColor;
        }
        else {
            colorManagerWhiteSliderBackgroundColorTenantBuildRulesIsUsingWhiteThemeSliderColorManagerBackgroundColorColorManagerBrandDarkColor = colorManagerBrandDarkColor;
        }
    }
    }
    // The same mask as the color reads above, so every view here gets either fresh values or 0
    // when no manager is set.
    if ((dirtyFlags & 0x5L) != 0) {

      this.btnLoginToBid.setTextColor(colorManagerLabelTextColor);
      // The manager is passed even when it is null, with no key string.
      ColorBindingAdapter.setThemedBackground(this.btnLoginToBid, colorManager, (String) null);
      this.btnReconnect.setTextColor(colorManagerLabelTextColor);
      ColorBindingAdapter.setThemedBackground(this.btnReconnect, colorManager, (String) null);
      this.btnRegisterToBid.setTextColor(colorManagerLabelTextColor);
      ColorBindingAdapter.setThemedBackground(this.btnRegisterToBid, colorManager, (String) null);
      this.lblInfo.setTextColor(colorManagerLabelInfoBiddingRoomTextColor);
      this.lblPaddle.setTextColor(colorManagerPaddleColor);
      ViewBindingAdapter.setBackground(this.themeBackgroundView, Converters.convertColorToDrawable(colorManagerThemeColor));
      ViewBindingAdapter.setBackground(this.slidingTabs, Converters.convertColorToDrawable(colorManagerToolbarColor));
      ViewBindingAdapter.setBackground(this.underlinePaddle, Converters.convertColorToDrawable(colorManagerThemeColor));
    }
    // Only the popup layout depends on both variables. So after setTenantBuildRules alone, it is
    // the only view repainted.
    if ((dirtyFlags & 0x7L) != 0) {

      ViewBindingAdapter.setBackground(this.messagePopupViewLayout, Converters.convertColorToDrawable(colorManagerWhiteSliderBackgroundColorTenantBuildRulesIsUsingWhiteThemeSliderColorManagerBackgroundColorColorManagerBrandDarkColor));
    }
  }

  @NonNull
  public static ActivityLiveSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLiveSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and builds this binding for it, attaching to root only
    // when attachToRoot is true.
    return (ActivityLiveSaleBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live_sale, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityLiveSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLiveSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the result is detached, then checks its tag through bind.
    return bind(inflater.inflate(R.layout.activity_live_sale, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityLiveSaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLiveSaleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root tag must name this layout. Any other view throws before a binding is built.
    if (!"layout/activity_live_sale_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityLiveSaleBinding(bindingComponent, view);
  }

  /**
   * Always false, since the constructor passes zero observable fields to the superclass and none
   * are tracked.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
