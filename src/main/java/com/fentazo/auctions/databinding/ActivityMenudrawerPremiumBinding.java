/*
 * Binds the premium menu drawer screen. It finds the drawer root, toolbar, content frame and
 * croutonContainer frame, and keeps the included menu_drawer_premium layout as a child binding.
 * Setting an IconManager or ColorManager marks a dirty bit and requests a rebind. executeBindings
 * clears the bits, passes both managers down to the premium drawer binding and colors the toolbar
 * from the color manager. After each pass it always runs the child's pending bindings, so the
 * child picks up the managers it was just given.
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

public class ActivityMenudrawerPremiumBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Five slots in all. The menu_drawer_premium include sits under the root view (slot 0) and
		// occupies slot 2.
		sIncludes = new ViewDataBinding.IncludedLayouts(5);
		sIncludes.setIncludes(0, new String[] { "menu_drawer_premium" },
				new int[] { 2 }, new int[] { R.layout.menu_drawer_premium });
		// The id-matched content frame and croutonContainer get slots 3 and 4.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.root_content, 3);
		sViewsWithIds.put(R.id.croutonContainer, 4);
	}

	@NonNull
	public final FrameLayout croutonContainer;
	@Nullable
	public final MenuDrawerPremiumBinding menuDrawer;
	@NonNull
	public final FrameLayout rootContent;
	@NonNull
	public final DrawerLayout rootDrawer;
	@NonNull
	public final Toolbar toolbar;

	private IconManager mIconManager;

	private ColorManager mColorManager;

	/**
	 * The bits are 0x1 for a premium drawer binding change, 0x2 for the icon manager, 0x4 for the
	 * color manager and 0x8 for a full refresh. Starting at -1 sets every bit until invalidateAll
	 * narrows it to 0x8.
	 */
	private long mDirtyFlags = -1L;

	public ActivityMenudrawerPremiumBinding(
			@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// A single observed local field, id 0, which is the premium drawer binding.
		super(bindingComponent, root, 1);
		// The slots are 0 for the drawer root, 1 for the toolbar, 2 for the premium drawer
		// binding, and 3 and 4 for the frames matched by id.
		Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes,
				sViewsWithIds);
		this.croutonContainer = (FrameLayout) bindings[4];
		this.menuDrawer = (MenuDrawerPremiumBinding) bindings[2];
		// Linked as a contained binding so that its change events reach onFieldChange.
		setContainedBinding(this.menuDrawer);
		this.rootContent = (FrameLayout) bindings[3];
		// The tags on the root and toolbar served only for mapping and are cleared here.
		this.rootDrawer = (DrawerLayout) bindings[0];
		((DrawerLayout) this.rootDrawer).setTag(null);
		this.toolbar = (Toolbar) bindings[1];
		((Toolbar) this.toolbar).setTag(null);
		// Records this binding on the root view and then schedules the first full pass.
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// 0x8 & 0xc and 0x8 & 0xa are both nonzero, so a full refresh runs every branch. The
			// child binding is invalidated alongside.
			mDirtyFlags = 0x8L;
		}
		menuDrawer.invalidateAll();
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			// Pending work is reported from this binding's bits first, then from the premium
			// drawer binding.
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
		// Variable id 12 maps to the icon manager and 7 to the color manager. Unknown ids leave
		// state untouched and return false.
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
			// With only 0x2 set, the color branch (mask 0xc) is skipped and only the icon manager
			// is passed down.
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
			// 0x4 falls in mask 0xc, so the toolbar color and the child's color manager are
			// updated.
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
		// Keeps the child binding on the same lifecycle owner as this binding.
		this.menuDrawer.setLifecycleOwner(lifecycleOwner);
	}

	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		// Only local field 0, the premium drawer binding, is watched.
		switch (localFieldId) {
		case 0:
			return onChangeMenuDrawer((MenuDrawerPremiumBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeMenuDrawer(MenuDrawerPremiumBinding MenuDrawer,
			int fieldId) {
		// Field id 0 marks bit 0x1 and returns true to request a rebind; other field ids return
		// false.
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
		// The snapshot and reset happen under one lock, so a setter racing with the pass sets new
		// bits for a later pass.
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
		// A null color manager leaves the color at 0, which still flows into the drawable below.
		if ((dirtyFlags & 0xcL) != 0) {

			if (colorManagerJavaLangObjectNull) {
				colorManagerToolbarColor = colorManager.getToolbarColor();
			}
		}
		// The color manager is handed down before the icon manager. The toolbar background becomes
		// a ColorDrawable of the color read above.
		if ((dirtyFlags & 0xcL) != 0) {

			this.menuDrawer.setColorManager(colorManager);
			colorManagerToolbarColorInt0_backgroundConvert = Converters
					.convertColorToDrawable(colorManagerToolbarColor);
			ViewBindingAdapter.setBackground(
					this.toolbar,
					colorManagerToolbarColorInt0_backgroundConvert);
		}
		// Runs when the icon manager bit or the refresh bit is set.
		if ((dirtyFlags & 0xaL) != 0) {

			this.menuDrawer.setIconManager(iconManager);
		}
		// Finishes the pass by running the child's pending bindings with the managers just set.
		executeBindingsOn(menuDrawer);
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent, then bind checks the root tag.
		return bind(
				inflater.inflate(R.layout.activity_menudrawer_premium, null,
						false), bindingComponent);
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot,
			@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates the layout and hands back its binding, attaching to root only
		// when attachToRoot is true.
		return (ActivityMenudrawerPremiumBinding) DataBindingUtil.inflate(
				inflater, R.layout.activity_menudrawer_premium, root,
				attachToRoot, bindingComponent);
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityMenudrawerPremiumBinding bind(@NonNull View view,
			@Nullable DataBindingComponent bindingComponent) {
		// The tag can be null at this point; this gives a clearer error
		// message than a NullPointerException.
		if (!"layout/activity_menudrawer_premium_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}

		// A wrong or null root tag throws before this line is reached.
		return new ActivityMenudrawerPremiumBinding(bindingComponent, view);
	}
	/* flag mapping
flag 0 (0x1L): menuDrawer
flag 1 (0x2L): iconManager
flag 2 (0x4L): colorManager
flag 3 (0x8L): null
flag mapping end*/

}
