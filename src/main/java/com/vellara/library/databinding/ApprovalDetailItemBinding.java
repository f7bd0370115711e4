/*
 * Maps the approval detail item layout onto typed view fields. inflate adds the layout's views
 * straight into a caller-supplied parent and then binds against that parent. bind looks up the
 * three required children by id and builds the binding only when all are present.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellara.library.R;

import java.util.Objects;

/**
 * 审批记录item
 */
public final class ApprovalDetailItemBinding implements ViewBinding {
  /**
   * Root passed to bind; when the binding comes from inflate, this is the parent container itself,
   * not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvApprovalDetailItemContent;

  @NonNull
  public final TextView tvApprovalDetailItemLeft;

  /**
   * Declared as a plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View tvApprovalDetailItemViewLine;

  private ApprovalDetailItemBinding(@NonNull View rootView,
      @NonNull TextView tvApprovalDetailItemContent, @NonNull TextView tvApprovalDetailItemLeft,
      @NonNull View tvApprovalDetailItemViewLine) {
    this.rootView = rootView;
    this.tvApprovalDetailItemContent = tvApprovalDetailItemContent;
    this.tvApprovalDetailItemLeft = tvApprovalDetailItemLeft;
    this.tvApprovalDetailItemViewLine = tvApprovalDetailItemViewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because this overload inflates into it, attaching the layout's views,
    // and then binds against it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.approval_detail_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ApprovalDetailItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path can report the one that was missing. For
    // example, if the Content and Left views are found but the line view is not, the message names
    // tvApprovalDetailItemViewLine.
    int id;
    missingId: {
      id = R.id.tvApprovalDetailItemContent;
      TextView tvApprovalDetailItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalDetailItemContent == null) {
        break missingId;
      }

      id = R.id.tvApprovalDetailItemLeft;
      TextView tvApprovalDetailItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalDetailItemLeft == null) {
        break missingId;
      }

      id = R.id.tvApprovalDetailItemViewLine;
      View tvApprovalDetailItemViewLine = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalDetailItemViewLine == null) {
        break missingId;
      }

      return new ApprovalDetailItemBinding(rootView, tvApprovalDetailItemContent,
          tvApprovalDetailItemLeft, tvApprovalDetailItemViewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
