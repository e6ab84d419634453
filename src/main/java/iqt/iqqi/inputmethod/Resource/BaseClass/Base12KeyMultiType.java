/*
 * Produces the characters of 12-key multi-tap typing. Each KEYMAP ties a key code to a run of
 * characters. MultiType_Input is given the character produced last and returns the next character
 * of that key. The class does not decide whether a press is a repeat. The caller stamps
 * setStartTime after each press and asks onTime before the next one, so the timing lives in
 * mStartTime and mInterval.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

/**
 * Multi-tap input for 12-key panels. Each KEYMAP gives one key code and the characters that
 * repeated presses of that key walk through, e.g. "17:*+-,.()#" for the star key. A press within
 * the interval after the last one replaces the previous character by the next one of its key.
 */
public class Base12KeyMultiType {

	public static class KEYMAP {
		public int mKeyCode;
		public String mCharacters;
		public boolean mLoop;

		/** define is "keyCode:characters"; with loop the last character wraps to the first. */
		public KEYMAP(String define, boolean loop) {
			// A define without ':' gives sep -1, and substring(0, -1) throws. A non-numeric code
			// throws NumberFormatException, so a bad define fails at construction.
			int sep = define.indexOf(':');
			mKeyCode = Integer.parseInt(define.substring(0, sep));
			mCharacters = define.substring(sep + 1);
			mLoop = loop;
		}
	}

	/**
	 * Static, so it is shared by every instance. It holds the characters of the last key that
	 * MultiType_Input matched, and is "" until a key matches.
	 */
	private static String mCurrent12KeyMap = "";

	/** The keys of the 12-key symbols board (iqqi_kbd_12key_symbols). */
	public KEYMAP[] mSymbols = new KEYMAP[] {
			new KEYMAP("49:1.,?!", true), new KEYMAP("50:2@#$", true), new KEYMAP("51:3%&*", true),
			new KEYMAP("52:4+-=", true), new KEYMAP("53:5/\\", true), new KEYMAP("54:6()", true),
			new KEYMAP("55:7<>", true), new KEYMAP("56:8[]", true), new KEYMAP("57:9'\"", true),
			new KEYMAP("48:0_~", true) };
	private KEYMAP[] mKeyMap = new KEYMAP[0];
	/**
	 * Milliseconds. onTime compares the time since the last press against this value.
	 */
	private int mInterval = 1000;
	private long mStartTime = 0;

	public static String getCurrent12KeyMap() {
		return mCurrent12KeyMap;
	}

	public void MultiType_Interval(int interval) {
		mInterval = interval;
	}

	public void MultiType_KeyDefine(KEYMAP[] keyMap) {
		mKeyMap = (keyMap == null) ? new KEYMAP[0] : keyMap;
	}

	public void MultiType_Clear() {
		// A start time of 0 makes the elapsed time the whole clock value, so onTime is false and
		// the next press starts a new cycle.
		mStartTime = 0;
	}

	public void setStartTime(long time) {
		mStartTime = time;
	}

	public boolean onTime() {
		return System.currentTimeMillis() - mStartTime < mInterval;
	}

	/**
	 * The character after previous on keyCode's key, or the key's first character when previous
	 * is not on it. "_ERROR_KEYCODE" when no map holds keyCode.
	 */
	public String MultiType_Input(int keyCode, String previous) {
		for (KEYMAP map : mKeyMap) {
			// Maps with no characters are skipped so that charAt(index) cannot fail. When two maps
			// share a code, the first one in the array wins.
			if (map.mKeyCode != keyCode || map.mCharacters.length() == 0)
				continue;
			mCurrent12KeyMap = map.mCharacters;
			int index = 0;
			if (previous != null && previous.length() > 0) {
				// Only the last character of previous is looked up, at its first position in the
				// run. With "50:2@#$" and previous "@", found is 1 and "#" is returned. With
				// previous "$", index 4 is past the end, so a looping map returns "2" and a
				// non-looping one stays on "$".
				int found = map.mCharacters.indexOf(previous.charAt(previous.length() - 1));
				if (found >= 0) {
					index = found + 1;
					if (index >= map.mCharacters.length())
						index = map.mLoop ? 0 : map.mCharacters.length() - 1;
				}
			}
			return String.valueOf(map.mCharacters.charAt(index));
		}
		return "_ERROR_KEYCODE";
	}
}
