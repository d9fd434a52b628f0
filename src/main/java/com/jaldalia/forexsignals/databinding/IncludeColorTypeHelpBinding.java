/*
 * Wraps the root LinearLayout of include_color_type_help and exposes nothing else, since the
 * layout has no views with fields here. inflate always inflates detached and attaches by hand, and
 * every path ends in bind.
 */
package com.jaldalia.forexsignals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldalia.forexsignals.R;

public final class IncludeColorTypeHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    private IncludeColorTypeHelpBinding(@NonNull
    LinearLayout rootView) {
        this.rootView = rootView;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static IncludeColorTypeHelpBinding inflate(@NonNull
    LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static IncludeColorTypeHelpBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets LayoutInflater size the root from the parent's layout
        // params without adding it; addView below attaches only on request.
        View root = inflater.inflate(R.layout.include_color_type_help, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static IncludeColorTypeHelpBinding bind(@NonNull
    View rootView) {
        // The explicit check gives a NullPointerException named rootView; a root that is not a
        // LinearLayout fails later on the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludeColorTypeHelpBinding((LinearLayout)rootView);
    }
}
