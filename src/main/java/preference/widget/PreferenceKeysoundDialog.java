/*
 * A preference whose summary is built from IQQIConfig's key sound settings. A click opens
 * KeySoundDialog, which can later call the static resetSummary to redraw the last instance
 * created.
 */
package preference.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.preference.ListPreferenceItem;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * The key sound setting: a click opens KeySoundDialog, and the summary shows the chosen sound and
 * volume. The last one created is kept so that the dialog can refresh its summary.
 */
public class PreferenceKeysoundDialog extends Preference {

	/**
	 * Only the most recently constructed instance receives resetSummary.
	 */
	private static PreferenceKeysoundDialog mPreference;

	public PreferenceKeysoundDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each construction replaces the kept instance before its summary is first drawn.
		mPreference = this;
		resetSummary();
	}

	@Override
	protected void onClick() {
		new KeySoundDialog(getContext());
	}

	public static void resetSummary() {
		// Before any instance exists, this does nothing.
		if (mPreference == null) {
			return;
		}
		Context context = mPreference.getContext();
		if (IQQIConfig.Settings.KEYBOARD_SOUND_VALUE == 0) {
			mPreference.setSummary(context.getString(R.string.iqqi_setting_keysound_title_mute));
		} else {
			ListPreferenceItem item = new ListPreferenceItem(context);
			// The volume is a fraction scaled to a whole percent and truncated: 0.755 shows as
			// 75%.
			mPreference.setSummary(item.getKeySoundName()[item.getCurrentKeySoundIndex()] + ", "
					+ (int) (IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME * 100) + "%");
		}
	}
}
