package iqt.iqqi.inputmethod.Resource;

/**
 * Stand-in for the native input engine (word lists, sentence prediction, Traditional to
 * Simplified conversion, insert-code mode and keys). It loads no library and holds no data:
 * lookups find nothing, conversions and predictions give their input back, and no insert-code
 * mode is ever active.
 */
public class belmero {

	public static int IQ_Initial_SC(String libPath, String packagePath, StringBuffer errorList) {
		return 0;
	}

	public static int IQ_GetCandidates_SC(int imeType, String code, boolean fuzzy, int start, int option, int max,
			String[] out) {
		return 0;
	}

	public static int IQ_GetCandidateCount_SC(int imeType, String code, boolean fuzzy, int codeChangeMode) {
		return 0;
	}

	public static int IQ_GetCandidatesFitOneWord_SC(int max, String[] out) {
		return 0;
	}

	public static String IQ_GetPredictedSentence_SC(String composing) {
		return composing == null ? "" : composing;
	}

	public static String IQ_GetCT2CSData_SC(String text) {
		return text == null ? "" : text;
	}

	public static void IQ_LearnWord_SC(int imeNumber, String code, String word) {
	}

	public static boolean IQ_IsInsertCodeMode_SC() {
		return false;
	}

	public static void IQ_CancelInsertCodeMode_SC() {
	}

	public static void IQ_DoneInsertCodeMode_SC() {
	}

	public static void IQ_MultiType_KeyDefine_SC(String keyDefine, boolean loop) {
	}

	public static String IQ_GetIVKey() {
		return "";
	}

	public static String IQ_GetPrivateKey() {
		return "";
	}
}
