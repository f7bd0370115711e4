/*
 * Binds the call-phone dialog layout, a LinearLayout root holding the text views tvCallPhoneNumber
 * and tvCancel. Callers inflate it detached or into a parent and receive typed references. bind
 * checks that both children exist, the number view first and then cancel.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

/**
 * 拨打电话的dialog
 */
public final class CallPhoneDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCallPhoneNumber;

  @NonNull
  public final TextView tvCancel;

  private CallPhoneDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCallPhoneNumber, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvCallPhoneNumber = tvCallPhoneNumber;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root's layout_ attributes resolve against that
    // parent's kind of layout params.
    View root = inflater.inflate(R.layout.call_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallPhoneDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCallPhoneNumber;
      TextView tvCallPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Built only once both lookups return non-null; the root must be a LinearLayout for this
      // cast to hold.
      return new CallPhoneDialogBinding((LinearLayout) rootView, tvCallPhoneNumber, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws here, so a layout lacking either id fails when it is bound rather than
    // later, when the view is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
