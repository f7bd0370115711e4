/*
 * Declares the accessor pairs Realm uses for a company record. It mixes primitive flags, boxed
 * numbers and string fields such as quota and balance.
 */
package io.realm;

public interface RealmUserCompanyRealmProxyInterface {
    public boolean realmGet$requirereason();
    public void realmSet$requirereason(boolean value);
    public boolean realmGet$crossCity();
    public void realmSet$crossCity(boolean value);
    /**
     * useCarQuota and payType are boxed Integer, so they can be null. The three boolean flags are
     * primitives and cannot.
     */
    public Integer realmGet$useCarQuota();
    public void realmSet$useCarQuota(Integer value);
    public String realmGet$quota();
    public void realmSet$quota(String value);
    public boolean realmGet$enableCompanyPay();
    public void realmSet$enableCompanyPay(boolean value);
    public Integer realmGet$payType();
    public void realmSet$payType(Integer value);
    public String realmGet$balance();
    public void realmSet$balance(String value);
    public String realmGet$channelId();
    public void realmSet$channelId(String value);
    public String realmGet$channelName();
    public void realmSet$channelName(String value);
}
