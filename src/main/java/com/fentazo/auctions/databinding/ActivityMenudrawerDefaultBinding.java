/*
 * Binds the default menu drawer screen. It finds the drawer root, toolbar, content frame and
 * croutonContainer frame, and wraps the included menu_drawer layout as a child binding.
 * IconManager and ColorManager setters each record a dirty bit and request a rebind.
 * executeBindings consumes those bits, hands both managers down to the drawer binding and sets the
 * toolbar background from the toolbar color. The drawer binding's pending work runs at the end of
 * every pass, after it has received the new managers.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;

public class ActivityMenudrawerDefaultBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// There are five slots in total, and the include of menu_drawer placed directly under the
		// root (slot 0) fills slot 2.
		sIncludes = new ViewDataBinding.IncludedLayouts(5);
		sIncludes.setIncludes(0, new String[] { "menu_drawer" },
				new int[] { 2 }, new int[] { R.layout.menu_drawer });
		// The content frame and croutonContainer are found by id and take slots 3 and 4.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.root_content, 3);
		sViewsWithIds.put(R.id.croutonContainer, 4);
	}

	@NonNull
	public final FrameLayout croutonContainer;
	@Nullable
	public final MenuDrawerBinding menuDrawer;
	@NonNull
	public final FrameLayout rootContent;
	@NonNull
	public final DrawerLayout rootDrawer;
	@NonNull
	public final Toolbar toolbar;

	private IconManager mIconManager;

	private ColorManager mColorManager;

	/**
	 * Holds bits 0x1 (drawer binding changed), 0x2 (icon manager), 0x4 (color manager) and 0x8
	 * (full refresh). The initial all-ones value is replaced by 0x8 when the constructor calls
	 * invalidateAll.
	 */
	private long mDirtyFlags = -1L;

	public ActivityMenudrawerDefaultBinding(
			@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One observed local field, id 0, which is the included drawer binding.
		super(bindingComponent, root, 1);
		// The returned array is indexed by slot: 0 is the drawer root, 1 the toolbar, 2 the drawer
		// binding, and 3 and 4 the id-matched frames.
		Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes,
				sViewsWithIds);
		this.croutonContainer = (FrameLayout) bindings[4];
		this.menuDrawer = (MenuDrawerBinding) bindings[2];
		// Linking the child binding here lets its changes reach onFieldChange as local field 0.
		setContainedBinding(this.menuDrawer);
		this.rootContent = (FrameLayout) bindings[3];
		// The tags on the root and toolbar are only used for mapping and are cleared right after.
		this.rootDrawer = (DrawerLayout) bindings[0];
		((DrawerLayout) this.rootDrawer).setTag(null);
		this.toolbar = (Toolbar) bindings[1];
		((Toolbar) this.toolbar).setTag(null);
		// Ties this binding to the root view, then invalidateAll schedules the first full pass.
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x8 is in both masks 0xc and 0xa, so the next pass applies the toolbar color and
			// both managers. The drawer binding is invalidated too.
			mDirtyFlags = 0x8L;
		}
		menuDrawer.invalidateAll();
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			// Reports pending work if any local bit is set, otherwise defers to the drawer
			// binding.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (menuDrawer.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Id 12 selects the icon manager and id 7 the color manager. Any other id returns false
		// and changes nothing.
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
			// Bit 0x2 matches only mask 0xa (0x2 & 0xc is 0), so the next pass updates just the
			// drawer's icon manager.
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
			// Bit 0x4 matches mask 0xc, so the toolbar background and the drawer's color manager
			// are reapplied.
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
		super.setLifecycleOwner(lifecycleOwner);
		// The drawer binding receives the same lifecycle owner as this one.
		this.menuDrawer.setLifecycleOwner(lifecycleOwner);
	}

	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		// Local field 0 is the drawer binding; any other id is ignored.
		switch (localFieldId) {
		case 0:
			return onChangeMenuDrawer((MenuDrawerBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeMenuDrawer(MenuDrawerBinding MenuDrawer,
			int fieldId) {
		// A change with field id 0 sets bit 0x1 and returns true so a rebind is requested. Other
		// field ids are not tracked.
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
		// Copies and clears the bits under the lock, so setter calls made during the pass mark a
		// later pass.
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

		android.graphics.drawable.Drawable colorManagerToolbarColorInt0_backgroundConvert = null;

		colorManagerJavaLangObjectNull = (colorManager) != (null);
		// When the color manager is null, getToolbarColor is skipped and the color stays 0.
		if ((dirtyFlags & 0xcL) != 0) {

			if (colorManagerJavaLangObjectNull) {
				colorManagerToolbarColor = colorManager.getToolbarColor();
			}
		}
		// The color manager reaches the drawer binding before the icon manager does, and the
		// toolbar gets a ColorDrawable of the computed color.
		if ((dirtyFlags & 0xcL) != 0) {

			this.menuDrawer.setColorManager(colorManager);
			colorManagerToolbarColorInt0_backgroundConvert = Converters
					.convertColorToDrawable(colorManagerToolbarColor);
			ViewBindingAdapter.setBackground(
					this.toolbar,
					colorManagerToolbarColorInt0_backgroundConvert);
		}
		// Mask 0xa, the icon manager bit plus the refresh bit.
		if ((dirtyFlags & 0xaL) != 0) {

			this.menuDrawer.setIconManager(iconManager);
		}
		// Runs the drawer binding's pending work now that both managers have been handed to it.
		executeBindingsOn(menuDrawer);
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		// Inflates the layout without a parent, then validates the root tag in bind.
		return bind(
				inflater.inflate(R.layout.activity_menudrawer_default, null,
						false), bindingComponent);
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot,
			@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates the layout and returns its binding, attaching to root only when
		// asked.
		return (ActivityMenudrawerDefaultBinding) DataBindingUtil.inflate(
				inflater, R.layout.activity_menudrawer_default, root,
				attachToRoot, bindingComponent);
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerDefaultBinding bind(@NonNull View view,
			@Nullable DataBindingComponent bindingComponent) {
		// The tag can be null at this point; this gives a clearer error
		// message than a NullPointerException.
		if (!"layout/activity_menudrawer_default_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}

		// Any tag other than this layout's root tag, null included, throws before this line.
		return new ActivityMenudrawerDefaultBinding(bindingComponent, view);
	}
	/* flag mapping
flag 0 (0x1L): menuDrawer
flag 1 (0x2L): iconManager
flag 2 (0x4L): colorManager
flag 3 (0x8L): null
flag mapping end*/

}
