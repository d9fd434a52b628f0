/*
 * Abstract q_2 subclass for the include_timeframe_toolbar layout, exposing its SearchView and
 * MaterialToolbar and holding a TimeframeToolBar view model. The two views are handed in by a
 * subclass constructor and never reassigned. The static factories follow one pattern: call
 * g_2.d(), then forward with a null component to overloads that supply the layout id to q_2.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.includes.TimeframeToolBar;

public abstract class IncludeTimeframeToolbarBinding extends q_2 {
  /**
   * Final and fixed at construction, so the same SearchView instance is returned for the life of
   * the binding.
   */
  @NonNull
  public final SearchView searchSignalsView;

  @NonNull
  public final MaterialToolbar toolbarActivitySignal;

  /**
   * Returned by getViewModel; only an implementation of setViewModel can fill it.
   */
  protected TimeframeToolBar mViewModel;

  protected IncludeTimeframeToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchView searchSignalsView, MaterialToolbar toolbarActivitySignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchSignalsView = searchSignalsView;
    this.toolbarActivitySignal = toolbarActivitySignal;
  }

  public abstract void setViewModel(@Nullable TimeframeToolBar viewModel);

  @Nullable
  public TimeframeToolBar getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IncludeTimeframeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static IncludeTimeframeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the caller's root and attach flag along with this layout's id and the optional
    // component.
    return q_2.inflateInternal(inflater, R.layout.include_timeframe_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTimeframeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static IncludeTimeframeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return q_2.inflateInternal(inflater, R.layout.include_timeframe_toolbar, null, false, component);
  }

  public static IncludeTimeframeToolbarBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static IncludeTimeframeToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited bind's broader return type to this class.
    return (IncludeTimeframeToolbarBinding)bind(component, view, R.layout.include_timeframe_toolbar);
  }
}
