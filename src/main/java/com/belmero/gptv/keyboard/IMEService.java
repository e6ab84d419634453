/*
 * Implements the input method service that the platform drives: lifecycle callbacks from creation,
 * through input start, key events and window hiding, to destruction are passed on to
 * IMEController, IMECommonOperator and related helpers. Flags in IQQIConfig decide which branches
 * run. onCreate starts the native engine and installs the static IQQIHandler, whose message codes
 * let other components request dialogs, IME switches and skin refreshes. It also registers
 * broadcast, clipboard and home-key receivers, which onDestroy removes. Hardware keys pass through
 * onKeyDown and onKeyUp, which consume a key, give it to popups or IMEKeyEvent, or leave it to the
 * platform, keeping each down/up pair on one path.
 */
package com.belmero.gptv.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.belmero.gptv.keyboard.EZLink.EZLinkService;
import com.belmero.gptv.keyboard.IMEView.BaseCandidateViewContainer;
import com.belmero.gptv.keyboard.IMEView.BaseKeyboardView;
import com.belmero.gptv.keyboard.IMEView.SkinController;
import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.IQCloud.IQCloudAnonymousRequest;
import com.belmero.gptv.keyboard.InApp.InappResult;
import com.belmero.gptv.keyboard.InApp.InappService;
import com.belmero.gptv.keyboard.InApp.Inventory;
import com.belmero.gptv.keyboard.feature.AdvanceFeature;
import com.belmero.gptv.keyboard.feature.ExternalProjectInfo;
import com.belmero.gptv.keyboard.feature.ExternalSkinInfo;
import com.belmero.gptv.keyboard.feature.HomeWatcherReceiver;
import com.belmero.gptv.keyboard.feature.IMEDictionary;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.feature.IMEKeyEvent;
import com.belmero.gptv.keyboard.feature.PopupWindowInitial;
import com.belmero.gptv.keyboard.feature.account.AccountMemoryData;
import com.belmero.gptv.keyboard.feature.assistant.AssistantResource;
import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;
import com.belmero.gptv.keyboard.globalconfig.IMEServiceCommonConfig;
import com.belmero.gptv.keyboard.preference.ContactNameImport;
import com.belmero.gptv.keyboard.preference.IMELanguageActivity;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.Base12KeyMultiType;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.JavaReflect;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIHandler;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.UserLog;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.belmero;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import preference.widget.LicenseRegistry;

/**
 * Registered as the live service through IMEServiceInfo.setIMEService in onCreate, so static
 * helpers and the static receiver reach the current input connection through
 * IMEServiceInfo.getService() instead of holding an instance.
 */
public class IMEService extends InputMethodService
{
	private static final String TAG = IMEService.class.getSimpleName();
	
	/**
	 * Broadcast actions handled by mLanguageChange. The two keyboard-table actions are registered
	 * only under a customization flag, while the dictation action is registered on every onCreate.
	 */
	public static final String IQQI_SET_KEYBOARD_TBL_ENGLISH = "iqqi.keyboard.tbl.english";
	public static final String IQQI_SET_KEYBOARD_TBL_ARABIC = "iqqi.keyboard.tbl.arabic";
	public static final String IQQI_SEND_CONTENT_BY_TPV = "com.tpv.voice.voiceservice.DICTATION_RESULT";
	// Only a sender holding this permission (declared in the manifest) reaches the dictation receiver.
	public static final String IQQI_SEND_CONTENT_PERMISSION = "com.belmero.gptv.keyboard.permission.SEND_DICTATION";

	/**
	 * Cached text of the package versionCode, filled on first use by getCurrentVersionCode. The
	 * empty string means it has not been read yet, and a failed lookup leaves it empty so that the
	 * next call tries again.
	 */
	private static String VERSION_CODE = "";

	/**
	 * Set in onStartInputView under the hard-key customization flag, and cleared on a key-down
	 * that reaches the hard-key branch, on finish input and on finish input view. While it is
	 * still set, onKeyUp consumes the next key-up that reaches that branch, so a key-up whose
	 * key-down did not pass through there after the view started is not delivered.
	 */
	private static boolean mIsShowInputView = false;

	/**
	 * Static and shared through IMEServiceInfo.setHandler, so other components post message codes
	 * to it. onStartInputView posts code 10 to it, and onKeyDown posts the delete-all runnable on
	 * it.
	 */
	private static IQQIHandler mHandler;

	/**
	 * Created and registered by registerHomeKeyReceiver at the end of onCreate, and unregistered
	 * in onDestroy.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver= null;

	/**
	 * Created only when log recording and automatic cloud backup are both enabled.
	 */
	private AlarmReceiver mAR;
	/**
	 * Bound once in onCreate under a customization flag. onStartInputView and onFinishInputView
	 * report the keyboard's visibility to it.
	 */
	private EZLinkService mEZLinkService;

	/**
	 * Recreated by every onRefreshInappItemsState call after the previous one is disposed, so only
	 * the latest billing setup stays alive.
	 */
	private InappService mInappService;
	/**
	 * Kept so that onDestroy can remove the same listener object that onCreate added.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener mClipListener;

	/**
	 * One static receiver serves every registration made in onCreate. It reads the service through
	 * IMEServiceInfo, so IMEServiceInfo.setIMEService must have run before any broadcast arrives.
	 */
	private static BroadcastReceiver mLanguageChange = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED))
			{
				// On a locale change, the new system language and country choose the IME index
				// through DefaultLanguage. Toggle selection and locale-specific settings then
				// follow that index.
				Locale locale = context.getResources().getConfiguration().locale;
				DefaultLanguage lang = new DefaultLanguage();
				int currentIMEIndex = lang.getDefauleLanguageIndex(locale.getLanguage(), locale.getCountry());

				iqlog.i(TAG, "BroadcastReceiver currentIMEIndex= " + currentIMEIndex);
				
				IMEController.setCurrentIMEIndex(currentIMEIndex);
				
				if (IQQIConfig.Settings.SUPPORT_TOGGLE_IMEENABLE || IQQIConfig.Customization.SUPPORT_PANASONIC_AIR)
				{
					IMEEnableFeature.setToggleSelectedID();
				}
				
				IMEController.initLocaleCustomSetting(locale);
			}
			else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ENGLISH))
			{
				IMEController.switchTargetIme("En");
			}
			else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ARABIC))
			{
				IMEController.switchTargetIme("Arabic");
			}
			else if (intent.getAction().equals(IQQI_SEND_CONTENT_BY_TPV))
			{
				// Dictated text goes to whichever field is bound at that moment, and the broadcast
				// is ignored when there is no input connection. A newCursorPosition of 1 leaves
				// the cursor after the inserted text.
				InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
				if (ic != null)
				{
					String text = intent.getStringExtra("DICTATION");
					ic.commitText(text, 1);
				}
			}
		}
	};

	/**
	 * Multi-tap timing state for the star key on phone fields while no soft keyboard is shown. It
	 * is used only in onKeyUp.
	 */
	private MultiType mMultiType = new MultiType();
	/**
	 * Set only when onKeyDown ends in its last fallback to the platform. The next onKeyUp clears
	 * it and goes straight to the platform as well, so a key that the IME declined on the way down
	 * is not handled on the way up.
	 */
	private boolean isKeyDownToSuper = false;
	/**
	 * Holds up to 50 characters before and 50 after the cursor. It is refreshed on every selection
	 * change, checked as an email address in onFinishInput, and then emptied.
	 */
	private StringBuilder mInputContentOnField = new StringBuilder();
	private EmailValidator mEmailValidator = new EmailValidator();

	@Override
	public void onBindInput()
	{
		iqlog.i("[S]"+TAG, "onBindInput()");
		super.onBindInput();
	}

	/**
	 * The order of steps matters. Basic info, dialogs and popups are set up, and the service is
	 * published through IMEServiceInfo, before the native engine, the handler and the controller
	 * start. Settings are loaded before IMEController.onCreate receives the handler. Receivers and
	 * the clipboard listener registered here are removed in onDestroy.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate()
	{
		iqlog.i("[S]"+TAG, "onCreate()");
		super.onCreate();

		iqlog.setShowLog(IQQIConfig.Functions.SHOW_IQQI_LOG);

		IMEController.initialBasicInfo(this);

		DialogController.initial(this);

		PopupWindowInitial.initial(this);

		IMEServiceInfo.setIMEService(this);

		// Initialize the native IME core with the library and database paths
		StringBuffer IME_ErrorList = new StringBuffer();
		// The native engine starts with the library and package paths. The return code is only
		// logged, and startup continues whatever the code and the error buffer hold.
		int rV = belmero.IQ_Initial_SC(
				DevelopConfig.NativeLibPath,
				DevelopConfig.PackagePath,
				IME_ErrorList
				);
		
		iqlog.i("[S]"+TAG, "IQ_Initial_SC:"+rV);

          // Each msg.what value selects one UI action, posted by other components through
          // IMEServiceInfo's handler. Codes 7 and -10 carry a Boolean and an Integer in msg.obj,
          // which are cast without a type check.
          mHandler = new IQQIHandler()
	      {
	            @Override
	            public void handleMessage(Message msg)
	            {
	                switch (msg.what)
	                {
						// Marks the switch as dialog-driven and then calls switchInputMethod with
						// an empty circular-switch argument. That path shows the language dialog
						// when the menu-switch option is on, and otherwise toggles or steps with
						// an empty target.
						case OnKeyFunctionCode.FUNC_IME_SWITCH:
							IMEController.setDialogSwitch();
							IMEServiceInfo.getService().switchInputMethod("IQ://circularswitch/");
							break;

	                    case 0:
	                    	if (IQQIConfig.Customization.SUPPORT_LENOVO)
	                    	{
	                    		DialogController.openInputMethodService();
							}
	                    	else
	                    	{
	                    		DialogController.showSettingsActivity();
							}
	                        break;

	                    // Some customizations open the IME language dialog directly. Otherwise the
	                    // candidate bar's language tabs are used when that bar is enabled, and
	                    // DialogController.openInputMethodService when it is not.
	                    case 1:
	                    	if (IQQIConfig.Customization.SUPPORT_LENOVO
	                    			|| IQQIConfig.Customization.SUPPORT_PANASONIC_AIR)
	                    	{
	                    		DialogController.showIQQILanguageSwitch();
	                    	}
	                    	else
	                    	{
								if (IQQIConfig.Functions.SUPPORT_CANDIDATE_LANGUAGE_BAR)
								{
									((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).showLanguageTabs();
								}
								else
								{
									DialogController.openInputMethodService();
								}
	                    	}
	                        break;

	                    case 2:
	                    	DialogController.showInstructionOfICM();
	                        break;

						case 3:
							IMEFeatureSwitcher.toggleTextToolbox();
							break;

						// Pending composing text is committed and cleared before the essay feature
						// toggles, so no half-composed input is left behind in either view.
						case 4:
							IMECommonOperator.sendCompoTextAndClearAll();
							IMEFeatureSwitcher.toggleEditEssay();
							break;

	                    case 6:
	                    	IMEFeatureSwitcher.toggleVoiceRecognize();
	                        break;

	                   // Applies the separate-keyboard setting from msg.obj and rebuilds the
	                   // keyboard so the change appears at once.
	                   case 7:
	          				IMEController.setSeparate((Boolean) msg.obj);
	          				IMEController.resetKeyboard();
	                       break;

	                   case 8:
	                	   DialogController.openIQQIInputMethodService();
	                       break;

	                   case 9:
	                	   IMEController.openGoogleVoice();
	                       break;

	                   // Code 10, also posted by every onStartInputView, builds a SkinController
	                   // for this service before the soft keyboard skin is refreshed.
	                   case 10:
	                	   new SkinController(IMEService.this);
	                	   SkinController.refreshSoftKeyboardSkin();
	                	   break;

	                   // Repaints the handwriting view's background only while that view is on
	                   // screen; a missing or hidden view is left alone.
	                   case 11:
	    					View view = IMEController.getInputViewContainer().getHandWritingViewGroup();
	    					iqlog.i(TAG, "FineArt background view:" + view);
	    					if (view != null && view.isShown())
	    					{
	    						SkinController.setSkinBackground(view, SkinResource.SKIN_CENTER);
	    					}
	                	   break;

					case -999:
						IMEInterface.onText("ZhuYin","-");
						break;

					// Word-repeat and text-toolbox codes are passed unchanged to the first
					// remote-input framework entry. They are dropped when remote input is off or
					// the entry array is empty.
					case OnKeyFunctionCode.FUNC_WORD_REPEAT:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_RESET_CLEAR_OR_RECOVERY:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_SELECT_UP:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_CLEAR_OR_RECOVERY:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_PASTE:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_COPY:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_CUT:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_SELECT:
					case OnKeyFunctionCode.FUNC_TEXT_TOOLBOX_ALL:
					{
						if (IQQIConfig.Functions.SUPPORT_REMOTE_INPUT
								&& DevelopConfig.imeFramework_Feature.length > 0)
						{
							DevelopConfig.imeFramework_Feature[0].sendSpecialKeycode(msg.what);
						}
					}
					break;

					// Picks the suggestion at the index carried in msg.obj through the reflective
					// helper near the end of the class.
					case -10:
						sendDejavuNoteContent(((Integer)msg.obj).intValue());
					break;

					default:
						break;
	                }
	            }
	      };
	      
	      IMEServiceInfo.setHandler(mHandler);

        // With remote settings on, an ExternalProjectInfo starts its assign-list update task
        // before the shared config is loaded.
        if (IQQIConfig.Functions.SUPPORT_REMOTE_SETTING)
        {
			//init ExternalProjectInfo service
			ExternalProjectInfo externalProjectInfo = new ExternalProjectInfo(this);
			externalProjectInfo.updateAssignListTask();
        }
		IMEServiceCommonConfig.shareConfig(this);
        
        // The default preferences read here are reused further down for the one-time contact
        // import. The settings provider is given to CircularSwitch before the controller reads the
        // provider's settings map, and that map is loaded before IMEController.onCreate.
        SharedPreferences settings_default = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        {
        	// init settings provider
            CircularSwitch.Initial(SettingProvider.getInstance(getApplicationContext()));

			// init controller
            IMEController.init(this);

			// update iqqi setting
            IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());
			
            IMEController.onCreate(mHandler);
        }
        
        KeySound.initSound(this);

        //To switch IQQI IME if android system language is changed
        if (IQQIConfig.Functions.SUPPORT_DEFAULT_SYSTEM_LANGUGAE)
		{
			// Locale tracking is registered only when the keyboard follows the system language.
			// The same static receiver is registered again below for other actions.
			registerReceiver(mLanguageChange, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
		}
        
        {
        	if (IQQIConfig.Customization.SUPPORT_QUANTA_BROADCAST_RECEIVER_REQUIREMENT)
        	{
				registerReceiver(mLanguageChange, new IntentFilter(IQQI_SET_KEYBOARD_TBL_ENGLISH));
				registerReceiver(mLanguageChange, new IntentFilter(IQQI_SET_KEYBOARD_TBL_ARABIC));
			}

			// Each registerReceiver call adds one filter to the same receiver, and the single
			// unregisterReceiver call in onDestroy removes all of its filters together.
			registerReceiver(mLanguageChange, new IntentFilter(IQQI_SEND_CONTENT_BY_TPV), IQQI_SEND_CONTENT_PERMISSION, null);
        }
        
        // Billing state is refreshed here and again on every onStartInputView, each time replacing
        // the billing service.
        if (IQQIConfig.Settings.SUPPORT_IN_APP)
        {
			if (IQQIConfig.Settings.SUPPORT_PURCHASE_TRIAL)
			{
				checkPurchaseTrial();
			}
			onRefreshInappItemsState(this);
		}
        
        if (IQQIConfig.Customization.SUPPORT_CHT_HAMIPASS)
        {
        	IMEController.checkHamiPassUser();
		}
        
        // Runs on every service creation. deleteHandWritingData decides whether the phrase
        // database is removed.
        deleteHandWritingData();
        
        if (IQQIConfig.Functions.SUPPORT_LOG_RECORD)
        {
			// A missing anonymous key or GUID starts a registration request on a new background
			// thread. The backup stamp is written only while its key is still empty, so it keeps
			// the date of the first run.
			SharedPreferences settings = getSharedPreferences("DBService_User_Data", Context.MODE_PRIVATE);
			if (settings != null)
			{
				if (settings.getString("Anonymous_Key", "").length() == 0
						|| settings.getString("Anonymous_Guid", "").length() == 0)
				{
					IQCloudAnonymousRequest anonymousRquest = new IQCloudAnonymousRequest(this);
					anonymousRquest.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
					Thread anonymousThread = new Thread(anonymousRquest);
					anonymousThread.start();
				}

				if (settings.getString("IQCloud_Backup", "").length() == 0)
				{
					String date = UserLog.getDate();

					SharedPreferences.Editor editor = settings.edit();
					editor.putString("IQCloud_Backup", date);
					editor.commit();
				}
			}
			
			if (IQQIConfig.Functions.ENABLE_AUTO_CLOUD_BACKUP)
			{
				mAR = new AlarmReceiver(this);
				mAR.setAutoBackupAlarm();
			}
		}
        
        // The preference flag is committed before the import starts, so the automatic contact
        // import is tried once per preference store, whatever the import's result.
        if (IQQIConfig.Settings.SUPPORT_AUTO_IMPORT_CONTACT_NAME)
        {
        	{
            	if (!settings_default.getBoolean("Auto_Import_Contacts", false))
            	{
            		SharedPreferences.Editor editor = settings_default.edit();
            		editor.putBoolean("Auto_Import_Contacts", true);					
    				editor.commit();
    				
    				ContactNameImport contact = new ContactNameImport(this);
    				contact.importName_Auto();
            	}
        	}
        }

		if (IQQIConfig.Functions.SUPPORT_EXTRA_SKIN)
        {
			ExternalSkinInfo skinInfo = new ExternalSkinInfo(this);
			IMEController.setExternalSkinInfo(skinInfo);
        }
		
		if (IQQIConfig.Customization.SUPPORT_EZLINK_SERVICE)
		{
			if (mEZLinkService == null)
			{
				mEZLinkService = new EZLinkService(this);
				mEZLinkService.doBindEzlinkRCCService();
			}
		}
		
		// Listener added only above API level 11. Any primary clip change raises the clipboard and
		// essay-icon flags, and a Handler created in the callback clears both 5000 ms later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			ClipboardManager cliboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			cliboard.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
				@Override
				public void onPrimaryClipChanged()
				{
					IMEController.setClipboardChange(true);
					IMEController.setEssayIconState(true);

					// Each change posts its own reset. With changes at 0 s and 3 s, the flags are
					// cleared at 5 s and cleared again at 8 s.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run()
						{
							IMEController.setClipboardChange(false);
							IMEController.setEssayIconState(false);

						}
					}, 5000);
				}
			});
		}

		// Calls a static enablePush(Context, String) on a class loaded by name, passing an ID
		// looked up for this package. Every failure, including a missing class, is caught and only
		// printed.
		if (IQQIConfig.Functions.SUPPORT_ADVERTISEMENT_ADMOB_MEDIATION && RegisterItems.ENABLE_AD_AdMob)
		{
			try
			{
				String packageName = "com.adlocus.PushAd";
				Class<?>[] param = new Class<?>[]{Context.class, String.class};
				Object[] object = new Object[]{this, SettingProvider.getAdLocusID(getPackageName())};
				JavaReflect.invokeStaticMethod(packageName, "enablePush", param, object);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Registered last, so the home-key receiver exists only after the rest of onCreate has
		// finished.
		registerHomeKeyReceiver(this);
	}

	/**
	 * Returns the whole days elapsed since date, which must follow yyyyMMdd HH:mm. The millisecond
	 * difference is divided by 86,400,000 and truncated: a stamp 36 hours old gives 129,600,000 /
	 * 86,400,000 = 1. A future stamp gives zero or less, and unparsable text leaves diff at 0.
	 */
	private int checkIntervalDays(String date)
	{
		Calendar cal = Calendar.getInstance();
		int diff = 0;
		
		try
		{
			long time = cal.getTimeInMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US);
			cal.setTime(sdf.parse(date));
			long time2 = cal.getTimeInMillis();
			long day = (time - time2) / (1000 * 60 * 60 * 24);
			diff = (int) day;
		}	
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		iqlog.i(TAG, "checkIntervalDays() diff= " + diff);
		
		return diff;
	}

	/**
	 * The view comes from IMEController; onInitializeInterface also calls this method directly.
	 */
	@Override
	public View onCreateInputView()
	{
		iqlog.i("[S]"+TAG, "onCreateInputView()");
		return IMEController.onCreateInputView();
	}

	@Override
	public View onCreateCandidatesView()
	{
		iqlog.i("[S]"+TAG, "onCreateCandidatesView()");
		return IMEController.onCreateCandidatesView();
	}

	/**
	 * Runs each time the keyboard is shown for a field. It refreshes billing and license state,
	 * flags password fields and lets the controller set up the keyboard. It then requests a skin
	 * refresh, runs the license checks and may send the input activation report.
	 */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting)
	{
		iqlog.i("[S]"+TAG, "onStartInputView() restarting= " + restarting);
		super.onStartInputView(info, restarting);
		
		IMECommonOperator.setCandidateIconShown(true);

		if (IQQIConfig.Functions.SUPPORT_RESTART_IME_AFTER_KEYBOARD_HIDE)
		{
			IMECommonOperator.checkHideWindowTimerCount();
		}
		
		if (IQQIConfig.Customization.SUPPORT_EZLINK_SERVICE)
		{
			if (mEZLinkService != null)
			{
				mEZLinkService.setImeViewShown(true);
			}
		}
		
		if (IQQIConfig.Settings.SUPPORT_IN_APP)
		{
			if (IQQIConfig.Settings.SUPPORT_PURCHASE_TRIAL)
			{
				checkPurchaseTrial();
			}
			onRefreshInappItemsState(this);
		}
		
		if (IQQIConfig.Customization.SUPPORT_CHT_HAMIPASS)
		{
			IMEController.checkHamiPassUser();
		}
		
		// The flag is cleared first and set only for the three text password variations, so a
		// previous field's state does not carry over. For example, TYPE_CLASS_TEXT |
		// TYPE_TEXT_VARIATION_PASSWORD masks down to TYPE_TEXT_VARIATION_PASSWORD and sets the
		// flag.
		IMECommonOperator.setPasswordField(false);
		int variation = info.inputType & EditorInfo.TYPE_MASK_VARIATION;
		if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
				|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				|| variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
		{
			IMECommonOperator.setPasswordField(true);
		}

		IMEController.onStartInputView(info, restarting);

		// The keyboard shown takes the skin of the setting
		mHandler.sendEmptyMessage(10);

		// Both results are ignored here. The checks run for their dialogs and, in
		// checkDeviceModel, for enabling or disabling the key listener.
		checkExpire();

		checkDeviceModel();

		if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR)
		{
			mIsShowInputView = true;
		}
		
		// An inputType of 0 is TYPE_NULL, a target with no editable text. Under this customization
		// the keyboard hides itself for such a target once the input view exists.
		if (IQQIConfig.Customization.SUPPORT_HISENSE)
		{
			EditorInfo ed = getCurrentInputEditorInfo();
			if (ed != null)
			{
				if (ed.inputType == 0)
				{
					if (IMEController.getInputViewContainer() != null)
					{
						iqlog.i(TAG, "onStartInputView() - requestHideSelf");
						requestHideSelf(0);
					}
				}
			}
		}
		
		// Only a fresh start, not a restart, may send the input activation report; onStartInput
		// does the same for the service report.
		if (!restarting)
		{
			sendActivateReport(true);
		}
	}

	/**
	 * Shows the input view in every case except one. With the scoring flag off, it is hidden when
	 * the editor belongs to a com.belmero package and compareActivityName matches this package's
	 * SettingActivity. A null editor or package name always shows it.
	 */
	@Override
	public boolean onEvaluateInputViewShown()
	{
		iqlog.i("[S]"+TAG, "onEvaluateInputViewShown()");
		return IQQIConfig.Settings.SUPPORT_SCORE_IQQI
				|| getCurrentInputEditorInfo() == null
				|| getCurrentInputEditorInfo().packageName == null
				|| !getCurrentInputEditorInfo().packageName.startsWith("com.belmero")
				|| !IQQIFunction.compareActivityName(getServiceContext(), getPackageName() + ".SettingActivity");
	}

	/**
	 * Fullscreen is refused for one fixed search-app package and otherwise left to the platform
	 * only while EVALUATE_FULLSCREEN_MODE is on. In every other case it is off.
	 */
	@Override
	public boolean onEvaluateFullscreenMode()
	{
		iqlog.i("[S]"+TAG, "onEvaluateFullscreenMode()");
		if (getCurrentInputEditorInfo() != null && getCurrentInputEditorInfo().packageName.equals("com.google.android.googlequicksearchbox"))
		{
			return false;
		}
		else if (IQQIConfig.Functions.EVALUATE_FULLSCREEN_MODE)
		{
			return super.onEvaluateFullscreenMode();
		}
		return false;
	}
	
	/**
	 * Called before the window is shown. It resets the essay icon, tells IMEInterface which IME ID
	 * is active and notes the request during a slide composition.
	 */
	@Override
	public boolean onShowInputRequested(int flags, boolean configChange)
	{
		iqlog.i("[S]"+TAG, "onShowInputRequested() flags= " + flags + " configChange= " + configChange);
		IMEController.setEssayIconState(false);
		
		int index = IMEController.getCurrentIMEIndex();
		IMEInterface.onShowInputRequested(IMEController.getIMEIDByIndex(index), flags, configChange);
		
		if (IQQIConfig.Settings.KEYBOARD_SLID)
		{
			if (BaseSlideOperator.isComposingSlid())
				BaseSlideOperator.setOnShowInputOccur(true);
		}

		if (IQQIConfig.Customization.SUPPORT_HISENSE)
		{
			// Under this customization, a request with flags 1 and no configuration change calls
			// setPressedKey(10) after 50 ms, unless a candidate-bar function button already holds
			// the highlight.
			if (flags == 1 && !configChange)
			{
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run()
					{
						if (!((BaseCandidateViewContainer) IMEServiceInfo
								.getCandidateViewContainer())
								.isFunctionButtonHighlighted()) {
							((BaseKeyboardView) IMEController.getKeyboardView())
									.setPressedKey(10);
						}
					}
				}, 50);
			}
		}

		return super.onShowInputRequested(flags, configChange);
	}

	/**
	 * The controller reacts and resource dialogs are closed before the platform handles the new
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		iqlog.i("[S]"+TAG, "onConfigurationChanged()");
		IMEController.onConfigurationChanged(newConfig);
		IMECommonOperator.closeResourceDialog();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions)
	{
		iqlog.i("[S]"+TAG, "onDisplayCompletions()");
		IMEController.onDisplayCompletions(completions);
	}

	/**
	 * While text is being composed, the request is dropped and the candidates stay as they are.
	 * Otherwise the requested state is kept when any of checkExpire, checkDeviceModel or
	 * onEvaluateInputViewShown returns true. The later checks run only when checkExpire reports
	 * expiry, and candidates are forced hidden only when all three fail.
	 */
	@Override
	public void setCandidatesViewShown(boolean shown)
	{
		iqlog.i("[S]"+TAG, "setCandidatesViewShown() shown= " + shown);
		if (IMECommonOperator.getComposing().length() > 0)
		{
			return;
		}
		
		if (IQQIConfig.Functions.HIDE_CANDIDATE_VIEW)
		{
			super.setCandidatesViewShown(false);
		}
		else
		{
			if (shown && IQQIConfig.Functions.SUPPORT_RESTART_IME_AFTER_KEYBOARD_HIDE)
			{
				IMECommonOperator.checkHideWindowTimerCount();
			}
			
			if (checkExpire())
			{
				super.setCandidatesViewShown(shown);
			}
			else if (checkDeviceModel())
			{
				super.setCandidatesViewShown(shown);
			}
			else if (onEvaluateInputViewShown())
			{
				super.setCandidatesViewShown(shown);
			}
			else
			{
				super.setCandidatesViewShown(false);
			}
		}
	}

	/**
	 * Passes the new cursor and composing range to the slide operator and the controller. It may
	 * open the domain-name popup while a key-pressed flag is set, then samples the field text
	 * again.
	 */
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd)
	{
		iqlog.i("[S]"+TAG, "onUpdateSelection()");
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		
		BaseSlideOperator.updateComposingCursor(newSelStart, candidatesStart, candidatesEnd);
		
		IMEController.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		
		if ((IQQIConfig.Settings.DOMAIN_NAME_AT || IQQIConfig.Settings.DOMAIN_NAME_DOT)
			&& IMECommonOperator.isKeyPressed() && IMEController.getCandidateView() != null)
		{
			PopupWindowController.showDomainNamePopupWindow();
		}

		// The sample is at most 100 characters: 50 before the cursor and 50 after. Any exception
		// from the connection is swallowed, leaving whatever was appended before the failure.
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
		{
			try
			{
				mInputContentOnField.setLength(0);
				mInputContentOnField.append(ic.getTextBeforeCursor(50, 0))
									.append(ic.getTextAfterCursor(50, 0));
			} 
			catch (Exception e)
			{
				
			}
		}
	}

	/**
	 * Outside fullscreen, the content inset is raised to the visible top, so the application lays
	 * out its content above the whole visible IME area rather than only the input view.
	 */
	@Override
	public void onComputeInsets(Insets outInsets)
	{
		iqlog.i("[S]"+TAG, "onComputeInsets() " + this.toString());
		super.onComputeInsets(outInsets);
		if (!isFullscreenMode())
		{
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	/**
	 * Decides, in order, whether a hardware key is consumed, sent to an open popup or feature
	 * view, handled by IMEKeyEvent, or passed to the platform. isOnKeyDown is the result when no
	 * branch returns early, and setting it true skips the rest of the checks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		iqlog.i("[S]"+TAG, getCurrentVersionCode() + " onKeyDown() keyCode= "+ keyCode);
		
		boolean isOnKeyDown = false;
		// Clearing this flag keeps onUpdateSelection from opening the domain-name popup for
		// changes caused by this hardware key, unless something sets the flag again.
		IMECommonOperator.setKeyPressed(false);

		// Under this 12-key customization, direction keys are checked before anything else: they
		// are swallowed while text is composing and go straight to the platform otherwise.
		if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
		{
			if (KeyCodeMapping.isRelativeDirectionKey(keyCode))
			{
				if (IMECommonOperator.getComposing().length() > 0)
				{
					return true;
				}
				else
				{
					return super.onKeyDown(keyCode, event);
				}
			}
		}

		if (IQQIConfig.Settings.KEYBOARD_SLID)
		{
			BaseSlideOperator.setKeyBoardSlid(false);
		}

		// Treat the numpad multiply key as the star key
		if (keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY)
		{
			keyCode = KeyEvent.KEYCODE_STAR;
		}
		
		// Under this customization, pound on the handwriting IME cycles the circular switch for
		// that IME and skips all later handling, returning true.
		if (IQQIConfig.Customization.SUPPORT_HUGIGA
				&& keyCode == KeyEvent.KEYCODE_POUND
				&& IMEController.getCurrentIMEID().equals("FineArtHW"))
		{
			switchInputMethod("IQ://circularswitch/FineArtHW");
			isOnKeyDown = true;
		}
		
		if (!isOnKeyDown)
		{
			if (IQQIConfig.Customization.SUPPORT_PANASONIC_AIR)
			{
				// These raw key codes become Enter, with a fresh ACTION_DOWN event. 99 becomes a
				// Back down/up pair and is consumed; onKeyUp maps the same codes.
				switch (keyCode)
				{
					case 96:
					case 97:
					case 100:
						keyCode = KeyEvent.KEYCODE_ENTER;
						event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
						break;
					case 99:
						sendDownUpKeyEvents(KeyEvent.KEYCODE_BACK);
						iqlog.i(TAG, "onKeyDown 001 return:true");
						return true;
				}
			}

			// Back or Escape first closes an open resource popup or dialog. Back alone closes an
			// open window-manager view.
			if ((IMECommonOperator.isResourcePopupWindowShowing() || IMECommonOperator.isResourceDialogShowing())
					&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE))
			{
				IMECommonOperator.closeResourceDialog();
				iqlog.i(TAG, "onKeyDown 002 return:true");
				return true;
			}
			else if (IMECommonOperator.isWindowManagerShowing() && keyCode == KeyEvent.KEYCODE_BACK)
			{
				isOnKeyDown = true;
				IMECommonOperator.closeWindowManager();
			}
			else
			{
				// Back is consumed while composing, and onKeyUp then deletes one composing
				// character. Next to a word, Back schedules clearing the field after 1000 ms, and
				// onKeyUp cancels that. A press released within a second deletes one character,
				// while a hold longer than a second clears the field.
				if (IQQIConfig.Functions.SUPPORT_BACK_TO_DELETE)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						if (IMECommonOperator.getComposing().length() > 0)
						{
							return true;
						}
						else
						{
							if (IQQIFunction.haveWordNearCursor())
							{
								mHandler.postDelayed(mRunnableDeleteAllEditText, 1000);
								return true;
							}
						}
					}
				}

				// Under this customization, Back or Escape on any keyboard type other than normal
				// or phone switches IME instead of closing. In toggle mode it moves to the next
				// enabled language's IME; otherwise it goes through the circular switch with
				// SkinChange.
				if (IQQIConfig.Customization.SUPPORT_HISENSE)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK
							|| keyCode == KeyEvent.KEYCODE_ESCAPE)
					{
						if (BaseKeyboardSwitcher.getKeyboardType() != BaseKeyboardSwitcher.KEYBOARD_NOMAL
								&& BaseKeyboardSwitcher.getKeyboardType() != BaseKeyboardSwitcher.KEYBOARD_PHONE)
						{
							if (IQQIConfig.Settings.SUPPORT_TOGGLE_IMEENABLE)
							{
								CircularSwitch.toggle(IMEEnableFeature
										.getIMEIDByLanguageID(IMEEnableFeature
												.getToggleNextSelectionID(IMEController
														.getCurrentIMEID())));
							}
							else
							{
								switchInputMethod("IQ://circularswitch/SkinChange");
							}
							isOnKeyDown = true;
						}
					}
				}

				// The log lines that follow only trace the values that the first branch below
				// tests.
				if (!isOnKeyDown)
				{
					iqlog.i(TAG, "###IMELanguageActivity Log###");
					if (getCurrentInputEditorInfo() != null)
					{
						iqlog.i(TAG, "getCurrentInputEditorInfo().packageName= " + getCurrentInputEditorInfo().packageName);
					}
					else
					{
						iqlog.i(TAG, "getCurrentInputEditorInfo().packageName= null");
					}

					iqlog.i(TAG, "getServiceContext()= " + getServiceContext());
					iqlog.i(TAG, "getPackageName()= " + getPackageName());
					iqlog.i(TAG, "IMECommonOperator.getPopupOnKeyListener()= " + IMECommonOperator.getPopupOnKeyListener());
					iqlog.i(TAG, "KeyCodeMapping.isRelativeDirectionKey(keyCode)= " + KeyCodeMapping.isRelativeDirectionKey(keyCode));

					// Direction keys go to the popup key listener while this package's language
					// activity is in front, and are consumed.
					if (getCurrentInputEditorInfo() != null
							&& getCurrentInputEditorInfo().packageName.startsWith("com.belmero")
								&& IMELanguageActivity.mActivityIsForeground
								&& IMECommonOperator.getPopupOnKeyListener() != null
								&& KeyCodeMapping.isRelativeDirectionKey(keyCode))
					{
						IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
						iqlog.i(TAG, "onKeyDown IMELanguageActivity return:true");
						return true;
					}
					else if (BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_ESSAY
							&& !KeyCodeMapping.isSoundKey(keyCode)
							&& IMECommonOperator.getPopupOnKeyListener() != null)
					{
						// Every non-sound key is consumed on the essay keyboard. Back or Escape
						// closes a shown essay, and direction keys go to the listener. Focus
						// position 0 clears the function-button state, and -1 hands the key to the
						// extra function buttons, pressing button 0 when they do not take it.
						if (IMEFeatureSwitcher.getEssayController() != null
								&& IMEFeatureSwitcher.getEssayController().isShow())
						{
							if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
							{
								IMEFeatureSwitcher.closeEssay();
								return true;
							}
						}
						
						if (KeyCodeMapping.isRelativeDirectionKey(keyCode))
						{
							IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
						}

						if (IMEFeatureSwitcher.getEssayController() != null
								&& IMEFeatureSwitcher.getEssayController().getFocusPosition() == 0)
						{
							((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).clearFunctionButtonArrayState();
						}
						
						if (IMEFeatureSwitcher.getEssayController() != null
								&& IMEFeatureSwitcher.getEssayController().getFocusPosition() == -1)
						{
							if (!((BaseCandidateViewContainer) IMEController.getCandidateViewContainer())
									.operatorExtraFunctionButton(keyCode, false, 0))
							{
								((BaseCandidateViewContainer) IMEController.getCandidateViewContainer())
										.setExtraFunctionButtonPressed(0);
							}
						}

						return true;
					}
					else if (BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_SYMBOL
							&& IMEFeatureSwitcher.isSymbolShow()
							&& !KeyCodeMapping.isSoundKey(keyCode)
							&& IMECommonOperator.getPopupOnKeyListener() != null)
					{
						// On a shown symbol keyboard, Back or Escape closes it. Other non-sound
						// keys are consumed, with direction keys also sent to the popup listener.
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
						{
							IMEFeatureSwitcher.closeSymbols();
							return true;
						}

						if (KeyCodeMapping.isRelativeDirectionKey(keyCode))
						{
							IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
						}
						return true;
					}
					else if ((IMECommonOperator.isResourcePopupWindowShowing() || DialogController.isEXPImproveShow())
							&& !IMEController.getCurrentIMEID().equals("FineArtHW")
							&& KeyCodeMapping.isRelativeDirectionKey(keyCode))
					{
						// With a resource popup or improvement dialog open, direction keys go to
						// the popup listener and are consumed, except on the handwriting IME.
						if (IMECommonOperator.getPopupOnKeyListener() != null)
						{
							IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
						}
						iqlog.i(TAG, "onKeyDown 003 return:true");
						return true;
					}
					else
					{
						// Numpad Enter counts as Enter from here on, including for the platform
						// fallback.
						if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
						{
							iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
							keyCode = KeyEvent.KEYCODE_ENTER;
						}

						// Under the hard-key customization, keys that arrive while no input view
						// is shown go to the platform untouched.
						if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR)
						{
							if (IMEController.getInputViewContainer() == null || !IMEController.getInputViewContainer().isShown())
							{
								iqlog.i(TAG, "onKeyDown 004 return:super");
								return super.onKeyDown(keyCode, event);
							} 
						}

						// Without hard-keyboard support in either the config or the registration,
						// every remaining key is left to the platform.
						if (!(IQQIConfig.Functions.SUPPORT_HARD_KEYBOARD) && !(RegisterItems.ENABLE_HARDKEYBOARD))
						{
							iqlog.i(TAG, "onKeyDown 005 return:super");
							return super.onKeyDown(keyCode, event);
						}
						else
						{
							// A failed device-model check, or this customization with a
							// non-direction key, also hands the key to the platform.
							if (!checkDeviceModel())
							{
								iqlog.i(TAG, "onKeyDown 006 return:super");
								return super.onKeyDown(keyCode, event);
							}
							else if (IQQIConfig.Customization.SUPPORT_QUANTA_REQUIREMENT
									&& !KeyCodeMapping.isRelativeDirectionKey(keyCode))
							{
								iqlog.i(TAG, "onKeyDown 007 return:super");
								return super.onKeyDown(keyCode, event);
							}
							else
							{
								EditorInfo ed = getCurrentInputEditorInfo();

								if (ed != null)
								{
									iqlog.i(TAG, "EditorInfo inputType:" + ed.inputType);
									// Non-text fields with a hidden input view hide candidates and
									// fall back to the platform. Under the 12-key customization,
									// star on a phone field is swallowed here so that onKeyUp can
									// run its multi-tap.
									if ((ed.inputType & EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT)
									{
										if (IMEController.getInputViewContainer() != null
												&& !IMEController.getInputViewContainer().isShown())
										{
											super.setCandidatesViewShown(false);
											
											if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
											{
												if ((ed.inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_PHONE)
												{
													if (keyCode == KeyEvent.KEYCODE_STAR)
													{
														return true;
													}
												}
											}
											
											iqlog.i(TAG, "onKeyDown 008 return:super");
											return super.onKeyDown(keyCode, event);
										}
									}

									// Star and pound are swallowed on key-down so that onKeyUp can
									// open the symbol table or the IME menu dialog.
									if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
									{
										if (keyCode == KeyEvent.KEYCODE_STAR)
										{
											return true;
										}
										else if (keyCode == KeyEvent.KEYCODE_POUND)
										{
											return true;
										}
									}
								}
								else
								{
									iqlog.i(TAG, "EditorInfo : null");
								}
								
								// A key-down reaching this point clears the flag, so the matching
								// key-up is not swallowed by onKeyUp.
								if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR)
								{
									mIsShowInputView = false;
								}

								// A key pressed with Ctrl held, other than a Ctrl key itself or
								// Space, goes to the platform without being seen by IMEKeyEvent.
								if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT
										&& keyCode != KeyEvent.KEYCODE_CTRL_RIGHT
										&& (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0
										&& keyCode != KeyEvent.KEYCODE_SPACE)
								{
									iqlog.i(TAG, "onKeyDown 009 return:super");
									isOnKeyDown = super.onKeyDown(keyCode, event);
								} 
								else if (IQQIConfig.Customization.SUPPORT_HUGIGA
										&& ed != null
										&& (ed.inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT
										&& keyCode == KeyEvent.KEYCODE_POUND
										&& IMEController.getCurrentIMEID().equals("FineArtHW"))
								{
									switchInputMethod("IQ://circularswitch/FineArtHW");
									return true;
								}
								else if (IMEKeyEvent.onKeyDown(keyCode, event))
								{
									// A key taken by IMEKeyEvent is consumed, except for the Ctrl
									// keys, which are also passed to the platform afterwards.
									if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
									{
										iqlog.i(TAG, "onKeyDown 010 return:super");
										isOnKeyDown = super.onKeyDown(keyCode, event);
									}
									else
									{
										iqlog.i(TAG, "onKeyDown 011 return:true");
										return true;
									}
								}
								else
								{
									// Only this fallback sets isKeyDownToSuper, which ties the
									// matching key-up to the platform as well.
									iqlog.i(TAG, "onKeyDown 012 return:super");
									isKeyDownToSuper = true;
									isOnKeyDown = super.onKeyDown(keyCode, event);
								}
							}
						}
					}
				}
			}
		}

		return isOnKeyDown;
	}

	/**
	 * Posted by onKeyDown for Back pressed next to a word and removed by onKeyUp, so it runs only
	 * if Back stays down for the whole 1000 ms.
	 */
	private Runnable mRunnableDeleteAllEditText = new Runnable()
	{
		@Override
		public void run()
		{
			IQQIFunction.deleteAllEditText();
		}
	};   
	   
	/**
	 * Mirrors onKeyDown. A key whose key-down went to the platform goes up there too. Otherwise
	 * the same customization, popup and hard-keyboard checks run, and key-up does the visible work
	 * for star, pound and back-to-delete.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		iqlog.i("[S]"+TAG, getCurrentVersionCode() + " onKeyUp() keyCode= "+ keyCode);
		boolean isKeyUp = false;

		if (isKeyDownToSuper)
		{
			isKeyDownToSuper = false;

			// Menu also reaches IMEKeyEvent on key-up, even though IMEKeyEvent declined its
			// key-down.
			if (keyCode == KeyEvent.KEYCODE_MENU)
			{
				IMEKeyEvent.onKeyUp(keyCode, event);
			}
			
			isKeyUp = super.onKeyUp(keyCode, event);			
		}
		else
		{
			// Under this customization, a direction key ends composition: pending text is
			// committed and cleared, and the key is consumed.
			if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
			{
				if (KeyCodeMapping.isRelativeDirectionKey(keyCode))
				{
					if (IMECommonOperator.getComposing().length() > 0)
					{
						IMECommonOperator.sendCompoTextAndClearAll();
						return true;
					}
					else
					{
						return super.onKeyUp(keyCode, event);
					}
				}
			}

			// Center or Enter, with no soft key pressed, no highlighted function button and an
			// empty suggestion list, calls setPressedKey(10), ends d-pad motion and closes the
			// candidate container. Handling then continues below.
			if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
					&& IMEController.getKeyboardView() != null
					&& IMEController.getCandidateViewContainer() != null
					&& IMEController.getCandidateView() != null
					&& IMEController.getCandidateView().getSuggestions() != null
					&& ((BaseKeyboardView) IMEController.getKeyboardView()).getPressedCode() == 0)
			{
				if (!((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).isFunctionButtonHighlighted()
						&& IMEController.getCandidateView().getSuggestions().size() == 0)
				{
					((BaseKeyboardView) IMEController.getKeyboardView()).setPressedKey(10);
					IMECommonOperator.setKeyDpadMotion(false);
					IMEController.closeCandidateViewContainer();
				}
			}

			// A pending feature-back flag swallows exactly one key-up and is then cleared.
			if (IMEController.isFeatureBack())
			{
				iqlog.i(TAG, "IMEController.isFeatureBack():" + IMEController.isFeatureBack());
				IMEController.setFeatureBack(false);
				return true;
			}

			// Treat the numpad multiply key as the star key
			if (keyCode == KeyEvent.KEYCODE_NUMPAD_MULTIPLY)
			{
				keyCode = KeyEvent.KEYCODE_STAR;
			}

			// Same raw-code mapping as onKeyDown. The key-up for 99 is only consumed, because its
			// key-down already sent a whole Back press.
			if (IQQIConfig.Customization.SUPPORT_PANASONIC_AIR)
			{
				switch (keyCode)
				{
					case 96:
					case 97:
					case 100:
						keyCode = KeyEvent.KEYCODE_ENTER;
						event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
						break;
					case 99:
						iqlog.i(TAG, "onKeyUp 001 return:true");
						return true;
				}
			}

			// Essay and symbol keyboards with a popup listener consume every key-up, since their
			// key-downs are handled in onKeyDown.
			if (BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_ESSAY
					&& IMECommonOperator.getPopupOnKeyListener() != null)
			{
				return true;
			}
			else if (BaseKeyboardSwitcher.getKeyboardType() == BaseKeyboardSwitcher.KEYBOARD_SYMBOL
					&& IMECommonOperator.getPopupOnKeyListener() != null)
			{
				return true;
			}

			// Completes the Back pairing from onKeyDown. While composing, one composing character
			// is deleted through IMEInterface. Otherwise the delete-all runnable is cancelled and,
			// if a word is still next to the cursor, a single DEL is sent.
			if (IQQIConfig.Functions.SUPPORT_BACK_TO_DELETE)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (IMECommonOperator.getComposing().length() > 0)
					{
						IMEInterface.onKey(IMECommonOperator.getKeyboardIMEID(), Keyboard.KEYCODE_DELETE, new int[1]);
						return true;
					}
					else
					{
						mHandler.removeCallbacks(mRunnableDeleteAllEditText);
						if (IQQIFunction.haveWordNearCursor())
						{
							sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
							return true;
						}
					}
				}
			}

			// Direction key-ups follow the same routing as in onKeyDown: the language activity
			// first, then an open resource popup outside handwriting.
			if (getCurrentInputEditorInfo() != null
					&& getCurrentInputEditorInfo().packageName.startsWith("com.belmero")
					&& IMELanguageActivity.mActivityIsForeground
					&& IMECommonOperator.getPopupOnKeyListener() != null
					&& KeyCodeMapping.isRelativeDirectionKey(keyCode))
			{
				IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
				iqlog.i(TAG, "onKeyUp IMELanguageActivity return:true");
				return true;
			}
			else if (IMECommonOperator.isResourcePopupWindowShowing()
					&& !IMEController.getCurrentIMEID().equals("FineArtHW")
					&& KeyCodeMapping.isRelativeDirectionKey(keyCode))
			{
				if (IMECommonOperator.getPopupOnKeyListener() != null)
				{
					IMECommonOperator.getPopupOnKeyListener().onKey(null, keyCode, event);
				}
				iqlog.i(TAG, "onKeyUp 002 return:true");
				return true;
			}
			else
			{
				if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
				{
					iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
					keyCode = KeyEvent.KEYCODE_ENTER;
				}

				// The same fallbacks as onKeyDown, in the same order: no hard-keyboard support, a
				// failed device-model check, then this customization with a non-direction key.
				if (!(IQQIConfig.Functions.SUPPORT_HARD_KEYBOARD) && !(RegisterItems.ENABLE_HARDKEYBOARD))
				{
					iqlog.i(TAG, "onKeyUp 003 return:super");
					return super.onKeyUp(keyCode, event);
				}
				else
				{
					if (!checkDeviceModel())
					{
						iqlog.i(TAG, "onKeyUp 004 return:super");
						return super.onKeyUp(keyCode, event);
					}
					else if (IQQIConfig.Customization.SUPPORT_QUANTA_REQUIREMENT
							&& !KeyCodeMapping.isRelativeDirectionKey(keyCode))
					{
						iqlog.i(TAG, "onKeyUp 005 return:super");
						return super.onKeyUp(keyCode, event);
					}
					else
					{
						EditorInfo ed = getCurrentInputEditorInfo();
						if (ed != null)
						{
							if ((ed.inputType & EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT)
							{
								if (IMEController.getInputViewContainer() != null
										&& !IMEController.getInputViewContainer().isShown())
								{
									if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
									{
										if ((ed.inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_PHONE)
										{
											// Multi-tap star on a phone field with no soft
											// keyboard shown. When mMultiType.onTime() is true,
											// the character before the cursor is fed to MultiType
											// and replaced by the returned symbol unless the
											// result contains _ERROR. Otherwise a plain '*' is
											// typed. The timer restarts after a replacement or a
											// plain star, so quick presses keep cycling the last
											// symbol.
											if (keyCode == KeyEvent.KEYCODE_STAR)
											{
												if (mMultiType.onTime()) 
												{
													// The native engine receives the same key definition
													// as the MultiType constructor before every lookup.
													belmero.IQ_MultiType_KeyDefine_SC("17:*+-,.()#", true);
													String text = mMultiType.MultiType_Input(keyCode, getCurrentInputConnection().getTextBeforeCursor(1, 0).toString());
													iqlog.i(TAG, "text= " + text);
							
													if (!text.contains("_ERROR"))
													{
														getCurrentInputConnection().deleteSurroundingText(1, 0);
														getCurrentInputConnection().commitText(text, 1);
														mMultiType.setStartTime(System.currentTimeMillis());
													}
												} 
												else
												{
													sendKeyChar('*');
													mMultiType.setStartTime(System.currentTimeMillis());
												}

												return true;
											}

										}
									}
									iqlog.i(TAG, "onKeyUp 006 return:super");
									return super.onKeyUp(keyCode, event);
								}
							}

							// The star and pound key-downs were swallowed, so their key-ups open
							// the symbol table and the IME menu dialog.
							if (IQQIConfig.Customization.SUPPORT_PURE_12KEY_WITHOUT_SOFTKEYBOARD)
							{
								if (keyCode == KeyEvent.KEYCODE_STAR)
								{
									DialogController.showStartKeySymbolTableDialog();
									return true;
								}
								else if (keyCode == KeyEvent.KEYCODE_POUND)
								{
									DialogController.showPoundKeyImeMenuDialog();
									return true;
								}
							}
						}
						
						// Swallows a key-up whose key-down did not clear the flag after the view
						// was shown, and clears it so only one is lost.
						if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR && mIsShowInputView)
						{
							mIsShowInputView = false;
							iqlog.i(TAG, "onKeyUp 007 return:true");
							return true;
						}

						// Ctrl combinations and Ctrl keys follow the same split as in onKeyDown,
						// so both halves of a key take the same route.
						if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT
								&& keyCode != KeyEvent.KEYCODE_CTRL_RIGHT
								&& (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0
								&& keyCode != KeyEvent.KEYCODE_SPACE)
						{
							iqlog.i(TAG, "onKeyUp 008 return:super");
							isKeyUp = super.onKeyUp(keyCode, event);
						}
						else if (IMEKeyEvent.onKeyUp(keyCode, event))
						{
							if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
							{
								iqlog.i(TAG, "onKeyUp 009 return:super");
								isKeyUp = super.onKeyUp(keyCode, event);
							}
							else
							{
								iqlog.i(TAG, "onKeyUp 010 return:true");
								return true;
							}
						}
						else
						{
							iqlog.i(TAG, "onKeyUp 011 return:super");
							isKeyUp = super.onKeyUp(keyCode, event);
						}
					}
				}
			}
		}

		return isKeyUp;
	}

	/**
	 * Sets the key-pressed flag and lets the controller finish its view. It reports the hidden
	 * keyboard to the link service and clears popups and dialogs before the platform finishes the
	 * view.
	 */
	@Override
	public void onFinishInputView(boolean finishingInput)
	{
		iqlog.i("[S]"+TAG, "onFinishInputView() finishingInput= " + finishingInput);
		IMECommonOperator.setKeyPressed(true);
		IMEController.onFinishInputView(finishingInput);
		
		if (IQQIConfig.Customization.SUPPORT_EZLINK_SERVICE)
		{
			if (mEZLinkService != null)
			{
				mEZLinkService.setImeViewShown(false);
				mEZLinkService.clearIMEVideoEncode();
			}
		}
		
		if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR)
		{
			mIsShowInputView = false;
		}
		
		PopupWindowController.clearPopupWindow();
		IMECommonOperator.closeResourceDialog();
		super.onFinishInputView(finishingInput);
	}

	/**
	 * The flag is cleared and the controller finishes input only after the platform has done so.
	 */
	@Override
	public void onFinishInput()
	{
		iqlog.i("[S]"+TAG, "onFinishInput()");
		
		if (IQQIConfig.Customization.SUPPORT_TPV_HARDKEY_BEHAVIOR)
		{
			mIsShowInputView = false;
		}
		
		super.onFinishInput();
		IMEController.onFinishInput();
		
		if (mInputContentOnField != null && mInputContentOnField.length() > 3
				&& mEmailValidator != null && mEmailValidator.validate(mInputContentOnField.toString()))
		{
			AccountMemoryData amd = new AccountMemoryData(this);
			amd.storeAccount(mInputContentOnField.toString());
		}
		
		mInputContentOnField.setLength(0);
	}

	/**
	 * Records the foreground package for the assistant, clears selection state, dialogs and
	 * popups, and lets the controller hide its views before the platform hides the window.
	 */
	@Override
	public void hideWindow()
	{
		iqlog.i("[S]"+TAG, "hideWindow()");
		
		{
			AssistantResource.setPreviousPackageName(IQQIFunction.getCurrentPackageName());
		}
		
		IMEController.setSelectedText(false);
		IMECommonOperator.closeResourceDialog();
		PopupWindowController.clearPopupWindow();
		IMEController.hideWindow();

		// Schedules the restart task 180000 ms (three minutes) after the window hides.
		if (IQQIConfig.Functions.SUPPORT_RESTART_IME_AFTER_KEYBOARD_HIDE)
		{			
			IMECommonOperator.mHideWindowhandler.postDelayed(IMECommonOperator.mHideWindowTask, 180000L);
		}

		if (IQQIConfig.Functions.SUPPORT_LOG_RECORD)
		{
			UserLog.finish();
		}

		super.hideWindow();
	}

	/**
	 * Releases what onCreate and the billing refresh acquired: the billing service, the broadcast
	 * receiver and clipboard listener, the link-service binding, the remote-input framework, the
	 * home-key receiver, popups and multi-symbol data.
	 */
	@Override
	public void onDestroy()
	{
		iqlog.i("[S]"+TAG, "onDestroy()");
		if (IQQIConfig.Settings.SUPPORT_IN_APP)
		{
			if (mInappService != null)
			{
				mInappService.dispose();
			}
		}

		// The receiver is always registered in onCreate
		unregisterReceiver(mLanguageChange);
		((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);

		// Unbinding relies on the link service having been created in onCreate under the same
		// flag.
		if (IQQIConfig.Customization.SUPPORT_EZLINK_SERVICE)
		{
			mEZLinkService.doUnBindEzlinkRCCService();
		}
		
		// Uses the first remote-input framework entry, the same one that the handler sends toolbox
		// codes to.
		if (IQQIConfig.Functions.SUPPORT_REMOTE_INPUT)
		{
			DevelopConfig.imeFramework_Feature[0].onDestroy();
		}
		
		unregisterHomeKeyReceiver(this);
		PopupWindowController.clearPopupWindow();
		IMEFeatureSwitcher.clearMultiSymbol();

		super.onDestroy();
	}

	@Override
	public void switchInputMethod(String id)
	{
		iqlog.i("[S]"+TAG, "switchInputMethod() id= " + id);
		if (IQQIConfig.Functions.SUPPORT_FUNCTION_BUTTON_HOUSING)
		{
			IMEController.closeHousing();
		}
		
		if (id.startsWith("IQ://"))
		{
			String s = id.substring("IQ://".length());

			if (s.substring(0, s.indexOf("/")).equals("circularswitch"))
			{
				IMEController.setUserSwitchIME(true);
				
				// Shows the language dialog when the menu-switch option is on and the handler's
				// FUNC_IME_SWITCH code marked this as a dialog switch. Otherwise it toggles, or
				// steps to the next IME, using the argument.
				if (IQQIConfig.Functions.SUPPORT_IME_MENU_SWITCH
						&& IMEController.isDialogSwitch())
				{
					DialogController.showIQQILanguageSwitch();
				}
				else  if (IQQIConfig.Settings.SUPPORT_TOGGLE_IMEENABLE
						|| IQQIConfig.Customization.SUPPORT_PANASONIC_AIR)
				{
					CircularSwitch.toggle(s.substring(s.indexOf("/") + 1));
				}
				else
				{
					CircularSwitch.next(s.substring(s.indexOf("/") + 1));
				}
			}
			else if (s.substring(0, s.indexOf("/")).equals("switchtophone"))
			{
				IMEController.togglePhone(getCurrentInputEditorInfo(), true);
			}
			else if (s.substring(0, s.indexOf("/")).equals("switchtoen"))
			{
				IMEController.toggleEn(getCurrentInputEditorInfo(), true);
			}
			else if (s.substring(0, s.indexOf("/")).equals("switchtoHandwriting"))
			{
				// Under either flag, the current index is first recorded with setHWPrevious. If
				// handwriting is already active, its index in IME_LIST is set and the handwriting
				// view restarts on the current field; otherwise the controller switches to it by
				// ID.
				IMEController.setUserSwitchIME(true);
				
				if (IQQIConfig.Customization.SUPPORT_PANASONIC_AIR
						|| IQQIConfig.Functions.SUPPORT_SWITCH_TO_HANDWRITING)
				{
					IMEController.setHWPrevious(IMEController.getCurrentIMEIndex());
				}
				
				if (IMEController.getCurrentIMEID().equals("FineArtHW"))
				{
					for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++)
					{
						if (IQQIConfig.Version.IME_LIST[i].equals("FineArtHW"))
						{
							IMEController.setHandwritingIndex(i);
							EditorInfo ed = getCurrentInputEditorInfo();							
							IMEController.onStartHandwritingView(ed, false);
							break;
						}
					}
				}
				else
				{
					IMEController.switchToLanguageById("FineArtHW");
				}
			}
		}
		else
		{
			super.switchInputMethod(id);
		}
	}

	/**
	 * The controller prepares its interface, and the input view is built right away through
	 * onCreateInputView.
	 */
	@Override
	public void onInitializeInterface()
	{
		iqlog.i("[S]"+TAG, "onInitializeInterface()");
		IMEController.onInitializeInterface();
		onCreateInputView();
	}

	/**
	 * Settings are reloaded from the provider on every input start, so changes made in the
	 * settings screens apply to the next field. A fresh start may send the service activation
	 * report.
	 */
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting)
	{
		iqlog.i("[S]"+TAG, "onStartInput()");
		super.onStartInput(attribute, restarting);
		
		IMECommonOperator.setPasswordField(false);

		//update iqqi setting
		IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());

		IMEController.onStartInput(attribute, restarting);
		
		if (!restarting)
		{
			sendActivateReport(false);
		}
	}
	
	/**
	 * Stamps the first startup date on first use and does nothing more until FEW_DAYS_LATER whole
	 * days have passed since it. After that, isInput chooses between the Input and Service
	 * report-date keys.
	 */
	private void sendActivateReport(boolean isInput)
	{
		SharedPreferences settings_default = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (IQQIConfig.Functions.ENABLE_STARTUP_RECORD)
		{
			if (settings_default.getString("First_Time_Startup", "").length() == 0)
			{
				String date = UserLog.getDate();
				SharedPreferences.Editor editor = settings_default.edit();
				editor.putString("First_Time_Startup", date);
				editor.commit();
			}
			
			String date = settings_default.getString("First_Time_Startup", "");
			if (checkIntervalDays(date) >= IQQIConfig.Functions.FEW_DAYS_LATER)
			{
				String reportDate;
				boolean doInfoSendToCloud = false;
				String todayDate = UserLog.getDate();
				
				if (isInput)
				{
					reportDate = settings_default.getString("Input_Report_Date", "");
				}
				else
				{
					reportDate = settings_default.getString("Service_Report_Date", "");
				}

				iqlog.i(TAG, "reportDate= " + reportDate);
				
				// A report is due when its stored date is empty, or when its first 8 characters,
				// the yyyyMMdd day, differ from today's.
				if (reportDate.length() == 0)
				{
					doInfoSendToCloud = true;
				}
				else if (todayDate.length() > 8
						&& !todayDate.substring(0, 8).equals(reportDate.substring(0, 8)))
				{
					doInfoSendToCloud = true;
				}
				
				String failTimes = settings_default.getString("Today_Fail_Times", "");
				iqlog.i(TAG, "failTimes= " + failTimes);
				
				// Today_Fail_Times holds at least three space-separated fields. The report is held
				// back when the first field equals today's yyyyMMdd, the first two characters of
				// the second equal the current hour (characters 9 and 10 of yyyyMMdd HH:mm), and
				// the third is 3 or more. Three failures within the same hour therefore block
				// sending until that hour ends.
				if (failTimes.length() > 0)
				{					
					String nowDate = UserLog.getDate();	
					String[] msg = failTimes.split(" ");

					if (msg.length >= 3)
					{
						if (msg[0].equals(nowDate.substring(0, 8)))
						{
							if (msg[1].substring(0, 2).equals(nowDate.substring(9, 11)))
							{
								if (Integer.valueOf(msg[2]) >= 3)
								{
									doInfoSendToCloud = false;
								}
							}
						}
					}
				}
				
				// The report runs on a new thread, off the calling thread.
				if (doInfoSendToCloud)
				{
					iqlog.i(TAG, "activate report");
					KikaActivateReport kar = new KikaActivateReport(this, isInput);
					Thread karThread = new Thread(kar);
					karThread.start();
				}
			}
		}
	}

	/**
	 * When candidates are configured hidden, they are hidden before the controller and the
	 * platform show the window.
	 */
	@Override
	public void onWindowShown()
	{
		iqlog.i("[S]"+TAG, "onWindowShown()");
		
		if (IQQIConfig.Functions.HIDE_CANDIDATE_VIEW)
		{
			setCandidatesViewShown(false);
		}

		IMEController.onWindowShown();
		super.onWindowShown();
	}

	/**
	 * Returns this service as a Context; onEvaluateInputViewShown passes it to the activity
	 * comparison.
	 */
	public Context getServiceContext()
	{
		iqlog.i("[S]"+TAG, "getServiceContext()");
		return this;
	}

	/**
	 * Disposes any earlier billing service and starts a new asynchronous setup with the
	 * controller's public key. A successful setup queries the inventory, while a failed setup or
	 * an error alert disposes the service.
	 */
	private void onRefreshInappItemsState(Context context)
	{
		iqlog.i("[S]" + TAG, "onRefreshInappItemsState()");

		if (IQQIConfig.Settings.SUPPORT_IN_APP)
		{
			if (mInappService != null)
			{
				mInappService.dispose();
			}

			mInappService = new InappService(context, IMEController.getBase64PublicKey());
			mInappService.startSetup(new InappService.OnInAppSetupFinishedListener() {
				@Override
				public void onInAppSetupFinished(InappResult result) 
				{
					iqlog.i(TAG, "Setup finished.");
					if (!result.isSuccess())
					{
						iqlog.i(TAG,  "Problem setting up in-app billing: " + result);
						mInappService.dispose();
						return;
					}

					iqlog.i(TAG, "Setup successful. Querying inventory.");  
					mInappService.queryInventoryAsync(onInventoryListener);
				}
			});

			mInappService.setAlertErrorListener(new InappService.AlertError() {

				@Override
				public void show(String message)
				{
					mInappService.dispose();
				}
			});
		}
	}

	/**
	 * On success, every owned SKU is opened, then closeItems receives the owned list, or
	 * closeItems() is called when nothing is owned. A failed query changes nothing. The service is
	 * disposed in both cases, so each refresh runs only once.
	 */
	private InappService.QueryInventoryFinishedListener onInventoryListener = new InappService.QueryInventoryFinishedListener() 
	{
		@Override
		public void onQueryInventoryFinished(InappResult result, Inventory inventory) 
		{
			if (!result.isFailure())
			{
				List<String> items = inventory.getAllOwnedSkus();
				
				for (String item : items)
				{
					iqlog.i(TAG, "onInventoryListener openItem :" + item);
					mInappService.openItem(item);
				}

				if (items.size() > 0)
				{
					mInappService.closeItems(items);
				}
				else
				{
					mInappService.closeItems();
				}
			}
			mInappService.dispose();
		}
	};
	
	/**
	 * Reads versionCode from the package manager on first use and caches it in the static field. A
	 * NameNotFoundException returns -1 without caching it.
	 */
	private String getCurrentVersionCode()
	{
		if (VERSION_CODE.equals(""))
		{
			// get versionCode from package manager
			PackageManager packageManager = getPackageManager();
			String packageName = getPackageName();

			try
			{
				PackageInfo info = packageManager.getPackageInfo(packageName, 0);
				VERSION_CODE = String.valueOf(info.versionCode);
				return VERSION_CODE;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				return String.valueOf(-1);
			}
		}
		else
		{
			return VERSION_CODE;
		}
	}
	
	/**
	 * Opens the purchase function through a new AdvanceFeature bound to the application context.
	 */
	private void checkPurchaseTrial()
	{
		AdvanceFeature advance = new AdvanceFeature(getApplicationContext());
		advance.openPurchaseFunction();
	}
	
	/**
	 * Returns false, after showing the expired dialog, only when the expiry check for the ROM or
	 * regular build is on, registration enables it and CheckDate() returns 0. Every other case
	 * returns true.
	 */
	private boolean checkExpire()
	{
		boolean isRom = IMEDictionary.isRomVersion();
		if (isRom)
		{
			if (IQQIConfig.Version.ROM_EXPIRE_CHECK
					&& RegisterItems.ENABLE_INAPP_EXPIRE_CHECK)
			{
				if (IMEController.CheckDate() == 0)
				{
					DialogController.showExpiredMessage();
					return false;
				}
				return true;
			}

		}
		else
		{
			if (IQQIConfig.Version.EXPIRE_CHECK
					&& RegisterItems.ENABLE_INAPP_EXPIRE_CHECK)
			{
				if (IMEController.CheckDate() == 0)
				{
					DialogController.showExpiredMessage();
					return false;
				}
				return true;
			}
		}
		return true;
	}
	
	/**
	 * When the model check for the build type is on and the device model does not match, the model
	 * error dialog is shown on every call. CheckDate() 0 then shows the expired dialog, disables
	 * the key listener and returns false; any other value enables the listener and returns true. A
	 * matching model or a disabled check returns true and leaves the listener as it is.
	 */
	private boolean checkDeviceModel()
	{
		boolean isRom = IMEDictionary.isRomVersion();
		if (isRom)
		{
			if (IQQIConfig.Version.ROM_DEVICE_MODEL_CHECK
					&& !DeviceParams.isDeviceModel(IQQIConfig.Version.DEVICE_ATTRIBUTE_NAME, IQQIConfig.Version.DEVICE_MODEL_NAME))
			{
				DialogController.showDeviceModelErrorMessage();
				if (IMEController.CheckDate() == 0)
				{
					DialogController.showExpiredMessage();
					IMEController.setKeyListenerEnable(false);
					return false;
				}
				else
				{
					IMEController.setKeyListenerEnable(true);
				}
			}
		}
		else
		{
			if (IQQIConfig.Version.DEVICE_MODEL_CHECK
					&& !DeviceParams.isDeviceModel(IQQIConfig.Version.DEVICE_ATTRIBUTE_NAME, IQQIConfig.Version.DEVICE_MODEL_NAME))
			{
				DialogController.showDeviceModelErrorMessage();
				if (IMEController.CheckDate() == 0)
				{
					DialogController.showExpiredMessage();
					IMEController.setKeyListenerEnable(false);
					return false;
				}
				else
				{
					IMEController.setKeyListenerEnable(true);
				}
			}
		}
		return true;
	}
	
	/**
	 * Calls a static pickSuggestionManually(int, CharSequence) on a class found by name, passing
	 * the index and an empty string. A missing class or method, or a failed call, is only logged.
	 */
	private void sendDejavuNoteContent(int index)
	{
		Class<?> stdClass;
		try {
			stdClass = Class.forName("iqt.iqqi.inputmethod.SearchTyping.SearchTyping");
		
			try {

				    Method m = stdClass.getMethod("pickSuggestionManually", int.class, CharSequence.class);
				    m.invoke(null,index,"");
			} catch (NoSuchMethodException e) {
			    // method does not exist
				iqlog.i(TAG, "sendDejavuNoteContent() NoSuchMethodException");
			}catch (IllegalArgumentException e) {
				iqlog.i(TAG, "sendDejavuNoteContent() IllegalArgumentException");
			} catch (IllegalAccessException e) {
					iqlog.i(TAG, "sendDejavuNoteContent() IllegalAccessException");
			} catch (InvocationTargetException e) {
				iqlog.i(TAG, "sendDejavuNoteContent() InvocationTargetException");

			} catch(Exception e) {
				iqlog.i(TAG, "sendDejavuNoteContent() Exception");
			}
				
		} catch (ClassNotFoundException e) {
			// class does not exist
			iqlog.i(TAG, "sendDejavuNoteContent() ClassNotFoundException");

		}
	}
	
	public class EmailValidator
	{
		private Pattern mPattern;
		private Matcher mMatcher;

		private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		public EmailValidator()
		{
			mPattern = Pattern.compile(EMAIL_PATTERN);
		}

		public boolean validate(String email)
		{
			// The matcher is stored in a field and replaced on each call.
			mMatcher = mPattern.matcher(email);
			return mMatcher.matches();
		}
	}

	/**
	 * Sets the base multi-tap interval to 1100 and uses one key-map entry, the same definition
	 * that onKeyUp gives the native engine.
	 */
	public class MultiType extends Base12KeyMultiType
	{
		public MultiType()
		{
			MultiType_Interval(1100);
			MultiType_KeyDefine(new KEYMAP[] {
					new KEYMAP("17:*+-,.()#", true)
					});
		}
	}
	
	/**
	 * Deletes the phrase database under the package path only when the file exists, the license
	 * registry has a handwriting expiry record, isExpiredOneWeek() is true and handwriting is not
	 * enabled. Any other state keeps the file.
	 */
	private void deleteHandWritingData()
	{
		String path = DevelopConfig.PackagePath + "/databases/phrases.db";
		
		if (FileHelper.isFileExist(path))
		{
			AdvanceFeature advance = new AdvanceFeature(getApplicationContext());
			if (advance.hasRegistryRecord(LicenseRegistry.RegField.ExpDateHandWriting))
			{
				if (advance.isExpiredOneWeek())
				{
					if (!advance.isHandwritingEnable())
					{
						FileHelper.deleteFile(path);
					}
				}
			}
		}
	}
	
	  /**
	   * Listens for ACTION_CLOSE_SYSTEM_DIALOGS through a new HomeWatcherReceiver, kept in the
	   * static field so onDestroy can unregister it.
	   */
	  private static void registerHomeKeyReceiver(Context context)
	  {
	        iqlog.i(TAG, "registerHomeKeyReceiver");
	        mHomeKeyReceiver = new HomeWatcherReceiver();
	        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	        context.registerReceiver(mHomeKeyReceiver, homeFilter);
	 }

	 /**
	  * Unregisters only when a receiver was created, so calling it before registerHomeKeyReceiver
	  * does nothing.
	  */
	 private static void unregisterHomeKeyReceiver(Context context)
	 {
		iqlog.i(TAG, "unregisterHomeKeyReceiver");
		if(null != mHomeKeyReceiver)
		{
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	 }
}
