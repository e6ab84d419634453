/*
 * Constants that give the English IME number 0 and its user DB folder under PackagePath, which
 * starts empty.
 */
package iqt.iqqi.inputmethod.En.config;

/**
 * Settings of the English input method. PackagePath is assigned when the IME is created.
 */
public class EnConfig {
    public static final String ID = "En";
    public static final String IME_KEYBOARD_LANGUAGE = "English";
    public static String PackagePath = "";
    public static final int mImeNumber = 0;
    public static final String UserDB_EnglishPath = "/UserDB/English";
}
