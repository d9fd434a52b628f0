/*
 * Typed access to the include_control_signals_clarification_viewpager layout, holding a SearchView
 * from the appcompat library and a title TextView, with a ControlSignalsViewPagerViewModel. The
 * same model type serves the favorites and signals viewpager bindings in this package. All static
 * factories end in q_2 helpers with this layout id and cast the result; the abstract setViewModel
 * is completed by a subclass.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.ControlSignalsViewPagerViewModel;

public abstract class IncludeControlSignalsClarificationViewpagerBinding extends q_2 {
    /**
     * searchSignalsView is the androidx.appcompat SearchView, not android.widget.SearchView, so
     * code using it must import the appcompat class.
     */
    public final SearchView searchSignalsView;
    public final TextView titleTv;
    /**
     * Only read here; null unless a subclass has stored a model.
     */
    protected ControlSignalsViewPagerViewModel mViewModel;
    protected IncludeControlSignalsClarificationViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount, SearchView searchSignalsView, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchSignalsView = searchSignalsView;
        this.titleTv = titleTv;
    }
    public abstract void setViewModel(@Nullable
    ControlSignalsViewPagerViewModel viewModel);
    @Nullable
    public ControlSignalsViewPagerViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeControlSignalsClarificationViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // Calls g_2.d() before delegating with a null component, which the deprecated overloads do
        // not do.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeControlSignalsClarificationViewpagerBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // Inflates with a null root and no attachment.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeControlSignalsClarificationViewpagerBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsClarificationViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // If this layout id yields anything other than a subclass of this type, the cast throws
        // ClassCastException.
        return ((IncludeControlSignalsClarificationViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_signals_clarification_viewpager, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsClarificationViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeControlSignalsClarificationViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_signals_clarification_viewpager, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsClarificationViewpagerBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The inherited bind receives component, view and layout id in that order; the view must
        // come from this layout for the cast to succeed.
        return (IncludeControlSignalsClarificationViewpagerBinding)bind(component, view, R.layout.include_control_signals_clarification_viewpager);
    }
}
