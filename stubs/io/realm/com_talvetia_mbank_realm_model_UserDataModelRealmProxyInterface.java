package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for UserDataModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_UserDataModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$customerNumber();
    public void realmSet$customerNumber(String value);
    public int realmGet$verificationCode();
    public void realmSet$verificationCode(int value);
    public String realmGet$fullName();
    public void realmSet$fullName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public int realmGet$loginType();
    public void realmSet$loginType(int value);
    public int realmGet$connectionType();
    public void realmSet$connectionType(int value);
    public int realmGet$passwordLen();
    public void realmSet$passwordLen(int value);
}
