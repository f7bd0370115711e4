/*
 * Binds the activity_login layout, a ConstraintLayout root, to public typed fields, so callers
 * reach its buttons, text fields, agreement texts and an included toolbar without their own
 * lookups. Either inflate overload inflates the layout unattached, optionally adds it to the given
 * parent, and passes the root to bind. bind looks up 22 required views in a fixed order and calls
 * the private constructor only when every one is found. The first view it cannot find aborts the
 * search with a NullPointerException naming it. The included toolbar is wrapped in its own
 * LayoutToolbarBinding rather than kept as a plain view.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.vellara.biztravel.R;
import com.vellara.library.databinding.LayoutToolbarBinding;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetLoginCode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatEditText edtAccount;

  @NonNull
  public final TextInputLayout edtAccountTextInputLayout;

  @NonNull
  public final TextInputLayout edtCodeTextInputLayout;

  @NonNull
  public final TextInputLayout edtPwdTextInputLayout;

  /**
   * Holds a nested binding, not a View. It is built by LayoutToolbarBinding.bind from the view
   * found under R.id.include, so the toolbar's children are reached through this object and not
   * through fields of this class.
   */
  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final AppCompatEditText inputCode;

  @NonNull
  public final AppCompatEditText inputPwd;

  @NonNull
  public final Button language;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final RelativeLayout rePwd;

  @NonNull
  public final TextView registeredAgree;

  @NonNull
  public final RelativeLayout rlVerifyCode;

  @NonNull
  public final TextView tipsAccount;

  @NonNull
  public final TextView tipsCode;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final View viewLoginIndicator;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores each
   * argument without further checks, relying on bind to have ruled out null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGetLoginCode,
      @NonNull Button btnLogin, @NonNull CheckBox checkBox, @NonNull AppCompatEditText edtAccount,
      @NonNull TextInputLayout edtAccountTextInputLayout,
      @NonNull TextInputLayout edtCodeTextInputLayout,
      @NonNull TextInputLayout edtPwdTextInputLayout, @NonNull LayoutToolbarBinding include,
      @NonNull AppCompatEditText inputCode, @NonNull AppCompatEditText inputPwd,
      @NonNull Button language, @NonNull LinearLayout llAgreement, @NonNull ImageView logo,
      @NonNull TextView privacyAgreement, @NonNull RelativeLayout rePwd,
      @NonNull TextView registeredAgree, @NonNull RelativeLayout rlVerifyCode,
      @NonNull TextView tipsAccount, @NonNull TextView tipsCode, @NonNull TextView tvForgetPwd,
      @NonNull TextView userAgreement, @NonNull View viewLoginIndicator) {
    this.rootView = rootView;
    this.btnGetLoginCode = btnGetLoginCode;
    this.btnLogin = btnLogin;
    this.checkBox = checkBox;
    this.edtAccount = edtAccount;
    this.edtAccountTextInputLayout = edtAccountTextInputLayout;
    this.edtCodeTextInputLayout = edtCodeTextInputLayout;
    this.edtPwdTextInputLayout = edtPwdTextInputLayout;
    this.include = include;
    this.inputCode = inputCode;
    this.inputPwd = inputPwd;
    this.language = language;
    this.llAgreement = llAgreement;
    this.logo = logo;
    this.privacyAgreement = privacyAgreement;
    this.rePwd = rePwd;
    this.registeredAgree = registeredAgree;
    this.rlVerifyCode = rlVerifyCode;
    this.tipsAccount = tipsAccount;
    this.tipsCode = tipsCode;
    this.tvForgetPwd = tvForgetPwd;
    this.userAgreement = userAgreement;
    this.viewLoginIndicator = viewLoginIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true, inflate
    // would return parent and bind would search the wrong view. parent, when given, only supplies
    // layout parameters, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null, so callers
      // asking to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Each lookup sets id before searching, so at a break id names exactly the view that was not
      // found. Lookups run top to bottom and stop at the first miss. For example, if check_box is
      // absent, both buttons are found, id is R.id.check_box, and later views are never searched.
      id = R.id.btn_get_login_code;
      Button btnGetLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLoginCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.edt_account;
      AppCompatEditText edtAccount = ViewBindings.findChildViewById(rootView, id);
      if (edtAccount == null) {
        break missingId;
      }

      id = R.id.edt_account_TextInputLayout;
      TextInputLayout edtAccountTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtAccountTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_code_TextInputLayout;
      TextInputLayout edtCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edt_pwd_TextInputLayout;
      TextInputLayout edtPwdTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtPwdTextInputLayout == null) {
        break missingId;
      }

      id = R.id.include;
      // Fetched as a plain View and checked for null before it is wrapped, so a missing include
      // view reports R.id.include. Any exception thrown by LayoutToolbarBinding.bind itself is not
      // caught here and propagates out of this method unchanged.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_include = LayoutToolbarBinding.bind(include);

      id = R.id.input_code;
      AppCompatEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      AppCompatEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.language;
      Button language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      TextView privacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.re_pwd;
      RelativeLayout rePwd = ViewBindings.findChildViewById(rootView, id);
      if (rePwd == null) {
        break missingId;
      }

      id = R.id.registered_agree;
      TextView registeredAgree = ViewBindings.findChildViewById(rootView, id);
      if (registeredAgree == null) {
        break missingId;
      }

      id = R.id.rl_verify_code;
      RelativeLayout rlVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (rlVerifyCode == null) {
        break missingId;
      }

      id = R.id.tips_account;
      TextView tipsAccount = ViewBindings.findChildViewById(rootView, id);
      if (tipsAccount == null) {
        break missingId;
      }

      id = R.id.tips_code;
      TextView tipsCode = ViewBindings.findChildViewById(rootView, id);
      if (tipsCode == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.view_login_indicator;
      View viewLoginIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewLoginIndicator == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only here, after all 22 lookups pass. A root of another
      // type therefore throws ClassCastException instead of the missing-view error.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnGetLoginCode, btnLogin,
          checkBox, edtAccount, edtAccountTextInputLayout, edtCodeTextInputLayout,
          edtPwdTextInputLayout, binding_include, inputCode, inputPwd, language, llAgreement, logo,
          privacyAgreement, rePwd, registeredAgree, rlVerifyCode, tipsAccount, tipsCode,
          tvForgetPwd, userAgreement, viewLoginIndicator);
    }
    // Reached only through a break; id still holds the lookup that failed, so it gives a name such
    // as "com.vellara.biztravel:id/view_login_indicator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
