package iqt.iqqi.inputmethod.ZhuYin;

import iqt.iqqi.inputmethod.Resource.belmero;

/**
 * Insert-code mode (補音): extra Zhuyin symbols typed into a syllable already in composing. The
 * engine keeps the mode's state.
 */
public class InsertCodeMode {

	public boolean IsInsertCodeMode() {
		return belmero.IQ_IsInsertCodeMode_SC();
	}

	public void StartInsertCodeMode() {
	}

	public void CancelInsertCodeMode() {
		if (belmero.IQ_IsInsertCodeMode_SC())
			belmero.IQ_CancelInsertCodeMode_SC();
	}

	public void BackspaceInsertCode() {
	}

	public void InsertCode(String code) {
	}
}
