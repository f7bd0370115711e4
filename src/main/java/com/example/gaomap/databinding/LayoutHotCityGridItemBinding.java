/*
 * Binds a layout whose root is a LinearLayout containing one TextView, tvLocalIndex. inflate
 * builds the view tree and calls bind, which looks the child up by id and either returns a binding
 * of root and child or throws with the missing view's resource name.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutHotCityGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLocalIndex;

  private LayoutHotCityGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLocalIndex) {
    this.rootView = rootView;
    this.tvLocalIndex = tvLocalIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotCityGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotCityGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent contributes only LayoutParams; addView attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_hot_city_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHotCityGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before the search lets the error path below name the absent view.
    missingId: {
      id = R.id.tvLocalIndex;
      TextView tvLocalIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalIndex == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the missing-id
      // error.
      return new LayoutHotCityGridItemBinding((LinearLayout) rootView, tvLocalIndex);
    }
    // Only reachable through the break, with id still equal to R.id.tvLocalIndex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
