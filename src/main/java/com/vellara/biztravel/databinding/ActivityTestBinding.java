/*
 * Binds the activity_test layout, whose LinearLayout root also serves as the main field, to typed
 * references for an ImageView and a TextView. The inflate overloads inflate the layout unattached,
 * optionally add the root to parent, and call bind. bind looks up img and then pickerImg, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.biztravel.R;

public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView pickerImg;

    private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull ImageView img, @NonNull LinearLayout main, @NonNull TextView pickerImg) {
        this.rootView = rootView;
        this.img = img;
        this.main = main;
        this.pickerImg = pickerImg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView so that inflate returns the layout root for bind.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // main is the root itself, cast rather than searched for, so it can never trigger the
            // missing-view break, and main and getRoot return the same object. A root that is not
            // a LinearLayout throws ClassCastException here, after img has already been found.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.pickerImg;
            TextView pickerImg = ViewBindings.findChildViewById(rootView, id);
            if (pickerImg == null) {
                break missingId;
            }

            return new ActivityTestBinding((LinearLayout) rootView, img, main, pickerImg);
        }
        // id still holds the lookup that broke out, either R.id.img or R.id.pickerImg, and is
        // turned into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
