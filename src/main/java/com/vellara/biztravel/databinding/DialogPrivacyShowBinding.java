/*
 * Binds the dialog_privacy_show layout to typed fields: a LinearLayout root that must contain
 * seventeen views with the listed ids, including text views, the LinearLayouts buttons, line1 and
 * line2, and a ScrollView. The inflate overloads inflate the layout and pass the root to bind.
 * bind checks each id in declaration order and returns a binding only when all seventeen are
 * present; otherwise it throws a NullPointerException naming the first missing id. The binding
 * keeps only these references and exposes the root through getRoot.
 */
package com.vellara.biztravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.biztravel.R;

/**
 * Field names mirror the layout ids as written, including their spelling, so renaming an id in the
 * layout changes the field name that callers use.
 */
public final class DialogPrivacyShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView YinSi;

  @NonNull
  public final TextView YongHu;

  /**
   * butOk and butReturn are typed as TextView, not Button, so click handling is attached to text
   * views.
   */
  @NonNull
  public final TextView butOk;

  @NonNull
  public final TextView butReturn;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView diialogText;

  @NonNull
  public final TextView diialogText2;

  @NonNull
  public final TextView diialogText3;

  @NonNull
  public final TextView diialogText4;

  @NonNull
  public final TextView diialogText5;

  @NonNull
  public final TextView diialogText6;

  @NonNull
  public final TextView diialogText7;

  @NonNull
  public final TextView diialogText8;

  @NonNull
  public final TextView diialogTitle;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final ScrollView mainContent;

  /**
   * Private and reached only from bind after all seventeen lookups succeeded, which keeps every
   * field non-null.
   */
  private DialogPrivacyShowBinding(@NonNull LinearLayout rootView, @NonNull TextView YinSi,
      @NonNull TextView YongHu, @NonNull TextView butOk, @NonNull TextView butReturn,
      @NonNull LinearLayout buttons, @NonNull TextView diialogText,
      @NonNull TextView diialogText2, @NonNull TextView diialogText3,
      @NonNull TextView diialogText4, @NonNull TextView diialogText5,
      @NonNull TextView diialogText6, @NonNull TextView diialogText7,
      @NonNull TextView diialogText8, @NonNull TextView diialogTitle, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull ScrollView mainContent) {
    this.rootView = rootView;
    this.YinSi = YinSi;
    this.YongHu = YongHu;
    this.butOk = butOk;
    this.butReturn = butReturn;
    this.buttons = buttons;
    this.diialogText = diialogText;
    this.diialogText2 = diialogText2;
    this.diialogText3 = diialogText3;
    this.diialogText4 = diialogText4;
    this.diialogText5 = diialogText5;
    this.diialogText6 = diialogText6;
    this.diialogText7 = diialogText7;
    this.diialogText8 = diialogText8;
    this.diialogTitle = diialogTitle;
    this.line1 = line1;
    this.line2 = line2;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given container layout params nor attached, leaving the
    // caller to place it, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to derive layout params; the view is added to it
    // separately so bind always works on the root alone.
    View root = inflater.inflate(R.layout.dialog_privacy_show, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyShowBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps past the return to the error path, with id still holding
    // the identifier that was not found.
    missingId: {
      id = R.id.YinSi;
      TextView YinSi = ViewBindings.findChildViewById(rootView, id);
      if (YinSi == null) {
        break missingId;
      }

      id = R.id.YongHu;
      TextView YongHu = ViewBindings.findChildViewById(rootView, id);
      if (YongHu == null) {
        break missingId;
      }

      id = R.id.but_ok;
      TextView butOk = ViewBindings.findChildViewById(rootView, id);
      if (butOk == null) {
        break missingId;
      }

      id = R.id.but_return;
      TextView butReturn = ViewBindings.findChildViewById(rootView, id);
      if (butReturn == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.diialog_text;
      TextView diialogText = ViewBindings.findChildViewById(rootView, id);
      if (diialogText == null) {
        break missingId;
      }

      id = R.id.diialog_text2;
      TextView diialogText2 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText2 == null) {
        break missingId;
      }

      id = R.id.diialog_text3;
      TextView diialogText3 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText3 == null) {
        break missingId;
      }

      id = R.id.diialog_text4;
      TextView diialogText4 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText4 == null) {
        break missingId;
      }

      id = R.id.diialog_text5;
      TextView diialogText5 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText5 == null) {
        break missingId;
      }

      id = R.id.diialog_text6;
      TextView diialogText6 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText6 == null) {
        break missingId;
      }

      id = R.id.diialog_text7;
      TextView diialogText7 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText7 == null) {
        break missingId;
      }

      id = R.id.diialog_text8;
      TextView diialogText8 = ViewBindings.findChildViewById(rootView, id);
      if (diialogText8 == null) {
        break missingId;
      }

      id = R.id.diialog_title;
      TextView diialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (diialogTitle == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // main_content is the last id checked, so it is reported only when every earlier view is
      // present.
      id = R.id.main_content;
      ScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails this cast after all lookups have
      // passed.
      return new DialogPrivacyShowBinding((LinearLayout) rootView, YinSi, YongHu, butOk, butReturn,
          buttons, diialogText, diialogText2, diialogText3, diialogText4, diialogText5, diialogText6,
          diialogText7, diialogText8, diialogTitle, line1, line2, mainContent);
    }
    // For example, if only diialog_text3 is missing, the seven earlier lookups succeed, id is
    // R.id.diialog_text3, and the exception message ends with its full resource name in the form
    // package:id/diialog_text3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
