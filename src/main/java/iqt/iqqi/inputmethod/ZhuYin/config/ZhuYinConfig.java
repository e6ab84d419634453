/*
 * Holds fixed settings for the Zhuyin input method as static fields: identifiers, user-database
 * folder paths, candidate and idiom counts, and feature switches.
 */
package iqt.iqqi.inputmethod.ZhuYin.config;

public class ZhuYinConfig{
    public static final String ID = "ZhuYin";
    public static String PackagePath = "";
    public static final String CreateUserDBZhuyinFolder = "/UserDB/Zhuyin/Tone";
    public static final int CandidateSeqType = 0;
    public static final int NumberOfICM = 100;
    
    public static final int NumberOfIdiom = 50;
    public static final int LanguageOfIdiom = 2;
    
    public static final int mImeNumber = 2;
    public static final String UserDBPath = "/UserDB";
    /**
     * Both paths are built by appending to UserDBPath, so they resolve to "/UserDB/Idiom" and
     * "/UserDB/Zhuyin"; changing UserDBPath moves both.
     */
    public static final String UserDB_IdiomPath = UserDBPath + "/Idiom";
    public static final String UserDB_ZhuyinPath = UserDBPath + "/Zhuyin";
    public static final String PredicDBPath = "/lib";
    public static final boolean FirstCandidateIsUserTyping = false;
    public static final boolean EnableDBUpdate = true;
    public static final String IME_KEYBOARD_LANGUAGE = "Chinese Zhuyin(注音)";
    
    /**
     * Unlike most fields here, this one and PackagePath are not final and can be reassigned at run
     * time.
     */
    public static boolean RelativeWordLearning = true;
}
