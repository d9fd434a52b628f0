/*
 * Abstract q_2 subclass that pairs the include_signal_recommendation_indicator layout with a size
 * and a BaseSignalRecommendationIndicatorViewModel. Each public inflate or bind overload that
 * takes no component calls g_2.d() first. It then delegates to its deprecated sibling with a null
 * component, and that sibling hands this layout's id to q_2. Setters are left to a concrete
 * subclass, while getters read the protected fields.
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
import com.jaldalia.forexsignals.includes.signalRecommendationIndicators.BaseSignalRecommendationIndicatorViewModel;

public abstract class IncludeSignalRecommendationIndicatorBinding extends q_2 {
  /**
   * Read back by getSize; it stays null unless an implementation of setSize assigns it.
   */
  protected Integer mSize;

  protected BaseSignalRecommendationIndicatorViewModel mViewModel;

  protected IncludeSignalRecommendationIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so getSize reflects a new value only if the implementing class stores it into mSize.
   */
  public abstract void setSize(@Nullable Integer size);

  @Nullable
  public Integer getSize() {
    return mSize;
  }

  public abstract void setViewModel(@Nullable BaseSignalRecommendationIndicatorViewModel viewModel);

  @Nullable
  public BaseSignalRecommendationIndicatorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IncludeSignalRecommendationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static IncludeSignalRecommendationIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id is the only value this class adds; root, attachToRoot and component are
    // forwarded exactly as received.
    return q_2.inflateInternal(inflater, R.layout.include_signal_recommendation_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeSignalRecommendationIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static IncludeSignalRecommendationIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the four-argument form with root null and attachToRoot false.
    return q_2.inflateInternal(inflater, R.layout.include_signal_recommendation_indicator, null, false, component);
  }

  public static IncludeSignalRecommendationIndicatorBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static IncludeSignalRecommendationIndicatorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited three-argument bind is declared with a broader return type, hence the cast to
    // this class.
    return (IncludeSignalRecommendationIndicatorBinding)bind(component, view, R.layout.include_signal_recommendation_indicator);
  }
}
