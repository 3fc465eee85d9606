/*
 * Wraps the inflated place-bid view tree in typed fields and colors three of its views from a
 * ColorManager. The constructor reads each view from the slot array that mapBindings fills, then
 * calls invalidateAll so the first binding pass always runs. Bit 0x1 of mDirtyFlags records a new
 * color manager and bit 0x2 a full invalidate. executeBindings takes and clears those bits under
 * the object lock, then sets text colors on the place-bid button, the select-group button and the
 * current-bid label. The static inflate and bind methods build instances, and bind refuses a view
 * whose tag is not this layout's.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class FragmentPlacebidV2Binding extends ViewDataBinding {
	@Nullable
	@SuppressWarnings("unchecked")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	@SuppressWarnings("unchecked")
	private static final SparseIntArray sViewsWithIds;
	static {
		// Maps each view id to its slot in the array that mapBindings returns, so the constructor
		// can read slots 5 to 22; slots 0 to 4 are not listed here, and they are the views whose
		// tags the constructor clears.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.bidLayout, 5);
		sViewsWithIds.put(R.id.containerHeaderView, 6);
		sViewsWithIds.put(R.id.imgLotThumbnail, 7);
		sViewsWithIds.put(R.id.layoutTitle, 8);
		sViewsWithIds.put(R.id.lblLotNumber, 9);
		sViewsWithIds.put(R.id.lblArtist, 10);
		sViewsWithIds.put(R.id.lblLotTitle, 11);
		sViewsWithIds.put(R.id.lblEstimate, 12);
		sViewsWithIds.put(R.id.lblDisclaimer, 13);
		sViewsWithIds.put(R.id.viewUnderline, 14);
		sViewsWithIds.put(R.id.layoutGroupBidding, 15);
		sViewsWithIds.put(R.id.lblGroup, 16);
		sViewsWithIds.put(R.id.listViewPrices, 17);
		sViewsWithIds.put(R.id.listProgressBar, 18);
		sViewsWithIds.put(R.id.layoutButtons, 19);
		sViewsWithIds.put(R.id.viewButtonsUnderline, 20);
		sViewsWithIds.put(R.id.btnDeleteBid, 21);
		sViewsWithIds.put(R.id.progressBar, 22);
	}
	// views
	@Nullable
	public final View bidLayout;
	@NonNull
	public final Button btnDeleteBid;
	@NonNull
	public final Button btnPlaceBid;
	@NonNull
	public final Button btnSelectGroup;
	@NonNull
	public final LinearLayout containerHeaderView;
	@NonNull
	public final NetworkImageView imgLotThumbnail;
	@NonNull
	public final RelativeLayout layoutButtons;
	@NonNull
	public final RelativeLayout layoutGroupBidding;
	@NonNull
	public final LinearLayout layoutTitle;
	@NonNull
	public final TextView lblArtist;
	@NonNull
	public final TextView lblCurrentBid;
	@NonNull
	public final TextView lblDisclaimer;
	@NonNull
	public final TextView lblEstimate;
	@NonNull
	public final TextView lblGroup;
	@NonNull
	public final TextView lblLotNumber;
	@NonNull
	public final TextView lblLotTitle;
	@NonNull
	public final BrandedProgressBar listProgressBar;
	@NonNull
	public final ListView listViewPrices;
	@NonNull
	public final BrandedProgressBar progressBar;
	@NonNull
	public final View viewButtonsUnderline;
	@NonNull
	public final View viewUnderline;
	// variables
	@Nullable
	private ColorManager mColorManager;

	@NonNull
	private final RelativeLayout mboundView0;
	@NonNull
	private final LinearLayout mboundView2;
	// runtime
	private long mDirtyFlags = -1;

	public FragmentPlacebidV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// The array has 23 slots because the highest slot read below is 22.
		final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
		this.bidLayout = (View) bindings[5];
		this.btnDeleteBid = (Button) bindings[21];
		this.btnPlaceBid = (Button) bindings[4];
		// Clears the tag once the view has been mapped; only slots 0 to 4, the views touched by a
		// binding, are cleared this way.
		this.btnPlaceBid.setTag(null);
		this.btnSelectGroup = (Button) bindings[3];
		this.btnSelectGroup.setTag(null);
		this.containerHeaderView = (LinearLayout) bindings[6];
		this.imgLotThumbnail = (NetworkImageView) bindings[7];
		this.layoutButtons = (RelativeLayout) bindings[19];
		this.layoutGroupBidding = (RelativeLayout) bindings[15];
		this.layoutTitle = (LinearLayout) bindings[8];
		this.lblArtist = (TextView) bindings[10];
		this.lblCurrentBid = (TextView) bindings[1];
		this.lblCurrentBid.setTag(null);
		this.lblDisclaimer = (TextView) bindings[13];
		this.lblEstimate = (TextView) bindings[12];
		this.lblGroup = (TextView) bindings[16];
		this.lblLotNumber = (TextView) bindings[9];
		this.lblLotTitle = (TextView) bindings[11];
		this.listProgressBar = (BrandedProgressBar) bindings[18];
		this.listViewPrices = (ListView) bindings[17];
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (LinearLayout) bindings[2];
		this.mboundView2.setTag(null);
		this.progressBar = (BrandedProgressBar) bindings[22];
		this.viewButtonsUnderline = (View) bindings[20];
		this.viewUnderline = (View) bindings[14];
		setRootTag(root);
		// Forces a first pass, so the colors are applied even if setColorManager is never called.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets the full-invalidate bit, and the 0x3 mask in executeBindings covers both it and
			// the 0x1 bit from setColorManager.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True from any change until the next executeBindings resets the flags to zero.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Returns false for any id but 7, telling the caller this layout has no such variable; an
		// object that is not a ColorManager under id 7 fails the cast with ClassCastException.
		boolean variableSet = true;
		// 7 is the generated id of the colorManager variable
		if (7 == variableId) {
			setColorManager((ColorManager) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setColorManager(@Nullable ColorManager ColorManager) {
		this.mColorManager = ColorManager;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Tells property listeners that variable 7 changed, then schedules a rebind rather than
		// binding at once.
		notifyPropertyChanged(7);
		super.requestRebind();
	}
	@Nullable
	public ColorManager getColorManager() {
		return mColorManager;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are tracked, since the constructor passes 0 as the local field
		// count, so a field change never causes a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and zeroing the flags under the lock means a change made while the views are
			// being updated sets fresh bits and brings another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// colorManager
		ColorManager colorManager = mColorManager;
		// colorManager.btnThemeTextColor
		int colorManagerBtnThemeTextColor = 0;
		// colorManager.themeColor
		int colorManagerThemeColor = 0;

		if ((dirtyFlags & 0x3L) != 0) {
			// With a null manager both colors stay 0, the ARGB value for fully transparent, and
			// are still applied below.
			if(colorManager != null) {
				// read colorManager.btnThemeTextColor
				colorManagerBtnThemeTextColor = colorManager.getBtnThemeTextColor();
				// read colorManager.themeColor
				colorManagerThemeColor = colorManager.getThemeColor();
			}




			if ((dirtyFlags & 0x3L) != 0) {

				this.btnPlaceBid.setTextColor(colorManagerBtnThemeTextColor);
				this.btnSelectGroup.setTextColor(colorManagerBtnThemeTextColor);
				this.lblCurrentBid.setTextColor(colorManagerThemeColor);
			}
		}
	}

	// Instance Bindings
	@NonNull
	public static FragmentPlacebidV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPlacebidV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil looks up the binding class for the layout id, so the cast holds as long
		// as the layout maps to this class.
		return (FragmentPlacebidV2Binding)DataBindingUtil.inflate(inflater, R.layout.fragment_placebid_v2, root, attachToRoot, bindingComponent);
	}
	@NonNull
	public static FragmentPlacebidV2Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPlacebidV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and no attachment, then goes through bind so the tag check still
		// runs.
		return bind(inflater.inflate(R.layout.fragment_placebid_v2, null, false), bindingComponent);
	}
	@NonNull
	public static FragmentPlacebidV2Binding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPlacebidV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root of this layout must carry this exact tag; any other view throws a
		// RuntimeException showing the tag it actually has.
		if (!"layout/fragment_placebid_v2_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentPlacebidV2Binding(bindingComponent, view);
	}
}
