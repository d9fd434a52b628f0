/*
 * Declares the data binding for the fragment_signals_clarification_list layout, which exposes one
 * RecyclerView along with a SignalsClarificationListViewModel slot. The class is abstract:
 * setViewModel is implemented by a subclass, and getViewModel returns the protected field. The
 * inflate and bind overloads without a component call g_2.d() and then delegate with a null
 * component to deprecated overloads that call q_2 with
 * R.layout.fragment_signals_clarification_list.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.signalsClarificationList.SignalsClarificationListViewModel;

public abstract class FragmentSignalsClarificationListBinding extends q_2 {
  /**
   * The only view reference this binding exposes, so list setup goes through this field.
   */
  @NonNull
  public final RecyclerView signalsFragmentRecyclerView;

  /**
   * Bindable and protected; it stays null until a model is stored, because this class never
   * assigns it.
   */
  @Bindable
  protected SignalsClarificationListViewModel mViewModel;

  /**
   * Stores the RecyclerView after passing the component, root and field count to the super
   * constructor.
   */
  protected FragmentSignalsClarificationListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView signalsFragmentRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signalsFragmentRecyclerView = signalsFragmentRecyclerView;
  }

  /**
   * Abstract, so how the list model is stored is left to the subclass.
   */
  public abstract void setViewModel(@Nullable SignalsClarificationListViewModel viewModel);

  @Nullable
  public SignalsClarificationListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSignalsClarificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() runs before the call delegates with a null component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentSignalsClarificationListBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Delegates to the deprecated two-argument overload, so the view gets no parent and is not
    // attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalsClarificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The one overload here that passes a caller's root and attachToRoot on to q_2.
    return q_2.inflateInternal(inflater, R.layout.fragment_signals_clarification_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSignalsClarificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with a null root and attachToRoot false.
    return q_2.inflateInternal(inflater, R.layout.fragment_signals_clarification_list, null, false, component);
  }

  public static FragmentSignalsClarificationListBinding bind(@NonNull View view) {
    // g_2.d() is called first, then the existing view is bound with a null component.
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSignalsClarificationListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on q_2.bind returning this binding type for the clarification list layout
    // id.
    return (FragmentSignalsClarificationListBinding)q_2.bind(component, view, R.layout.fragment_signals_clarification_list);
  }
}
