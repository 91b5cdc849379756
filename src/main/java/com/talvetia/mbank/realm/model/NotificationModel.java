/*
 * Stores one message as a Realm object. Every public getter and setter forwards to a
 * realmGet$/realmSet$ accessor of the proxy interface. The plain fields back those accessors on an
 * unmanaged object, while a managed proxy subclass overrides them to read and write the database,
 * so callers use both the same way. getUid and setUid implement PersistenceModel.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_NotificationModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A message shown in the message lists; rawUid links its receipt.
 */
public class NotificationModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_NotificationModelRealmProxyInterface
{
	/**
	 * Primary key, left at 0 by the constructor, so each message needs its own uid set before it
	 * is stored.
	 */
	@PrimaryKey
	private long uid;
	private long time;
	private String content;
	private String info;
	private int type;
	private long rawUid;

	public NotificationModel()
	{
		// A managed proxy gets its object context first, because the setters below run through its
		// overridden accessors.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// New messages start at zero with empty, not null, content and info.
		setTime(0);
		setContent("");
		setInfo("");
		setType(0);
		setRawUid(0);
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

	public String getContent()
	{
		return realmGet$content();
	}

	public void setContent(String content)
	{
		realmSet$content(content);
	}

	public String getInfo()
	{
		return realmGet$info();
	}

	public void setInfo(String info)
	{
		realmSet$info(info);
	}

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
	}

	public long getRawUid()
	{
		return realmGet$rawUid();
	}

	public void setRawUid(long rawUid)
	{
		realmSet$rawUid(rawUid);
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
	public String realmGet$content()
	{
		return content;
	}

	@Override
	public void realmSet$content(String content)
	{
		this.content = content;
	}

	@Override
	public String realmGet$info()
	{
		return info;
	}

	@Override
	public void realmSet$info(String info)
	{
		this.info = info;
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
	public long realmGet$rawUid()
	{
		return rawUid;
	}

	@Override
	public void realmSet$rawUid(long rawUid)
	{
		this.rawUid = rawUid;
	}
}
