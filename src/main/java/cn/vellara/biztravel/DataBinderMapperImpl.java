/*
 * Turns a layout resource id into the binding class made for that layout, building it on the given
 * root view. Only the single-view lookup knows any layouts; the other lookups answer nothing, so a
 * merged mapper falls through to its other mappers.
 */
package cn.vellara.biztravel;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.databinding.ActivityInvoiceDetailBindingImpl;
import cn.vellara.biztravel.databinding.ItemApprovalBindingImpl;
import cn.vellara.biztravel.databinding.ItemInvoiceHistoryBindingImpl;
import cn.vellara.biztravel.databinding.ItemMessageBindingImpl;
import cn.vellara.biztravel.databinding.ItemOrderBindingImpl;
import cn.vellara.biztravel.databinding.ItemOrderInvoiceBindingImpl;
import cn.vellara.biztravel.databinding.ItemPoiBindingImpl;

/**
 * Maps this package's data-binding layouts to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each branch matches one layout id and creates its Impl, whose constructor finds the views
    // and schedules the first bind; for example R.layout.item_poi yields an ItemPoiBindingImpl.
    if (layoutId == R.layout.activity_invoice_detail) {
      return new ActivityInvoiceDetailBindingImpl(component, view);
    } else if (layoutId == R.layout.item_approval) {
      return new ItemApprovalBindingImpl(component, view);
    } else if (layoutId == R.layout.item_invoice_history) {
      return new ItemInvoiceHistoryBindingImpl(component, view);
    } else if (layoutId == R.layout.item_message) {
      return new ItemMessageBindingImpl(component, view);
    } else if (layoutId == R.layout.item_order) {
      return new ItemOrderBindingImpl(component, view);
    } else if (layoutId == R.layout.item_order_invoice) {
      return new ItemOrderInvoiceBindingImpl(component, view);
    } else if (layoutId == R.layout.item_poi) {
      return new ItemPoiBindingImpl(component, view);
    }
    // Null marks the id as unknown here, letting a merged mapper ask its next mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
