/*
 * Binds a ConstraintLayout-rooted item holding one LinearLayout, layout1, and five TextViews for a
 * title and for from and to times and locations. inflate builds the tree and hands it to bind,
 * which looks up each child in a fixed order and constructs the binding only after every lookup
 * has succeeded. All fields are final and set once in the private constructor, so a binding keeps
 * the views found at bind time for its whole life.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutFlightItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView tvFromLocation;

  @NonNull
  public final TextView tvFromTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToLocation;

  @NonNull
  public final TextView tvToTime;

  private LayoutFlightItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout1, @NonNull TextView tvFromLocation,
      @NonNull TextView tvFromTime, @NonNull TextView tvTitle, @NonNull TextView tvToLocation,
      @NonNull TextView tvToTime) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.tvFromLocation = tvFromLocation;
    this.tvFromTime = tvFromTime;
    this.tvTitle = tvTitle;
    this.tvToLocation = tvToLocation;
    this.tvToTime = tvToTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation; the root is attached below by
    // addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_flight_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlightItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written; the first absent id breaks out with id still set to it,
    // and the later ids are never checked. For example, if tv_from_time is missing, layout1 and
    // tv_from_location are found, id becomes R.id.tv_from_time, and the break skips the remaining
    // three lookups.
    missingId: {
      id = R.id.layout1;
      // findChildViewById searches the root's descendants and the result takes its type from the
      // assignment, so a view of another class under this id fails with ClassCastException.
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.tv_from_location;
      TextView tvFromLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromLocation == null) {
        break missingId;
      }

      id = R.id.tv_from_time;
      TextView tvFromTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFromTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_location;
      TextView tvToLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvToLocation == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      TextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      // Reached only when all six children exist; the root cast further requires the layout's top
      // element to be a ConstraintLayout.
      return new LayoutFlightItemBinding((ConstraintLayout) rootView, layout1, tvFromLocation,
          tvFromTime, tvTitle, tvToLocation, tvToTime);
    }
    // Converts the numeric id left by the break into its resource name, so the error names the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
