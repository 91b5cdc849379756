package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for TransactionModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_TransactionModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$accountUid();
    public void realmSet$accountUid(long value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$amount();
    public void realmSet$amount(long value);
    public long realmGet$balance();
    public void realmSet$balance(long value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$refrenceNumber();
    public void realmSet$refrenceNumber(String value);
    public String realmGet$payId();
    public void realmSet$payId(String value);
}
