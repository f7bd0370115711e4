/*
 * Binds a RelativeLayout-rooted popup layout with twelve public view fields: two ImageViews, five
 * TextViews, two EditTexts, two fields typed as plain View, and the root itself exposed again as
 * rlPop. inflate builds the tree and hands it to bind, which resolves eleven children by id in a
 * fixed order and takes rlPop straight from the root. The binding is built only when every lookup
 * succeeds, so callers can use all fields without null checks.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutPopwindowSelectPassengerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirmUse;

  @NonNull
  public final TextView feeList;

  /**
   * person and phone are EditTexts, so the text they hold can be changed by the user as well as by
   * code.
   */
  @NonNull
  public final EditText person;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ImageView phoneIcon;

  /**
   * Refers to the same object as getRoot(), not to a separate child; see how bind fills it.
   */
  @NonNull
  public final RelativeLayout rlPop;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvNightCarsFee;

  @NonNull
  public final TextView tvUseCarsFee;

  /**
   * viewLine and viewLine2 are typed only as View, so any widget class under these ids satisfies
   * the lookup.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  private LayoutPopwindowSelectPassengerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull TextView confirmUse, @NonNull TextView feeList,
      @NonNull EditText person, @NonNull EditText phone, @NonNull ImageView phoneIcon,
      @NonNull RelativeLayout rlPop, @NonNull TextView tvCar, @NonNull TextView tvNightCarsFee,
      @NonNull TextView tvUseCarsFee, @NonNull View viewLine, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.close = close;
    this.confirmUse = confirmUse;
    this.feeList = feeList;
    this.person = person;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
    this.rlPop = rlPop;
    this.tvCar = tvCar;
    this.tvNightCarsFee = tvNightCarsFee;
    this.tvUseCarsFee = tvUseCarsFee;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopwindowSelectPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopwindowSelectPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams during inflation; attachment happens separately through
    // addView and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popwindow_select_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopwindowSelectPassengerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup and the first miss breaks out, so later ids are not
    // checked. For example, if phone is missing, close, confirm_use, fee_list and person are
    // found, id becomes R.id.phone, and the remaining six lookups are skipped.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm_use;
      TextView confirmUse = ViewBindings.findChildViewById(rootView, id);
      if (confirmUse == null) {
        break missingId;
      }

      id = R.id.fee_list;
      TextView feeList = ViewBindings.findChildViewById(rootView, id);
      if (feeList == null) {
        break missingId;
      }

      id = R.id.person;
      EditText person = ViewBindings.findChildViewById(rootView, id);
      if (person == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      // rlPop is taken from the root by cast rather than by lookup, because findChildViewById
      // searches only the root's descendants and would not match the root itself; this step
      // therefore cannot break out of the block.
      RelativeLayout rlPop = (RelativeLayout) rootView;

      id = R.id.tv_car;
      TextView tvCar = ViewBindings.findChildViewById(rootView, id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tv_night_cars_fee;
      TextView tvNightCarsFee = ViewBindings.findChildViewById(rootView, id);
      if (tvNightCarsFee == null) {
        break missingId;
      }

      id = R.id.tv_use_cars_fee;
      TextView tvUseCarsFee = ViewBindings.findChildViewById(rootView, id);
      if (tvUseCarsFee == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rlPop, so both fields name the same
      // RelativeLayout.
      return new LayoutPopwindowSelectPassengerBinding((RelativeLayout) rootView, close, confirmUse,
          feeList, person, phone, phoneIcon, rlPop, tvCar, tvNightCarsFee, tvUseCarsFee, viewLine,
          viewLine2);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
