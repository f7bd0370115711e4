/*
 * Binds the base_4uiview layout: a FrameLayout root holding a content container, a loading row
 * with an image and a title, and two ViewStubs named vsEmpty and vsError. inflate creates the tree
 * detached, optionally adds it to a parent, then hands the root to bind. bind resolves six
 * children by id in a fixed order and fails on the first one that is absent.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

public final class Base4uiviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainerSuccessView;

  @NonNull
  public final AppCompatImageView ivLoadingGif;

  @NonNull
  public final LinearLayout llLoadingView;

  @NonNull
  public final AppCompatCheckedTextView tvTitle;

  /**
   * These fields keep pointing at the stubs themselves. Once a ViewStub is inflated it is removed
   * from the hierarchy, so the inflated view has to be taken from the stub's inflate call.
   */
  @NonNull
  public final ViewStub vsEmpty;

  @NonNull
  public final ViewStub vsError;

  private Base4uiviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainerSuccessView, @NonNull AppCompatImageView ivLoadingGif,
      @NonNull LinearLayout llLoadingView, @NonNull AppCompatCheckedTextView tvTitle,
      @NonNull ViewStub vsEmpty, @NonNull ViewStub vsError) {
    this.rootView = rootView;
    this.flContainerSuccessView = flContainerSuccessView;
    this.ivLoadingGif = ivLoadingGif;
    this.llLoadingView = llLoadingView;
    this.tvTitle = tvTitle;
    this.vsEmpty = vsEmpty;
    this.vsError = vsError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Base4uiviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not turned into layout
    // params, so its XML width and height may not apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Base4uiviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params. The addView below does the attaching, and the returned view is the layout's own
    // root.
    View root = inflater.inflate(R.layout.base_4uiview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Base4uiviewBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the error path with id still holding the
    // view that was searched for.
    missingId: {
      id = R.id.flContainerSuccessView;
      FrameLayout flContainerSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (flContainerSuccessView == null) {
        break missingId;
      }

      id = R.id.ivLoadingGif;
      AppCompatImageView ivLoadingGif = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingGif == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      LinearLayout llLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatCheckedTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vsEmpty;
      ViewStub vsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vsEmpty == null) {
        break missingId;
      }

      id = R.id.vsError;
      ViewStub vsError = ViewBindings.findChildViewById(rootView, id);
      if (vsError == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type gives a ClassCastException rather
      // than the missing-view error.
      return new Base4uiviewBinding((FrameLayout) rootView, flContainerSuccessView, ivLoadingGif,
          llLoadingView, tvTitle, vsEmpty, vsError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
