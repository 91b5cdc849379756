package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for FacilityModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_FacilityModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public long realmGet$amount();
    public void realmSet$amount(long value);
    public long realmGet$number();
    public void realmSet$number(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public long realmGet$lastPayment();
    public void realmSet$lastPayment(long value);
    public long realmGet$remained();
    public void realmSet$remained(long value);
    public int realmGet$totalPayment();
    public void realmSet$totalPayment(int value);
}
