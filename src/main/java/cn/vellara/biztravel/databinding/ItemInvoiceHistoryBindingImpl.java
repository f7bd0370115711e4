/*
 * Shows one invoice in a history row: title, status text, amount and creation time. setItem stores
 * the invoice and requests a rebind; executeBindings, run later by ViewDataBinding, swaps the
 * dirty bits for zero under the lock and writes the four views.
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
 * Concrete binding for item_invoice_history with the single variable item. Dirty bit 0x1 means item
 * changed and 0x2 means invalidate all.
 */
public class ItemInvoiceHistoryBindingImpl extends ItemInvoiceHistoryBinding {

    /**
     * Every bit set at first, so the binding counts as pending until the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemInvoiceHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.tv_invoice_title)
        , root.findViewById(R.id.tv_invoice_status)
        , root.findViewById(R.id.tv_invoice_amount)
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
        // Generic callers set the row by BR id here; unknown ids are left alone and return false.
        if (BR.item == variableId) {
            setItem((InvoiceEntity.Invoice) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable InvoiceEntity.Invoice item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed field changed; none is observed, so edits
        // inside the invoice need another setItem to appear.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceEntity.Invoice item = mItem;
        // With a null item no view is touched, so the row keeps its previous text.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            this.tvInvoiceTitle.setText(item.title);
            this.tvInvoiceStatus.setText(item.statusdesc);
            // Amount 3 becomes 3.00元, using the default locale's decimal mark.
            this.tvInvoiceAmount.setText(String.format("%.2f元", item.amount));
            this.tvInvoiceTime.setText(item.createtime);
        }
    }
}
