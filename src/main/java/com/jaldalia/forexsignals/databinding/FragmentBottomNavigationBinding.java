/*
 * Binds the fragment_bottom_navigation layout: a ConstraintLayout root holding a
 * FragmentContainerView and a BottomNavigationView. inflate creates the view unattached, attaches
 * it if asked, and passes it to bind. bind resolves each child by id through a_2.a in a fixed
 * order and stops at the first null, throwing with that id's resource name; otherwise it casts the
 * root and builds the binding with all three views.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldalia.forexsignals.R;

import s0.a_2;

public final class FragmentBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView mainNavContainer;

  @NonNull
  public final BottomNavigationView mainNavView;

  /**
   * Private, so a binding exists only after bind has found both children.
   */
  private FragmentBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView mainNavContainer,
      @NonNull BottomNavigationView mainNavView) {
    this.rootView = rootView;
    this.mainNavContainer = mainNavContainer;
    this.mainNavView = mainNavView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent affects only layout params; a null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.fragment_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomNavigationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups run in order, so if both children are missing the error names main_nav_container,
      // not main_nav_view.
      id = R.id.main_nav_container;
      FragmentContainerView mainNavContainer = (FragmentContainerView) a_2.a(rootView, id);
      if (mainNavContainer == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that the code after the labelled block reports the
      // lookup that failed.
      id = R.id.main_nav_view;
      BottomNavigationView mainNavView = (BottomNavigationView) a_2.a(rootView, id);
      if (mainNavView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than a missing-view error.
      return new FragmentBottomNavigationBinding((ConstraintLayout) rootView, mainNavContainer,
          mainNavView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
