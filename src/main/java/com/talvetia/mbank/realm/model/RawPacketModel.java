/*
 * Defines a persisted packet record keyed by uid, holding a byte payload plus time, version,
 * action, medialType, contentType, consumed and transaction values. Public accessors forward to
 * realmGet$ and realmSet$ methods so a Realm proxy can redirect storage. The constructor sets
 * non-null defaults before use, and uid is left at 0 until setUid.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_RawPacketModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RawPacketModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_RawPacketModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private long time;
	/**
	 * Stored as a byte array. The default is a one-element array, so a fresh record has neither a
	 * null nor an empty payload.
	 */
	private byte[] payload;
	private int version;
	private int action;
	private int medialType;
	private int contentType;
	/**
	 * A fresh record starts with consumed set to false.
	 */
	private boolean consumed;
	private long transaction;

	public RawPacketModel()
	{
		// Without this injection a proxy's overridden setters would have no context to write into.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setTime(0);
		// new byte[]{0} has length 1, so code that checks payload.length sees 1, not 0, on an
		// unfilled record.
		setPayload(new byte[]{0});
		setVersion(0);
		setAction(0);
		// medialType and contentType both default to 1, whereas version, action, time and
		// transaction default to 0.
		setMedialType(1);
		setContentType(1);
		setConsumed(false);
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

	/**
	 * Goes through realmGet$payload and does no copying itself. For an unmanaged record this
	 * returns the field's own array, so changes to it change the record.
	 */
	public byte[] getPayload()
	{
		return realmGet$payload();
	}

	/**
	 * Stores the reference it is given for an unmanaged record. A later change to the caller's
	 * array therefore shows through getPayload.
	 */
	public void setPayload(byte[] payload)
	{
		realmSet$payload(payload);
	}

	public int getVersion()
	{
		return realmGet$version();
	}

	public void setVersion(int version)
	{
		realmSet$version(version);
	}

	public int getAction()
	{
		return realmGet$action();
	}

	public void setAction(int action)
	{
		realmSet$action(action);
	}

	public int getMedialType()
	{
		return realmGet$medialType();
	}

	public void setMedialType(int medialType)
	{
		realmSet$medialType(medialType);
	}

	public int getContentType()
	{
		return realmGet$contentType();
	}

	public void setContentType(int contentType)
	{
		realmSet$contentType(contentType);
	}

	public boolean isConsumed()
	{
		return realmGet$consumed();
	}

	public void setConsumed(boolean consumed)
	{
		realmSet$consumed(consumed);
	}

	public long getTransaction()
	{
		return realmGet$transaction();
	}

	public void setTransaction(long transaction)
	{
		realmSet$transaction(transaction);
	}

	/**
	 * The raw accessors only read or assign their field. A proxy overrides them, so logic added
	 * here would not run for managed objects.
	 */
	@Override
	public int realmGet$action()
	{
		return action;
	}

	@Override
	public boolean realmGet$consumed()
	{
		return consumed;
	}

	@Override
	public int realmGet$contentType()
	{
		return contentType;
	}

	@Override
	public int realmGet$medialType()
	{
		return medialType;
	}

	@Override
	public byte[] realmGet$payload()
	{
		return payload;
	}

	@Override
	public long realmGet$time()
	{
		return time;
	}

	@Override
	public long realmGet$transaction()
	{
		return transaction;
	}

	@Override
	public long realmGet$uid()
	{
		return uid;
	}

	@Override
	public int realmGet$version()
	{
		return version;
	}

	@Override
	public void realmSet$action(int action)
	{
		this.action = action;
	}

	@Override
	public void realmSet$consumed(boolean consumed)
	{
		this.consumed = consumed;
	}

	@Override
	public void realmSet$contentType(int contentType)
	{
		this.contentType = contentType;
	}

	@Override
	public void realmSet$medialType(int medialType)
	{
		this.medialType = medialType;
	}

	@Override
	public void realmSet$payload(byte[] payload)
	{
		this.payload = payload;
	}

	@Override
	public void realmSet$time(long time)
	{
		this.time = time;
	}

	@Override
	public void realmSet$transaction(long transaction)
	{
		this.transaction = transaction;
	}

	@Override
	public void realmSet$uid(long uid)
	{
		this.uid = uid;
	}

	@Override
	public void realmSet$version(int version)
	{
		this.version = version;
	}
}
