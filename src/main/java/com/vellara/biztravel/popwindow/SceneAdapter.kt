/*
 * Backs an expandable list in which each group is a scene and each child is one of that scene's
 * rule models, with a checkbox showing the current selection. A scene with rules shows an arrow
 * and hides its checkbox; a scene without rules shows only the checkbox. Which boxes are checked
 * depends on currentAction: "1" and "2" compare against the once rule ID, and "3" against the
 * pick-up rule ID. Both IDs come from PopWindowSceneSelectUtils and PrefUtils on every bind.
 * sceneList must be non-null before the list calls any method, since each one dereferences it with
 * !!.
 */
package com.vellara.biztravel.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.vellara.biztravel.R
import com.vellara.library.database.dao.RealmSceneModelList
import com.vellara.library.database.dao.RuleModels
import com.vellara.library.utils.PrefUtils
import com.vellara.library.utils.glideImg.GlideUtils
import io.realm.RealmList

class SceneAdapter(
    private var context: Context,
    private var currentAction: String,
    private var sceneList: MutableList<RealmSceneModelList>?
) : BaseExpandableListAdapter() {

    /**
     * Created once per adapter, but its rule IDs are queried again on every group and child bind,
     * so each redraw uses the values it returns at that moment.
     */
    private var popScene: PopWindowSceneSelectUtils? = PopWindowSceneSelectUtils.with(context)

    override fun getGroup(groupPosition: Int): Any {
        return sceneList!![groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val childView: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            // Inflating with a null parent means the row's root layout params from the XML are not
            // applied.
            childView = LayoutInflater.from(context).inflate(R.layout.layout_scene_item, null)
            viewHolder.img_scene_icon = childView.findViewById<View>(R.id.img_scene_icon) as ImageView
            viewHolder.tv_scene_name = childView.findViewById<View>(R.id.tv_scene_name) as TextView
            viewHolder.img_arrow = childView.findViewById<View>(R.id.img_arrow) as ImageView
            viewHolder.cbx_scene = childView.findViewById<View>(R.id.cbx_scene) as CheckBox
            // The holder is kept in the tag so the else branch can recover the views from a
            // recycled convertView without calling findViewById again.
            childView?.tag = viewHolder
        } else {
            childView = convertView
            viewHolder = childView.tag as ViewHolder
        }
        if (sceneList!![groupPosition].icon != null) {
            // The icon is loaded through GlideUtils only when the scene has one.
            GlideUtils.with(context).glideImg(sceneList!![groupPosition].icon, viewHolder.img_scene_icon)
        }
        if (sceneList!![groupPosition].sceneName != null) {
            viewHolder.tv_scene_name?.text = sceneList!![groupPosition].sceneName
        }
        // For example, a scene with two rule models shows the arrow and hides the checkbox.
        // INVISIBLE rather than GONE keeps the row layout the same in both cases.
        if (sceneList!![groupPosition].ruleModels != null && sceneList!![groupPosition].ruleModels!!.size > 0){
            viewHolder.img_arrow?.visibility = View.VISIBLE
            viewHolder.cbx_scene?.visibility = View.INVISIBLE
        }else{
            viewHolder.img_arrow?.visibility = View.INVISIBLE
            viewHolder.cbx_scene?.visibility = View.VISIBLE
        }
        // The arrow is rotated 180 degrees while the group is expanded and reset to 0 when it
        // collapses.
        if (isExpanded){
            viewHolder.img_arrow?.rotation = 180F
        }else{
            viewHolder.img_arrow?.rotation = 0F
        }
        var pickUpRuleID = popScene?.getPickUpRuleID()
        var onceRuleID = popScene?.getOnceRuleID()
        // actions "1" and "2" use the once rule, "3" uses the pick-up rule
        when (currentAction) {
            "1", "2" -> {
                // A rule ID of "0" marks a scene without rules as chosen, and the stored ID tells
                // which: its sceneCode, or nothing for "free". Comparing as strings makes a null ID
                // become "null", so it never checks the box.
                viewHolder.cbx_scene?.isChecked =  onceRuleID.toString() == "0" && sceneList!![groupPosition].sceneCode ==
                        PrefUtils.getString(context, PopWindowSceneSelectUtils.once_ruleId, "").orEmpty().ifEmpty { "free" }
            }
            "3" -> {
                // For any action other than "1", "2" or "3", this method sets no checked state.
                viewHolder.cbx_scene?.isChecked =  pickUpRuleID.toString() == "0" && sceneList!![groupPosition].sceneCode ==
                        PrefUtils.getString(context, PopWindowSceneSelectUtils.pickUp_RuleId, "").orEmpty().ifEmpty { "free" }
            }
        }
        return childView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null or empty rule list gives zero children, so such a group has nothing to expand.
        if (sceneList!![groupPosition].ruleModels != null && sceneList!![groupPosition].ruleModels!!.size > 0) {
            return sceneList!![groupPosition].ruleModels!!.size
        }
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // This is only reached for positions below getChildrenCount, which is zero when ruleModels
        // is null.
        return sceneList!![groupPosition].ruleModels?.get(childPosition)!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ChildViewViewHolder
        val childView: View
        if (convertView == null) {
            viewHolder = ChildViewViewHolder()
            childView = LayoutInflater.from(context).inflate(R.layout.layout_scene_child_item, null)
            viewHolder.tv_standard_name = childView.findViewById<View>(R.id.tv_standard_name) as TextView
            viewHolder.cbx_standard = childView.findViewById<View>(R.id.cbx_standard) as CheckBox
            childView?.tag = viewHolder
        } else {
            childView = convertView
            viewHolder = childView.tag as ChildViewViewHolder
        }
        if (sceneList!![groupPosition].ruleModels!![childPosition].getRuleName() != null) {
            viewHolder.tv_standard_name?.text = sceneList!![groupPosition].ruleModels!![childPosition].getRuleName()
        }
        var pickUpRuleID = popScene?.getPickUpRuleID()
        var onceRuleID = popScene?.getOnceRuleID()
        when (currentAction) {
            "1", "2" -> {
                // Both sides are compared as strings. For example, a once rule ID of 12 and a rule
                // whose ID is 12 both become "12", so the box is checked.
                viewHolder.cbx_standard?.isChecked =  onceRuleID.toString() == sceneList!![groupPosition].ruleModels!![childPosition].getRuleId().toString()
            }
            "3" -> {
                viewHolder.cbx_standard?.isChecked =  pickUpRuleID.toString() == sceneList!![groupPosition].ruleModels!![childPosition].getRuleId().toString()
            }
        }

        return childView!!
    }

    override fun getGroupCount(): Int {
        return sceneList!!.size
    }

    /**
     * IDs are plain positions, which matches hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Returning true lets the list report clicks on rule rows as child clicks.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The fields start as null and are filled in only when a row is first inflated.
     */
    class ViewHolder {
        var img_scene_icon: ImageView? = null
        var tv_scene_name: TextView? = null
        var img_arrow: ImageView? = null
        var cbx_scene: CheckBox? = null
    }

    class ChildViewViewHolder {
        var tv_standard_name: TextView? = null
        var cbx_standard: CheckBox? = null
    }

}
