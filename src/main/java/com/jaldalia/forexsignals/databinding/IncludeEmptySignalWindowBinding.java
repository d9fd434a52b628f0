/*
 * Typed access to the include_empty_signal_window layout with an IncludeEmptySignalWindowViewModel
 * and no child views held as fields. Static inflate and bind overloads converge on q_2 helpers
 * with R.layout.include_empty_signal_window and cast the result to this class. setViewModel is
 * abstract; getViewModel reads the protected field.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.IncludeEmptySignalWindowViewModel;

public abstract class IncludeEmptySignalWindowBinding extends q_2 {
    /**
     * Unassigned in this class, so it reads as null until a subclass sets it.
     */
    protected IncludeEmptySignalWindowViewModel mViewModel;
    protected IncludeEmptySignalWindowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // No view arguments follow the base ones because this binding keeps no child view
        // references.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable
    IncludeEmptySignalWindowViewModel viewModel);
    @Nullable
    public IncludeEmptySignalWindowViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeEmptySignalWindowBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // The public overloads call g_2.d() and pass a null component onward.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeEmptySignalWindowBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // Omitting a root yields an unattached view tree.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeEmptySignalWindowBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeEmptySignalWindowBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // A layout that does not yield a subclass of this type makes the cast throw
        // ClassCastException.
        return ((IncludeEmptySignalWindowBinding)q_2.inflateInternal(inflater, R.layout.include_empty_signal_window, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeEmptySignalWindowBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeEmptySignalWindowBinding)q_2.inflateInternal(inflater, R.layout.include_empty_signal_window, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeEmptySignalWindowBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The inherited bind takes the component first and the layout id last; the view must match
        // that layout.
        return (IncludeEmptySignalWindowBinding)bind(component, view, R.layout.include_empty_signal_window);
    }
}
