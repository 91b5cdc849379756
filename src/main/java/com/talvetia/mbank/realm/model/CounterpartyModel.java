/*
 * Defines a persisted counterparty record, keyed by uid, with a name, an account number and an int
 * type. Accessors delegate to realmGet$ and realmSet$ methods so a Realm proxy can take over
 * storage. The constructors set "" and 0 as defaults before applying caller values.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_CounterpartyModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CounterpartyModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_CounterpartyModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private String name;
	private String accountNumber;
	private int type;

	/**
	 * The default type is 0, and name and accountNumber default to "" rather than null.
	 */
	public CounterpartyModel()
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setName("");
		setAccountNumber("");
		setType(0);
	}

	/**
	 * This is the only constructor that sets uid. The three-argument form leaves it at 0.
	 */
	public CounterpartyModel(long uid, String name, String accountNumber, int type)
	{
		this();

		setUid(uid);
		setName(name);
		setAccountNumber(accountNumber);
		setType(type);
	}

	/**
	 * uid stays 0 here, so the caller must assign it with setUid if records need distinct keys.
	 */
	public CounterpartyModel(String name, String accountNumber, int type)
	{
		this();
		setName(name);
		setAccountNumber(accountNumber);
		setType(type);
	}

	@Override
	public long getUid()
	{
		return realmGet$uid();
	}

	@Override
	public void setUid(long uid)
	{
		realmSet$uid(uid);
	}

	public String getName()
	{
		return realmGet$name();
	}

	public void setName(String name)
	{
		realmSet$name(name);
	}

	public String getAccountNumber()
	{
		return realmGet$accountNumber();
	}

	public void setAccountNumber(String accountNumber)
	{
		realmSet$accountNumber(accountNumber);
	}

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
	}

	@Override
	public String realmGet$accountNumber()
	{
		return accountNumber;
	}

	@Override
	public String realmGet$name()
	{
		return name;
	}

	@Override
	public int realmGet$type()
	{
		return type;
	}

	@Override
	public long realmGet$uid()
	{
		return uid;
	}

	@Override
	public void realmSet$accountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	@Override
	public void realmSet$name(String name)
	{
		this.name = name;
	}

	@Override
	public void realmSet$type(int type)
	{
		this.type = type;
	}

	@Override
	public void realmSet$uid(long uid)
	{
		this.uid = uid;
	}
}
