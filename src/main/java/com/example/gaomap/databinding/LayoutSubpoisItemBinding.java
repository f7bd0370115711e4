/*
 * Wraps the layout_subpois_item layout, whose root is itself a TextView, so the binding holds one
 * view under two names. Both inflate overloads end in bind, and bind can also take a view inflated
 * elsewhere. The constructor is private, so bind is the only way to get an instance.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.gaomap.R;

public final class LayoutSubpoisItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView subpois;

    private LayoutSubpoisItemBinding(@NonNull TextView rootView, @NonNull TextView subpois) {
        this.rootView = rootView;
        this.subpois = subpois;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSubpoisItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubpoisItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout parameters and is never attached by the inflater.
        // Attaching is done by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_subpois_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubpoisItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child search is needed because the root is cast directly. A root that is not a
        // TextView fails here with ClassCastException, and subpois and rootView end up as the same
        // object.
        TextView subpois = (TextView) rootView;

        return new LayoutSubpoisItemBinding((TextView) rootView, subpois);
    }
}
