/*
 * Binds the hcdialog layout: a ConstraintLayout with title and message texts and two text views
 * named as left and right buttons. The layout ids use underscores (but_left, tv_message) while the
 * fields are camelCase. bind resolves all four in the order left, right, message, title and stops
 * at the first one missing.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

public final class HcdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView butLeft;

  @NonNull
  public final TextView butRight;

  @NonNull
  public final TextView tvMessage;

  /**
   * Resolved from R.id.tv_title, the same id the base container and loading dialog bindings use.
   * Each binding searches only its own root, so the shared id does not clash.
   */
  @NonNull
  public final TextView tvTitle;

  private HcdialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView butLeft,
      @NonNull TextView butRight, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.butLeft = butLeft;
    this.butRight = butRight;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HcdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HcdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hcdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HcdialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each findChildViewById so the failure path can report which view was
      // not found. For example, a layout without but_right yields a message ending in
      // id/but_right.
      id = R.id.but_left;
      TextView butLeft = ViewBindings.findChildViewById(rootView, id);
      if (butLeft == null) {
        break missingId;
      }

      id = R.id.but_right;
      TextView butRight = ViewBindings.findChildViewById(rootView, id);
      if (butRight == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new HcdialogBinding((ConstraintLayout) rootView, butLeft, butRight, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
