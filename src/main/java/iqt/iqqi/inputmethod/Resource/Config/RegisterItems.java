/*
 * Plain public static flags with no logic. Any code may read or set them, and a change takes
 * effect wherever a flag is read next.
 */
package iqt.iqqi.inputmethod.Resource.Config;

/**
 * Switches that a valid licence changes (LicenseRegistry). The defaults are the unlicensed state:
 * ads and the in-app expiry check are on, and the paid features are off.
 */
public class RegisterItems {

	public static boolean ENABLE_AD_AdMob = true;
	public static boolean ENABLE_INAPP_EXPIRE_CHECK = true;
	public static boolean ENABLE_HARDKEYBOARD = false;
	public static boolean ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
	public static boolean ENABLE_HANDWRITING = false;
}
