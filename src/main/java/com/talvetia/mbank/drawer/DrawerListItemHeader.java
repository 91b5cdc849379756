/*
 * Adds nothing to DrawerListItem; the type alone sets header entries apart.
 */
package com.talvetia.mbank.drawer;

public class DrawerListItemHeader extends DrawerListItem {
	
}
