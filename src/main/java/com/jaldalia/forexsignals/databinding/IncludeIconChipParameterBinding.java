/*
 * Typed access to the include_icon_chip_parameter layout with an IconChipParameterViewModel and no
 * child views exposed as fields. Each static inflate or bind overload passes
 * R.layout.include_icon_chip_parameter to a q_2 helper and casts the result to this class. A
 * concrete subclass implements setViewModel; getViewModel returns the protected field.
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
import com.jaldalia.forexsignals.includes.IconChipParameterViewModel;

public abstract class IncludeIconChipParameterBinding extends q_2 {
    /**
     * Nothing here writes this field, so it is null until a subclass stores a model.
     */
    protected IconChipParameterViewModel mViewModel;
    protected IncludeIconChipParameterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // Only the base arguments are taken, as no child views are kept as fields.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable
    IconChipParameterViewModel viewModel);
    @Nullable
    public IconChipParameterViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeIconChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // These public overloads add a g_2.d() call before delegating with a null component.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeIconChipParameterBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // Inflation with a null root leaves the views detached.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeIconChipParameterBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeIconChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast relies on the layout producing a subclass of this type and otherwise throws
        // ClassCastException.
        return ((IncludeIconChipParameterBinding)q_2.inflateInternal(inflater, R.layout.include_icon_chip_parameter, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeIconChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeIconChipParameterBinding)q_2.inflateInternal(inflater, R.layout.include_icon_chip_parameter, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeIconChipParameterBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The inherited bind gets the component, the view and this layout id in that order; the
        // view must come from that layout.
        return (IncludeIconChipParameterBinding)bind(component, view, R.layout.include_icon_chip_parameter);
    }
}
