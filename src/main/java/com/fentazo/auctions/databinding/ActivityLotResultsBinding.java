/*
 * Connects the views of the activity_lot_results layout to one optional ColorManager, whose
 * toolbar color fills the sliding tabs' background. Construction finds the five views and marks
 * everything dirty. setColorManager sets a dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits and repaints the tabs.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;

public class ActivityLotResultsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout containerViewPager;

  @NonNull
  public final FrameLayout fragmentLotQuery;
  /**
   * Bit 0x1 marks a ColorManager change and 0x2 marks invalidateAll. The -1 start is replaced by
   * 0x2 in the constructor.
   */
  private long mDirtyFlags = -1;

  @Nullable
  private ColorManager mColorManager;

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FixedSlidingTabLayout slidingTabs;

  @NonNull
  public final ViewPager viewPagerSearch;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 to 4 are found by id. The root at 0 and the tabs at 1 are found by layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentLotQuery, 2);
    sViewsWithIds.put(R.id.containerViewPager, 3);
    sViewsWithIds.put(R.id.viewPagerSearch, 4);
  }

  public ActivityLotResultsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Five slots cover indices 0 to 4.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.containerViewPager = (LinearLayout) bindings[3];
    this.fragmentLotQuery = (FrameLayout) bindings[2];
    this.rootLayout = (FrameLayout) bindings[0];
    // Only the views found by tag have their tags cleared.
    this.rootLayout.setTag(null);
    this.slidingTabs = (FixedSlidingTabLayout) bindings[1];
    this.slidingTabs.setTag(null);
    this.viewPagerSearch = (ViewPager) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites pending bits with 0x2 so the next pass repaints the tabs.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    // Id 7 is the only variable. Any other id returns false and leaves state unchanged.
    if (7 == variableId) {
      setColorManager((ColorManager) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  public void setColorManager(@Nullable ColorManager ColorManager) {
    // The field is set before the flag so the next pass sees the new manager.
    this.mColorManager = ColorManager;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Nullable
  public ColorManager getColorManager() {
    return mColorManager;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset happen under one lock, so a concurrent setter triggers a further pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final ColorManager colorManager = mColorManager;

    int colorManagerToolbarColor = 0;

    // 0x3 covers both bits. With a null manager the color stays 0.
    if ((dirtyFlags & 0x3L) != 0) {



        if (colorManager != null) {
          // read ColorManager.toolbarColor
          colorManagerToolbarColor = colorManager.getToolbarColor();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A color of 0 gives the tabs a transparent drawable.
      ViewBindingAdapter.setBackground(this.slidingTabs, Converters.convertColorToDrawable(colorManagerToolbarColor));
    }
  }

  @NonNull
  public static ActivityLotResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLotResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityLotResultsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_lot_results, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityLotResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLotResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // The view is inflated without a parent, then its tag is checked by bind.
    return bind(inflater.inflate(R.layout.activity_lot_results, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityLotResultsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLotResultsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose tag does not name this layout by throwing RuntimeException.
    if (!"layout/activity_lot_results_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityLotResultsBinding(bindingComponent, view);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false because no observable fields are registered.
    return false;
  }
}
