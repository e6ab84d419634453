/*
 * Each popup is kept in one static field. Anchor views and the input connection are read from
 * IMEServiceInfo, so a popup shows only once its anchor view is registered and attached to a
 * window. Each show method checks its setting and anchor, builds or reuses the popup, measures the
 * content and places it just above the anchor with showAtLocation. The domain list also installs a
 * key listener through IMECommonOperator so that D-pad keys drive it. clearPopupWindow closes
 * every popup in one call.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmero.gptv.keyboard.feature.account.AccountMemoryData;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig.Settings;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

/**
 * Opens and closes the popups over the keyboard: the key preview, the composing text popup, the
 * domain-name list and the situation candidates.
 */
public class PopupWindowController {
	private static final String TAG = PopupWindowController.class.getSimpleName();

	/** The domains offered after the "@" of an e-mail address, and after a "." in its domain. */
	private static final String[] DOMAIN_AT = { "gmail.com", "yahoo.com", "hotmail.com", "outlook.com" };
	/**
	 * These entries follow the '.' the user has already typed, so they carry no leading dot.
	 */
	private static final String[] DOMAIN_DOT = { "com", "net", "org", "edu" };

	private static PreviewPopupWindow mPreview;
	/**
	 * The key being previewed is compared by identity, so a held key is not shown again each time
	 * showPreview runs; closePreview resets it.
	 */
	private static Keyboard.Key mPreviewKey;
	private static PopupWindow mComposingPopup;
	private static PopupWindow mDomainPopup;
	/**
	 * Index of the highlighted child of the domain list, or -1 when nothing is highlighted; it is
	 * set back to -1 each time the list is shown.
	 */
	private static int mDomainFocus;
	/**
	 * Created at class load, so clearPopupWindow and getSituationCandidate never see null.
	 */
	private static SituationCandidate mSituationCandidate = new SituationCandidate();

	/** Popup of situation suggestions for the typed phrase. */
	public static class SituationCandidate {
		public void close() {
		}
	}

	/**
	 * Shows the preview of the key pressed on the keyboard view above it, while the key-preview
	 * setting is on. A key already previewed keeps its preview.
	 */
	public static void showPreview() {
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		if (!Settings.SUPPORT_KEYBOARD_PREVIEW || !Settings.KEYBOARD_PREVIEW || view == null || view.getKeyboard() == null)
			return;
		// Only the first pressed key found is previewed; if no key is pressed, the method returns
		// and leaves the current preview as it is.
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.pressed) {
				if (key != mPreviewKey) {
					int[] location = new int[2];
					view.getLocationInWindow(location);
					mPreviewKey = key;
					// The preview is placed at the view's window position plus the key's offset
					// inside the view.
					mPreview = new PreviewPopupWindow(view.getContext(), view, location[0] + key.x, location[1] + key.y, key);
					mPreview.showPreview();
				}
				return;
			}
		}
	}

	public static void closePreview() {
		if (mPreview != null)
			mPreview.close();
		mPreviewKey = null;
	}

	/** Composing-buffer mode 1: the composing text in a popup above the candidate bar. */
	public static void showComposingPopupWindow(String text, boolean isRightToLeft) {
		View anchor = IMEServiceInfo.getCandidateViewContainer();
		// The popup sits above the candidate bar while that bar is shown, and above the keyboard
		// otherwise.
		if (anchor == null || !anchor.isShown())
			anchor = IMEServiceInfo.getKeyboardView();
		// A view without a window token is not attached to a window and cannot host a popup, so
		// nothing is shown.
		if (anchor == null || anchor.getWindowToken() == null)
			return;
		// The text view and popup are built once and reused; later calls change only the text,
		// direction and position. Because the popup is not touchable, touches reach the keyboard
		// beneath it.
		if (mComposingPopup == null) {
			TextView textView = new TextView(anchor.getContext());
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			textView.setPadding(12, 4, 12, 4);
			mComposingPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mComposingPopup.setClippingEnabled(false);
			mComposingPopup.setTouchable(false);
		}
		TextView textView = (TextView) mComposingPopup.getContentView();
		textView.setText(text);
		textView.setTextDirection(isRightToLeft ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
		// Measuring first gives the height that puts the popup's bottom edge on the anchor's top:
		// with the anchor at y=900 and text 60 px tall, y is 840.
		textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		int y = location[1] - textView.getMeasuredHeight();
		// update moves a popup that is already showing; -1 keeps its current width and height.
		if (mComposingPopup.isShowing())
			mComposingPopup.update(location[0], y, -1, -1);
		else
			mComposingPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
	}

	public static void closeComposingPopupWindow() {
		if (mComposingPopup != null)
			mComposingPopup.dismiss();
	}

	/**
	 * After the "@" of an e-mail address being typed, or after a "." in its domain, lists the text
	 * that completes it: the rest of each remembered account that starts with the address, then
	 * the common domains. A choice types its text; Back closes the list and the D-pad moves along
	 * it. Any other text closes it.
	 */
	public static void showDomainNamePopupWindow() {
		closeDomainNamePopupWindow();
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		KeyboardViewFramework view = IMEServiceInfo.getKeyboardView();
		if (ic == null || view == null || view.getWindowToken() == null || !view.isShown())
			return;
		// Only the last 50 characters are read, and the address is the text after the last
		// whitespace. With limit -1, split keeps a trailing empty word, so text ending in a space
		// gives an empty address and no popup.
		CharSequence before = ic.getTextBeforeCursor(50, 0);
		String[] words = before == null ? new String[0] : before.toString().split("\\s", -1);
		String address = words.length == 0 ? "" : words[words.length - 1];
		int at = address.indexOf('@');
		String[] domains;
		// The @ case needs at least one character before the '@' and nothing after it, as in
		// "joe@". The dot case needs a final '.' more than two characters past the '@':
		// "joe@mail." gives 9-3=6 and passes, while "joe@." gives 5-3=2 and is rejected.
		if (Settings.DOMAIN_NAME_AT && at > 0 && at == address.length() - 1)
			domains = DOMAIN_AT;
		else if (Settings.DOMAIN_NAME_DOT && at > 0 && address.endsWith(".") && address.length() - at > 2)
			domains = DOMAIN_DOT;
		else
			return;

		ArrayList<String> choices = new ArrayList<String>();
		String[] accounts = new AccountMemoryData(view.getContext()).SQLiteData();
		for (int i = 0; accounts != null && i < accounts.length; i++) {
			if (accounts[i].startsWith(address) && accounts[i].length() > address.length()
					&& !choices.contains(accounts[i].substring(address.length())))
				choices.add(accounts[i].substring(address.length()));
		}
		// The fixed domains come next, so a domain already offered by an account appears once, at
		// the account's position.
		for (String domain : domains) {
			if (!choices.contains(domain))
				choices.add(domain);
		}

		Context context = view.getContext();
		final View content = View.inflate(context, R.layout.iqqi_popupwindow_defaultdomain, null);
		final LinearLayout root = (LinearLayout) content.findViewById(R.id.iqqi_popupwindow_defaultdomain_root);
		for (final String choice : choices) {
			TextView item = new TextView(context);
			item.setText(choice);
			item.setTextColor(Color.BLACK);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			item.setPadding(16, 8, 16, 8);
			item.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickDomain(choice);
				}
			});
			root.addView(item);
		}
		iqlog.i(TAG, "showDomainNamePopupWindow() " + address + " " + choices);

		final PopupWindow popup = new PopupWindow(content, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setClippingEnabled(false);
		// The identity check stops an older popup's late dismiss from removing the key listener
		// installed for a newer one.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDomainPopup == popup)
					IMECommonOperator.setPopupOnKeyListener(null);
			}
		});
		mDomainPopup = popup;
		mDomainFocus = -1;
		IMECommonOperator.addResourceDialog(popup);
		IMECommonOperator.setPopupOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key-up and other actions are consumed, so each press moves or selects only once.
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					return true;
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter with nothing highlighted closes the list without typing anything.
					if (mDomainFocus >= 0)
						pickDomain(((TextView) root.getChildAt(mDomainFocus)).getText().toString());
					else
						closeDomainNamePopupWindow();
					return true;
				}
				// Left and up step back; every other key steps forward.
				int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
				// The clamp keeps the index in range. From -1, the first press of any direction
				// gives 0, and at the last item a further forward press stays there.
				int focus = Math.max(0, Math.min(root.getChildCount() - 1, mDomainFocus + step));
				if (mDomainFocus >= 0)
					root.getChildAt(mDomainFocus).setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
				// After the old highlight is restored and the new one drawn, the horizontal list
				// scrolls so that the new item's left edge is at its start.
				root.getChildAt(focus).setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain_focus);
				((HorizontalScrollView) content.findViewById(R.id.iqqi_popupwindow_defaultdomain_scrollview))
						.smoothScrollTo(root.getChildAt(focus).getLeft(), 0);
				mDomainFocus = focus;
				return true;
			}
		});
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// The popup's bottom edge is placed on the keyboard view's top, and its width matches the
		// view.
		popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
	}

	private static void pickDomain(String text) {
		// IMECommonOperator.sendCompoTextAndClearAll runs before the commit, so whatever it sends
		// comes before the chosen text.
		closeDomainNamePopupWindow();
		IMECommonOperator.sendCompoTextAndClearAll();
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	private static void closeDomainNamePopupWindow() {
		if (mDomainPopup != null)
			mDomainPopup.dismiss();
		// The field is cleared only after dismiss, so the dismiss listener still matches this
		// popup and removes the key listener first.
		mDomainPopup = null;
	}

	public static void clearPopupWindow() {
		closePreview();
		closeComposingPopupWindow();
		closeDomainNamePopupWindow();
		mSituationCandidate.close();
	}

	public static SituationCandidate getSituationCandidate() {
		return mSituationCandidate;
	}
}
