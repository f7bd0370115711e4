/*
 * Realm-persisted container that links one user, department, company, cost center and tag object
 * each; every link is nullable and starts as null.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmUserBaseInfo :RealmObject(){

    /**
     * 用户信息
     */
    var userInfo : RealmUserInfoBean? = null

    /**
     * 部门信息
     */
    var department : RealmDepartment? = null

    /**
     * 公司信息
     */
    var company: RealmUserCompany? = null

    /**
     * 成本中心信息
     */
    var costcenter : RealmCostCenter? = null

    /**
     * 标签信息
     */
    var flowUsers : RealmFlowUsers? = null
}
