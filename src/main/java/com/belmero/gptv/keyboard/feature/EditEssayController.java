/*
 * Runs a phrase panel that is inflated once and then added to or removed from the keyboard
 * container on each show and close. showEssay reloads the list from preferences and installs
 * mOnKeyListener through IMECommonOperator, so D-pad keys move mFocusPosition and Enter commits
 * the focused phrase, while a tap commits at once. storeEssay edits the in-memory list, writes it
 * back as JSON and refreshes the adapter. showEssay must run before storeEssay or any key
 * handling, since it creates mPanel and mList.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The phrase ("essay") panel shown in the keyboard area: it lists the stored phrases, and picking
 * one commits it. storeEssay adds the text just copied to the clipboard, newest first, up to
 * PHRASE_USER_TOTAL phrases. The phrases are kept as a JSON array in the default preferences.
 */
public class EditEssayController {
	private static final String TAG = EditEssayController.class.getSimpleName();

	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;
	private View mPanel;
	private ListView mList;
	/**
	 * storeEssay saves this whole list, so it has to hold the stored phrases, which the reload in
	 * showEssay provides.
	 */
	private ArrayList<String> mEssays = new ArrayList<String>();
	/** -1 is the candidate bar's function buttons, 0 and up a phrase of the list. */
	private int mFocusPosition = 0;

	public EditEssayController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
	}

	public boolean isShow() {
		// The panel counts as shown only while it is attached to a parent, not merely once it is
		// created.
		return mPanel != null && mPanel.getParent() != null;
	}

	public void showEssay() {
		iqlog.i(TAG, "showEssay");
		if (mPanel == null) {
			// Inflated with no parent; the layout params are given when it is added below.
			mPanel = LayoutInflater.from(mService).inflate(R.layout.iqqi_essay_panel, null);
			mList = (ListView) mPanel.findViewById(R.id.iqqi_essay_list);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					commitEssay(position);
				}
			});
		}
		// Reloaded on every show so the preference state is current; focus then returns to the
		// first phrase.
		mEssays = loadEssays(mService);
		refreshList();
		mFocusPosition = 0;
		// The check keeps an attached view from being added twice, which ViewGroup rejects; the
		// height follows the keyboard height when positive, otherwise it wraps the content.
		if (mPanel.getParent() == null)
			mInputViewContainer.addView(mPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonConfig.KEYBOARD_HEIGHT > 0 ? CommonConfig.KEYBOARD_HEIGHT : ViewGroup.LayoutParams.WRAP_CONTENT));
		// Registered last, once the list is ready, because the listener reads mEssays and mList.
		IMECommonOperator.setPopupOnKeyListener(mOnKeyListener);
	}

	public void closeEssay() {
		iqlog.i(TAG, "closeEssay");
		if (isShow())
			((ViewGroup) mPanel.getParent()).removeView(mPanel);
		// Clears the listener only if it is still this one, so a listener set by another popup is
		// kept.
		if (IMECommonOperator.getPopupOnKeyListener() == mOnKeyListener)
			IMECommonOperator.setPopupOnKeyListener(null);
		// Runs even when the panel was not shown.
		BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_NOMAL);
	}

	/**
	 * Adds the clipboard's text as the newest phrase; a phrase already stored moves to the top.
	 */
	public void storeEssay() {
		ClipboardManager clipboard = (ClipboardManager) mService.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		// No clip, or a clip with no items, gives empty text; coerceToText turns a non-text item
		// into text.
		String text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(mService).toString() : "";
		iqlog.i(TAG, "storeEssay " + text);
		// Reset before the emptiness check, so even an empty clipboard clears the icon state.
		IMEController.setEssayIconState(false);
		if (text.trim().length() == 0)
			return;
		// remove compares by equals, so an existing copy moves to the top instead of appearing
		// twice. Example with a limit of 3: [b, c, d] storing c gives [c, b, d]; storing e then
		// gives [e, c, b] after trimming.
		mEssays.remove(text);
		mEssays.add(0, text);
		while (mEssays.size() > IQQIConfig.Functions.PHRASE_USER_TOTAL)
			mEssays.remove(mEssays.size() - 1);
		// commit writes synchronously, under the same key string that loadEssays reads.
		PreferenceManager.getDefaultSharedPreferences(mService).edit()
				.putString(mService.getString(R.string.iqqi_essay_key_list), new JSONArray(mEssays).toString()).commit();
		refreshList();
	}

	public int getFocusPosition() {
		return mFocusPosition;
	}

	private static ArrayList<String> loadEssays(Context context) {
		ArrayList<String> essays = new ArrayList<String>();
		try {
			// A missing value parses as an empty array; malformed JSON is logged and returns the
			// phrases read before the error, possibly none.
			JSONArray array = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context)
					.getString(context.getString(R.string.iqqi_essay_key_list), "[]"));
			for (int i = 0; i < array.length(); i++)
				essays.add(array.getString(i));
		} catch (JSONException e) {
			iqlog.i(TAG, "loadEssays " + e);
		}
		return essays;
	}

	private void refreshList() {
		// A fresh adapter over mEssays each time; the empty view shows only when there are no
		// phrases.
		mList.setAdapter(new ArrayAdapter<String>(mService, android.R.layout.simple_list_item_1, mEssays));
		mPanel.findViewById(R.id.iqqi_essay_empty).setVisibility(mEssays.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void commitEssay(int position) {
		InputConnection ic = mService.getCurrentInputConnection();
		// Ignores a missing input connection and any position outside the list, such as -1 for the
		// function buttons; the 1 puts the cursor after the committed text.
		if (ic != null && position >= 0 && position < mEssays.size())
			ic.commitText(mEssays.get(position), 1);
	}

	/** D-pad keys forwarded by the service while the panel is up. */
	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A null event counts as key down; key ups pass through unhandled, so each press moves
			// focus only one step.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Stops at -1, the function buttons.
				mFocusPosition = Math.max(-1, mFocusPosition - 1);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// With an empty list the bound is -1, so down from 0 gives min(-1, 1) = -1 and
				// focus never enters the list.
				mFocusPosition = Math.min(mEssays.size() - 1, mFocusPosition + 1);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				commitEssay(mFocusPosition);
				// Returns without touching the list's checked state.
				return true;
			default:
				return false;
			}
			// The focused row is shown as checked; at -1 every check is cleared.
			if (mFocusPosition >= 0)
				mList.setItemChecked(mFocusPosition, true);
			else
				mList.clearChoices();
			return true;
		}
	};
}
