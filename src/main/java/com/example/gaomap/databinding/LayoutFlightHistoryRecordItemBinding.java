/*
 * Typed wrapper for a layout made of a single TextView, reachable only through getRoot(). bind
 * just checks for null and casts the given view, so it needs no id lookups and has no missing-view
 * error path.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.gaomap.R;

public final class LayoutFlightHistoryRecordItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutFlightHistoryRecordItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlightHistoryRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlightHistoryRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams here; attachment happens separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_flight_history_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlightHistoryRecordItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView fails with ClassCastException, since no other check is made.
    return new LayoutFlightHistoryRecordItemBinding((TextView) rootView);
  }
}
