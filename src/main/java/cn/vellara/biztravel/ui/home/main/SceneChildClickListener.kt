/*
 * Handles a tap on a scene row in the expandable list. It clears every check through the adapter,
 * flips the tapped scene's flag and redraws the list.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.View
import android.widget.ExpandableListView

import cn.vellara.biztravel.entity.SceneEntity

class SceneChildClickListener(private val adapter: SceneAdapter) :
  ExpandableListView.OnChildClickListener {

  override fun onChildClick(
    parent: ExpandableListView?,
    v: View?,
    groupPosition: Int,
    childPosition: Int,
    id: Long
  ): Boolean {
    adapter.resetCheck()
    // The cast assumes that every child the adapter returns is a SceneEntity.Standard.
    val scene = adapter.getChild(groupPosition, childPosition) as SceneEntity.Standard
    // The flag is flipped from its value after resetCheck has run.
    scene.ischeck = !scene.ischeck
    adapter.notifyDataSetChanged()
    // Returning false tells the list that the click was not consumed.
    return false
  }
}
