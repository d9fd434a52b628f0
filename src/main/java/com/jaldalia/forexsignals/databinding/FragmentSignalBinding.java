/*
 * Declares the data binding for the fragment_signal layout: a toolbar, a FrameLayout, a
 * candlestick chart and three ShimmerFrameLayout placeholders, plus a SignalFragmentViewModel
 * slot. The class is abstract; subclasses implement setViewModel, and getViewModel reads the
 * protected field. Overloads without a component call g_2.d() and then delegate with a null
 * component to deprecated overloads that call q_2 with R.layout.fragment_signal.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.signal.SignalFragmentViewModel;

public abstract class FragmentSignalBinding extends q_2 {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * shimmer1 to shimmer3 are three separate ShimmerFrameLayout references, each passed in through
   * its own constructor argument.
   */
  @NonNull
  public final ShimmerFrameLayout shimmer1;

  @NonNull
  public final ShimmerFrameLayout shimmer2;

  @NonNull
  public final ShimmerFrameLayout shimmer3;

  /**
   * A chart view from the charting library, exposed so callers can feed it data directly.
   */
  @NonNull
  public final CandleStickChart signalCandleStickChart;

  @NonNull
  public final MaterialToolbar toolbarActivitySignal;

  /**
   * Bindable and protected; this class never writes it, so it reads as null until a model is set.
   */
  @Bindable
  protected SignalFragmentViewModel mViewModel;

  /**
   * All six views come in already resolved; the constructor only stores them after the super call.
   */
  protected FragmentSignalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ShimmerFrameLayout shimmer1, ShimmerFrameLayout shimmer2,
      ShimmerFrameLayout shimmer3, CandleStickChart signalCandleStickChart,
      MaterialToolbar toolbarActivitySignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.shimmer1 = shimmer1;
    this.shimmer2 = shimmer2;
    this.shimmer3 = shimmer3;
    this.signalCandleStickChart = signalCandleStickChart;
    this.toolbarActivitySignal = toolbarActivitySignal;
  }

  /**
   * Abstract, so storing the model and any view refresh are up to the subclass.
   */
  public abstract void setViewModel(@Nullable SignalFragmentViewModel viewModel);

  @Nullable
  public SignalFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() is called, then the call delegates with a null component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentSignalBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Ends in the deprecated two-argument overload: no parent, no attach.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The path that honours root and attachToRoot for fragment_signal.
    return q_2.inflateInternal(inflater, R.layout.fragment_signal, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the view is returned unattached.
    return q_2.inflateInternal(inflater, R.layout.fragment_signal, null, false, component);
  }

  public static FragmentSignalBinding bind(@NonNull View view) {
    // Calls g_2.d() before binding an existing view with a null component.
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSignalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes q_2.bind yields this binding type for R.layout.fragment_signal.
    return (FragmentSignalBinding)q_2.bind(component, view, R.layout.fragment_signal);
  }
}
