package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for ParameterModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_ParameterModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
