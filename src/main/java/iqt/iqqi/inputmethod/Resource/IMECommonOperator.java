/*
 * Holds one shared, process-wide state for the input method: the composing buffer and its
 * displayed form, the prediction, completion and password flags, shift and caps state, hot
 * phrases, and the dialogs and windows registered for later closing. Typed text lives in
 * mComposing, while mComposingDisplay holds what the user sees. showComposingText sends the
 * display text to the editor's InputConnection or to a composing popup, and commitTyped commits it
 * and clears both buffers. updateShiftKeyState derives shift from the editor's cursor caps mode,
 * either by toggling the view's shift flag or, on multi-page keyboards, by switching pages. Every
 * field of the outer class is static, so all callers share one state, reached mostly through
 * IMEServiceInfo.
 */
package iqt.iqqi.inputmethod.Resource;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMECommonOperator {
	
	static final String TAG = IMECommonOperator.class.getSimpleName(); 
	
	/**
	 * Values for mCurrentAttribute; NORMAL is -1 so that it cannot collide with the four field
	 * kinds numbered 0 to 3.
	 */
	public static final int PHONE = 0;
	public static final int E_MAIL = 1;
	public static final int URL = 2;
	public static final int PASSWORD = 3;
	public static final int NORMAL = -1;
	/**
	 * Shift icon states passed to setShiftIconState: off, one-shot shift for the next letter, and
	 * locked.
	 */
	public static final int ShiftNotUse = 0;
	public static final int ShiftOnce = 1;
	public static final int ShiftLock = 2;
	
	private static boolean mAutoSpace;
	private static boolean mCompletionOn;
	private static boolean mPasswordField;
	private static boolean mPredicting;
	/**
	 * Starts as NORMAL, so every isAttribute_* check except isAttribute_Normal is false until
	 * setCurrentAttribute is called.
	 */
	private static int mCurrentAttribute = NORMAL;
	private static boolean mAutoCorrectOn = false;
	private static boolean mCapsLock = false;
	private static boolean mPredictionOn = true;
	private static boolean mSymbolsLock = false;
	private static boolean mIsRightToLeft;
	/**
	 * mComposing holds the typed key sequence and mComposingDisplay the text shown for it; they
	 * can differ, and commitTyped measures the first but commits the second.
	 */
	private static StringBuilder mComposing = new StringBuilder();
	private static StringBuilder mComposingDisplay = new StringBuilder();
	private static String mWordSeparators;
	private static String mSentenceSeparators;
	private static CharSequence mBestWord;
	private static int mCommittedLength;
	private static WordComposer mWord = new WordComposer();
	private static Suggest mSuggest;
	/**
	 * In updateSuggestions, mode 2 lets a valid typed word count as an available correction.
	 */
	private static int mCorrectionMode = 2;
	private static boolean mKeyDpadMotion;
	private static boolean mJustAccepted;
	private static CharSequence mJustRevertedSeparator;
	private static int mKeyBoardTextSize;
	private static IQQIGoogleAnalyticsFramework mGoogleAnalytics;
	private static Typeface mIQQIFont;
	private static CompletionInfo[] mCompletions;
	/**
	 * Throttle state for mSendTextHandler: mStartTime is when text was last sent (0 means never),
	 * and mDelayTime is the wait that onTime computes before a retry.
	 */
	private static long mStartTime = 0;
	private static long mDelayTime = 300;
	private static boolean mIsHighLightFromCandidate = false;
	private static String mHWPrevious = "";
	/**
	 * sendIntoComposing appends only while the buffer holds at most this many characters, so the
	 * buffer can reach one more than this value.
	 */
	public static int DOMAIN_NAME_MAX_TEXTSIZE = 24;
	private static View.OnKeyListener mPopupOnKeyListener;
	private static boolean mComposingTextSend = true;
	public static String[] mSecondRowCandidate;
	public static Handler mHideWindowhandler = new Handler();
	/**
	 * Holds Dialog and PopupWindow objects for closeResourceDialog; mWindowManager and mWindowView
	 * are parallel lists in which index i of one belongs to index i of the other.
	 */
	private static ArrayList<Object> mResourceDialog = new ArrayList<Object>();
	private static ArrayList<WindowManager> mWindowManager = new ArrayList<WindowManager>();
	private static ArrayList<View> mWindowView = new ArrayList<View>();
	/**
	 * Starts true, so the first setKeyPressed(false) counts as a change and redraws the keyboard.
	 */
	private static boolean mIsPressed = true;
	private static long mIsPressTime = 0;
	private static String mCurrentIMEID = "";
	private static String mKeyboardIMEID = "";
	/**
	 * Maps each shortcut to its phrase list; the type, URL and learn maps are keyed by phrase
	 * content, so one content under two shortcuts shares a single entry in each.
	 */
	private static HashMap<String, ArrayList<String>> mHotPhrase = new HashMap<String, ArrayList<String>>();
	private static HashMap<String, String> mHotPhraseType = new HashMap<String, String>();
	private static HashMap<String, String> mHotPhraseUrl = new HashMap<String, String>();
	private static HashMap<String, Boolean> mHotPhraseLearn = new HashMap<String, Boolean>();
	private static boolean mIsCandidateShown = true;
	private static boolean mIsKeyCodeChange = true;
	public static boolean mIsZhuYinEarth = true;
	private static boolean mIsFastEnMode = false;
	private static int mKeyHeight;
	/**
	 * Holds, in this order, old selection start and end, new selection start and end, and
	 * candidates start and end, as stored by setUpdateSelectionParams.
	 */
	private static int[] mUpdateSelectionParams = new int[6];
	private static boolean mIsKeyboardInvalidate = true;
	private static int mCandidateViewHeight;
	private static int mKeyboardViewHeight;
	private static boolean mClearState = true;
	public static boolean mIsKeycodeTrans = false;
	public static boolean mShiftKeyPressed = false;
	private static boolean mIs12KeySymbolPressed = false;
	private static boolean mIs12KeyAutoSendSymbol = false;
	
	private static KeyboardView getInputKeyboardView() {
		return IMEServiceInfo.getKeyboardView();
	}
	
	private static CandidateViewContainerFramework getCandidateViewContainer() {
		return IMEServiceInfo.getCandidateViewContainer();
	}
	
	/**
	 * Holds a text and an offset into it, starting at the empty string and 0.
	 */
	public static class TextCursor {
		public String text;
		public int offset;
		
		public TextCursor() {
			text = "";
			offset = 0;
		}
		
	}
	
	public static CandidateViewFramework getCandidateView(){
		return IMEServiceInfo.getCandidateView();
	}
	
	public static void setCurrentAttribute(int currentAttribute) {
		IMECommonOperator.mCurrentAttribute = currentAttribute;
	}
	
	public static int getCurrentAttribute() {
		return IMECommonOperator.mCurrentAttribute;
	}
	public static boolean isAttribute_Phone() {
		return IMECommonOperator.mCurrentAttribute == PHONE;
	}
	
	public static boolean isAttribute_Email() {
		return IMECommonOperator.mCurrentAttribute == E_MAIL;
	}
	
	public static boolean isAttribute_URL() {
		return IMECommonOperator.mCurrentAttribute == URL;
	}
	
	public static boolean isAttribute_Password() {
		return IMECommonOperator.mCurrentAttribute == PASSWORD;
	}
	
	public static boolean isAttribute_Normal() {
		return IMECommonOperator.mCurrentAttribute == NORMAL;
	}
	
	public static void setComposing(StringBuilder mComposing) {
		IMECommonOperator.mComposing = mComposing;
	}
	
	public static StringBuilder getComposing() {
		return IMECommonOperator.mComposing;
	}
	
	public static boolean isAutoSpace() {
		return IMECommonOperator.mAutoSpace;
	}
	
	public static void setAutoSpace(boolean mAutoSpace) {
		IMECommonOperator.mAutoSpace = mAutoSpace;
	}
	
	public static boolean isCompletionOn() {
		return IMECommonOperator.mCompletionOn;
	}
	
	public static void setCompletionOn(boolean mCompletionOn) {
		IMECommonOperator.mCompletionOn = mCompletionOn;
	}
	
	public static WordComposer getWord() {
		return IMECommonOperator.mWord;
	}
	
	/**
	 * Creates the Suggest engine on first call; updateSuggestions reads mSuggest directly and
	 * returns early while it is null, so no suggestions appear until this getter has run once.
	 */
	public static Suggest getSuggest() {
		if (mSuggest == null) {
			mSuggest = new Suggest(IMEServiceInfo.getService());
		}
		return IMECommonOperator.mSuggest;
	}
	
	public static int getCorrectionMode() {
		return IMECommonOperator.mCorrectionMode;
	}
	
	public static boolean isCapsLock() {
		return IMECommonOperator.mCapsLock;
	}
	
	public static void setCapsLock(boolean mCapsLock) {
		IMECommonOperator.mCapsLock = mCapsLock;
	}
	
	public static boolean isPredicting() {
		return IMECommonOperator.mPredicting;
	}
	
	public static void setPredicting(boolean mPredicting) {
		iqlog.i(TAG, "setPredicting= " + mPredicting);
		IMECommonOperator.mPredicting = mPredicting;
	}
	
	public static boolean isPredictionOn() {
		return IMECommonOperator.mPredictionOn;
	}
	
	public static void setPredictionOn(boolean mPredictionOn) {
		IMECommonOperator.mPredictionOn = mPredictionOn;
	}
	
	/**
	 * Prediction starts on and stays on for a null attribute; it is turned off only for editors
	 * with no input class and for the three text password variations.
	 */
	public static void initPredicting(EditorInfo attribute) {
		
		IMECommonOperator.mPredicting = true;
		if (attribute != null) {
			switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
				case 0:
					// No input class: no prediction.
					IMECommonOperator.mPredicting = false;
					break;
				// A non-password text variation falls through into default, which sets prediction
				// on again; the break inside the if leaves the switch so that the password result
				// is kept.
				case InputType.TYPE_CLASS_TEXT:
					int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
					if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
							|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
						IMECommonOperator.mPredicting = false;
						break;
					}
				default:
					// We default to having prediction on, apart from above
					// exceptions.
					IMECommonOperator.mPredicting = true;
			}
		}
		
		iqlog.i(TAG, "initPredicting() mPredicting= " + IMECommonOperator.mPredicting);
	}
	
	/**
	 * Resets shift and the keyboard page, then chooses the keyboard mode from the editor's input
	 * class and variation; attribute must not be null, because its inputType is read without a
	 * check.
	 */
	public static void initialInputType(String ImeID, BaseKeyboardSwitcher mKeyboardSwitcher, final EditorInfo attribute) {
		iqlog.i("IMECommonOperator", "initialInputType()");
		KeyboardViewFramework mInputView = IMEServiceInfo.getKeyboardView();
		if (mInputView != null) {
			mInputView.setShifted(false);
			((KeyboardFramwork) mInputView.getKeyboard()).setShifted(false);
			((KeyboardFramwork) mInputView.getKeyboard()).resetShiftKeyState();
		}
		
		// Multi-page keyboards go back to page 0 so that page-based shift in
		// updateShiftKeyState2page starts from the unshifted page.
		if (mKeyboardSwitcher.isMultiPage()) {
			mKeyboardSwitcher.setKBDPage(0);
		}
		
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
			case InputType.TYPE_CLASS_DATETIME:
			case InputType.TYPE_CLASS_NUMBER:
				// Number and date fields get mode 1 and then a symbols toggle; phone fields get
				// mode 1 only.
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				mKeyboardSwitcher.toggleSymbols();
				break;
			
			case InputType.TYPE_CLASS_PHONE:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				break;
			
			case InputType.TYPE_CLASS_TEXT:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				
				int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
				// Password variations of one specific editor package are excluded from this branch
				// and are handled like ordinary text; predictions and the password flag are
				// changed only here and otherwise keep their earlier values.
				if (!IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName.equals("com.facebook.lite")
						&& (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
								|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
					// Make sure that passwords are not displayed in candidate
					// view
					if (IQQIConfig.Customization.SUPPORT_HISENSE && ImeID.equals("Japan")) {
						IMECommonOperator.setPredictionOn(true);
						IMECommonOperator.setPasswordField(false);
					} else {
						IMECommonOperator.setPredictionOn(false);
						IMECommonOperator.setPasswordField(true);
					}
				} else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
					mKeyboardSwitcher.setKeyboardMode(6, attribute.imeOptions);
				} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
					mKeyboardSwitcher.setKeyboardMode(4, attribute.imeOptions);
				} else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						|| variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
					mKeyboardSwitcher.setKeyboardMode(3, attribute.imeOptions);
				}
				
				// Completions are turned on only for auto-complete fields, and then only while the
				// service is in fullscreen mode; without the flag the earlier value stays.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					IMECommonOperator.setCompletionOn(IMEServiceInfo.getService()
							.isFullscreenMode());
				}
				
				if (IMECommonOperator.isSupportAutoCaps(ImeID)) {
					IMECommonOperator.updateShiftKeyState(attribute);
				}
				break;
			
			default:
				mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
				if (IMECommonOperator.isSupportAutoCaps(ImeID)) {
					updateShiftKeyState(attribute);
				}
				break;
		}
		
	}
	
	/**
	 * IMEs listed here always get shift turned off in updateShiftKeyState, whatever the cursor
	 * caps mode is.
	 */
	public static boolean isNoneShiftIME(String ImeID) {
		return ImeID.equals("BiHua") || ImeID.equals("ChangJie") || ImeID.equals("Japan")
				|| ImeID.equals("PinYin") || ImeID.equals("ZhuYin");
	}
	
	/**
	 * Returns false for the fifteen listed IMEs; ZhuYin is absent here, so this returns true for
	 * it even though isNoneShiftIME lists it.
	 */
	public static boolean isSupportAutoCaps(String ImeID) {
		return !ImeID.equals("Arabic") && !ImeID.equals("Bengali") && !ImeID.equals("BiHua")
				&& !ImeID.equals("ChangJie") && !ImeID.equals("Georgian") && !ImeID.equals("Hebrew")
				&& !ImeID.equals("Hindi") && !ImeID.equals("Japan") && !ImeID.equals("Korean")
				&& !ImeID.equals("Lao") && !ImeID.equals("Myanmar") && !ImeID.equals("Persian")
				&& !ImeID.equals("PinYin") && !ImeID.equals("Thai")
				&& !ImeID.equals("Urdu");
	}
	
	public static int getCommittedLength() {
		return IMECommonOperator.mCommittedLength;
	}
	
	public static void setCommittedLength(int mCommittedLength) {
		IMECommonOperator.mCommittedLength = mCommittedLength;
	}
	
	public static CharSequence getBestWord() {
		return IMECommonOperator.mBestWord;
	}
	
	public static void setBestWord(CharSequence mBestWord) {
		IMECommonOperator.mBestWord = mBestWord;
	}
	
	public static CharSequence getJustRevertedSeparator() {
		return IMECommonOperator.mJustRevertedSeparator;
	}
	
	public static void setJustRevertedSeparator(CharSequence mJustRevertedSeparator) {
		IMECommonOperator.mJustRevertedSeparator = mJustRevertedSeparator;
	}
	
	public static boolean isAutoCorrectOn() {
		return IMECommonOperator.mAutoCorrectOn;
	}
	
	public static void setAutoCorrectOn(boolean mAutoCorrectOn) {
		IMECommonOperator.mAutoCorrectOn = mAutoCorrectOn;
	}
	
	public static boolean isJustAccepted() {
		return IMECommonOperator.mJustAccepted;
	}
	
	public static void setJustAccepted(boolean mJustAccepted) {
		IMECommonOperator.mJustAccepted = mJustAccepted;
	}
	
	/**
	 * Reloads the separator string from resources on each call and casts the code to char, so only
	 * its low 16 bits are tested; for example, 32 matches if the resource contains a space.
	 */
	public static boolean isWordSeparator(int code) {
		mWordSeparators = IMEServiceInfo.getService().getResources().getString(R.string.iqqi_word_separators);
		return mWordSeparators.contains(String.valueOf((char) code));
	}
	
	public static boolean isSentenceSeparator(int code) {
		mSentenceSeparators = IMEServiceInfo.getService().getResources()
				.getString(R.string.iqqi_sentence_separators);
		return mSentenceSeparators.contains(String.valueOf((char) code));
	}
	
	public static boolean getKeyDpadMotion() {
		return mKeyDpadMotion;
	}
	
	public static void setKeyDpadMotion(boolean key_dpad) {
		IMECommonOperator.mKeyDpadMotion = key_dpad;
	}
	
	/**
	 * Vibrates through the current keyboard and then plays the key sound; the keyboard view must
	 * exist, since it is used without a null check.
	 */
	public static void playSound(int primaryCode) {
		((KeyboardFramwork) getInputKeyboardView().getKeyboard()).vibrate();
		KeySound.playSound(primaryCode);
	}
	
	/**
	 * Does nothing while the composing buffer is empty; otherwise it closes the composing popup
	 * before committing so that no stale popup stays on screen.
	 */
	public static void sendCompoTextAndClearAll() {
		iqlog.i("IMECommonOperator", "SendCompoTextAndClearAll()");
		if (mComposing.length() > 0) {
			PopupWindowController.closeComposingPopupWindow();
			commitTyped(IMEServiceInfo.getService().getCurrentInputConnection());
			if (getCandidateView() != null) {
				getCandidateView().clearCandidateView();
			}
			
		}
	}
	
	/**
	 * Cancels any throttled send first, so that a delayed message cannot put the old text back
	 * into the editor after the buffers are cleared.
	 */
	public static void clearComposing() {
		if (IQQIConfig.Customization.SUPPORT_LENOVO) {
			mSendTextHandler.removeMessages(MSG_SEND_TEXT);
		}
		
		// Leaves the engine's insert-code mode so that the next composing text is not placed at an
		// old insert position.
		if (belmero.IQ_IsInsertCodeMode_SC()) {
			belmero.IQ_CancelInsertCodeMode_SC();
		}
		// The delete uses mComposing's length, so setLength(0) is what empties the display buffer
		// when the two lengths differ.
		mComposingDisplay.delete(0, mComposing.length());
		mComposingDisplay.setLength(0);
		mComposing.delete(0, mComposing.length());
		mComposing.setLength(0);
		mWord.reset();
		PopupWindowController.closeComposingPopupWindow();
		if (IQQIConfig.Functions.SUPPORT_SITUATION_INPUT) {
			PopupWindowController.getSituationCandidate().close();
		}
	}
	
	/**
	 * Commits mComposingDisplay but records mComposing's length as the committed length; both
	 * buffers are cleared only when a connection exists, while prediction is turned off whenever
	 * the buffer was non-empty.
	 */
	public static void commitTyped(InputConnection inputConnection) {
		iqlog.i(TAG, "commitTyped() dis:" + mComposingDisplay);
		iqlog.i(TAG, "commitTyped() mComposing:" + mComposing);
		if (mComposing.length() > 0) {
			IMECommonOperator.mCommittedLength = mComposing.length();
			TextEntryState.acceptedTyped(mComposing);
			if (inputConnection != null) {
				inputConnection.commitText(mComposingDisplay, 1);
				clearComposing();
			}
			IMECommonOperator.setPredicting(false);
		}
		// Runs even when nothing was committed, so the candidate view is refreshed or emptied in
		// every case.
		updateSuggestions();
	}
	
	// Records the typed text in the user log (when enabled) before committing it
	public static void commitTyped(InputConnection inputConnection, String ImeID) {
		if (IQQIConfig.Functions.SUPPORT_LOG_RECORD && IMEServiceInfo.getService() != null) {
			UserLog.recordUserLog(ImeID, IMEServiceInfo.getService().getFilesDir().getParent(),
					IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName,
					IMECommonOperator.mComposing.toString(), "");
		}
		
		commitTyped(inputConnection);
	}
	
	/**
	 * Gets suggestions for the current word, copies the user's capitals onto them, sends them to
	 * the candidate view and chooses mBestWord. It returns early when no engine exists or
	 * prediction is off, and it clears the candidates when not predicting.
	 */
	public static void updateSuggestions() {
		iqlog.i(TAG, "updateSuggestions()");
		// Check if we have a suggestion engine attached.
		if (mSuggest == null || !isPredictionOn()) {
			return;
		}
		
		if (!mPredicting) {
			if (getCandidateView() != null) {
				getCandidateView().setSuggestions(null, false, false, false);
			}
			return;
		}
		List<CharSequence> stringList = mSuggest.getSuggestions(IMEServiceInfo.getKeyboardView(),
				mWord, false);
		
		boolean correctionAvailable = mSuggest.hasMinimalCorrection();
		CharSequence typedWord = mWord.getTypedWord();
		boolean typedWordValid = mSuggest.isValidWord(typedWord);
		// Example: with mode 2, a typed word found in the dictionary makes correctionAvailable
		// true even when the engine reports no minimal correction.
		if (mCorrectionMode == 2) {
			correctionAvailable |= typedWordValid;
		}
		
		// Capitals are copied only when no search typing library exists; the loop stops at the
		// first suggestion shorter than the buffer, and a lowercase buffer stops it on the first
		// pass.
		if (!hasSearchTypingLib()) {
			for (int i = 0; i < stringList.size(); i++) {
				int len = getComposing().length();
				
				if (len > stringList.get(i).length()) {
					break;
				}
				
				String temp = getComposing().toString();
				String text = "";
				
				// 判斷如果getComposing是全小寫，則不執行
				if (temp.toLowerCase().equals(temp)) {
					break;
				}
				
				// Each prefix character keeps the suggestion's letter when it is an uppercase A to
				// Z (codes 65 to 90), and otherwise takes the user's character; the rest of the
				// suggestion is appended unchanged. For example, "Hel" with "hello" gives "Hello".
				if (temp.equalsIgnoreCase(stringList.get(i).toString().substring(0, len))) {
					for (int t = 0; t < temp.length(); t++) {
						int ascii = stringList.get(i).toString().substring(t, t + 1).charAt(0);
						if ((ascii >= 65) && (ascii <= 90)) {
							text += stringList.get(i).toString().substring(t, t + 1);
						} else {
							text += temp.substring(t, t + 1);
						}
					}
					stringList.set(i, text + stringList.get(i).toString().substring(len));
				}
			}
		}
		
		if (getCandidateView() != null) {
			getCandidateView().setSuggestions(stringList, false, typedWordValid, correctionAvailable);
		}
		// The first suggestion is the best word only when a correction is available, the typed
		// word is valid and there are at least two suggestions; otherwise the typed word is used,
		// and an empty list gives null.
		if (stringList.size() > 0) {
			if (correctionAvailable && typedWordValid && stringList.size() > 1) {
				IMECommonOperator.mBestWord = stringList.get(0);
			} else {
				IMECommonOperator.mBestWord = typedWord;
			}
		} else {
			IMECommonOperator.mBestWord = null;
		}
		
		// Requests a new layout because the candidate row may have changed size with its new
		// content.
		if (getCandidateViewContainer() != null) {
			getCandidateViewContainer().requestLayout();
		}
		
	}
	
	/**
	 * Acts only while the toolbox text selection is on: it clears that flag, redraws all keys, and
	 * ends the selection in the editor and on the remote side.
	 */
	public static void closeSelection() {
		if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
			iqlog.i(TAG, "closeSelection");
			CommonConfig.TOOL_TEXT_BOX_SELECTED = false;
			if (IMEServiceInfo.getKeyboardView() != null) {
				IMECommonOperator.setKeyboardInvalidate(true);
				IMEServiceInfo.getKeyboardView().invalidateAllKeys();
			}
			
			// Release the shift key in the editor to end the selection
			if (IMEServiceInfo.getCurrentInputConnection() != null) {
				KeyEvent shiftReleaseEvent = new KeyEvent(
						0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
				IMEServiceInfo.getCurrentInputConnection()
						.sendKeyEvent(shiftReleaseEvent);
			}
			
			closeRemoteInputSelection();
		}
	}
	
	/**
	 * The remote side is told through the service handler with the selection-up function code, and
	 * only when remote input is supported.
	 */
	public static void closeRemoteInputSelection() {
		if (IQQIConfig.Functions.SUPPORT_REMOTE_INPUT) {
			IMEServiceInfo.getHandler().sendEmptyMessage(OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_SELECT_UP);
		}
	}
	
	public static boolean isPasswordField() {
		return IMECommonOperator.mPasswordField;
	}
	
	public static void setPasswordField(boolean mPasswordField) {
		iqlog.i(TAG, "setPasswordField()= " + mPasswordField);
		IMECommonOperator.mPasswordField = mPasswordField;
	}
	
	/**
	 * Brings the view's shift and icon in line with mCapsLock; nothing happens on the 12-key
	 * symbols keyboard, and when the keyboard already matches it returns before the redraw.
	 */
	public static void updateCapsLockState() {

        if (((IMEServiceInfo.getKeyboardSwitcher() == null) || (!IMEServiceInfo.getKeyboardSwitcher().is12KeySymbolsKBD()))) {
            if (isCapsLock()) {
                if (!((KeyboardFramwork) getInputKeyboardView().getKeyboard()).isShiftLocked()) {
                    getInputKeyboardView().setShifted(true);
                    ((KeyboardFramwork) getInputKeyboardView().getKeyboard())
                            .setShiftIconState(ShiftLock);
                } else {
                    return;
                }
            } else {
                if (!((KeyboardFramwork) getInputKeyboardView().getKeyboard()).isShiftOff()) {
                    getInputKeyboardView().setShifted(false);
                    ((KeyboardFramwork) getInputKeyboardView().getKeyboard())
                            .setShiftIconState(ShiftNotUse);
                } else {
                    return;
                }
            }
            getInputKeyboardView().invalidateAllKeys();
        }
	}
	
	/**
	 * Works only while nothing is being composed. Shiftless IMEs get shift off, multi-page
	 * keyboards go to updateShiftKeyState2page, and other alphabet keyboards take their shift from
	 * the editor's caps mode at the cursor.
	 */
	public static void updateShiftKeyState(EditorInfo attr) {
		iqlog.i(TAG, "updateShiftKeyState");
		if (mComposing.length() <= 0) {
			String ImeID = IMECommonOperator.getKeyboardIMEID();
			KeyboardViewFramework keyboard = IMEServiceInfo.getKeyboardView();
			if (IMECommonOperator.isNoneShiftIME(ImeID) && keyboard != null) {
				keyboard.setShifted(false);
				((KeyboardFramwork) keyboard.getKeyboard()).setShiftIconState(ShiftNotUse);
			} else {
				BaseKeyboardSwitcher switcher = IMEServiceInfo.getKeyboardSwitcher();
				if (switcher != null && switcher.isMultiPage()) {
					updateShiftKeyState2page(attr, switcher);
				} else {
					InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
					if (attr != null && keyboard != null && BaseKeyboardSwitcher.isAlphabetMode()) {
						if (ic != null) {
							// A locked shift stays locked; it is reapplied rather than replaced by
							// the caps mode.
							if(((KeyboardFramwork) keyboard.getKeyboard()).isShiftLocked()){
								keyboard.setShifted(true);
		                        ((KeyboardFramwork) keyboard.getKeyboard()).setShiftIconState(ShiftLock);
							}else{
								int caps = 0;
								EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
								// Hindi, Bengali and Korean always keep caps at 0; the other IMEs
								// ask the editor only when the first-letter setting is on and the
								// editor's inputType is not TYPE_NULL.
								if (!ImeID.equals("Hindi") && !ImeID.equals("Bengali") && !ImeID.equals("Korean")) {
									if (IQQIConfig.Settings.AUTO_CAPS_ON_FIRST_LETTER && ei != null && ei.inputType != EditorInfo.TYPE_NULL) {
										iqlog.i(TAG, "updateShiftKeyState cap change");
										caps = ic.getCursorCapsMode(attr.inputType);
									}
								}
								
								// CAP_MODE_CHARACTERS locks shift; any other non-zero mode, such
								// as word or sentence caps, gives a one-shot shift; 0 turns shift
								// off.
								if (caps == TextUtils.CAP_MODE_CHARACTERS) {

                                    keyboard.setShifted(true);
                                    ((KeyboardFramwork) keyboard.getKeyboard())
                                            .setShiftIconState(ShiftLock);
                                } else {
                                    keyboard.setShifted(caps != 0);
                                    ((KeyboardFramwork) keyboard.getKeyboard())
                                            .setShiftIconState((caps != 0) ? ShiftOnce
                                                    : ShiftNotUse);
                                }

							}
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Shift on multi-page keyboards is done by changing pages: page 0 is unshifted, page 1
	 * one-shot and page 2 locked. It runs only while nothing is being composed and the keyboard is
	 * not shift-locked.
	 */
	public static void updateShiftKeyState2page(EditorInfo attr, BaseKeyboardSwitcher mKeyboardSwitcher) {
		iqlog.i(TAG, "updateShiftKeyState updateShiftKeyState2page");
		if (mComposing.length() <= 0) {
			InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
			KeyboardViewFramework keyboard = IMEServiceInfo.getKeyboardView();
			
			if (attr != null && keyboard != null && BaseKeyboardSwitcher.isAlphabetMode()) {
				if (ic != null) {
					if (!((KeyboardFramwork) keyboard.getKeyboard()).isShiftLocked()) {
						int caps = 0;
						EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
						// Caps mode is asked for only when the current keyboard IME supports auto
						// caps and the first-letter setting is on; otherwise it stays 0.
						if (IMECommonOperator.isSupportAutoCaps(getKeyboardIMEID())) {
							if (IQQIConfig.Settings.AUTO_CAPS_ON_FIRST_LETTER
									&& ei != null && ei.inputType != EditorInfo.TYPE_NULL) {
								caps = ic.getCursorCapsMode(attr.inputType);
							}
						}
						
						// From page 0, word or sentence caps go to page 1 and character caps to
						// page 2; caps 0 leaves page 0 as it is. From page 1, caps 0 goes back to
						// page 0. Page 2 and any other page are never changed here.
						if (mKeyboardSwitcher.getKBDPage() == 0) {
							if (caps != 0 && caps != TextUtils.CAP_MODE_CHARACTERS) {
								mKeyboardSwitcher.setKBDPage(1);
								((KeyboardFramwork) keyboard.getKeyboard()).setShiftIconState(ShiftOnce);
							} else if (caps == TextUtils.CAP_MODE_CHARACTERS) {
								mKeyboardSwitcher.setKBDPage(2);
								((KeyboardFramwork) keyboard.getKeyboard())
										.setShiftIconState(ShiftLock);
							}
						} else if (mKeyboardSwitcher.getKBDPage() == 1) {
							if (caps == 0) {
								mKeyboardSwitcher.setKBDPage(0);
								((KeyboardFramwork) keyboard.getKeyboard()).setShiftIconState(ShiftNotUse);
							} else if (caps == TextUtils.CAP_MODE_CHARACTERS) {
								mKeyboardSwitcher.setKBDPage(2);
								((KeyboardFramwork) keyboard.getKeyboard())
										.setShiftIconState(ShiftLock);
							} else {
								((KeyboardFramwork) keyboard.getKeyboard()).setShiftIconState(ShiftOnce);
							}
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Replaces the display buffer with a new builder that holds text, records the text direction
	 * for the popup, and shows the result at once.
	 */
	public static void setComposingText(String text, boolean isRight) {
		iqlog.i(TAG, "setComposingText= " + text + " ,isRight= " + isRight);
		mComposingDisplay = new StringBuilder(text);
		mIsRightToLeft = isRight;
		showComposingText();
	}
	
	/**
	 * Shows mComposingDisplay: inline in the editor when buffer mode is 0, and in a composing
	 * popup otherwise. While a domain-name mode is on and sending is turned off, nothing is shown.
	 */
	public static void showComposingText() {
		
		if ((IQQIConfig.Settings.DOMAIN_NAME_AT || IQQIConfig.Settings.DOMAIN_NAME_DOT)
				&& !isComposingTextSend()) {
		} else {
			if (IQQIConfig.Settings.COMPOSING_BUFFER_MODE == 0) {
				PopupWindowController.closeComposingPopupWindow();
				// Under this customization flag the text goes through the throttled handler, and
				// any earlier queued send is removed so that only the newest text is pending.
				if (IQQIConfig.Customization.SUPPORT_LENOVO) {
					mSendTextHandler.removeMessages(MSG_SEND_TEXT);
					mSendTextHandler.sendMessage(Message.obtain(mSendTextHandler, MSG_SEND_TEXT,
							mComposingDisplay.toString()));
				} else {
					InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
					if (ic != null) {
						BaseSlideOperator.setSlideComposingText(mComposingDisplay.toString());
						if (!IQQIConfig.Settings.KEYBOARD_SLID) {
							ic.setComposingText(mComposingDisplay, 1);
						} else {
							
							// With sliding input, part of the text is drawn blue and the whole
							// text underlined, to mark the span before the insert point or the
							// cursor.
							SpannableString sp = new SpannableString(mComposingDisplay);
							ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 0, 255));
							if (isComposingInsertMode()) {
								// In insert mode, the span from 0 to the insert position is blue;
								// when that position is 0 the text is sent without spans.
								if (BaseSlideOperator.getComposingInsertCodePosition() > 0) {
									sp.setSpan(
											fcs,
											0,
											BaseSlideOperator.getComposingInsertCodePosition(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									sp.setSpan(new UnderlineSpan(), 0, mComposingDisplay.length(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									ic.setComposingText(sp, 1);
								} else {
									ic.setComposingText(mComposingDisplay, 1);
								}
								
							} else if (IQQIConfig.Settings.KEYBOARD_SLID
									&& getComposing().length() > 0
									&& BaseSlideOperator.getComposingCursorPosition() > 0
									&& BaseSlideOperator.getComposingCursorPosition() < getComposing()
											.length() && mComposingDisplay.length() > 0) {
								if (BaseSlideOperator.isComposingCombination()) {
									// Maps the cursor from typed codes to display text. Example: 6
									// typed codes, a full code of length 4 and cursor 5 give temp
									// = 5 - 2 = 3; with a display length of 5 the blue span ends
									// at 5 - 4 + 3 = 4.
									int temp = BaseSlideOperator.getComposingCursorPosition()
											- (getComposing().length() - BaseSlideOperator
													.getComposingFullcode().length());
									if (mComposingDisplay.length()
											- BaseSlideOperator.getComposingFullcode().length()
											+ temp > 0 && mComposingDisplay.length() > 0) {
										sp.setSpan(fcs, 0, mComposingDisplay.length()
												- BaseSlideOperator.getComposingFullcode()
														.length() + temp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										sp.setSpan(new UnderlineSpan(), 0,
												mComposingDisplay.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									
								} else {
									sp.setSpan(fcs, 0, BaseSlideOperator
											.getComposingCursorPosition(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									sp.setSpan(new UnderlineSpan(), 0, mComposingDisplay.length(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								// When the combination span length is not positive, the string is
								// sent without any spans.
								ic.setComposingText(sp, 1);
								
							} else {
								ic.setComposingText(mComposingDisplay, 1);
							}
						}
					}
				}
			} else {
				// The popup gets trimmed text, so whitespace-only text closes the popup instead of
				// showing it.
				String text = IMECommonOperator.mComposingDisplay.toString().trim();
				if (text.length() > 0) {
                    if (isMemoModeOnSearchTyping()) {
                        text = "Memo: " + text;
                    }
                    PopupWindowController.showComposingPopupWindow(text, mIsRightToLeft);
				} else {
					PopupWindowController.closeComposingPopupWindow();
				}
			}
		}
	}
	
	/**
	 * Delegates to the engine, so the insert mode that clearComposing cancels and the mode that
	 * showComposingText reads are the same state.
	 */
	public static boolean isComposingInsertMode() {
		return belmero.IQ_IsInsertCodeMode_SC();
		
	}
	
	// 判斷時間間隔 開始
	private static void setStartTime(long time) {
		mStartTime = time;
	}
	
	private static final int MSG_SEND_TEXT = 1;
	/**
	 * Minimum gap, in milliseconds, between two throttled sends; onTime compares against it.
	 */
	private static final int mMilliSec = 300;
	
	// Sends composing text, delayed so that updates are at least mMilliSec apart
	private static Handler mSendTextHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEND_TEXT:
					boolean ReactionTime = onTime();// 判斷時間間隔
					// Sends when this is the first send ever or when at least 300 ms have passed
					// since the last one. Otherwise the same text is posted again after the rest
					// of the gap; for example, a last send at 1000 and a check at 1120 give a
					// delay of 180.
					if (!ReactionTime || mStartTime == 0) {
						InputConnection ic = IMEServiceInfo.getService()
								.getCurrentInputConnection();
						if (ic != null) {
							ic.setComposingText((String) msg.obj, 1);
						}
						setStartTime(System.currentTimeMillis());
						// Removes any queued send after a successful send, so that an older retry
						// cannot overwrite the newer text.
						mSendTextHandler.removeMessages(MSG_SEND_TEXT);
					} else {
						mSendTextHandler.sendMessageDelayed(Message.obtain(mSendTextHandler,
								MSG_SEND_TEXT, msg.obj), mDelayTime);
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Returns true while the last send was under 300 ms ago, and in that case sets mDelayTime to
	 * the remaining time; it also returns true before any send, which the handler treats as clear
	 * to send.
	 */
	private static boolean onTime() {
		iqlog.i(TAG, "onTime()");
		boolean ReactionTime = true;
		if (mStartTime != 0) {
			Long spend_time = System.currentTimeMillis() - mStartTime;
			iqlog.i(TAG, spend_time + "MilliSec");
			if (spend_time < mMilliSec) {
				mDelayTime = mMilliSec - spend_time;
				ReactionTime = true;
			} else {
				ReactionTime = false;
			}
		}
		return ReactionTime;
	}
	
	// 判斷時間間隔 結束
	public static void setIsHighLightFromCandidate(boolean mode) {
		mIsHighLightFromCandidate = mode;
	}
	
	public static boolean getIsHighLightFromCandidate() {
		return mIsHighLightFromCandidate;
	}
	
	public static String getComposingText() {
		return mComposingDisplay.toString();
	}
	
	public static String getHWPrevious() {
		return mHWPrevious;
	}
	
	public static void setHWPrevious(String ImeID) {
		mHWPrevious = ImeID;
	}
	
	public static void setSymbolsLock(boolean mLock) {
		mSymbolsLock = mLock;
		getInputKeyboardView().invalidateKey(1);
	}
	
	public static boolean isSymbolsLock() {
		return mSymbolsLock;
	}
	
	public static void setGoogleAnalyticsFramework(IQQIGoogleAnalyticsFramework googleAnalytics) {
		mGoogleAnalytics = googleAnalytics;
		
	}
	
	public static IQQIGoogleAnalyticsFramework getGoogleAnalyticsFramework() {
		return mGoogleAnalytics;
	}
	
	public static void setKeyBoardTextSize(int textSize) {
		mKeyBoardTextSize = textSize;
	}
	
	public static int getKeyBoardTextSize() {
		return mKeyBoardTextSize;
	}
	
	/**
	 * The length is checked before appending, and the buffer is replaced by a new builder, so a
	 * builder returned earlier by getComposing no longer tracks the composing text.
	 */
	public static void sendIntoComposing(char code) {
		if (getComposing().length() <= DOMAIN_NAME_MAX_TEXTSIZE) {
			StringBuilder text = new StringBuilder();
			text.append(getComposing().toString() + code);
			setComposing(text);
		}
	}
	
	public static void setComposingTextSend(boolean send) {
		mComposingTextSend = send;
	}
	
	public static boolean isComposingTextSend() {
		return mComposingTextSend;
	}
	
	/**
	 * If neither the top running activity's package nor the current editor's package starts with
	 * the fixed prefix, it ends the whole process with System.exit(0). When running tasks exist it
	 * then removes itself from the handler; if no task is reported, it does nothing.
	 */
	public static Runnable mHideWindowTask = new Runnable() {
		
		@Override
		public void run() {
			
			if (IMEServiceInfo.getApplicationContext() != null) {
				ActivityManager am = (ActivityManager) IMEServiceInfo.getApplicationContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				if (am.getRunningTasks(1).size() > 0) {
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					if (!cn.getPackageName().startsWith("com.belmero")
							&& IMEServiceInfo.getService() != null
							&& !IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName
									.startsWith("com.belmero")) {
						System.exit(0);
					}
					mHideWindowhandler.removeCallbacks(mHideWindowTask);
				}
			}
		}
		
	};
	
	/**
	 * Cancels a pending hide-window run before it fires.
	 */
	public static void checkHideWindowTimerCount() {
		if (mHideWindowTask != null && mHideWindowhandler != null) {
			mHideWindowhandler.removeCallbacks(mHideWindowTask);
		}
	}
	
	/**
	 * Both background-type skin styles share the transparent gray drawable; after them each named
	 * skin is checked in turn, and any other value falls back to the default selected drawable.
	 */
	public static int getSkinButtonSelectedResource() {
		
		if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle
				.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND
				|| CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle
						.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SHAPE_BACKGROUND) {
			return R.xml.iqqi_symbol_tab_textview_transparent_gray_selected;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.ANDROID_L) {
			return R.xml.iqqi_symbol_tab_textview_androidl_selected;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.GRAY) {
			return R.xml.iqqi_symbol_tab_textview_gray_selected;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HACKATHON) {
			return R.xml.iqqi_symbol_tab_textview_hackathon_selected;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
			return R.xml.iqqi_symbol_tab_textview_xiaomi_selected;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.PEACOCK) {
			return R.xml.iqqi_symbol_tab_textview_peacock_selected;
		} else {
			return R.xml.iqqi_symbol_tab_textview_selected;
		}
	}
	
	/**
	 * Uses the same skin order as getSkinButtonSelectedResource but returns the unselected
	 * drawables, so the two stay paired for each skin.
	 */
	public static int getSkinButtonNomalResource() {
		if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle
				.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND
				|| CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle
						.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SHAPE_BACKGROUND) {
			return R.xml.iqqi_symbol_tab_textview_transparent_gray;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.ANDROID_L) {
			return R.xml.iqqi_symbol_tab_textview_androidl;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.GRAY) {
			return R.xml.iqqi_symbol_tab_textview_gray;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.HACKATHON) {
			return R.xml.iqqi_symbol_tab_textview_hackathon;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
			return R.xml.iqqi_symbol_tab_textview_xiaomi;
		} else if (CommonConfig.SkinStyle.valueOf(IQQIConfig.Settings.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.PEACOCK) {
			return R.xml.iqqi_symbol_tab_textview_peacock;
		} else {
			return R.xml.iqqi_symbol_tab_textview;
		}
	}
	
	/**
	 * Takes any object, but the close and is-showing methods act only on Dialog and PopupWindow;
	 * other objects are kept until closeResourceDialog empties the list.
	 */
	public static void addResourceDialog(Object dialog) {
		mResourceDialog.add(dialog);
	}
	
	public static void addWindowManager(WindowManager windowManager, View view) {
		mWindowManager.add(windowManager);
		mWindowView.add(view);
	}
	
	/**
	 * Dismisses each registered dialog or popup that is showing, and swallows an
	 * IllegalArgumentException for each item so that one failure does not stop the rest; the list
	 * is then emptied even when some dismissals failed.
	 */
	public static void closeResourceDialog() {
		int msize = mResourceDialog.size();
		for (int index = 0; index < msize; index++) {
			try {
				if (mResourceDialog.get(index) instanceof Dialog) {
					if (mResourceDialog.get(index) != null
							&& ((Dialog) mResourceDialog.get(index)).isShowing()) {
						((Dialog) mResourceDialog.get(index)).dismiss();
					}
				} else if (mResourceDialog.get(index) instanceof PopupWindow) {
					if (mResourceDialog.get(index) != null
							&& ((PopupWindow) mResourceDialog.get(index)).isShowing()) {
						((PopupWindow) mResourceDialog.get(index)).dismiss();
					}
				}
			} catch (IllegalArgumentException e) {
			}
		}
		mResourceDialog.removeAll(mResourceDialog);
		
	}
	
	/**
	 * Removes each view through the window manager at the same index; a manager with no matching
	 * view is skipped, and both lists are cleared afterwards.
	 */
	public static void closeWindowManager() {
		for (int i = 0; i < mWindowManager.size(); i++) {
			if (mWindowView.size() > i) {
				mWindowManager.get(i).removeView(mWindowView.get(i));
			}
		}
		mWindowManager.clear();
		mWindowView.clear();
	}
	
	/**
	 * True whenever any window is registered, whether or not its view is still attached.
	 */
	public static boolean isWindowManagerShowing() {
		return mWindowManager.size() > 0;
	}
	
	/**
	 * Only Dialog entries count here; popup windows are checked by isResourcePopupWindowShowing.
	 */
	public static boolean isResourceDialogShowing() {
		for (int index = 0; index < mResourceDialog.size(); index++) {
			if (mResourceDialog.get(index) instanceof Dialog) {
				if (mResourceDialog.get(index) != null
						&& ((Dialog) mResourceDialog.get(index)).isShowing()) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	public static boolean isResourcePopupWindowShowing() {
		for (int index = 0; index < mResourceDialog.size(); index++) {
			if (mResourceDialog.get(index) instanceof PopupWindow) {
				if (mResourceDialog.get(index) != null
						&& ((PopupWindow) mResourceDialog.get(index)).isShowing()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Asks the engine for at most one candidate that fits a single word, and is true when it
	 * reports a count above 0.
	 */
	public static boolean haveOneWordCandidate() {
		int obtain = 0;
		String[] candidateFit1Word = new String[1];
		obtain = belmero.IQ_GetCandidatesFitOneWord_SC(1, candidateFit1Word);
		if (obtain > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * On release it closes the key preview when key codes change, and stores the release time that
	 * getKeyDownTime returns. The keyboard is redrawn only when the pressed state actually
	 * changes.
	 */
	public static void setKeyPressed(boolean press) {
		if (!press && isKeyCodeChange()) {
			PopupWindowController.closePreview();
		}
		if (!press) {
			mIsPressTime = System.currentTimeMillis();
		}
		if ((mIsPressed && !press) || (!mIsPressed && press)) {
			if (IMEServiceInfo.getKeyboardView() != null) {
				IMECommonOperator.setKeyboardInvalidate(true);
				IMEServiceInfo.getKeyboardView().invalidate();
			}
		}
		mIsPressed = press;
	}
	
	public static long getKeyDownTime() {
		return mIsPressTime;
	}
	
	public static boolean isKeyPressed() {
		return mIsPressed;
	}
	
	public static void setCurrentIMEID(String ID) {
		mCurrentIMEID = ID;
	}
	
	public static String getCurrentIMEID() {
		return mCurrentIMEID;
	}
	
	/**
	 * Every change of the keyboard IME sets the clear state back to true.
	 */
	public static void setKeyboardIMEID(String ID) {
		setClearState(true);
		mKeyboardIMEID = ID;
	}
	
	public static String getKeyboardIMEID() {
		return mKeyboardIMEID;
	}
	
	/**
	 * Content already listed under the same shortcut is ignored, so its type, URL and learn values
	 * are not updated. isLearning is true only for "true" in any letter case; null or any other
	 * text gives false.
	 */
	public static void addHotPhrase(String mShortcut, String content, String type, String mUrl,
			String isLearning) {
		ArrayList<String> mContentPhrase;
		if (mHotPhrase.get(mShortcut) != null) {
			for (int i = 0; i < mHotPhrase.get(mShortcut).size(); i++) {
				if (content.equals(mHotPhrase.get(mShortcut).get(i))) {
					return;
				}
			}
			mContentPhrase = mHotPhrase.get(mShortcut);
		} else {
			mContentPhrase = new ArrayList<String>();
		}
		mContentPhrase.add(content);
		mHotPhrase.put(mShortcut, mContentPhrase);
		mHotPhraseType.put(content, type);
		mHotPhraseUrl.put(content, mUrl);
		mHotPhraseLearn.put(content, Boolean.parseBoolean(isLearning));
	}
	
	/**
	 * Returns the stored list itself, or null when the shortcut is unknown, so changes made by a
	 * caller change the shared map.
	 */
	public static ArrayList<String> getHotPhrase(String mShortcut) {
		return mHotPhrase.get(mShortcut) != null ? mHotPhrase.get(mShortcut) : null;
	}
	
	/**
	 * Unknown content gives an empty type; getHotPhraseUrl likewise gives an empty URL.
	 */
	public static String getHotPhraseType(String mContent) {
		String mhotPhraseType = "";
		if (mHotPhraseType.get(mContent) != null) {
			mhotPhraseType = mHotPhraseType.get(mContent);
		}
		return mhotPhraseType;
		
	}
	
	public static String getHotPhraseUrl(String mContent) {
		String mhotPhraseUrl = "";
		if (mHotPhraseUrl.get(mContent) != null) {
			mhotPhraseUrl = mHotPhraseUrl.get(mContent);
		}
		return mhotPhraseUrl;
	}
	
	/**
	 * Content with no entry counts as learnable.
	 */
	public static boolean getHotPhraseLearn(String mContent) {
		boolean mhotPhraseLearn = true;
		if (mHotPhraseLearn.get(mContent) != null) {
			mhotPhraseLearn = mHotPhraseLearn.get(mContent);
		}
		return mhotPhraseLearn;
	}
	
	/**
	 * Only the shortcut map is cleared; type, URL and learn entries stay until addHotPhrase
	 * overwrites them.
	 */
	public static void clearHotPhrase() {
		mHotPhrase.clear();
	}
	
	public static void setPopupOnKeyListener(View.OnKeyListener listener) {
		mPopupOnKeyListener = listener;
	}
	
	public static View.OnKeyListener getPopupOnKeyListener() {
		return mPopupOnKeyListener;
	}
	
	/**
	 * On dismiss it drops the popup key listener and turns keyboard listening off for 200 ms, so
	 * that a key event which closed the popup does not also reach the keyboard.
	 */
	public static PopupWindow.OnDismissListener getPopupDismissListener() {
		return new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iqlog.i(TAG, "###onDismiss() setPopupOnKeyListener(null)");
				IMECommonOperator.setPopupOnKeyListener(null);
				CommonConfig.KEYBOARD_LISTENER_ENABLE = false;
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						CommonConfig.KEYBOARD_LISTENER_ENABLE = true;
					}
				}, 200);
			}
		};
	}
	
	public static void setCandidateIconShown(boolean mode) {
		mIsCandidateShown = mode;
	}
	
	public static boolean isCandidateIconShown() {
		return mIsCandidateShown;
	}
	
	// 判斷是否有Search Typing Library
	public static boolean hasSearchTypingLib() {
		boolean isSearchTyping = false;
		try {
			Class.forName("edu.sinica.iis.iasl.goingsearchtyping.SearchTypingLib");
			isSearchTyping = true;
		} catch (ClassNotFoundException e) {
			iqlog.i(TAG, "hasSearchTypingLib() ClassNotFoundException");
		} catch (IllegalArgumentException e) {
			iqlog.i(TAG, "hasSearchTypingLib() IllegalArgumentException");
		}
		return isSearchTyping;
	}
	
	/**
	 * Calls the static isMemoMode method by reflection; a missing class, a missing method or any
	 * failure of the call gives false.
	 */
	public static boolean isMemoModeOnSearchTyping() {
		boolean isMemoMode = false;
		try {
			Class<?> mainClass = Class.forName("iqt.iqqi.inputmethod.SearchTyping.SearchTyping");
			try {
				Method isMemoMode_method = mainClass.getMethod("isMemoMode");
				isMemoMode = (Boolean) isMemoMode_method.invoke(null);
			} catch (Exception e) {
				iqlog.i(TAG, "isMemoModeOnSearchTyping() " + e.getMessage());
			}
		} catch (ClassNotFoundException e) {
			iqlog.i(TAG, "isMemoModeOnSearchTyping() ClassNotFoundException");
		}
		return isMemoMode;
	}
	
	public static void setKeyHeight(int height) {
		mKeyHeight = height;
	}
	
	public static int getKeyHeight() {
		return mKeyHeight;
	}
	
	public static void setKeyCodeChange(boolean change) {
		mIsKeyCodeChange = change;
	}
	
	public static boolean isKeyCodeChange() {
		return mIsKeyCodeChange;
	}
	
	public static void setZhuYinEarth(boolean earth) {
		mIsZhuYinEarth = earth;
	}
	
	public static boolean isZhuYinEarth() {
		return mIsZhuYinEarth;
	}
	
	/**
	 * Gives null when there is no connection, no selection, an empty selection, or any exception
	 * from the editor; the selection is requested up to three times.
	 */
	public static String getSelectedText() {
		InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
		if (ic != null) {
			try {
				if (ic.getSelectedText(0) != null && !ic.getSelectedText(0).equals("")) {
					return ic.getSelectedText(0).toString();
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Setting empty composing text removes whatever composing text the editor is showing.
	 */
	public static void clearInputConnection() {
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText("", 1);
		}
	}
	
	public static void setKeyboardViewHeight(int height) {
		mKeyboardViewHeight = height;
	}
	
	public static int getKeyboardViewHeight() {
		return mKeyboardViewHeight;
	}
	
	public static void setCandidateViewHeight(int height) {
		mCandidateViewHeight = height;
	}
	
	public static int getCandidateViewHeight() {
		return mCandidateViewHeight;
	}
	
	public static boolean isFastEnMode() {
		return mIsFastEnMode;
	}
	
	public static void setFastEnMode(boolean mode) {
		mIsFastEnMode = mode;
	}
	
	public static void setFullScreenInput(Context context, boolean isFull) {
		IQQIFunction.commitPreferences(
				context, context.getString(R.string.iqqi_setting_handwriting_key_is_full_screen),
				isFull);
	}
	
	/**
	 * Handwriting full-screen mode is on by default when the preference has not been set.
	 */
	public static boolean isFullScreenInput(Context context) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		return pre.getBoolean(
				context.getString(R.string.iqqi_setting_handwriting_key_is_full_screen), true);
	}
	
    public static void setUpdateSelectionParams(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        mUpdateSelectionParams[0] = oldSelStart;
        mUpdateSelectionParams[1] = oldSelEnd;
        mUpdateSelectionParams[2] = newSelStart;
        mUpdateSelectionParams[3] = newSelEnd;
        mUpdateSelectionParams[4] = candidatesStart;
        mUpdateSelectionParams[5] = candidatesEnd;
    }

    /**
     * Returns the shared array itself, so a later setUpdateSelectionParams call changes what
     * earlier callers hold.
     */
    public static int[] getUpdateSelectionParams() {
        return mUpdateSelectionParams;
    }

    public static boolean isKeyboardInvalidate() {
		return mIsKeyboardInvalidate;
	}
	
	public static void setKeyboardInvalidate(boolean invalidate) {
		mIsKeyboardInvalidate = invalidate;
	}
	
	public static void setClearState(boolean state) {
		mClearState = state;
	}
	
	public static boolean isClearState() {
		return mClearState;
	}
	
	public static void setIQQIFont(Typeface font) {
		mIQQIFont = font;
	}
	
	public static Typeface getIQQIFont() {
		return mIQQIFont;
	}
	
	public static void setTextViewShadow(TextView textView) {
		// A shadow radius of 0 removes the shadow, so the setting switches between a light shadow
		// and none while keeping the same color.
		if (IQQIConfig.Settings.TEXT_SHADOW) {
			textView.setShadowLayer(0.8f, 0.8f, 0.8f, 0xAA888888);
		} else {
			textView.setShadowLayer(0, 0, 0, 0xAA888888);
		}
	}
	
	public static void setKeycodeTrans(boolean isTrans) {
		mIsKeycodeTrans = isTrans;
	}
	
	public static boolean isKeycodeTrans() {
		return mIsKeycodeTrans;
	}
	
	public static void setShiftKeyPress(boolean isPress) {
		mShiftKeyPressed = isPress;
	}
	
	public static boolean isShiftKeyPressing() {
		return mShiftKeyPressed;
	}
	
	public static void set12KeySymbolPressed(boolean bl) {
		mIs12KeySymbolPressed = bl;
	}
	
	public static boolean is12KeySymbolPressed() {
		return mIs12KeySymbolPressed;
	}
	
	public static boolean is12KeyAutoSendSymbol() {
		return mIs12KeyAutoSendSymbol;
	}
	
	/**
	 * Returns the value it just stored.
	 */
	public static boolean set12KeyAutoSendSymbol(boolean bl) {
		return mIs12KeyAutoSendSymbol = bl;
	}
	
	public static void resetCompletions() {
		mCompletions = null;
	}
	
	/**
	 * With completions on and an index inside mCompletions, it commits that completion from the
	 * editor. Otherwise it commits the suggestion, reports it together with the still uncleared
	 * composing text, may add a space, and records a typed space.
	 */
	public static void pickSuggestionManually(int index, CharSequence suggestion) {
		iqlog.i(TAG, "pickSuggestionManually()");
		if (isCompletionOn() && mCompletions != null && index >= 0 && index < mCompletions.length) {
			CompletionInfo ci = mCompletions[index];
			InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
			if (ic != null) {
				ic.commitCompletion(ci);
			}
			
			// The committed length comes from the suggestion, not from the CompletionInfo text
			// that was actually committed.
			setCommittedLength(suggestion.length());
			if (IMEServiceInfo.getCandidateView() != null) {
				IMEServiceInfo.getCandidateView().clear();
			}
			IMECommonOperator
					.updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
		} else {
			IMECommonOperator.pickSuggestion(suggestion);
			TextEntryState.acceptedSuggestion(getComposing().toString(), suggestion);
			String ImeID = IMECommonOperator.getKeyboardIMEID();
			if (IQQIConfig.Settings.AUTO_SPACE) {
				// Auto space is skipped for the listed IMEs; the typed-space record that follows
				// is made either way.
				if (!ImeID.equals("ZhuYin") && !ImeID.equals("PinYin") && !ImeID.equals("BiHua")
						&& !ImeID.equals("ChangJie") && !ImeID.equals("Japan")
						&& !ImeID.equals("Korean") && !ImeID.equals("Lao")
						&& !ImeID.equals("Myanmar") && !ImeID.equals("Thai")) {
					sendSpace();
				}
			}
			TextEntryState.typedCharacter(' ', true);
		}
	}
	
	/**
	 * After the space the shift state is recomputed, so sentence caps can apply to the next word.
	 */
	private static void sendSpace() {
		iqlog.i(TAG, "sendSpace()");
		IMEServiceInfo.getService().sendKeyChar(' ');
		updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
	}
	
	/**
	 * Commits the suggestion and turns prediction off; the composing buffers are not cleared here.
	 */
	public static void pickSuggestion(CharSequence suggestion) {
		iqlog.i(TAG, "pickSuggestion()");
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null) {
			// Removes every run of two spaces; for example, "a  b" becomes "ab".
			suggestion = suggestion.toString().replace("  ", "");
			String ImeID = IMECommonOperator.getKeyboardIMEID();
			// Chinese IMEs convert traditional to simplified output when enabled
			if (!(ImeID.equals("ZhuYin") || ImeID.equals("PinYin") || ImeID.equals("BiHua") || ImeID
					.equals("ChangJie"))
					|| !IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT) {
				ic.commitText(suggestion, 1);
			} else {
				String CS = belmero.IQ_GetCT2CSData_SC(suggestion.toString());
				ic.commitText(CS, 1);
			}
		}
		
		// Runs even without a connection, and uses the length of the suggestion with its spaces
		// removed rather than the converted string's length.
		setCommittedLength(suggestion.length());
		updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
		IMECommonOperator.setPredicting(false);
	}
}
