/*
 * Declares the four text views of an invoice history row and the invoice they show, each stored
 * once from constructor arguments; a subclass implements setItem and the writes.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.vellara.biztravel.entity.InvoiceEntity;

/**
 * Binds item_invoice_history: an invoice of the history: title, status, time and amount.
 */
public abstract class ItemInvoiceHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvInvoiceTitle;

  @NonNull
  public final TextView tvInvoiceStatus;

  @NonNull
  public final TextView tvInvoiceAmount;

  @NonNull
  public final TextView tvInvoiceTime;

  @Bindable
  protected InvoiceEntity.Invoice mItem;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed fields; the subclass passes 0.
   */
  protected ItemInvoiceHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvInvoiceTitle, TextView tvInvoiceStatus, TextView tvInvoiceAmount, TextView tvInvoiceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvInvoiceTitle = tvInvoiceTitle;
    this.tvInvoiceStatus = tvInvoiceStatus;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceTime = tvInvoiceTime;
  }

  public abstract void setItem(@Nullable InvoiceEntity.Invoice item);

  @Nullable
  public InvoiceEntity.Invoice getItem() {
    return mItem;
  }
}
