package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for ReceiptModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_ReceiptModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public byte[] realmGet$payload();
    public void realmSet$payload(byte[] value);
    public int realmGet$action();
    public void realmSet$action(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$transaction();
    public void realmSet$transaction(long value);
}
