/*
 * Supplies English word candidates. getWords asks the belmero engine for up to MaxWords
 * suggestions for the typed letters and passes each one to the callback with weight 10. If the
 * engine throws, the English user database folder under EnConfig.PackagePath is deleted and only
 * the typed word is offered. In password fields of one particular app package, only the first
 * candidate is passed. isValidWord always answers false.
 */
package iqt.iqqi.inputmethod.En;

import android.text.InputType;

import iqt.iqqi.inputmethod.En.config.EnConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.belmero;

import java.io.File;

public class EnDictionary extends Dictionary{
    private String TAG = "===EnDictionary";
    /**
     * Read once, when the dictionary object is created; if it is zero or less, getWords adds no
     * words at all, not even the typed one.
     */
    private Integer MaxWords = CandidateViewFramework.getMaxSuggest();

    @Override
    public void getWords(WordComposer codes, WordCallback callback) {
        iqlog.i(TAG, "getWords()");
        String mWord = codes.getTypedWord().toString(); //鍵盤的字碼
        if(MaxWords > 0) {
            String outString [] = new String[MaxWords];
            int candidatesNum = 0;
            try{
                // The engine fills outString and returns how many entries it wrote.
                candidatesNum = belmero.IQ_GetCandidates_SC(EnConfig.mImeNumber,mWord,true,0,0,MaxWords,outString);
            }catch(Exception e){
                //DB壞掉有例外需要刪除
                File mFile = new File (EnConfig.PackagePath+"/UserDB/English");
                FileHelper.deleteDir(mFile);
                candidatesNum = 0;
                //只提供使用者輸入的字
                callback.addWord(mWord.toCharArray(), 0, mWord.length(), 10);
            }
            // After the catch, candidatesNum is 0, so this block is skipped and the typed word
            // stays the only suggestion.
            if(candidatesNum > 0){
                if (isSpecialRule()) candidatesNum = 1;
                //依序加入前 candidatesNum 個候選字
                for (int i = 0; i < outString.length && candidatesNum > 0; i++, candidatesNum--) {
                    if(outString[i] != null){
                        char[] tempCharArray = outString[i].toCharArray();
                        if(tempCharArray != null){
                            callback.addWord(tempCharArray, 0, tempCharArray.length, 10);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isValidWord(CharSequence word) {
        iqlog.i(TAG, "isValidWord()");
        return false;
    }
    

    private boolean isSpecialRule() {
        // Keeps only the variation bits of inputType, so the three password variations can be
        // compared directly.
        int variation = En.getService().getCurrentInputEditorInfo().inputType & InputType.TYPE_MASK_VARIATION;
        if (En.getService().getCurrentInputEditorInfo().packageName.equals("com.facebook.lite") && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
            return true;
        else
            return false;
    }
}
