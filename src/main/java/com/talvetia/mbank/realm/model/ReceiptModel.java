/*
 * Stores one receipt as a Realm object with the same fields as RequestModel: uid (the
 * PersistenceModel primary key), time, payload bytes, action, type and transaction number. Public
 * getters and setters forward to realmGet$/realmSet$ accessors. A managed proxy overrides those
 * accessors to use the database, while an unmanaged object uses the fields.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_ReceiptModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Decrypted reply payload of a finished request, kept as the receipt of its transaction.
 */
public class ReceiptModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_ReceiptModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private long time;
	/**
	 * On an unmanaged receipt the getter returns this array itself, so writing into the returned
	 * array changes the receipt.
	 */
	private byte[] payload;
	private int action;
	private int type;
	private long transaction;

	public ReceiptModel()
	{
		// Context injection comes first so the default setters below work on a managed proxy.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setTime(0);
		// The default payload is a zero-length array, so getPayload on a new receipt never returns
		// null; uid alone is left unset at 0.
		setPayload(new byte[0]);
		setAction(0);
		setType(0);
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

	public long getTime()
	{
		return realmGet$time();
	}

	public void setTime(long time)
	{
		realmSet$time(time);
	}

	public byte[] getPayload()
	{
		return realmGet$payload();
	}

	public void setPayload(byte[] payload)
	{
		realmSet$payload(payload);
	}

	public int getAction()
	{
		return realmGet$action();
	}

	public void setAction(int action)
	{
		realmSet$action(action);
	}

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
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
	public byte[] realmGet$payload()
	{
		return payload;
	}

	@Override
	public void realmSet$payload(byte[] payload)
	{
		this.payload = payload;
	}

	@Override
	public int realmGet$action()
	{
		return action;
	}

	@Override
	public void realmSet$action(int action)
	{
		this.action = action;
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
