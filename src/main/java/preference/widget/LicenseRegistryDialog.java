package preference.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/** The settings entry that registers a licence number online through LicenseRegistry. */
public class LicenseRegistryDialog extends DialogPreference {

	public LicenseRegistryDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
