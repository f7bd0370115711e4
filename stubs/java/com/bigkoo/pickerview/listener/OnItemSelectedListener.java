// Stand-in for the old pickerview's com.bigkoo.pickerview.listener.OnItemSelectedListener: told the item a wheel stopped at.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
