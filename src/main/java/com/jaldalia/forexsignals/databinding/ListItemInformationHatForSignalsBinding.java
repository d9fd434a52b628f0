/*
 * Abstract q_2 subclass for the list_item_information_hat_for_signals layout, pairing a
 * LinearLayout child with an InformationHatForSignals model. A subclass supplies the LinearLayout
 * through the protected constructor, and that field is final afterwards. The static inflate and
 * bind methods call g_2.d() when no component is given, then forward with null. The deprecated
 * overloads supply the layout id to q_2.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.items.InformationHatForSignals;

public abstract class ListItemInformationHatForSignalsBinding extends q_2 {
  /**
   * Set once in the constructor from the subclass's argument; there is no setter, so it cannot be
   * swapped later.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Getter-backed state that only an implementation of setViewModel changes.
   */
  protected InformationHatForSignals mViewModel;

  protected ListItemInformationHatForSignalsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
  }

  public abstract void setViewModel(@Nullable InformationHatForSignals viewModel);

  @Nullable
  public InformationHatForSignals getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemInformationHatForSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ListItemInformationHatForSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards root, attachToRoot and component unchanged, adding this layout's id.
    return q_2.inflateInternal(inflater, R.layout.list_item_information_hat_for_signals, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemInformationHatForSignalsBinding inflate(
      @NonNull LayoutInflater inflater) {
    g_2.d();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ListItemInformationHatForSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same call with root null and attachToRoot false.
    return q_2.inflateInternal(inflater, R.layout.list_item_information_hat_for_signals, null, false, component);
  }

  public static ListItemInformationHatForSignalsBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemInformationHatForSignalsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the inherited bind's result, whose declared type is broader than this class.
    return (ListItemInformationHatForSignalsBinding)bind(component, view, R.layout.list_item_information_hat_for_signals);
  }
}
