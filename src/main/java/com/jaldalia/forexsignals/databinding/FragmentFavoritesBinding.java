/*
 * Declares the data binding for the fragment_favorites layout: an app bar, a LinearLayout and the
 * FragmentContainerView for favorite signals, plus a FavoritesViewModel slot. The class is
 * abstract, so setViewModel must be provided by a subclass, while getViewModel only reads the
 * protected field. The non-deprecated inflate and bind overloads call g_2.d() and then delegate
 * with a null component to the deprecated overloads, which call into q_2 with
 * R.layout.fragment_favorites.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.g_2;
import androidx.databinding.q_2;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.fragments.favorites.FavoritesViewModel;

public abstract class FragmentFavoritesBinding extends q_2 {
  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final FragmentContainerView favoriteSignalsFragmentContainer;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Marked Bindable and protected; this class never assigns it, so getViewModel returns null until
   * a subclass or setter stores a model.
   */
  @Bindable
  protected FavoritesViewModel mViewModel;

  /**
   * The view references arrive ready-made; this class does no lookups of its own, and it passes
   * the local field count on to q_2.
   */
  protected FragmentFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout2, FragmentContainerView favoriteSignalsFragmentContainer,
      LinearLayout linearLayout7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout2 = appBarLayout2;
    this.favoriteSignalsFragmentContainer = favoriteSignalsFragmentContainer;
    this.linearLayout7 = linearLayout7;
  }

  /**
   * Abstract: how the model is stored and what it triggers depends on the subclass.
   */
  public abstract void setViewModel(@Nullable FavoritesViewModel viewModel);

  @Nullable
  public FavoritesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // g_2.d() runs first, then the call delegates with a null component.
    g_2.d();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    g_2.d();
    // Delegates to the two-argument deprecated overload, so no parent is given and the view is not
    // attached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path for this layout ends here, so changing the layout id here changes all of
    // them.
    return q_2.inflateInternal(inflater, R.layout.fragment_favorites, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return q_2.inflateInternal(inflater, R.layout.fragment_favorites, null, false, component);
  }

  public static FragmentFavoritesBinding bind(@NonNull View view) {
    g_2.d();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentFavoritesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that q_2.bind returns a FragmentFavoritesBinding for this layout id.
    return (FragmentFavoritesBinding)q_2.bind(component, view, R.layout.fragment_favorites);
  }
}
