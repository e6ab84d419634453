/*
 * Prints what typing a given key sequence produces, for trying the keyboard by hand rather than
 * asserting anything. It sets the IME list from the imes property, starts an ImeHarness, then
 * walks the keys property, sending #N tokens to pick and every other token to press.
 */
package com.belmero.gptv.keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Plays the person at the keyboard: starts IMEService on a text field, presses the keys of the
 * property "keys" (labels or space, enter, shift, del; #N taps candidate N) and prints the field's
 * text and the candidate bar's words. Run it alone: mvn -q test -Dtest=TypeExample -Dkeys="h e l l o"
 * (-Dimes="ZhuYin En" or "ChangJie En" puts those IMEs in the product's IME list, the first one shown).
 */
@RunWith(RobolectricTestRunner.class)
public class TypeExample
{
	@Test
	public void type()
	{
		// The IME list is set before the harness starts because the service reads it at start;
		// both properties are split on runs of whitespace.
		IQQIConfig.Version.IME_LIST = System.getProperty("imes", "En").trim().split("\\s+");
		ImeHarness ime = new ImeHarness();
		for (String key : System.getProperty("keys", "h e l l o").trim().split("\\s+"))
		{
			if (key.matches("#\\d+"))
				ime.pick(Integer.parseInt(key.substring(1)));
			else
				ime.press(key);
		}
		System.out.println("Field: " + ime.text());
		System.out.println("Candidates: " + ime.candidates());
	}
}
