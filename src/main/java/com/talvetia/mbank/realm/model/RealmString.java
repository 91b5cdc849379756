/*
 * Wraps one String as a Realm object with no primary key; getValue and setValue forward to
 * realmGet$/realmSet$, which a managed proxy overrides.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.com_talvetia_mbank_realm_model_RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A String held in a RealmList.
 */
public class RealmString extends RealmObject implements com_talvetia_mbank_realm_model_RealmStringRealmProxyInterface
{
	private String value;

	public RealmString()
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setValue("");
	}

	public RealmString(String value)
	{
		// Runs the default constructor first, so proxy context injection and the empty default
		// come before value is set; a null argument replaces the empty default with null.
		this();
		setValue(value);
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
