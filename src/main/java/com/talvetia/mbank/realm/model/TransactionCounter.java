/*
 * Holds one transaction number as a Realm object keyed by uid. Its getters and setters forward to
 * realmGet$/realmSet$ accessors, which a managed proxy overrides to use the database.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_TransactionCounterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A transaction number handed out for a request.
 */
public class TransactionCounter extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_TransactionCounterRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private long transaction;

	public TransactionCounter()
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// A new counter holds transaction 0; uid is left unset, so it is 0 too until setUid.
		setTransaction(0);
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

	public long getTransaction()
	{
		return realmGet$transaction();
	}

	public void setTransaction(long transaction)
	{
		realmSet$transaction(transaction);
	}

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
	public long realmGet$transaction()
	{
		return transaction;
	}

	@Override
	public void realmSet$transaction(long transaction)
	{
		this.transaction = transaction;
	}
}
