/*
 * Stand-in for the Google Play billing service, which can't be had: it answers unpaid, so no item is
 * owned. Only a test's own call to setOwned marks an item owned.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppBillingService {
	private static final Set<String> sOwned = new LinkedHashSet<String>();

	/** The items that the user owns. */
	public static synchronized List<String> getPurchases() {
		return new ArrayList<String>(sOwned);
	}

	/** For tests only: marks an item owned or not. */
	public static synchronized void setOwned(String sku, boolean owned) {
		if (owned) {
			sOwned.add(sku);
		} else {
			sOwned.remove(sku);
		}
	}
}
