/*
 * Drives the login screen through Robolectric against the local test backend. One shared helper
 * fills and submits the form, and another waits for the resulting error dialog and reads its
 * message. One test checks that good credentials finish the screen and start MainActivity. The
 * other walks through three failures in turn, stopping the backend last so that the connection
 * error comes after the two server answers.
 */
package com.cyvotia.app734538.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.UiExtra;
import com.cyvotia.app734538.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestCase {

	/**
	 * Launches LoginActivity with the login URL as the UiExtra.URL extra and types the fields one
	 * at a time, so the two asserts pin the enable rule: a username alone leaves submit disabled,
	 * and the password enables it. Returns the activity so callers can wait on it or reuse its
	 * fields.
	 */
	private LoginActivity submit(String url, String user, String password) {
		LoginActivity a = launch(Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra(UiExtra.URL, url))).get();
		Button button = (Button) a.findViewById(R.id.login_activity_submission_button);
		((EditText) a.findViewById(R.id.login_activity_username_field)).setText(user);
		assertFalse(button.isEnabled());
		((EditText) a.findViewById(R.id.login_activity_password_field)).setText(password);
		assertTrue(button.isEnabled());
		button.performClick();
		return a;
	}

	/**
	 * ProgressDialog is itself an AlertDialog, so the latest dialog may be the spinner shown while
	 * the request runs. The wait ends only once a showing, non-progress dialog is the latest, and
	 * that dialog's message is returned.
	 */
	private static String failureShown() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Submit stays disabled while a field is blank; the backend's user logs in and MainActivity opens. */
	@Test
	public void rightCredentialsOpenMain() throws Exception {
		LoginActivity a = submit("http://localhost:8734/login", "reader", "secret1");
		waitFor(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A server error, wrong credentials (clearing the password), then the server gone each show their own dialog. */
	@Test
	public void failuresShowTheirDialogs() throws Exception {
		// A different path on the backend is used here so the dialog reports a server error rather
		// than wrong credentials.
		submit("http://localhost:8734/feeds/login", "reader", "secret1");
		assertEquals("The server could not check your login.", failureShown());

		LoginActivity a = submit("http://localhost:8734/login", "reader", "wrong");
		assertEquals("Wrong username or password.", failureShown());
		EditText password = (EditText) a.findViewById(R.id.login_activity_password_field);
		assertEquals("", password.getText().toString());

		// The backend is stopped before resubmitting with the right password, so the third dialog
		// can only come from the failed connection. The activity stays open, unlike on success.
		backend.stop();
		password.setText("secret1");
		a.findViewById(R.id.login_activity_submission_button).performClick();
		assertEquals("You could not be logged in. Check your Internet connection.", failureShown());
		assertFalse(a.isFinishing());
	}
}
