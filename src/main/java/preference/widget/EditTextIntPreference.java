/*
 * Stores a text-edited number as an int by overriding the two string persistence hooks.
 */
package preference.widget;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/** A number typed as text and stored as an int, as its readers read it. */
public class EditTextIntPreference extends EditTextPreference {

	public EditTextIntPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// Empty text stores nothing and returns false. Text that is not a number makes parseInt
		// throw NumberFormatException.
		return value.length() > 0 && persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// The default argument is ignored; a missing value reads as "0".
		return String.valueOf(getPersistedInt(0));
	}
}
