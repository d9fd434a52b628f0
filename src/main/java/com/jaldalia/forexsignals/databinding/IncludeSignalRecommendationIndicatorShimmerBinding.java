/*
 * Abstract q_2 subclass for the include_signal_recommendation_indicator_shimmer layout, carrying
 * only a nullable size. Component-free entry points call g_2.d() and pass null to the deprecated
 * overloads. Those overloads alone name the layout id when delegating to q_2.inflateInternal or
 * the inherited bind.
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

public abstract class IncludeSignalRecommendationIndicatorShimmerBinding extends q_2 {
  /**
   * Backing value for getSize; only an implementation of setSize can change it from null.
   */
  protected Integer mSize;

  protected IncludeSignalRecommendationIndicatorShimmerBinding(Object _bindingComponent,
      View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSize(@Nullable Integer size);

  @Nullable
  public Integer getSize() {
    return mSize;
  }

  @NonNull
  public static IncludeSignalRecommendationIndicatorShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static IncludeSignalRecommendationIndicatorShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Root and attachToRoot pass through untouched; the one-argument path reaches this logic with
    // null and false.
    return q_2.inflateInternal(inflater, R.layout.include_signal_recommendation_indicator_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeSignalRecommendationIndicatorShimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static IncludeSignalRecommendationIndicatorShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return q_2.inflateInternal(inflater, R.layout.include_signal_recommendation_indicator_shimmer, null, false, component);
  }

  public static IncludeSignalRecommendationIndicatorShimmerBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static IncludeSignalRecommendationIndicatorShimmerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the inherited bind's result, which is typed more broadly than this class.
    return (IncludeSignalRecommendationIndicatorShimmerBinding)bind(component, view, R.layout.include_signal_recommendation_indicator_shimmer);
  }
}
