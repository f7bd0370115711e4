/*
 * Declares accessor pairs that tie one stored base-info record to five other stored objects: user
 * info, department, cost center, company and flow users. It holds no plain values of its own.
 */
package io.realm;

import com.vellara.library.database.dao.RealmCostCenter;
import com.vellara.library.database.dao.RealmDepartment;
import com.vellara.library.database.dao.RealmFlowUsers;
import com.vellara.library.database.dao.RealmUserCompany;
import com.vellara.library.database.dao.RealmUserInfoBean;

public interface RealmUserBaseInfoRealmProxyInterface {
    /**
     * Each getter returns the linked object. In Realm an unset link reads back as null, so callers
     * should check before use.
     */
    public RealmUserInfoBean realmGet$userInfo();
    public void realmSet$userInfo(RealmUserInfoBean value);
    public RealmDepartment realmGet$department();
    public void realmSet$department(RealmDepartment value);
    public RealmCostCenter realmGet$costcenter();
    public void realmSet$costcenter(RealmCostCenter value);
    public RealmUserCompany realmGet$company();
    public void realmSet$company(RealmUserCompany value);
    public RealmFlowUsers realmGet$flowUsers();
    public void realmSet$flowUsers(RealmFlowUsers value);
}
