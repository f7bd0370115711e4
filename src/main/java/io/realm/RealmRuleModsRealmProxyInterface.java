/*
 * Declares the accessor pairs that Realm's proxy class uses to read and write the stored rule
 * fields: four strings, one flag and two integer lists.
 */
package io.realm;

import com.vellara.library.database.dao.RealmInt;

public interface RealmRuleModsRealmProxyInterface {
    public String realmGet$controlType();
    public void realmSet$controlType(String value);
    public String realmGet$quota();
    public void realmSet$quota(String value);
    public String realmGet$ruleType();
    public void realmSet$ruleType(String value);
    /**
     * Both list fields are RealmList collections of RealmInt objects rather than plain Java lists.
     */
    public RealmList<RealmInt> realmGet$allowVehicleGroups();
    public void realmSet$allowVehicleGroups(RealmList<RealmInt> value);
    /**
     * needapproval is a primitive boolean, so unlike the String fields it can never hold null.
     */
    public boolean realmGet$needapproval();
    public void realmSet$needapproval(boolean value);
    public RealmList<RealmInt> realmGet$allowOrderTypes();
    public void realmSet$allowOrderTypes(RealmList<RealmInt> value);
    public String realmGet$ruleId();
    public void realmSet$ruleId(String value);
}
