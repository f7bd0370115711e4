/*
 * Wraps a layout whose root is a ConstraintLayout holding one TextView, tvIndex, so callers get
 * typed access to it without their own findViewById calls. Both inflate overloads build the view
 * tree and pass it to bind, which resolves the child and builds the binding only if it exists;
 * otherwise bind throws an error naming the missing id.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutAlphabeticHeadDirectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvIndex;

  private LayoutAlphabeticHeadDirectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build LayoutParams from the root's
   * layout_ attributes; use the three-argument form when the view will be placed in a known
   * container.
   */
  @NonNull
  public static LayoutAlphabeticHeadDirectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlphabeticHeadDirectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets it build LayoutParams from the
    // root's layout_ attributes; attachment is then done by the explicit addView below, so a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_alphabetic_head_direction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlphabeticHeadDirectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming exactly the view that was not found.
    missingId: {
      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      return new LayoutAlphabeticHeadDirectionItemBinding((ConstraintLayout) rootView, tvIndex);
    }
    // getResourceName turns the numeric id into its full package:type/name form, giving a readable
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
