/*
 * Stores the device's user record as a Realm object, with uid (the PersistenceModel primary key),
 * ids, name, email, a numeric code and three int settings. Each public getter and setter forwards
 * to a realmGet$/realmSet$ accessor. A managed proxy overrides those accessors to use the
 * database, while an unmanaged object keeps values in the fields.
 */
package com.talvetia.mbank.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_UserDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The registered user of this device: bank ids, verification code and login settings.
 */
public class UserDataModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_UserDataModelRealmProxyInterface
{
	@PrimaryKey
	private long uid;
	private String userId;
	private String customerNumber;
	/**
	 * Held as an int, so any leading zeros are lost: a code entered as 0123 and parsed to an int
	 * is stored as 123. 0 is also the default.
	 */
	private int verificationCode;
	private String fullName;
	private String email;
	/**
	 * loginType and connectionType start at 0 and accept any int; nothing here limits their range.
	 */
	private int loginType;
	private int connectionType;
	/**
	 * Only a length is kept; this class has no field for the password itself.
	 */
	private int passwordLen;

	public UserDataModel()
	{
		// A managed proxy receives its object context before the default setters call its
		// accessors.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Strings default to empty rather than null and the ints to 0; uid is not touched, so it
		// stays 0 until setUid.
		setUserId("");
		setCustomerNumber("");
		setVerificationCode(0);
		setFullName("");
		setEmail("");
		setLoginType(0);
		setConnectionType(0);
		setPasswordLen(0);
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

	public String getUserId()
	{
		return realmGet$userId();
	}

	public void setUserId(String userId)
	{
		realmSet$userId(userId);
	}

	public String getCustomerNumber()
	{
		return realmGet$customerNumber();
	}

	public void setCustomerNumber(String customerNumber)
	{
		realmSet$customerNumber(customerNumber);
	}

	public int getVerificationCode()
	{
		return realmGet$verificationCode();
	}

	public void setVerificationCode(int verificationCode)
	{
		realmSet$verificationCode(verificationCode);
	}

	public String getFullName()
	{
		return realmGet$fullName();
	}

	public void setFullName(String fullName)
	{
		realmSet$fullName(fullName);
	}

	public String getEmail()
	{
		return realmGet$email();
	}

	public void setEmail(String email)
	{
		realmSet$email(email);
	}

	public int getLoginType()
	{
		return realmGet$loginType();
	}

	public void setLoginType(int loginType)
	{
		realmSet$loginType(loginType);
	}

	public int getConnectionType()
	{
		return realmGet$connectionType();
	}

	public void setConnectionType(int connectionType)
	{
		realmSet$connectionType(connectionType);
	}

	public int getPasswordLen()
	{
		return realmGet$passwordLen();
	}

	public void setPasswordLen(int passwordLen)
	{
		realmSet$passwordLen(passwordLen);
	}

	/**
	 * Only these accessor pairs touch the fields, and a managed proxy overrides each one.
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
	public String realmGet$userId()
	{
		return userId;
	}

	@Override
	public void realmSet$userId(String userId)
	{
		this.userId = userId;
	}

	@Override
	public String realmGet$customerNumber()
	{
		return customerNumber;
	}

	@Override
	public void realmSet$customerNumber(String customerNumber)
	{
		this.customerNumber = customerNumber;
	}

	@Override
	public int realmGet$verificationCode()
	{
		return verificationCode;
	}

	@Override
	public void realmSet$verificationCode(int verificationCode)
	{
		this.verificationCode = verificationCode;
	}

	@Override
	public String realmGet$fullName()
	{
		return fullName;
	}

	@Override
	public void realmSet$fullName(String fullName)
	{
		this.fullName = fullName;
	}

	@Override
	public String realmGet$email()
	{
		return email;
	}

	@Override
	public void realmSet$email(String email)
	{
		this.email = email;
	}

	@Override
	public int realmGet$loginType()
	{
		return loginType;
	}

	@Override
	public void realmSet$loginType(int loginType)
	{
		this.loginType = loginType;
	}

	@Override
	public int realmGet$connectionType()
	{
		return connectionType;
	}

	@Override
	public void realmSet$connectionType(int connectionType)
	{
		this.connectionType = connectionType;
	}

	@Override
	public int realmGet$passwordLen()
	{
		return passwordLen;
	}

	@Override
	public void realmSet$passwordLen(int passwordLen)
	{
		this.passwordLen = passwordLen;
	}
}
