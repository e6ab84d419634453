/*
 * Turns key events from the Zhuyin keyboard into composing text of Bopomofo symbols and tone
 * marks. Each accepted symbol is checked against belmero's candidate count for the last syllable,
 * and the composing is shown as belmero's predicted sentence. onKey handles function keys itself
 * and sends the rest to the base class, which calls back into wordsOperator, symbolsOperator,
 * handleCharacter and handleBackspace. Composing, word and prediction state live in
 * IMECommonOperator, the slide cursor in BaseSlideOperator and insert-code mode in the
 * InsertCodeMode object shared through ZhuYin, so each step reads and updates those shared holders
 * rather than local fields.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import android.inputmethodservice.Keyboard;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.UserLog;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.ZhuYin.config.ZhuYinConfig;

/**
 * Key handling for the Zhuyin keyboard. It builds composing from Bopomofo symbols and tone marks,
 * asks belmero for predicted sentences and candidate counts, and handles insert-code mode and
 * slide input.
 */
public class ZhuYinKeyboardActionListener extends BaseKeyboardActionListener {
	private static final String TAG = "===ZhuYinKeyboardActionListener";
	/**
	 * Bopomofo initials, medials and finals. reCombine uses these three sets to put a
	 * hardware-typed syllable back into initial, medial, final order.
	 */
	private static final String ZHUYIN_POSITION_1 = "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙ";
	private static final String ZHUYIN_POSITION_2 = "ㄧㄨㄩ";
	private static final String ZHUYIN_POSITION_3 = "ㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ";

	/**
	 * The insert-code mode object is shared with ZhuYin, so a mode started here is the same one
	 * that other ZhuYin code reads.
	 */
	private InsertCodeMode mICM = ZhuYin.getICM();
	/**
	 * Key codes of the last key that reached the default branch of onKey. symbolsOperator reuses
	 * them when space is turned into a "_" tone mark, because it receives no key codes of its own.
	 */
	private int[] mKeyCodes;

	/**
	 * Takes the 12-key helper from ZhuYin and sets the delay value the base listener uses with it.
	 */
	public ZhuYinKeyboardActionListener() {
		m12KEY = ZhuYin.get12KEY();
		m12KEYDelayTime = 1100L;
	}

	/**
	 * Clears ZhuYinCandidate's pre-committed word only when there is no composing and the editor
	 * reports no character before the cursor. A null InputConnection or a null returned text skips
	 * the clearing, and a NullPointerException is only logged.
	 */
	private void checkClearingPreCommittedWord() {
		InputConnection ic = ZhuYin.getService().getCurrentInputConnection();

		if (IMECommonOperator.getComposing().length() == 0 && ic != null) {
			try {
				if (ic.getTextBeforeCursor(1, 0) != null) {
					if (ic.getTextBeforeCursor(1, 0).toString().length() == 0) {
						ZhuYinCandidate.clearPreCommittedWord();
					}
				}
			} catch (NullPointerException e) {
				iqlog.i(TAG, e.toString());
			}
		}
	}

	/**
	 * Runs only while the base listener is enabled. It leaves idiom mode, may clear the
	 * pre-committed word, and in fast English mode first commits the mapped character. Then either
	 * a function key is handled here or the key is passed to the base class. After the key, 12-key
	 * function keys play a sound and the insert-code key icon is refreshed.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "onKey() code= " + primaryCode);

		boolean isWord = false;

		if (super.isListenerEnable()) {

			if (ZhuYin.isIdiomMode()) {
				ZhuYin.setIdiomMode(false);
				ZhuYin.getCandidateView().clearCandidateView();
			}

			checkClearingPreCommittedWord();

			// switchFastEnMode does not end onKey. The key still goes through the switch below.
			if (IMECommonOperator.isFastEnMode()) {
				switchFastEnMode(primaryCode, keyCodes);
			}

			switch (primaryCode) {
			// Commits any composing as a prediction, shows the preview popup and posts message
			// -999 to the handler, which does the rest.
			case -999:
				ZhuYinCandidate.clearPreCommittedWord();

				if (IMECommonOperator.getComposing().length() > 0) {
					IMECommonOperator.setPredicting(true);
					sendCompoTextAndClearAll();
				}
				PopupWindowController.showPreview();
				mHandler.sendMessage(Message.obtain(mHandler, -999));
				break;
			// Commits the composing and posts message 0 to the handler.
			case OnKeyFunctionCode.FUNC_OPEN_SETTING_ACTIVITY:
				ZhuYinCandidate.clearPreCommittedWord();

				sendCompoTextAndClearAll();
				mHandler.sendMessage(Message.obtain(mHandler, 0));
				break;

			// Both codes share one block. With no composing it repeats the text before the cursor.
			// With composing it toggles insert-code mode. Each path ends in its own break, so
			// neither falls through into the layout switch below.
			case OnKeyFunctionCode.FUNC_INSERT_CODE:
			case OnKeyFunctionCode.FUNC_WORD_REPEAT: {
				/** Repeat the character before the cursor **/
				if (IMECommonOperator.getComposing().length() == 0 && ZhuYin.getService().getCurrentInputConnection()!=null) {
					try {
						String repeatWord = ZhuYin.getService()				
								.getCurrentInputConnection()
								.getTextBeforeCursor(2, 0).toString();
						if (repeatWord != null) {
							int len = repeatWord.length();
							// A high surrogate as the first of the two characters means the
							// character before the cursor is a surrogate pair, such as an emoji,
							// so both halves are sent to repeat it whole.
							if (len == 2
									&& (repeatWord.charAt(0) == '\ud83d' || repeatWord
											.charAt(0) == '\ud83c')) {
								ZhuYin.getService().sendKeyChar(
										repeatWord.charAt(0));
								ZhuYin.getService().sendKeyChar(
										repeatWord.charAt(1));
							} else if (len == 2){
								ZhuYin.getService().sendKeyChar(
										repeatWord.charAt(1));
							}else if (len == 1){
								ZhuYin.getService().sendKeyChar(
										repeatWord.charAt(0));
							}
						}
						// Google Analytics
						if (IQQIConfig.Functions.SUPPORT_GOOGLE_ANALYTICS) {
							if (IMECommonOperator.getGoogleAnalyticsFramework() != null)
								IMECommonOperator.getGoogleAnalyticsFramework()
										.sendGoogleAnalytics(
												IMEServiceInfo
														.getService().getApplicationContext(),
												IMEServiceInfo.getService().getPackageName()
														+ ".ZhuYin",
												"Function Key", "x2");
						}
						if(IQQIConfig.Functions.SUPPORT_REMOTE_INPUT){
							mHandler.sendMessage(Message.obtain(mHandler,
									OnKeyFunctionCode.FUNC_WORD_REPEAT));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				} else {
					// Insert-code mode starts only when the composing holds more than one
					// character. A press while already in the mode cancels it.
					if (!mICM.IsInsertCodeMode()) {
						/** 補音字元Key **/
						if (IMECommonOperator.getComposing().length() > 1) {
							mICM.StartInsertCodeMode();
						}
						
						// Google Analytics
						if (IQQIConfig.Functions.SUPPORT_GOOGLE_ANALYTICS) {
							if (IMECommonOperator.getGoogleAnalyticsFramework() != null)
								IMECommonOperator.getGoogleAnalyticsFramework()
										.sendGoogleAnalytics(
												IMEServiceInfo
														.getService().getApplicationContext(),
												IMEServiceInfo.getService().getPackageName()
														+ ".ZhuYin",
												"Function Key", "補音");
						}
					} else {
						/** Cancel補音字元Key **/
						mICM.CancelInsertCodeMode();
					}

					break;
				}
			}
			/** 鍵盤切換Key **/
			case OnKeyFunctionCode.FUNC_IME_LAYOUT_SWITCH:
				// Commits the composing and moves to the next layout, then rebuilds the keyboards
				// with the current IME options so that the new layout's keys are built.
				sendCompoTextAndClearAll();
				int nextkbd = KeyboardFramwork.BaseKbdLayoutStyle
						.getNextKbdLayout();
				KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(nextkbd);
				ZhuYin.getKeyboardSwitcher().clearKeyboards();
				ZhuYin.getKeyboardSwitcher().resetKeyboard(
						ZhuYin.getKeyboardSwitcher().getImeOptions());

				// Layout 1 is the 12-key layout. It needs its Bopomofo key definitions loaded into
				// m12KEY after toggling. Other layouts toggle the full IME keyboard.
				if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
					ZhuYin.getKeyboardSwitcher().toggle12Keyboard();
					m12KEY.MultiType_KeyDefine(((MultiType) m12KEY).mBoPoMoFo);
				} else {
					ZhuYin.getKeyboardSwitcher().toggleIME();
				}
				break;
			// With composing that does not end in Zhuyin punctuation, this key adds the "_" tone
			// mark through handleCharacter. Otherwise it re-enters onKey as the IME switch key.
			case OnKeyFunctionCode.FUNC_12KEY_EARTH:
				/** Append "_" unless the composing ends with punctuation **/
				if (IMECommonOperator.getComposing().length() > 0
						&& !ZhuYin.isZhuYinPuctuation(IMECommonOperator
								.getComposing().substring(
										IMECommonOperator.getComposing()
												.length() - 1,
										IMECommonOperator.getComposing()
												.length())))
					handleCharacter('_', keyCodes);
				else
					onKey(OnKeyFunctionCode.FUNC_IME_SWITCH, keyCodes);
				break;
			// Commits any composing as a prediction before the 12-key symbols keyboard is toggled,
			// so no composing is left on the symbols layout.
			case OnKeyFunctionCode.FUNC_12KEY_SYMBOLS:
				ZhuYinCandidate.clearPreCommittedWord();

				if (IMECommonOperator.getComposing().length() > 0) {
					IMECommonOperator.setPredicting(true);
					sendCompoTextAndClearAll();
				}
				switchTo12KeySymbolsKBD();

				break;

			// Shows the 12-key symbol set starting from the full-width comma and marks a 12-key
			// symbol as pressed.
			case OnKeyFunctionCode.FUNC_12KEY_FRONT_SYMBOL:
				ZhuYinCandidate.clearPreCommittedWord();

				refreshSymbol_12KEY('，');
				IMECommonOperator.set12KeySymbolPressed(true);
				break;

			default:
				iqlog.i(TAG, "onKey() switch-default");

				/** Full-width punctuation commits the composing first **/
				if (primaryCode == '？'
						|| primaryCode == '！'
						|| primaryCode == '，'
						|| primaryCode == '。'
						|| primaryCode == '、') {
					// The composing goes straight to the editor and is cleared before the
					// punctuation itself reaches super.onKey, so the mark lands after the
					// committed text.
					InputConnection ic = ZhuYin.getService()
							.getCurrentInputConnection();
					if (IMECommonOperator.getComposing().length() > 0
							&& ic != null) {
						ic.commitText(IMECommonOperator.getComposingText(), 1);
						IMECommonOperator.clearComposing();
					}

					sendCompoTextAndClearAll();
				}

				/** UserLog **/
				if (IQQIConfig.Functions.SUPPORT_LOG_RECORD) {
					switch (primaryCode) {
					case '，':
						UserLog.recordUserLog("ZhuYin", ZhuYinConfig.PackagePath, ZhuYin
								.getService().getCurrentInputEditorInfo().packageName, "，", "");
						break;
					case '。':
						UserLog.recordUserLog("ZhuYin", ZhuYinConfig.PackagePath, ZhuYin
								.getService().getCurrentInputEditorInfo().packageName, "。", "");
						break;
					case '！':
						UserLog.recordUserLog("ZhuYin", ZhuYinConfig.PackagePath, ZhuYin
								.getService().getCurrentInputEditorInfo().packageName, "！", "");
						break;
					case '？':
						UserLog.recordUserLog("ZhuYin", ZhuYinConfig.PackagePath, ZhuYin
								.getService().getCurrentInputEditorInfo().packageName, "？", "");
						break;
					default:
						break;
					}
				}

				/** 所有Key上Event **/
				isWord = true;

				// Saved before super.onKey so that symbolsOperator, reached from the base class,
				// can pass these codes on.
				mKeyCodes = keyCodes;
				super.onKey(primaryCode, keyCodes);

				break;
			}

			// isWord is set only in the default branch, so on the 12-key layout only function keys
			// play a sound here.
			if ((isWord != true)
					&& (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)) {
				iqlog.i(TAG, "onKey() playSound");
				IMECommonOperator.playSound(primaryCode);
			}
			
			// Refreshed after every key because insert-code mode may have been started or
			// cancelled above.
			if(ZhuYin.getInputView().getKeyboard() instanceof ZhuYinKeyboard){
				((ZhuYinKeyboard) ZhuYin.getInputView().getKeyboard()).toggleInsertCodeKeyIcon();
			}
		}
	}

	/**
	 * zhuYinNum starts empty, so with the char setting on, getZhuyinChar is tried first and
	 * getZhuyinDefaultKey is the fallback when it gives "". A null key-code array, or a first key
	 * code of 0, leaves it empty.
	 */
	private void switchFastEnMode(int primaryCode, int[] keyCodes) {
		String zhuYinNum = "";
		if (IQQIConfig.Settings.SUPPORT_ZHUYIN_KEYBOARD_WITH_CHAR
				&& IQQIConfig.Settings.ZHUYIN_KEYBOARD_WITH_CHAR
				&& zhuYinNum.equals("")
				&& keyCodes != null && keyCodes[0] != 0) {
			zhuYinNum = KeyCodeMapping.getZhuyinChar(primaryCode);
		}
		if (zhuYinNum.equals("")
				&& keyCodes != null && keyCodes[0] != 0) {
			zhuYinNum = KeyCodeMapping.getZhuyinDefaultKey(primaryCode);
		}

		// Composing and candidates are dropped only outside a slide and outside insert-code mode.
		// The mapped text is committed unless it is empty or one of the markers "DEL" or
		// "DEFAULT".
		if (!BaseSlideOperator.isKeyBoardSlid()
				&& !ZhuYin.getICM().IsInsertCodeMode()) {
			if (ZhuYin.getCandidateView().getContentSize() > 0) {
				ZhuYin.getCandidateView().clearCandidateView();
			}
			IMECommonOperator.clearComposing();

			if (!zhuYinNum.equals("") && !zhuYinNum.equals("DEL")
					&& !zhuYinNum.equals("DEFAULT"))
				mService.getCurrentInputConnection()
						.commitText(zhuYinNum, 1);
		}
	}

	/**
	 * Every key but space goes to the base class. For space, a syllable that already ends in a
	 * tone commits the predicted sentence. Otherwise space acts as the first-tone mark "_", or
	 * marks a failed combination during a slide. With no composing the space is sent as is.
	 */
	protected void symbolsOperator(int primaryCode) {
		if (primaryCode != ' ') {
			super.symbolsOperator(primaryCode);
		} else {
			{
				String compo;
				ZhuYinCandidate.clearPreCommittedWord();

				if (KeyboardSwitcher.isTextToolBox())
					IMECommonOperator.closeSelection();

				/** 選到12KeySymbolsKBD **/
				if (ZhuYin.getKeyboardSwitcher().is12KeySymbolsKBD()
						&& ((primaryCode >= '0' && primaryCode <= '9')
						|| primaryCode == 0x26 || primaryCode == '@')) {
					refreshSymbol_12KEY(primaryCode);
					IMECommonOperator.set12KeySymbolPressed(true);
				}

				else if (IMECommonOperator.getComposing().length() > 0) {
					/** Slide Condition Start **/
					/** 一般鍵盤 "Space" 進入Slide **/
					if (primaryCode == ' '
							&& KeyboardFramwork.BaseKbdLayoutStyle
									.getKbdLayout() != 1) {
						// Takes a fresh copy of the slide cursor and composing length, which the
						// branches below compare against each other.
						BaseSlideOperator.recordComposingInfo();
						BaseSlideOperator.resetCursorPosition();
						int ComposgingPosition = BaseSlideOperator
								.getSlideComposingPosition();
						int ComposingLength = BaseSlideOperator
								.getSlideComposingLength();

						// A finished syllable means space commits. belmero's predicted sentence,
						// converted when TC-to-SC output is on, replaces the composing and is
						// sent. Insert-code mode is then cancelled.
						if (compoEndWithZhuyinTone()) {
							compo = belmero
									.IQ_GetPredictedSentence_SC(IMECommonOperator
											.getComposing().toString());

							// On an engine error keep the raw composing
							if (compo.contains("ERROR")) {
								IMECommonOperator
										.setComposing(new StringBuilder(
												IMECommonOperator
														.getComposing()
														.toString()));
								mICM.CancelInsertCodeMode();

							} else {
								// The Traditional-to-Simplified conversion is applied only to a
								// predicted sentence, never to the raw composing kept on error.
								if (IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT)
									compo = belmero
											.IQ_GetCT2CSData_SC(compo);
								IMECommonOperator.setComposing(new StringBuilder(
										compo));
							}
							// Reached on both the error and success paths, so the composing is
							// always committed and cleared here.
							sendCompoTextAndClearAll();
							mICM.CancelInsertCodeMode();
						} else if (IQQIConfig.Settings.KEYBOARD_SLID
								&& !mICM.IsInsertCodeMode()
								&& (compoBeforeZhuyinTone() || (ComposgingPosition == 0 && ComposingLength > 0))) {
							// During a slide, space right after a tone mark or with the cursor at
							// the start of non-empty composing cannot add a tone there. The
							// combination is marked failed and nothing is inserted.
							BaseSlideOperator.setComposingCombinationSuccess(false);
						}
						/** Slide Condition End **/

						else {
							/** Space acts as the "_" tone mark **/
							compo = (IMECommonOperator.getComposing()
									.toString() + String
									.valueOf('_'));

							// During a slide the "_" goes at the slide cursor, not at the end. For
							// example, composing "ㄏㄠㄋ" with the cursor at 2 gives "ㄏㄠ_ㄋ".
							if (IQQIConfig.Settings.KEYBOARD_SLID
									&& ComposingLength > 0
									&& ComposgingPosition < ComposingLength
									&& !mICM.IsInsertCodeMode())
								compo = IMECommonOperator.getComposing()
										.substring(0, ComposgingPosition)
										+ String.valueOf('_')
										+ IMECommonOperator.getComposing()
												.substring(ComposgingPosition);

							// The 12-key layout accepts the tone without a lookup. Otherwise
							// checkCandidateOnFullSpell must find candidates for the new syllable
							// before handleCharacter adds the "_".
							if (KeyboardFramwork.BaseKbdLayoutStyle
									.getKbdLayout() == 1
									|| checkCandidateOnFullSpell(compo)) {
								handleCharacter(
										'_', mKeyCodes);
							} else {
								// On rejection the composing stays unchanged, and the text after
								// its last tone mark is stored as the slide full code.
								if (ComposingLength > 0
										&& ComposgingPosition < ComposingLength
										&& !mICM.IsInsertCodeMode())
									compo = IMECommonOperator
											.getComposing()
											.substring(0, ComposgingPosition)
											+ IMECommonOperator.getComposing()
													.substring(
															ComposgingPosition);

								// getLastToneIndexInComposing returns -1 when there is no tone, so
								// substring(0) then takes the whole composing.
								int LastToneIndex = getLastToneIndexInComposing(compo);
								String lastcomposing = compo
										.substring(LastToneIndex + 1);
								BaseSlideOperator
										.setComposingFullcode(lastcomposing);
							}
						}
					} else {
						// Reached for space on the 12-key layout. Space there commits the
						// composing, is sent as a character, and turns shift off.
						sendCompoTextAndClearAll();

						if (primaryCode != '\n') {
							ZhuYin.getService().sendKeyChar((char) primaryCode);
						}
						if (ZhuYin.getInputView().isShifted()) {
							ZhuYin.getInputView().setShifted(false);
						}
					}
				} else {
					// With no composing, space goes straight to the editor and the candidate bar
					// is cleared.
					ZhuYin.getService().sendKeyChar((char) primaryCode);
					ZhuYin.getCandidateView().clearCandidateView();
					if (ZhuYin.getInputView().isShifted()) {
						ZhuYin.getInputView().setShifted(false);
					}
				}
			}

		}
	}

	/**
	 * Bopomofo symbols and tone marks are added to the composing only when belmero has candidates
	 * for the resulting syllable or the layout is 12-key. Other characters are sent to the editor
	 * directly. The last call is reached only when getComposing returns null.
	 */
	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		String compo;
		if (IMECommonOperator.getComposing() != null) {
			BaseSlideOperator.recordComposingInfo();
			BaseSlideOperator.resetCursorPosition();
			int ComposgingPosition = BaseSlideOperator
					.getSlideComposingPosition();
			int ComposingLength = BaseSlideOperator.getSlideComposingLength();

			// At 25 characters or more outside insert-code mode, the candidate at index 1 is taken
			// to shorten the composing, and the cursor position is read again after that change.
			if (!mICM.IsInsertCodeMode()
					&& ((IMECommonOperator.getComposing().length() >= 25))) {
				ZhuYin.getCandidateView().takeCandiFromIndex(1);
				ComposgingPosition = BaseSlideOperator
						.getComposingCursorPosition();
			}
			// 12549 to 12585 are the Bopomofo letters from ㄅ to ㄩ. 729, 714, 711 and 715 are the
			// same tone marks that compoEndWithZhuyinTone tests.
			if ((primaryCode >= 12549 && primaryCode <= 12585)
					|| primaryCode == 729 || primaryCode == 714
					|| primaryCode == 711 || primaryCode == 715) {
				if (primaryCode == 729 || primaryCode == 714
						|| primaryCode == 711 || primaryCode == 715) {
					// A tone mark with no composing is typed as a plain character, except in fast
					// English mode.
					if (IMECommonOperator.getComposing().length() == 0) {
						if (!IMECommonOperator.isFastEnMode()) {
							ZhuYin.getService().sendKeyChar((char) primaryCode);
						}
						return;
					} else if (!mICM.IsInsertCodeMode()
							&& compoEndWithZhuyinTone()) {
						// A second tone right after a finished syllable is dropped, unless
						// insert-code mode is on.
						return;
					} else if (IQQIConfig.Settings.KEYBOARD_SLID
							&& !mICM.IsInsertCodeMode()
							&& (compoBeforeZhuyinTone() || (ComposgingPosition == 0 && ComposingLength > 0))) {
						// During a slide, a tone placed right after another tone or at the very
						// start fails the combination and is dropped.
						BaseSlideOperator.setComposingCombinationSuccess(false);
						return;
					}
				}

				// The trial composing adds the key at the end, or at the slide cursor when sliding
				// inside the text outside insert-code mode.
				compo = (IMECommonOperator.getComposing().toString() + String
						.valueOf((char) (primaryCode)));

				if (IQQIConfig.Settings.KEYBOARD_SLID && ComposingLength > 0
						&& ComposgingPosition < ComposingLength
						&& !mICM.IsInsertCodeMode())
					compo = IMECommonOperator.getComposing().substring(0,
							ComposgingPosition)
							+ String.valueOf((char) (primaryCode))
							+ IMECommonOperator.getComposing().substring(
									ComposgingPosition);

				/** Pure注音鍵盤 or FullSpell Feature (GetDataCount) **/
				if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
						|| checkCandidateOnFullSpell(compo)) {
					// sendIntoHandleLetter passes the key on to letter handling, where it is
					// actually added to the composing.
					sendIntoHandleLetter(primaryCode, keyCodes);
					return;
				} else {
					// On rejection the trial is discarded. Joining the two halves at the cursor
					// rebuilds the composing as it was, without the new key.
					if (ComposingLength > 0
							&& ComposgingPosition < ComposingLength
							&& !mICM.IsInsertCodeMode())
						compo = IMECommonOperator.getComposing().substring(0,
								ComposgingPosition)
								+ IMECommonOperator.getComposing().substring(
										ComposgingPosition);

					// The text after the last tone becomes the slide full code, which slide
					// handling can use for the rejected syllable.
					int LastToneIndex = getLastToneIndexInComposing(compo);
					String lastcomposing = compo
							.substring(LastToneIndex + 1);
					BaseSlideOperator.setComposingFullcode(lastcomposing);
					return;
				}
			} else {
				// Keys outside Bopomofo and tone marks bypass the composing entirely.
				ZhuYin.getService().sendKeyChar((char) primaryCode);
				return;
			}
		}

		// Reached only when getComposing returns null.
		sendIntoHandleLetter(primaryCode, keyCodes);
	}

	/**
	 * Gives the result of haveCandidateOnFullSpell and, with slide support on, stores it as the
	 * composing combination result.
	 */
	private boolean checkCandidateOnFullSpell(String compo) {
		/** FullSpell Feature (Candidate Only) **/
		if (!haveCandidateOnFullSpell(compo)) {
			if (IQQIConfig.Settings.KEYBOARD_SLID) {
				BaseSlideOperator.setComposingCombinationSuccess(false);
			}
			return false;
		} else {
			if (IQQIConfig.Settings.KEYBOARD_SLID) {
				BaseSlideOperator.setComposingCombinationSuccess(true);
			}
			return true;
		}
	}

	/**
	 * Looks up only the last syllable. With no tone mark in the text it returns true without a
	 * lookup, so a first syllable is never rejected.
	 */
	private boolean haveCandidateOnFullSpell(String compoText) {
		int SetTypeValue = ZhuYinConfig.mImeNumber;
		int CodeChangeMode = 0;
		String lastcomposing;

		/** FullSpell Full Code **/
		int LastToneIndex = getLastToneIndexInComposing(compoText);
		if (LastToneIndex != -1) {
			iqlog.i(TAG, "Zhuyin Full Spell Mode");

			// When the text ends in a tone, the search is repeated on a shorter prefix so that the
			// syllable keeps its own tone. For "ㄋㄧˇㄏㄠˇ" the last tone is at 5, the prefix "ㄋㄧˇㄏ"
			// gives 2, and the full code is "ㄏㄠˇ".
			if ((LastToneIndex + 1) == compoText.length())
				LastToneIndex = getLastToneIndexInComposing(compoText
						.substring(0, LastToneIndex - 1));
			lastcomposing = compoText.substring(LastToneIndex + 1);

			// For virtual-keyboard input outside insert-code mode, the syllable is taken at the
			// slide cursor instead. The text is cut one past the cursor, capped at its length, and
			// the same tone search is rerun on that prefix.
			if (IQQIConfig.Settings.KEYBOARD_SLID && mVirtualKeyboardPress
					&& !mICM.IsInsertCodeMode()) {
				BaseSlideOperator.setComposingFullcode(lastcomposing);
				int index = BaseSlideOperator.getComposingCursorPosition() + 1;
				if (index > compoText.length())
					index = compoText.length();
				LastToneIndex = getLastToneIndexInComposing(compoText
						.substring(0, index));
				if ((LastToneIndex + 1) == compoText.substring(0, index)
						.length())
					LastToneIndex = getLastToneIndexInComposing(compoText
							.substring(0, index).substring(0,
									LastToneIndex - 1));
				lastcomposing = compoText.substring(0, index).substring(
						LastToneIndex + 1);
			}

			iqlog.i(TAG, "Full Code= " + lastcomposing);
			// Asks belmero how many candidates exist for this syllable in the current IME, with
			// change mode 0.
			int GetCount = belmero.IQ_GetCandidateCount_SC(
					SetTypeValue,
					lastcomposing,
					false, CodeChangeMode);

			iqlog.i(TAG, "GetCount= " + GetCount);
			// With no candidates, the syllable is stored as the slide full code before the method
			// reports failure.
			if (GetCount == 0) {
				BaseSlideOperator.setComposingFullcode(lastcomposing);
				return false;
			} else
				return true;
		} else
			return true;
	}

	/**
	 * True when the composing ends with "_" or one of the four tone marks. An empty composing
	 * gives false.
	 */
	public boolean compoEndWithZhuyinTone() {
		boolean isZhuyinTone = false;
		if (IMECommonOperator.getComposing().length() > 0) {
			String compo = IMECommonOperator.getComposing().toString();
			if (compo.endsWith("_")
					|| compo.endsWith("\u02ca")
					|| compo.endsWith("\u02c7")
					|| compo.endsWith("\u02cb")
					|| compo.endsWith("\u02d9")) {
				isZhuyinTone = true;
			}
		}
		return isZhuyinTone;
	}

	/**
	 * Looks at the one character just before the slide cursor, only when the cursor is inside
	 * 1..length. For "ㄋㄧˇㄏ" with the cursor at 3 it reads "ˇ" and returns true.
	 */
	public boolean compoBeforeZhuyinTone() {
		boolean isZhuyinTone = false;
		if (IMECommonOperator.getComposing().length() > 0
				&& ((BaseSlideOperator.getComposingCursorPosition() > 0) && (BaseSlideOperator
						.getComposingCursorPosition() <= IMECommonOperator
						.getComposing().length()))) {
			String compo = IMECommonOperator.getComposing().substring(
					BaseSlideOperator.getComposingCursorPosition() - 1,
					BaseSlideOperator.getComposingCursorPosition());
			if (compo.endsWith("_")
					|| compo.endsWith("\u02ca")
					|| compo.endsWith("\u02c7")
					|| compo.endsWith("\u02cb")
					|| compo.endsWith("\u02d9")) {
				isZhuyinTone = true;
			}
		}
		return isZhuyinTone;
	}

	/**
	 * Gives the largest of the five lastIndexOf results, so -1 means no tone mark. For "ㄋㄧˇㄏㄠ" the
	 * result is 2.
	 */
	private int getLastToneIndexInComposing(String compo) {
		int LastToneIndex = compo
				.lastIndexOf("_");
		LastToneIndex = (LastToneIndex > compo
				.lastIndexOf("\u02ca") ? LastToneIndex
				: compo.lastIndexOf("\u02ca"));
		LastToneIndex = (LastToneIndex > compo
				.lastIndexOf("\u02c7") ? LastToneIndex
				: compo.lastIndexOf("\u02c7"));
		LastToneIndex = (LastToneIndex > compo
				.lastIndexOf("\u02cb") ? LastToneIndex
				: compo.lastIndexOf("\u02cb"));
		LastToneIndex = (LastToneIndex > compo
				.lastIndexOf("\u02d9") ? LastToneIndex
				: compo.lastIndexOf("\u02d9"));
		return LastToneIndex;
	}
	
	/**
	 * Text input may also change insert-code mode, so the key icon is refreshed here as in onKey.
	 */
	@Override
	public void onText(CharSequence text) {
		iqlog.i(TAG, "onText");
		super.onText(text);
		if(ZhuYin.getInputView().getKeyboard() instanceof ZhuYinKeyboard){
			((ZhuYinKeyboard) ZhuYin.getInputView().getKeyboard()).toggleInsertCodeKeyIcon();
		}
	}

	@Override
	public void onPress(int primaryCode) {
		iqlog.i(TAG, "onPress");
		super.onPress(primaryCode);

		// Switching keyboards while in insert-code mode commits the composing first.
		if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mICM.IsInsertCodeMode()) {
			sendCompoTextAndClearAll();
		}

		// Any key press ends the user dictionary's single-word mode.
		if (ZhuYin.getUserDictionary().isTransToOneWordMode())
			ZhuYin.getUserDictionary().setTransToOneWordMode(false);

		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
			IMECommonOperator.set12KeySymbolPressed(false);
	}

	/**
	 * On the 12-key layout outside the symbols keyboard, the earth-key state is turned on when
	 * there is no composing or the front-symbol key was released. The keyboard is then redrawn to
	 * show it.
	 */
	@Override
	public void onRelease(int primaryCode) {
		iqlog.i(TAG, "onRelease");
		super.onRelease(primaryCode);

		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
			if (!ZhuYin.getKeyboardSwitcher().is12KeySymbolsKBD()) {
				if (!(IMECommonOperator.getComposing().length() > 0)
						|| (primaryCode == OnKeyFunctionCode.FUNC_12KEY_FRONT_SYMBOL))
					IMECommonOperator.setZhuYinEarth(true);
				else
					IMECommonOperator.setZhuYinEarth(false);
				IMECommonOperator.setKeyboardInvalidate(true);
				ZhuYin.getInputView().invalidate();
			}
		}
	}

	/**
	 * Swipes are only logged.
	 */
	@Override
	public void swipeDown() {
		iqlog.i(TAG, "swipeDown()");
	}

	@Override
	public void swipeLeft() {
		iqlog.i(TAG, "swipeLeft()");
	}

	@Override
	public void swipeRight() {
		iqlog.i(TAG, "swipeRight()");
	}

	@Override
	public void swipeUp() {
		iqlog.i(TAG, "swipeUp()");
	}

	/**
	 * In insert-code mode the insert code handles backspace. Otherwise one character, or for
	 * hardware keys a whole toned syllable, is removed, and the prediction and composing display
	 * are refreshed. With no composing to start with, a DEL key event goes to the editor.
	 */
	@Override
	protected void handleBackspace() {
		iqlog.i(TAG, "handleBackspace()");

		boolean deleteChar = false;
		boolean haveCompos = false;

		if (mService.getCurrentInputConnection() == null)
			return;

		// Records the slide state before any deletion, so the cursor changes below start from it.
		BaseSlideOperator.recordComposingInfo();
		int Length = IMECommonOperator.getComposing().length();
		if (Length > 0) {

			haveCompos = true;
			/** 註音插入碼Backspace **/
			if (mICM.IsInsertCodeMode()) {
				// Insert-code mode handles its own backspace and skips the prediction refresh
				// below.
				mICM.BackspaceInsertCode();
			} else {
				// Hardware-key backspace on a finished syllable removes it whole. For "ㄋㄧˇㄏㄠˇ" the
				// loop removes "ˇ", then "ㄠ", then "ㄏ", and stops at "ㄋㄧˇ", which ends in a tone.
				boolean doLastTone = false;
				/** Delete the whole last syllable for hardware key input **/
				if (compoEndWithZhuyinTone() && !mVirtualKeyboardPress)
					doLastTone = true;
				else
					doLastTone = false;

				BaseSlideOperator.resetCursorPosition();
				// The loop runs only when the slide operator did not already delete a character
				// inside the word.
				if (!BaseSlideOperator.deleteCharInsideWordComposer()) {
					// The word and the composing are trimmed together so they stay the same
					// length. The loop ends at a tone mark or an empty word.
					do {
						/** Alive Word Backspace **/
						if (IMECommonOperator.getWord().size() > 0) {
								// remove last char in mWord
								IMECommonOperator.getWord().deleteLast();
								// remove last char in mComposing
								IMECommonOperator
										.getComposing()
										.deleteCharAt(
												IMECommonOperator
														.getComposing()
														.length() - 1);
								if (compoEndWithZhuyinTone()
										|| (IMECommonOperator.getWord().size() == 0)) {
									break;
								}
						
						}

						/** mWord is empty, Composing remove last char **/
						if (IMECommonOperator.getWord().size() == 0
								&& IMECommonOperator.getComposing().length() > 0) {
							IMECommonOperator
							.getComposing()
							.deleteCharAt(
									IMECommonOperator
											.getComposing()
											.length() - 1);
							break;
						}
					} while (doLastTone);
				}

				// Moves the slide cursor back one place to follow the deleted character, and marks
				// the composing as slid.
				if (IQQIConfig.Settings.KEYBOARD_SLID
						&& BaseSlideOperator.getComposingCursorPosition() > 0) {
					BaseSlideOperator
							.setComposingCursorPosition(BaseSlideOperator
									.getSlideComposingPosition() - 1);
					BaseSlideOperator.setComposingSlid(true);
				}
				/** FullSpell Last Full Spell Code **/
				if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() != 1) {
					String lastcomposing;

					// After a deletion, the text after the last tone becomes the slide full code.
					String compo = IMECommonOperator.getComposing().toString();
					int LastToneIndex = getLastToneIndexInComposing(compo);
					lastcomposing = compo
							.substring(LastToneIndex + 1);
					if (IQQIConfig.Settings.KEYBOARD_SLID)
						BaseSlideOperator.setComposingFullcode(lastcomposing);
				}

				// Once the composing is empty, prediction is switched off before suggestions
				// update.
				if (IMECommonOperator.getComposing().length() == 0)
					IMECommonOperator.setPredicting(false);
				IMECommonOperator.updateSuggestions();

				// The composing is shown as belmero's predicted sentence, converted when TC-to-SC
				// output is on.
				String compo = belmero.IQ_GetPredictedSentence_SC(IMECommonOperator
						.getComposing().toString());
				if (IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT)
					compo = belmero.IQ_GetCT2CSData_SC(compo);
				IMECommonOperator.setComposingText(compo, false);
			}
		} else if (Length == 0) {
			// With nothing composed, prediction ends and the composing display is emptied.
			IMECommonOperator.setPredicting(false);
			IMECommonOperator.setComposingText("", false);
		}

		IMECommonOperator.updateShiftKeyState(ZhuYin.getService()
				.getCurrentInputEditorInfo());
		TextEntryState.backspace();
		// The DEL event goes out only when there was no composing at the start, so a backspace
		// that deleted composing does not also delete editor text.
		if (IMECommonOperator.getComposing().length() == 0 && !haveCompos) {
			ZhuYin.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
		} else if (TextEntryState.getState() == 9) {
			// In TextEntryState state 9, the last word is reverted instead.
			revertLastWord(deleteChar);
			return;
		} else {
			if (deleteChar) {
				ZhuYin.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				if (mDeleteCount > 20) {
					ZhuYin.getService()
							.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				}
			}
		}
		IMECommonOperator.setJustRevertedSeparator(null);
	}

	/**
	 * Does nothing in fast English mode. While predicting, the key goes into insert-code text or
	 * the composing, and the composing is shown as belmero's predicted sentence. When not
	 * predicting, the character is sent directly. Both paths end in the base handleCharacter.
	 */
	@Override
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "handleCharacter()");

		if (!IMECommonOperator.isFastEnMode()) {
			BaseSlideOperator.recordComposingInfo();
			int Length = 0;
			String compo;
			// resetPredict runs first because the isPredicting check below depends on it.
			resetPredict(primaryCode);
			if (IMECommonOperator.isPredicting()) {
				sendFistLetterIsSymbol(primaryCode);

				/** 註音插入碼模式 語音、注音、符號 **/
				if (mICM.IsInsertCodeMode()) {
					// In insert-code mode the character is passed to the insert code rather than
					// the composing.
					String InsertKeyCode_ICM = "";
					InsertKeyCode_ICM += (char) (primaryCode);
					mICM.InsertCode(InsertKeyCode_ICM);
				} else {
					compo = sendIntoComposing(primaryCode, keyCodes);
					// These error markers from sendIntoComposing end the call before the base
					// handler runs.
					if (compo.equals("_ERROR_KEYCODE")
							|| compo.equals("_ERROR_INITIAL")) {
						return;
					} else if (!add12KeyWordComposor(compo, keyCodes)) {
						
						// Added to the word composer only when add12KeyWordComposor did not take
						// the input.
						BaseSlideOperator.addCharInsideWordComposer(
								primaryCode, keyCodes);
						// Reorder the last syllable only for hardware key input
						if(!mVirtualKeyboardPress){
							// Only for hardware keys, and only after an earlier tone mark, is the
							// unfinished last syllable reordered by reCombine. The word is then
							// rebuilt character by character to match the composing.
							Length = getLastToneIndexInComposing(IMECommonOperator.getComposing()
									.toString());
							/** FullSpell Check Main Code Change **/
							if ((Length != -1) && (!compoEndWithZhuyinTone())) {
								String incomplete = IMECommonOperator.getComposing().substring(Length + 1);
								String finish = reCombine(incomplete);
								IMECommonOperator.getComposing().replace(Length + 1, IMECommonOperator.getComposing().length(),
										finish);
								IMECommonOperator.getWord().reset();
								for (int i = 0; i < IMECommonOperator.getComposing().length(); i++) {
									IMECommonOperator.getWord().add(
											IMECommonOperator.getComposing().charAt(i), keyCodes);
								}
							}
						}
					}

					// Suggestions update before the predicted sentence replaces the displayed
					// composing.
					IMECommonOperator.updateSuggestions();

					compo = belmero
							.IQ_GetPredictedSentence_SC(IMECommonOperator
									.getComposing().toString());

					if(IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT)
						compo = belmero.IQ_GetCT2CSData_SC(compo);
					IMECommonOperator.setComposingText(compo, false);
				}
			} else {
				ZhuYin.getService().sendKeyChar((char) primaryCode);
			}
			// Called on every path that did not return early, including the non-predicting one.
			super.handleCharacter(primaryCode, keyCodes);
		}
	}

	/**
	 * Rearranges an unfinished syllable of up to four symbols into initial, medial, final order. A
	 * later symbol of the same kind replaces the earlier one. Other lengths come back unchanged.
	 */
	private String reCombine(String incomplete) {
		int count = incomplete.length();
		String result = "" ;
		if(count==1){
			result = incomplete ;
		}else if(count==2){
			// For two symbols, a medial followed by an initial, or a final followed by any
			// non-final, is swapped. Two initials, two medials or two finals keep only the second.
			// Example: "ㄧㄅ" gives "ㄅㄧ" and "ㄅㄆ" gives "ㄆ".
			if(ZHUYIN_POSITION_1.contains(incomplete.substring(0,1))){
				if(ZHUYIN_POSITION_1.contains(incomplete.substring(1))){
					result = incomplete.substring(1);
				}else{
					result = incomplete ;
				}
			}else if(ZHUYIN_POSITION_2.contains(incomplete.substring(0,1))){
				if(ZHUYIN_POSITION_2.contains(incomplete.substring(1))){
					result = incomplete.substring(1);
				}else if(ZHUYIN_POSITION_1.contains(incomplete.substring(1))){
					result = new StringBuffer(incomplete).reverse().toString();
				}else{
					result = incomplete ;
				} 
			}else if(ZHUYIN_POSITION_3.contains(incomplete.substring(0,1))){
				if(ZHUYIN_POSITION_3.contains(incomplete.substring(1))){
					result = incomplete.substring(1);
				}else{
					result = new StringBuffer(incomplete).reverse().toString();
				}
			}else{
				result = incomplete ;
			}
		}else if(count==3){
			// A third symbol that is an initial moves to the front. Example: "ㄧㄠㄅ" gives "ㄅㄧㄠ". A
			// third symbol that is a medial follows the first, so "ㄅㄨㄧ" gives "ㄅㄧ".
			if(ZHUYIN_POSITION_1.contains(incomplete.substring(2))){
				if(ZHUYIN_POSITION_2.contains(incomplete.substring(0, 1))){
					result = incomplete.substring(2)+incomplete.substring(0,2);
				}else{
					result = incomplete.substring(2)+incomplete.substring(1,2);
				}
			}else if(ZHUYIN_POSITION_2.contains(incomplete.substring(2))){
				result = incomplete.substring(0,1)+incomplete.substring(2);
			}else{
				result = incomplete ;
			}
		}else if(count==4){
			// A fourth symbol replaces the slot of its own kind. Example: an initial gives fourth
			// plus the second and third symbols, so "ㄅㄧㄠㄆ" gives "ㄆㄧㄠ".
			String fourth = incomplete.substring(3);
			if(ZHUYIN_POSITION_1.contains(fourth)){
				result = fourth+incomplete.substring(1, 3);
			}else if(ZHUYIN_POSITION_2.contains(fourth)){
				result = incomplete.substring(0,1)+fourth+incomplete.substring(2,3);
			}else if(ZHUYIN_POSITION_3.contains(fourth)){
				result = incomplete.substring(0,2)+fourth;
			}else{
				result = incomplete ;
			}
		}else{
			result = incomplete ;
		}
		return result;
	}

	/**
	 * While predicting, a separator picks the default suggestion or commits the typed text. The
	 * separator itself is sent only when no default was picked. Each edit runs inside one batch
	 * edit when a connection exists.
	 */
	@Override
	protected void handleSeparator(int primaryCode) {
		boolean pickedDefault = false;

		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.beginBatchEdit();
		}
		if (IMECommonOperator.isPredicting()) {
			// Auto-correct is skipped for an apostrophe and for the separator that was just
			// reverted, so a reverted pick is not made again.
			if (IMECommonOperator.isAutoCorrectOn() && primaryCode != '\''
					&& (IMECommonOperator.getJustRevertedSeparator() == null
							|| IMECommonOperator.getJustRevertedSeparator().length() == 0
							|| IMECommonOperator.getJustRevertedSeparator().charAt(0) != primaryCode)) {
				pickDefaultSuggestion();
				pickedDefault = IMECommonOperator.getBestWord() != null;
				if (!pickedDefault)
					ZhuYin.commitTyped(ic);
			} else {
				ZhuYin.commitTyped(ic);
			}
		}
		if (!pickedDefault) {
			ZhuYin.getService().sendKeyChar((char) primaryCode);
			TextEntryState.typedCharacter((char) primaryCode, true);
		}
		// State 6 swaps the punctuation and the space before it, except for newline.
		if (TextEntryState.getState() == 6
				&& primaryCode != '\n') {
			swapPunctuationAndSpace();
		}
		// With empty composing, the best word is reset to "" before it is recorded as accepted.
		if (pickedDefault && IMECommonOperator.getBestWord() != null) {
			if (IMECommonOperator.getComposing().length() == 0)
				IMECommonOperator.setBestWord("");
			TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(),
					IMECommonOperator.getBestWord());
		}
		IMECommonOperator
				.updateShiftKeyState(ZhuYin.getService().getCurrentInputEditorInfo());
		if (ic != null) {
			ic.endBatchEdit();
		}
	}

	/**
	 * Toggles the 12-key symbols keyboard and loads the matching key set into m12KEY, symbols or
	 * Bopomofo, then updates shift and marks the keyboard for redraw.
	 */
	protected void switchTo12KeySymbolsKBD() {
		iqlog.i(TAG, "switchTo12KeySymbolsKBD()");

		ZhuYin.getKeyboardSwitcher().toggle12KeySymbolsKBD();
		if (ZhuYin.getKeyboardSwitcher().is12KeySymbolsKBD()) {
			m12KEY.MultiType_KeyDefine(m12KEY.mSymbols);
		} else {
			m12KEY.MultiType_KeyDefine(((MultiType) m12KEY).mBoPoMoFo);
		}
		IMECommonOperator
				.updateShiftKeyState(mService.getCurrentInputEditorInfo());
		IMECommonOperator.setKeyboardInvalidate(true);
	}

	/**
	 * Suggestions are refreshed first so that the best word matches the current composing before
	 * it is picked.
	 */
	@Override
	protected void pickDefaultSuggestion() {
		iqlog.i(TAG, "pickDefaultSuggestion()");
		IMECommonOperator.updateSuggestions();

		if (IMECommonOperator.getBestWord() != null) {
			TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(),
					IMECommonOperator.getBestWord());
			IMECommonOperator.setJustAccepted(true);
			IMECommonOperator.pickSuggestion(IMECommonOperator.getBestWord());
			TextEntryState.typedCharacter(' ', true);
		}
	}

	/**
	 * The attr argument is not used. The service's current editor info is passed on instead.
	 */
	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		IMECommonOperator.updateShiftKeyState(mService
				.getCurrentInputEditorInfo());
	}

	/**
	 * Asks the service to switch input methods using a fixed circular-switch identifier for
	 * Zhuyin.
	 */
	@Override
	protected void switchInputMethod() {
		ZhuYin.getService().switchInputMethod(
				"IQ://circularswitch/ZhuYin");
	}

	@Override
	protected String getCurrentImeID() {
		return ZhuYin.getIMEID();
	}

	@Override
	protected int getCurrentIMENumber() {
		return ZhuYin.getIMENumber();
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return ZhuYin.getKeyboardSwitcher();
	}

	/**
	 * Both commit helpers delegate to shared code in IMECommonOperator and ZhuYin.
	 */
	@Override
	protected void sendCompoTextAndClearAll() {
		IMECommonOperator.sendCompoTextAndClearAll();
	}

	@Override
	protected void commitTyped(InputConnection ic) {
		ZhuYin.commitTyped(ic);
	}
}
