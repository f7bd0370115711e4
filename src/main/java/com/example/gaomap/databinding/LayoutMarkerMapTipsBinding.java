/*
 * Binds a ConstraintLayout-rooted layout holding an ImageView, imgMarker, and a TextView,
 * tvMarketTop. inflate produces the tree and delegates to bind, which finds both children in order
 * and returns a binding only when both exist. If either lookup fails, bind throws naming the first
 * id it could not resolve.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutMarkerMapTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMarker;

  @NonNull
  public final TextView tvMarketTop;

  private LayoutMarkerMapTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMarker, @NonNull TextView tvMarketTop) {
    this.rootView = rootView;
    this.imgMarker = imgMarker;
    this.tvMarketTop = tvMarketTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkerMapTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarkerMapTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's LayoutParams but does not receive the view here; addView below
    // does the attaching when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_marker_map_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarkerMapTipsBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up first; if both children are missing, only img_marker is reported
    // because the break happens before tv_market_top is searched.
    missingId: {
      id = R.id.img_marker;
      ImageView imgMarker = ViewBindings.findChildViewById(rootView, id);
      if (imgMarker == null) {
        break missingId;
      }

      // Overwriting id before this lookup keeps the error message pointing at the view that
      // actually failed.
      id = R.id.tv_market_top;
      TextView tvMarketTop = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketTop == null) {
        break missingId;
      }

      // Both children were found; the root cast still requires the layout's top element to be a
      // ConstraintLayout.
      return new LayoutMarkerMapTipsBinding((ConstraintLayout) rootView, imgMarker, tvMarketTop);
    }
    // Turns the id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
