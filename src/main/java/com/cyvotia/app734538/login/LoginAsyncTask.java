/*
 * Posts a username and password as a URL-encoded form on a background thread and reports the
 * outcome to an IOperationCallback on the UI thread. doInBackground reduces every outcome to a
 * Boolean plus the errorCode field. A success status with "authenticated" true succeeds, and false
 * gives INVALID_CREDENTIALS. An unreadable or malformed body, or a non-success status, gives
 * SERVER_ERROR. Transport failures give NETWORK_ERROR, or SECURE_CONNECTION_ERROR for SSL
 * problems. onPostExecute passes errorCode to onOperationFailed.
 */
package com.cyvotia.app734538.login;

import android.os.AsyncTask;

import com.cyvotia.app734538.IOperationCallback;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.ConnectionUtils;
import com.cyvotia.app734538.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {
	public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
	public static final int NETWORK_ERROR_CODE = 4;
	public static final int SECURE_CONNECTION_ERROR_CODE = 3;
	public static final int SERVER_ERROR_CODE = 2;
	private final IOperationCallback callback;
	private HttpClient client;
	/**
	 * Set only in doInBackground on failure and read in onPostExecute after it returns; it stays 0
	 * on success.
	 */
	private int errorCode;
	private final String password;
	private final String url;
	private final String username;

	public LoginAsyncTask(String url, String username, String password, IOperationCallback callback) {
		super();
		
		// Each task owns a client, which doInBackground shuts down in its finally block.
		client = new DefaultHttpClient();
		
		// Blankness is tested after trimming, but the untrimmed values are the ones sent.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.url = url;
		this.username = username;
		this.password = password;
		// May be null, in which case onPostExecute reports nothing.
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean didLoginSucceed;

		try {
			// Sized for exactly the two form fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));

			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);

			post.setEntity(entity);

			LogSystem.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();

			// The status check is made before the body is read, so an error page is never parsed
			// as JSON.
			if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
				LogSystem.getLogger().debug(
						String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

				try {
					InputStream inStream = response.getEntity().getContent();
					// Any non-IO exception from reading or parsing, such as a missing
					// "authenticated" key, falls to the generic handler below as a server error.
					boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");

					if (didAuthenticationSucceed) {
						didLoginSucceed = true;
						LogSystem.getLogger().debug("login succeeded");
					} else {
						didLoginSucceed = false;
						errorCode = INVALID_CREDENTIALS_ERROR_CODE;
						LogSystem.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug(
							"login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			} else {
				didLoginSucceed = false;
				errorCode = SERVER_ERROR_CODE;
				LogSystem.getLogger().debug(
						String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
								statusCode));
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is an IOException, so this handler must precede the
			// IOException one; protocol errors are reported as network errors.
			didLoginSucceed = false;
			errorCode = NETWORK_ERROR_CODE;
			LogSystem.getLogger().debug(
					String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			didLoginSucceed = false;

			// SSL failures arrive as IOExceptions and are told apart only by type here.
			if (e instanceof SSLException) {
				errorCode = SECURE_CONNECTION_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				errorCode = NETWORK_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		} finally {
			// Closes the response's connection too
			client.getConnectionManager().shutdown();
		}

		// Every caught path assigns a value, so this is never null when it is returned.
		return didLoginSucceed;
	}

	@Override
	protected void onPostExecute(Boolean didLoginSucceed) {
		if (callback != null) {
			// Unboxing is safe because doInBackground never returns null.
			if (didLoginSucceed) {
				callback.onOperationSucceeded();
			} else {
				callback.onOperationFailed(errorCode);
			}
		}
	}

	/**
	 * Must be called before execute: doInBackground uses and shuts down whichever client is set at
	 * that time.
	 */
	public void setClient(HttpClient client) {
		this.client = client;
	}
}
