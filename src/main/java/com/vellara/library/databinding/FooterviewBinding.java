/*
 * Wraps the footer layout, whose LinearLayout root has no bound children, so the binding exposes
 * only that root.
 */
package com.vellara.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellara.library.R;

public final class FooterviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached first, so the returned view is the footer root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.footerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterviewBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this null test and the cast below; a root
    // that is not a LinearLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FooterviewBinding((LinearLayout) rootView);
  }
}
