/*
 * Binds the empty-state layout, a ConstraintLayout with an icon and an info text. The two-argument
 * inflate builds the tree detached and then optionally attaches it. bind checks that both children
 * exist before wrapping the root.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

/**
 * 空容器
 */
public final class Base4uiviewEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyViewIcon;

  @NonNull
  public final TextView tvEmptyInfo;

  private Base4uiviewEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyViewIcon, @NonNull TextView tvEmptyInfo) {
    this.rootView = rootView;
    this.ivEmptyViewIcon = ivEmptyViewIcon;
    this.tvEmptyInfo = tvEmptyInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Base4uiviewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Base4uiviewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind then casts;
    // passing true would return the parent instead.
    View root = inflater.inflate(R.layout.base_4uiview_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Base4uiviewEmptyBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up first, so when both views are absent the error names ivEmptyViewIcon.
    missingId: {
      id = R.id.ivEmptyViewIcon;
      ImageView ivEmptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyViewIcon == null) {
        break missingId;
      }

      id = R.id.tvEmptyInfo;
      TextView tvEmptyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyInfo == null) {
        break missingId;
      }

      // Succeeds only for a ConstraintLayout root; any other root type fails this cast after both
      // children were found.
      return new Base4uiviewEmptyBinding((ConstraintLayout) rootView, ivEmptyViewIcon, tvEmptyInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
