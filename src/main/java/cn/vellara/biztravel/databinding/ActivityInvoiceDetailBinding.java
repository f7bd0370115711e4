/*
 * Declares the views of the invoice detail screen and the invoice it shows, leaving the binding
 * logic to a subclass. The constructor receives each view already looked up, stores it once in a
 * final field, and passes the component, root and observed-field count to ViewDataBinding; the
 * subclass implements setInvoice and fills the text views from mInvoice.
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
 * Binds activity_invoice_detail: the detail of one invoice.
 */
public abstract class ActivityInvoiceDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvInvoiceStatus;

  @NonNull
  public final TextView tvInvoiceType;

  @NonNull
  public final TextView tvTitleType;

  @NonNull
  public final TextView tvInvoiceTitle;

  @NonNull
  public final TextView tvTaxNumber;

  @NonNull
  public final TextView tvInvoiceContent;

  @NonNull
  public final TextView tvInvoiceAmount;

  @NonNull
  public final TextView tvInvoiceEmail;

  @NonNull
  public final TextView tvInvoiceTime;

  @Bindable
  protected InvoiceEntity.Invoice mInvoice;

  /**
   * The view arguments must come in this exact order, since callers pass them positionally.
   */
  protected ActivityInvoiceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvInvoiceStatus, TextView tvInvoiceType, TextView tvTitleType, TextView tvInvoiceTitle, TextView tvTaxNumber, TextView tvInvoiceContent, TextView tvInvoiceAmount, TextView tvInvoiceEmail, TextView tvInvoiceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvInvoiceStatus = tvInvoiceStatus;
    this.tvInvoiceType = tvInvoiceType;
    this.tvTitleType = tvTitleType;
    this.tvInvoiceTitle = tvInvoiceTitle;
    this.tvTaxNumber = tvTaxNumber;
    this.tvInvoiceContent = tvInvoiceContent;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceEmail = tvInvoiceEmail;
    this.tvInvoiceTime = tvInvoiceTime;
  }

  public abstract void setInvoice(@Nullable InvoiceEntity.Invoice invoice);

  @Nullable
  public InvoiceEntity.Invoice getInvoice() {
    return mInvoice;
  }
}
