/*
 * Shows one message: an unread marker, title, time and text. setMessage records the message and
 * requests a rebind; executeBindings takes the dirty bits, clears them under the lock and writes
 * the views when the message is not null.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.vellara.biztravel.BR;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.MessageEntity;

/**
 * Concrete binding for item_message with the single variable message. Dirty bit 0x1 means message
 * changed and 0x2 means invalidate all.
 */
public class ItemMessageBindingImpl extends ItemMessageBinding {

    /**
     * Initial all-ones value marks the binding pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.view_unread)
        , root.findViewById(R.id.tv_msg_title)
        , root.findViewById(R.id.tv_msg_time)
        , root.findViewById(R.id.tv_msg_content)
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
        if (BR.message == variableId) {
            setMessage((MessageEntity.Message) variable);
            return true;
        }
        return false;
    }

    public void setMessage(@Nullable MessageEntity.Message message) {
        this.mMessage = message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners of BR.message; the rebind itself comes from
        // requestRebind.
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so later edits to message.status or the texts stay unseen until
        // setMessage or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageEntity.Message message = mMessage;
        // A null message writes nothing, leaving the marker and texts as they were.
        if ((dirtyFlags & 0x3L) != 0 && message != null) {
            // Status 0 shows the marker; any other value, e.g. 1, hides it with INVISIBLE, which
            // keeps its space so the text does not shift.
            this.viewUnread.setVisibility(message.status == 0 ? View.VISIBLE : View.INVISIBLE);
            this.tvMsgTitle.setText(message.title);
            this.tvMsgTime.setText(message.createtime);
            this.tvMsgContent.setText(message.message);
        }
    }
}
