/*
 * Declares the views of a place row, an icon, two text views and a grid, plus the PoiItem they
 * show; a subclass supplies setPoi and the writes.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.amap.api.services.core.PoiItem;

/**
 * Binds item_poi: a place row with its icon, title, address and the grid of its sub-places.
 */
public abstract class ItemPoiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSnippet;

  @NonNull
  public final GridLayout gridlayoutSubpoi;

  @Bindable
  protected PoiItem mPoi;

  /**
   * Each view is bound by position and stored once, so argument order must match the subclass's
   * lookups.
   */
  protected ItemPoiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView img, TextView tvTitle, TextView tvSnippet, GridLayout gridlayoutSubpoi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.tvTitle = tvTitle;
    this.tvSnippet = tvSnippet;
    this.gridlayoutSubpoi = gridlayoutSubpoi;
  }

  public abstract void setPoi(@Nullable PoiItem poi);

  @Nullable
  public PoiItem getPoi() {
    return mPoi;
  }
}
