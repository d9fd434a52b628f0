/*
 * Typed access to the include_control_favorites_viewpager layout, holding a LinearLayout and a
 * title TextView plus a ControlSignalsViewPagerViewModel. That model type is shared with the two
 * other control viewpager bindings in this package, so one model instance can be given to each of
 * them. Static inflate and bind overloads route to q_2 helpers with this layout id, casting the
 * result; setViewModel is abstract and completed by a subclass.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.ControlSignalsViewPagerViewModel;

public abstract class IncludeControlFavoritesViewpagerBinding extends q_2 {
    /**
     * Both views are passed to the constructor and stay fixed for the life of the binding.
     */
    public final LinearLayout linearLayout2;
    public final TextView titleTv;
    protected ControlSignalsViewPagerViewModel mViewModel;
    protected IncludeControlFavoritesViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout2, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout2 = linearLayout2;
        this.titleTv = titleTv;
    }
    public abstract void setViewModel(@Nullable
    ControlSignalsViewPagerViewModel viewModel);
    @Nullable
    public ControlSignalsViewPagerViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static IncludeControlFavoritesViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // g_2.d() is called only on these public overloads, then the work goes to the deprecated
        // variant with a null component.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static IncludeControlFavoritesViewpagerBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // No root is supplied, so the caller must attach the resulting views itself.
        return inflate(inflater, null);
    }
    @NonNull
    public static IncludeControlFavoritesViewpagerBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlFavoritesViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The result must be a subclass of this type, or the cast throws ClassCastException.
        return ((IncludeControlFavoritesViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_favorites_viewpager, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlFavoritesViewpagerBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((IncludeControlFavoritesViewpagerBinding)q_2.inflateInternal(inflater, R.layout.include_control_favorites_viewpager, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static IncludeControlFavoritesViewpagerBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // Order matters: the inherited bind takes the component, then the view, then the layout id
        // that must match the view's source layout.
        return (IncludeControlFavoritesViewpagerBinding)bind(component, view, R.layout.include_control_favorites_viewpager);
    }
}
