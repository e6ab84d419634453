/*
 * Runs the assistant panel inside the keyboard view container. showAssistant inflates the panel
 * once, adds it at the keyboard height and loads the last chosen list. load shows the answer
 * cached in HackathonDB at once, then requests fresh data. Each reply goes to an Answer bound to
 * its list, which redraws and stores the result only while that list is still mClass. Picking a
 * row builds a sentence from the item and hands it to AssistantResource.sendSentence.
 */
package com.belmero.gptv.keyboard.feature.assistant;

import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.iqlog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

/**
 * The assistant panel shown in the keyboard area. It lists the hot PTT articles or the
 * restaurants of a city from the open-data API (AssistantResource's URLs), keeps each list's last
 * answer in HackathonDB's record table, and commits a sentence about the picked item. The
 * setting iqqi_assistant_key_host, when set, stands for the API's host.
 */
public class AssistantController {
	private static final String TAG = AssistantController.class.getSimpleName();
	/**
	 * apiUrl swaps this prefix for the configured host, so AssistantResource's URLs must start
	 * with exactly this text for the swap to happen.
	 */
	private static final String API_HOST = "http://api.ser.ideas.iii.org.tw:80/";
	/**
	 * List keys, used as mClass, as the stored preference value and as the record table's key.
	 */
	static final String CLASS_PTT = "ptt";
	static final String CLASS_IPEEN = "ipeen";

	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private CandidateViewContainerFramework mCandidateViewContainer;
	private View mPanel;
	private TextView mStatus;
	private ListAdapterCustom mAdapter;
	private HackathonDB mDB;
	/**
	 * The list currently shown. Answers for any other list are dropped.
	 */
	private String mClass = CLASS_PTT;
	/**
	 * The last parsed array, indexed by row position so that pick can read the clicked item.
	 */
	private JSONArray mItems = new JSONArray();
	private Random mRandom = new Random();

	public AssistantController(InputMethodService service, KeyboardViewContainerFramework inputViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mInputViewContainer = inputViewContainer;
		mCandidateViewContainer = candidateViewContainer;
		AssistantResource.initial(service);
		mDB = new HackathonDB(service);
	}

	/**
	 * The panel counts as shown only while it is attached to a parent, not merely inflated.
	 */
	public boolean isShow() {
		return mPanel != null && mPanel.getParent() != null;
	}

	public void showAssistant() {
		iqlog.i(TAG, "showAssistant");
		// The views and their listeners are built once and kept across show and close.
		if (mPanel == null) {
			mPanel = LayoutInflater.from(mService).inflate(R.layout.iqqi_assistant_panel, null);
			mStatus = (TextView) mPanel.findViewById(R.id.iqqi_assistant_status);
			mAdapter = new ListAdapterCustom(mService);
			ListView list = (ListView) mPanel.findViewById(R.id.iqqi_assistant_list);
			list.setAdapter(mAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pick(position);
				}
			});
			mPanel.findViewById(R.id.iqqi_assistant_ptt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					load(CLASS_PTT);
				}
			});
			mPanel.findViewById(R.id.iqqi_assistant_ipeen).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					load(CLASS_IPEEN);
				}
			});
			((CompoundButton) mPanel.findViewById(R.id.iqqi_assistant_url)).setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					AssistantResource.setUrlState(checked);
				}
			});
		}
		// The panel is added only while detached, so a repeated show does not add it twice. The
		// height falls back to wrap content while KEYBOARD_HEIGHT is zero or less.
		if (mPanel.getParent() == null)
			mInputViewContainer.addView(mPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonConfig.KEYBOARD_HEIGHT > 0 ? CommonConfig.KEYBOARD_HEIGHT : ViewGroup.LayoutParams.WRAP_CONTENT));
		AssistantResource.setAdapter(mAdapter);
		AssistantResource.setKeyboardView(mPanel);
		AssistantResource.setSwitchToAssistant(true);
		// Reopens the list last stored by commitSearchPreference, with ptt as the default.
		load(PreferenceManager.getDefaultSharedPreferences(mService)
				.getString(mService.getString(R.string.iqqi_assistant_key_class), CLASS_PTT));
	}

	public void closeAssistant() {
		iqlog.i(TAG, "closeAssistant");
		// Detaching keeps the panel for reuse. AssistantResource's references are cleared even
		// when the panel was not shown.
		if (isShow())
			((ViewGroup) mPanel.getParent()).removeView(mPanel);
		AssistantResource.setKeyboardView(null);
		AssistantResource.setSwitchToAssistant(false);
	}

	/** Shows the stored answer of a list at once, then asks the API for a new one. */
	private void load(final String classify) {
		// mClass is set before any request is made, so from now on replies for the previous list
		// are ignored.
		mClass = classify;
		AssistantResource.commitSearchPreference(classify);
		ArrayList<HackathonDBRecordSite> records = mDB.queryRecordTable(classify);
		// The table keeps one record per list, and item 2 of that record is the stored answer
		// text. With no record, an empty array is shown.
		show(records.isEmpty() ? "[]" : records.get(0).getStringItem(2));
		mStatus.setText(R.string.iqqi_assistant_loading);
		// The ptt list needs two posts: first a token request, then the article query that carries
		// the token. The ipeen list is a single request with the URL-encoded city name appended.
		if (CLASS_PTT.equals(classify)) {
			Network.postWebsiteContent(mService, new Answer(classify) {
				@Override
				public void AsyncParseFinishListener(String result) {
					try {
						// Values follow the order of PTT_KEY: 1, 20, an empty string and the token
						// from the first reply. A reply without a token takes the error path.
						String[] values = {"1", "20", "", new JSONObject(result).getString("token")};
						Network.postWebsiteContent(mService, new Answer(classify),
								postInfo(AssistantResource.POST_PTT_URL, AssistantResource.PTT_KEY, values),
								Network.UTF8, Network.TIMEOUT_NOMAL);
					} catch (JSONException e) {
						// Shows the warning through this Answer, only while ptt is still the
						// current list.
						AsyncParseExceptListener();
					}
				}
			}, postInfo(AssistantResource.POST_TOKEN_URL, AssistantResource.TOKEN_KEY, AssistantResource.TOKEN_INFO),
					Network.UTF8, Network.TIMEOUT_TOKEN);
		} else {
			try {
				// UTF-8 is a standard charset, so the catch only logs.
				Network.parseWebsiteContent(mService, apiUrl(AssistantResource.POST_IPEEN_URL)
						+ URLEncoder.encode(mService.getString(R.string.iqqi_assistant_city), "UTF-8"),
						new Answer(classify), Network.UTF8);
			} catch (java.io.UnsupportedEncodingException e) {
				iqlog.i(TAG, "load " + e);
			}
		}
	}

	private Network.PostInfo postInfo(String url, String[] names, String[] values) {
		Network.PostInfo info = new Network.PostInfo();
		info.postUrl = apiUrl(url);
		info.postName = names;
		info.postValue = values;
		return info;
	}

	private String apiUrl(String url) {
		String host = PreferenceManager.getDefaultSharedPreferences(mService)
				.getString(mService.getString(R.string.iqqi_assistant_key_host), "");
		// An empty setting keeps the URL as it is. Otherwise the exact API_HOST text is replaced:
		// for a host setting X, API_HOST plus a path becomes X plus that path, so X must carry its
		// own scheme and trailing slash.
		return host.length() > 0 ? url.replace(API_HOST, host) : url;
	}

	/** Lists a JSON array of articles (title, board, url, push) or restaurants (name, address, url). */
	private boolean show(String json) {
		// Returns false, leaving the adapter's rows unchanged, when the text is not a JSON array
		// or an entry is not an object.
		ArrayList<String[]> items = new ArrayList<String[]>();
		try {
			mItems = new JSONArray(json);
			// The highest push count scales every row's stars through countStar. It stays 0 for
			// restaurants, or when no item has a push value.
			int max = 0;
			for (int i = 0; i < mItems.length(); i++)
				max = Math.max(max, mItems.getJSONObject(i).optInt("push"));
			for (int i = 0; i < mItems.length(); i++) {
				JSONObject item = mItems.getJSONObject(i);
				// The row layout follows mClass, not the source of the JSON, which is why load
				// sets mClass before calling show.
				if (CLASS_PTT.equals(mClass))
					items.add(new String[] {AssistantResource.cutPttSentence(item.optString("title")),
							AssistantResource.countStar(max, item.optInt("push")) + " " + item.optString("board")});
				else
					items.add(new String[] {item.optString("name"), item.optString("address")});
			}
		} catch (JSONException e) {
			iqlog.i(TAG, "show " + e);
			return false;
		}
		mAdapter.setItems(items);
		// An empty array shows the empty message; otherwise the status line is cleared.
		mStatus.setText(items.isEmpty() ? mService.getString(R.string.iqqi_assistant_empty) : "");
		return true;
	}

	private void pick(int position) {
		// optJSONObject gives null for a position past the array, so such a click does nothing.
		JSONObject item = mItems.optJSONObject(position);
		if (item == null)
			return;
		String sentence = CLASS_PTT.equals(mClass) ? AssistantResource.buildRandomPttSetence(item.optString("title"))
				: item.optString("name") + AssistantResource.getIpeenString(mRandom.nextInt(5));
		// The url is appended after a space only when the switch is on and the item has a url.
		if (AssistantResource.isWithUrl() && item.optString("url").length() > 0)
			sentence += " " + item.optString("url");
		AssistantResource.sendSentence(sentence);
	}

	/** An API answer for one list: shown if that list is still up, and stored. */
	private class Answer implements Network.AsyncParseWebsite {
		private final String mAnswerClass;

		Answer(String classify) {
			mAnswerClass = classify;
		}

		@Override
		public void AsyncParseStartListener() {
		}

		@Override
		public void AsyncParseExceptListener() {
			// Posted to the status view, and the current list is checked when the post runs, not
			// when the failure is reported.
			mStatus.post(new Runnable() {
				@Override
				public void run() {
					if (mAnswerClass.equals(mClass))
						mStatus.setText(R.string.iqqi_general_warn);
				}
			});
		}

		@Override
		public void AsyncParseFinishListener(String result) {
			// A reply for a list that is no longer shown is neither shown nor stored.
			if (!mAnswerClass.equals(mClass))
				return;
			if (!show(result)) {
				AsyncParseExceptListener();
				return;
			}
			// There is one record per list: it is inserted on the first good answer and updated
			// after that.
			if (mDB.queryRecordTable(mAnswerClass).isEmpty())
				mDB.insertRecordData(new HackathonDBRecordSite(mAnswerClass, result));
			else
				mDB.updateRecordTable(mAnswerClass, result);
		}
	}
}
