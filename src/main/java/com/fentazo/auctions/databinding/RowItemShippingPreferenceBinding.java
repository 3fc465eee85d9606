/*
 * Holds typed references to the views of the shipping preference row and tints its shipping option
 * label with the ColorManager theme color. The constructor captures the views once, then calls
 * invalidateAll to schedule the first bind. setColorManager sets a dirty bit and requests a
 * rebind, and executeBindings clears the flags under the object lock and recolors the label when a
 * bit is set. Instances come from the inflate overloads or from bind, which checks the root's
 * layout tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class RowItemShippingPreferenceBinding extends ViewDataBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Only the title and date labels are found by id, in slots 2 and 3; slot 0, the root, and
		// slot 1, the shipping option label, are found by tag.
		sViewsWithIds.put(R.id.lblTitle, 2);
		sViewsWithIds.put(R.id.lblEventDate, 3);
	}
	
	// views
	public final TextView lblEventDate;
	public final TextView lblShippingOption;
	public final TextView lblTitle;
	/**
	 * Every bit is set until invalidateAll narrows it to 2; bit 1 marks a new ColorManager.
	 */
	private long mDirtyFlags = -1L;
	private ColorManager mColorManager;
	
	public RowItemShippingPreferenceBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Four slots in total, and the casts below depend on them.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.lblEventDate = ((TextView) bindings[3]);
		this.lblShippingOption = ((TextView) bindings[1]);
		this.lblShippingOption.setTag(null);
		this.lblTitle = ((TextView) bindings[2]);
		this.mboundView0 = ((LinearLayout) bindings[0]);
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Schedules the first bind, so the label is colored even if no ColorManager is set.
		invalidateAll();
	}
	private final LinearLayout mboundView0;
	
	public void invalidateAll() {
		synchronized (this) {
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
		// Only id 7 is accepted; any other id returns false.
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
			// Together with the refresh bit 2 this forms the 0x3 mask, so a new ColorManager or a
			// full refresh both recolor the label.
			mDirtyFlags |= 1L;
		}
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
			// Reading and clearing under the lock means a concurrent setter's bit carries over to
			// the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ColorManager colorManager = mColorManager;
		int colorManagerThemeColor = 0;
		
		if ((dirtyFlags & 0x3L) != 0) {
			// A null ColorManager leaves the color at 0, which is transparent, and it is still
			// applied.
			if (colorManager != null) {
				colorManagerThemeColor = colorManager.getThemeColor();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			this.lblShippingOption.setTextColor(colorManagerThemeColor);
		}
	}
	
	public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return ((RowItemShippingPreferenceBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.row_item_shipping_preference, root, attachToRoot, bindingComponent));
	}
	
	public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, then validates and binds through bind.
		return bind(inflater.inflate(R.layout.row_item_shipping_preference, null, false), bindingComponent);
	}
	
	public static RowItemShippingPreferenceBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	
	public static RowItemShippingPreferenceBinding bind(View view, DataBindingComponent bindingComponent) {
		// Any root not tagged with this layout's name throws before views are mapped.
		if (!"layout/row_item_shipping_preference_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RowItemShippingPreferenceBinding(bindingComponent, view);
	}
}
