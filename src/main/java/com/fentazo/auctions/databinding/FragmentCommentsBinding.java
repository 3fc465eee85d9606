/*
 * Holds references to the comments layout's list, divider and write-comment text view for direct
 * use by the code that inflates it. No variables or observed fields exist, and executeBindings
 * only clears the dirty flags, so binding never changes a view. The static inflate and bind
 * methods reach the constructor, which sorts the inflated tree into four slots and marks the
 * binding dirty.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;

public class FragmentCommentsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView commentsList;
    @NonNull
    public final View dividerButtons;
    @NonNull
    public final AppCompatTextView writeComment;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // There are no includes. Ids map the list, divider and text view to slots 1 to 3, and the
        // root in slot 0 is found by its binding tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.commentsList, 1);
        sViewsWithIds.put(R.id.dividerButtons, 2);
        sViewsWithIds.put(R.id.writeComment, 3);
    }

    public FragmentCommentsBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero observed local fields, so onFieldChange has nothing to handle and always returns
        // false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.commentsList = (RecyclerView) bindings[1];
        this.dividerButtons = (View) bindings[2];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root was located through its binding tag, so that tag is cleared once the root has
        // been stored.
        this.mboundView0.setTag(null);
        this.writeComment = (AppCompatTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it just marks that a binding pass is still due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id and ignores the value, since no variables are stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass: it makes hasPendingBindings return false
            // without touching any view.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCommentsBinding)DataBindingUtil.<FragmentCommentsBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_comments, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag is checked.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_comments, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_comments_0" is accepted; any other tag, including
        // null, throws a RuntimeException.
        if (!"layout/fragment_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
