/*
 * Typed access to the include_chip_parameter layout, carrying a ChipParameterViewModel but
 * exposing no child views as fields. The static inflate and bind overloads all reach q_2 helpers
 * with R.layout.include_chip_parameter and cast the result to this class. Applying the model to
 * the views is left to the abstract setViewModel of a concrete subclass.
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
import com.jaldalia.forexsignals.includes.ChipParameterViewModel;

public abstract class IncludeChipParameterBinding extends q_2 {
    /**
     * Read back by getViewModel; this class never assigns it, so it stays null until a subclass
     * stores a model.
     */
    protected ChipParameterViewModel mViewModel;
    protected IncludeChipParameterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The constructor takes no view arguments because no child of this layout is held as a
        // field here.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable
    ChipParameterViewModel viewModel);
    @Nullable
    public ChipParameterViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() runs before delegating with a null component; the deprecated overloads skip that
        // call.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeChipParameterBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // A null root here means the inflated view is not attached anywhere.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeChipParameterBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast fails with ClassCastException if this layout does not produce a subclass of
        // this type.
        return ((IncludeChipParameterBinding)q_2.inflateInternal(inflater, R.layout.include_chip_parameter, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeChipParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeChipParameterBinding)q_2.inflateInternal(inflater, R.layout.include_chip_parameter, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeChipParameterBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The view passed in must come from include_chip_parameter, since the layout id decides
        // what the inherited bind builds.
        return (IncludeChipParameterBinding)bind(component, view, R.layout.include_chip_parameter);
    }
}
