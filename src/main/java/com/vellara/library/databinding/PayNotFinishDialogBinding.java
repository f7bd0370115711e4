/*
 * Binds the pay_not_finish_dialog layout, a FrameLayout root holding the text views tvCancel,
 * tvContaceService and tvDescription. inflate produces the tree detached and optionally adds it to
 * a parent. bind finds the three texts in that order and builds the binding only when none is
 * missing.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

/**
 * pay_not_finish_dialog
 */
public final class PayNotFinishDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContaceService;

  @NonNull
  public final TextView tvDescription;

  private PayNotFinishDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContaceService, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContaceService = tvContaceService;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayNotFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayNotFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params here; the explicit addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pay_not_finish_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayNotFinishDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block and skips the constructor. Control then falls to
    // the throw with id naming the failed lookup, for example tvDescription when only the first
    // two were found.
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContaceService;
      TextView tvContaceService = ViewBindings.findChildViewById(rootView, id);
      if (tvContaceService == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new PayNotFinishDialogBinding((FrameLayout) rootView, tvCancel, tvContaceService,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
