/*
 * Gives typed access to a ConstraintLayout whose only bound child is a RecyclerView,
 * hotRecyclerView. The binding only finds the view and does not give it an adapter or layout
 * manager, so callers configure it after inflate or bind. A missing child makes bind throw with
 * the id's resource name.
 */
package com.example.gaomap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gaomap.R;

public final class LayoutHotCityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView hotRecyclerView;

  private LayoutHotCityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView hotRecyclerView) {
    this.rootView = rootView;
    this.hotRecyclerView = hotRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotCityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotCityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with the parent but without attaching yields proper LayoutParams; attachment
    // follows below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.layout_hot_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHotCityItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup so the failure path can report it by name.
    missingId: {
      id = R.id.hot_recyclerView;
      // The generic lookup result is cast to RecyclerView by this assignment; another view class
      // under hot_recyclerView throws ClassCastException.
      RecyclerView hotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotRecyclerView == null) {
        break missingId;
      }

      return new LayoutHotCityItemBinding((ConstraintLayout) rootView, hotRecyclerView);
    }
    // Reached only when the RecyclerView was not found among the root's descendants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
