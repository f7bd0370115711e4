// Stand-in for flowlayout's com.zhy.view.flowlayout.TagAdapter: the tags' data, the view of each tag
// and the positions selected before the user taps.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preSelected = new HashSet<>();
    private Runnable observer;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setSelectedList(int... positions) {
        preSelected.clear();
        for (int position : positions) {
            preSelected.add(position);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreSelected() {
        return preSelected;
    }

    public void notifyDataChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
