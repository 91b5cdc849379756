package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for CounterpartyModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_CounterpartyModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$accountNumber();
    public void realmSet$accountNumber(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
}
