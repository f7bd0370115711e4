/*
 * Binds a layout whose root is a LinearLayout containing one TextView, tvLocalIndex. inflate
 * creates the tree and delegates to bind. bind finds the child by id and either returns a binding
 * holding both views or throws with the missing view's resource name.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutAlphabeticHeadLocalcityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLocalIndex;

  private LayoutAlphabeticHeadLocalcityItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLocalIndex) {
    this.rootView = rootView;
    this.tvLocalIndex = tvLocalIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlphabeticHeadLocalcityItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlphabeticHeadLocalcityItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root without attaching it; addView attaches it only
    // when requested, which fails if parent is null.
    View root = inflater.inflate(R.layout.layout_alphabetic_head_localcity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlphabeticHeadLocalcityItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the search so the error path below can report which view was absent.
    missingId: {
      id = R.id.tvLocalIndex;
      TextView tvLocalIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalIndex == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here rather than the missing-id error.
      return new LayoutAlphabeticHeadLocalcityItemBinding((LinearLayout) rootView, tvLocalIndex);
    }
    // Reached only by the break above, with id still holding R.id.tvLocalIndex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
