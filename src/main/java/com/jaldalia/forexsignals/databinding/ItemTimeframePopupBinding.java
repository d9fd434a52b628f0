/*
 * Abstract q_2 subclass binding the item_timeframe_popup layout to an ItemTimeframePopupViewModel.
 * It exposes no child views; its state is the protected mViewModel that setViewModel
 * implementations are meant to fill. Component-free factories call g_2.d() and then defer to
 * deprecated overloads with a null component. Those overloads pass R.layout.item_timeframe_popup
 * on to q_2.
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
import com.jaldalia.forexsignals.items.ItemTimeframePopupViewModel;

public abstract class ItemTimeframePopupBinding extends q_2 {
  /**
   * Null until an implementation of setViewModel assigns it; getViewModel returns it as is.
   */
  protected ItemTimeframePopupViewModel mViewModel;

  protected ItemTimeframePopupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ItemTimeframePopupViewModel viewModel);

  @Nullable
  public ItemTimeframePopupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemTimeframePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemTimeframePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds only the layout id; root, attachToRoot and component go through as given.
    return q_2.inflateInternal(inflater, R.layout.item_timeframe_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTimeframePopupBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemTimeframePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no root and no attaching.
    return q_2.inflateInternal(inflater, R.layout.item_timeframe_popup, null, false, component);
  }

  public static ItemTimeframePopupBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static ItemTimeframePopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrowing cast from the inherited bind's broader return type.
    return (ItemTimeframePopupBinding)bind(component, view, R.layout.item_timeframe_popup);
  }
}
