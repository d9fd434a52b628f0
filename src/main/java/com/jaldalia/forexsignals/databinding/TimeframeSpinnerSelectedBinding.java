/*
 * Wraps the TextView that is the whole timeframe_spinner_selected layout. The inflate overloads
 * end in bind, which checks for null and casts. The root must therefore be a TextView.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldalia.forexsignals.R;

public final class TimeframeSpinnerSelectedBinding {
  @NonNull
  private final TextView rootView;

  private TimeframeSpinnerSelectedBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeframeSpinnerSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeframeSpinnerSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view only when attachToParent is true. In that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.timeframe_spinner_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeframeSpinnerSelectedBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the parameter name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TimeframeSpinnerSelectedBinding((TextView) rootView);
  }
}
