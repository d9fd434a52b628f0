/*
 * Declares the data binding for the fragment_settings layout: a ChipGroup for parameter chips, a
 * LinearLayout and the enclosing ScrollView, plus a SettingsViewModel slot. It is abstract;
 * setViewModel must be supplied by a subclass, while getViewModel just returns the protected
 * field. The public overloads without a component call g_2.d() and then delegate with a null
 * component; the deprecated overloads pass R.layout.fragment_settings to q_2.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.google.android.material.chip.ChipGroup;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.settings.SettingsViewModel;

public abstract class FragmentSettingsBinding extends q_2 {
  @NonNull
  public final ChipGroup parameterChips;

  @NonNull
  public final LinearLayout parameterPush;

  @NonNull
  public final ScrollView settingsScrollView;

  /**
   * Nothing in this class assigns the field, so getViewModel returns null until a model has been
   * stored.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * The three views and the field count are passed in; the count goes to the q_2 constructor and
   * the views are stored as they are.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup parameterChips, LinearLayout parameterPush, ScrollView settingsScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parameterChips = parameterChips;
    this.parameterPush = parameterPush;
    this.settingsScrollView = settingsScrollView;
  }

  /**
   * Abstract, so the way the model is kept and bound belongs to the subclass.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() runs before the delegation, as in every overload without a component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Uses the two-argument deprecated overload, so the result has no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged; this is the only overload here that can
    // attach.
    return q_2.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and without attaching.
    return q_2.inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of q_2.bind for this layout id to FragmentSettingsBinding.
    return (FragmentSettingsBinding)q_2.bind(component, view, R.layout.fragment_settings);
  }
}
