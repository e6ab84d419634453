/*
 * Builds a settings view that lists input languages in two sections and keeps both in step with
 * dictionary files and stored preferences. The first section holds languages whose dictionary
 * files are all present, each with an enable checkbox. The second holds languages that can be
 * downloaded. All state is static: getLanguageView stores the context and preferences, fills the
 * parallel id and name lists through resetIMEItem, and wires both adapters to callbacks defined in
 * this class, so it must run before onKey or getListIndex. Checkbox toggles write a per-language
 * boolean preference, removal deletes external dictionary files after a confirm dialog, and
 * tapping an unused language downloads, unpacks, enables and switches to it. Every change ends in
 * refreshIMEList, which rebuilds the lists and hands fresh arrays to both adapters.
 */
package preference.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmero.gptv.keyboard.DialogController;
import com.belmero.gptv.keyboard.DialogController.ConfirmParam;
import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEInterface;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.IMEDictionary;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.CustomExpandListView;
import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.Helper.Network.AsyncDownloadFile;
import iqt.iqqi.inputmethod.Resource.Helper.Zip;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static members, so there is one shared set of views, lists and adapters; a later call
 * to getLanguageView replaces the views that earlier calls stored.
 */
public class LanguageView {

	/**
	 * Outer scroller; onKey scrolls it so the highlighted row of the using list stays in view.
	 */
	private static ScrollView mLanguageScroll;
	private static CustomExpandListView mUsingIMEList;
	private static CustomExpandListView mUnusedIMEList;

	/**
	 * Built in getLanguageView; refreshIMEList and onKey dereference it, so they assume that
	 * method has already run.
	 */
	private static UsingIMEAdapter mUsingIMEAdapter;
	/**
	 * Stays null when downloading dictionaries is not supported; refreshIMEList and resetIMEItem
	 * check for that.
	 */
	private static UnusedIMEAdapter mUnusedIMEAdapter;
	
	private static TextView mTextUsingTitle;
	private static TextView mTextUsingDivide;
	private static TextView mTextUnusedTitle;
	private static TextView mTextUnusedDivide;
	
	/**
	 * Shared by the row and checkbox clicks in UsingIMEAdapter and by the Enter key in onKey, so
	 * all three paths change a language the same way.
	 */
	private static onItemClickListener mOnItemClick;
	private static isItemCheckedInterface mIsItemClick;

	private static Context mContext;
	private static SharedPreferences mSetting;

	/**
	 * Base location for dictionary archives; downloadDictionary appends the lowercased language id
	 * and ".zip".
	 */
	private final static String DICTIONARY_URL = Network.getIQQIDomain() + "IQQI/dic/";

	/**
	 * mImeIdList and mImeNameList are parallel, as are the two unused lists: index i in one names
	 * the same language as index i in the other, and adapter positions index straight into them.
	 */
	private static ArrayList<String> mImeIdList = new ArrayList<String>();
	private static ArrayList<String> mImeNameList = new ArrayList<String>();
	private static ArrayList<String> mImeIdUnusedList = new ArrayList<String>();
	private static ArrayList<String> mImeNameUnusedList = new ArrayList<String>();
	/**
	 * Maps a language id to the preference key string that stores its enabled flag, for both used
	 * and unused languages.
	 */
	private static HashMap<String, String> mImeKeyMap = new HashMap<String, String>();
	/**
	 * Maps a language id to its display name for the delete dialog title; resetIMEItem does not
	 * clear it, and each rebuild overwrites the same ids.
	 */
	private static HashMap<String, String> mImeNameMap = new HashMap<String, String>();

	/**
	 * Row of the using list highlighted by the D-pad; -1 means the cursor has moved above the
	 * first row and nothing is highlighted.
	 */
	private static int mIndex = 0;

	/**
	 * Inflates the layout and stores its views and the context in the static fields, then builds
	 * both lists and adapters and returns the root view for the caller to show.
	 */
	public static View getLanguageView(Context context) {
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View iqqiLanguageEnable = layoutInflater.inflate(R.layout.iqqi_language_enable, null);
		mSetting = PreferenceManager.getDefaultSharedPreferences(mContext);

		mUsingIMEList = (CustomExpandListView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_using_list);
		mUnusedIMEList = (CustomExpandListView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_unused_list);
		mLanguageScroll = (ScrollView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_scroll);
		mUsingIMEList.setCacheColorHint(0);
		mUnusedIMEList.setCacheColorHint(0);

		mTextUsingTitle = (TextView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_using_title);
		mTextUsingDivide = (TextView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_using_divide);
		mTextUnusedTitle = (TextView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_unused_title);
		mTextUnusedDivide = (TextView) iqqiLanguageEnable.findViewById(R.id.iqqi_language_enable_unused_divide);
		
		// Runs after the views are looked up because it toggles their visibility, and before the
		// adapters exist, so its updateList calls are skipped and the arrays are copied out just
		// below.
		resetIMEItem();
		// Text size in pixels is one twentieth of the screen's short edge; a 720 px short edge
		// gives 36 px, applied later with COMPLEX_UNIT_PX.
		int textSizeDimen = DeviceParams.getScreenShortEdge(mContext) / 20;
		String[] currentList = mImeNameList.toArray(new String[mImeNameList.size()]);
		String[] imeIdList = mImeIdList.toArray(new String[mImeIdList.size()]);
		mUsingIMEAdapter = new UsingIMEAdapter(currentList, imeIdList);
		// The "En" row is drawn greyed, always checked and not clickable, and onKey skips toggling
		// it.
		mUsingIMEAdapter.setDefaultItem("En");
		mUsingIMEAdapter.setTextViewTextSize(textSizeDimen);

		// The preference defaults to true, so a language whose dictionaries are present counts as
		// enabled until it is unchecked once.
		mIsItemClick = new isItemCheckedInterface() {
			@Override
			public boolean isChecked(int position) {
				return mSetting.getBoolean(mImeKeyMap.get(mImeIdList.get(position)), true);
			}
		};
		mUsingIMEAdapter.setItemCheckedInterface(mIsItemClick);

		// Unchecking a language for which isDictionaryExist returns 2 opens the delete dialog
		// instead of storing false; in that path the preference only changes if the user confirms.
		// Every other toggle stores the new value directly, and refreshes the lists when the check
		// returns 2.
		mOnItemClick = new onItemClickListener() {
			@Override
			public void onClick(int position, boolean isChecked) {
				iqlog.i("", "onItemClickListener:" + position);
				String imeId = mImeIdList.get(position);
				if (!isChecked && IMEDictionary.isDictionaryExist(imeId) == 2) {
					removeDictionary(imeId);
				} else {
					IQQIFunction.commitPreferences(mContext, mImeKeyMap.get(mImeIdList.get(position)), isChecked);
					if (IMEDictionary.isDictionaryExist(mImeIdList.get(position)) == 2) {
						refreshIMEList();
					}
				}
			}
		};
		mUsingIMEAdapter.setItemOnClickListener(mOnItemClick);
		// Closes any open resource dialog before removeDictionary opens its own confirm dialog.
		mUsingIMEAdapter.setOnRemoveInterface(new onRemoveListener() {
			@Override
			public void onClick(int position) {
				IMECommonOperator.closeResourceDialog();
				removeDictionary(mImeIdList.get(position));
			}
		});
		mUsingIMEList.setAdapter(mUsingIMEAdapter);

		// The unused section is only wired when dictionary download is supported; otherwise
		// resetIMEItem hides it.
		if (IQQIConfig.Functions.SUPPORT_DOWNLOAD_DICTIONARY) {
			if (mImeNameUnusedList != null) {
				String[] unsedNameList = mImeNameUnusedList.toArray(new String[mImeNameUnusedList.size()]);
				String[] unsedIdList = mImeIdUnusedList.toArray(new String[mImeIdUnusedList.size()]);
				mUnusedIMEAdapter = new UnusedIMEAdapter(unsedNameList, unsedIdList);
				mUnusedIMEAdapter.setTextViewTextSize(textSizeDimen);
				// The view passed here is the row's title TextView, whose tag is the language id
				// set in UnusedIMEAdapter.getView. Without a usable network only a warning toast
				// is shown.
				mUnusedIMEAdapter.setClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String imeId = (String) v.getTag();
						if (Network.isNetworkCanUsed(mContext)) {
							downloadDictionary(mContext, imeId);
						} else {
							IMEController.showToast(mContext, mContext.getString(R.string.iqqi_general_warn), Toast.LENGTH_SHORT);
						}
					}
				});
				mUnusedIMEList.setAdapter(mUnusedIMEAdapter);
			}
		}

		// Highlights the first row only when no key is held and the last key-down was less than
		// 500 ms ago, that is, when a key press opened the view. Otherwise mIndex keeps whatever
		// value it had before.
		if (!IMECommonOperator.isKeyPressed() && System.currentTimeMillis() - IMECommonOperator.getKeyDownTime() < 500) {
			mIndex = 0;
			mUsingIMEAdapter.setSelectedIndex(mIndex);
		}

		return iqqiLanguageEnable;
	}

	/**
	 * Returns the D-pad row index, or -1 once Up has moved past the first row.
	 */
	public static int getListIndex() {
		return mIndex;
	}

	@SuppressLint("NewApi")
	public static boolean onKey(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (mIndex == 0) {
					--mIndex;
					mUsingIMEAdapter.setSelectedIndex(-1);
				} else if (mIndex > 0) {
					--mIndex;
					mUsingIMEAdapter.setSelectedIndex(mIndex);
					// The row's child view gives its vertical offset inside the list, and
					// scrolling the outer ScrollView to it brings that row to the top.
					View view = mUsingIMEList.getChildAt(mIndex);
					mLanguageScroll.scrollTo(0, (int)view.getY());
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (mIndex + 1 < mUsingIMEList.getCount()) {
					++mIndex;
					mUsingIMEAdapter.setSelectedIndex(mIndex);
					View view = mUsingIMEList.getChildAt(mIndex);
					mLanguageScroll.scrollTo(0, (int)view.getY());
				}
			} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
				if (mIndex != -1) {
					if (!mImeIdList.get(mIndex).equals("En")) {
						mOnItemClick.onClick(mIndex, !mIsItemClick.isChecked(mIndex));
					}
					// Redraws even for the "En" row, whose toggle is skipped, so the highlight
					// stays current.
					mUsingIMEAdapter.notifyDataSetChanged();
				}

			}

		}
		return false;
	}

	/**
	 * Rebuilds the lists from files and flags, then redraws both adapters with the new arrays.
	 */
	private static void refreshIMEList() {
		resetIMEItem();
		mUsingIMEAdapter.notifyDataSetChanged();
		if (mUnusedIMEAdapter != null) {
			mUnusedIMEAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the lists and key map and refills them in IME_LIST order, skipping "Phone". Each id
	 * is sorted into the using or unused list by addIMEItem according to which dictionary files
	 * exist. The new arrays then go to any adapters that already exist, and section visibility
	 * follows the result.
	 */
	private static void resetIMEItem() {
		mImeIdList.clear();
		mImeNameList.clear();
		mImeIdUnusedList.clear();
		mImeNameUnusedList.clear();
		mImeKeyMap.clear();
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			String imeId = IMEController.getIMEIDByIndex(i);
			if(!imeId.equals("Phone")) {
				initIMEItem(IMEInterface.getIMEID(imeId));
			}
		}
		
		if(mUsingIMEAdapter != null) {
			mUsingIMEAdapter.updateList(mImeNameList.toArray(new String[mImeNameList.size()]), mImeIdList.toArray(new String[mImeIdList.size()]));
		}
		
		if(mUnusedIMEAdapter != null) {
			mUnusedIMEAdapter.updateList(mImeNameUnusedList.toArray(new String[mImeNameUnusedList.size()]), mImeIdUnusedList.toArray(new String[mImeIdUnusedList.size()]));
		}

		// With download support, the unused section shows only when at least one language lacks
		// its files. Without it, every language lands in the using list anyway, so both section
		// titles and the unused list are hidden.
		if (IQQIConfig.Functions.SUPPORT_DOWNLOAD_DICTIONARY) {
			if (mImeNameUnusedList != null && mImeNameUnusedList.size() > 0) {
				mUnusedIMEList.setVisibility(View.VISIBLE);
				mTextUnusedTitle.setVisibility(View.VISIBLE);
				mTextUnusedDivide.setVisibility(View.VISIBLE);
			} else {
				mTextUnusedTitle.setVisibility(View.GONE);
				mTextUnusedDivide.setVisibility(View.GONE);
				mUnusedIMEList.setVisibility(View.GONE);
			}
		} else {
			mTextUsingTitle.setVisibility(View.GONE);
			mTextUsingDivide.setVisibility(View.GONE);
			mTextUnusedTitle.setVisibility(View.GONE);
			mTextUnusedDivide.setVisibility(View.GONE);
			mUnusedIMEList.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts a language in the using list when all its dictionary files exist, and in the unused
	 * list otherwise. dictionaryExist starts true, so when SUPPORT_IMEENABLE_BY_DICTIONARY is off,
	 * or the language lists no files, it always goes to the using list.
	 */
	private static void addIMEItem(String imeId, int imeNameId, int imeKeyId) {
		boolean dictionaryExist = true;
		String[] dictionarys = IMEDictionary.getDictionarys(imeId);
		if (IQQIConfig.Functions.SUPPORT_IMEENABLE_BY_DICTIONARY) {
			// Every file must exist under the resource path. If any is missing, the whole set is
			// checked again under the external path. A split set is rejected: with file A only in
			// the resource path and file B only in the external path, both passes fail.
			for (int i = 0; i < dictionarys.length; i++) {
				if (!FileHelper.isFileExist(IMEDictionary.getResourcePath() + dictionarys[i])) {
					dictionaryExist = false;
					break;
				}
			}

			if (!dictionaryExist) {
				dictionaryExist = true;
				for (int i = 0; i < dictionarys.length; i++) {
					if (!FileHelper.isFileExist(IMEDictionary.getExternalPath() + dictionarys[i])) {
						dictionaryExist = false;
						break;
					}
				}
			}
		}
		// "En" always goes to the using list, whatever the file checks found.
		if ((dictionaryExist) || (imeId.equals("En"))) {
			mImeIdList.add(imeId);
			mImeNameList.add(mContext.getString(imeNameId));
		} else {
			mImeIdUnusedList.add(imeId);
			mImeNameUnusedList.add(mContext.getString(imeNameId));
		}
		// Both maps are filled for unused languages too, so the download callback can look up the
		// preference key of a language that is not yet in the using list.
		mImeKeyMap.put(imeId, mContext.getString(imeKeyId));
		mImeNameMap.put(imeId, mContext.getString(imeNameId));
	}

	/**
	 * Fetches the language's zip archive into the external path, unpacks it there, enables the
	 * language and switches to it. A failed unpack or a missing expected file leads to a retry
	 * dialog. For "ZhuYin" the URL ends in "zhuyin.zip". Lowercasing with Locale.ENGLISH keeps the
	 * file name the same on every device locale.
	 */
	private static void downloadDictionary(final Context context, final String imeId) {
		String downloadUrl = "";
		downloadUrl = DICTIONARY_URL + imeId.toLowerCase(Locale.ENGLISH) + ".zip";
		iqlog.i("", "url:" + downloadUrl);
		final String[] dictionarys = IMEDictionary.getDictionarys(imeId);
		// The three listed languages also need the shared Chinese libraries in the external path;
		// any that are missing are copied from the resource path. The copy is posted to a Handler
		// on the calling thread's Looper, so it runs after this method has started the download
		// and returned.
		if (imeId.equals("ZhuYin") || imeId.equals("PinYin") || imeId.equals("ChangJie")) {
			
			Handler h= new Handler();
			h.post(new Runnable() {
				@Override
				public void run() {
					String[] chineseLibs = IMEDictionary.getChineseLibs();
					iqlog.i("", "Check File chineseLibs:" + chineseLibs.length);
					for (int i = 0; i < chineseLibs.length; i++) {
						boolean isExist = FileHelper.isFileExist(IMEDictionary.getExternalPath() + chineseLibs[i]);
						iqlog.i("", "Check File:" + IMEDictionary.getExternalPath() + chineseLibs[i] + ", isExist:" + isExist);
						if (!isExist) {
							FileHelper.copyFile(IMEDictionary.getResourcePath(), IMEDictionary.getExternalPath(), chineseLibs[i]);
							iqlog.i("", "Move File to " + IMEDictionary.getExternalPath() + chineseLibs[i]);
						}
					}
				}
			});
		}
		
		Network.downloadFile(context, downloadUrl, IMEDictionary.getExternalPath() + "/", imeId + ".zip", new AsyncDownloadFile() {
			@Override
			public void DownloadFinishListener() {
				try {
					String resource = IMEDictionary.getExternalPath() + "/" + imeId + ".zip";
					Zip.decompress(new File(resource), new File(IMEDictionary.getExternalPath()));
					FileHelper.deleteFile(resource);
					IQQIFunction.commitPreferences(context, mImeKeyMap.get(imeId), true);
					refreshIMEList();
					IMEEnableFeature.init(context);
					IMEEnableFeature.checkIQQILibs();
					IMEController.switchToLanguageById(imeId);
					IMEServiceInfo.getService().requestHideSelf(0);
					IMEServiceInfo.getKeyboardView().closing();
					IMEServiceInfo.getService().setCandidatesViewShown(false);
				} catch (IOException e) {
					reDownloadConfirm(context, imeId);
					e.printStackTrace();
					return;
				}
				
				// Checked after the language was already enabled and switched to; only the first
				// missing file triggers the retry dialog, then the loop stops.
				for (int i = 0; i < dictionarys.length; i++) {
					if (!FileHelper.isFileExist(IMEDictionary.getExternalPath() + dictionarys[i])) {
						reDownloadConfirm(context, imeId);
						break;
					}
				}
			}
		}, true);
	}
	
	/**
	 * Offers to download again after a failure. The dialog is anchored to the focused view when
	 * the context is an Activity with focus; otherwise no parent is set. Confirming closes the
	 * dialog and calls downloadDictionary again with the same id, so it can repeat as often as the
	 * user confirms.
	 */
	private static void reDownloadConfirm(final Context context, final String imeId) {
		ConfirmParam param = new DialogController.ConfirmParam();
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			param.parent = ((Activity)context).getCurrentFocus();
		}
		param.message = context.getString(R.string.iqqi_general_download_fail);
		param.positiveClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMECommonOperator.closeResourceDialog();
				downloadDictionary(context, imeId);
			}
		};
		
		param.positiveText = context.getString(R.string.iqqi_general_redownload);
		DialogController.showConfirmDialog(context, param);
	}

	/**
	 * Asks before deleting a language's downloaded files. The dialog is anchored to the focused
	 * view of an Activity context, or else to the keyboard view. The title is the delete string,
	 * then the display name in corner brackets, then "?".
	 */
	private static void removeDictionary(final String imeId) {
		ConfirmParam param = new DialogController.ConfirmParam();
		if (mContext instanceof Activity && ((Activity) mContext).getCurrentFocus() != null) {
			param.parent = ((Activity)mContext).getCurrentFocus();
		} else {
			param.parent = IMEServiceInfo.getKeyboardView();
		}
		param.title = mContext.getString(R.string.iqqi_general_delete) + "『" + mImeNameMap.get(imeId) + "』?";
		param.positiveClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes only files that exist under the external path; copies under the resource
				// path remain, so such a language stays in the using list after the refresh.
				String[] dictionarys = IMEDictionary.getDictionarys(imeId);
				for (int i = 0; i < dictionarys.length; i++) {
					if (FileHelper.isFileExist(IMEDictionary.getExternalPath() + dictionarys[i])) {
						FileHelper.deleteFile(IMEDictionary.getExternalPath() + dictionarys[i]);
					}
				}
				
				// Stores the language as disabled before refreshing, so the rebuilt row reads the
				// new state.
				IQQIFunction.commitPreferences(mContext, mImeKeyMap.get(imeId), false);
				refreshIMEList();
				IMECommonOperator.closeResourceDialog();
			}
		};
		param.negativeClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh on cancel redraws the row's checkbox from the unchanged preference,
				// undoing any visual toggle the click already made.
				refreshIMEList();
				IMECommonOperator.closeResourceDialog();
			}
		};
		
		DialogController.showConfirmDialog(mContext, param);
	}

	/**
	 * Maps a language id to its display name and preference key string resources. An id matched by
	 * no branch adds nothing, so it appears in neither list and has no preference key. "FineArtHW"
	 * is only added when handwriting is supported and the trial setting is off.
	 */
	private static void initIMEItem(String imeId) {
		if (imeId.equals("En"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_english, R.string.iqqi_setting_language_select_key_english);
		else if (imeId.equals("BiHua"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_bihua, R.string.iqqi_setting_language_select_key_bihua);
		else if (imeId.equals("ChangJie"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_changjie, R.string.iqqi_setting_language_select_key_changjie);
		else if (imeId.equals("PinYin"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_pinyin, R.string.iqqi_setting_language_select_key_pinyin);
		else if (imeId.equals("WuBi"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_wubi, R.string.iqqi_setting_language_select_key_wubi);
		else if (imeId.equals("WuXiaMi"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_wuxiami, R.string.iqqi_setting_language_select_key_wuxiami);
		else if (imeId.equals("ZhuYin"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_zhuyin, R.string.iqqi_setting_language_select_key_zhuyin);
		else if (imeId.equals("SearchTyping"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_searchtyping,
					R.string.iqqi_setting_language_select_key_searchtyping);
		else if (imeId.equals("Albanian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_albanian, R.string.iqqi_setting_language_select_key_albanian);
		else if (imeId.equals("Arabic"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_arabic, R.string.iqqi_setting_language_select_key_arabic);
		else if (imeId.equals("Armenian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_armenian, R.string.iqqi_setting_language_select_key_armenian);
		else if (imeId.equals("Azerbaijani"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_azerbaijani,
					R.string.iqqi_setting_language_select_key_azerbaijani);
		else if (imeId.equals("Belarusian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_belarusian, R.string.iqqi_setting_language_select_key_belarusian);
		else if (imeId.equals("Bengali"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_bengali, R.string.iqqi_setting_language_select_key_bengali);
		else if (imeId.equals("Bosnia_And_Herzegovina"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_bosnia_and_herzegovina,
					R.string.iqqi_setting_language_select_key_bosnia_and_herzegovina);
		else if (imeId.equals("Brazilian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_brazilian, R.string.iqqi_setting_language_select_key_brazilian);
		else if (imeId.equals("Bulgarian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_bulgarian, R.string.iqqi_setting_language_select_key_bulgarian);
		else if (imeId.equals("Croatian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_croatian, R.string.iqqi_setting_language_select_key_croatian);
		else if (imeId.equals("Czech"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_czech, R.string.iqqi_setting_language_select_key_czech);
		else if (imeId.equals("Danish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_danish, R.string.iqqi_setting_language_select_key_danish);
		else if (imeId.equals("Dutch"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_dutch, R.string.iqqi_setting_language_select_key_dutch);
		else if (imeId.equals("Estonian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_estonian, R.string.iqqi_setting_language_select_key_estonian);
		else if (imeId.equals("Finnish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_finnish, R.string.iqqi_setting_language_select_key_finnish);
		else if (imeId.equals("French"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_french, R.string.iqqi_setting_language_select_key_french);
		else if (imeId.equals("Georgian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_georgian, R.string.iqqi_setting_language_select_key_georgian);
		else if (imeId.equals("German"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_german, R.string.iqqi_setting_language_select_key_german);
		else if (imeId.equals("Greek"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_greek, R.string.iqqi_setting_language_select_key_greek);
		else if (imeId.equals("Hebrew"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_hebrew, R.string.iqqi_setting_language_select_key_hebrew);
		else if (imeId.equals("Hindi"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_hindi, R.string.iqqi_setting_language_select_key_hindi);
		else if (imeId.equals("Hungarian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_hungarian, R.string.iqqi_setting_language_select_key_hungarian);
		else if (imeId.equals("Icelandic"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_icelandic, R.string.iqqi_setting_language_select_key_incelandic);
		else if (imeId.equals("Indonesia"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_indonesia, R.string.iqqi_setting_language_select_key_indonesia);
		else if (imeId.equals("Irish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_irish, R.string.iqqi_setting_language_select_key_irish);
		else if (imeId.equals("Italian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_italian, R.string.iqqi_setting_language_select_key_italian);
		else if (imeId.equals("Japan"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_japan, R.string.iqqi_setting_language_select_key_japan);
		else if (imeId.equals("Kazakh"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_kazakh, R.string.iqqi_setting_language_select_key_kazakh);
		else if (imeId.equals("Korean"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_korean, R.string.iqqi_setting_language_select_key_korean);
		else if (imeId.equals("Latvian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_latvian, R.string.iqqi_setting_language_select_key_latvian);
		else if (imeId.equals("Lithuanian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_lithuanian, R.string.iqqi_setting_language_select_key_lithuanian);
		else if (imeId.equals("Macedonian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_macedonian, R.string.iqqi_setting_language_select_key_macedonian);
		else if (imeId.equals("Malay"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_malay, R.string.iqqi_setting_language_select_key_malay);
		else if (imeId.equals("Myanmar"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_myanmar, R.string.iqqi_setting_language_select_key_myanmar);
		else if (imeId.equals("Norwegian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_norwegian, R.string.iqqi_setting_language_select_key_norwegian);
		else if (imeId.equals("Persian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_persian, R.string.iqqi_setting_language_select_key_persian);
		else if (imeId.equals("Polish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_polish, R.string.iqqi_setting_language_select_key_polish);
		else if (imeId.equals("Romania"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_romania, R.string.iqqi_setting_language_select_key_romania);
		else if (imeId.equals("Russian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_russian, R.string.iqqi_setting_language_select_key_russian);
		else if (imeId.equals("Serbian_Cyrillic"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_serbian_cyrillic,
					R.string.iqqi_setting_language_select_key_serbian_cyrillic);
		else if (imeId.equals("Serbian_Latin"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_serbian_latin, R.string.iqqi_setting_language_select_key_serbian);
		else if (imeId.equals("Slovakian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_slovakian, R.string.iqqi_setting_language_select_key_slovakian);
		else if (imeId.equals("Slovenian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_slovenian, R.string.iqqi_setting_language_select_key_slovenian);
		else if (imeId.equals("Spanish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_spanish, R.string.iqqi_setting_language_select_key_spanish);
		else if (imeId.equals("Swedish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_swedish, R.string.iqqi_setting_language_select_key_swedish);
		else if (imeId.equals("Tagalog"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_tagalog, R.string.iqqi_setting_language_select_key_tagalog);
		else if (imeId.equals("Thai"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_thai, R.string.iqqi_setting_language_select_key_thai);
		else if (imeId.equals("Turkish"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_turkish, R.string.iqqi_setting_language_select_key_turkish);
		else if (imeId.equals("Ukrainian"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_ukrainian, R.string.iqqi_setting_language_select_key_ukrainian);
		else if (imeId.equals("Urdu"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_urdu, R.string.iqqi_setting_language_select_key_urdu);
		else if (imeId.equals("Uzbek"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_uzbek, R.string.iqqi_setting_language_select_key_uzbek);
		else if (imeId.equals("Vietnamese"))
			addIMEItem(imeId, R.string.iqqi_setting_language_select_vietnamese, R.string.iqqi_setting_language_select_key_vietnamese);
		else if (imeId.equals("FineArtHW") && IQQIConfig.Functions.SUPPORT_HANDWRITING && !IQQIConfig.Settings.SUPPORT_HANDWRITING_TRIAL)
			addIMEItem(imeId, R.string.iqqi_setting_language_select_handwriting, R.string.iqqi_setting_language_select_key_handwriting);
	}

	/**
	 * Lets the adapter ask, per row, whether the language is enabled without reading preferences
	 * itself.
	 */
	private interface isItemCheckedInterface {
		boolean isChecked(int position);
	}

	/**
	 * Receives a row position and the checked state to store; used for both row taps and checkbox
	 * taps.
	 */
	interface onItemClickListener {
		void onClick(int position, boolean isChecked);
	}
	
	/**
	 * Receives the position of the row whose remove control was tapped.
	 */
	interface onRemoveListener {
		void onClick(int position);
	}

	/**
	 * Adapter for languages whose dictionaries are present, with arrays indexed by row position.
	 * updateList only swaps the arrays, so the caller must call notifyDataSetChanged afterwards,
	 * as refreshIMEList does. The three callbacks must be set before rows are drawn or clicked.
	 */
	static class UsingIMEAdapter extends BaseAdapter {
		private String[] mItemList;
		private String[] mItemIdList = null;
		private int mTextSize = 25;
		private int mTextColor = Color.WHITE;
		/**
		 * A plain string, so no row is treated as the default until setDefaultItem sets a real id.
		 */
		private String mDefaultItem = "null";

		/**
		 * One holder field reused on every getView call; it refers to the row being bound only
		 * during that call.
		 */
		private ViewTag mViewTag;
		onItemClickListener mOnItemClickListener;
		private isItemCheckedInterface mIsItemCheckedInterface;
		onRemoveListener mOnRemoveListener;
		/**
		 * Row drawn with the focus background; -1 means no row is highlighted.
		 */
		int mCurrentIndex = -1;


		public UsingIMEAdapter(String[] list, String[] idList) {
			this.mItemList = list;
			this.mItemIdList = idList;
		}

		@Override
		public int getCount() {
			return this.mItemList.length;
		}
		
		public void updateList(String[] list, String[] idList) {
			this.mItemList = list;
			this.mItemIdList = idList;
		}

		/**
		 * Returns the position itself; rows are read from the arrays, not through this method.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Redraws every row so the old highlight is cleared and the new one drawn.
		 */
		public void setSelectedIndex(int index) {
			mCurrentIndex = index;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.iqqi_listview_item_dictionary, parent, false);
				mViewTag = new ViewTag();
				mViewTag.textViewTitle = (TextView) convertView.findViewById(R.id.iqqi_listview_item_dictionary_title);
				mViewTag.checkBox = (CheckBox) convertView.findViewById(R.id.iqqi_listview_item_dictionary_ckeck);
				mViewTag.textViewUninstall = (TextView) convertView.findViewById(R.id.iqqi_listview_item_dictionary_download);
				convertView.setTag(mViewTag);
			} else {
				mViewTag = (ViewTag) convertView.getTag();
			}
			if (position < this.getCount()) {
				mViewTag.textViewTitle.setText(this.mItemList[position]);
				mViewTag.textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				mViewTag.checkBox.setChecked(mIsItemCheckedInterface.isChecked(position));
				// Title height is 2.5 times its text size, so a 36 px size gives a 90 px row.
				mViewTag.textViewTitle.getLayoutParams().height = (int) (mViewTag.textViewTitle.getTextSize() * 2.5F);
				mViewTag.textViewTitle.setTextColor(mTextColor);
				

				((RelativeLayout) mViewTag.textViewTitle.getParent()).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentIndex = -1;
						RelativeLayout rLayout = (RelativeLayout)v;
						CheckBox checkbox = (CheckBox)rLayout.getChildAt(0);
						mOnItemClickListener.onClick(position, !checkbox.isChecked());
						
						v.setBackgroundResource(iqt.iqqi.inputmethod.En.R.drawable.iqqi_btn_shape_imelist_focus);
						notifyDataSetChanged();
					}
				});
				
				// By the time a CheckBox click listener runs, the box has already toggled, so
				// isChecked is the new state to store.
				mViewTag.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onClick(position, ((CheckBox) v).isChecked());
					}
				});
				
				mViewTag.textViewUninstall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnRemoveListener.onClick(position);
					}
				});

				// The checkbox is measured without constraints to get its natural width. The
				// title's right padding is 10 dp plus that width, so the text stops before the
				// box. At 2x density with a 48 px box, the padding is 20 px left and 68 px right.
				mViewTag.checkBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int checkBoxWidth = mViewTag.checkBox.getMeasuredWidth();
				int padding = (int) IQQIFunction.convertDpToPixel(10, mContext);
				mViewTag.textViewTitle.setPadding(padding, 0, padding + checkBoxWidth, 0);
				// The language id is kept as the title's tag so the default check below can
				// compare it.
				mViewTag.textViewTitle.setTag(mItemIdList[position]);
				//Default
				if (mViewTag.textViewTitle.getTag().toString().equals(mDefaultItem)) {
					mViewTag.textViewTitle.setTextColor(Color.rgb(0x80, 0x80, 0x80));
					((RelativeLayout)mViewTag.textViewTitle.getParent()).setOnClickListener(null);
					mViewTag.checkBox.setOnClickListener(null);
			        mViewTag.checkBox.setClickable(false);
			        mViewTag.checkBox.setEnabled(false);
					mViewTag.checkBox.setChecked(true);
				} else {
			        mViewTag.checkBox.setClickable(true);
			        mViewTag.checkBox.setEnabled(true);
				}
				
				// Both branches set focusable false and reset the background, so a recycled view
				// never keeps another row's highlight.
				if (mCurrentIndex == position) {
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setFocusable(false);
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setSelected(true);
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setBackgroundResource(iqt.iqqi.inputmethod.En.R.drawable.iqqi_btn_shape_imelist_focus);
				} else {
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setFocusable(false);
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setSelected(false);
					((RelativeLayout) mViewTag.textViewTitle.getParent()).setBackgroundResource(iqt.iqqi.inputmethod.En.R.drawable.iqqi_btn_shape_imelist_item);
				}
				
				// The remove control appears only with download support, not on the default row,
				// and when isDictionaryExist does not return 1. Its text comes from a hexadecimal
				// code point drawn in the IMECommonOperator font, at 1.2 times the title size: 36
				// px gives 43.2 px.
				if (IQQIConfig.Functions.SUPPORT_DOWNLOAD_DICTIONARY && !mItemIdList[position].equals(mDefaultItem)  
						&& IMEDictionary.isDictionaryExist(mItemIdList[position]) != 1) {
					mViewTag.textViewUninstall.setVisibility(View.VISIBLE);
					mViewTag.textViewUninstall.setTypeface(IMECommonOperator.getIQQIFont());
					mViewTag.textViewUninstall.setText(new String(Character.toChars(Integer.parseInt("125C", 16))));
					mViewTag.textViewUninstall.setBackgroundColor(0);
					mViewTag.textViewUninstall.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * (float)(1.20));
				} else {
					mViewTag.textViewUninstall.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public void setItemOnClickListener(onItemClickListener itemOnClick) {
			mOnItemClickListener = itemOnClick;
		}

		public void setItemCheckedInterface(isItemCheckedInterface itemChecked) {
			mIsItemCheckedInterface = itemChecked;
		}
		
		public void setOnRemoveInterface(onRemoveListener removeListener) {
			mOnRemoveListener = removeListener;
		}

		public void setTextViewTextSize(int textSize) {
			mTextSize = textSize;
		}

		public void setTextViewTextColor(int textColor) {
			mTextColor = textColor;
		}
		
		public void setDefaultItem(String defaultItem) {
			mDefaultItem = defaultItem;
		}

		private class ViewTag {
			TextView textViewTitle;
			CheckBox checkBox;
			TextView textViewUninstall;
		}

	}

	/**
	 * Adapter for languages whose dictionary files are missing. Each row forwards a tap on its
	 * whole root layout to one shared OnClickListener. Like UsingIMEAdapter, updateList only swaps
	 * the arrays and needs a later notifyDataSetChanged.
	 */
	static class UnusedIMEAdapter extends BaseAdapter {
		private String[] mItemList;
		private String[] mItemIdList = null;
		private int mTextSize = 25;
		private int mTextColor = Color.WHITE;
		private ViewTag mViewTag;
		OnClickListener mItemClickListener;

		public UnusedIMEAdapter(String[] list, String[] idList) {
			this.mItemList = list;
			this.mItemIdList = idList;
		}
		
		public void updateList(String[] list, String[] idList) {
			this.mItemList = list;
			this.mItemIdList = idList;
		}

		@Override
		public int getCount() {
			return this.mItemList.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds a title, icon and root click handler for one row; the holder is reused from the
		 * recycled view's tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.iqqi_listview_item_dictionary_unused, parent, false);
				mViewTag = new ViewTag();
				mViewTag.root = (LinearLayout) convertView.findViewById(R.id.iqqi_listview_item_dictionary_unused_root);
				mViewTag.textViewTitle = (TextView) convertView.findViewById(R.id.iqqi_listview_item_dictionary_unused_title);
				mViewTag.textViewIcon = (TextView) convertView.findViewById(R.id.iqqi_listview_item_dictionary_unused_icon);
				convertView.setTag(mViewTag);
			} else {
				mViewTag = (ViewTag) convertView.getTag();

			}
			if (position < this.getCount()) {
				mViewTag.textViewTitle.setText(this.mItemList[position]);
				mViewTag.textViewIcon.setTypeface(IMECommonOperator.getIQQIFont());
				// The icon text comes from a hexadecimal code point drawn in the IMECommonOperator
				// font, sized 1.2 times the title.
				mViewTag.textViewIcon.setText(new String(Character.toChars(Integer.parseInt("125D", 16))));
				// The shared click handler in getLanguageView reads the language id back from this
				// tag.
				mViewTag.textViewTitle.setTag(mItemIdList[position]);
				mViewTag.textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				mViewTag.textViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * (float) 1.20);
				mViewTag.textViewTitle.setTextColor(mTextColor);
				// The handler is replaced on every bind, so a recycled row forwards the title view
				// that holds its current id.
				mViewTag.root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// the second child carries the IME id as its tag
						mItemClickListener.onClick(((LinearLayout) v).getChildAt(1));
					}
				});
			}
			return convertView;
		}

		/**
		 * Must be set before any row is tapped, since the root handler calls it without a null
		 * check.
		 */
		public void setClickListener(OnClickListener itemClickListener) {
			mItemClickListener = itemClickListener;
		}

		public void setTextViewTextSize(int textSize) {
			mTextSize = textSize;
		}

		public void setTextViewTextColor(int textColor) {
			mTextColor = textColor;
		}

		private class ViewTag {
			LinearLayout root;
			TextView textViewIcon;
			TextView textViewTitle;
		}
	}
}
