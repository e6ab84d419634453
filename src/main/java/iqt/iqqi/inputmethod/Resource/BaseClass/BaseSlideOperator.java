/*
 * Tracks where the cursor sits inside an in-progress composing string when the keyboard-slide
 * setting is on, and edits that string at that point. All state is static, so every caller shares
 * one copy. The host reports the editor selection to updateComposingCursor, which stores the raw
 * offsets and may commit the text or push the cursor right. getComposingCursor turns those offsets
 * back into an index in the composing buffer. resetCursorPosition and recordComposingInfo take a
 * snapshot of position and length, which the add and delete methods use as their edit index.
 * startComposingTimer then schedules decideResetComposingCursorPosition, which may send left-arrow
 * key events.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.os.Handler;
import android.view.KeyEvent;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.belmero;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseSlideOperator {

    private static String TAG = BaseSlideOperator.class.getSimpleName();

    /**
     * Key code saved by startComposingTimer and read by the delayed task when it runs.
     */
    public static int mComposingCurrentKeyCode;
    private static boolean mKeyBoardSlid = false;
    private static boolean mComposingSlid = false;
    private static boolean mShowInputOccur = false;
    private static boolean mComposingCombinationSuccess = false;
    private static boolean mComposingOuterCombination = false;
    private static boolean mComposingCombination = false;
    /**
     * Cursor index inside the composing buffer, not an editor offset; resetComposingValue and an
     * empty buffer in updateComposingCursor set it back to 0.
     */
    private static int mComposingCursor = 0;
    private static String mCurrentOnPress = "";
    private static String mComposingFullcode = "";
    private static String mComposingText = "";
    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that first loads
     * this class, so that thread must have one, and the main thread does.
     */
    public static Handler mComposinghandler = new Handler();
    private static boolean mIsResetEnable = true;
    /**
     * The task reads mComposingCurrentKeyCode when it runs, not when it is posted, so a later
     * startComposingTimer call changes the key code it sees.
     */
    public static Runnable mComposingResetTask = new Runnable() {
        @Override
        public void run() {
            decideResetComposingCursorPosition(mComposingCurrentKeyCode);
        }
    };
    /**
     * Snapshot used as the edit index: an insert goes inside the text only while 0 <= position <
     * length, so a length of 0 always means append.
     */
    private static int mComposingPosition = 0;
    private static int mComposingLength = 0;

    /**
     * Raw editor offsets from the last updateComposingCursor call: the cursor, and the start and
     * end of the composing span.
     */
    private static int mCursorCurrent;
    private static int mCursorComposingStart;
    private static int mCursorComposingEnd;

    public static void setKeyBoardSlid(boolean slid) {
        mKeyBoardSlid = slid;
    }

    public static boolean isKeyBoardSlid() {
        return mKeyBoardSlid;
    }

    public static void setComposingSlid(boolean slid) {
        mComposingSlid = slid;
    }

    public static boolean isComposingSlid() {
        return mComposingSlid;
    }

    /**
     * Saves the current time as a string with millisecond precision; getCurrentOnPressGAP parses
     * it back.
     */
    public static void setCurrentOnPressTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        Date dt = new Date();
        try {
            dt = sdf.parse(sdf.format(dt));
            mCurrentOnPress = sdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the milliseconds since the last setCurrentOnPressTime, e.g. 10:00:00.100 stored and
     * 10:00:00.350 now gives 250. If the stored string fails to parse, the exception is printed
     * and dt1 keeps its own creation time, so the result is about zero.
     */
    public static Long getCurrentOnPressGAP() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        Date dt = new Date();
        Date dt1 = new Date();
        try {
            dt = sdf.parse(sdf.format(dt));
            dt1 = sdf.parse(mCurrentOnPress);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime() - dt1.getTime();
    }

    public static void setComposingCombination(boolean combine) {
        mComposingCombination = combine;
    }

    public static boolean isComposingCombination() {
        return mComposingCombination;
    }

    public static void setComposingOuterCombination(boolean combine) {
        mComposingOuterCombination = combine;
    }

    public static boolean isComposingOuterCombination() {
        return mComposingOuterCombination;
    }

    public static void setComposingCombinationSuccess(boolean state) {
        mComposingCombinationSuccess = state;
    }

    public static boolean isComposingCombinationSuccess() {
        return mComposingCombinationSuccess;
    }

    /**
     * Runs only with sliding enabled, the keyboard not sliding, the composing text slid, insert
     * mode off and a key other than the insert function. An empty buffer clears all slide state; a
     * cursor already at the end needs nothing.
     */
    public static void decideResetComposingCursorPosition(int keyCode) {
        if (IQQIConfig.Settings.KEYBOARD_SLID) {
            if (!isKeyBoardSlid()
                    && isComposingSlid()
                    && !IMECommonOperator.isComposingInsertMode()
                    && keyCode != OnKeyFunctionCode.FUNC_INSERT_CODE) {
                if (IMECommonOperator.getComposing().length() == 0) {
                    resetComposingValue();
                } else if (getComposingCursorPosition() != IMECommonOperator.getComposing().length()) {
                    switch (keyCode) {
                        // for these keys the cursor is only reset after a successful combination
                        case 711:
                        case 714:
                        case 715:
                        case 729:
                        case 32:
                            if (isComposingCombinationSuccess())
                                resetComposingCursorPosition();
                            break;
                        // During a combination only an outer combination resets the cursor; with
                        // no combination it always resets.
                        default:
                            if (isComposingCombination()) {
                                if (isComposingOuterCombination())
                                    resetComposingCursorPosition();
                            } else {
                                resetComposingCursorPosition();
                            }
                            break;
                    }
                }
            }
        }
    }

    public static void setResetCursorPositionEnable(boolean isEnable) {
        mIsResetEnable = isEnable;
    }

    /**
     * Sends one left arrow per character between the stored cursor and the buffer end, e.g. length
     * 5 and cursor 2 gives 3 presses; zero or a negative count sends none. When reset is disabled,
     * one call is skipped and reset is turned back on.
     */
    public static void resetComposingCursorPosition() {
        int move = IMECommonOperator.getComposing().length() - getComposingCursorPosition();
        if (!mIsResetEnable) {
            mIsResetEnable = true;
        } else {
            iqlog.i(TAG, "resetComposingCursorPosition Move:" + move);
            for (int i = 0; i < move; i++) {
                IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }
    }

    /**
     * Called with the editor selection; the offsets must be stored first because
     * setComposingCursorEnd and getComposingCursor read them.
     */
    public static void updateComposingCursor(int current, int candidatesStart, int candidatesEnd) {
        mCursorCurrent = current;
        mCursorComposingStart = candidatesStart;
        mCursorComposingEnd = candidatesEnd;
        if (IMECommonOperator.getComposing().length() == 0) {
            setComposingCursorPosition(0);
            setComposingCombination(false);
        }
        if (IQQIConfig.Settings.KEYBOARD_SLID) {
            // After an input start, a cursor outside the composing span ends composition: the
            // slide display text is committed, and the committed length is read before
            // clearComposing empties the buffer.
            if (isOnShowInputOccur() && (mCursorCurrent < mCursorComposingStart || mCursorCurrent > mCursorComposingEnd)
                    && IMECommonOperator.getComposing().length() > 0) {
                PopupWindowController.closeComposingPopupWindow();
                if (IMEServiceInfo.getService().getCurrentInputConnection() != null) {
                    IMEServiceInfo.getService().getCurrentInputConnection().commitText(mComposingText, 1);
                }
                mComposingText = "";
                IMECommonOperator.setCommittedLength(IMECommonOperator.getComposing().length());
                TextEntryState.acceptedTyped(IMECommonOperator.getComposing());
                IMECommonOperator.clearComposing();
                IMECommonOperator.getCandidateView().clearCandidateView();
                IMECommonOperator.updateSuggestions();
                resetComposingValue();
            }
            // Runs after the commit branch too, using the offsets stored above.
            setComposingCursorEnd();
        }
    }

    /**
     * combineStringLength is the span length minus the full-code length. In insert mode a cursor
     * inside the span moves right to its end, e.g. start 10, end 15 and cursor 12 gives 3 presses.
     * During a combination, when the span is shorter than the buffer, a cursor in the combined
     * part moves to its end, e.g. span 6, full code 2 and offset 1 gives 3.
     */
    public static void setComposingCursorEnd() {
        int cursorPosition = mCursorCurrent - mCursorComposingStart;
        int composingLength = mCursorComposingEnd - mCursorComposingStart;
        int combineStringLength = composingLength - getComposingFullcode().length();

        if (IMECommonOperator.isComposingInsertMode()) {
            if (cursorPosition >= 0 && cursorPosition < composingLength) {
                int move = composingLength - cursorPosition;
                for (int i = 0; i < move; i++) {
                    IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }

        } else if (isComposingCombination() && composingLength < IMECommonOperator.getComposing().length() && cursorPosition >= 0 && cursorPosition < combineStringLength) {
            int move = combineStringLength - cursorPosition;
            for (int i = 0; i < move; i++) {
                IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
    }

    /**
     * Earlier posts are not removed here; resetComposingTimer removes all pending posts of the
     * task.
     */
    public static void startComposingTimer(int keyCode) {
        mComposingCurrentKeyCode = keyCode;
        mComposinghandler.postDelayed(mComposingResetTask, 150);
    }

    public static void resetComposingTimer() {
        mComposinghandler.removeCallbacks(mComposingResetTask);
    }

    public static void setComposingCursorPosition(int position) {
        iqlog.i(TAG, "setComposingCursorPosition:" + position);
        mComposingCursor = position;
    }

    public static int getComposingCursorPosition() {
        return mComposingCursor;
    }

    /**
     * A cursor outside the span maps to the buffer end. During a combination the span holds
     * combined text followed by the full code: a cursor in the combined part maps to buffer length
     * minus full-code length, and a later one is shifted by the gap. Example: buffer 7, full code
     * 2, span 5 (combined part 3); offset 1 gives 5, and offset 4 gives 4 + (7 - 2 - 3) = 6.
     */
    public static int getComposingCursor() {
        int cursorPosition = mCursorCurrent;
        int composingLength;
        int combineStringLength;
        if (mCursorCurrent >= mCursorComposingStart && mCursorCurrent <= mCursorComposingEnd) {
            if (isComposingCombination()) {
                cursorPosition = mCursorCurrent - mCursorComposingStart;
                composingLength = mCursorComposingEnd - mCursorComposingStart;
                combineStringLength = composingLength - getComposingFullcode().length();
                if (cursorPosition < combineStringLength) {
                    cursorPosition = IMECommonOperator.getComposing().length() - getComposingFullcode().length();
                } else if ((cursorPosition) >= combineStringLength && cursorPosition <= composingLength) {
                    cursorPosition = (mCursorCurrent - mCursorComposingStart) +
                            (IMECommonOperator.getComposing().length() - getComposingFullcode().length() - combineStringLength);
                }
            } else {
                cursorPosition = mCursorCurrent - mCursorComposingStart;
            }
        } else {
            cursorPosition = IMECommonOperator.getComposing().length();
        }
        return cursorPosition;
    }

    /**
     * Checks only the inner characters of the slide text and returns the last index holding the
     * escaped marker; the result is -1 when none is found or the text is shorter than 3.
     */
    public static int getComposingInsertCodePosition() {
        String comparePart = "";
        int insertCodePosition = -1;
        for (int i = 1; i < mComposingText.length() - 1; i++) {
            comparePart = mComposingText.substring(i, i + 1);
            if (comparePart.equals("\u2190")) {
                insertCodePosition = i;
            }
        }
        return insertCodePosition;
    }

    public static void setSlideComposingText(String text) {
        mComposingText = text;
    }

    public static String getComposingFullcode() {
        return mComposingFullcode;
    }

    public static void setComposingFullcode(String code) {
        mComposingFullcode = code;
    }

    /**
     * True only when removing the underscore and the four escaped marks leaves the length
     * unchanged.
     */
    public static boolean hasNoToneMark(String composing) {
        String s = composing
                .replace("_", "")
                .replace("\u02d9", "")
                .replace("\u02ca", "")
                .replace("\u02c7", "")
                .replace("\u02cb", "");
        return composing.length() == s.length();
    }

    public static void setOnShowInputOccur(boolean show) {
        mShowInputOccur = show;
    }

    public static boolean isOnShowInputOccur() {
        return mShowInputOccur;
    }

    /**
     * Clears the slide flag, the combination, the cursor and the snapshot together, so none of
     * them keeps a stale value.
     */
    public static void resetComposingValue() {
        setComposingSlid(false);
        setComposingCombination(false);
        setComposingCursorPosition(0);
        belmero.IQ_DoneInsertCodeMode_SC();
        mComposingPosition = 0;
        mComposingLength = 0;
    }

    public static int getSlideComposingPosition() {
        return mComposingPosition;
    }

    public static int getSlideComposingLength() {
        return mComposingLength;
    }

    public static void incrementComposingPosition() {
        mComposingPosition++;
    }

    public static void recordComposingInfo() {
        mComposingPosition = getComposingCursorPosition();
        mComposingLength = IMECommonOperator.getComposing().length();
    }

    /**
     * resetCursorPosition runs first so that an input start refreshes the snapshot. Inside the
     * text the character is spliced in, e.g. "abcd" at position 2 with 'x' gives "abxcd" and
     * cursor 3. A result holding one of the marks is also sent to the editor. The cursor is set
     * from the snapshot in the append case as well.
     */
    public static void addCharInsideComposing(int primaryCode) {
        resetCursorPosition();
        String imeId, tempStart, tempEnd;
        if (IQQIConfig.Settings.KEYBOARD_SLID && mComposingPosition >= 0 && mComposingPosition < mComposingLength) {
            iqlog.i(TAG, "Insert Inside Composing Position:" + getComposingCursorPosition());
            tempStart = IMECommonOperator.getComposing().substring(0, mComposingPosition);
            tempEnd = IMECommonOperator.getComposing().substring(mComposingPosition);
            if (!hasNoToneMark(tempStart + (char) primaryCode + tempEnd)) {
                IMECommonOperator.setComposingText(tempStart + (char) primaryCode + tempEnd, false);
            }
            StringBuilder temp = new StringBuilder();
            temp.append(tempStart + Character.toString((char) primaryCode) + tempEnd);
            IMECommonOperator.setComposing(temp);
        } else {
            IMECommonOperator.getComposing().append((char) primaryCode);
        }
        if (IQQIConfig.Settings.KEYBOARD_SLID) {
            imeId = IMECommonOperator.getKeyboardIMEID();
            if (imeId.equals("Arabic") || imeId.equals("Hebrew") || imeId.equals("Persian") || imeId.equals("Urdu") || imeId.equals("Japan")) {
                setComposingSlid(false);
            } else {
                setComposingSlid(true);
            }
            setComposingCursorPosition(mComposingPosition + 1);
        }
    }

    /**
     * Uses the same snapshot index as addCharInsideComposing so that the word entries stay aligned
     * with the buffer characters.
     */
    public static void addCharInsideWordComposer(int primaryCode, int[] keyCodes) {
        if (IQQIConfig.Settings.KEYBOARD_SLID && mComposingPosition >= 0 && mComposingPosition < mComposingLength) {
            IMECommonOperator.getWord().addByIndex(mComposingPosition, primaryCode, keyCodes);
        } else {
            IMECommonOperator.getWord().add(primaryCode, keyCodes);
        }
    }

    /**
     * Deletes the character before the snapshot position, e.g. position 3 removes index 2, and
     * removes the word entry only if one exists at that index. With content and position 0 it
     * returns true without deleting. The 12-key panel and layout 1 instead clear the slide flag.
     */
    public static boolean deleteCharInsideWordComposer() {
        boolean isInMiddle = false;
        if (!KeyboardFramwork.BaseKbdLayoutStyle.is12KeyPanel() &&
                KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() != 1) {
            if (isComposingSlid()) {
                if (IQQIConfig.Settings.KEYBOARD_SLID && mComposingPosition > 0 && mComposingPosition < mComposingLength) {
                    iqlog.i(TAG, "Delete Inside Composing Position:" + getComposingCursorPosition());
                    IMECommonOperator.getComposing().deleteCharAt(mComposingPosition - 1);
                    if (IMECommonOperator.getWord().size() > mComposingPosition - 1) {
                        IMECommonOperator.getWord().deleteByIndex(mComposingPosition - 1);
                    }
                    isInMiddle = true;
                } else if (IQQIConfig.Settings.KEYBOARD_SLID && mComposingLength > 0 && mComposingPosition == 0) {
                    isInMiddle = true;
                }
            }
        } else {
            setComposingSlid(false);
        }
        return isInMiddle;
    }

    /**
     * Acts once per input start: it turns the editor offsets into a buffer index, clears the flag,
     * and copies that index into the snapshot position.
     */
    public static void resetCursorPosition() {
        if (IQQIConfig.Settings.KEYBOARD_SLID && isOnShowInputOccur()) {
            setComposingCursorPosition(getComposingCursor());
            setOnShowInputOccur(false);

            mComposingPosition = getComposingCursorPosition();
        }
    }
}
