/*
 * Common contract for reading and assigning the long primary key uid on each model class here.
 */
package com.talvetia.mbank.realm.model;

public interface PersistenceModel
{
	long getUid();

	void setUid(long uid);
}
