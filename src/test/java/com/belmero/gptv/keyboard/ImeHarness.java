/*
 * Drives the input method service under Robolectric the way the platform would. The constructor
 * builds an activity holding one focused EditText and resets static state left by earlier tests in
 * the same process. It then creates IMEService, gives its window a token, starts input on the
 * field's connection and shows the soft keyboard. Tests then act through press, which resolves a
 * key name on the current keyboard and sends it through the view's action listener, and pick,
 * which clicks a candidate. Both drain the main looper so posted work is finished before text() or
 * candidates() is read. The static helpers change settings and purchase state that a service reads
 * only when it is next built, so they must run before new ImeHarness().
 */
package com.belmero.gptv.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import com.android.vending.billing.InAppBillingService;
import com.belmero.gptv.keyboard.InApp.InappService;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import preference.widget.IQQIHorizontalScrollView;

/**
 * Starts IMEService as Android does and opens it on a text field of an activity; presses keys on
 * the keyboard view through the view's listener as a touch delivers them.
 */
public class ImeHarness
{
	public final IMEService service;
	public final EditText field;
	/**
	 * Filled in by the field's onCreateInputConnection and then handed to startInput; tests reuse
	 * its packageName when they start input on another field.
	 */
	public final EditorInfo info = new EditorInfo();

	public ImeHarness()
	{
		// Defaults to a plain text field, the text class with no variation flags.
		this(InputType.TYPE_CLASS_TEXT);
	}

	public ImeHarness(int inputType)
	{
		// setup() takes the activity through create, start and resume, so the content view can be
		// set and focused straight away.
		ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = app.get();
		field = new EditText(activity);
		field.setInputType(inputType);
		activity.setContentView(field);
		field.requestFocus();
		// The field is focused and its connection created before the service exists, so startInput
		// below has a live connection to hand over.
		InputConnection ic = field.onCreateInputConnection(info);
		// Set after onCreateInputConnection, so this value replaces whatever that call wrote; the
		// service sees it as the editor's package.
		info.packageName = "com.example.editor";
		// What a new process starts with and the service's start doesn't set: the test classes share one process.
		ReflectionHelpers.setStaticField(SettingProvider.class, "mInstance", null);
		ReflectionHelpers.setStaticField(DialogController.class, "mExpiredDialog", null);
		ReflectionHelpers.setStaticField(DialogController.class, "mDeviceModelDialog", null);
		ReflectionHelpers.setStaticField(IMECommonOperator.class, "mResourceDialog", new ArrayList<Object>());
		IMECommonOperator.setCapsLock(false);
		IMECommonOperator.clearComposing();
		// create() runs onCreate only and nothing binds the service, so the input method interface
		// is fetched by hand next.
		service = Robolectric.buildService(IMEService.class).create().get();
		InputMethod im = service.onCreateInputMethodInterface();
		// startInput and showSoftInput run against the service's window, which needs a token as
		// the platform would give on binding; a fresh Binder fills that place.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
				ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
		im.startInput(ic, info);
		im.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
		// Window focus on the activity comes after the keyboard is shown, and idle() then runs
		// what all these calls posted.
		app.windowFocusChanged(true);
		idle();
	}

	/** Stores a setting as the settings screen does; a service started after it reads it. */
	public static void setting(int key, Object value)
	{
		Context app = RuntimeEnvironment.getApplication();
		// key is a string resource id whose text is the preference name; the value is stored
		// through commitPreferences under that name.
		IQQIFunction.commitPreferences(app, app.getString(key), value);
	}

	public static void idle()
	{
		// Runs the tasks queued on the main looper that are due now; every harness action ends
		// with it so an assertion sees the handled result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A build with in-app items whose store reports the hardware keyboard bought, from the next start. */
	public static void buyHardKeyboard(boolean bought)
	{
		// The store switch and the owned state of the first SKU both change, since the service
		// reads them at its next start.
		IQQIConfig.Settings.SUPPORT_IN_APP = bought;
		InAppBillingService.setOwned(InappService.SKUS[0], bought);
		// On false the feature flags an earlier purchase may have turned on are cleared too, so a
		// later test starts locked.
		if (!bought)
			RegisterItems.ENABLE_HARDKEYBOARD = IQQIConfig.Functions.SUPPORT_HARD_KEYBOARD = IQQIConfig.Functions.SUPPORT_DIRECTION_KEY = false;
	}

	public String text()
	{
		return field.getText().toString();
	}

	public KeyboardViewFramework keyboardView()
	{
		return IMEServiceInfo.getKeyboardView();
	}

	public List<String> candidates()
	{
		List<String> words = new ArrayList<String>();
		// Suggestions come as CharSequence and are copied to strings so assertions can compare
		// them with equals; an empty bar gives an empty list.
		for (CharSequence word : IMEServiceInfo.getCandidateView().getSuggestions())
			words.add(word.toString());
		return words;
	}

	/** Taps the candidate at index on the candidate bar. */
	public ImeHarness pick(int index)
	{
		((IQQIHorizontalScrollView) IMEServiceInfo.getCandidateView().getChildAt(0)).getItem(index).performClick();
		// The candidate bar's first child is the scroll view holding one item per word; idle after
		// the click lets the commit it posts finish.
		idle();
		return this;
	}

	/** Each key is its label, a code (two characters or more) or one of space, enter, shift, del. */
	public ImeHarness press(String... keys)
	{
		// The listener is read by reflection once per call, so every key in one call goes to the
		// same listener even when a key switches layouts, while find() looks on whichever keyboard
		// is shown at each key.
		KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(keyboardView(), "getOnKeyboardActionListener");
		for (String name : keys)
		{
			Keyboard.Key key = find(name);
			// onPress, onKey and onRelease, in that order, with the key's first code as primary
			// and all its codes, match a tap; idle after each key lets a layout switch finish
			// before the next key is looked up.
			listener.onPress(key.codes[0]);
			listener.onKey(key.codes[0], key.codes);
			listener.onRelease(key.codes[0]);
			idle();
		}
		return this;
	}

	private Keyboard.Key find(String name)
	{
		// Pairs of alias and key code, walked two at a time: "del" becomes "-5", "enter" becomes
		// "10"; any other name passes through unchanged.
		String[] names = { "space", "32", "enter", "10", "shift", "-1", "del", "-5" };
		for (int i = 0; i < names.length; i += 2)
			name = name.equals(names[i]) ? names[i + 1] : name;
		for (Keyboard.Key key : keyboardView().getKeyboard().getKeys())
		{
			// A name of two or more characters that is an integer is matched against the first
			// code, so "-5" finds delete; any other name, single digits included, is matched
			// against the label, so "1" means the key labelled 1, and a key with no label compares
			// as "null".
			if (name.length() > 1 && name.matches("-?\\d+") ? key.codes[0] == Integer.parseInt(name) : name.equals(String.valueOf(key.label)))
				return key;
		}
		// Reached when nothing on the layout now shown matches, for example a letter pressed while
		// the symbols layout is up.
		throw new IllegalArgumentException("No key " + name + " on the keyboard");
	}
}
