/*
 * Defines a persisted card record keyed by uid, holding balances, card details and a list of
 * linked account strings. Public accessors delegate to realmGet$ and realmSet$ methods, so a Realm
 * proxy can redirect storage, while an unmanaged instance uses its own fields. The accounts list
 * starts as null and is created lazily by getAccounts. setAccounts rebuilds that list element by
 * element instead of keeping the caller's list.
 */
package com.talvetia.mbank.realm.model;

import com.brirador.util.ObjectUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talvetia_mbank_realm_model_CardModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CardModel extends RealmObject implements PersistenceModel,
		com_talvetia_mbank_realm_model_CardModelRealmProxyInterface
{
	/**
	 * Not set by the constructor, so uid is 0 until setUid is called.
	 */
	@PrimaryKey
	private long uid;
	private String mainAccount;
	private long balance;
	private String cardNumber;
	/**
	 * Left out of the constructor defaults, so it is null until getAccounts or setAccounts creates
	 * a list.
	 */
	private RealmList<RealmString> accounts;
	private long updateTime;
	private int status;
	private long realBalance;
	private String cvv;
	/**
	 * An int that starts at 0. The code gives no encoding for it.
	 */
	private int expireDate;
	private boolean show;

	public CardModel()
	{
		// The context is injected first so that the setter calls below reach managed storage when
		// this is a proxy.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setMainAccount("");
		setBalance(0);
		setCardNumber("");
		setUpdateTime(0);
		setStatus(0);
		setCvv("");
		setExpireDate(0);
		setRealBalance(0);
		setShow(true);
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

	public String getMainAccount()
	{
		return realmGet$mainAccount();
	}

	public void setMainAccount(String mainAccount)
	{
		realmSet$mainAccount(mainAccount);
	}

	public long getBalance()
	{
		return realmGet$balance();
	}

	public void setBalance(long balance)
	{
		realmSet$balance(balance);
	}

	public String getCardNumber()
	{
		return realmGet$cardNumber();
	}

	public void setCardNumber(String cardNumber)
	{
		realmSet$cardNumber(cardNumber);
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

	/**
	 * Creates and stores an empty list on first access, so callers never get null and can add to
	 * the result directly.
	 */
	public RealmList<RealmString> getAccounts()
	{
		if (realmGet$accounts() == null)
			realmSet$accounts(new RealmList<RealmString>());
		return realmGet$accounts();
	}

	/**
	 * Replaces the current list with a new empty one, then adds each element of the argument after
	 * passing it through ObjectUtil.copy. An empty argument leaves an empty list. A null argument
	 * throws NullPointerException in the loop, and the old list has already been replaced by then.
	 */
	public void setAccounts(RealmList<RealmString> accounts)
	{
		this.realmSet$accounts(new RealmList<RealmString>());

		for (RealmString account : accounts)
		{
			getAccounts().add(ObjectUtil.copy(account));
		}
	}

	public long getRealBalance()
	{
		return realmGet$realBalance();
	}

	public void setRealBalance(long realBalance)
	{
		realmSet$realBalance(realBalance);
	}

	public int getExpireDate()
	{
		return realmGet$expireDate();
	}

	public void setExpireDate(int expireDate)
	{
		realmSet$expireDate(expireDate);
	}

	public String getCvv()
	{
		return realmGet$cvv();
	}

	public void setCvv(String cvv)
	{
		realmSet$cvv(cvv);
	}

	public boolean isShow()
	{
		return realmGet$show();
	}

	public void setShow(boolean show)
	{
		realmSet$show(show);
	}

	/**
	 * The raw accessors read and write only their field. getAccounts and setAccounts add the null
	 * handling on top of them.
	 */
	@Override
	public RealmList<RealmString> realmGet$accounts()
	{
		return accounts;
	}

	@Override
	public long realmGet$balance()
	{
		return balance;
	}

	@Override
	public String realmGet$cardNumber()
	{
		return cardNumber;
	}

	@Override
	public String realmGet$cvv()
	{
		return cvv;
	}

	@Override
	public int realmGet$expireDate()
	{
		return expireDate;
	}

	@Override
	public String realmGet$mainAccount()
	{
		return mainAccount;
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
	public void realmSet$accounts(RealmList<RealmString> accounts)
	{
		this.accounts = accounts;
	}

	@Override
	public void realmSet$balance(long balance)
	{
		this.balance = balance;
	}

	@Override
	public void realmSet$cardNumber(String cardNumber)
	{
		this.cardNumber = cardNumber;
	}

	@Override
	public void realmSet$cvv(String cvv)
	{
		this.cvv = cvv;
	}

	@Override
	public void realmSet$expireDate(int expireDate)
	{
		this.expireDate = expireDate;
	}

	@Override
	public void realmSet$mainAccount(String mainAccount)
	{
		this.mainAccount = mainAccount;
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
