/*
 * Register binding variant whose root LinearLayout doubles as screenContainer, holding the logo
 * and a LinearLayout that wraps an included view_register layout. Bit 0x1 marks an icon manager
 * change, 0x2 a color manager change and 0x4 a full invalidate. executeBindings clears the bits,
 * passes the color manager to the included binding and puts the logo through
 * ColorBindingAdapter.setLogoLogin. It then runs the included binding's own pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each reach into the included binding as well.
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

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentRegisterBindingImpl extends FragmentRegisterBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Four slots; the view in slot 2 holds an include of view_register, and that layout's
		// binding is stored in slot 3.
		sIncludes = new ViewDataBinding.IncludedLayouts(4);
		sIncludes.setIncludes(2,
				new String[] {"view_register"},
				new int[] {3},
				new int[] {R.layout.view_register});
		// Null because every view here is found through binding tags or the include, none by id
		// alone.
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final LinearLayout mboundView2;
	@Nullable
	private final ViewRegisterBinding mboundView21;

	private long mDirtyFlags = -1;

	public FragmentRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings runs inside the this(...) call because the super constructor needs views
		// from the array, and Java requires that call to come first.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private FragmentRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0, the root, becomes screenContainer and slot 1 becomes signinAppLogo; 0 observable
		// fields are tracked.
		super(bindingComponent, root, 0
			, (LinearLayout) bindings[0]
			, (ImageView) bindings[1]
			);
		this.mboundView2 = (LinearLayout) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView21 = (ViewRegisterBinding) bindings[3];
		// Registers the included binding as a child so it is tied to this binding's lifecycle.
		setContainedBinding(this.mboundView21);
		this.screenContainer.setTag(null);
		this.signinAppLogo.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x4 falls under both masks in executeBindings (0x6 and 0x5), so a full
			// invalidate updates both the include and the logo.
			mDirtyFlags = 0x4L;
		}
		// The included binding is invalidated too, so its own views rebind and not only the values
		// passed down to it.
		mboundView21.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the included binding counts as pending here as well.
		if (mboundView21.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Id 12 routes to the icon manager and 7 to the color manager; any other id returns false.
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
		this.mIconManager = IconManager;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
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
		// The included binding gets the same lifecycle owner, so both layouts follow one
		// lifecycle.
		this.mboundView21.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// iconManager
		IconManager iconManager = mIconManager;
		// colorManager
		ColorManager colorManager = mColorManager;

		// Example: after only setColorManager the flags are 0x2, so 0x2 & 0x6 is nonzero and 0x2 &
		// 0x5 is zero, and only the include is updated while the logo is left alone.
		if ((dirtyFlags & 0x6L) != 0) {
				// read colorManager
				this.mboundView21.setColorManager(colorManager);
		}
		if ((dirtyFlags & 0x5L) != 0) {
				// read iconManager
				ColorBindingAdapter.setLogoLogin(this.signinAppLogo, iconManager);
		}
		// Runs after the color manager has been handed down, so the included binding sees the new
		// value in this same pass.
		executeBindingsOn(mboundView21);
	}
}
