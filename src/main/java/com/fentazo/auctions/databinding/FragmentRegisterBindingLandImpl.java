/*
 * Register binding variant with a ScrollView root wrapping a LinearLayout that holds the included
 * view_register layout. The logo is looked up by id, and null is passed as screenContainer.
 * setIconManager only stores the manager, so only color manager changes (bit 0x2) and
 * invalidateAll (bit 0x4) set dirty bits. executeBindings passes the color manager down to the
 * included binding and then runs that binding's own pass. The included binding is also reached by
 * invalidateAll, hasPendingBindings and setLifecycleOwner.
 */
package com.fentazo.auctions.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;

public class FragmentRegisterBindingLandImpl extends FragmentRegisterBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Four slots; the LinearLayout in slot 1 holds an include of view_register, whose binding
		// is stored in slot 3's neighbour, slot 2.
		sIncludes = new ViewDataBinding.IncludedLayouts(4);
		sIncludes.setIncludes(1,
				new String[] {"view_register"},
				new int[] {2},
				new int[] {R.layout.view_register});
		sViewsWithIds = new SparseIntArray();
		// The logo has no binding tag, so it is found by its id and placed in slot 3.
		sViewsWithIds.put(R.id.signin_app_logo, 3);
	}
	// views
	@NonNull
	private final ScrollView mboundView0;
	@NonNull
	private final LinearLayout mboundView1;
	@Nullable
	private final ViewRegisterBinding mboundView11;

	private long mDirtyFlags = -1;

	public FragmentRegisterBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// The array is built inside the this(...) call because the super constructor needs the
		// logo from it before anything else can run.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private FragmentRegisterBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// screenContainer is null in this variant, and the logo comes from slot 3.
		super(bindingComponent, root, 0
			, null
			, (ImageView) bindings[3]
			);
		this.mboundView0 = (ScrollView) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (LinearLayout) bindings[1];
		// Both wrapper layouts have their binding tags cleared once they are mapped.
		this.mboundView1.setTag(null);
		this.mboundView11 = (ViewRegisterBinding) bindings[2];
		setContainedBinding(this.mboundView11);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
		}
		// Invalidates the included binding as well, so its views are rebound in full.
		mboundView11.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Reports pending work if the included binding has any, even when this binding's flags are
		// zero.
		if (mboundView11.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Id 12 goes to the icon manager and 7 to the color manager; other ids return false.
		boolean variableSet = true;
		// 12 and 7 are the generated ids of the iconManager and colorManager variables
		if (12 == variableId) {
			setIconManager((IconManager) variable);
		}
		else if (7 == variableId) {
			setColorManager((ColorManager) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setIconManager(@Nullable IconManager IconManager) {
		// Stores the manager without setting a dirty bit, notifying or requesting a rebind, and
		// executeBindings never reads it, so it is only returned by getIconManager.
		this.mIconManager = IconManager;
	}

	@Override
	public void setColorManager(@Nullable ColorManager ColorManager) {
		this.mColorManager = ColorManager;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Hands the same lifecycle owner to the included binding.
		this.mboundView11.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// colorManager
		ColorManager colorManager = mColorManager;


		// Mask 0x6 is true for a color manager change (0x2) or a full invalidate (0x4).
		if ((dirtyFlags & 0x6L) != 0) {
				// read colorManager
				this.mboundView11.setColorManager(colorManager);
		}
		// Runs the included binding's pass after it has received the color manager.
		executeBindingsOn(mboundView11);
	}
}
