/*
 * Holds typed references to the views of the activity_main layout: a ConstraintLayout root, which
 * is also exposed as the container field, and the FragmentContainerView with id main_fcv. Both
 * inflate overloads end in bind, which casts the root, looks up the child through a_2.a, and
 * either builds the binding or throws with the missing view's resource name.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaldalia.forexsignals.R;

import s0.a_2;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView mainFcv;

  /**
   * Private, so instances come only from bind, after the required child has been found.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FragmentContainerView mainFcv) {
    this.rootView = rootView;
    this.container = container;
    this.mainFcv = mainFcv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent serves only for layout params;
    // attaching happens in the addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The root itself is the container, so a root that is not a ConstraintLayout fails here with
      // ClassCastException before any child lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.main_fcv;
      FragmentContainerView mainFcv = (FragmentContainerView) a_2.a(rootView, id);
      if (mainFcv == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container, mainFcv);
    }
    // Reached only through the break, so id still holds the id whose lookup returned null, here
    // main_fcv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
