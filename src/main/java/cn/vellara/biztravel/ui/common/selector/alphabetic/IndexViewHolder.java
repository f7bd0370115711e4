/*
 * View holder for both header rows and index-strip items; every layout inflated with it must
 * contain a tvIndex view.
 */
package cn.vellara.biztravel.ui.common.selector.alphabetic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.vellara.biztravel.R;

public class IndexViewHolder extends RecyclerView.ViewHolder {
    public TextView tvIndex;

    public IndexViewHolder(View view) {
        super(view);
        tvIndex = view.findViewById(R.id.tvIndex);
    }
}
