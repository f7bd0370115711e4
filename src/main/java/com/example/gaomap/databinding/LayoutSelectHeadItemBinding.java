/*
 * Binds a layout whose root is a ConstraintLayout holding one TextView, tvIndex. inflate builds
 * the view tree and passes it to bind, which looks the child up by id and returns a binding of
 * root and child, or throws naming the id that could not be found.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutSelectHeadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvIndex;

  private LayoutSelectHeadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used to build the root's LayoutParams but does not receive the view; addView
    // attaches it when requested and fails if parent is null.
    View root = inflater.inflate(R.layout.layout_select_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectHeadItemBinding bind(@NonNull View rootView) {
    int id;
    // Storing the id before the search lets the error path below name the view that was not found.
    missingId: {
      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when the child
      // was found.
      return new LayoutSelectHeadItemBinding((ConstraintLayout) rootView, tvIndex);
    }
    // Only the break above leads here, with id still equal to R.id.tvIndex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
