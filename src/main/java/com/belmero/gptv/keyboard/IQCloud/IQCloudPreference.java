/*
 * Runs the cloud dialog: it starts registration, log-in, restore and backup-date requests, each on
 * its own thread, and shows their results. The handler runs on the main looper and receives every
 * result. USER_EXIST goes straight on to a log-in, and LOGIN_SUCCESS stores the log-in array and
 * enables the restore and backup-date buttons. Every other result only sets the status text, which
 * is taken from R.array.iqqi_cloud_results by message number. mLogin is a field, so a log-in stays
 * in effect for later openings of the dialog.
 */
package com.belmero.gptv.keyboard.IQCloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;

/**
 * The cloud entry of the settings screen, listed when IQQIConfig.Functions.SUPPORT_CLOUDSERVICE is
 * set. Its dialog registers or logs in with an e-mail and password (the addresses logged in with
 * are kept by IQCloudSQLite), then restores the cloud dictionary or asks for the last backup date.
 * Each request runs on its own thread with this entry's handler and a progress dialog.
 */
public class IQCloudPreference extends DialogPreference {
	/** The last log-in: e-mail, password hash, sealed key, guid. */
	private String[] mLogin;
	private AutoCompleteTextView mEmail;
	private EditText mPassword;
	private View mRestore;
	private View mBackupDate;
	private TextView mStatus;

	/**
	 * The main looper lets handleMessage touch the views, even though the requests send their
	 * results from worker threads.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BaseIQCloud.ActionResult.USER_EXIST.value()) {
				// The CheckUserExist step writes no status text; the log-in's own result will.
				startRegistry(IQCloudWebService.ActivateCommand.Login, BaseIQCloud.UserAction.LOGIN);
				return;
			}
			if (msg.what == BaseIQCloud.ActionResult.LOGIN_SUCCESS.value()) {
				// Four strings in the order the field comment gives; the restore and backup-date
				// clicks read items 1 to 3.
				mLogin = (String[]) msg.obj;
				FileHelper.builderFile(FileHelper.getIQQIPath(getContext(), 1));
				// Saves the e-mail, so the next binding offers it in the address drop-down.
				new IQCloudSQLite(getContext()).saveData(mLogin[0]);
				showLogin();
			}
			// what is an ActionResult ordinal, so this array must list its texts in that enum's
			// order.
			String text = getContext().getResources().getStringArray(R.array.iqqi_cloud_results)[msg.what];
			if (mStatus != null)
				mStatus.setText(msg.obj instanceof String ? text + " " + msg.obj : text);
		}
	};

	public IQCloudPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.iqqi_cloud_dialog);
		// No positive button: the dialog has only the close button.
		setPositiveButtonText(null);
		setNegativeButtonText(R.string.iqqi_cloud_close);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		mEmail = (AutoCompleteTextView) view.findViewById(R.id.iqqi_cloud_email);
		mPassword = (EditText) view.findViewById(R.id.iqqi_cloud_password);
		mRestore = view.findViewById(R.id.iqqi_cloud_restore);
		mBackupDate = view.findViewById(R.id.iqqi_cloud_backup_date);
		mStatus = (TextView) view.findViewById(R.id.iqqi_cloud_status);
		// The drop-down offers the addresses IQCloudSQLite has saved from earlier log-ins.
		mEmail.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line,
				new IQCloudSQLite(getContext()).getAccount()));
		// The restore and backup-date buttons start disabled until mLogin is set.
		showLogin();
		view.findViewById(R.id.iqqi_cloud_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRegistry(IQCloudWebService.ActivateCommand.Register, BaseIQCloud.UserAction.REGISTER);
			}
		});
		// A log-in first asks whether the account exists; USER_EXIST then logs in.
		view.findViewById(R.id.iqqi_cloud_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRegistry(IQCloudWebService.ActivateCommand.CheckUserExist, BaseIQCloud.UserAction.LOGIN);
			}
		});
		mRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IQCloudRestore restore = new IQCloudRestore(getContext());
				// Items 1 to 3 of mLogin are the password hash, the sealed key and the guid.
				restore.setEncryptPassword(mLogin[1]);
				restore.setEncryptKey(mLogin[2]);
				restore.setGuid(mLogin[3]);
				restore.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
				// Restore and backup-date requests carry no user action.
				start(restore, null);
			}
		});
		mBackupDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IQCloudUserDicInfoRetrieve retrieve = new IQCloudUserDicInfoRetrieve();
				retrieve.setGuid(mLogin[3]);
				retrieve.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
				retrieve.setCmdType(IQCloudWebService.UserDictCommandType.UserLastBackupDateTime);
				start(retrieve, null);
			}
		});
	}

	private void showLogin() {
		// The views are null until the dialog has been bound once; a log-in that arrives earlier
		// only sets mLogin.
		if (mRestore != null) {
			mRestore.setEnabled(mLogin != null);
			mBackupDate.setEnabled(mLogin != null);
		}
	}

	private void startRegistry(IQCloudWebService.ActivateCommand command, BaseIQCloud.UserAction action) {
		IQCloudRegistry registry = new IQCloudRegistry(getContext());
		// The e-mail is trimmed, but the password is sent exactly as typed.
		registry.setUserInfo(mEmail.getText().toString().trim(), mPassword.getText().toString());
		registry.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
		registry.setCommand(command);
		start(registry, action);
	}

	private void start(BaseIQCloud cloud, BaseIQCloud.UserAction action) {
		cloud.setHandler(mHandler);
		cloud.setUserAction(action);
		// The dialog is shown on this thread before the request starts; the request dismisses it
		// when done.
		cloud.setProgressDialog(ProgressDialog.show(getContext(), null, getContext().getString(R.string.iqqi_cloud_waiting)));
		// Each click starts a new thread, which is never joined.
		new Thread(cloud).start();
	}
}
