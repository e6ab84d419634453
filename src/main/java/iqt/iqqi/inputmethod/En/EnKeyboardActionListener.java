/*
 * Handles key presses for the English input method on top of the shared base listener. It keeps
 * the 12-key multi-tap table (m12KEY, taken from En when constructed) in step with shift, symbol,
 * style and layout changes. onKey takes over the symbol key, the domain shortcut keys, the style
 * and layout switches and a customized '@' rule, and passes every other code to the base class;
 * nothing happens while isListenerEnable() is false. handleCharacter decides whether a letter
 * joins the composing word or goes straight to the editor. The closing template methods tie the
 * base class to En's ID, number and switcher.
 */
package iqt.iqqi.inputmethod.En;

import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.belmero;

public class EnKeyboardActionListener extends BaseKeyboardActionListener{

	private final static String TAG = "===EnKeyboardActionListener";

	public EnKeyboardActionListener() {
		super();
		m12KEY = En.get12KEY();
        m12KEYDelayTime = 1100L;

	}	

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "onKey() code= "+primaryCode);
        
        if(isListenerEnable()){
        	switch(primaryCode){
        		case OnKeyFunctionCode.FUNC_12KEY_SYMBOLS:
        		    // Composing text is committed and multi-tap state cleared before the symbol
        		    // pad opens, so no half-built word carries over.
        		    IMECommonOperator.sendCompoTextAndClearAll();
        			m12KEY.MultiType_Clear();
        			switchTo12KeySymbolsKBD();
        			break;
        		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_EDU:
        		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_NET:
        		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_COM:
        		case OnKeyFunctionCode.FUNC_EN_KEYBOARD_WWW:
                    IMECommonOperator.sendCompoTextAndClearAll();
        			super.onKey(primaryCode, keyCodes);
        			break;
                case OnKeyFunctionCode.FUNC_EN_KEYBOARD_STYLE_SWITCH:
                    // Shift is turned off and its icon reset first, so the new panel style always
                    // starts unshifted.
                    En.getInputView().setShifted(false);
                    setShiftIconState(IMECommonOperator.ShiftNotUse);
                    keyboardStyleSwitch();
                    break;
                case OnKeyFunctionCode.FUNC_IME_LAYOUT_SWITCH:
                    sendCompoTextAndClearAll();
                    // The next layout is stored and the keyboards are rebuilt with the current IME
                    // options. Panel style 1 then reopens the 12-key pad with the lower-case
                    // English table, and any other style reopens the full keyboard.
                    int newKbdLayout = KeyboardFramwork.BaseKbdLayoutStyle.getNextKbdLayout();
                    KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(newKbdLayout);
                    En.getKeyboardSwitcher().resetKeyboard(En.getKeyboardSwitcher().getImeOptions());
                    if (En.getPanelStyle() == 1) {
                        En.getKeyboardSwitcher().toggle12Keyboard();
                        m12KEY.MultiType_KeyDefine(((MultiType)m12KEY).mEnglish);
                    } else {
                        En.getKeyboardSwitcher().toggleIME();
                    }
                    break;
        		default:
        			// '@' gets special handling only on the normal keyboard in panel style 1 with
        			// the customization flag on. A predicted composing word is first learned by
        			// the engine (unless the typed word is already the first candidate) and
        			// committed, then '@' goes through the 12-key symbol path.
        			if ((BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_NOMAL) 
        					&& (primaryCode == '@')
                            && En.getPanelStyle() == 1
                            && IQQIConfig.Customization.SUPPORT_HISENSE)  {
        				if (IMECommonOperator.getComposing().length() > 0 && IMECommonOperator.isPredicting()) {
        					//增加first win 是使用者打得，要直接學字
        					if (!IQQIConfig.Functions.SUPPORT_FIRST_CANDIDATE_IS_TYPING) {
        						belmero.IQ_LearnWord_SC(getCurrentIMENumber(), IMECommonOperator.getComposing().toString(), IMECommonOperator.getComposing().toString());
        					}
        					commitTyped(mService.getCurrentInputConnection());
        				}
        				refreshSymbol_12KEY(primaryCode);
        			}
        			else super.onKey(primaryCode, keyCodes);
        			break;
        	}
        }

    }

    @Override
    protected void wordsOperator(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "wordsOperator() primaryCode= "+primaryCode);
        
        if(!is12KeyPasswordField(primaryCode) && !autoSendIllegalLength(primaryCode)){
        	// When a domain-name setting is on, the text has not been sent and the composing text
        	// is longer than DOMAIN_NAME_MAX_TEXTSIZE, the letter is dropped. Otherwise it goes to
        	// sendIntoHandleLetter.
        	if ((IQQIConfig.Settings.DOMAIN_NAME_AT || IQQIConfig.Settings.DOMAIN_NAME_DOT) && !IMECommonOperator.isComposingTextSend()
        			&& (IMECommonOperator.getComposing().length() > IMECommonOperator.DOMAIN_NAME_MAX_TEXTSIZE)) {
        	} else {
                sendIntoHandleLetter(primaryCode, keyCodes);
        	}
        }
    }

    @Override
    protected void handleShift() {
        iqlog.i(TAG, "handleShift()");

        // Loads the lower-case table before the base shift handling runs; lockShiftKey below does
        // the same with the capital table.
        m12KEY.MultiType_Clear();
        m12KEY.MultiType_KeyDefine(En.get12KEY().mEnglish);
    	super.handleShift();
    }

	@Override
    protected void lockShiftKey() {
        iqlog.i(TAG, "lockShiftKey()");

		m12KEY.MultiType_Clear();
		m12KEY.MultiType_KeyDefine(En.get12KEY().mEnglish_Caps);
		super.lockShiftKey();
	}
    @Override
	protected void keyboardStyleSwitch() {
        IMECommonOperator.sendCompoTextAndClearAll();

        // Toggles the style between 0 and 1 (0 becomes 1, 1 becomes 0). The keyboards are cleared
        // so that toggleEnIME builds them for the new style.
        int newStyle = (En.getPanelStyle() + 1) % 2;
        En.setPanelStyle(newStyle);
        En.getKeyboardSwitcher().clearKeyboards();
        En.getKeyboardSwitcher().toggleEnIME();
		((EnKeyboard)En.getInputView().getKeyboard()).updateLayoutSwitchKeyIcon();
	}

    @Override
    protected void handleCharacter(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "handleCharacter()");

        BaseSlideOperator.recordComposingInfo();
        BaseSlideOperator.resetCursorPosition();
        resetPredict(primaryCode);
        primaryCode = transToShiftCase(primaryCode); //在內部做大小寫鍵
        // Walks back from the cursor one character at a time and reads the character i places
        // back. A character that is not a letter, space or line break turns prediction off.
        // Reaching whitespace or the start of the text stops the walk. For "ab1cd|", i=3 finds '1'
        // and stops predicting; for "x yz|", i=3 finds a space and leaves prediction as it was.
        if (IQQIConfig.Customization.SUPPORT_PANASONIC_AIR && En.getPanelStyle() != 1) {
            //往前檢查目前這個字，遇到非英文字母的符號就停止預測
        	int i = 1;
        	while (true) {
        		CharSequence prevChar = mService.getCurrentInputConnection().getTextBeforeCursor(i, 0);
            	if (prevChar != null && prevChar.length() > 0 && prevChar.charAt(0) != ' ' && prevChar.charAt(0) != '\n' && prevChar.charAt(0) != '\r'
            			&& (prevChar.charAt(0) < 'A' || prevChar.charAt(0) > 'Z') && (prevChar.charAt(0) < 'a' || prevChar.charAt(0) > 'z')) {
            		IMECommonOperator.setPredicting(false);
            		break;
            	}
            	if (prevChar == null || prevChar.length() != i || prevChar.charAt(0) == ' ' || prevChar.charAt(0) == '\n'
            			|| prevChar.charAt(0) == '\r') {
            		//表示到頭了或前面已是空白
            		break;
            	}
            	i++;
        	}
        }
        if(IMECommonOperator.isPredicting()) {

            sendFistLetterIsSymbol(primaryCode);
            String isAllow = sendIntoComposing(primaryCode, keyCodes);
            // On either error result the method returns early, so the base handleCharacter is
            // skipped.
            if(isAllow.equals("_ERROR_KEYCODE")|| isAllow.equals("_ERROR_INITIAL")) return;
            else if(!add12KeyWordComposor(isAllow, keyCodes)){
                BaseSlideOperator.addCharInsideWordComposer(primaryCode, keyCodes);
                if (mEszetIsShifted) BaseSlideOperator.addCharInsideWordComposer(primaryCode, keyCodes);
            }
            IMECommonOperator.updateSuggestions();
            IMECommonOperator.setComposingText(IMECommonOperator.getComposing().toString(), false);
        } else {
            // Without prediction, the character goes straight to the editor with no composing
            // text.
            mService.sendKeyChar((char)primaryCode);
        }
        super.handleCharacter(primaryCode, keyCodes);
    }
 
    @Override
	protected void switchTo12KeySymbolsKBD() {
        iqlog.i(TAG, "switchTo12KeySymbolsKBD()");

        super.switchTo12KeySymbolsKBD();
		
        m12KEY.MultiType_Clear();
		// Runs after the base switch, so the check sees the keyboard it has just selected: the
		// symbol table if the symbol pad is now showing, the English table otherwise.
		if(En.getKeyboardSwitcher().is12KeySymbolsKBD()) 
		    m12KEY.MultiType_KeyDefine(m12KEY.mSymbols);
		else
		    m12KEY.MultiType_KeyDefine(((MultiType)m12KEY).mEnglish);
	}
    
    /** Template Method **/
    @Override
    protected void updateShiftKeyState(EditorInfo attr) {
        // The attr argument is ignored; the service's current editor info is used instead.
        IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
    }

    @Override
    protected void switchInputMethod() {
        mService.switchInputMethod("IQ://circularswitch/En");
    }
    @Override
    protected String getCurrentImeID() {
        return En.getIMEID();
    }
    @Override
    protected int getCurrentIMENumber() {
        return En.getIMENumber();
    }
    
    @Override
    protected BaseKeyboardSwitcher getKeyboardSwitcher() {
        return En.getKeyboardSwitcher();
    }
}
