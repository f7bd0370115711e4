/*
 * Fills an order row: type, status, use time and the two addresses. setOrder stores the order and
 * asks for a rebind; executeBindings reads and clears the dirty bits under the lock and writes all
 * views when an order is set.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.vellara.biztravel.BR;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.OrderEntity;

/**
 * Concrete binding for item_order with the single variable order. Dirty bit 0x1 means order
 * changed and 0x2 means invalidate all.
 */
public class ItemOrderBindingImpl extends ItemOrderBinding {

    /**
     * Starts fully set so hasPendingBindings is true before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.tv_order_type)
        , root.findViewById(R.id.tv_status)
        , root.findViewById(R.id.tv_use_time)
        , root.findViewById(R.id.tv_start_address)
        , root.findViewById(R.id.tv_end_address)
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
        // Other ids return false; a non-null value that is not an Order throws ClassCastException.
        if (BR.order == variableId) {
            setOrder((OrderEntity.Order) variable);
            return true;
        }
        return false;
    }

    public void setOrder(@Nullable OrderEntity.Order order) {
        this.mOrder = order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.order);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock means a setOrder during the writes raises a fresh bit and
            // gets its own pass.
            mDirtyFlags = 0;
        }
        OrderEntity.Order order = mOrder;
        if ((dirtyFlags & 0x3L) != 0 && order != null) {
            this.tvOrderType.setText(order.orderTypeName);
            this.tvStatus.setText(order.statusName);
            // A null status is passed as an empty string to OrderEntity.setOrderColor, along with
            // tvStatus and the order type.
            OrderEntity.setOrderColor(this.tvStatus, order.status == null ? "" : order.status, order.orderType);
            this.tvUseTime.setText(order.useTime);
            // A missing address object sets null text, which empties the view, instead of failing.
            this.tvStartAddress.setText(order.startAddress == null ? null : order.startAddress.address);
            this.tvEndAddress.setText(order.endAddress == null ? null : order.endAddress.address);
        }
    }
}
