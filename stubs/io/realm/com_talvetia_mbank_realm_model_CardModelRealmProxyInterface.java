package io.realm;

// Stand-in for the accessor interface that Realm's annotation processor generates for CardModel:
// one realmGet$/realmSet$ pair per stored field.

import com.talvetia.mbank.realm.model.RealmString;

public interface com_talvetia_mbank_realm_model_CardModelRealmProxyInterface {
    public long realmGet$uid();
    public void realmSet$uid(long value);
    public String realmGet$mainAccount();
    public void realmSet$mainAccount(String value);
    public long realmGet$balance();
    public void realmSet$balance(long value);
    public String realmGet$cardNumber();
    public void realmSet$cardNumber(String value);
    public RealmList<RealmString> realmGet$accounts();
    public void realmSet$accounts(RealmList<RealmString> value);
    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public long realmGet$realBalance();
    public void realmSet$realBalance(long value);
    public String realmGet$cvv();
    public void realmSet$cvv(String value);
    public int realmGet$expireDate();
    public void realmSet$expireDate(int value);
    public boolean realmGet$show();
    public void realmSet$show(boolean value);
}
