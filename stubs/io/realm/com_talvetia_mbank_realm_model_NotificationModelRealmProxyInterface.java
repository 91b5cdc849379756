package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for NotificationModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_NotificationModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$info();
    public void realmSet$info(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$rawUid();
    public void realmSet$rawUid(long value);
}
