/*
 * Turns the expiry dates kept in the licence registry into on/off answers and into the static
 * RegisterItems flags. Every check goes through isBefore, which formats the reference day as
 * yyyyMMdd and compares it with the stored date as a string. openPurchaseFunction only ever turns
 * flags on, and updateFeatureOption writes the dates that later checks read.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;

import com.belmero.gptv.keyboard.globalconfig.DevelopConfig;

import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import preference.widget.LicenseRegistry;

/**
 * The paid features (hard keyboard, custom background, handwriting) that the licence record or a
 * purchase unlocks, with their expiry. Each feature is enabled while its expiry date (yyyyMMdd, kept
 * in License.dat through LicenseRegistry) is today or later.
 */
public class AdvanceFeature {
	private static final String DATE_FORMAT = "yyyyMMdd";
	private LicenseRegistry mRegistry;

	public AdvanceFeature(Context context) {
		mRegistry = new LicenseRegistry(context);
	}

	/** Opens the features that the stored records keep enabled. */
	public void openPurchaseFunction() {
		// |= keeps a flag already set by a purchase; an expired record never clears a flag here.
		RegisterItems.ENABLE_HARDKEYBOARD |= isHardKeyboardEnable();
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE |= isCustomBackgroundEnable();
		RegisterItems.ENABLE_HANDWRITING |= isHandwritingEnable();
	}

	/**
	 * Stores the expiry dates that a feature option grants: one flag per feature in the order of
	 * LicenseRegistry.REGFIELD_EXP, where '1' unlocks the feature for good.
	 */
	public void updateFeatureOption(String featureOption) {
		// Stops at the shorter of the field list and the option string, so "1" sets only the first
		// field and extra characters are ignored; any character other than '1' leaves that field's
		// stored date unchanged.
		for (int i = 0; i < LicenseRegistry.REGFIELD_EXP.length && i < featureOption.length(); i++) {
			if (featureOption.charAt(i) == '1') {
				mRegistry.setRegistryInfo(LicenseRegistry.REGFIELD_EXP[i], DevelopConfig.ETERNAL_USEABLE_DATE);
			}
		}
	}

	public boolean hasRegistryRecord(LicenseRegistry.RegField field) {
		// Reads getRegistryInfo rather than getExpireDate, and only an empty value counts as no
		// record.
		return !mRegistry.getRegistryInfo(field).equals("");
	}

	/** Whether the handwriting licence ran out more than a week ago. */
	public boolean isExpiredOneWeek() {
		Calendar weekAgo = Calendar.getInstance();
		// Calendar.add rolls across month and year boundaries, so the reference day is always
		// exactly seven days back.
		weekAgo.add(Calendar.DAY_OF_MONTH, -7);
		// A missing or malformed date also counts as expired more than a week ago.
		return isBefore(LicenseRegistry.RegField.ExpDateHandWriting, weekAgo);
	}

	public boolean isHardKeyboardEnable() {
		// A date equal to today still counts as enabled; only a strictly earlier date fails.
		return !isBefore(LicenseRegistry.RegField.ExpDateHardKeyboard, Calendar.getInstance());
	}

	public boolean isCustomBackgroundEnable() {
		return !isBefore(LicenseRegistry.RegField.ExpDateSkin, Calendar.getInstance());
	}

	public boolean isHandwritingEnable() {
		return !isBefore(LicenseRegistry.RegField.ExpDateHandWriting, Calendar.getInstance());
	}

	/** Whether the field's expiry date is earlier than the day given; a missing date counts as earlier. */
	private boolean isBefore(LicenseRegistry.RegField field, Calendar day) {
		String date = mRegistry.getExpireDate(field);
		String limit = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(day.getTime());
		// String comparison orders correctly because both are fixed-width digits with year, month
		// and day in falling significance; Locale.US keeps the formatted digits ASCII. A value
		// that is not exactly eight digits counts as before, so the feature is off.
		return !date.matches("\\d{8}") || date.compareTo(limit) < 0;
	}
}
