/*
 * Fills an approval row's text views from the approval set on it. The constructor finds the views
 * by id, tags the root and invalidates; setApproval then records the new value and requests a
 * rebind, and executeBindings takes and clears the dirty bits under the lock before writing the
 * views.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.vellara.biztravel.BR;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.ApprovalEntity;

/**
 * Concrete binding for item_approval with the single variable approval. Dirty bit 0x1 means approval
 * changed and 0x2 means invalidate all.
 */
public class ItemApprovalBindingImpl extends ItemApprovalBinding {

    /**
     * All bits set at construction keep hasPendingBindings true until invalidateAll replaces them
     * with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemApprovalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.tv_approval_type)
        , root.findViewById(R.id.tv_approval_status)
        , root.findViewById(R.id.tv_approval_name)
        , root.findViewById(R.id.tv_approval_city)
        , root.findViewById(R.id.tv_approval_time)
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
        // Any other id returns false, telling the caller this layout has no such variable; a
        // non-null value of another type for BR.approval throws ClassCastException.
        if (BR.approval == variableId) {
            setApproval((ApprovalEntity.Approval) variable);
            return true;
        }
        return false;
    }

    public void setApproval(@Nullable ApprovalEntity.Approval approval) {
        this.mApproval = approval;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.approval);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock before binding means a setApproval made during the writes raises
        // its bit again and gets another pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ApprovalEntity.Approval approval = mApproval;
        // Either bit triggers a full write; a null approval writes nothing and leaves the old row
        // text in place.
        if ((dirtyFlags & 0x3L) != 0 && approval != null) {
            this.tvApprovalType.setText(approval.orderTypeName);
            this.tvApprovalStatus.setText(approval.statusName);
            this.tvApprovalName.setText(approval.name);
            this.tvApprovalCity.setText(approval.cityName);
            this.tvApprovalTime.setText(approval.createTime);
        }
    }
}
