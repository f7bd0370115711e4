/*
 * Feeds the strip of index labels in the alphabetic selector, one item per string in dataList.
 * When a finger goes down on an item, its label TextView is handed to the OnSelectListener, and
 * the caller can read the label from that view. The touch is never consumed, so the item's other
 * touch handling still runs.
 */
package cn.vellara.biztravel.ui.common.selector.alphabetic;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.vellara.biztravel.R;

import java.util.List;

public class AlphabeticIndexAdapter extends RecyclerView.Adapter<IndexViewHolder> {
    private List<String> dataList;

    private OnSelectListener selectLisner;


    public void setData(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setOnSelectListener(OnSelectListener lisner) {
        this.selectLisner = lisner;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabetic_index, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        holder.tvIndex.setText(dataList.get(position));
        //监听该组件手势
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (selectLisner != null) {
                            // Passes the view rather than the position, so the receiver reads the
                            // label text from it.
                            selectLisner.selectedIndex(holder.tvIndex);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed for other handlers.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnSelectListener {
        void selectedIndex(View view);
    }
}
