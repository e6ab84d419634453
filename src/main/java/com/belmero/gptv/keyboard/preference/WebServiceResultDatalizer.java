/*
 * Parses the reply once, in the constructor, into a key/value map that getItemValue then reads; a
 * null reply leaves the map empty.
 */
package com.belmero.gptv.keyboard.preference;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Splits a flat JSON reply such as {"Status":"Valid","Date":"20301231"} into items and key/value
 * pairs.
 */
public class WebServiceResultDatalizer {
	private HashMap<String, String> mItems = new HashMap<String, String>();

	public WebServiceResultDatalizer(String result, String itemSeparator, String keyValueSeparator) {
		if (result == null)
			return;
		// Braces and quotes are stripped everywhere, values included, and the item separator is
		// quoted so that it splits as literal text.
		for (String item : result.replaceAll("[{}\"]", "").split(Pattern.quote(itemSeparator))) {
			int index = item.indexOf(keyValueSeparator);
			// An index above 0 skips items with no separator or an empty key; a later duplicate
			// key replaces the earlier value.
			if (index > 0)
				mItems.put(item.substring(0, index).trim(), item.substring(index + keyValueSeparator.length()).trim());
		}
	}

	/**
	 * The value of key, or "" when the reply has none.
	 */
	public String getItemValue(String key) {
		String value = mItems.get(key);
		return value != null ? value : "";
	}
}
