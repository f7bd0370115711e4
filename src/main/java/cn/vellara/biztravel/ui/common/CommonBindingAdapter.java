/*
 * A generic list adapter that draws each item of mList through a data-binding layout. getView
 * inflates a new binding or reuses the one on a recycled row, sets the item on variableId, and
 * applies the bindings before it returns the row.
 */
package cn.vellara.biztravel.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * List adapter whose rows are data-binding layouts: each row binds its item to the variable
 * variableId (a BR id) of layoutId.
 */
public class CommonBindingAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    private final int layoutId;
    private final int variableId;

    public CommonBindingAdapter(Context context, List<T> list, int layoutId, int variableId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are only reached when the list is
        // non-null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(mContext), layoutId, parent, false)
                : DataBindingUtil.getBinding(convertView);
        binding.setVariable(variableId, mList.get(position));
        // Applying the bindings at once stops a recycled row from briefly showing its previous
        // item.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
