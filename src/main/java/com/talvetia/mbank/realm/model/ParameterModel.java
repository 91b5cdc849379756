/*
 * Stores one named setting as a Realm object. Each public getter and setter forwards to the
 * matching realmGet$/realmSet$ accessor, which reads the plain field here and the database when a
 * managed proxy overrides it. uid is the PersistenceModel primary key and is not set by the
 * constructor, so it stays 0 until setUid.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_ParameterModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A named string value; type is the ordinal of ParameterDao.SystemParameters.
 */
public class ParameterModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_ParameterModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private int type;
	private String name;
	private String value;

	public ParameterModel()
	{
		// The proxy context is injected before the setters run, since they call the proxy's
		// overridden accessors.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// A new parameter has type 0 and an empty name and value rather than null.
		setType(0);
		setName("");
		setValue("");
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

	public int getType()
	{
		return realmGet$type();
	}

	public void setType(int type)
	{
		realmSet$type(type);
	}

	public String getName()
	{
		return realmGet$name();
	}

	public void setName(String name)
	{
		realmSet$name(name);
	}

	public String getValue()
	{
		return realmGet$value();
	}

	public void setValue(String value)
	{
		realmSet$value(value);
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
	public String realmGet$name()
	{
		return name;
	}

	@Override
	public void realmSet$name(String name)
	{
		this.name = name;
	}

	@Override
	public String realmGet$value()
	{
		return value;
	}

	@Override
	public void realmSet$value(String value)
	{
		this.value = value;
	}
}
