package iqt.iqqi.inputmethod.Resource.Keycode;

import android.view.KeyEvent;

/**
 * Key codes shared by the keyboards. Function codes are negative, apart from the DPAD ones. The
 * character classes hold decimal Unicode code points.
 */
public class KeyCodeConfig {

	public static int PRESS_KEY = 0;
	
	/**
	 * The text toolbox codes are case labels in TextToolBox switches, so they must stay distinct;
	 * a duplicate label does not compile.
	 */
	public static class OnKeyFunctionCode {
		public static final int FUNC_IME_BACK = -554;				// 切換鍵盤
		public static final int FUNC_IME_SWITCH = -555;				// 切換輸入法
		public static final int FUNC_IME_MIC = -556;				// 語音輸入
		public static final int FUNC_IME_LAYOUT_SWITCH = -557;		// 鍵盤配置切換
		
		public static final int FUNC_12KEY_SHIFT_LOCK = -123;		// 12鍵鎖住shift鍵
		public static final int FUNC_12KEY_EARTH = -122;			// 12鍵地球
		public static final int FUNC_12KEY_SYMBOLS = -121;			// 切換到符號鍵盤
		public static final int FUNC_12KEY_FRONT_SYMBOL = -120;		// 切換成前段符號
		public static final int FUNC_12KEY_FRONT_SYMBOL_2 = -119;	// 切換成前段符號2
		public static final int FUNC_LAYOUT_SWITCH = -130;			// 鍵盤配製切換
		public static final int FUNC_SYMBOL_KEYBOARD_TOGGLE = -207;	// 符號鍵盤切換
		public static final int FUNC_WUXIAMI_LONGPRESS = -400;		// 長壓輸入
		
        public static final int FUNC_TEXT_TOOLBOX_SELECT_UP = -209;		// 關閉文字選取
        public static final int FUNC_TEXT_TOOLBOX_RESET_CLEAR_OR_RECOVERY = -210;	// 將還原剪下狀態設定為初始值
        public static final int FUNC_TEXT_TOOLBOX_CLEAR_OR_RECOVERY = -208;			// 文字框 剪下功能切換開關（剪下或還原）
        /**
         * These four reuse Android's positive KeyEvent DPAD codes instead of a negative value, so
         * a real DPAD key code also passes TextToolBox.ckeckTextToolBoxKeycode.
         */
        public static final int FUNC_TEXT_TOOLBOX_DPAD_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;	// M+ 方向鍵下
        public static final int FUNC_TEXT_TOOLBOX_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP;		// M+ 方向鍵上
        public static final int FUNC_TEXT_TOOLBOX_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;		// M+ 方向鍵右
        public static final int FUNC_TEXT_TOOLBOX_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;		// M+ 方向鍵左
        public static final int FUNC_TEXT_TOOLBOX_MOVE_HOME = -205;			// M+ 移到最前方
        public static final int FUNC_TEXT_TOOLBOX_MOVE_END = -206;			// M+ 移到最後方
        public static final int FUNC_TEXT_TOOLBOX_ALL = -200;				// M+ 全選
        public static final int FUNC_TEXT_TOOLBOX_SELECT = -201;			// M+ 選取
        public static final int FUNC_TEXT_TOOLBOX_CUT = -202;				// M+ 剪下
        public static final int FUNC_TEXT_TOOLBOX_COPY = -203;				// M+ 複製
        public static final int FUNC_TEXT_TOOLBOX_PASTE = -204;				// M+ 貼上
		
		public static final int FUNC_FASTCJ = -300;						// 快速輸入倉頡聯想動作

		public static final int FUNC_SYMBOL_TABLE = -999;					//符號表
		public static final int FUNC_12_SYMBOL_TABLE = -998;					//符號表
		public static final int FUNC_SYMBOLS_PAGE_LOCK = -994;				// lock 12key symbol page
		public static final int FUNC_SYMBOLS_PAGE_UP = -995;				//上一頁
		public static final int FUNC_SYMBOLS_PAGE_DOWN = -996;				//下一頁
		public static final int FUNC_KBD_PAGEKEY = -111;					//12鍵頁面鍵

		public static final int FUNC_SOFTKEYBOARD_HIDE = -1003;				//隱藏鍵盤
		public static final int FUNC_WORD_REPEAT = -666;					// 繞字功能
		public static final int FUNC_INSERT_CODE = -777;				    // 符號表插入字碼
		public static final int FUNC_OPEN_SETTING_ACTIVITY = -888;   		// 開啟設定視窗
		
		// Myanmar keyboard
        public static final int SPECIAL_SYMBOLS_MULTILABEL_1 = -2000;	// 12多重選擇鍵1
        public static final int SPECIAL_SYMBOLS_MULTILABEL_2 = -2001;	// 12多重選擇鍵2
        public static final int SPECIAL_SYMBOLS_MULTILABEL_3 = -2002;	// 12多重選擇鍵3
        public static final int SPECIAL_SYMBOLS_MULTILABEL_4 = -2003;	// 12多重選擇鍵4
        public static final int SPECIAL_SYMBOLS_MULTILABEL_5 = -2004;	// 12多重選擇鍵5
        public static final int SPECIAL_SYMBOLS_MULTILABEL_6 = -2005;	// 12多重選擇鍵6
        public static final int SPECIAL_SYMBOLS_MULTILABEL_7 = -2006;	// 12多重選擇鍵7
        public static final int SPECIAL_SYMBOLS_MULTILABEL_8 = -2007;	// 12多重選擇鍵8
		
        public static final int FUNC_MYANMAR_TOGGLE_BUSHOU_PAGE= -6200;	// 緬甸鍵盤切換母音結合頁面
        public static final int FUNC_MYANMAR_TOGGLE_FUYIN_PAGE1 = -6201;	// 緬甸鍵盤切換選字頁面1 母音組合
        public static final int FUNC_MYANMAR_TOGGLE_FUYIN_PAGE2 = -6202;	// 緬甸鍵盤切換選字頁面2 母音組合
        public static final int FUNC_MYANMAR_TOGGLE_NUMBER_PAGE = -6203;	// 緬甸鍵盤切換數字符號頁面
        public static final int SPECIAL_SYMBOLS_KEY_KYAT = -6210;	// 緬甸鍵盤Kyat鍵
		
        public static final int FUNC_EN_KEYBOARD_STYLE_SWITCH = -2200;	// 語言基型鍵盤樣式切換
		public static final int FUNC_EN_KEYBOARD_WWW = -2201;	// 語言基型鍵WWW鍵
		public static final int FUNC_EN_KEYBOARD_NET = -2203;	// 語言基型鍵.net鍵
		public static final int FUNC_EN_KEYBOARD_COM = -2202;	// 語言基型鍵.com鍵
		public static final int FUNC_EN_KEYBOARD_EDU = -2204;	// 語言基型鍵.edu鍵

	}

	/**
	 * common key code
	 * @see java.lang.Character
	 *
	 */
	public static class OnKeyCommonCode {
        public static final int KEYCODE_ENTER = '\n'; // определяет KEYCODE_ENTER = 10
        public static final int KEYCODE_SPACE = ' '; // определяет Пробел = 32
	}

	/**
	 * accent symbols for accent key
	 *
	 */
	public static class OnKeyAccentCode {
		public static final int ACCENT_COMBINATION_SYMBOLS_711 = 711;	// ˇ (caron)
		public static final int ACCENT_COMBINATION_SYMBOLS_728 = 728;	// ˘
		public static final int ACCENT_COMBINATION_SYMBOLS_729 = 729;	// ˙ (dot above)
		public static final int ACCENT_COMBINATION_SYMBOLS_183 = 183;	// · (middle dot)
		public static final int ACCENT_COMBINATION_SYMBOLS_731 = 731;	// ˛ (ogonek)
		public static final int ACCENT_COMBINATION_SYMBOLS_96 = 96;		// ` (grave accent)
		public static final int ACCENT_COMBINATION_SYMBOLS_180 = 180;	// ´, ´ (acute accent)
		public static final int ACCENT_COMBINATION_SYMBOLS_126 = 126;	// ~ (tilde)
		public static final int ACCENT_COMBINATION_SYMBOLS_94 = 94;		// ˆ, ˆ (circumflex accent)
		public static final int ACCENT_COMBINATION_SYMBOLS_168 = 168;	// ¨, ¨ (diaeresis)
		public static final int ACCENT_COMBINATION_SYMBOLS_46 = 46;		// ., .
		public static final int ACCENT_COMBINATION_SYMBOLS_44 = 44;		// ,, , 
		public static final int ACCENT_COMBINATION_SYMBOLS_901 = 901;	// ΅ (Greek dialytika tonos)
		public static final int ACCENT_COMBINATION_SYMBOLS_900 = 900;	// ΄ (Greek tonos)
		public static final int ACCENT_COMBINATION_SYMBOLS_733 = 733;	// ˝, ˝
		public static final int ACCENT_COMBINATION_SYMBOLS_176 = 176;	// °, °
		public static final int ACCENT_COMBINATION_SYMBOLS_184 = 184;	// ¸, ¸
		public static final int ACCENT_COMBINATION_SYMBOLS_8218 = 8218;	// ‚, ‚, low single comma
		public static final int ACCENT_COMBINATION_SYMBOLS_1617 = 1617;	// Arabic shadda
		public static final int ACCENT_COMBINATION_SYMBOLS_1750 = 1750;
		/**
		 * The zhuyin entries reuse 711 and 729 from the caron and dot above entries. A switch
		 * cannot list both names of such a pair as case labels.
		 */
		public static final int ACCENT_COMBINATION_SYMBOLS_ZHUYIN_TWO_SOUND = 714;		// for zhuyin
		public static final int ACCENT_COMBINATION_SYMBOLS_ZHUYIN_THREE_SOUND = 711;	// for zhuyin
		public static final int ACCENT_COMBINATION_SYMBOLS_ZHUYIN_FOUR_SOUND = 715;		// for zhuyin
		public static final int ACCENT_COMBINATION_SYMBOLS_ZHUYIN_ZERO_SOUND = 729;		// for zhuyin

	}

	/**
	 * special symbols
	 *
	 */
	public static class OnKeySpecialSymbol {
		 /**
		  * These identifiers use non-ASCII letters, so this file must be compiled with UTF-8
		  * source encoding.
		  */
		 public static final int SPECIAL_SYMBOLS_ß = 223;	// ß
		 public static final int SPECIAL_SYMBOLS_Æ = 198;	// Æ
		 public static final int SPECIAL_SYMBOLS_æ = 230;	// æ
		 public static final int SPECIAL_SYMBOLS_SINGLE_QUOTES = 39; //'
		 public static final int SPECIAL_SYMBOLS_€ = 8364; //€
		 
		 public static final int SPECIAL_SYMBOLS_é = 233; //é (LATIN SMALL LETTER E WITH ACUTE)
		 
		 public static final int SPECIAL_SYMBOLS_ł = 322; //ł (LATIN SMALL LETTER L WITH STROKE)
		 public static final int SPECIAL_SYMBOLS_Ł = 321; //Ł (LATIN CAPITAL LETTER L WITH STROKE)
		 public static final int SPECIAL_SYMBOLS_ŧ = 359; //ŧ (LATIN SMALL LETTER T WITH STROKE)
		 
		 public static final int SPECIAL_SYMBOLS_Đ = 272; //Đ (LATIN CAPITAL LETTER D WITH STROKE)

		 public static final int SPECIAL_SYMBOLS_č = 269; //č (LATIN SMALL LETTER C WITH CARON)
		 public static final int SPECIAL_SYMBOLS_ʒ = 658; //ʒ (LATIN SMALL LETTER EZH)
		 public static final int SPECIAL_SYMBOLS_đ = 273; //đ (LATIN SMALL LETTER D WITH STROKE)
		 public static final int SPECIAL_SYMBOLS_ŋ = 331; //ŋ (LATIN SMALL LETTER ENG)
		 
		 public static final int SPECIAL_SYMBOLS_µ = 181; //µ (MICRO SIGN)

	}

}
