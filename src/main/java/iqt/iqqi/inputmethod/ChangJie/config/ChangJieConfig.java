/*
 * Holds fixed settings for the Cangjie input method (its ID, keyboard label, engine number,
 * feature switches, candidate limits and user-database and library paths), all read as static
 * fields.
 */
package iqt.iqqi.inputmethod.ChangJie.config;

public class ChangJieConfig {

    public static final String ID = "ChangJie";
    public static final String IME_KEYBOARD_LANGUAGE = "Chinese Cangjie(倉頡)";

    /**
     * The only field here that is not final, so other code can assign it at run time.
     */
    public static String PackagePath = ""; //初始化位置

    //定義ID號
    public static final int mImeNumber = 3;

	//是否允許update DB
    public static final boolean EnableDBUpdate = true;

    //是否把user輸入的字放在第一順位顯示
    public static final boolean FirstCandidateIsUserTyping = false;
    public static final boolean ShowCandidate = true; //是否要顯示候選字
    public static final int LanguageOfIdiom = 2;
    public static final int NumberOfIdiom = 50; //詞組最多顯示個數
    //用於判斷是否為快倉
    public static final int mFastChangJie = 7;

    public static final String UserDB_ChangjiePath = "/UserDB/Changjie";
    public static final String UserDB_IdiomPath = "/UserDB/Idiom";
    public static final String UserDBPath = "/UserDB";
    public static final boolean CT2CS = false;
    public static final String PredicDBPath = "/lib";
}
