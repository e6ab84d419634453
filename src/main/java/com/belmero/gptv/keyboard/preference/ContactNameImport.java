/*
 * Reads every contact's display name through the contacts provider and passes each
 * whitespace-separated word to the English engine's word-learning call, then logs how many words
 * were learned. It runs synchronously on the caller's thread.
 */
package com.belmero.gptv.keyboard.preference;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import iqt.iqqi.inputmethod.En.En;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Imports the contacts' names into the user dictionary: each word of a name is learned by the
 * English engine, so typing it offers the name.
 */
public class ContactNameImport {
	private static final String TAG = ContactNameImport.class.getSimpleName();
	private Context mContext;

	public ContactNameImport(Context context) {
		mContext = context;
	}

	public void importName_Auto() {
		Cursor cursor;
		try {
			cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
		} catch (SecurityException e) {
			iqlog.i(TAG, "importName_Auto() no contacts permission");
			return;
		}
		if (cursor == null)
			return;
		int count = 0;
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (name == null)
				continue;
			// Trimming first keeps leading spaces from making an empty first word; a blank name
			// still splits to one empty string, which the length check skips.
			for (String word : name.trim().split("\\s+")) {
				if (word.length() > 0) {
					belmero.IQ_LearnWord_SC(En.getIMENumber(), word, word);
					count++;
				}
			}
		}
		cursor.close();
		iqlog.i(TAG, "importName_Auto() learned " + count + " words");
	}
}
