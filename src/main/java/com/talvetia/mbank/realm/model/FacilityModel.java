/*
 * Defines a persisted facility record keyed by uid, holding an amount, a numeric identifier, a
 * title, a last payment value, a remaining value and a payment count. Public accessors forward to
 * realmGet$ and realmSet$ methods, which a Realm proxy can override to use managed storage. The
 * constructor zeroes every number and sets title to "", leaving uid unset.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_FacilityModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class FacilityModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_FacilityModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	/**
	 * Money-like values are longs, but totalPayment is an int.
	 */
	private long amount;
	/**
	 * Here number is a long, whereas AccountModel stores its number as a String.
	 */
	private long number;
	private String title;
	private long lastPayment;
	private long remained;
	private int totalPayment;

	public FacilityModel()
	{
		// The context is injected before the setters so that their writes reach managed storage
		// when this is a proxy.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Every numeric field starts at 0 and title starts at "". uid is not touched, so it stays
		// 0 until setUid.
		setAmount(0);
		setNumber(0);
		setTitle("");
		setLastPayment(0);
		setRemained(0);
		setTotalPayment(0);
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

	public long getAmount()
	{
		return realmGet$amount();
	}

	public void setAmount(long amount)
	{
		realmSet$amount(amount);
	}

	public long getNumber()
	{
		return realmGet$number();
	}

	public void setNumber(long number)
	{
		realmSet$number(number);
	}

	public String getTitle()
	{
		return realmGet$title();
	}

	public void setTitle(String title)
	{
		realmSet$title(title);
	}

	public long getLastPayment()
	{
		return realmGet$lastPayment();
	}

	public void setLastPayment(long lastPayment)
	{
		realmSet$lastPayment(lastPayment);
	}

	public long getRemained()
	{
		return realmGet$remained();
	}

	public void setRemained(long remained)
	{
		realmSet$remained(remained);
	}

	public int getTotalPayment()
	{
		return realmGet$totalPayment();
	}

	public void setTotalPayment(int totalPayment)
	{
		realmSet$totalPayment(totalPayment);
	}

	/**
	 * Each raw accessor reads or writes only its own field, and a proxy overrides these methods.
	 */
	@Override
	public long realmGet$amount()
	{
		return amount;
	}

	@Override
	public long realmGet$lastPayment()
	{
		return lastPayment;
	}

	@Override
	public long realmGet$number()
	{
		return number;
	}

	@Override
	public long realmGet$remained()
	{
		return remained;
	}

	@Override
	public String realmGet$title()
	{
		return title;
	}

	@Override
	public int realmGet$totalPayment()
	{
		return totalPayment;
	}

	@Override
	public long realmGet$uid()
	{
		return uid;
	}

	@Override
	public void realmSet$amount(long amount)
	{
		this.amount = amount;
	}

	@Override
	public void realmSet$lastPayment(long lastPayment)
	{
		this.lastPayment = lastPayment;
	}

	@Override
	public void realmSet$number(long number)
	{
		this.number = number;
	}

	@Override
	public void realmSet$remained(long remained)
	{
		this.remained = remained;
	}

	@Override
	public void realmSet$title(String title)
	{
		this.title = title;
	}

	@Override
	public void realmSet$totalPayment(int totalPayment)
	{
		this.totalPayment = totalPayment;
	}

	@Override
	public void realmSet$uid(long uid)
	{
		this.uid = uid;
	}
}
