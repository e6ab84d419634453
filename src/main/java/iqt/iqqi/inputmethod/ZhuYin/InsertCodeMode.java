/*
 * Tracks where insert-code mode puts its codes in the shared composing text, while the engine
 * (belmero) tracks whether the mode is on. Start fixes mStart and zeroes mCount, and InsertCode
 * and BackspaceInsertCode grow and shrink the run of codes at mStart. After each change, show()
 * rebuilds the word composer, suggestions, cursor and composing text from the composing buffer.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.ZhuYin.config.ZhuYinConfig;

/**
 * Insert-code mode (補音): a syllable typed into the composing at the composing cursor (its end when
 * the cursor is not inside), up to ZhuYinConfig.NumberOfICM codes; its tone mark ends the mode and
 * the syllable stays. The engine keeps whether the mode is on; this keeps where the codes go and how
 * many there are. While it is on, the composing shows the predicted text around an arrow and the
 * codes as typed.
 */
public class InsertCodeMode {

	/**
	 * Index in the composing where the inserted codes begin.
	 */
	private int mStart;
	/**
	 * How many characters have been inserted at mStart so far.
	 */
	private int mCount;

	public boolean IsInsertCodeMode() {
		return belmero.IQ_IsInsertCodeMode_SC();
	}

	public void StartInsertCodeMode() {
		int length = IMECommonOperator.getComposing().length();
		int cursor = BaseSlideOperator.getComposingCursorPosition();
		// Only a cursor strictly inside the composing counts. With length 6, cursor 3 gives mStart
		// 3, but cursor 0 or 6 gives 6, the end.
		mStart = cursor > 0 && cursor < length ? cursor : length;
		mCount = 0;
		// The engine mode is started before show(), because show() reads it to decide whether to
		// draw the arrow.
		belmero.IQ_StartInsertCodeMode_SC();
		show();
	}

	/** Leaves the mode and takes the codes inserted out of the composing again. */
	public void CancelInsertCodeMode() {
		if (belmero.IQ_IsInsertCodeMode_SC()) {
			// The delete only runs while the composing still holds the whole inserted range, so a
			// shortened buffer cannot cause an out-of-range delete.
			if (IMECommonOperator.getComposing().length() >= mStart + mCount)
				IMECommonOperator.getComposing().delete(mStart, mStart + mCount);
			belmero.IQ_CancelInsertCodeMode_SC();
			show();
		}
	}

	/** Takes the last code inserted out; with none left the mode ends. */
	public void BackspaceInsertCode() {
		if (mCount == 0) {
			CancelInsertCodeMode();
		} else {
			// The pre-decrement removes the last inserted code: with mStart 3 and mCount 2, index
			// 4 is deleted and mCount becomes 1.
			IMECommonOperator.getComposing().deleteCharAt(mStart + --mCount);
			show();
		}
	}

	public void InsertCode(String code) {
		// The total number of codes is capped at NumberOfICM. A code that would pass the cap is
		// not inserted, but show() still runs.
		if (mCount + code.length() <= ZhuYinConfig.NumberOfICM) {
			IMECommonOperator.getComposing().insert(mStart + mCount, code);
			mCount += code.length();
			// A tone-mark code tells the engine the syllable is done. mCount is kept and nothing
			// is deleted, so the syllable stays in the composing.
			if ("_\u02ca\u02c7\u02cb\u02d9".contains(code))
				belmero.IQ_DoneInsertCodeMode_SC();
		}
		show();
	}

	private void show() {
		String composing = IMECommonOperator.getComposing().toString();
		// The word composer is rebuilt one key per composing character, so the suggestions follow
		// the edited buffer.
		IMECommonOperator.getWord().reset();
		for (int i = 0; i < composing.length(); i++)
			IMECommonOperator.getWord().add(composing.charAt(i), new int[] { composing.charAt(i) });
		IMECommonOperator.updateSuggestions();
		// While the mode is on, the cursor sits after the inserted codes; otherwise it goes to the
		// end of the composing.
		BaseSlideOperator.setComposingCursorPosition(IsInsertCodeMode() ? mStart + mCount : composing.length());
		// For composing "ABCDE" with mStart 2 and mCount 1, the text shown is predict("AB") + "←"
		// + "C" + predict("DE"). The codes themselves are shown raw.
		if (IsInsertCodeMode())
			IMECommonOperator.setComposingText(predict(composing.substring(0, mStart)) + "\u2190"
					+ composing.substring(mStart, mStart + mCount) + predict(composing.substring(mStart + mCount)), false);
		else
			IMECommonOperator.setComposingText(predict(composing), false);
	}

	private static String predict(String code) {
		String text = belmero.IQ_GetPredictedSentence_SC(code);
		// Converted through IQ_GetCT2CSData_SC only when CANDIDATE_TC_TO_SC_OUTPUT is set.
		return IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT ? belmero.IQ_GetCT2CSData_SC(text) : text;
	}
}
