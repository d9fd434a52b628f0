/*
 * Typed access to the fragment_signals_list layout, holding its progress bar, recycler view and
 * swipe-refresh layout next to a SignalsListViewModel. Every static inflate and bind overload ends
 * in a q_2 helper given R.layout.fragment_signals_list, and the result is cast to this class.
 * setViewModel is abstract, so a concrete subclass decides how the model is stored and applied;
 * getViewModel only reads the protected field.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.signalsList.SignalsListViewModel;

public abstract class FragmentSignalsListBinding extends q_2 {
    /**
     * The view references are final and set once in the constructor, so callers use these fields
     * directly instead of searching the hierarchy by id.
     */
    public final ProgressBar progressBar;
    public final RecyclerView signalsFragmentRecyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Nothing in this class writes this field, so getViewModel returns whatever a subclass stored,
     * or null before that.
     */
    protected SignalsListViewModel mViewModel;
    protected FragmentSignalsListBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, RecyclerView signalsFragmentRecyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.signalsFragmentRecyclerView = signalsFragmentRecyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    public abstract void setViewModel(@Nullable
    SignalsListViewModel viewModel);
    @Nullable
    public SignalsListViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentSignalsListBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads differ from the deprecated ones only in calling g_2.d()
        // first and passing a null component.
        g_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static FragmentSignalsListBinding inflate(@NonNull
    LayoutInflater inflater) {
        g_2.d();
        // The one-argument form passes a null root and false, so the returned views belong to no
        // parent until the caller adds them.
        return inflate(inflater, null);
    }
    @NonNull
    public static FragmentSignalsListBinding bind(@NonNull
    View view) {
        g_2.d();
        return bind(view, null);
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static FragmentSignalsListBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // The cast holds only if this layout id produces a subclass of this type; any other result
        // throws ClassCastException.
        return ((FragmentSignalsListBinding)q_2.inflateInternal(inflater, R.layout.fragment_signals_list, root, attachToRoot, component));
    }
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static FragmentSignalsListBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        return ((FragmentSignalsListBinding)q_2.inflateInternal(inflater, R.layout.fragment_signals_list, null, false, component));
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static FragmentSignalsListBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // The inherited static bind takes the component first and the layout id last, so the given
        // view must have been inflated from fragment_signals_list.
        return (FragmentSignalsListBinding)bind(component, view, R.layout.fragment_signals_list);
    }
}
