/*
 * Wraps the MaterialTextView that forms the entire list_item_timeframe_menu layout. Inflation
 * always ends in bind, which rejects null and casts the root. Any other root type makes bind throw
 * ClassCastException.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;
import com.jaldalia.forexsignals.R;

public final class ListItemTimeframeMenuBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ListItemTimeframeMenuBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTimeframeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTimeframeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never handed to the inflater; the view is added manually instead. So a
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_timeframe_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTimeframeMenuBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name rather than letting the cast accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemTimeframeMenuBinding((MaterialTextView) rootView);
  }
}
