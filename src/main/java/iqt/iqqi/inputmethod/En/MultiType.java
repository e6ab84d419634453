/*
 * Two eight-key multi-tap tables, one lower case and one upper case. Each entry holds a key code,
 * a colon, the letters cycled by repeated taps and then the digit.
 */
package iqt.iqqi.inputmethod.En;

import iqt.iqqi.inputmethod.Resource.BaseClass.Base12KeyMultiType;

/**
 * English multi-tap maps of the 12-key panel: each key is named by its first letter, as in
 * EnKeyboard's _12KEY_Codes.
 */
public class MultiType extends Base12KeyMultiType {

	public KEYMAP[] mEnglish = new KEYMAP[] {
			new KEYMAP("97:abc2", true), new KEYMAP("100:def3", true), new KEYMAP("103:ghi4", true),
			new KEYMAP("106:jkl5", true), new KEYMAP("109:mno6", true), new KEYMAP("112:pqrs7", true),
			new KEYMAP("116:tuv8", true), new KEYMAP("119:wxyz9", true) };

	/**
	 * The constructor does not install this upper-case set.
	 */
	public KEYMAP[] mEnglish_Caps = new KEYMAP[] {
			new KEYMAP("97:ABC2", true), new KEYMAP("100:DEF3", true), new KEYMAP("103:GHI4", true),
			new KEYMAP("106:JKL5", true), new KEYMAP("109:MNO6", true), new KEYMAP("112:PQRS7", true),
			new KEYMAP("116:TUV8", true), new KEYMAP("119:WXYZ9", true) };

	public MultiType() {
		// The interval is given 1100, and only the lower-case table is defined at start.
		MultiType_Interval(1100);
		MultiType_KeyDefine(mEnglish);
	}
}
