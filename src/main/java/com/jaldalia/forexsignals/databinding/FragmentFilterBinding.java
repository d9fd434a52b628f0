/*
 * Declares the data binding for the fragment_filter layout: a ConstraintLayout, a LinearLayout, a
 * reset button, a text view, a toolbar, a ViewPager2, and a nested binding for an included
 * clarification view pager, plus a FilterViewModel slot. It is abstract; a subclass supplies
 * setViewModel, and getViewModel reads the protected field. The inflate and bind overloads without
 * a component call g_2.d() and pass a null component to the deprecated overloads, which call q_2
 * with R.layout.fragment_filter.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.filter.FilterViewModel;

public abstract class FragmentFilterBinding extends q_2 {
  @NonNull
  public final ConstraintLayout constraintLayoutFilter;

  /**
   * A binding object rather than a view: it gives typed access to the included layout's own views,
   * so callers go through its fields instead of looking them up.
   */
  @NonNull
  public final IncludeControlSignalsClarificationViewpagerBinding include3;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final MaterialButton resetAllButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialToolbar toolbarFilter;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Bindable and protected; nothing in this class sets it, so it stays null until setViewModel is
   * implemented and called.
   */
  @Bindable
  protected FilterViewModel mViewModel;

  /**
   * The views and the nested binding are passed in already resolved; the constructor only stores
   * them after the super call.
   */
  protected FragmentFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutFilter,
      IncludeControlSignalsClarificationViewpagerBinding include3, LinearLayout linearLayout5,
      MaterialButton resetAllButton, TextView textView, MaterialToolbar toolbarFilter,
      ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutFilter = constraintLayoutFilter;
    this.include3 = include3;
    this.linearLayout5 = linearLayout5;
    this.resetAllButton = resetAllButton;
    this.textView = textView;
    this.toolbarFilter = toolbarFilter;
    this.viewPager2 = viewPager2;
  }

  /**
   * Left abstract so each subclass decides how to store the filter model.
   */
  public abstract void setViewModel(@Nullable FilterViewModel viewModel);

  @Nullable
  public FilterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() is called before delegating with a null component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Resolves to the deprecated overload with a null component, which inflates with no parent and
    // does not attach.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The overloads with a parent end here; root and attachToRoot are passed through unchanged.
    return q_2.inflateInternal(inflater, R.layout.fragment_filter, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The no-parent path: root is null and attachToRoot is false, so the view is returned
    // unattached.
    return q_2.inflateInternal(inflater, R.layout.fragment_filter, null, false, component);
  }

  public static FragmentFilterBinding bind(@NonNull View view) {
    // Same pattern as inflate: g_2.d() first, then bind with a null component.
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on q_2.bind returning this binding type for R.layout.fragment_filter.
    return (FragmentFilterBinding)q_2.bind(component, view, R.layout.fragment_filter);
  }
}
