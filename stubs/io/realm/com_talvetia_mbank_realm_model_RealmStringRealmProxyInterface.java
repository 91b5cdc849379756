package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for RealmString:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_RealmStringRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
}
