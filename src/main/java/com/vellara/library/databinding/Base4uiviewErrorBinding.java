/*
 * Binds the error-state layout: a ConstraintLayout root with an icon and a text view named
 * tv4BaseViewErrorRelaod. It follows the same sequence of detached inflate, optional addView, then
 * bind. bind refuses to build a binding unless both children are found.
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
 * 失败容器
 */
public final class Base4uiviewErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivErrorViewIcon;

  @NonNull
  public final TextView tv4BaseViewErrorRelaod;

  private Base4uiviewErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivErrorViewIcon, @NonNull TextView tv4BaseViewErrorRelaod) {
    this.rootView = rootView;
    this.ivErrorViewIcon = ivErrorViewIcon;
    this.tv4BaseViewErrorRelaod = tv4BaseViewErrorRelaod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Base4uiviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Base4uiviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_4uiview_error, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Base4uiviewErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivErrorViewIcon;
      ImageView ivErrorViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorViewIcon == null) {
        break missingId;
      }

      // Reached only after the icon is found; if this text is missing, id still holds its value
      // and the thrown message names it.
      id = R.id.tv4BaseViewErrorRelaod;
      TextView tv4BaseViewErrorRelaod = ViewBindings.findChildViewById(rootView, id);
      if (tv4BaseViewErrorRelaod == null) {
        break missingId;
      }

      return new Base4uiviewErrorBinding((ConstraintLayout) rootView, ivErrorViewIcon, tv4BaseViewErrorRelaod);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
