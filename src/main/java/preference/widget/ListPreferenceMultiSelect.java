/*
 * Maps the ticked entries of the list dialog to one stored string. The ticks are rebuilt from the
 * stored value each time the dialog opens, and written back joined by SEPARATOR on OK.
 */
package preference.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list preference where several entries can be ticked. The ticked entry values are stored as
 * one string, joined by SEPARATOR.
 */
public class ListPreferenceMultiSelect extends ListPreference {
	public static final String SEPARATOR = ",";

	/**
	 * One tick per entry value, in the same order; rebuilt each time the dialog opens.
	 */
	private boolean[] mChecked;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		// String.valueOf keeps a null value from throwing. Stored "a,c" with values a, b, c ticks
		// the first and third.
		List<String> stored = Arrays.asList(String.valueOf(getValue()).split(SEPARATOR));
		mChecked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			mChecked[i] = stored.contains(values[i].toString());
		}
		// The same array is passed in and updated by the listener, so it always holds the current
		// ticks.
		builder.setMultiChoiceItems(getEntries(), mChecked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				mChecked[which] = isChecked;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult)
			return;
		StringBuilder value = new StringBuilder();
		CharSequence[] values = getEntryValues();
		for (int i = 0; i < values.length; i++) {
			if (mChecked[i])
				value.append(value.length() > 0 ? SEPARATOR : "").append(values[i]);
		}
		// The change listener can veto the new value, and then nothing is stored.
		if (callChangeListener(value.toString()))
			setValue(value.toString());
	}
}
