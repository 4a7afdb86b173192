/*
 * Login screen that posts a username and password to a URL from the launching Intent and opens
 * MainActivity when the server accepts them. The URL comes from the Intent on first creation and
 * from saved state after recreation, and onSaveInstanceState writes it back. A text watcher
 * enables the submit button only while both fields are non-blank. A click shows a blocking
 * progress dialog and runs a LoginAsyncTask. Its callback either starts MainActivity or swaps the
 * progress dialog for a failure dialog that onCreateDialog builds from the stored errorCode.
 */
package com.cyvotia.app734538.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app734538.IOperationCallback;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.UiExtra;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.util.ConnectionUtils;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
	private static final int PROGRESS_DIALOG_ID = 0;
	/**
	 * Read once in onCreate; when true, each task gets its client from ConnectionUtils instead of
	 * its own default.
	 */
	private boolean allowUntrustedSslCertificates;
	/**
	 * Written by the failure callback so that onCreateDialog can choose the message; it is not
	 * saved across recreation.
	 */
	private int errorCode;
	private EditText passwordField;
	private Button submissionButton;
	private String url;
	private EditText usernameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a fresh start reads the Intent, and a missing URL extra throws
		// InvalidParameterException.
		if (savedInstanceState == null) {
			Intent receivedIntent = getIntent();

			if (receivedIntent.hasExtra(UiExtra.URL)) {
				url = receivedIntent.getStringExtra(UiExtra.URL);
			} else {
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString(UiExtra.URL);
		}

		// A blank extra or a restored null is rejected the same way, so url is non-blank from here
		// on.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig()
				.getAllowUntrustedSslCertificates();

		setContentView(R.layout.login_activity);

		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submissionButton = (Button) findViewById(R.id.login_activity_submission_button);
		// One watcher serves both fields and re-reads both on every edit: a username with an empty
		// password keeps the button disabled. Before the first edit, the layout decides the
		// button's state.
		TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();

				if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
					submissionButton.setEnabled(false);
				} else {
					submissionButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		
		usernameField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		submissionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IOperationCallback callback = new IOperationCallback() {
					public void onOperationSucceeded() {
						// The no-animation flag plus overridePendingTransition(0, 0) switch
						// screens without animation, and finish takes the login screen off the
						// back stack.
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);
					}

					public void onOperationFailed(int errorCode) {
						// A screen replaced after a configuration change has no dialogs to show
						if (getChangingConfigurations() != 0) {
							return;
						}

						// Only rejected credentials clear the password. Clearing fires the
						// watcher, which disables the button until a new password is typed.
						if (errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE) {
							passwordField.setText("");
						}

						// Must be stored before showDialog, because onCreateDialog reads it when
						// it builds the message.
						LoginActivity.this.errorCode = errorCode;
						removeDialog(PROGRESS_DIALOG_ID);
						// A managed dialog is created once and then reused, so removing it forces
						// a rebuild with the current error's message.
						removeDialog(FAILURE_OUTCOME_DIALOG_ID);
						showDialog(FAILURE_OUTCOME_DIALOG_ID);
					}
				};

				// Not cancellable: it stays up until a failure removes it or success finishes the
				// activity.
				showDialog(PROGRESS_DIALOG_ID);

				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				// The task throws on blank input; the watcher prevents this by trimming in the
				// same way the task does.
				LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);

				if (allowUntrustedSslCertificates) {
					task.setClient(ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate());
				}

				// The callback runs on the UI thread from onPostExecute, so it can touch views and
				// dialogs directly.
				task.execute();
			}
		});
	}

	protected void onSaveInstanceState(Bundle outState) {
		// The screen that replaces this one after a configuration change has no login to end a
		// restored progress dialog
		if (getChangingConfigurations() != 0) {
			removeDialog(PROGRESS_DIALOG_ID);
		}

		super.onSaveInstanceState(outState);

		// Read back in onCreate's savedInstanceState branch when the activity is recreated.
		outState.putString(UiExtra.URL, url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id returns null.
		Dialog dlg = null;

		switch (id) {
		case PROGRESS_DIALOG_ID:
			ProgressDialog progressDlg = new ProgressDialog(this);

			progressDlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			progressDlg.setCancelable(false);
			progressDlg.setIndeterminate(true);
			dlg = progressDlg;
			break;
		case FAILURE_OUTCOME_DIALOG_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// The message is fixed at build time from the current errorCode; the failure path
			// rebuilds the dialog each time.
			builder.setCancelable(false)
					.setMessage(convertToNotification(errorCode))
					.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			dlg = builder.create();
			break;
		}

		return dlg;
	}

	/**
	 * Maps a LoginAsyncTask code to a message. Any other code, including 0 when no failure was
	 * recorded, gets the general error message.
	 */
	private String convertToNotification(int errorCode) {
		String notification;

		switch (errorCode) {
		case LoginAsyncTask.NETWORK_ERROR_CODE:
			notification = getString(R.string.login_activity_network_error_notification);
			break;
		case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
			notification = getString(R.string.login_activity_secure_connection_error_notification);
			break;
		case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
			notification = getString(R.string.login_activity_invalid_credentials_error_notification);
			break;
		case LoginAsyncTask.SERVER_ERROR_CODE:
			notification = getString(R.string.login_activity_server_error_notification);
			break;
		default:
			notification = getString(R.string.login_activity_general_error_notification);
		}

		return notification;
	}
}
