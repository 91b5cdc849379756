/*
 * Stores one statement row as a Realm object: uid (the PersistenceModel primary key), the owning
 * account's accountUid, time, type, amount, balance and three strings. Public getters and setters
 * forward only to realmGet$/realmSet$ accessors. The plain fields serve an unmanaged object, and a
 * managed proxy overrides the accessors to use the database, so callers see the same behaviour
 * either way.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_TransactionModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * One statement row of an account or card.
 */
public class TransactionModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_TransactionModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	/**
	 * Links the row to its account by number only, not by a Realm relation, so Realm does not
	 * follow or check it.
	 */
	private long accountUid;
	private long time;
	private int type;
	/**
	 * amount and balance hold whole numbers; nothing here fixes their unit or sign.
	 */
	private long amount;
	private long balance;
	private String description;
	private String refrenceNumber;
	private String payId;

	public TransactionModel()
	{
		// The proxy context is injected before the default setters, which go through its
		// overridden accessors.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Every field but uid gets a default: numbers 0 and strings empty, so description,
		// refrenceNumber and payId are non-null on a new row. uid stays 0 until setUid and, as the
		// primary key, must differ for every stored row.
		setAccountUid(0);
		setTime(0);
		setType(0);
		setAmount(0);
		setBalance(0);
		setDescription("");
		setRefrenceNumber("");
		setPayId("");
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

	public long getAccountUid()
	{
		return realmGet$accountUid();
	}

	public void setAccountUid(long accountUid)
	{
		realmSet$accountUid(accountUid);
	}

	public long getTime()
	{
		return realmGet$time();
	}

	public void setTime(long time)
	{
		realmSet$time(time);
	}

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
	}

	public long getAmount()
	{
		return realmGet$amount();
	}

	public void setAmount(long amount)
	{
		realmSet$amount(amount);
	}

	public long getBalance()
	{
		return realmGet$balance();
	}

	public void setBalance(long balance)
	{
		realmSet$balance(balance);
	}

	public String getDescription()
	{
		return realmGet$description();
	}

	public void setDescription(String description)
	{
		realmSet$description(description);
	}

	public String getRefrenceNumber()
	{
		return realmGet$refrenceNumber();
	}

	public void setRefrenceNumber(String refrenceNumber)
	{
		realmSet$refrenceNumber(refrenceNumber);
	}

	public String getPayId()
	{
		return realmGet$payId();
	}

	public void setPayId(String payId)
	{
		realmSet$payId(payId);
	}

	/**
	 * These accessor pairs are the only code that reads or writes the fields; on a managed row the
	 * proxy overrides each one, so the fields hold values only while the row is unmanaged.
	 */
	@Override
	public long realmGet$uid()
	{
		return uid;
	}

	@Override
	public void realmSet$uid(long uid)
	{
		this.uid = uid;
	}

	@Override
	public long realmGet$accountUid()
	{
		return accountUid;
	}

	@Override
	public void realmSet$accountUid(long accountUid)
	{
		this.accountUid = accountUid;
	}

	@Override
	public long realmGet$time()
	{
		return time;
	}

	@Override
	public void realmSet$time(long time)
	{
		this.time = time;
	}

	@Override
	public int realmGet$type()
	{
		return type;
	}

	@Override
	public void realmSet$type(int type)
	{
		this.type = type;
	}

	@Override
	public long realmGet$amount()
	{
		return amount;
	}

	@Override
	public void realmSet$amount(long amount)
	{
		this.amount = amount;
	}

	@Override
	public long realmGet$balance()
	{
		return balance;
	}

	@Override
	public void realmSet$balance(long balance)
	{
		this.balance = balance;
	}

	@Override
	public String realmGet$description()
	{
		return description;
	}

	@Override
	public void realmSet$description(String description)
	{
		this.description = description;
	}

	@Override
	public String realmGet$refrenceNumber()
	{
		return refrenceNumber;
	}

	@Override
	public void realmSet$refrenceNumber(String refrenceNumber)
	{
		this.refrenceNumber = refrenceNumber;
	}

	@Override
	public String realmGet$payId()
	{
		return payId;
	}

	@Override
	public void realmSet$payId(String payId)
	{
		this.payId = payId;
	}
}
