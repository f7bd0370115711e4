/*
 * Binds the views of the activity_user_info layout to typed, non-null fields, so callers read them
 * directly instead of looking each one up by id. Callers either inflate the layout through one of
 * the inflate overloads, which hand the new root to bind, or pass an already inflated root
 * straight to bind. bind looks up every listed id under the root in a fixed order and builds the
 * binding only if all of them are found. The first absent id stops the search and is reported by
 * name in a NullPointerException. An instance holds nothing but these view references, and getRoot
 * returns the top-level ConstraintLayout.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.biztravel.R;

/**
 * Each public field is final and set once by the private constructor, so a binding always reflects
 * the single view tree it was built from; to bind a new tree, call bind or inflate again.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button butSave;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final RadioButton rbMan;

  @NonNull
  public final RadioButton rbWoman;

  @NonNull
  public final RelativeLayout rlImgHead;

  @NonNull
  public final RadioGroup rp1;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView userInfoCompany;

  @NonNull
  public final TextView userInfoDepartment;

  /**
   * userInfoEmail, userInfoPhone and userName are typed as EditText, so user input is read from
   * them, while the company and department values sit in plain TextViews.
   */
  @NonNull
  public final EditText userInfoEmail;

  @NonNull
  public final ImageView userInfoImage;

  @NonNull
  public final EditText userInfoPhone;

  @NonNull
  public final EditText userName;

  @NonNull
  public final TextView userSex;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  @NonNull
  public final View v5;

  @NonNull
  public final View v6;

  @NonNull
  public final View v7;

  @NonNull
  public final View v8;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup returned a view; that is why all fields can be marked NonNull.
   */
  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button butSave,
      @NonNull ImageView icArrow, @NonNull RadioButton rbMan, @NonNull RadioButton rbWoman,
      @NonNull RelativeLayout rlImgHead, @NonNull RadioGroup rp1, @NonNull TextView tvBirthday,
      @NonNull TextView tvCompany, @NonNull TextView tvDepartment, @NonNull TextView tvEmail,
      @NonNull TextView tvName, @NonNull TextView tvPhone, @NonNull TextView userInfoCompany,
      @NonNull TextView userInfoDepartment, @NonNull EditText userInfoEmail,
      @NonNull ImageView userInfoImage, @NonNull EditText userInfoPhone,
      @NonNull EditText userName, @NonNull TextView userSex, @NonNull View v1, @NonNull View v2,
      @NonNull View v3, @NonNull View v4, @NonNull View v5, @NonNull View v6, @NonNull View v7,
      @NonNull View v8) {
    this.rootView = rootView;
    this.butSave = butSave;
    this.icArrow = icArrow;
    this.rbMan = rbMan;
    this.rbWoman = rbWoman;
    this.rlImgHead = rlImgHead;
    this.rp1 = rp1;
    this.tvBirthday = tvBirthday;
    this.tvCompany = tvCompany;
    this.tvDepartment = tvDepartment;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.userInfoCompany = userInfoCompany;
    this.userInfoDepartment = userInfoDepartment;
    this.userInfoEmail = userInfoEmail;
    this.userInfoImage = userInfoImage;
    this.userInfoPhone = userInfoPhone;
    this.userName = userName;
    this.userSex = userSex;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
    this.v7 = v7;
    this.v8 = v8;
  }

  /**
   * Returns the same root view passed to bind, typically handed to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller attaches it, for example by passing getRoot to setContentView.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while still using false lets the inflater build layout params from the
    // parent without attaching yet, so the root can be checked by bind even when attaching is
    // requested.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the root is attached before bind runs, so a missing id still throws after the view
    // has been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Every failed lookup breaks out of this block to the error path below, so reaching the return
    // inside means all listed views were found.
    missingId: {
      id = R.id.but_save;
      // Searches the descendants of rootView for the id and returns null when nothing matches; the
      // result is assigned to the expected widget type, so a view of another type under that id
      // fails with a ClassCastException rather than the missing-id error.
      Button butSave = ViewBindings.findChildViewById(rootView, id);
      if (butSave == null) {
        break missingId;
      }

      id = R.id.ic_arrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.rb_man;
      RadioButton rbMan = ViewBindings.findChildViewById(rootView, id);
      if (rbMan == null) {
        break missingId;
      }

      id = R.id.rb_woman;
      RadioButton rbWoman = ViewBindings.findChildViewById(rootView, id);
      if (rbWoman == null) {
        break missingId;
      }

      id = R.id.rl_imgHead;
      RelativeLayout rlImgHead = ViewBindings.findChildViewById(rootView, id);
      if (rlImgHead == null) {
        break missingId;
      }

      id = R.id.rp1;
      RadioGroup rp1 = ViewBindings.findChildViewById(rootView, id);
      if (rp1 == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_department;
      TextView tvDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.user_info_company;
      TextView userInfoCompany = ViewBindings.findChildViewById(rootView, id);
      if (userInfoCompany == null) {
        break missingId;
      }

      id = R.id.user_info_department;
      TextView userInfoDepartment = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDepartment == null) {
        break missingId;
      }

      id = R.id.user_info_email;
      EditText userInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (userInfoEmail == null) {
        break missingId;
      }

      id = R.id.user_info_image;
      ImageView userInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (userInfoImage == null) {
        break missingId;
      }

      id = R.id.user_info_phone;
      EditText userInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPhone == null) {
        break missingId;
      }

      id = R.id.user_name;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_sex;
      TextView userSex = ViewBindings.findChildViewById(rootView, id);
      if (userSex == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = R.id.v5;
      View v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      id = R.id.v6;
      View v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      id = R.id.v7;
      View v7 = ViewBindings.findChildViewById(rootView, id);
      if (v7 == null) {
        break missingId;
      }

      id = R.id.v8;
      View v8 = ViewBindings.findChildViewById(rootView, id);
      if (v8 == null) {
        break missingId;
      }

      // Assumes the root passed to bind is a ConstraintLayout; any other root type throws a
      // ClassCastException here even if all ids were found.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, butSave, icArrow, rbMan,
          rbWoman, rlImgHead, rp1, tvBirthday, tvCompany, tvDepartment, tvEmail, tvName, tvPhone,
          userInfoCompany, userInfoDepartment, userInfoEmail, userInfoImage, userInfoPhone,
          userName, userSex, v1, v2, v3, v4, v5, v6, v7, v8);
    }
    // Turns the failing id into its full resource name; for example, if rb_woman is absent, the
    // checks for but_save, ic_arrow and rb_man pass, id holds R.id.rb_woman, and the message ends
    // with the name in the form package:id/rb_woman.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
