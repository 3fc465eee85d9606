/*
 * Holds typed references to the views of the hybrid lot row and tints its time-left label with the
 * ColorManager theme color. The constructor captures the views once through mapBindings and
 * sViewsWithIds, then calls invalidateAll to schedule the first bind. setColorManager and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings clears the flags
 * under the object lock and recolors the label when either bit is set. Instances come from the
 * inflate overloads or from bind, which checks the root's layout tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;

public class RowHybridLotItemBinding extends ViewDataBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		// This layout has no included layouts, so mapBindings resolves only plain views.
		sIncludes = null;
		// View ids map to slots 2–10; slot 0, the root LinearLayout, and slot 1, the time-left
		// label, are found by tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.content, 2);
		sViewsWithIds.put(R.id.title_container, 3);
		sViewsWithIds.put(R.id.imgWatchIndicator, 4);
		sViewsWithIds.put(R.id.lblTitle, 5);
		sViewsWithIds.put(R.id.imgThumbnail, 6);
		sViewsWithIds.put(R.id.overlayThumbnail, 7);
		sViewsWithIds.put(R.id.lblArtist, 8);
		sViewsWithIds.put(R.id.lblEstimate, 9);
		sViewsWithIds.put(R.id.lblBid, 10);
	}
	
	// views
	public final RelativeLayout content;
	public final NetworkImageView imgThumbnail;
	public final ImageView imgWatchIndicator;
	public final TextView lblArtist;
	public final TextView lblBid;
	public final TextView lblEstimate;
	public final TextView lblTimeLeft;
	public final TextView lblTitle;
	public final OverlayView overlayThumbnail;
	public final RelativeLayout titleContainer;
	/**
	 * Every bit is set until the constructor's invalidateAll narrows it to 2. Bit 1 marks a new
	 * ColorManager and bit 2 a full refresh.
	 */
	private long mDirtyFlags = -1L;
	private ColorManager mColorManager;
	
	public RowHybridLotItemBinding(DataBindingComponent bindingComponent, View root) {
		// Zero observed fields, which is why onFieldChange has no cases.
		super(bindingComponent, root, 0);
		// Eleven slots in total, and the casts below depend on the slot numbers above.
		final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
		this.content = ((RelativeLayout) bindings[2]);
		this.imgThumbnail = ((NetworkImageView) bindings[6]);
		this.imgWatchIndicator = ((ImageView) bindings[4]);
		this.lblArtist = ((TextView) bindings[8]);
		this.lblBid = ((TextView) bindings[10]);
		this.lblEstimate = ((TextView) bindings[9]);
		this.lblTimeLeft = ((TextView) bindings[1]);
		// The label's lookup tag is cleared once it is captured.
		this.lblTimeLeft.setTag(null);
		this.lblTitle = ((TextView) bindings[5]);
		this.mboundView0 = ((LinearLayout) bindings[0]);
		this.mboundView0.setTag(null);
		this.overlayThumbnail = ((OverlayView) bindings[7]);
		this.titleContainer = ((RelativeLayout) bindings[3]);
		setRootTag(root);
		// Schedules the first bind, so the label gets a color even if setColorManager is never
		// called.
		invalidateAll();
	}
	private final LinearLayout mboundView0;
	
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites the flags with the refresh bit, which the 0x3 mask in executeBindings
			// covers.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}
	
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only id 7, the ColorManager, is accepted; any other id returns false.
		if (7 == variableId) {
			setColorManager((ColorManager) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
	
	public void setColorManager(ColorManager ColorManager) {
		this.mColorManager = ColorManager;
		synchronized (this) {
			// For example, after construction and this call the flags are 2|1 = 3, and either bit
			// alone still passes the 0x3 mask.
			mDirtyFlags |= 1L;
		}
		// Property id 7 matches the id that setVariable routes here.
		notifyPropertyChanged(7);
		super.requestRebind();
	}
	
	public ColorManager getColorManager() {
		return mColorManager;
	}
	
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}
	
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Reading and clearing under the lock means a setter running mid-pass leaves its bit
			// for the next pass.
			mDirtyFlags = 0;
		}
		ColorManager colorManager = mColorManager;
		int colorManagerThemeColor = 0;
		
		if ((dirtyFlags & 0x3L) != 0) {
			// A null ColorManager leaves the color at 0, transparent, and it is still applied to
			// the label.
			if (colorManager != null) {
				colorManagerThemeColor = colorManager.getThemeColor();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			this.lblTimeLeft.setTextColor(colorManagerThemeColor);
		}
	}
	
	public static RowHybridLotItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowHybridLotItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return ((RowHybridLotItemBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.row_hybrid_lot_item, root, attachToRoot, bindingComponent));
	}
	
	public static RowHybridLotItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowHybridLotItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, then validates and binds through bind.
		return bind(inflater.inflate(R.layout.row_hybrid_lot_item, null, false), bindingComponent);
	}
	
	public static RowHybridLotItemBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowHybridLotItemBinding bind(View view, DataBindingComponent bindingComponent) {
		// Any root not tagged with this layout's name, including an untagged one, throws before
		// views are mapped.
		if (!"layout/row_hybrid_lot_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RowHybridLotItemBinding(bindingComponent, view);
	}
}
