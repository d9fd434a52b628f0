/*
 * Wraps the popup_menu layout, whose root must be a LinearLayout containing a RecyclerView with id
 * popup_recycler_view. Both inflate overloads funnel into bind, which looks the RecyclerView up
 * before building the binding. A missing child makes bind throw instead of returning a partial
 * binding.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.R;

import s0.a_2;

public final class PopupMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView popupRecyclerView;

  private PopupMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView popupRecyclerView) {
    this.rootView = rootView;
    this.popupRecyclerView = popupRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for inflation but never attached here; attaching happens below only when
    // requested, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a successful lookup returns from inside it, while a null result breaks out
    // to the error path below.
    missingId: {
      id = R.id.popup_recycler_view;
      RecyclerView popupRecyclerView = (RecyclerView) a_2.a(rootView, id);
      if (popupRecyclerView == null) {
        break missingId;
      }

      return new PopupMenuBinding((LinearLayout) rootView, popupRecyclerView);
    }
    // The numeric id is turned into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
