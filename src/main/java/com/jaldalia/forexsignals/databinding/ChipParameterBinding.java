/*
 * Wraps the chip_parameter layout, whose only view is its root Chip, so binding needs no child
 * lookups. The inflate overloads create the chip and bind checks it for null and casts it; getRoot
 * hands back that same chip.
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

public final class ChipParameterBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipParameterBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params; when attachToParent is true
    // it is added explicitly, which fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.chip_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipParameterBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming the parameter instead of failing later on the cast; a
    // non-Chip root still throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChipParameterBinding((Chip) rootView);
  }
}
