/*
 * Holds typed references to the views of the premium classic-auction row and recolors its join
 * button, live indicator and time-left label from a ColorManager. The constructor looks each view
 * up once through mapBindings, using sViewsWithIds for views that have ids and sIncludes for the
 * nested live-now badge, whose binding is then run alongside this one. Setters and badge changes
 * set bits in mDirtyFlags and request a rebind. executeBindings consumes those bits under the
 * object lock and reapplies colors only when a color bit is set. Instances come from the inflate
 * overloads or from bind, which rejects a view whose root tag does not name this layout.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class RowClassicauctionItemPremiumBinding extends ViewDataBinding {
	
	/**
	 * Slot 0, the root, contains one included layout, view_live_now, whose binding goes to slot 4;
	 * 18 is the total number of slots in the bindings array.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = new ViewDataBinding.IncludedLayouts(18);
		sIncludes.setIncludes(0, new String[] { "view_live_now" }, new int[] { 4 }, new int[] { R.layout.view_live_now });
		// View ids map to fixed slots 5–17; slots 0–3 are found by tag instead, and slot 4 holds
		// the include.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.imgThumbnail, 5);
		sViewsWithIds.put(R.id.divider, 6);
		sViewsWithIds.put(R.id.content, 7);
		sViewsWithIds.put(R.id.lblTitle, 8);
		sViewsWithIds.put(R.id.layoutLocationAndCount, 9);
		sViewsWithIds.put(R.id.lblLocation, 10);
		sViewsWithIds.put(R.id.lblVerticalDivider, 11);
		sViewsWithIds.put(R.id.lblLotCount, 12);
		sViewsWithIds.put(R.id.lblBidCount, 13);
		sViewsWithIds.put(R.id.layoutEventDate, 14);
		sViewsWithIds.put(R.id.lblAuctionType, 15);
		sViewsWithIds.put(R.id.lblEventDate, 16);
		sViewsWithIds.put(R.id.lblEventDateEnd, 17);
	}
	
	// views
	public final Button btnJoinLiveAuction;
	public final RelativeLayout content;
	public final View divider;
	public final NetworkImageView imgThumbnail;
	public final LinearLayout layoutEventDate;
	public final LinearLayout layoutLocationAndCount;
	public final TextView lblAuctionType;
	public final TextView lblBidCount;
	public final TextView lblEventDate;
	public final TextView lblEventDateEnd;
	public final TextView lblLiveIndicator;
	public final TextView lblLocation;
	public final TextView lblLotCount;
	public final TextView lblTimeLeft;
	public final TextView lblTitle;
	public final TextView lblVerticalDivider;
	public final ViewLiveNowBinding liveNowBadge;
	private final RelativeLayout mboundView0;
	// variables
	private ConfigurationManager mConfigurationManager;
	/**
	 * Starts with every bit set until the constructor's invalidateAll narrows it to 8. Bit 1 marks
	 * a badge change, bit 4 a new ColorManager and bit 8 a full refresh.
	 */
	private long mDirtyFlags = -1L;
	private ColorManager mColorManager;
	
	public RowClassicauctionItemPremiumBinding(DataBindingComponent bindingComponent, View root) {
		// The 1 is the number of observed local fields; field 0 is the included badge, handled in
		// onFieldChange.
		super(bindingComponent, root, 1);
		// Fills one slot per view, and each cast below depends on these slot numbers matching the
		// layout.
		final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
		this.btnJoinLiveAuction = ((Button) bindings[2]);
		// Tags that served only to find a view during mapping are cleared once the view is
		// captured.
		this.btnJoinLiveAuction.setTag(null);
		this.content = ((RelativeLayout) bindings[7]);
		this.divider = ((View) bindings[6]);
		this.imgThumbnail = ((NetworkImageView) bindings[5]);
		this.layoutEventDate = ((LinearLayout) bindings[14]);
		this.layoutLocationAndCount = ((LinearLayout) bindings[9]);
		this.lblAuctionType = ((TextView) bindings[15]);
		this.lblBidCount = ((TextView) bindings[13]);
		this.lblEventDate = ((TextView) bindings[16]);
		this.lblEventDateEnd = ((TextView) bindings[17]);
		this.lblLiveIndicator = ((TextView) bindings[1]);
		this.lblLiveIndicator.setTag(null);
		this.lblLocation = ((TextView) bindings[10]);
		this.lblLotCount = ((TextView) bindings[12]);
		this.lblTimeLeft = ((TextView) bindings[3]);
		this.lblTimeLeft.setTag(null);
		this.lblTitle = ((TextView) bindings[8]);
		this.lblVerticalDivider = ((TextView) bindings[11]);
		this.liveNowBadge = ((ViewLiveNowBinding) bindings[4]);
		// Registers the badge as a child binding of this row.
		setContainedBinding(this.liveNowBadge);
		this.mboundView0 = ((RelativeLayout) bindings[0]);
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Schedules the first bind, so colors are applied even if no setter is ever called.
		invalidateAll();
	}
	
	public void invalidateAll() {
		synchronized (this) {
			// Replaces the flags rather than ORing them. Bit 8 is inside the 0xc mask, so the next
			// pass reapplies colors from the current ColorManager, or zeros if there is none.
			mDirtyFlags = 8L;
		}
		// The badge is refreshed too, because executeBindingsOn runs its bindings at the end of
		// each pass.
		liveNowBadge.invalidateAll();
		requestRebind();
	}
	
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the included badge counts as pending for this row.
		if (liveNowBadge.hasPendingBindings()) {
			return true;
		}
		return false;
	}
	
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Id 8 routes to setConfigurationManager and id 7 to setColorManager. Any other id returns
		// false, which tells the caller this layout does not use that variable.
		if (8 == variableId) {
			setConfigurationManager((ConfigurationManager) variable);
		} else if (7 == variableId) {
			setColorManager((ColorManager) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
	
	public void setConfigurationManager(ConfigurationManager ConfigurationManager) {
		// Only stores the reference: it sets no dirty bit, requests no rebind, and executeBindings
		// does not read it.
		this.mConfigurationManager = ConfigurationManager;
	}
	
	public ConfigurationManager getConfigurationManager() {
		return mConfigurationManager;
	}
	
	public void setColorManager(ColorManager ColorManager) {
		this.mColorManager = ColorManager;
		synchronized (this) {
			// Bit 4 is inside the 0xc mask, so the next pass reapplies all four color settings.
			mDirtyFlags |= 4L;
		}
		// Property id 7 matches the id that setVariable routes to this setter.
		notifyPropertyChanged(7);
		super.requestRebind();
	}
	
	public ColorManager getColorManager() {
		return mColorManager;
	}
	
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Forwarded so the included badge shares this row's lifecycle owner.
		liveNowBadge.setLifecycleOwner(lifecycleOwner);
	}
	
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeLiveNowBadge((ViewLiveNowBinding) object, fieldId);
		}
		return false;
	}
	
	private boolean onChangeLiveNowBadge(ViewLiveNowBinding liveNowBadge, int fieldId) {
		// Only field id 0 of the badge marks the row dirty, and returning true asks the base class
		// for a rebind. Any other field is ignored.
		if (fieldId == 0) {
			synchronized (this) {
				// Bit 1 lies outside the 0xc mask, so a badge change alone reruns only the badge's
				// bindings and leaves the colors untouched.
				mDirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}
	
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are read and cleared together under the lock, so a setter running during
			// this pass marks a bit for the next pass instead of losing it.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ColorManager colorManager = mColorManager;
		int colorManagerJoinAuctionColor = 0;
		int colorManagerBtnTextColor = 0;
		int colorManagerUpcomingItemListSecondaryColor = 0;
		
		// For example, after construction and setColorManager the flags are 8|4 = 12, and 12 & 0xc
		// = 12, so colors are fetched; a badge-only change leaves 1, and 1 & 0xc = 0.
		if ((dirtyFlags & 0xcL) != 0) {
			// With no ColorManager the three colors stay 0, which is transparent as an Android
			// color int, and they are still applied below.
			if (colorManager != null) {
				colorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
				colorManagerBtnTextColor = colorManager.getBtnTextColor();
				colorManagerUpcomingItemListSecondaryColor = colorManager.getUpcomingItemListSecondaryColor();
			}
		}
		if ((dirtyFlags & 0xcL) != 0) {
			this.btnJoinLiveAuction.setTextColor(colorManagerBtnTextColor);
			// The background is set through ColorBindingAdapter under the live-auction key, and
			// colorManager may be null at this point.
			ColorBindingAdapter.setThemedBackground(this.btnJoinLiveAuction, colorManager, "TYPE_COLOR_LIVE_AUCTION");
			this.lblLiveIndicator.setTextColor(colorManagerJoinAuctionColor);
			this.lblTimeLeft.setTextColor(colorManagerUpcomingItemListSecondaryColor);
		}
		// Runs the badge's pending bindings on every pass, whatever bits were set here.
		executeBindingsOn(liveNowBadge);
	}
	
	public static RowClassicauctionItemPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the default DataBindingComponent; the four-argument overload lets the caller supply
		// one.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowClassicauctionItemPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		// The cast relies on DataBindingUtil mapping row_classicauction_item_premium to this
		// binding class.
		return ((RowClassicauctionItemPremiumBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.row_classicauction_item_premium, root, attachToRoot, bindingComponent));
	}
	
	public static RowClassicauctionItemPremiumBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowClassicauctionItemPremiumBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, so no parent layout params apply, then validates and binds
		// through bind.
		return bind(inflater.inflate(R.layout.row_classicauction_item_premium, null, false), bindingComponent);
	}
	
	public static RowClassicauctionItemPremiumBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowClassicauctionItemPremiumBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry the tag naming this layout. Any other view, including one with a
		// null tag, throws before any view lookup happens.
		if (!"layout/row_classicauction_item_premium_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RowClassicauctionItemPremiumBinding(bindingComponent, view);
	}
}
