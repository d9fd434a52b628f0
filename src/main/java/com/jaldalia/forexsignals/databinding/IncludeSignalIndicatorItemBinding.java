/*
 * Typed access to the include_signal_indicator_item layout, holding two FrameLayouts and a
 * SignalIndicatorItemViewModel. Static inflate and bind overloads pass
 * R.layout.include_signal_indicator_item to q_2 helpers and cast the result to this class.
 * setViewModel is abstract, so how the model reaches the two frames is decided by a subclass.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.SignalIndicatorItemViewModel;

public abstract class IncludeSignalIndicatorItemBinding extends q_2 {
    /**
     * Both frames are final and come from the constructor in the order include, then include4,
     * matching the parameter order.
     */
    public final FrameLayout include;
    public final FrameLayout include4;
    /**
     * This class only reads the field; it stays null until a subclass assigns a model.
     */
    protected SignalIndicatorItemViewModel mViewModel;
    protected IncludeSignalIndicatorItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout include, FrameLayout include4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.include4 = include4;
    }
    public abstract void setViewModel(@Nullable
    SignalIndicatorItemViewModel viewModel);
    @Nullable
    public SignalIndicatorItemViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeSignalIndicatorItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() is called before delegating with a null component; the deprecated overloads
        // leave it out.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeSignalIndicatorItemBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // With no root the returned views are not attached to any parent.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeSignalIndicatorItemBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeSignalIndicatorItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // Unless this layout yields a subclass of this type, the cast throws ClassCastException.
        return ((IncludeSignalIndicatorItemBinding)q_2.inflateInternal(inflater, R.layout.include_signal_indicator_item, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeSignalIndicatorItemBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeSignalIndicatorItemBinding)q_2.inflateInternal(inflater, R.layout.include_signal_indicator_item, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeSignalIndicatorItemBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The inherited bind takes component, view and layout id in that order, so the view must
        // have been inflated from include_signal_indicator_item.
        return (IncludeSignalIndicatorItemBinding)bind(component, view, R.layout.include_signal_indicator_item);
    }
}
