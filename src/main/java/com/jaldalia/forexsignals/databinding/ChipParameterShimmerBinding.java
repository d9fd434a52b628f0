/*
 * Wraps the chip_parameter_shimmer layout, whose root view is one Chip with no children to
 * resolve. inflate builds that chip and passes it to bind, which does a null check and a cast;
 * getRoot returns the chip.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.jaldalia.forexsignals.R;

public final class ChipParameterShimmerBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipParameterShimmerBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipParameterShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipParameterShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, and the optional attach is done by hand right
    // after, which needs a non-null parent.
    View root = inflater.inflate(R.layout.chip_parameter_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipParameterShimmerBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with a message naming rootView; any root that is not a
    // Chip fails on the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChipParameterShimmerBinding((Chip) rootView);
  }
}
