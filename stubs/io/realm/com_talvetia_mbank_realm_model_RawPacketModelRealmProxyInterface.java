package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for RawPacketModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_RawPacketModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public byte[] realmGet$payload();
    public void realmSet$payload(byte[] value);
    public int realmGet$version();
    public void realmSet$version(int value);
    public int realmGet$action();
    public void realmSet$action(int value);
    public int realmGet$medialType();
    public void realmSet$medialType(int value);
    public int realmGet$contentType();
    public void realmSet$contentType(int value);
    public boolean realmGet$consumed();
    public void realmSet$consumed(boolean value);
    public long realmGet$transaction();
    public void realmSet$transaction(long value);
}
