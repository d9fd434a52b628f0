/*
 * Declares the data binding for the fragment_signals layout: an app bar, a LinearLayout, a
 * TabLayout with a matching ViewPager2, and a nested binding for an included no-internet error
 * layout, plus a SignalsViewModel slot. The class is abstract; setViewModel comes from a subclass
 * and getViewModel reads the protected field. The overloads without a component call g_2.d() and
 * pass a null component along; the deprecated ones call q_2 with R.layout.fragment_signals.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.signals.SignalsViewModel;

public abstract class FragmentSignalsBinding extends q_2 {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding for the included error layout, not a view; its own fields reach that layout's
   * views.
   */
  @NonNull
  public final IncludeErrorNoInternetBinding include2;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Held next to viewPager2Signals; any pairing of tabs to pages is done by callers, not in this
   * class.
   */
  @NonNull
  public final TabLayout tabLayoutSignals;

  @NonNull
  public final ViewPager2 viewPager2Signals;

  /**
   * Never assigned here, so getViewModel returns null until a model is stored.
   */
  @Bindable
  protected SignalsViewModel mViewModel;

  /**
   * Receives the resolved views and the nested binding, and stores each after the super call.
   */
  protected FragmentSignalsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, IncludeErrorNoInternetBinding include2, LinearLayout linearLayout6,
      TabLayout tabLayoutSignals, ViewPager2 viewPager2Signals) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.include2 = include2;
    this.linearLayout6 = linearLayout6;
    this.tabLayoutSignals = tabLayoutSignals;
    this.viewPager2Signals = viewPager2Signals;
  }

  /**
   * Abstract; the subclass decides how the signals model is kept.
   */
  public abstract void setViewModel(@Nullable SignalsViewModel viewModel);

  @Nullable
  public SignalsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() first, then delegation with a null component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentSignalsBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Goes through the deprecated two-argument overload, so nothing is attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach q_2 unchanged on this path.
    return q_2.inflateInternal(inflater, R.layout.fragment_signals, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed to a null root with attachToRoot false.
    return q_2.inflateInternal(inflater, R.layout.fragment_signals, null, false, component);
  }

  public static FragmentSignalsBinding bind(@NonNull View view) {
    // As with inflate, g_2.d() is called before binding with a null component.
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSignalsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts what q_2.bind returns for R.layout.fragment_signals.
    return (FragmentSignalsBinding)q_2.bind(component, view, R.layout.fragment_signals);
  }
}
