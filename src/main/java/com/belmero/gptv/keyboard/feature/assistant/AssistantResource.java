/*
 * Holds assistant state shared across the keyboard in static fields (context, keyboard view, list
 * adapter, share and switch flags, previous package name) plus helpers that build and send text.
 * sendSentence commits a string into the focused field through the input method service. The Ptt
 * helpers split a title like "[Re:Topic] body" with analysisSentence and wrap it in start,
 * conjunction and end phrases picked at random from string-array resources; buildRandomPttSetence
 * records the picked phrases so buildFixedPttSetence can reuse them for another title. initial
 * must run first, since the resource and preference helpers read mContext.
 */
package com.belmero.gptv.keyboard.feature.assistant;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AssistantResource {
	private static Context mContext;
	private static boolean mIsWithUrl;
	private static View mKeyboardView;
	
	private static ListAdapterCustom mAssistantAdapter;
	
	public final static String POST_TOKEN_URL = "http://api.ser.ideas.iii.org.tw:80/api/user/get_token";
	public final static String POST_PTT_URL = "http://api.ser.ideas.iii.org.tw:80/api/top_article/ptt";
	public final static String POST_IPEEN_URL = "http://api.ser.ideas.iii.org.tw:80/api/lbs_restaurant/restaurant_city_search?city=";
	
	public final static String TOKEN_ID = "YOUR_TOKEN_ID";
	public final static String TOKEN_SECRET_KEY = "YOUR_TOKEN_SECRET_KEY";

	public final static String[] TOKEN_KEY = {"id", "secret_key"};
	public final static String[] TOKEN_INFO = {TOKEN_ID, TOKEN_SECRET_KEY};
	public final static String[] PTT_KEY = {"period", "limit", "board", "token"};
	
	public final static String RECORD_LOAD_PREF = "Record_Load_Preference";
	public final static String RECORD_SCROLL_PREF = "Record_Scroll_Preference";
	
	private static Random mRandom = new Random();
	
	/**
	 * Starts as empty strings, so buildFixedPttSetence called before any random build adds no
	 * start, conjunction or end phrase.
	 */
	private static String[] mPttCurrentSentence = {"", "", "", ""};
	
	private static boolean mIsSwitchToAssistant = false;
	
	private static String mPreviousPackageName = "";
	
	private static boolean mIsShare = false;
	
	private static String mShareContent = null;
	
	private final static String PTT_STAR = "\u2606";
	

	public static void initial(Context context){
		mContext = context;
	}
	
	public static void setKeyboardView(View v){
		mKeyboardView = v; 
	}
	
	public static View getKeyboardView(){
		
		return mKeyboardView;
	}
	
	public static void setUrlState(boolean state){
		mIsWithUrl = state;
	}
	
	public static boolean isWithUrl(){
		return mIsWithUrl;
	}
	
	public static ListAdapterCustom getListAdapter(){
		return mAssistantAdapter;
	}
	
	public static void setAdapter(ListAdapterCustom adapter){
		mAssistantAdapter = adapter;
	}
	
	public static void setSwitchToAssistant(boolean state){
		mIsSwitchToAssistant = state;
	}
	public static boolean isSwitchToAssistant(){
		return mIsSwitchToAssistant;
	}
	
	public static void setAssistantShare(boolean state){
		mIsShare = state;
	}
	
	public static boolean isAssistantShare(){
		return mIsShare;
	}
	
	public static void setAssistantShareText(String text){
		mShareContent = text;
	}
	
	public static String getAssistantShareText(){
		return mShareContent;
	}
	
	public static void setPreviousPackageName(String name){
		mPreviousPackageName = name;
	}
	
	public static String getPreviousPackageName(){
		return mPreviousPackageName;
	}
	
	
	public static void sendSentence(String sentence){
		
		InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();

		if (ic != null) 
		{

			String[] ChatPackageName = IMEServiceInfo.getService().
					getResources().getStringArray(R.array.iqqi_assistant_list_chatapp);
			String CurrentInputPackageName = IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName;
			// Stays empty unless the current editor's package name matches an entry of the chat
			// app list.
			String ChatMargin = "";
			for(int i = 0; i < ChatPackageName.length;i++){
				if(CurrentInputPackageName.equals(ChatPackageName[i]))
					ChatMargin = ChatPackageName[i];
			}
			
			// Chat apps: clear the field before committing
			if(!ChatMargin.equals("")){
				// A space is committed, a delete key sent, then all text selected and deleted
				// again, so the new sentence replaces the field's content.
				ic.commitText(" ", 0);
				IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				ic.performContextMenuAction(android.R.id.selectAll);
				IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			}
			ic.beginBatchEdit();
			// Cursor position 1 leaves the cursor after the committed sentence.
			ic.commitText(sentence, 1);
			ic.endBatchEdit();
		}
		
	}
	
	public static String getIpeenString(int command){
		String output;
		// Commands 0 to 3 pick fixed phrases; any other value gets the default phrase.
		switch (command) {
		case 0:
			output = "好像很不錯！";
			break;
		case 1: 
			output = "有沒有吃過？";
			break;
		case 2:
			output = "要不要吃吃看？";
			break;
		case 3: 
			output = "很多人都有推薦這家!";
			break;
		default:
			output = "很多人都說不錯！";
			break;	
		}
		return output;
	}
	
	public static String countStar(int max, int push){
		
		// unit is a fifth of max and push picks its band: with max 100, unit is 20, so push 35
		// gives two stars and push 80 or more gives five. If max is 0, every non-negative push
		// fails the lower bands and gets five stars.
		float unit = (float)max/(float)5;
		String output = "";
		if(push < unit)
			output = PTT_STAR;
		else if(push >= unit && push < unit*(float)2)
			output = PTT_STAR+PTT_STAR;
		else if(push >= unit*(float)2 && push < unit*(float)3)
			output = PTT_STAR+PTT_STAR+PTT_STAR;
		else if(push >= unit*(float)3 && push < unit*(float)4)
			output = PTT_STAR+PTT_STAR+PTT_STAR+PTT_STAR;
		else
			output = PTT_STAR+PTT_STAR+PTT_STAR+PTT_STAR+PTT_STAR;

		return output;	
	}
		
	public static void commitSearchPreference(String classify){

		// Stores the chosen class and today's date under keys read from string resources; both
		// need mContext from initial.
		IQQIFunction.commitPreferences(mContext, 
				mContext.getResources().getString(R.string.iqqi_assistant_key_class)
				,classify);
		IQQIFunction.commitPreferences(mContext, 
				mContext.getResources().getString(R.string.iqqi_assistant_key_time)
				, getSystemTime());
		
		
	}
	
	public static String getSystemTime(){
		// The pattern gives a four-digit year, two-digit month and two-digit day joined by
		// hyphens; Locale.US keeps the digits ASCII whatever the device locale.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sDateFormat.format(new java.util.Date());
	}
	
	
	/********************************
	 * Ptt
	 * 0 - 句子個數 , 1 - 開頭 , 2 - 連接詞 , 3 - 尾巴
	 * 
	 * 
	 *********************************/
	
	public static String buildRandomPttSetence(String setence){
		String[] sentenceBreak = analysisSentence(setence);
		
		String creatSetence = "";
		
		String start  = getPttTimesuggest();
		String conjuction  = getPttConjuctionsuggest();
		String end  = getPttEndsuggest();
		
		// analysisSentence returns a count of 1 for plain text, 2 for "[Topic] body" and 3 for
		// "[Re:Topic] body"; count 2 adds a random generic title word, count 3 a word chosen by
		// the prefix, and both join category and body with the conjunction.
		switch (Integer.parseInt(sentenceBreak[0])) {
		case 1:
			creatSetence = start + sentenceBreak[3] + end;	
			break;
		case 2:
			creatSetence = start + getPttTitleSuggest() + sentenceBreak[2] + conjuction + sentenceBreak[3] + end;	
			break;
		case 3:
			creatSetence = start + getPttTitleSuggest(sentenceBreak[1]) + sentenceBreak[2] + conjuction + sentenceBreak[3] + end;	
			break;
		default:
			break;
		}
		// Saves the picked phrases for buildFixedPttSetence, replacing those of the previous call.
		storePttCurrentSentence(sentenceBreak[0], start, conjuction, end);
		
		return creatSetence;
	}
	
	public static String buildFixedPttSetence(String setence){
		String[] storedSentence = mPttCurrentSentence;
		String[] sentenceBreak = analysisSentence(setence);
		
		String creatSetence = "";
		
		// The new title's count decides its form; only the wording comes from the stored slots.
		switch (Integer.parseInt(sentenceBreak[0])) {
		case 1:
			creatSetence = storedSentence[1] + sentenceBreak[3] + storedSentence[3];	
			break;
		case 2:
			creatSetence = storedSentence[1] + getPttTitleSuggest() + sentenceBreak[2] + storedSentence[2] + sentenceBreak[3] + storedSentence[3];	
			break;
		case 3:
			creatSetence = storedSentence[1] + getPttTitleSuggest(sentenceBreak[1]) + sentenceBreak[2] + storedSentence[2] + sentenceBreak[3] + storedSentence[3];	
			break;
		default:
			break;
		}
			
		return creatSetence;
	}
	
	public static String cutPttSentence(String setence){
		// Same bracket parsing as analysisSentence but keeps only prefix and body: "[Re:Topic]
		// body" gives "Re:body" and "[Topic] body" gives "body", the first space being removed by
		// replaceFirst.
		String[] handleBreak = setence.split("]");
		String sendSentence;
		if(handleBreak.length > 1){
			if(handleBreak.length > 2){
				String marginSentence="";
				for(int i = 1; i< handleBreak.length-1;i++ ){
					marginSentence = marginSentence + handleBreak[i].replace("[", "\u3010") + "\u3011";
				}
				handleBreak[1] = marginSentence + handleBreak[handleBreak.length-1];
			}
			
			String[] categoryBreak = handleBreak[0].replace("[","").split(":");
			if(categoryBreak.length > 1)
				sendSentence = categoryBreak[0] + ":" + handleBreak[1];
			else
				sendSentence = handleBreak[1];	
		}
		else
			sendSentence = handleBreak[0];
		
		return sendSentence.replaceFirst(" ", "");
	}

	
	private static String getPttTimesuggest(){
		String[] keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_start);
		
		return keywords[mRandom.nextInt(keywords.length)];
	}
	
	private static String getPttTitleSuggest(){
		String[] keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_unit);
		
		return keywords[mRandom.nextInt(keywords.length)];
		
	}
	
	/**
	 * Prefixes "Re" and "Fw" use their own lists; any other prefix falls back to the generic title
	 * list.
	 */
	private static String getPttTitleSuggest(String type){
		String[] keywords = null;
		if (type.equals("Re"))
			keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_re);
		else if(type.equals("Fw"))
			keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_fw);
		else
			return getPttTitleSuggest();
		
		return keywords[mRandom.nextInt(keywords.length)];
		
	}
	
	private static String getPttConjuctionsuggest(){
		String[] keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_conj);

		// A full-width comma is appended to the picked word, so callers place it directly before
		// the body.
		return keywords[mRandom.nextInt(keywords.length)] + "，";
		
	}
	
	private static String getPttEndsuggest(){
		String[] keywords = mContext.getResources().getStringArray(R.array.iqqi_assistant_list_ptt_end);

		return keywords[mRandom.nextInt(keywords.length)];
		
	}
	
	private static String[] analysisSentence(String setence){
		String[] sentenceBreak = {"", "", "", ""};
		int count = 1;
		
		// split drops trailing empty strings, so text ending in "]" such as "[Topic]" yields one
		// piece and is treated as plain text with count 1.
		String[] handleBreak = setence.split("]");
		
		if(handleBreak.length > 1){
			// With more than one closing bracket, the middle pieces are rejoined into the body
			// with full-width lenticular brackets: "[A] x [y] z" splits into "[A", " x [y", " z"
			// and the body becomes " x 【y】 z".
			if(handleBreak.length > 2){
				String marginSentence="";
				for(int i = 1; i< handleBreak.length-1;i++ ){
					marginSentence = marginSentence + handleBreak[i].replace("[", "\u3010") + "\u3011";
				}
				handleBreak[1] = marginSentence + handleBreak[handleBreak.length-1];
			}
			count++;
			String categoryBreak = handleBreak[0].replace("[","");
			String[] midCategoryBreak = categoryBreak.split(":");
			// With a colon, the part before it becomes the prefix and the part after it the
			// category; text after a second colon is dropped.
			if(midCategoryBreak.length > 1){
				count++;
				sentenceBreak[1] = midCategoryBreak[0];
				sentenceBreak[2] = midCategoryBreak[1];
				sentenceBreak[3] = handleBreak[1];
			}
			else{
				sentenceBreak[2] = categoryBreak;
				sentenceBreak[3] = handleBreak[1];
			}	
		}
		else
			sentenceBreak[3] = handleBreak[0];
		
		sentenceBreak[0] = Integer.toString(count);
		return sentenceBreak;
		
	}
	
	private static void storePttCurrentSentence(String count, String start, String conj, String end){
		mPttCurrentSentence[0] = count;
		mPttCurrentSentence[1] = start;
		mPttCurrentSentence[2] = conj;
		mPttCurrentSentence[3] = end;		
	}

}
