/*
 * Binds a layout whose root view is itself a TextView and exposes it twice, through getRoot() and
 * as tvIndex. bind does no child lookup, so unlike id-based bindings it cannot fail for a missing
 * id, only for a null or wrongly typed view.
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

public final class LayoutAlphabeticIndexItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvIndex;

  private LayoutAlphabeticIndexItemBinding(@NonNull TextView rootView, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlphabeticIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlphabeticIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes LayoutParams; addView attaches afterwards,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alphabetic_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlphabeticIndexItemBinding bind(@NonNull View rootView) {
    // The explicit guard reports the null argument by name before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvIndex is the root object itself, not a child; a root that is not a TextView throws
    // ClassCastException at this cast.
    TextView tvIndex = (TextView) rootView;

    return new LayoutAlphabeticIndexItemBinding((TextView) rootView, tvIndex);
  }
}
