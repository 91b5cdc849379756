package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for TransactionCounter:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_TransactionCounterRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$transaction();
    public void realmSet$transaction(long value);
}
