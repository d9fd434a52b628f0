/*
 * Binds the fragment_all_signals layout, whose root is a FragmentContainerView with no children to
 * look up. That root is stored twice, once as rootView for getRoot and once as the public
 * allSignalsFragmentContainer field, so both always refer to the same view. inflate creates the
 * view and bind checks it for null and casts it.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaldalia.forexsignals.R;

public final class FragmentAllSignalsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * The same object as rootView; bind passes one view for both constructor arguments.
   */
  @NonNull
  public final FragmentContainerView allSignalsFragmentContainer;

  private FragmentAllSignalsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView allSignalsFragmentContainer) {
    this.rootView = rootView;
    this.allSignalsFragmentContainer = allSignalsFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllSignalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the requested attach is done with addView below, which throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_all_signals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllSignalsBinding bind(@NonNull View rootView) {
    // Explicit null check on the root, which is the only view this binding needs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id: the root is the container, so a root of any other type throws
    // ClassCastException here.
    FragmentContainerView allSignalsFragmentContainer = (FragmentContainerView) rootView;

    return new FragmentAllSignalsBinding((FragmentContainerView) rootView,
        allSignalsFragmentContainer);
  }
}
