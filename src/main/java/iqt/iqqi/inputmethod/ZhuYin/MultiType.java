/*
 * Declares the Bopomofo keys of the 12-key panel for the base multi-tap handler.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import iqt.iqqi.inputmethod.Resource.BaseClass.Base12KeyMultiType;

/**
 * Bopomofo multi-tap map of the 12-key panel: each key is named by its first symbol.
 */
public class MultiType extends Base12KeyMultiType {

	/**
	 * Each entry is "number:symbols"; the number names the key and the symbols follow in tap
	 * order.
	 */
	public KEYMAP[] mBoPoMoFo = new KEYMAP[] {
			new KEYMAP("12549:ㄅㄆㄇㄈ", true), new KEYMAP("12553:ㄉㄊㄋㄌ", true), new KEYMAP("12557:ㄍㄎㄏ", true),
			new KEYMAP("12560:ㄐㄑㄒ", true), new KEYMAP("12563:ㄓㄔㄕㄖ", true), new KEYMAP("12567:ㄗㄘㄙ", true),
			new KEYMAP("12583:ㄧㄨㄩ", true), new KEYMAP("12570:ㄚㄛㄜㄝ", true), new KEYMAP("12574:ㄞㄟㄠㄡ", true),
			new KEYMAP("12578:ㄢㄣㄤㄥㄦ", true) };

	public MultiType() {
		// The interval is set before the key map is handed over.
		MultiType_Interval(1100);
		MultiType_KeyDefine(mBoPoMoFo);
	}
}
