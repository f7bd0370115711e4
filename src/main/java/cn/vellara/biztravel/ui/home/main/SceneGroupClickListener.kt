/*
 * Handles a click on a top-level scene entry. An entry with no child rules is selectable in the
 * scene list: it toggles its own check state.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.View
import android.widget.ExpandableListView
import cn.vellara.biztravel.entity.SceneEntity

/** 场景选择的一级目录的点击监听 */
class SceneGroupClickListener(private val adapter: SceneAdapter) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(
            parent: ExpandableListView?,
            v: View?,
            groupPosition: Int,
            id: Long
    ): Boolean {
        /** 没有子节点的一级目录点击后能够选中 */
        val group = adapter.getGroup(groupPosition) as SceneEntity.Scene
        // resetCheck runs before the toggle, so at most this group stays checked afterwards. Both
        // paths return false, which leaves the list's default expand and collapse handling in
        // place.
        if (group.ruleModels == null || group.ruleModels.isEmpty()) {
            adapter.resetCheck()
            group.ischeck = !group.ischeck
            adapter.notifyDataSetChanged()
            return false
        }
        return false
    }
}
