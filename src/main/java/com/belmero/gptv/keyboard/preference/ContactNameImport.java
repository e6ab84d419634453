package com.belmero.gptv.keyboard.preference;

import android.content.Context;

/**
 * Imports the contacts' names into the user dictionary.
 */
public class ContactNameImport {
	private Context mContext;

	public ContactNameImport(Context context) {
		mContext = context;
	}

	public void importName_Auto() {
	}
}
