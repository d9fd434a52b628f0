/*
 * Abstract q_2 subclass for the list_item_signal row, bound to a SignalItemViewModel through
 * setSignal rather than setViewModel. It exposes a FrameLayout, a star ImageButton and a TextView.
 * It also holds a nested IncludeSignalRecommendationIndicatorBinding, so the row's indicator is
 * driven through that binding's own setters. All of these are supplied by the subclass constructor
 * and are final. Factory methods follow the g_2.d()-then-null-component delegation to q_2 with
 * R.layout.list_item_signal.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.items.SignalItemViewModel;

public abstract class ListItemSignalBinding extends q_2 {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton imageButtonStar;

  /**
   * Binding object for the nested indicator layout rather than a plain View. Callers reach its
   * size and view model through this field's own setSize and setViewModel.
   */
  @NonNull
  public final IncludeSignalRecommendationIndicatorBinding includedRecommendationIndicator;

  @NonNull
  public final TextView textView2;

  /**
   * Named mSignal to match setSignal/getSignal; it stays null until an implementation of setSignal
   * assigns it.
   */
  protected SignalItemViewModel mSignal;

  protected ListItemSignalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ImageButton imageButtonStar,
      IncludeSignalRecommendationIndicatorBinding includedRecommendationIndicator, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.imageButtonStar = imageButtonStar;
    this.includedRecommendationIndicator = includedRecommendationIndicator;
    this.textView2 = textView2;
  }

  public abstract void setSignal(@Nullable SignalItemViewModel signal);

  @Nullable
  public SignalItemViewModel getSignal() {
    return mSignal;
  }

  @NonNull
  public static ListItemSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ListItemSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root and attachToRoot are forwarded untouched together with the row layout id.
    return q_2.inflateInternal(inflater, R.layout.list_item_signal, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSignalBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ListItemSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Two-argument form: no parent and no attach, with the caller's component.
    return q_2.inflateInternal(inflater, R.layout.list_item_signal, null, false, component);
  }

  public static ListItemSignalBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemSignalBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a broader type, hence the cast.
    return (ListItemSignalBinding)bind(component, view, R.layout.list_item_signal);
  }
}
