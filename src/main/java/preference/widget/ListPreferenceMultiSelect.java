package preference.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list preference where several entries can be ticked. */
public class ListPreferenceMultiSelect extends ListPreference {

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
