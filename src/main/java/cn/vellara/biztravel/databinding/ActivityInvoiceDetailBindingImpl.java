/*
 * Copies one invoice's fields into nine text views. setInvoice stores the invoice, raises a dirty
 * bit and asks for a rebind; ViewDataBinding later runs executeBindings, which reads and clears
 * the bits under the lock and writes every view in one pass. The constructor looks the views up by
 * id, tags the root and invalidates, so the first pass runs even before any invoice is set.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.vellara.biztravel.BR;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.InvoiceEntity;

/**
 * Concrete binding for activity_invoice_detail with the single variable invoice. Dirty bit 0x1 means invoice
 * changed and 0x2 means invalidate all.
 */
public class ActivityInvoiceDetailBindingImpl extends ActivityInvoiceDetailBinding {

    /**
     * Starts with every bit set so the object reads as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityInvoiceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.tv_invoice_status)
        , root.findViewById(R.id.tv_invoice_type)
        , root.findViewById(R.id.tv_title_type)
        , root.findViewById(R.id.tv_invoice_title)
        , root.findViewById(R.id.tv_tax_number)
        , root.findViewById(R.id.tv_invoice_content)
        , root.findViewById(R.id.tv_invoice_amount)
        , root.findViewById(R.id.tv_invoice_email)
        , root.findViewById(R.id.tv_invoice_time)
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.invoice == variableId) {
            setInvoice((InvoiceEntity.Invoice) variable);
            return true;
        }
        return false;
    }

    public void setInvoice(@Nullable InvoiceEntity.Invoice invoice) {
        this.mInvoice = invoice;
        // The field is written before the bit is raised, so a pass triggered by this bit reads the
        // new invoice.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.invoice);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so changes made inside the invoice after it is set
        // show only after setInvoice or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceEntity.Invoice invoice = mInvoice;
        // A null invoice skips every write, so the views keep whatever text they last showed
        // rather than being cleared.
        if ((dirtyFlags & 0x3L) != 0 && invoice != null) {
            this.tvInvoiceStatus.setText(invoice.statusdesc);
            this.tvInvoiceType.setText(invoice.invoicetypedesc);
            this.tvTitleType.setText(invoice.titletypedesc);
            this.tvInvoiceTitle.setText(invoice.title);
            this.tvTaxNumber.setText(invoice.taxnumber);
            this.tvInvoiceContent.setText(invoice.content);
            // Two decimals plus the 元 suffix with the default locale's decimal mark, e.g. amount
            // 12.5 gives 12.50元.
            this.tvInvoiceAmount.setText(String.format("%.2f元", invoice.amount));
            this.tvInvoiceEmail.setText(invoice.email);
            this.tvInvoiceTime.setText(invoice.createtime);
        }
    }
}
