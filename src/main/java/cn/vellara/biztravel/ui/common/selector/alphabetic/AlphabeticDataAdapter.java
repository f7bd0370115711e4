/*
 * Adapts a flat list of AlphabeticEntity items into a RecyclerView of section headers and data
 * rows. An entry with a non-null indexName is a header (view type 0); any other entry is a data
 * row (type 1) showing its name. When hasHot is set, a header at position 0 is labelled with a
 * fixed string instead of its indexName. setData must be called before the list is displayed. The
 * click listener should be set before holders are created, because only data-row holders built
 * while a listener exists get a click handler.
 */
package cn.vellara.biztravel.ui.common.selector.alphabetic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.vellara.biztravel.R;

import java.util.List;

public class AlphabeticDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<? extends AlphabeticEntity> dataList;
    /**
     * Marks that the first header is the hot section, which gets a fixed label in
     * onBindViewHolder.
     */
    private boolean hasHot = false;

    public void setData(List<? extends AlphabeticEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // The header/data split rests only on indexName being null or not.
        if (dataList.get(position).indexName != null) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setHasHot(boolean hasHot) {
        this.hasHot = hasHot;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabetic_head, parent, false));
        } else {
            holder = new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabetic, parent, false));
        }
        // The listener field is read again at click time, so replacing a listener takes effect.
        // Holders built while it was null never get a handler.
        if (listener != null && viewType == 1) {
            //给item本身添加事件，不用在添加了
            RecyclerView.ViewHolder clickHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position counts headers as well as data rows, so callers should resolve
                    // it with getItem.
                    listener.onItemClick(clickHolder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    public AlphabeticEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlphabeticEntity entity = dataList.get(position);
        if (getItemViewType(position) == 0) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            // Only position 0 takes the fixed label. Later headers use their own indexName.
            if (position == 0 && hasHot) {
                indexViewHolder.tvIndex.setText("热门");
            } else {
                indexViewHolder.tvIndex.setText(entity.indexName);
            }
        } else {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            dataViewHolder.tvName.setText(entity.name);
        }
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Throws if setData was never called, since dataList starts null.
        return dataList.size();
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public DataViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }

    }

}
