package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Key click sound: Settings.KEYBOARD_SOUND_VALUE is the raw resource played (0 = mute) at
 * Settings.KEYBOARD_SOUND_VOLUME.
 */
public class KeySound {

	private static SoundPool mSoundPool;
	private static int mSoundId = 0;

	public static void initSound(Context context) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundId = 0;
		if (IQQIConfig.Settings.KEYBOARD_SOUND_VALUE != 0) {
			mSoundId = mSoundPool.load(context, IQQIConfig.Settings.KEYBOARD_SOUND_VALUE, 1);
		}
	}

	public static void playSound(int primaryCode) {
		if (mSoundPool != null && mSoundId != 0 && IQQIConfig.Settings.KEYBOARD_SOUND_VALUE != 0) {
			mSoundPool.play(mSoundId, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME,
					IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, 0, 0, 1.0f);
		}
	}
}
