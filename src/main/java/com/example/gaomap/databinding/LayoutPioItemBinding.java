/*
 * Binds a ConstraintLayout-rooted list item holding a RecyclerView, gridlayoutSubpoi, an
 * ImageView, img, and two TextViews, tvAddress and tvAddressDetail. inflate builds the view tree
 * and passes it to bind, which resolves the four children in a fixed order. bind returns a binding
 * only when every child is present; otherwise it throws with the name of the first absent id.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutPioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gridlayoutSubpoi;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressDetail;

  private LayoutPioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gridlayoutSubpoi, @NonNull ImageView img, @NonNull TextView tvAddress,
      @NonNull TextView tvAddressDetail) {
    this.rootView = rootView;
    this.gridlayoutSubpoi = gridlayoutSubpoi;
    this.img = img;
    this.tvAddress = tvAddress;
    this.tvAddressDetail = tvAddressDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its LayoutParams without attaching it; the explicit addView below
    // attaches it and fails if parent is null.
    View root = inflater.inflate(R.layout.layout_pio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPioItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss, so id always names the earliest
    // missing view. For example, with img absent, gridlayout_subpoi is found, id becomes R.id.img,
    // and the two address lookups are skipped.
    missingId: {
      id = R.id.gridlayout_subpoi;
      // The assignment casts the found view to RecyclerView; a different widget class under
      // gridlayout_subpoi throws ClassCastException rather than the missing-id error.
      RecyclerView gridlayoutSubpoi = ViewBindings.findChildViewById(rootView, id);
      if (gridlayoutSubpoi == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_detail;
      TextView tvAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDetail == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a ConstraintLayout for this
      // cast.
      return new LayoutPioItemBinding((ConstraintLayout) rootView, gridlayoutSubpoi, img,
          tvAddress, tvAddressDetail);
    }
    // Produces a readable package:type/name string from the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
