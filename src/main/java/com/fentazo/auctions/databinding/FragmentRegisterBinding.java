/*
 * Abstract base shared by the register-screen bindings: it holds the logo and container views that
 * both subclasses pass up, plus the icon and color manager fields that the getters read.
 * Subclasses implement the two setters, and each one decides whether a change marks dirty bits and
 * schedules a rebind. The static inflate and bind methods go through DataBindingUtil or
 * ViewDataBinding.bind with the layout id, which return whichever subclass matches the inflated
 * layout. The callers then cast the result to this base type.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;

public abstract class FragmentRegisterBinding extends ViewDataBinding {
	// views
	@NonNull
	public final ImageView signinAppLogo;
	// variables
	protected IconManager mIconManager;
	/**
	 * Written only by the subclass setters and read back by getColorManager.
	 */
	protected ColorManager mColorManager;

	/**
	 * Nullable because one subclass passes null here, so callers must check before using it.
	 */
	@Nullable
	public final LinearLayout screenContainer;

	protected FragmentRegisterBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount,
			final LinearLayout screenContainer, final ImageView signinAppLogo) {
		// localFieldCount sets how many observable fields the base class tracks; both subclasses
		// pass 0.
		super(bindingComponent, root, localFieldCount);
		this.screenContainer = screenContainer;
		this.signinAppLogo = signinAppLogo;
	}

	public abstract void setIconManager(@Nullable IconManager IconManager);

	@Nullable
	public IconManager getIconManager() {
		return mIconManager;
	}

	public abstract void setColorManager(@Nullable ColorManager ColorManager);

	@Nullable
	public ColorManager getColorManager() {
		return mColorManager;
	}

	// Instance Bindings
	@NonNull
	public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentRegisterBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		// The binding that DataBindingUtil returns belongs to the subclass chosen for the inflated
		// layout, which is why the cast to this abstract type holds.
		return (FragmentRegisterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_register, root, attachToRoot, bindingComponent);
	}
	@NonNull
	public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and no attachment to one.
		return (FragmentRegisterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_register, null, false, bindingComponent);
	}
	@NonNull
	public static FragmentRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Resolves the binding by layout id through ViewDataBinding.bind, so the subclass that
		// matches the view is built.
		return (FragmentRegisterBinding)bind(bindingComponent, view, R.layout.fragment_register);
	}
}
