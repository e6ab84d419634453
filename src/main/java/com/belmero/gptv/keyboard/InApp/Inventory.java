/*
 * Copies the owned SKUs once at construction; getAllOwnedSkus returns that internal list itself,
 * so a caller's edits change it.
 */
package com.belmero.gptv.keyboard.InApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user owns.
 */
public class Inventory {
	private List<String> mOwnedSkus = new ArrayList<String>();

	public Inventory(List<String> ownedSkus) {
		mOwnedSkus.addAll(ownedSkus);
	}

	public List<String> getAllOwnedSkus() {
		return mOwnedSkus;
	}
}
