/*
 * Wraps the CardView root of the include_signal_item_loading layout. Both inflate overloads end in
 * bind, which checks only for null and then casts. The layout's root must therefore be a CardView,
 * or bind throws ClassCastException.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.jaldalia.forexsignals.R;

public final class IncludeSignalItemLoadingBinding {
  @NonNull
  private final CardView rootView;

  private IncludeSignalItemLoadingBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSignalItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSignalItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand only when asked. So
    // parent must be non-null whenever attachToParent is true. The one-argument overload passes
    // null and false.
    View root = inflater.inflate(R.layout.include_signal_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSignalItemLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeSignalItemLoadingBinding((CardView) rootView);
  }
}
