// Stand-in for StickyDecoration (com.gavin.com.library.StickyDecoration): a RecyclerView item decoration
// that draws a header with the group's name above the first item of each group, and keeps the
// current group's header stuck at the top while its items scroll under it.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private int groupHeight = 80;
    private int textSideMargin = 30;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
        background.setColor(0xFFF5F5F5);
        text.setColor(0xFF7E7E7E);
        text.setTextSize(40);
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.background.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            decoration.text.setTextSize(textSize);
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.text.setColor(color);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : groupListener.getGroupName(position);
            if (name == null || (i > 0 && !isFirstInGroup(position))) {
                continue;
            }
            int bottom = child.getTop();
            if (i == 0) {
                bottom = Math.max(groupHeight, bottom);
                boolean lastInGroup = position + 1 < itemCount && !name.equals(groupListener.getGroupName(position + 1));
                if (lastInGroup && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            canvas.drawRect(left, bottom - groupHeight, right, bottom, background);
            Paint.FontMetrics metrics = text.getFontMetrics();
            float baseline = bottom - groupHeight / 2f - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(name, left + textSideMargin, baseline, text);
        }
    }

    private boolean isFirstInGroup(int position) {
        String name = groupListener.getGroupName(position);
        return name != null && (position == 0 || !name.equals(groupListener.getGroupName(position - 1)));
    }
}
