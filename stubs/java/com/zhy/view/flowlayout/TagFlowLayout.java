// Stand-in for flowlayout's com.zhy.view.flowlayout.TagFlowLayout: shows an adapter's tags in rows; a
// tap toggles the tag's selection (shown as the view's selected state), reports the selected
// positions to the OnSelectListener and the tap to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setObserver(this::showTags);
        showTags();
    }

    private void showTags() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, this, i);
            final int position = i;
            tag.setSelected(adapter.getPreSelected().contains(i));
            if (tag.isSelected()) {
                selected.add(i);
            }
            tag.setClickable(true);
            tag.setOnClickListener(v -> onTap(v, position));
            addView(tag);
        }
    }

    private static <T> View tagView(TagAdapter<T> adapter, FlowLayout parent, int position) {
        return adapter.getView(parent, position, adapter.getItem(position));
    }

    private void onTap(View tag, int position) {
        // Each tap toggles with no limit on how many tags are selected; the library's max_select
        // attribute can cap that, and a cap of one moves the selection to the tapped tag.
        tag.setSelected(!tag.isSelected());
        if (tag.isSelected()) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }
}
