/*
 * Static front end for a Cangjie input method: the hosting InputMethodService forwards its
 * lifecycle callbacks here, and the service, keyboard and candidate views, keyboard switcher, key
 * listener, candidate helper and user dictionary live in static fields shared by every call.
 * onCreate must run first to build the switcher, listener, candidate helper and dictionary.
 * onCreateInputView and onCreateCandidatesView then attach the views, and onStartInputView rebinds
 * them and resets composing and prediction state for each editor. Hardware keys pass through
 * keyTransfer_QWERTY, which turns key codes into radicals or symbols, while onKey and onText hand
 * input to the listener. The Cangjie mode is stored in the default shared preferences and mirrored
 * in KeyCodeMapping.IS_CHANGJIE_FAST.
 */
package iqt.iqqi.inputmethod.ChangJie;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIDb;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class ChangJie
{
    private static final String TAG = "===ChangJie";
	
	public static final int KEYCODE_ENTER = '\n';
    public static final int KEYCODE_SPACE = ' ';
    private static KeyboardViewContainerFramework mInputViewContainer;
    private static KeyboardViewFramework mInputView;
    private static ChangJieKeyboardActionListener mKeyboardListener;
    private static CandidateViewContainerFramework mCandidateViewContainer;
    private static CandidateViewFramework mCandidateView;
    private static ChangJieDictionary mUserDictionary;
    private static boolean mIdiomMode = false;
    
    private static InputMethodService service;
    private static KeyboardSwitcher mKeyboardSwitcher; 
    private static Handler mHandler;
    private static ChangJieCandidate mChangJieCandidate;
    
    private final static String CJ_CURRENT_MODE = "CJ_CURRENT_MODE";
    /**
     * Fallback returned when no mode has been stored yet; afterwards it caches the last mode read
     * or written.
     */
    private static int mCurrentCJMode = 3;
	
    public static int getCurrentCJMode () 
	{		
		// Uses the service set by onCreate; called before onCreate, this throws
		// NullPointerException.
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());
		
		/* read and set the cj keyboard input mode */
		mCurrentCJMode = setting.getInt(CJ_CURRENT_MODE, mCurrentCJMode);
		
		return mCurrentCJMode;
	}
	
	public static int setCurrentCJMode (int CurrentCJMode) 
	{
		// Saves the mode with commit, which writes synchronously, then updates the fast flag and
		// redraws every key. mInputView must already be set by onCreateInputView, or the redraw
		// throws NullPointerException.
		mCurrentCJMode = CurrentCJMode;
		
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());		
		SharedPreferences.Editor settingEditor = setting.edit();		
		settingEditor.putInt(CJ_CURRENT_MODE, CurrentCJMode);
		settingEditor.commit();
    	
    	// Only the fast mode value sets the flag; any other mode clears it, and key labels follow
    	// it after the redraw.
    	if(CurrentCJMode == ChangJieConfig.mFastChangJie)
    		KeyCodeMapping.IS_CHANGJIE_FAST = true;
    	else
    		KeyCodeMapping.IS_CHANGJIE_FAST = false;
		
    	mInputView.invalidateAllKeys();
    	
		return mCurrentCJMode;
	}
	
	public static String getIMEID()
	{
		return "ChangJie";
	}
	
	public static int getIMENumber()
	{	
		return ChangJieConfig.mImeNumber;
	}
	
	public static String getKeyboardLanguage()
	{		
		return "Chinese Cangjie(倉頡)";
	}
	
	public static void onCreate(InputMethodService input, String PackagePath, Handler handler)
	{		
		service = input;
		ChangJieConfig.PackagePath = PackagePath;		
		mHandler = handler;   		
		// The database path is the package path plus "/UserDB/Changjie", registered under this
		// input method's number.
		IQQIDb.UpdateDBInfo(PackagePath+getDBPath(), ChangJie.getIMENumber());		
		mChangJieCandidate = new ChangJieCandidate(service);
		mKeyboardSwitcher = new KeyboardSwitcher(service);
		mUserDictionary = new ChangJieDictionary();
		
        // The shared suggester is given this dictionary now and again on every onStartInput and
        // onStartInputView.
        IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);        
        mKeyboardListener = new ChangJieKeyboardActionListener();
	}
	
	public static void onFinishInputView(boolean finishingInput) {
        
    }
	
	public static View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV)
	{
		iqlog.i(TAG, "onCreateInputView()");
		
        mInputViewContainer = kbVCntnr;
        mInputView = kbV;
        
        mKeyboardSwitcher.setInputView(mInputView);
        // Keyboards built for a previous view are dropped before the listener is attached and
        // keyboard mode 1 with submode 0 is selected.
        mKeyboardSwitcher.clearKeyboards();
		
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
        mKeyboardSwitcher.setKeyboardMode(1, 0);
        
        mInputViewContainer.setVisibility(View.VISIBLE);
        return mInputViewContainer;
	}
	
	public static View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V)
	{
		iqlog.i(TAG, "onCreateCandidatesView()");
        mCandidateViewContainer = VCntnr;
        mCandidateView = V;
        // Candidate setup runs only after both candidate fields are stored, because the helper may
        // read them through the getters.
        mChangJieCandidate.initial();      
        return mCandidateViewContainer;
	}
	
	public static void onStartInput(EditorInfo attribute, boolean restarting)
	{
		iqlog.i(TAG, "onStartInput()");
		IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
		IMECommonOperator.initPredicting(attribute);
		// Prediction follows whatever isPredicting reports once initPredicting has examined the
		// editor attributes.
		IMECommonOperator.setPredictionOn(IMECommonOperator.isPredicting());
	}
	
	public static void onStartInputView(EditorInfo attribute, boolean restarting)
	{
		iqlog.i(TAG, "onStartInputView()");	
        IMECommonOperator.getSuggest().setUserDictionary(mUserDictionary);
        // Passes the container stored by onCreateCandidatesView; if that has not run yet, null is
        // passed.
        service.setCandidatesView(getCandidateViewContainer());
        
        /* init cj input mode */
        if (mInputView != null)
        {
        	// The per-editor setup runs only once onCreateInputView has supplied a view. It reads
        	// the stored mode, which also refreshes mCurrentCJMode, and sets the fast flag before
        	// any keyboard is built.
        	if(getCurrentCJMode() == ChangJieConfig.mFastChangJie)
        		KeyCodeMapping.IS_CHANGJIE_FAST = true;
        	else
        		KeyCodeMapping.IS_CHANGJIE_FAST = false;
        	
        	// The view is fetched from the container again instead of reusing the stored one, and
        	// the switcher and listener are rebound to it, so all three refer to the same view.
        	mInputView = mInputViewContainer.getKeyboardView();
            mKeyboardSwitcher.setInputView(mInputView);
            mKeyboardSwitcher.clearKeyboards();            	
            mInputView.setOnKeyboardActionListener(mKeyboardListener);
            
            IMEServiceInfo.setKeyboardSwitcher(mKeyboardSwitcher);
            IMEServiceInfo.setKeyboardActionListener(mKeyboardListener);
            TextEntryState.newSession(service);
            IMECommonOperator.setPredictionOn(true);
            IMECommonOperator.setCompletionOn(false);
            
            // Emptying the composing buffer and the candidate list means a new field starts with
            // nothing pending from the previous one.
            IMECommonOperator.getComposing().setLength(0);
            IMECommonOperator.setPredicting(false);
            service.setCandidatesViewShown(true);
            
            if(mCandidateView != null)
            {
            	mCandidateView.clearCandidateView();
            	mCandidateView.setSuggestions(null, false, false, false);
            }
            // Auto-correction is on exactly when a suggester exists, and the correction mode is
            // pushed to it only in that case.
            IMECommonOperator.setAutoCorrectOn(IMECommonOperator.getSuggest() != null);
            mInputView.setProximityCorrectionEnabled(true);
            
            if(IMECommonOperator.getSuggest() !=null){
                IMECommonOperator.getSuggest().setCorrectionMode(IMECommonOperator.getCorrectionMode());
            }
            
            // Prediction stays on only if it was already on and the correction mode is above zero;
            // for example, a correction mode of 0 turns it off.
            IMECommonOperator.setPredictionOn(
                    IMECommonOperator.isPredictionOn() &&
                    IMECommonOperator.getCorrectionMode() > 0);

            // Input type setup comes last so it sees the switcher and the prediction flags
            // prepared above.
            IMECommonOperator.initialInputType(getIMEID(), mKeyboardSwitcher, attribute);
        }
  
	}
	
	
	public static boolean onLongPress(Keyboard.Key popupKey)
	{		
		boolean ret = false;
        // The long press is handled only while the composing buffer is empty; otherwise false is
        // returned and the caller deals with it.
        if (IMECommonOperator.getComposing().length() == 0) {
            /* a long press on a radical key types its Latin letter */
            switch (popupKey.codes[0])
            {
            // Radicals follow the order of the letters a to z, so '日' gives 'a' and '卜' gives 'y';
            // the 'Z' key gives lowercase 'z'.
            case '日':
                mKeyboardListener.onKey('a', null);
                ret = true;
                break;
            case '月':
                mKeyboardListener.onKey('b', null);
                ret = true;
                break;
            case '金':
                mKeyboardListener.onKey('c', null);
                ret = true;
                break;
            case '木':
                mKeyboardListener.onKey('d', null);
                ret = true;
                break;
            case '水':
                mKeyboardListener.onKey('e', null);
                ret = true;
                break;
            case '火':
                mKeyboardListener.onKey('f', null);
                ret = true;
                break;
            case '土':
                mKeyboardListener.onKey('g', null);
                ret = true;
                break;
            case '竹':
                mKeyboardListener.onKey('h', null);
                ret = true;
                break;
            case '戈':
                mKeyboardListener.onKey('i', null);
                ret = true;
                break;
            case '十':
                mKeyboardListener.onKey('j', null);
                ret = true;
                break;
            case '大':
                mKeyboardListener.onKey('k', null);
                ret = true;
                break;
            case '中':
                mKeyboardListener.onKey('l', null);
                ret = true;
                break;
            case '一':
                mKeyboardListener.onKey('m', null);
                ret = true;
                break;
            case '弓':
                mKeyboardListener.onKey('n', null);
                ret = true;
                break;
            case '人':
                mKeyboardListener.onKey('o', null);
                ret = true;
                break;
            case '心':
                mKeyboardListener.onKey('p', null);
                ret = true;
                break;
            case '手':
                mKeyboardListener.onKey('q', null);
                ret = true;
                break;
            case '口':
                mKeyboardListener.onKey('r', null);
                ret = true;
                break;
            case '尸':
                mKeyboardListener.onKey('s', null);
                ret = true;
                break;
            case '廿':
                mKeyboardListener.onKey('t', null);
                ret = true;
                break;
            case '山':
                mKeyboardListener.onKey('u', null);
                ret = true;
                break;
            case '女':
                mKeyboardListener.onKey('v', null);
                ret = true;
                break;
            case '田':
                mKeyboardListener.onKey('w', null);
                ret = true;
                break;
            case '難':
                mKeyboardListener.onKey('x', null);
                ret = true;
                break;
            case '卜':
                mKeyboardListener.onKey('y', null);
                ret = true;
                break;
            case 'Z':
                mKeyboardListener.onKey('z', null);
                ret = true;
                break;
            // Any other key leaves ret false, so nothing is typed and the preview stays open.
            default:
                break;
            }
            
            // The preview popup is closed only after a letter was actually sent.
            if (ret)
                PopupWindowController.closePreview();
        }
		
		return ret;
	}
	/**
	 * Translates a hardware key code by finding its index in oriCode and returning the entry at
	 * the same index in the plain, Shift or Alt table. A code with no match is returned unchanged
	 * and the key code translation flag stays false.
	 */
	public static int keyTransfer_QWERTY(int keyCode, KeyEvent event) { 
		
		iqlog.i(TAG, "keyTransfer()");  
		// The backslash key (key code 73) is split by scan code into pseudo codes 7343 and 7386.
		// Unknown scan codes fall back to 7343. Both map to the same outputs below.
		if (keyCode == KeyEvent.KEYCODE_BACKSLASH ) {
			// For example, scan code 86 gives 7386, which the tables below turn into '\\', or '|'
			// with Shift held.
			if(event.getScanCode() == 43) 
			{
				keyCode = 7343; 	
			}
			else if(event.getScanCode() == 86) 
			{
				keyCode = 7386; 
			}
			else 
			{
				keyCode = 7343;
			}
		}
		
		/*transfer keyCode first */
		int oriCode[] = {KeyEvent.KEYCODE_1,              KeyEvent.KEYCODE_2,         KeyEvent.KEYCODE_3,          KeyEvent.KEYCODE_4,          KeyEvent.KEYCODE_5,         KeyEvent.KEYCODE_6,
						           KeyEvent.KEYCODE_7,              KeyEvent.KEYCODE_8,         KeyEvent.KEYCODE_9,          KeyEvent.KEYCODE_0,
						           KeyEvent.KEYCODE_A, 		          KeyEvent.KEYCODE_B,         KeyEvent.KEYCODE_C,     	KeyEvent.KEYCODE_D,        KeyEvent.KEYCODE_E,          KeyEvent.KEYCODE_F, 
						           KeyEvent.KEYCODE_G,              KeyEvent.KEYCODE_H,         KeyEvent.KEYCODE_I,          KeyEvent.KEYCODE_J,          KeyEvent.KEYCODE_K,         KeyEvent.KEYCODE_L, 
						           KeyEvent.KEYCODE_M,              KeyEvent.KEYCODE_N,         KeyEvent.KEYCODE_O,          KeyEvent.KEYCODE_P,          KeyEvent.KEYCODE_Q,        KeyEvent.KEYCODE_R, 
						           KeyEvent.KEYCODE_S,              KeyEvent.KEYCODE_T,         KeyEvent.KEYCODE_U,          KeyEvent.KEYCODE_V,          KeyEvent.KEYCODE_W,       KeyEvent.KEYCODE_X, 
						           KeyEvent.KEYCODE_Y,               KeyEvent.KEYCODE_Z,           KeyEvent.KEYCODE_COMMA,  KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_SLASH,
						           KeyEvent.KEYCODE_GRAVE,  KeyEvent.KEYCODE_MINUS,
						           KeyEvent.KEYCODE_EQUALS,    7343, 7386, KeyEvent.KEYCODE_LEFT_BRACKET,         KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_APOSTROPHE};
		// The three tables run parallel to oriCode and must keep its length of 48 and its order.
		// For example, KEYCODE_A at index 10 becomes '日' unshifted and 'A' with Shift, and
		// KEYCODE_1 at index 0 becomes 49, the character '1'.
		int ChangJieCode[] = {49, 50, 51, 52, 53, 54, 55, 56, 57, 48, '日', '月', '金', '木', '水', '火', '土', '竹', '戈', '十', '大', '中', '一', '弓', '人', '心','手',
										 '口', '尸', '廿', '山', '女', '田', '難', '卜', 'Z', '，', '。', ';', '/', '`', '-', 
										 '=','\\', '\\', '「', '」','、'};
		int ChangJieShiftCode[] = {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')', 'A', 'B', 'C', 'D', 'E', 'F',
												   'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
								 				   'U', 'V', 'W', 'X', 'Y', 'Z', '<', '>', '：', '？', '~', '_',
								 				   '+','|', '|', '『', '』','"'};																				 				                   
		// Every Alt entry is zero. With only Alt held, a matching key breaks out of the loop at
		// once, and the original key code is returned with the flag left false.
		int ChangJieAltCode[] = new int [ChangJieCode.length];	
		
		// Cleared before the search so the flag describes only this key.
		IMECommonOperator.setKeycodeTrans(false);
		 for (int i=0; i<oriCode.length; i++) {  
			 if (keyCode == oriCode[i])  {   
				 // Shift without Alt takes the Shift table and Alt without Shift takes the Alt
				 // table; no modifier, or both together, take the plain table.
				 if (event.isShiftPressed() && !event.isAltPressed()) {		
					 keyCode = ChangJieShiftCode[i];
					 if(keyCode == 0) break;
				 } else if (!event.isShiftPressed() && event.isAltPressed()) {		
					 if(ChangJieAltCode[i] == 0) break;
					 keyCode = ChangJieAltCode[i];
				 } else				    
				 keyCode = ChangJieCode[i];
				 IMECommonOperator.setKeycodeTrans(true);
				 break; 
			  }   
		 }   	     	 
        return keyCode;
	}
	
	/**
	 * Commits pending text and toggles the Cangjie keyboard before the candidate view is replaced,
	 * so that clearing uses the previously stored candidate view. The service's start callbacks
	 * then run again with restarting set to true, which resets state for the current editor.
	 */
	public static void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V)
	{
		iqlog.i(TAG, "init_before_switch()");
		changeChangJieKeyboardMode();
		service.setCandidatesView(onCreateCandidatesView(VCntnr, V));
		// onStartInput receives a null attribute here, and only onStartInputView gets the current
		// editor's info.
		service.onStartInput(null, true);
        service.onStartInputView(service.getCurrentInputEditorInfo(), true);
	}
	
	public static boolean preferCapitalization() 
	{
		iqlog.i(TAG, "preferCapitalization()");
        return IMECommonOperator.getWord().isCapitalized();
	}

	
	private static void changeChangJieKeyboardMode()
	{
		iqlog.i(TAG, "changeChangJieKeyboardMode()");
		// Any text still being composed is committed to the editor first, so it is not lost by the
		// switch; this path requires mCandidateView to be non-null.
		if (IMECommonOperator.getComposing().length() > 0)
		{
			IMECommonOperator.commitTyped(service.getCurrentInputConnection());
			
			IMECommonOperator.getComposing().setLength(0);
			
			/* if the composing is reset, clear the candidate as well */
			mCandidateView.clearCandidateView();
		}
		
		// The toggle is skipped if onCreate has not created the switcher.
		if(mKeyboardSwitcher != null)
			mKeyboardSwitcher.toggleChangJieIME();
		
		// Prediction is switched off whether or not anything was committed.
		IMECommonOperator.setPredicting(false);
	}
	
	public static boolean isCT2CS()
	{
		iqlog.i(TAG, "isCT2CS()");
		return IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT;
	}

    public static InputMethodService getService() {
        return service;
    }
    
    public static CandidateViewFramework getCandidateView() {
        return mCandidateView;
    }
    
    public static CandidateViewContainerFramework getCandidateViewContainer() {
        return mCandidateViewContainer;
    }
    
    public static KeyboardViewFramework getInputView() {
        return mInputView;
    }
    
    public static KeyboardSwitcher getKeyboardSwitcher() {
        return mKeyboardSwitcher;
    }
    
    public static ChangJieDictionary getUserDictionary(){
        return mUserDictionary;
    }
    
    public static boolean ismIdiomMode() {
        return mIdiomMode;
    }
    
    public static void setmIdiomMode(boolean mode) {
        mIdiomMode = mode;
    }
    
    public static Handler handle(){
        return mHandler;
    }
    
    public static String getDBPath() {
        return "/UserDB/Changjie";
    }
    
    /**
     * Delegates to the candidate helper created in onCreate; called before onCreate, this throws
     * NullPointerException.
     */
    public static void clickWord(CharSequence SelectedString, int SelectedIndex, boolean ShowingCompletions, CharSequence fristWord){
        mChangJieCandidate.clickWord(SelectedString, SelectedIndex, ShowingCompletions, fristWord);
    }

    public static boolean isExeAppendSuggestions(){
        return mChangJieCandidate.isExeAppendSuggestions();
    }

    public static int deleteLearnedWord(CharSequence selectedString, int selectedIndex) {
        return mChangJieCandidate.deleteLearnedWord(selectedString, selectedIndex);
    }
    
    /**
     * Both forward to the listener created in onCreate, so key input before onCreate throws
     * NullPointerException.
     */
    public static void onKey(int primaryCode, int[] keyCodes){
        mKeyboardListener.onKey(primaryCode, keyCodes);
    }
    public static void onText(CharSequence text){
        mKeyboardListener.onText(text);
    }
    
    /**
     * After the layout is reset, the shift state is recomputed from the current editor's info so
     * the caps state matches the field.
     */
    public static void resetKeyboard(int mode){
        getKeyboardSwitcher().resetKeyboard(mode);
        IMECommonOperator.updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
    }
    
}
