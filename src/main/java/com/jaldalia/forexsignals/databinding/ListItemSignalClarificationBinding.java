/*
 * Abstract q_2 subclass for the list_item_signal_clarification row, exposing a FrameLayout and a
 * TextView and holding a SignalClarificationItemViewModel. Both views arrive through the protected
 * constructor and are final. The model is readable through getViewModel once an implementation of
 * setViewModel stores it. Static factories call g_2.d() and then defer to deprecated overloads
 * that name R.layout.list_item_signal_clarification.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.items.SignalClarificationItemViewModel;

public abstract class ListItemSignalClarificationBinding extends q_2 {
  /**
   * Fixed at construction from the subclass's argument; no setter exists.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView2;

  /**
   * Null until an implementation of setViewModel assigns it.
   */
  protected SignalClarificationItemViewModel mViewModel;

  protected ListItemSignalClarificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.textView2 = textView2;
  }

  public abstract void setViewModel(@Nullable SignalClarificationItemViewModel viewModel);

  @Nullable
  public SignalClarificationItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemSignalClarificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ListItemSignalClarificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the layout id and passes the remaining arguments through as given.
    return q_2.inflateInternal(inflater, R.layout.list_item_signal_clarification, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSignalClarificationBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ListItemSignalClarificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument inflate with root null and attachToRoot false.
    return q_2.inflateInternal(inflater, R.layout.list_item_signal_clarification, null, false, component);
  }

  public static ListItemSignalClarificationBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemSignalClarificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrowing cast from the inherited bind's broader return type.
    return (ListItemSignalClarificationBinding)bind(component, view, R.layout.list_item_signal_clarification);
  }
}
