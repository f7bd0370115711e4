/*
 * Binds the loading dialog layout, a ConstraintLayout holding the image view ivGif and a checked
 * text view for the title. inflate creates the tree detached and attaches it only on request. bind
 * then resolves ivGif and tv_title in that order and throws if either is absent.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

public final class HcloadingdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGif;

  /**
   * Declared as AppCompatCheckedTextView, so the tv_title view in this layout must be that class
   * or a subclass. Otherwise the generic lookup fails with a ClassCastException on assignment.
   */
  @NonNull
  public final AppCompatCheckedTextView tvTitle;

  private HcloadingdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGif, @NonNull AppCompatCheckedTextView tvTitle) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HcloadingdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height are not turned into layout params,
    // which matters if the view is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HcloadingdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hcloadingdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HcloadingdialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGif;
      AppCompatImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatCheckedTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new HcloadingdialogBinding((ConstraintLayout) rootView, ivGif, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
