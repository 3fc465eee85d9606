/*
 * Declares one contract: a binding returns the non-null root view of its inflated layout.
 */
package android.viewbinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The interface the data-binding runtime's ViewDataBinding implements: a binding exposes the root
 * view of the layout it was built from.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
