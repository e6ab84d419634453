package iqt.iqqi.inputmethod.Resource.PopupWindow;

/**
 * Opens and closes the popups over the keyboard: the key preview, the composing text popup, the
 * domain-name list and the situation candidates.
 */
public class PopupWindowController {

	private static SituationCandidate mSituationCandidate = new SituationCandidate();

	/** Popup of situation suggestions for the typed phrase. */
	public static class SituationCandidate {
		public void close() {
		}
	}

	public static void showPreview() {
	}

	public static void closePreview() {
	}

	public static void showComposingPopupWindow(String text, boolean isRightToLeft) {
	}

	public static void closeComposingPopupWindow() {
	}

	public static void showDomainNamePopupWindow() {
	}

	public static void clearPopupWindow() {
		closePreview();
		closeComposingPopupWindow();
		mSituationCandidate.close();
	}

	public static SituationCandidate getSituationCandidate() {
		return mSituationCandidate;
	}
}
