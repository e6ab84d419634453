/*
 * Turns purchases into feature switches. startSetup and queryInventoryAsync post their answers to
 * a main-thread Handler, and openItem and closeItems then switch each SKU's feature through
 * setItem. setItem writes the static RegisterItems flags, OR-ing the purchase state with
 * AdvanceFeature's expiry check, so a feature stays on while either the purchase or the licence
 * record allows it. After dispose, queued answers are dropped and every later setItem call does
 * nothing.
 */
package com.belmero.gptv.keyboard.InApp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.belmero.gptv.keyboard.feature.AdvanceFeature;

import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing client: sets up the store connection, queries the owned items, and opens or
 * closes the features the items unlock. Answers come back later on the main thread, none after
 * dispose().
 */
public class InappService {

	public interface OnInAppSetupFinishedListener {
		void onInAppSetupFinished(InappResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(InappResult result, Inventory inventory);
	}

	public interface AlertError {
		void show(String message);
	}

	/** The items on sale, each unlocking one feature, in the order of LicenseRegistry.REGFIELD_EXP. */
	public static final String[] SKUS = { "hard_keyboard", "custom_background", "handwriting" };

	private Context mContext;
	private String mBase64PublicKey;
	private AlertError mAlertError;
	/**
	 * Bound to the main Looper, so listeners run on the UI thread even when called from another
	 * thread; dispose clears whatever is still queued here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set once by dispose and never cleared, so an instance can't be brought back after dispose.
	 */
	private boolean mDisposed;

	public InappService(Context context, String base64PublicKey) {
		mContext = context;
		mBase64PublicKey = base64PublicKey;
	}

	public void startSetup(final OnInAppSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInAppSetupFinished(new InappResult(InappResult.RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new InappResult(InappResult.RESULT_OK, "Inventory refresh successful."),
						new Inventory(InAppBillingService.getPurchases()));
			}
		});
	}

	public void setAlertErrorListener(AlertError alertError) {
		mAlertError = alertError;
	}

	public void openItem(String sku) {
		setItem(sku, true);
	}

	/** Closes the features of the items that are not owned. */
	public void closeItems(List<String> ownedSkus) {
		// Only SKUS are checked: an owned SKU not in SKUS is ignored, and an owned one in SKUS is
		// left as is, not opened. Example: ownedSkus ["handwriting"] closes hard_keyboard and
		// custom_background only.
		for (String sku : SKUS) {
			if (!ownedSkus.contains(sku)) {
				setItem(sku, false);
			}
		}
	}

	public void closeItems() {
		// An empty list treats every SKU as unowned, so all three go through setItem(false), each
		// kept on if its licence date still holds.
		closeItems(new ArrayList<String>());
	}

	public void dispose() {
		mDisposed = true;
		// A null token removes every callback and message of this Handler, so a pending setup or
		// inventory answer never arrives.
		mHandler.removeCallbacksAndMessages(null);
	}

	/** Opens the item's feature, or closes it unless the licence record keeps it enabled. */
	private void setItem(String sku, boolean open) {
		if (mDisposed) {
			return;
		}
		// Built on every call, so the licence record is read fresh each time; an unknown sku
		// builds it and changes no flag.
		AdvanceFeature advance = new AdvanceFeature(mContext);
		if (sku.equals(SKUS[0])) {
			// With open true the licence check is skipped by short-circuit; with open false the
			// flag equals the licence state, so an expired hard-keyboard date turns it off.
			RegisterItems.ENABLE_HARDKEYBOARD = open || advance.isHardKeyboardEnable();
		} else if (sku.equals(SKUS[1])) {
			RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = open || advance.isCustomBackgroundEnable();
		} else if (sku.equals(SKUS[2])) {
			RegisterItems.ENABLE_HANDWRITING = open || advance.isHandwritingEnable();
		}
	}
}
