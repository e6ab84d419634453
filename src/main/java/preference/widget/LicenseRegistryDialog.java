/*
 * A dialog preference that reads a licence number and an e-mail, and on OK runs LicenseRegistry on
 * a new thread. The registry gets the progress dialog, and a Handler made on the calling thread
 * turns its status message into a result dialog.
 */
package preference.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The settings entry that registers a licence number online: it asks for the licence number and the
 * e-mail, runs LicenseRegistry on a thread behind its progress dialog, and shows the server's answer.
 */
public class LicenseRegistryDialog extends DialogPreference {
	private static final String TAG = "LicenseRegistryDialog";
	/** The features a licence unlocks, one flag each in the order of LicenseRegistry.REGFIELD_EXP. */
	private static final String FEATURE_OPTION = "111";

	/**
	 * Bound in onBindDialogView; they are read only after the dialog closes with OK.
	 */
	private EditText mLicenseNumber, mGmail;

	public LicenseRegistryDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.com_iqt_belmero_license_registry);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mLicenseNumber = (EditText) view.findViewById(R.id.com_iqt_belmero_license_registry_number);
		mGmail = (EditText) view.findViewById(R.id.com_iqt_belmero_license_registry_gmail);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Cancelling contacts nothing.
		if (!positiveResult) {
			return;
		}

		final Context context = getContext();
		// The progress dialog is indeterminate and is handed to the registry below.
		ProgressDialog progress = ProgressDialog.show(context, getTitle(), context.getString(R.string.iqqi_license_registry_progress), true);
		// The Handler belongs to the thread that closed the dialog, so handleMessage can show a
		// dialog. Only the exact status "Valid" counts as accepted; any other value, null
		// included, shows the refusal.
		LicenseRegistry registry = new LicenseRegistry(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				iqlog.i(TAG, "registry status: " + msg.obj);
				new AlertDialog.Builder(context).setTitle(getTitle())
						.setMessage("Valid".equals(msg.obj) ? R.string.iqqi_license_registry_valid : R.string.iqqi_license_registry_refused)
						.setPositiveButton(R.string.iqqi_general_ok, null).show();
			}
		});
		// Both inputs are trimmed before they are sent.
		registry.setLicenseNumber(mLicenseNumber.getText().toString().trim());
		registry.setGmail(mGmail.getText().toString().trim());
		registry.setFeatureOption(FEATURE_OPTION);
		registry.setProgressDialog(progress);
		// The registry runs off the calling thread, so the network call does not block it.
		new Thread(registry).start();
	}
}
