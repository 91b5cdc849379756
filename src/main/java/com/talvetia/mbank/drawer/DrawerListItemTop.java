/*
 * Adds nothing to DrawerListItem; the type alone sets top entries apart.
 */
package com.talvetia.mbank.drawer;

public class DrawerListItemTop extends DrawerListItem {
	
}
