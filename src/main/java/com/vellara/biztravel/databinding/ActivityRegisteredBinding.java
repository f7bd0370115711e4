/*
 * Binds the activity_registered layout, a ConstraintLayout root, to public fields for two buttons,
 * four TextInputEditText inputs, four TextInputLayout wrappers and one plain View. Both inflate
 * overloads inflate the layout unattached, optionally add it to parent, and finish in bind. bind
 * finds 11 required views one by one in a fixed order and only then calls the private constructor.
 * The first view not found stops the search and becomes a NullPointerException that names its
 * resource id.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vellara.biztravel.R;

public final class ActivityRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextInputLayout edtAccountTextInputLayout;

  @NonNull
  public final TextInputEditText edtCode;

  @NonNull
  public final TextInputLayout edtCodeTextInputLayout;

  @NonNull
  public final TextInputLayout edtNewpwdTextInputLayout;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final TextInputEditText edtPwd;

  @NonNull
  public final TextInputLayout edtPwdTextInputLayout;

  @NonNull
  public final TextInputEditText edtRePwd;

  @NonNull
  public final View viewLine;

  /**
   * Private, so an instance exists only after bind has found every view. The arguments are stored
   * without checks, relying on bind to have ruled out null.
   */
  private ActivityRegisteredBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGetCode,
      @NonNull Button btnOk, @NonNull TextInputLayout edtAccountTextInputLayout,
      @NonNull TextInputEditText edtCode, @NonNull TextInputLayout edtCodeTextInputLayout,
      @NonNull TextInputLayout edtNewpwdTextInputLayout, @NonNull TextInputEditText edtPhone,
      @NonNull TextInputEditText edtPwd, @NonNull TextInputLayout edtPwdTextInputLayout,
      @NonNull TextInputEditText edtRePwd, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.btnOk = btnOk;
    this.edtAccountTextInputLayout = edtAccountTextInputLayout;
    this.edtCode = edtCode;
    this.edtCodeTextInputLayout = edtCodeTextInputLayout;
    this.edtNewpwdTextInputLayout = edtNewpwdTextInputLayout;
    this.edtPhone = edtPhone;
    this.edtPwd = edtPwd;
    this.edtPwdTextInputLayout = edtPwdTextInputLayout;
    this.edtRePwd = edtRePwd;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root unplaced for the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root. With true it would
    // return parent, and bind would search the wrong view. parent, when given, only shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.activity_registered, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisteredBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // id is overwritten before every lookup, so at a break it identifies the view that failed.
      // For example, if edt_code is missing, the two buttons and edt_account_TextInputLayout are
      // found, id becomes R.id.edt_code, and nothing after it is searched.
      id = R.id.btn_get_code;
      Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edt_account_TextInputLayout;
      TextInputLayout edtAccountTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtAccountTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_code;
      TextInputEditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.edt_code_TextInputLayout;
      TextInputLayout edtCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_newpwd_TextInputLayout;
      TextInputLayout edtNewpwdTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtNewpwdTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      TextInputEditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_pwd;
      TextInputEditText edtPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtPwd == null) {
        break missingId;
      }

      id = R.id.edt_pwd_TextInputLayout;
      TextInputLayout edtPwdTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtPwdTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_re_pwd;
      TextInputEditText edtRePwd = ViewBindings.findChildViewById(rootView, id);
      if (edtRePwd == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all 11 lookups succeed. The ConstraintLayout cast is checked here, so a
      // root of another type throws ClassCastException rather than the missing-view error.
      return new ActivityRegisteredBinding((ConstraintLayout) rootView, btnGetCode, btnOk,
          edtAccountTextInputLayout, edtCode, edtCodeTextInputLayout, edtNewpwdTextInputLayout,
          edtPhone, edtPwd, edtPwdTextInputLayout, edtRePwd, viewLine);
    }
    // Reached only through a break; id holds the failed lookup, e.g.
    // "com.vellara.biztravel:id/view_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
