/*
 * Wraps the comment-entry layout, a ScrollView around a single EditText, and tints that text field
 * from a ColorManager. invalidateAll sets dirty bit 0x2 and setColorManager sets bit 0x1. Each one
 * requests a rebind, and executeBindings clears the bits under the lock. When either bit was set,
 * it hands the current manager to ColorBindingAdapter.setViewTint. The static inflate and bind
 * methods create instances once the root's tag matches this layout.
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
import android.widget.EditText;
import android.widget.ScrollView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class FragmentPostCommentBinding extends ViewDataBinding {
	@Nullable
	@SuppressWarnings("unchecked")
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	/**
	 * Null because both views are found through their binding tags and neither is looked up by id
	 * alone.
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	private static final SparseIntArray sViewsWithIds = null;
	// views
	@NonNull
	public final EditText text;
	// variables
	@Nullable
	private ColorManager mColorManager;

	@NonNull
	private final ScrollView mboundView0;
	// runtime
	private long mDirtyFlags = -1;

	public FragmentPostCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Two slots: 0 is the ScrollView root and 1 is the EditText.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.mboundView0 = (ScrollView) bindings[0];
		this.mboundView0.setTag(null);
		this.text = (EditText) bindings[1];
		// Clears the binding tag once the view is held in a field.
		this.text.setTag(null);
		setRootTag(root);
		// Sets bit 0x2 so the first pass tints the field even before any manager is supplied.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Stays true from a setter or invalidateAll until executeBindings zeroes the flags.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Only id 7 is accepted; any other id returns false so the caller knows this layout lacks
		// that variable.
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
		// Notifies listeners of variable 7 and asks for a rebind, which later reaches
		// executeBindings.
		notifyPropertyChanged(7);
		super.requestRebind();
	}
	@Nullable
	public ColorManager getColorManager() {
		return mColorManager;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Always false because no observable fields were registered, the local field count passed
		// to super being 0.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Taking and clearing the flags inside the lock keeps a change made during the pass
			// from being dropped.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// colorManager
		ColorManager colorManager = mColorManager;

		if ((dirtyFlags & 0x3L) != 0) {

			// Passes the manager as it is, null included, so whatever tint follows from null is
			// set by the adapter.
			ColorBindingAdapter.setViewTint(this.text, colorManager);
		}
	}

	// Instance Bindings
	@NonNull
	public static FragmentPostCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPostCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (FragmentPostCommentBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_post_comment, root, attachToRoot, bindingComponent);
	}
	@NonNull
	public static FragmentPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPostCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates unattached and goes through bind, so the tag check applies on this path too.
		return bind(inflater.inflate(R.layout.fragment_post_comment, null, false), bindingComponent);
	}
	@NonNull
	public static FragmentPostCommentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static FragmentPostCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Any view without this layout's root tag causes a RuntimeException naming the tag found.
		if (!"layout/fragment_post_comment_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentPostCommentBinding(bindingComponent, view);
	}
}
