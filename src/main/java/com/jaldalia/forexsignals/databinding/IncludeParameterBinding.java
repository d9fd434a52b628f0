/*
 * Typed access to the include_parameter layout, holding a ChipGroup from the Material Components
 * library and a ParameterViewModel. All static factories route to q_2 helpers with
 * R.layout.include_parameter and cast the result to this class. The abstract setViewModel leaves
 * applying the model to a subclass, while getViewModel only reads the stored field.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.google.android.material.chip.ChipGroup;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.ParameterViewModel;

public abstract class IncludeParameterBinding extends q_2 {
    /**
     * The chip group arrives through the constructor and is final, so code adding or clearing
     * chips works on this one instance for the binding's life.
     */
    public final ChipGroup parameterChips;
    /**
     * Never assigned in this class; reads as null until a subclass stores a model.
     */
    protected ParameterViewModel mViewModel;
    protected IncludeParameterBinding(Object _bindingComponent, View _root, int _localFieldCount, ChipGroup parameterChips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parameterChips = parameterChips;
    }
    public abstract void setViewModel(@Nullable
    ParameterViewModel viewModel);
    @Nullable
    public ParameterViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() is called only on the non-deprecated overloads, which then pass a null
        // component.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeParameterBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // A null root means the chip group layout is returned unattached.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeParameterBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast throws ClassCastException if this layout does not build a subclass of this
        // type.
        return ((IncludeParameterBinding)q_2.inflateInternal(inflater, R.layout.include_parameter, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeParameterBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeParameterBinding)q_2.inflateInternal(inflater, R.layout.include_parameter, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeParameterBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // Component comes first and the layout id last in the inherited bind; the view must
        // originate from include_parameter.
        return (IncludeParameterBinding)bind(component, view, R.layout.include_parameter);
    }
}
