/*
 * Typed access to the include_control_signals_viewpager layout, holding a LinearLayout, an
 * appcompat SearchView and a FrameLayout, with a ControlSignalsViewPagerViewModel. The model type
 * matches the favorites and clarification viewpager bindings in this package. Every static factory
 * passes this layout id to a q_2 helper and casts the result; a concrete subclass implements
 * setViewModel.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.ControlSignalsViewPagerViewModel;

public abstract class IncludeControlSignalsViewpagerBinding extends q_2 {
    public final LinearLayout linearLayout2;
    public final SearchView searchSignalsView;
    /**
     * titleTv is typed FrameLayout here, while the same-named field in the other two
     * ControlSignalsViewPagerViewModel bindings is a TextView, so code shared across the three
     * cannot treat it as text.
     */
    public final FrameLayout titleTv;
    /**
     * This class never assigns the field, so getViewModel returns null until a subclass stores a
     * model.
     */
    protected ControlSignalsViewPagerViewModel mViewModel;
    protected IncludeControlSignalsViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout2, SearchView searchSignalsView, FrameLayout titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout2 = linearLayout2;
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
    public static IncludeControlSignalsViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() precedes delegation with a null component; only these non-deprecated overloads
        // make that call.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeControlSignalsViewpagerBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // Null root: the returned views are detached.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeControlSignalsViewpagerBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast throws ClassCastException unless this layout id builds a subclass of this type.
        return ((IncludeControlSignalsViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_signals_viewpager, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeControlSignalsViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_signals_viewpager, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlSignalsViewpagerBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The view must come from include_control_signals_viewpager, because that id is what the
        // inherited bind receives.
        return (IncludeControlSignalsViewpagerBinding)bind(component, view, R.layout.include_control_signals_viewpager);
    }
}
