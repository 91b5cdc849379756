package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for AccountModel:
// one realmGet$/realmSet$ pair per stored field.

public interface com_talvetia_mbank_realm_model_AccountModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$number();
    public void realmSet$number(String value);
    public long realmGet$balance();
    public void realmSet$balance(long value);
    public String realmGet$iban();
    public void realmSet$iban(String value);
    public String realmGet$cardNumber();
    public void realmSet$cardNumber(String value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public long realmGet$realBalance();
    public void realmSet$realBalance(long value);
    public boolean realmGet$canTake();
    public void realmSet$canTake(boolean value);
    public String realmGet$owner();
    public void realmSet$owner(String value);
    public boolean realmGet$show();
    public void realmSet$show(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
