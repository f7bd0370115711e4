/*
 * Declares the accessor pairs Realm uses for a scene entry: three strings, a sort value and a list
 * of RuleModels.
 */
package io.realm;

import com.vellara.library.database.dao.RuleModels;

public interface RealmSceneModelListRealmProxyInterface {
    public String realmGet$sceneCode();
    public void realmSet$sceneCode(String value);
    public String realmGet$sceneName();
    public void realmSet$sceneName(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    /**
     * sort is a boxed Integer, so it can be null, unlike a primitive int.
     */
    public Integer realmGet$sort();
    public void realmSet$sort(Integer value);
    public RealmList<RuleModels> realmGet$ruleModels();
    public void realmSet$ruleModels(RealmList<RuleModels> value);
}
