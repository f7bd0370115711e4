/*
 * Shows a popup where the logged-in user picks a travel scene, or a rule under a scene, and stores
 * that choice in preferences. A single shared instance is reached through with(), which sets the
 * context that view inflation and every preference call use. setPopWindow filters the user's
 * scenes by action code, builds the expandable list, expands groups that hold the saved rule and
 * wires the click handlers. Group and child clicks write the choice straight to preferences, and
 * confirm reads it back and hands it to the registered listener. Actions "1" and "2" share the
 * once keys, while "3" uses the pick-up keys.
 */
package com.vellara.biztravel.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import com.vellara.biztravel.R
import com.vellara.library.database.dao.RealmSceneModelList
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.database.dao.RuleModels
import com.vellara.library.popwindow.CustomPopWindow
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.PrefUtils

class PopWindowSceneSelectUtils{
    private var contentView: View? = null
    /**
     * Created in init from the companion context, so it stays bound to whichever context was set
     * when the instance was first reached; later with() calls do not change it.
     */
    private var popwindow: CustomPopWindow?
    private var exlistview_scene: ExpandableListView? = null
    private var close: Button? = null
    private var confirm: Button? = null
    /**
     * Replaced on every setPopWindow call, so it holds only the scenes that match the current
     * action.
     */
    private var sceneList = mutableListOf<RealmSceneModelList>()
    private var adapter: SceneAdapter? = null
    private var userInfo: RealmUser? = null
    private var popWindowlistener: PopWindowSceneSelectListener? = null
    /**
     * Set by the latest setPopWindow call; the click handlers and confirm read it, so they act on
     * the action that last opened the popup.
     */
    private var currentAction:String?=null


    /**
     * Preference keys for the chosen ID and name of each action group; the IDs are stored as text.
     */
    companion object{
        //PickUp_rule_ID
        val pickUp_RuleId = "PICKUP_RULE_ID"
        //PickUp_rule_Name
        val pickUp_RuleName = "PICKUP_RULE_NAME"
        //Once_rule_ID
        val once_ruleId = "ONCE_RULE_ID"
        //Once_rule_Name
        val once_ruleName = "ONCE_RULE_NAME"

        /**
         * with() replaces this on each call, and every method unwraps it, so with() must run
         * before any other member is used.
         */
        private var context:Context? = null
        fun with(context: Context):PopWindowSceneSelectUtils{
            this.context = context
            return PopWindowSceneSelect.instance
        }

        /**
         * The nested object is initialised on first access, so the constructor runs only after
         * with() has stored a context.
         */
        object PopWindowSceneSelect {
            val instance = PopWindowSceneSelectUtils()
        }
    }

    /**
     * Throws if context was not set first, which is why the instance is only reached through
     * with().
     */
    init {
        popwindow = CustomPopWindow(context!!)
    }

    fun setPopWindowOnclickListener(
        listener: PopWindowSceneSelectListener
    ) {
        this.popWindowlistener = listener
    }

    /**
     * When no user is returned, the list stays empty but the popup is still shown.
     */
    fun setPopWindow(v: View,currentAction: String) {
        userInfo = UserInstance.getUserDetail()
        this.currentAction = currentAction
        sceneList = mutableListOf()
        sceneList.clear()
        //判断是否已经登录
        if (userInfo == null) {
        } else {
            if (userInfo!!.sceneModelList!!.size > 0) {
                // "3" keeps only transfer scenes and "free"; any other code, "1" and "2" included,
                // keeps the car-use scenes.
                if (currentAction.equals("3")) {
                    //接送机 场景
                    for (i in userInfo!!.sceneModelList!!.indices) {
                        if (userInfo!!.sceneModelList!![i].sceneCode.equals("free") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("internalTransfer") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("overseasTransfer")
                        ) {
                            sceneList.add(userInfo!!.sceneModelList!![i])
                        }
                    }
                } else {
                    //用车 场景
                    for (i in userInfo!!.sceneModelList!!.indices) {
                        if (userInfo!!.sceneModelList!![i].sceneCode.equals("free") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("businessTrip") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("commuter") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("overtime") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("approval") ||
                            userInfo!!.sceneModelList!![i].sceneCode.equals("other")
                        ) {

                            sceneList.add(userInfo!!.sceneModelList!![i])
                        }
                    }
                }
            }
        }
        // Inflated once and reused, so each call attaches a new adapter and new listeners to the
        // same views.
        if (contentView == null) {
            contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_scene_dialog, null)
        }
        exlistview_scene = contentView?.findViewById(R.id.exlistview_scene)
        close = contentView?.findViewById(R.id.close)
        confirm = contentView?.findViewById(R.id.confirm)
        adapter = SceneAdapter(context!!, currentAction, sceneList)
        exlistview_scene?.setAdapter(adapter)
        //初始化二级列表选中情况
        for (i in sceneList.indices) {
            // If both saved IDs are 0 (nothing stored, "free", or a non-numeric sceneCode), no
            // group is expanded. For example, a saved once ID of "12" with action "1" expands each
            // group that has a rule with ID 12.
            if (getPickUpRuleID() != 0 || getOnceRuleID() != 0) {
                for (j in sceneList[i].ruleModels.orEmpty().indices) {
                    when (currentAction) {
                        "1" -> {
                            if (getOnceRuleID() == sceneList[i].ruleModels!![j].getRuleId()) {
                                exlistview_scene?.expandGroup(i)
                            }
                        }
                        "2" -> {
                            if (getOnceRuleID() == sceneList[i].ruleModels!![j].getRuleId()) {
                                exlistview_scene?.expandGroup(i)
                            }
                        }
                        "3" -> {
                            if (getPickUpRuleID() == sceneList[i].ruleModels!![j].getRuleId()) {
                                exlistview_scene?.expandGroup(i)
                            }
                        }
                    }
                }
            }
        }
        //点击一级列表：没有二级规则时直接保存该场景
        exlistview_scene?.setOnGroupClickListener(
            ExpandableListView.OnGroupClickListener { parent, v, groupPosition, id ->
                val model = adapter?.getGroup(groupPosition) as RealmSceneModelList
                // Only scenes without rules are saved on a group click, and their sceneCode is
                // stored as the ID. A later ID read then returns 0 for a code such as
                // "businessTrip", while its name is kept. Groups that have rules save nothing
                // here.
                if (model.ruleModels.isNullOrEmpty()) {
                    when (currentAction) {
                        "1" -> saveOnceRuleData(
                            model.sceneCode.toString(),
                            model.sceneName
                        )
                        "2" -> saveOnceRuleData(
                            model.sceneCode.toString(),
                            model.sceneName
                        )
                        "3" -> saveRuleData(
                            model.sceneCode.toString(),
                            model.sceneName
                        )
                    }
                }
                adapter?.notifyDataSetChanged()
                // Returning false lets the list expand or collapse the group as usual.
                false
            })

        //设置子列表的点击事件
        exlistview_scene?.setOnChildClickListener(object :
            ExpandableListView.OnChildClickListener {
            override fun onChildClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                childPosition: Int,
                id: Long
            ): Boolean {
                // Stores the rule's numeric ID as text, which the ID getters parse back; an action
                // code outside "1" to "3" stores nothing.
                val model =
                    adapter?.getChild(groupPosition, childPosition) as RuleModels
                when (currentAction) {
                    "1" -> saveOnceRuleData(
                        model.getRuleId().toString(),
                        model.getRuleName()
                    )
                    "2" -> saveOnceRuleData(
                        model.getRuleId().toString(),
                        model.getRuleName()
                    )
                    "3" -> saveRuleData(
                        model.getRuleId().toString(),
                        model.getRuleName()
                    )
                }
                adapter?.notifyDataSetChanged()
                return false
            }
        })

        close?.setOnClickListener(listener)
        confirm?.setOnClickListener(listener)
        popwindow?.getView(v, contentView!!, 0.4f)
    }


    /**
     * Declared after init but read only in setPopWindow, which runs after construction, so it is
     * set by then.
     */
    private val listener = View.OnClickListener { v ->
        val integer: Int? = v?.id
        when (integer) {
            R.id.close -> {
                popwindow?.dismiss()
            }
            R.id.confirm -> {
                //判断参数
                when (currentAction) {
                    "1" -> {
                        popWindowlistener?.sceneData(
                            getOnceRuleID(),
                            getOnceRuleName()
                        )
                    }
                    "2" -> {
                        popWindowlistener?.sceneData(
                            getOnceRuleID(),
                            getOnceRuleName()
                        )
                    }
                    "3" -> {
                        popWindowlistener?.sceneData(
                            getPickUpRuleID(),
                            getPickUpRuleName()
                        )
                    }
                }
                popwindow?.dismiss()
            }
        }
    }

    /**
     * An empty value and "free" both map to 0, as does the sceneCode stored for any other scene
     * without rules. A rule's integer string maps to itself, such as "12" giving 12.
     */
    fun getPickUpRuleID(): Int {
        if (PrefUtils.getString(context!!,pickUp_RuleId,"").isNullOrEmpty()){
            return 0
        }else if (PrefUtils.getString(context!!,pickUp_RuleId,"") == "free"){
            return 0
        }else{
            return PrefUtils.getString(context!!, pickUp_RuleId, "")!!.toIntOrNull() ?: 0
        }
    }

    /**
     * Works like getPickUpRuleID on the once keys: empty, "free" or non-numeric values give 0.
     */
    fun getOnceRuleID(): Int {
        if (PrefUtils.getString(context!!,once_ruleId,"").isNullOrEmpty()){
            return 0
        }else if (PrefUtils.getString(context!!,once_ruleId,"") == "free"){
            return 0
        }else{
            return PrefUtils.getString(context!!, once_ruleId, "")!!.toIntOrNull() ?: 0
        }
    }

    /**
     * Returns the fixed default label when no pick-up name is stored.
     */
    fun getPickUpRuleName():String?{
        if (PrefUtils.getString(context!!,pickUp_RuleName,"").isNullOrEmpty()){
            return "自费用车"
        }else{
            return PrefUtils.getString(context!!, pickUp_RuleName, "")
        }
    }

    fun getOnceRuleName():String?{
        if (PrefUtils.getString(context!!,once_ruleName,"").isNullOrEmpty()){
            return "自费用车"
        }else{
            return PrefUtils.getString(context!!, once_ruleName, "")
        }
    }

    /**
     * Writes the pick-up pair. The ID is text, so either a rule ID or a sceneCode fits the same
     * key.
     */
    fun saveRuleData(rule_Id: String, rule_Name: String?) {
        PrefUtils.setString(context!!, pickUp_RuleId, rule_Id)
        PrefUtils.setString(context!!, pickUp_RuleName, rule_Name)
    }

    fun saveOnceRuleData(rule_Id: String, rule_Name: String?) {
        PrefUtils.setString(context!!, once_ruleId, rule_Id)
        PrefUtils.setString(context!!, once_ruleName, rule_Name)
    }

    /**
     * Seeds each pair on its own with "0" and the default label when its ID or its name is
     * missing, so later reads find a complete pair; a complete pair is left unchanged.
     */
    fun isRuleData(){
        if (PrefUtils.getString(context!!,pickUp_RuleId,"").isNullOrEmpty()){
            saveRuleData("0","自费用车")
        }else if (PrefUtils.getString(context!!,pickUp_RuleName,"").isNullOrEmpty()){
            saveRuleData("0","自费用车")
        }
        if (PrefUtils.getString(context!!,once_ruleId,"").isNullOrEmpty()){
            saveOnceRuleData("0","自费用车")
        }else if (PrefUtils.getString(context!!,once_ruleName,"").isNullOrEmpty()){
            saveOnceRuleData("0","自费用车")
        }
    }

    /**
    act1:userRule act2:userRule act3:userPickUpRule
     */

    interface PopWindowSceneSelectListener{
        /**
         * Called on confirm with the stored ID (0 when it is not numeric) and the stored name.
         */
        fun sceneData(ruleID:Int,ruleName:String?);
    }
}
