// Stand-in for StickyDecoration's com.gavin.com.library.listener.GroupListener: names the group of an item.
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}
