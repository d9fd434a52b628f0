/*
 * Typed access to the include_error_no_internet layout, holding a MaterialButton from the Material
 * Components library, a ProgressBar and a TextView, with an ErrorNoInternetViewModel. The static
 * inflate and bind overloads all pass R.layout.include_error_no_internet to q_2 helpers and cast
 * the result. Wiring the model to these views falls to a subclass through the abstract
 * setViewModel.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.google.android.material.button.MaterialButton;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.ErrorNoInternetViewModel;

public abstract class IncludeErrorNoInternetBinding extends q_2 {
    /**
     * The three views are final fields set in the constructor, so each binding instance always
     * refers to the same button, progress bar and text view.
     */
    public final MaterialButton materialButton;
    public final ProgressBar progressBar2;
    public final TextView textView3;
    /**
     * This class only reads it; getViewModel returns null until a subclass stores a model.
     */
    protected ErrorNoInternetViewModel mViewModel;
    protected IncludeErrorNoInternetBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton materialButton, ProgressBar progressBar2, TextView textView3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.materialButton = materialButton;
        this.progressBar2 = progressBar2;
        this.textView3 = textView3;
    }
    public abstract void setViewModel(@Nullable
    ErrorNoInternetViewModel viewModel);
    @Nullable
    public ErrorNoInternetViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeErrorNoInternetBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() runs first and the component passed on is null; the deprecated overloads omit
        // the call.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeErrorNoInternetBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // The resulting tree has no parent until the caller adds it.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeErrorNoInternetBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeErrorNoInternetBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast throws ClassCastException when this layout does not produce a subclass of this
        // type.
        return ((IncludeErrorNoInternetBinding)q_2.inflateInternal(inflater, R.layout.include_error_no_internet, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeErrorNoInternetBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeErrorNoInternetBinding)q_2.inflateInternal(inflater, R.layout.include_error_no_internet, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeErrorNoInternetBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // Argument order for the inherited bind is component, view, layout id; the view must have
        // been inflated from include_error_no_internet.
        return (IncludeErrorNoInternetBinding)bind(component, view, R.layout.include_error_no_internet);
    }
}
