/*
 * Realm record for one rule, holding its id, its name and whether it needs approval. The fields
 * are private and are read and written only through the get and set methods below.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RuleModels : RealmObject() {
    // 规则id
    private var ruleId = 0
    // 规则名
    private var ruleName: String? = null
    // 是否需要审批
    private var needApproval = false

    /**
     * Returns 0 until setRuleId is called.
     */
    fun getRuleId(): Int {
        return ruleId
    }

    fun setRuleId(ruleId: Int) {
        this.ruleId = ruleId
    }

    fun getRuleName(): String? {
        return ruleName
    }

    fun setRuleName(ruleName: String?) {
        this.ruleName = ruleName
    }

    /**
     * Returns false unless it is set, so a new rule needs no approval by default.
     */
    fun getNeedApproval(): Boolean {
        return needApproval
    }

    fun setNeedApproval(needApproval: Boolean) {
        this.needApproval = needApproval
    }
}
