/*
 * Declares paired get and set accessors for an integer rule id, a string rule name and an approval
 * flag.
 */
package io.realm;

public interface RuleModelsRealmProxyInterface {
    public int realmGet$ruleId();
    public void realmSet$ruleId(int value);
    public String realmGet$ruleName();
    public void realmSet$ruleName(String value);
    public boolean realmGet$needApproval();
    public void realmSet$needApproval(boolean value);
}
