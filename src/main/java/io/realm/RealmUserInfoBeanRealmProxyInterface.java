/*
 * Declares the accessor pairs Realm uses for a user's stored profile. Most fields are strings,
 * including values that look numeric, such as balance and quota. Only sex and isIndividual are
 * primitives.
 */
package io.realm;

public interface RealmUserInfoBeanRealmProxyInterface {
    /**
     * userName here and username further down differ only in letter case. Each has its own
     * accessor pair, so they are separate fields that must not be merged.
     */
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$userid();
    public void realmSet$userid(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    /**
     * sex is a primitive int, so it cannot hold null.
     */
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$channelId();
    public void realmSet$channelId(String value);
    public String realmGet$balance();
    public void realmSet$balance(String value);
    public String realmGet$emergencyname();
    public void realmSet$emergencyname(String value);
    public String realmGet$emergencyphone();
    public void realmSet$emergencyphone(String value);
    public String realmGet$birthday();
    public void realmSet$birthday(String value);
    public String realmGet$userPhone();
    public void realmSet$userPhone(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    /**
     * requirereason is a String here, while the company record stores a field of the same name as
     * a boolean. Values cannot be copied between them without a conversion.
     */
    public String realmGet$requirereason();
    public void realmSet$requirereason(String value);
    public String realmGet$quota();
    public void realmSet$quota(String value);
    public String realmGet$quotaValue();
    public void realmSet$quotaValue(String value);
    public String realmGet$quotaMsg();
    public void realmSet$quotaMsg(String value);
    public String realmGet$quotatype();
    public void realmSet$quotatype(String value);
    public String realmGet$role();
    public void realmSet$role(String value);
    public boolean realmGet$isIndividual();
    public void realmSet$isIndividual(boolean value);
    public String realmGet$email();
    public void realmSet$email(String value);
}
