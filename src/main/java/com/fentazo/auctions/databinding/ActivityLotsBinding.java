/*
 * Binds the lots screen layout. It finds the top bar, tab strip, time-left view, fragment frame
 * and pager, and wraps the included live-now badge as a child binding. It also holds an
 * IconManager and a ColorManager. Each setter stores its manager, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later reads and clears those bits, hands the managers to the
 * badge and paints the tab strip from the toolbar color, so each pass touches only the parts whose
 * inputs changed. The badge's own pending work always runs at the end of the pass.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public class ActivityLotsBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// There are seven bound slots in total, and the include of view_auction_live_now placed
		// inside slot 1 (the top bar) fills slot 3.
		sIncludes = new ViewDataBinding.IncludedLayouts(7);
		sIncludes
				.setIncludes(1, new String[] { "view_auction_live_now" },
						new int[] { 3 },
						new int[] { R.layout.view_auction_live_now });
		// Views that are matched by id rather than by binding tag get fixed slots 4 to 6, which
		// the constructor reads back below.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.timeLeftView, 4);
		sViewsWithIds.put(R.id.fragmentLotQuery, 5);
		sViewsWithIds.put(R.id.viewPager, 6);
	}

	@NonNull
	public final FrameLayout fragmentLotQuery;
	@Nullable
	public final ViewAuctionLiveNowBinding liveNowClickableBadge;
	@NonNull
	public final FixedSlidingTabLayout slidingTabs;
	@NonNull
	public final TimeLeftView timeLeftView;
	@NonNull
	public final ViewPager viewPager;

	private IconManager mIconManager;

	private ColorManager mColorManager;

	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final LinearLayout topBarLayout;

	/**
	 * The dirty bits follow the flag mapping at the end: 0x1 for a badge change, 0x2 for the icon
	 * manager, 0x4 for the color manager and 0x8 for a full refresh. The field starts with every
	 * bit set, but the constructor's invalidateAll replaces that with 0x8.
	 */
	private long mDirtyFlags = -1L;

	public ActivityLotsBinding(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		// The count 1 is the number of observed local fields, and field 0 is the badge binding
		// that onFieldChange handles.
		super(bindingComponent, root, 1);
		// mapBindings walks the view tree once and returns an array indexed by slot: 0 is the
		// root, 1 the top bar, 2 the tabs, 3 the badge binding, and 4 to 6 the id-matched views.
		Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes,
				sViewsWithIds);
		this.fragmentLotQuery = (FrameLayout) bindings[5];
		this.liveNowClickableBadge = (ViewAuctionLiveNowBinding) bindings[3];
		// Registering the badge as a contained binding links it to this one, so its changes can
		// arrive in onFieldChange.
		setContainedBinding(this.liveNowClickableBadge);
		// The binding tags on the root, tabs and top bar are only needed for mapping, so they are
		// cleared once the views are read.
		this.rootLayout = (LinearLayout) bindings[0];
		((LinearLayout) this.rootLayout).setTag(null);
		this.slidingTabs = (FixedSlidingTabLayout) bindings[2];
		((FixedSlidingTabLayout) this.slidingTabs).setTag(null);
		this.timeLeftView = (TimeLeftView) bindings[4];
		this.topBarLayout = (LinearLayout) bindings[1];
		((LinearLayout) this.topBarLayout).setTag(null);
		this.viewPager = (ViewPager) bindings[6];
		// Stores this binding on the root view so it can be found from the view, then schedules
		// the first full pass.
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Only the full-refresh bit 0x8 is set, and both masks in executeBindings contain it
			// (0x8 & 0xc and 0x8 & 0xa are nonzero), so every branch runs on the next pass. The
			// badge is invalidated as well so its views refresh too.
			mDirtyFlags = 0x8L;
		}
		liveNowClickableBadge.invalidateAll();
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			// Checks this binding's own bits under the lock first; if none are set, the answer
			// comes from the badge binding.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (liveNowClickableBadge.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Routes a variable by id: 12 goes to the icon manager setter and 7 to the color manager
		// setter. Any other id is not held here and returns false.
		if (12 == variableId) {
			setIconManager((IconManager) variable);
		} else if (7 == variableId) {
			setColorManager((ColorManager) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setIconManager(@Nullable IconManager IconManager) {
		this.mIconManager = IconManager;
		synchronized (this) {
			// Marks only bit 0x2, so the next pass updates the badge's icon manager but skips the
			// color branch, because 0x2 & 0xc is 0.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	@Nullable
	public IconManager getIconManager() {
		return mIconManager;
	}

	public void setColorManager(@Nullable ColorManager ColorManager) {
		this.mColorManager = ColorManager;
		synchronized (this) {
			// Bit 0x4 matches mask 0xc, so the next pass reapplies the tab background and the
			// badge's color manager.
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Nullable
	public ColorManager getColorManager() {
		return mColorManager;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		// Passes the lifecycle owner on to the badge binding so both bindings use the same owner.
		super.setLifecycleOwner(lifecycleOwner);
		this.liveNowClickableBadge.setLifecycleOwner(lifecycleOwner);
	}

	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		// Only local field 0, the badge binding, is observed; any other id reports no change.
		switch (localFieldId) {
		case 0:
			return onChangeLiveNowClickableBadge(
					(ViewAuctionLiveNowBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeLiveNowClickableBadge(
			ViewAuctionLiveNowBinding LiveNowClickableBadge, int fieldId) {
		// For field id 0 this sets bit 0x1 and returns true to ask for a rebind. Neither mask in
		// executeBindings includes 0x1, so such a pass only runs the badge's pending bindings.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Snapshots the bits and clears them under the lock. A setter that runs during the pass
		// then sets fresh bits and schedules another pass rather than being lost. The managers are
		// read into locals once.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// iconManager
		IconManager iconManager = mIconManager;
		// colorManager
		ColorManager colorManager = mColorManager;
		// colorManager != null

		boolean colorManagerJavaLangObjectNull = false;
		// colorManager.toolbarColor

		int colorManagerToolbarColor = 0;

		android.graphics.drawable.Drawable colorManagerToolbarColorInt0_foregroundColorInt0_iconTintConvert = null;

		colorManagerJavaLangObjectNull = (colorManager) != (null);
		// Mask 0xc covers the color manager bit and the refresh bit. With a null color manager the
		// color stays 0, so the tab strip gets a drawable built from color value 0.
		if ((dirtyFlags & 0xcL) != 0) {

			if (colorManagerJavaLangObjectNull) {
				colorManagerToolbarColor = colorManager.getToolbarColor();
			}
		}
		// Mask 0xa covers the icon manager bit and the refresh bit. A null manager is passed on as
		// it is.
		if ((dirtyFlags & 0xaL) != 0) {

			this.liveNowClickableBadge.setIconManager(iconManager);
		}
		if ((dirtyFlags & 0xcL) != 0) {

			this.liveNowClickableBadge.setColorManager(colorManager);
			// convertColorToDrawable wraps the int color in a ColorDrawable, and setBackground
			// applies it to the sliding tabs.
			colorManagerToolbarColorInt0_foregroundColorInt0_iconTintConvert = Converters
					.convertColorToDrawable(colorManagerToolbarColor);
			ViewBindingAdapter
					.setBackground(
							this.slidingTabs,
							colorManagerToolbarColorInt0_foregroundColorInt0_iconTintConvert);
		}
		// Runs the badge's pending bindings after the managers have been handed to it, so the
		// badge shows the new values in this same pass.
		executeBindingsOn(liveNowClickableBadge);
	}

	@NonNull
	public static ActivityLotsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityLotsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		// Inflates the layout with no parent and then checks the root tag through bind.
		return bind(inflater.inflate(R.layout.activity_lots, null, false),
				bindingComponent);
	}

	@NonNull
	public static ActivityLotsBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityLotsBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot,
			@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates the layout and returns its binding, attaching the view to root
		// only when attachToRoot is true.
		return (ActivityLotsBinding) DataBindingUtil.inflate(inflater,
				R.layout.activity_lots, root,
				attachToRoot, bindingComponent);
	}

	@NonNull
	public static ActivityLotsBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityLotsBinding bind(@NonNull View view,
			@Nullable DataBindingComponent bindingComponent) {
		// The tag can be null at this point; this gives a clearer error
		// message than a NullPointerException.
		if (!"layout/activity_lots_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		
		// Only a view whose tag marks it as this layout's root reaches this line; any other tag,
		// including null, has already thrown above.
		return new ActivityLotsBinding(bindingComponent, view);
	}
	/* flag mapping
flag 0 (0x1L): liveNowClickableBadge
flag 1 (0x2L): iconManager
flag 2 (0x4L): colorManager
flag 3 (0x8L): null
flag mapping end*/
	
}
