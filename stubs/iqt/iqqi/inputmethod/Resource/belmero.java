package iqt.iqqi.inputmethod.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;

/**
 * Stand-in for the native input engine belmero, whose library can't be had. Each engine IME type
 * (the IME number) reads its words from a data file in the assets, one "word" or "code<TAB>word" a
 * line, most used first. Candidates are the words whose code starts with the typed code (fuzzy) or
 * equals it, learned words first, case ignored. Conversion and prediction give their input back
 * where there is no data, and insert-code mode is off when idle.
 */
public class belmero {

	private static final String TAG = "===belmero";

	/** The data file of each engine IME type, in the assets. */
	private static final Map<Integer, String> DATA = new HashMap<Integer, String>();
	static {
		DATA.put(0, "belmero/en.txt");
		DATA.put(2, "belmero/zhuyin.txt");
	}

	private static final Map<Integer, List<String[]>> mWords = new HashMap<Integer, List<String[]>>();
	private static final Map<Integer, List<String[]>> mLearned = new HashMap<Integer, List<String[]>>();
	private static List<String> mLastCandidates = new ArrayList<String>();

	public static int IQ_Initial_SC(String libPath, String packagePath, StringBuffer errorList) {
		mWords.clear();
		return 0;
	}

	/** The entries {code, word} of an IME type: its learned words, then its data file. */
	private static List<String[]> entries(int imeType) {
		if (!mWords.containsKey(imeType)) {
			List<String[]> words = new ArrayList<String[]>();
			String file = DATA.get(imeType);
			if (file != null && IMEServiceInfo.getService() != null) {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(IMEServiceInfo.getService().getAssets().open(file), "UTF-8"));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						int tab = line.indexOf('\t');
						if (line.length() > 0)
							words.add(tab < 0 ? new String[] { line, line } : new String[] { line.substring(0, tab), line.substring(tab + 1) });
					}
					in.close();
				} catch (IOException e) {
					iqlog.i(TAG, "no data " + file + ": " + e);
				}
			}
			mWords.put(imeType, words);
		}
		List<String[]> all = new ArrayList<String[]>(learned(imeType));
		all.addAll(mWords.get(imeType));
		return all;
	}

	private static List<String[]> learned(int imeType) {
		if (!mLearned.containsKey(imeType))
			mLearned.put(imeType, new ArrayList<String[]>());
		return mLearned.get(imeType);
	}

	private static List<String> candidates(int imeType, String code, boolean fuzzy) {
		List<String> found = new ArrayList<String>();
		String typed = code.toLowerCase(Locale.US);
		for (String[] entry : entries(imeType)) {
			String key = changJieCode(imeType, entry[0]).toLowerCase(Locale.US);
			if ((fuzzy ? key.startsWith(typed) : key.equals(typed)) && !found.contains(entry[1]))
				found.add(entry[1]);
		}
		return found;
	}

	public static int IQ_GetCandidates_SC(int imeType, String code, boolean fuzzy, int start, int option, int max,
			String[] out) {
		mLastCandidates = imeType == ZHUYIN ? zhuyinCandidates(code) : candidates(imeType, code, fuzzy);
		int count = 0;
		for (int i = start; i < mLastCandidates.size() && count < max && count < out.length; i++)
			out[count++] = mLastCandidates.get(i);
		return count;
	}

	public static int IQ_GetCandidateCount_SC(int imeType, String code, boolean fuzzy, int codeChangeMode) {
		if (imeType == ZHUYIN)
			return zhuyinCharacterCount(code);
		return candidates(imeType, code, fuzzy).size();
	}

	/** The one-character words among the last candidates. */
	public static int IQ_GetCandidatesFitOneWord_SC(int max, String[] out) {
		int count = 0;
		for (String word : mLastCandidates) {
			if (word.length() == 1 && count < max && count < out.length)
				out[count++] = word;
		}
		return count;
	}


	/** The word is offered first for its code from now on. */
	public static void IQ_LearnWord_SC(int imeNumber, String code, String word) {
		List<String[]> learned = learned(imeNumber);
		for (int i = learned.size() - 1; i >= 0; i--) {
			if (learned.get(i)[1].equals(word))
				learned.remove(i);
		}
		learned.add(0, new String[] { code, word });
	}

	public static void IQ_MultiType_KeyDefine_SC(String keyDefine, boolean loop) {
	}

	/** The cloud's AES IV, in Base64: a stand-in value of this project ("stand-in IV 1234"). */
	public static String IQ_GetIVKey() {
		return "c3RhbmQtaW4gSVYgMTIzNA==";
	}

	/** The seed of the cloud's key-sealing key: a stand-in value of this project. */
	public static String IQ_GetPrivateKey() {
		return "stand-in private key";
	}

	// ---- Zhuyin (IME type 2): syllables and words from belmero/zhuyin.txt ("code<TAB>word", each
	// syllable of a code ending in its tone mark, "_" for the first tone), Traditional to Simplified
	// from belmero/ct2cs.txt (one "TS" character pair a line), and the insert-code mode. ----

	private static final int ZHUYIN = 2;
	private static final String ZHUYIN_TONES = "_\u02ca\u02c7\u02cb\u02d9";
	private static Map<Character, Character> mCT2CS;
	private static boolean mInsertCodeMode = false;

	/** The syllables of a Zhuyin code, each with its tone; an unfinished last one has none. */
	private static List<String> zhuyinSyllables(String code) {
		List<String> syllables = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < code.length(); i++) {
			if (ZHUYIN_TONES.indexOf(code.charAt(i)) >= 0 || i == code.length() - 1) {
				syllables.add(code.substring(start, i + 1));
				start = i + 1;
			}
		}
		return syllables;
	}

	/** The words of exactly this code; an unfinished code also gives the words it begins. */
	private static List<String> zhuyinWords(String code) {
		return candidates(ZHUYIN, code, ZHUYIN_TONES.indexOf(code.charAt(code.length() - 1)) < 0);
	}

	/** The words of the whole code first, then those of its first syllables, longest first. */
	private static List<String> zhuyinCandidates(String code) {
		List<String> found = new ArrayList<String>();
		List<String> syllables = zhuyinSyllables(code);
		for (int n = syllables.size(); n > 0; n--) {
			for (String word : zhuyinWords(join(syllables, 0, n))) {
				if (!found.contains(word))
					found.add(word);
			}
		}
		return found;
	}

	/** How many characters the syllable has (or, unfinished, the syllables it begins). */
	private static int zhuyinCharacterCount(String code) {
		int count = 0;
		for (String word : code.length() == 0 ? new ArrayList<String>() : zhuyinWords(code))
			count += word.length() == 1 ? 1 : 0;
		return count;
	}

	private static String join(List<String> syllables, int from, int to) {
		StringBuilder code = new StringBuilder();
		for (int i = from; i < to; i++)
			code.append(syllables.get(i));
		return code.toString();
	}

	/**
	 * The most used words of the finished syllables, the longest word that fits first; a syllable
	 * with no word and an unfinished one stay as typed.
	 */
	public static String IQ_GetPredictedSentence_SC(String composing) {
		StringBuilder sentence = new StringBuilder();
		List<String> syllables = zhuyinSyllables(composing == null ? "" : composing);
		for (int i = 0; i < syllables.size();) {
			int n = syllables.size() - i;
			List<String> words = candidates(ZHUYIN, join(syllables, i, i + n), false);
			for (; words.isEmpty() && n > 1; n--)
				words = candidates(ZHUYIN, join(syllables, i, i + n - 1), false);
			sentence.append(words.isEmpty() ? syllables.get(i) : words.get(0));
			i += n;
		}
		return sentence.toString();
	}

	/** Each character of the table in its Simplified form; the others as they are. */
	public static String IQ_GetCT2CSData_SC(String text) {
		if (text == null)
			return "";
		if (mCT2CS == null && IMEServiceInfo.getService() != null) {
			mCT2CS = new HashMap<Character, Character>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(IMEServiceInfo.getService().getAssets().open("belmero/ct2cs.txt"), "UTF-8"));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.length() == 2)
						mCT2CS.put(line.charAt(0), line.charAt(1));
				}
				in.close();
			} catch (IOException e) {
				iqlog.i(TAG, "no data ct2cs: " + e);
			}
		}
		StringBuilder simplified = new StringBuilder(text);
		for (int i = 0; mCT2CS != null && i < simplified.length(); i++) {
			if (mCT2CS.containsKey(simplified.charAt(i)))
				simplified.setCharAt(i, mCT2CS.get(simplified.charAt(i)));
		}
		return simplified.toString();
	}

	public static boolean IQ_IsInsertCodeMode_SC() {
		return mInsertCodeMode;
	}

	public static void IQ_StartInsertCodeMode_SC() {
		mInsertCodeMode = true;
	}

	/** Ends the mode; the codes inserted are dropped by the caller. */
	public static void IQ_CancelInsertCodeMode_SC() {
		mInsertCodeMode = false;
	}

	/** Ends the mode; the codes inserted stay in the composing. */
	public static void IQ_DoneInsertCodeMode_SC() {
		mInsertCodeMode = false;
	}

	/* ---- Cangjie (IME type 3): codes are radicals, e.g. "日月" for 明 ---- */

	static {
		DATA.put(3, "belmero/changjie.txt");
	}

	/** Fast Cangjie keys a character by the first and last radicals of its code. */
	private static String changJieCode(int imeType, String code) {
		if (imeType != 3 || !KeyCodeMapping.IS_CHANGJIE_FAST || code.length() < 3)
			return code;
		return code.charAt(0) + code.substring(code.length() - 1);
	}

	/** Forgets a learned word of an IME type; the count of entries removed. */
	public static int IQ_DeleteLearnedWord_SC(int imeNumber, String word) {
		int removed = 0;
		for (Iterator<String[]> it = learned(imeNumber).iterator(); it.hasNext();) {
			if (it.next()[1].equals(word)) {
				it.remove();
				removed++;
			}
		}
		return removed;
	}
}
