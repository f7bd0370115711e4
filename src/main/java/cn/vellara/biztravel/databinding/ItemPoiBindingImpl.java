/*
 * Shows a PoiItem's title and snippet in a place row. setPoi stores the item and requests a
 * rebind; executeBindings later clears the dirty bits under the lock and writes the two text
 * views, while the icon and the grid are not set here.
 */
package cn.vellara.biztravel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.vellara.biztravel.BR;
import cn.vellara.biztravel.R;

import com.amap.api.services.core.PoiItem;

/**
 * Concrete binding for item_poi with the single variable poi. Dirty bit 0x1 means poi changed and
 * 0x2 means invalidate all.
 */
public class ItemPoiBindingImpl extends ItemPoiBinding {

    /**
     * Fully set at first so the binding reads as pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPoiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
        , root.findViewById(R.id.img)
        , root.findViewById(R.id.tv_title)
        , root.findViewById(R.id.tv_snippet)
        , root.findViewById(R.id.gridlayout_subpoi)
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
        // Other ids return false; a non-null value that is not a PoiItem throws
        // ClassCastException.
        if (BR.poi == variableId) {
            setPoi((PoiItem) variable);
            return true;
        }
        return false;
    }

    public void setPoi(@Nullable PoiItem poi) {
        this.mPoi = poi;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.poi);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so only setPoi or invalidateAll brings new text.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PoiItem poi = mPoi;
        // A null poi leaves both texts unchanged; either dirty bit rewrites both.
        if ((dirtyFlags & 0x3L) != 0 && poi != null) {
            this.tvTitle.setText(poi.getTitle());
            this.tvSnippet.setText(poi.getSnippet());
        }
    }
}
