/*
 * Binds the activity_iframe layout, a LinearLayout root holding one WebView, to typed fields. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to parent, and then
 * hand the root to bind. bind finds the WebView and builds the instance, and it can also be called
 * on a view inflated elsewhere. A missing WebView ends in a NullPointerException that names its
 * resource id.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.biztravel.R;

public final class ActivityIframeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView ifwebView;

    private ActivityIframeBinding(@NonNull LinearLayout rootView, @NonNull WebView ifwebView) {
        this.rootView = rootView;
        this.ifwebView = ifwebView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIframeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIframeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than parent,
        // which is the view bind must search. attachToParent true with a null parent fails at
        // addView, so a parent is required in that case.
        View root = inflater.inflate(R.layout.activity_iframe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIframeBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.ifwebView;
            WebView ifwebView = ViewBindings.findChildViewById(rootView, id);
            if (ifwebView == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after the lookup succeeds. A root of another type
            // therefore throws ClassCastException here rather than the missing-view error.
            return new ActivityIframeBinding((LinearLayout) rootView, ifwebView);
        }
        // Turns the numeric id into a name such as "com.vellara.biztravel:id/ifwebView" for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
