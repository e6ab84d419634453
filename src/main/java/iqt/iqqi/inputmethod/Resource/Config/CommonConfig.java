/*
 * Holds process-wide keyboard skin settings as mutable static fields. The SkinStyle enum converts
 * between stored integer codes and skin constants and sorts each skin into one of three background
 * kinds. Fixed-size arrays hold the skin's background drawables and word colors; setters write
 * into them and getters hand back the same arrays, so readers see later writes. None of this state
 * is synchronized.
 */
package iqt.iqqi.inputmethod.Resource.Config;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import iqt.iqqi.inputmethod.Resource.R;

public class CommonConfig {
	/**
	 * Codes are stored integers, not ordinals, and have gaps (6, 7, 17, 20, 33 and 35 to 37 are
	 * unused); CUSTOMIZE is first by ordinal but has code 99.
	 */
	public enum SkinStyle {
		CUSTOMIZE(99), 
        BLACK(0), 
        GRAY(1), 
        PINK(2), 
        BLUE(3), 
        USER_IMAGE(4), 
        USER_COLOR(5), 
        AWFUL(8), 
        HALLOWEEN(9), 
        TAIPEI_101(10),
        PURPLE(11), 
        XIAOMI(12),
        PEACOCK(13),
        COWBOY(14),
        MIDDLE_EASTERN(15),
        ANDROID_L(16),
        LENOVO(18),
        HACKATHON(19),
        DREAMPINK(21),
        LIGHTNINGPURPLE(22),
        SEABLUE(23),
        FESTIVITYRED(24),
        LOVE(25),
        IOS_PINK(26),
        IOS_PURPLE(27),
        IOS_BLUE(28),
        IOS_GRAY(29),
        IOS_DEEP_BLUE(30),
        PLANET_SURFCAE(31),
        BLUE_CLOUD_PAPER(32),
        GRAY_WOOD(34),
        AIR_SPACE(38),
        PINK_SNOW(39),
        DANDELION(40),
        PINK_PENTAL(41),
        BLUE_SNOW(42),
        INTERSTELLAR(43),
        FIREWORK(44),
        HEARTBEAT(45),
        EXTRA_CASH(46);
        
		/**
		 * Background kind codes returned by valueType: 0 plain, 1 special, 2 shape.
		 */
		public static int NORMAL_BACKGROUND = 0;
		public static final int SPECIAL_BACKGROUND = 1;
		public static final int SHAPE_BACKGROUND = 2;

		/**
		 * The persisted code for this constant, read back through value() and mapped to a constant
		 * again by valueOf(int).
		 */
		private int value = 0;

		private SkinStyle(int value) {
			this.value = value;
		}

		/**
		 * This overloads the compiler-generated valueOf(String) by parameter type. Every
		 * constant's code has a case here, so valueOf(s.value()) returns s for each constant.
		 * Codes with no case, such as 6, 17 or -1, return BLACK instead of throwing.
		 */
		public static SkinStyle valueOf(int value) { // 手寫的從int到enum的轉換函式
			switch (value) {
			case 0:
				return BLACK;
			case 1:
				return GRAY;
			case 2:
				return PINK;
			case 3:
				return BLUE;
			case 4:
				return USER_IMAGE;
			case 5:
				return USER_COLOR;
			case 8:
				return AWFUL;
			case 9:
				return HALLOWEEN;
			case 10:
				return TAIPEI_101;
			case 11:
				return PURPLE;
			case 12:
				return XIAOMI;
			case 13:
				return PEACOCK;
			case 14:
				return COWBOY;
			case 15:
				return MIDDLE_EASTERN;
			case 16:
            	return ANDROID_L;
			case 18:
            	return LENOVO;
			case 19:
			    return HACKATHON;
			case 21:
	            return DREAMPINK;
			case 22:
	            return LIGHTNINGPURPLE;
			case 23:
			    return SEABLUE;
			case 24:
	            return FESTIVITYRED;
			case 25:
			    return LOVE;
			case 26:
			    return IOS_PINK;
			case 27:
			    return IOS_PURPLE;
			case 28:
			    return IOS_BLUE;
			case 29:
			    return IOS_GRAY;
			case 30:
			    return IOS_DEEP_BLUE;
			case 31:
			    return PLANET_SURFCAE;
			case 32:
			    return BLUE_CLOUD_PAPER;
			case 34:
			    return GRAY_WOOD;
			case 38:
			    return AIR_SPACE;
            case 39:
                return PINK_SNOW;
            case 40:
                return DANDELION;
            case 41:
                return PINK_PENTAL;
            case 42:
                return BLUE_SNOW;
            case 43:
                return INTERSTELLAR;
            case 44:
                return FIREWORK;
            case 45:
                return HEARTBEAT;
            case 46:
                return EXTRA_CASH;
			case 99:
				return CUSTOMIZE;
			}
			// Reached only for codes with no case above.
			return BLACK;
		}

		public int value() { // 定義如何取得回傳數值的方法
			return this.value;
		}

		/**
		 * Groups skins by how their background is drawn. For example SEABLUE gives
		 * SHAPE_BACKGROUND (2), HEARTBEAT gives SPECIAL_BACKGROUND (1) and BLACK gives
		 * NORMAL_BACKGROUND (0). CUSTOMIZE, XIAOMI and LENOVO are not listed and reach the
		 * default, so they count as plain. A null argument makes the enum switch throw
		 * NullPointerException.
		 */
		public static int valueType(SkinStyle skinStyle) {
			int type;
			switch (skinStyle) {

			case BLACK:
			case GRAY:
			case PEACOCK:
			case ANDROID_L:
			case HACKATHON:
				type = NORMAL_BACKGROUND;
				break;

			case PINK:
			case BLUE:
			case USER_COLOR:
			case AWFUL:
			case PURPLE:
			case COWBOY:
	            case DREAMPINK:
	            case LIGHTNINGPURPLE:
	            case SEABLUE:
	            case FESTIVITYRED:
	            case IOS_PINK:
	            case IOS_PURPLE:
	            case IOS_BLUE:
			case IOS_GRAY:
	            case IOS_DEEP_BLUE:
				type = SHAPE_BACKGROUND;
				break;

			case USER_IMAGE:
			case HALLOWEEN:
			case TAIPEI_101:
			case MIDDLE_EASTERN:
			case LOVE:
			case PLANET_SURFCAE:
                case BLUE_CLOUD_PAPER:
                case GRAY_WOOD:
                case AIR_SPACE:
                case PINK_SNOW:
                case DANDELION:
                case PINK_PENTAL:
                case BLUE_SNOW:
                case INTERSTELLAR:
                case FIREWORK:
                case HEARTBEAT:
                case EXTRA_CASH:
				type = SPECIAL_BACKGROUND;
				break;

			default:
				type = NORMAL_BACKGROUND;
			}
			return type;
		}
	};	
	
	

	public static boolean IS_IQT_TESTING_ACCOUNT = false; // internal test mark

	/**
	 * current key height
	 */
	public static int KEYBOARD_HEIGHT = 0;
	/**
	 * current candidate height
	 */
	public static int CANDIDATE_HEIGHT = 0;

	/**
	 * Slot order is fixed: 0 normal, 1 checked, 2 focus. Anything reading the array by index
	 * depends on this order.
	 */
	public static void setSkinColorBackaground(Drawable skinBackgroundNormal, Drawable skinBackgroundChecked, Drawable skinBackgroundFocus) {
		mSkinColorBackground[0] = skinBackgroundNormal;
		mSkinColorBackground[1] = skinBackgroundChecked;
		mSkinColorBackground[2] = skinBackgroundFocus;
	}

	/**
	 * Returns the shared array itself, so changes by the caller affect every other reader. Until
	 * the setter runs, all three entries are null.
	 */
	public static Drawable[] getSkinColorBackaground() {
		return mSkinColorBackground;
	}
	/**
	 * Allocated once with length 3; setters only replace its entries.
	 */
	private static Drawable[] mSkinColorBackground = new Drawable[3];

	/**
	 * Slot order is fixed: 0 touch word, 1 used mark, 2 top candidate number, 3 top candidate
	 * autocorrect, 4 top candidate, 5 candidate.
	 */
	public static void setSkinWordColor(int touchWordColor, int usedMarkColor, int topCandiNumColor, int topCandiColorAutoCorrect, int topCandiColor, int candiColor) {
		mSkinWordColor[0] = touchWordColor;
		mSkinWordColor[1] = usedMarkColor;
		mSkinWordColor[2] = topCandiNumColor;
		mSkinWordColor[3] = topCandiColorAutoCorrect;
		mSkinWordColor[4] = topCandiColor;
		mSkinWordColor[5] = candiColor;
	}

	/**
	 * Returns the shared array, not a copy. Before setSkinWordColor runs, every entry is 0, which
	 * as an ARGB color is fully transparent.
	 */
	public static int[] getSkinWordColor() {
		return mSkinWordColor;
	}

	/**
	 * Length 6, matching the six parameters of setSkinWordColor.
	 */
	private static int[] mSkinWordColor = new int[6];

	/**
	 * key text color
	 */
	public static int NOMAL_KEY_TEXTCOLOR = Color.WHITE; // default white
	/**
	 * candidate icon is white?,black =false
	 */
	public static boolean IS_CANDIDATE_ICON_WHITE = true;// default white
	/**
	 * popup background color
	 */
	public static int SKIN_POPUP_BACKGROUND = Color.WHITE; // default white
	/**
	 * key background
	 */
	public static int SKIN_KEY_BACKGROUND = R.xml.iqqi_key_background;

	/**
	 * whether the keyboard listener is enabled
	 */
	public static boolean KEYBOARD_LISTENER_ENABLE = true;

	/**
	 * whether the tool text box is selected
	 */
	public static boolean TOOL_TEXT_BOX_SELECTED = false;

}
