/*
 * Carries out the text-editing keys of the input method on the focused field: arrow moves, home
 * and end, select all, shift-based selection, cut, copy, paste, and a toggle that cuts the whole
 * text and later puts it back. ckeckTextToolBoxKeycode tells a caller whether a code belongs to
 * this set, and doTextToolBoxKeycode routes it to the matching method. Selection mode lives in
 * CommonConfig.TOOL_TEXT_BOX_SELECTED: turning it on sends a left-shift press, and closeSelection
 * sends the release, which cut and paste also call. The cut/restore buffer and its state are
 * static, so every instance shares them.
 */
package iqt.iqqi.inputmethod.Resource.Keycode;

import static iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode.*;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * 
 * 文字框，為輸入法專用的 複製、剪下、貼上、全選、選取、上下左右鍵功能
 *
 */
public class TextToolBox {
	private String TAG = getClass().getSimpleName();
	private InputMethodService mService;
	/**
	 * Holds the text removed by the last cut of the cut/restore toggle, put back on the next
	 * press.
	 */
	private static String mClearString = "";	// 剪下的文字bufer
	private static boolean mClearState = true;	// 文字框通用還原/剪下狀態操作（true可剪下，false可還原）
	
	public TextToolBox(InputMethodService service) {
		mService = service;
	}
	
	/**
	 * 判斷 荃來自 M+ 的Keycode
	 * @param keyCode
	 * @return
	 */
	public boolean ckeckTextToolBoxKeycode(int keyCode) {
		
		// True for the same codes that doTextToolBoxKeycode handles; the four arrow codes equal
		// Android's own key codes, so plain arrow keys also match.
		boolean bln_result = false;
		switch (keyCode) {
		// M+ 全選
		case FUNC_TEXT_TOOLBOX_ALL:
		// M+ 選取	
		case FUNC_TEXT_TOOLBOX_SELECT:
		// M+ 關閉文字選取
		case FUNC_TEXT_TOOLBOX_SELECT_UP:
		// M+ 方向鍵下
		case FUNC_TEXT_TOOLBOX_DPAD_DOWN:
		// M+ 方向鍵上
		case FUNC_TEXT_TOOLBOX_DPAD_UP:
		// M+ 方向鍵右
		case FUNC_TEXT_TOOLBOX_DPAD_RIGHT:
		// M+ 方向鍵左
		case FUNC_TEXT_TOOLBOX_DPAD_LEFT:
		// M+ 移到最前方
		case FUNC_TEXT_TOOLBOX_MOVE_HOME:
		// M+ 移到最後方
		case FUNC_TEXT_TOOLBOX_MOVE_END:
		// M+ 剪下
		case FUNC_TEXT_TOOLBOX_CUT:		
		// M+ 複製
		case FUNC_TEXT_TOOLBOX_COPY:	
		// M+ 貼上
		case FUNC_TEXT_TOOLBOX_PASTE:
		// M+ 文字框 剪下功能切換開關（剪下或還原）	
		case FUNC_TEXT_TOOLBOX_CLEAR_OR_RECOVERY:
		// M+ 將還原剪下狀態設定為初始值
		case FUNC_TEXT_TOOLBOX_RESET_CLEAR_OR_RECOVERY:
			bln_result = true;
			break;
		}
		
		return bln_result;
	}
	
	/*
	 * 執行由 M+ 軟鍵傳送的Keycode
	 * @param keyCode
	 */
	public void doTextToolBoxKeycode(int keyCode) {
		
		// Codes outside the set fall through and do nothing.
		switch (keyCode) {
		// M+ 全選
		case FUNC_TEXT_TOOLBOX_ALL:
			doTextToolBoxAll();
			break;
		// M+ 選取
		case FUNC_TEXT_TOOLBOX_SELECT:
			doTextToolBoxSelect();
			break;
		// M+ 方向鍵下
		case FUNC_TEXT_TOOLBOX_DPAD_DOWN:
			doTextToolBoxDpadDown();
			break;
		// M+ 方向鍵上
		case FUNC_TEXT_TOOLBOX_DPAD_UP:
			doTextToolBoxDpadUp();
			break;
		// M+ 方向鍵右
		case FUNC_TEXT_TOOLBOX_DPAD_RIGHT:
			doTextToolBoxDpadRight();
			break;
		// M+ 方向鍵左
		case FUNC_TEXT_TOOLBOX_DPAD_LEFT:
			doTextToolBoxDpadLeft();
			break;
		// M+ 移到最前方
		case FUNC_TEXT_TOOLBOX_MOVE_HOME:
			doTextToolBoxMoveHome();
			break;
		// M+ 移到最後方
		case FUNC_TEXT_TOOLBOX_MOVE_END:
			doTextToolBoxMoveEnd();
			break;
		// M+ 剪下	
		case FUNC_TEXT_TOOLBOX_CUT:
			doTextToolBoxCut();
			break;
		// M+ 複製	
		case FUNC_TEXT_TOOLBOX_COPY:
			doTextToolBoxCopy();
			break;
		// M+ 貼上
		case FUNC_TEXT_TOOLBOX_PASTE:
			doTextToolBoxPaste();
			break;
		// M+ 文字框 剪下功能切換開關（剪下或還原）	
		case FUNC_TEXT_TOOLBOX_CLEAR_OR_RECOVERY:
			doTextToolBoxClearOrRecovery();
			break;
		// M+ 關閉文字選取	
		case FUNC_TEXT_TOOLBOX_SELECT_UP:
			closeSelection();
			break;
		// M+ 將還原剪下狀態設定為初始值	
		case FUNC_TEXT_TOOLBOX_RESET_CLEAR_OR_RECOVERY:
			resetClearOrRecoveryState();
			break;
		}
	}
	
	/*
	 * M+ 方向鍵上
	 */
	public void doTextToolBoxDpadUp() {
		mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
	}
	
	/*
	 * M+ 方向鍵下
	 */
	public void doTextToolBoxDpadDown() {
		mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
	}
	
	/*
	 * M+ 方向鍵左
	 */
	public void doTextToolBoxDpadLeft() {
		mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
	}
	
	/*
	 * M+ 方向鍵右
	 */
	public void doTextToolBoxDpadRight() {
		mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
	}
	/*
	 * 移到最前方
	 */
	public void doTextToolBoxMoveHome() {
		// For Hebrew and Urdu the keys are swapped, so "move to front" sends MOVE_END;
		// doTextToolBoxMoveEnd mirrors this.
		if ((IMECommonOperator.getKeyboardIMEID().equals("Hebrew")) || (IMECommonOperator.getKeyboardIMEID().equals("Urdu"))) {
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_END);
		} else {
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
		}
	}
	/*
	 * 移到最後方
	 */
	public void doTextToolBoxMoveEnd() {
		if ((IMECommonOperator.getKeyboardIMEID().equals("Hebrew")) || (IMECommonOperator.getKeyboardIMEID().equals("Urdu"))) {
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
		} else {
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_END);
		}
	}
	
	/*
	 * M+ 全選
	 */
	public void doTextToolBoxAll() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			// The loop ends as soon as IMECommonOperator.getSelectedText() is non-null, so select
			// all is sent at most five times and not at all if text is already selected.
			int max_selAll_retry = 5;	//最多重試次數
			// 多次重試使反白生效
			for (int i = 0; i < max_selAll_retry && IMECommonOperator.getSelectedText() == null; i++) {
				ic.performContextMenuAction(android.R.id.selectAll);
			}
		}	
	}
	
	/*
	 * M+ 剪下
	 */
	public void doTextToolBoxCut() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.performContextMenuAction(android.R.id.cut);
		}
		//剪下後一併將文字框 選取狀態設定為off
		if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
			// Cutting ends selection mode, which also releases the held shift key.
			closeSelection();
		}
	}
	
	/*
	 * M+ 複製
	 */
	public void doTextToolBoxCopy() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.performContextMenuAction(android.R.id.copy);
		}
	}
	
	/*
	 * M+ 貼上
	 */
	public void doTextToolBoxPaste() {
		
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.performContextMenuAction(android.R.id.paste);
		}
		//貼上後一併將文字框 選取狀態設定為off
		if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
			closeSelection();
		}
	}
	
	/*
	 * M+ 選取建之執行
	 */
	public void doTextToolBoxSelect() {
		
		if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
			closeSelection();
		} else {
			CommonConfig.TOOL_TEXT_BOX_SELECTED = true;
			// Only the press is sent here; the matching release comes from closeSelection, so the
			// two must stay paired.
			KeyEvent shiftPressEvent = new KeyEvent(0,0,KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			InputConnection ic = mService.getCurrentInputConnection();
			if (ic != null) {
				ic.sendKeyEvent(shiftPressEvent);
			}
		}
	}
	
	/*
	 * 關閉文字選取功能
	 */
	private void closeSelection() {
		CommonConfig.TOOL_TEXT_BOX_SELECTED = false;
		
		// Uses the connection held by IMEServiceInfo, not mService, and skips the shift release
		// when there is none, though the flag is cleared either way.
		if (IMEServiceInfo.getCurrentInputConnection() != null) {
			KeyEvent shiftReleaseEvent = new KeyEvent(0,0,KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			IMEServiceInfo.getCurrentInputConnection().sendKeyEvent(shiftReleaseEvent);
		}
	}
	
	/*
	 * M+ 剪下/還原
	 * 
	 * 剪下狀態 mClearState(true)，動作先執行select，然後delete，
	 * 以及一併將現在字串為剪下到的字串存在mClearString，</br>
	 * 還原狀態 mClearState(false)，將bufer的字串貼入 </br>
	 */
	public void doTextToolBoxClearOrRecovery() {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			// The batch groups the select all, the read and the delete into one edit.
			ic.beginBatchEdit();
			// 檢查現在可否剪下
			if (mClearState) {
				// 執行剪下, 用改變狀態判斷還原狀態動作
				mClearState = false;
				mClearString = "";
				// 執行全選
				doTextToolBoxAll();	
				
				try {
					// The styled selection is copied to a plain String, so styling is not kept for
					// the restore.
					if (ic.getSelectedText(ic.GET_TEXT_WITH_STYLES) != null
							&& !ic.getSelectedText(ic.GET_TEXT_WITH_STYLES).equals("")) {
						mClearString = ic.getSelectedText(ic.GET_TEXT_WITH_STYLES).toString();
						//刪除
						mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
					}
				} catch (Exception e) {
					// On failure the state goes back to cut, so the next press tries cutting
					// again.
					iqlog.i(TAG, "ic.getSelectedText(ic.GET_TEXT_WITH_STYLES) is nullPointer");
					mClearState = true;
				}
				
			} else {
				// 處理還原
				// 此狀態判斷為上次已剪下，因此下次循環為可剪下的狀態
				mClearState = true;
				// 執行還原
				ic.commitText(mClearString, 1);
				
			}
			ic.endBatchEdit();
		}
		// 剪下字串為空時不改變剪下狀態，以防啟動下次循環時錯誤
		if (mClearState == false && (mClearString == null || mClearString.equals(""))) {
			// When nothing was cut, e.g. an empty field, the state is forced back to cut and the
			// keyboard is not redrawn.
			mClearState = true;
		} else {
			// The state is published and the keyboard redrawn so the key can show whether it will
			// cut or restore next.
			IMECommonOperator.setClearState(mClearState);
			// 通知剪下按鍵
			IMECommonOperator.setKeyboardInvalidate(true);
			IMEServiceInfo.getKeyboardView().invalidate();
		}
	}
	
	/**
	 * 
	 * 剪下/還原用狀態設定成預設值
	 *
	 */
	public static void resetClearOrRecoveryState() {
		// Static, so callers can reset the shared buffer and state without an instance; also
		// reached through FUNC_TEXT_TOOLBOX_RESET_CLEAR_OR_RECOVERY.
		mClearString = "";
		mClearState = true;	// 剪下/復原狀態(true剪下狀態，準備剪下，false反之)
	}
}
