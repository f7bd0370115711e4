/*
 * Declares the views of an invoiceable order row, a check box and five text views, plus the order
 * they show; a subclass supplies setOrder and the writes.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.entity.OrderEntity;

/**
 * Binds item_order_invoice: an order that can be invoiced, with its check box and fee.
 */
public abstract class ItemOrderInvoiceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbxOrder;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvUseTime;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvEndAddress;

  @Bindable
  protected OrderEntity.Order mOrder;

  /**
   * Views are passed by position, so this order must match the subclass's lookup calls; each is
   * stored once in a final field.
   */
  protected ItemOrderInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbxOrder, TextView tvOrderType, TextView tvFee, TextView tvUseTime, TextView tvStartAddress, TextView tvEndAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbxOrder = cbxOrder;
    this.tvOrderType = tvOrderType;
    this.tvFee = tvFee;
    this.tvUseTime = tvUseTime;
    this.tvStartAddress = tvStartAddress;
    this.tvEndAddress = tvEndAddress;
  }

  public abstract void setOrder(@Nullable OrderEntity.Order order);

  @Nullable
  public OrderEntity.Order getOrder() {
    return mOrder;
  }
}
