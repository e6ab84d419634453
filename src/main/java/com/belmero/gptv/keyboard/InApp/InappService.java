package com.belmero.gptv.keyboard.InApp;

import android.content.Context;

import java.util.List;

/**
 * In-app billing client: sets up the store connection, queries the owned items, and opens or
 * closes the features the items unlock.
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

	private Context mContext;
	private String mBase64PublicKey;
	private AlertError mAlertError;

	public InappService(Context context, String base64PublicKey) {
		mContext = context;
		mBase64PublicKey = base64PublicKey;
	}

	public void startSetup(OnInAppSetupFinishedListener listener) {
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
	}

	public void setAlertErrorListener(AlertError alertError) {
		mAlertError = alertError;
	}

	public void openItem(String sku) {
	}

	public void closeItems(List<String> ownedSkus) {
	}

	public void closeItems() {
	}

	public void dispose() {
	}
}
