/*
 * Declares the five text views of an order list row and the order they show; each view comes in
 * through the constructor and is held in a final field, and a subclass implements setOrder and the
 * writes.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.entity.OrderEntity;

/**
 * Binds item_order: an order row of the order list (type, status, time, addresses).
 */
public abstract class ItemOrderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUseTime;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvEndAddress;

  @Bindable
  protected OrderEntity.Order mOrder;

  /**
   * The arguments are positional, so their order must match the subclass's findViewById calls.
   */
  protected ItemOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvOrderType, TextView tvStatus, TextView tvUseTime, TextView tvStartAddress, TextView tvEndAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOrderType = tvOrderType;
    this.tvStatus = tvStatus;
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
