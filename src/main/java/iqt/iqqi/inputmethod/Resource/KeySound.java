/*
 * The context and the loaded sound id live in static fields shared by all callers. initSound must
 * run once before playSound can do anything.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Key click sound: Settings.KEYBOARD_SOUND_VALUE is the raw resource played (0 = mute) at
 * Settings.KEYBOARD_SOUND_VOLUME; a sound chosen after initSound is loaded at its first press.
 */
public class KeySound {

	private static Context mContext;
	private static SoundPool mSoundPool;
	private static int mSoundValue = 0;
	private static int mSoundId = 0;

	public static void initSound(Context context) {
		mContext = context;
		if (mSoundPool == null) {
			// The pool is created once and reused by later calls; up to 4 clicks can play at the
			// same time.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundValue = IQQIConfig.Settings.KEYBOARD_SOUND_VALUE;
		// The id is reset first, so a mute setting of 0 leaves nothing to play.
		mSoundId = 0;
		if (mSoundValue != 0) {
			mSoundId = mSoundPool.load(context, mSoundValue, 1);
		}
	}

	public static void playSound(int primaryCode) {
		// Comparing the cached value with the live setting triggers the reload; without a stored
		// context there is no reload.
		if (mContext != null && mSoundValue != IQQIConfig.Settings.KEYBOARD_SOUND_VALUE) {
			initSound(mContext);
		}
		if (mSoundPool != null && mSoundId != 0) {
			mSoundPool.play(mSoundId, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME,
					IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, 0, 0, 1.0f);
		}
	}
}
