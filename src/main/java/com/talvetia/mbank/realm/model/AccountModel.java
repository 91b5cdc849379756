/*
 * Defines a persisted account record that Realm stores by its primary key uid. Each public getter
 * and setter forwards to a realmGet$ or realmSet$ accessor, and those accessors read and write the
 * plain fields. Routing everything through the accessors lets a Realm proxy subclass override them
 * and redirect reads and writes to managed storage, while an unmanaged instance keeps its values
 * in its own fields. The constructors fill every field except uid with a non-null default before
 * applying the caller's values.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_AccountModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AccountModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_AccountModelRealmProxyInterface
{
	@Ignore
	public static final int SHORT_TERM = 1;
	@Ignore
	public static final int LONG_TERM = 2;
	@Ignore
	public static final int LOAN = 3;
	@Ignore
	public static final int DEMAND = 4;

	/**
	 * None of the constructors assigns uid, so it stays 0 until setUid is called.
	 */
	@PrimaryKey
	private long uid;
	private int type;
	private String number;
	private long balance;
	private String iban;
	private String cardNumber;
	private long updateTime;
	private int status;
	private long realBalance;
	private boolean canTake;
	private String owner;
	private boolean show;
	private String title;

	public AccountModel()
	{
		// A proxy needs its object context before the setters below run, because its overridden
		// accessors write through that context rather than to the fields.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Every String field starts as "" rather than null, and canTake and show start as true, so
		// a fresh record has no null text.
		setType(0);
		setNumber("");
		setBalance(0);
		setIban("");
		setCardNumber("");
		setUpdateTime(0);
		setStatus(0);
		setRealBalance(0);
		setCanTake(true);
		setOwner("");
		setShow(true);
		setTitle("");
	}

	/**
	 * balance arrives as an int and is widened to the long field, so balances above
	 * Integer.MAX_VALUE cannot be passed through these constructors. Fields not taken here keep
	 * the defaults from this(), for example status 0 and owner "".
	 */
	public AccountModel(int type, String number, int balance, String iban, String cardNumber, long updateTime)
	{
		this();
		setType(type);
		setNumber(number);
		setBalance(balance);
		setIban(iban);
		setCardNumber(cardNumber);
		setUpdateTime(updateTime);
	}

	/**
	 * Same as the six-argument form, but it also sets title, which otherwise stays "".
	 */
	public AccountModel(int type, String number, int balance, String iban, String cardNumber, long updateTime, String title)
	{
		this();
		setType(type);
		setNumber(number);
		setBalance(balance);
		setIban(iban);
		setCardNumber(cardNumber);
		setUpdateTime(updateTime);
		setTitle(title);
	}

	/**
	 * Goes through realmGet$uid rather than reading the field, so that a managed proxy returns its
	 * stored key.
	 */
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

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
	}

	public String getNumber()
	{
		return realmGet$number();
	}

	public void setNumber(String number)
	{
		realmSet$number(number);
	}

	public long getBalance()
	{
		return realmGet$balance();
	}

	public void setBalance(long balance)
	{
		realmSet$balance(balance);
	}

	public String getIban()
	{
		return realmGet$iban();
	}

	public void setIban(String iban)
	{
		realmSet$iban(iban);
	}

	public long getUpdateTime()
	{
		return realmGet$updateTime();
	}

	public void setUpdateTime(long updateTime)
	{
		realmSet$updateTime(updateTime);
	}

	public int getStatus()
	{
		return realmGet$status();
	}

	public void setStatus(int status)
	{
		realmSet$status(status);
	}

	public String getCardNumber()
	{
		return realmGet$cardNumber();
	}

	public void setCardNumber(String cardNumber)
	{
		realmSet$cardNumber(cardNumber);
	}

	public long getRealBalance()
	{
		return realmGet$realBalance();
	}

	public void setRealBalance(long realBalance)
	{
		realmSet$realBalance(realBalance);
	}

	public boolean isCanTake()
	{
		return realmGet$canTake();
	}

	public void setCanTake(boolean canTake)
	{
		realmSet$canTake(canTake);
	}

	public String getOwner()
	{
		return realmGet$owner();
	}

	public void setOwner(String owner)
	{
		realmSet$owner(owner);
	}

	public boolean isShow()
	{
		return realmGet$show();
	}

	public void setShow(boolean show)
	{
		realmSet$show(show);
	}

	public String getTitle()
	{
		return realmGet$title();
	}

	public void setTitle(String title)
	{
		realmSet$title(title);
	}

	/**
	 * From here on each accessor touches only its own field. They are the points a proxy
	 * overrides, so any logic placed in them would be bypassed for managed objects.
	 */
	@Override
	public long realmGet$balance()
	{
		return balance;
	}

	@Override
	public boolean realmGet$canTake()
	{
		return canTake;
	}

	@Override
	public String realmGet$cardNumber()
	{
		return cardNumber;
	}

	@Override
	public String realmGet$iban()
	{
		return iban;
	}

	@Override
	public String realmGet$number()
	{
		return number;
	}

	@Override
	public String realmGet$owner()
	{
		return owner;
	}

	@Override
	public long realmGet$realBalance()
	{
		return realBalance;
	}

	@Override
	public boolean realmGet$show()
	{
		return show;
	}

	@Override
	public int realmGet$status()
	{
		return status;
	}

	@Override
	public String realmGet$title()
	{
		return title;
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
	public long realmGet$updateTime()
	{
		return updateTime;
	}

	@Override
	public void realmSet$balance(long balance)
	{
		this.balance = balance;
	}

	@Override
	public void realmSet$canTake(boolean canTake)
	{
		this.canTake = canTake;
	}

	@Override
	public void realmSet$cardNumber(String cardNumber)
	{
		this.cardNumber = cardNumber;
	}

	@Override
	public void realmSet$iban(String iban)
	{
		this.iban = iban;
	}

	@Override
	public void realmSet$number(String number)
	{
		this.number = number;
	}

	@Override
	public void realmSet$owner(String owner)
	{
		this.owner = owner;
	}

	@Override
	public void realmSet$realBalance(long realBalance)
	{
		this.realBalance = realBalance;
	}

	@Override
	public void realmSet$show(boolean show)
	{
		this.show = show;
	}

	@Override
	public void realmSet$status(int status)
	{
		this.status = status;
	}

	@Override
	public void realmSet$title(String title)
	{
		this.title = title;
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

	@Override
	public void realmSet$updateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}
}
