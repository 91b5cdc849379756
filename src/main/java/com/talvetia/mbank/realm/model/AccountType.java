/*
 * Enumerates four account kinds with no attached data or behaviour.
 */
package com.talvetia.mbank.realm.model;

public enum AccountType
{
	INTERNAL,
	CARD,
	IBAN,
	FACILITY
}
